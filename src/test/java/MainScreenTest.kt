/*
 * Drives MainActivity under Robolectric against TestServer. Each test builds the activity through
 * setup(), switches tabs by setting the bottom nav's selectedItemId and pumps the main looper with
 * TestServer.waitFor. It then checks adapters, the view model, the consent dialog, toasts and
 * started intents. AdUtils.settings is static and two tests rewrite it to aim the app at other
 * URLs, so reset() clears it after each test.
 */
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sikabustudio.bts_jin_wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity
import peranti.lunak.wallpaper.presentation.screen.favorite.FavoriteActivity
import peranti.lunak.wallpaper.presentation.screen.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import share.core.base.ViewState
import share.core.model.Image
import share.iklan.AdUtils
import share.iklan.data.NativeData

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Runs before every test; later calls fail to bind the same port inside runCatching, so the
     * first server keeps answering.
     */
    @Before fun serve() { TestServer.start() }
    @After fun reset() { AdUtils.settings = null }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * Setting the id fires the selection listeners as a tap would, including reselection when that
     * tab is already selected.
     */
    private fun MainActivity.select(id: Int) { safeBinding!!.bottomNav.selectedItemId = id }
    /**
     * Each call pops one intent from the shadow's queue, and gives null once the queue is empty.
     */
    private fun MainActivity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

    @Test fun recentTabLoadsWallpapersWithAdsAndConsent() {
        val activity = start()
        val adapter = activity.recentAdapter
        assertEquals(R.id.menu_recent, activity.safeBinding!!.bottomNav.selectedItemId)
        assertTrue(activity.viewModel.currentJob != null)
        // waitFor gives false after ten seconds, so a stuck load fails here instead of hanging.
        assertTrue(TestServer.waitFor { adapter.insertedAds > 1 })
        val rows = adapter.items.map { it as NativeData<*> }
        assertEquals(9, rows.count { it.data is Image })
        assertTrue(rows[1].isAd && !adapter.isLoading)
        // The consent dialog shows because the UMP consent status stays REQUIRED until Accept is
        // pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Reselecting with rows loaded shows the actions bar and loads nothing.
        val job = activity.viewModel.currentJob
        activity.safeBinding!!.recentActions.visibility = View.GONE
        activity.select(R.id.menu_recent)
        assertEquals(View.VISIBLE, activity.safeBinding!!.recentActions.visibility)
        assertTrue(job === activity.viewModel.currentJob)
        // A wallpaper opens the detail screen at it; an ad opens nothing.
        adapter.onItemClick(rows[1])
        assertNull(activity.nextStarted())
        adapter.onItemClick(rows[2])
        val detail = activity.nextStarted()!!
        // The intent carries only the wallpapers, nine here, and position indexes that list, which
        // has no ad rows.
        val images = detail.getSerializableExtra("images") as List<*>
        assertEquals(9, images.size)
        assertEquals(rows[2].data, images[detail.getIntExtra("position", -1)])
        activity.findViewById<Button>(R.id.favorites)!!.performClick()
        // The detail intent was popped first, so this pop returns the favorites intent started by
        // the button.
        assertEquals(FavoriteActivity::class.java.name, activity.nextStarted()!!.component!!.className)
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
    }

    @Test fun recentErrorShowsToast() {
        // Only imagesUrl changes, to a path the server lacks, so the server answers 404 and the
        // error toast must name the file.
        AdUtils.settings = AdUtils.getConfig(RuntimeEnvironment.getApplication()).let { it.copy(app = it.app.copy(imagesUrl = "http://127.0.0.1:8089/none.json")) }
        start()
        assertTrue(TestServer.waitFor { ShadowToast.getTextOfLatestToast()?.contains("none.json") == true })
    }

    @Test fun categoryTabFillsGridAndTapShowsItsWallpapers() {
        val activity = start()
        assertTrue(TestServer.waitFor { activity.recentAdapter.items.isNotEmpty() })
        activity.select(R.id.menu_category)
        val categories = activity.categoryAdapter
        assertTrue(TestServer.waitFor { categories.items.size == 3 && !categories.isLoading })
        assertEquals(3, (activity.safeBinding!!.categoryList.layoutManager as StaggeredGridLayoutManager).spanCount)
        // Observers run in order, so this one sees the loading row that DispatchCallback has just set.
        var loadingShown = false
        activity.viewModel.recentState.observeForever { if (it is ViewState.Loading) loadingShown = activity.recentAdapter.isLoading }
        // Tapping a category must jump back to the recent tab and reload it with that category's
        // wallpapers: three here, all Portrait.
        categories.onItemClick(categories.items[1])
        assertEquals(R.id.menu_recent, activity.safeBinding!!.bottomNav.selectedItemId)
        assertTrue(TestServer.waitFor { activity.recentAdapter.items.count { (it as NativeData<*>).data is Image } == 3 })
        assertTrue(loadingShown && activity.viewModel.images.all { it.category == "Portrait" })
    }

    @Test fun moreAppsTabListsAppsAndOpensStore() {
        val activity = start()
        activity.select(R.id.menu_more_app)
        val apps = activity.appListAdapter
        assertTrue(TestServer.waitFor { apps.items.size == 2 })
        apps.onItemClick(apps.items[0])
        assertEquals("market://details?id=com.example.wallpaperhd", activity.nextStarted()!!.dataString)
        // With moreAppUrl null, a new activity reads the changed settings and the tab must open
        // the app's own store page instead of a list.
        AdUtils.settings = AdUtils.settings!!.let { it.copy(app = it.app.copy(moreAppUrl = null)) }
        val noList = start()
        noList.select(R.id.menu_more_app)
        assertTrue(noList.nextStarted()!!.dataString!!.endsWith(noList.getString(R.string.store_id)))
    }
}
