/*
 * Sets the wallpaper from the crop's result Uri and reports back. The stream is read and applied
 * on the caller's dispatcher. Then the main thread closes the activity's progress dialog and fills
 * and shows its message dialog with Success or Error.
 */
package detail

import android.app.WallpaperManager
import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity

/** Sets the cropped image as wallpaper, ends the progress and tells the result. */
class SetWallpaperJob(
    private val activity: DetailActivity,
    private val uri: Uri,
    private val wallpaperManager: WallpaperManager,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null from openInputStream, a missing file and a failure in setStream all become done =
        // false instead of an exception; use closes the stream either way.
        val done = runCatching { context.contentResolver.openInputStream(uri)!!.use(wallpaperManager::setStream) }.isSuccess
        withContext(Dispatchers.Main) {
            // Switching to Main is needed because dialogs and fragment transactions must run on
            // the main thread.
            activity.progressDialog.onDestroy()
            val dialog = activity.messageDialog
            dialog.title = if (done) "Success" else "Error"
            dialog.message = if (done) "Image set as wallpaper." else "Fail to set image as wallpaper."
            // isAdded keeps a second result from showing the same fragment again while it is still
            // up.
            if (!dialog.isAdded) dialog.show(activity.supportFragmentManager, "dialog-normal")
        }
    }
}
