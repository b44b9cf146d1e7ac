/*
 * Starts TestServer, builds and sets up MainActivity under Robolectric with native graphics, and
 * pumps the main looper until the recent list holds an ad. It then prints the selected tab and
 * each recent row, draws the window's decor view into an ARGB bitmap and writes it to
 * target/main-screen.png.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import peranti.lunak.wallpaper.presentation.screen.main.MainActivity
import share.iklan.data.NativeData

/** The start: `mvn test -Dtest=Launch` runs the app's launcher activity on Robolectric and shows what it shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test fun start() {
        TestServer.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestServer.waitFor { activity.recentAdapter.insertedAds > 0 }
        // Twenty idle passes 50 ms apart, about one second in all, let work posted after the wait
        // run before rows are printed and drawn.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(50) } }
        val nav = activity.safeBinding!!.bottomNav
        println("Selected tab: " + nav.menu.findItem(nav.selectedItemId).title)
        activity.recentAdapter.items.forEachIndexed { i, row ->
            row as NativeData<*>
            println("Row $i: " + if (row.isAd) "ad (${row.type})" else "wallpaper ${row.data}")
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/main-screen.png")
    }
}
