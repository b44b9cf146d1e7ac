/*
 * Robolectric tests of the detail screen's actions against TestServer, which serves two images:
 * red at index 0 and blue at index 1. Each test starts DetailActivity with both images and a
 * position, taps a bar item through its menu, then polls with TestServer.waitFor until the
 * background work shows its result. The favourite test also walks through the favourites screen.
 * The wallpaper test drives the crop screen and feeds its result back.
 */
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.view.View
import actions.DownloadPermissionListener
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.sikabustudio.bts_jin_wallpaper.R
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity
import peranti.lunak.wallpaper.presentation.screen.favorite.FavoriteActivity
import peranti.lunak.wallpaper.presentation.screen.fullscreen.FullScreenActivity
import share.core.model.Image

@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    /**
     * Each image uses one url for both thumbnail and full size, its colour as category and its
     * index as id.
     */
    private val images = listOf("red", "blue").mapIndexed { i, c -> "http://127.0.0.1:8089/$c.png".let { Image(i, it, it, c) } }

    /**
     * Started before each test, since every action fetches from it.
     */
    @Before fun serve() { TestServer.start() }

    /**
     * Position defaults to 1, so the blue image is shown unless a test passes 0.
     */
    private fun <T : Activity> start(cls: Class<T>, position: Int = 1) = Robolectric.buildActivity(cls,
        Intent(RuntimeEnvironment.getApplication(), cls).putExtra("images", ArrayList(images)).putExtra("position", position)).setup().get()
    /**
     * performIdentifierAction runs the item as a tap would, reaching the bar's listener.
     */
    private fun DetailActivity.tap(id: Int) = binding.toolbar.menu.performIdentifierAction(id, 0)
    /**
     * Each call takes the next started intent off the queue, so a second call sees a later start.
     */
    private fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    @Test fun downloadSavesToGalleryOrTellsRefusal() {
        val activity = start(DetailActivity::class.java)
        activity.tap(R.id.menu_download)
        // blue.png is the last path segment of the shown image's url.
        assertTrue(TestServer.waitFor { ShadowToast.getTextOfLatestToast() != null }); assertEquals("Saved to gallery: blue.png", ShadowToast.getTextOfLatestToast())
        // As Dexter reports a refusal (its report is package-private).
        val type = MultiplePermissionsReport::class.java
        val report = type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        type.getDeclaredMethod("addDeniedPermissionResponse", PermissionDeniedResponse::class.java)
            .apply { isAccessible = true }.invoke(report, PermissionDeniedResponse.from("storage", false))
        // Calling the listener directly skips the system dialog and checks only the refusal
        // branch.
        DownloadPermissionListener(activity, images[0]).onPermissionsChecked(report)
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast())
    }

    @Test fun shareOpensChooserWithFetchedFile() {
        val activity = start(DetailActivity::class.java)
        activity.tap(R.id.menu_share)
        var chooser: Intent? = null
        assertTrue(TestServer.waitFor { activity.nextStarted()?.also { chooser = it } != null })
        // The chooser holds the send intent under EXTRA_INTENT, and the stream Uri sits inside
        // that intent.
        val uri = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // A content scheme shows the Uri came from FileProvider and not from a file path.
        assertEquals("content", uri.scheme)
        // Equal lengths show that the whole served file was copied into the share cache.
        assertEquals(File("stubs/server/blue.png").length(), File(activity.cacheDir, "share/blue.png").length())
    }

    @Test fun fullScreenShowsTheImage() {
        val activity = start(DetailActivity::class.java)
        activity.tap(R.id.menu_fullscreen)
        val intent = activity.nextStarted()!!
        val full = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup().get()
        // The content view is a bare ImageView, so it is the first child of the content frame.
        assertTrue(TestServer.waitFor { (full.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0).let { (it as android.widget.ImageView).drawable != null } })
    }

    @Test fun favoriteTogglesAndFollowsPage() {
        val activity = start(DetailActivity::class.java)
        val item = activity.binding.toolbar.menu.findItem(R.id.menu_favorite)
        // An item of the bar stays checked whatever it is set to: the icon tells the state.
        fun shows(icon: Int) = TestServer.waitFor { shadowOf(item.icon).createdFromResId == icon }
        // Preferences start empty, so the blue image starts as not a favourite.
        assertTrue(shows(R.drawable.ic_favorite_off))
        activity.tap(R.id.menu_favorite)
        assertTrue(shows(R.drawable.ic_favorite_on))
        // Each page change re-reads the flag for that page's image; red was never added, and blue
        // still is.
        activity.binding.pager.setCurrentItem(0, false)
        assertTrue(shows(R.drawable.ic_favorite_off))
        activity.binding.pager.setCurrentItem(1, false)
        assertTrue(shows(R.drawable.ic_favorite_on))
        // The favourites screen lists it, shows the placeholder once it is taken out, and opens it.
        val favorites = Robolectric.buildActivity(FavoriteActivity::class.java).setup()
        assertEquals(View.GONE, favorites.get().binding.noFavorite.visibility)
        // Tapping the first favourite must start the detail screen.
        favorites.get().favoriteAdapter.run { onItemClick(items[0]) }
        assertEquals(DetailActivity::class.java.name, favorites.get().nextStarted()!!.component!!.className)
        activity.tap(R.id.menu_favorite)
        assertTrue(shows(R.drawable.ic_favorite_off))
        // A stop and restart runs onStart again, which reloads the favourites, now empty.
        favorites.pause().stop().restart().start().resume()
        assertEquals(View.VISIBLE, favorites.get().binding.noFavorite.visibility)
        assertEquals(0, favorites.get().favoriteAdapter.itemCount)
    }

    @Test fun wallpaperCropsThenSetsOrTellsFailure() {
        val activity = start(DetailActivity::class.java, 0)
        activity.tap(R.id.menu_wallpaper)
        val crop = activity.nextStarted()!!
        assertEquals(UCropActivity::class.java.name, crop.component!!.className)
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
        // Waits for the crop screen to finish with RESULT_OK and keeps its result for the success
        // case.
        assertTrue(TestServer.waitFor { cropper.isFinishing })
        val result = shadowOf(cropper)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // A cancelled crop, or one that gives no Uri, sets nothing.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent())
        TestServer.waitFor { true }
        assertFalse(activity.messageDialog.isAdded)
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        // The real crop result carries an output Uri, so the wallpaper is set and Success shows.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, result.resultIntent)
        assertTrue(TestServer.waitFor { activity.messageDialog.isAdded })
        assertEquals("Success", activity.messageDialog.title)
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM))
        // Dismissing first lets the next result show the dialog again, which the isAdded check
        // would otherwise skip.
        activity.messageDialog.dismiss()
        // A Uri to a file that doesn't exist fails to open, so the failure message shows.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra("com.yalantis.ucrop.OutputUri", Uri.parse("file:///none.jpg")))
        assertTrue(TestServer.waitFor { activity.messageDialog.isAdded })
        assertEquals("Fail to set image as wallpaper.", activity.messageDialog.message)
    }
}
