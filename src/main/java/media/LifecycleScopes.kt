/*
 * Saves or shares a wallpaper's HD file, launching in the activity's lifecycleScope so the work
 * ends with the screen. fetch copies a url into a stream on the IO dispatcher and reports success
 * as a Boolean. shareImage points it at a cache file and hands a FileProvider Uri to its callback.
 * downloadImage points it at a new MediaStore entry and toasts the outcome.
 */
package media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import share.core.model.Image

object LifecycleScopes {
    /** Copies what url holds into out, off the main thread; true when it worked. */
    suspend fun fetch(url: String, out: () -> OutputStream?) = withContext(Dispatchers.IO) {
        // out runs inside runCatching, so a null stream, a bad url and a network error all give
        // false; use closes both streams either way.
        runCatching { out()!!.use { o -> URL(url).openStream().use { it.copyTo(o) } } }.isSuccess
    }

    /** Fetches the HD image into a file shared through the FileProvider and hands its Uri to callback. */
    @Throws(IOException::class)
    fun shareImage(activity: AppCompatActivity, image: Image, callback: (Uri) -> Unit) {
        // The name is the url's last path segment, so a url ending in /blue.png becomes
        // share/blue.png, and two urls ending alike share one file.
        val file = File(activity.cacheDir, "share/" + Uri.parse(image.hdUrl()).lastPathSegment)
        file.parentFile!!.mkdirs()
        activity.lifecycleScope.launch {
            // getUriForFile throws unless a provider with this authority covers the share
            // directory.
            if (fetch(image.hdUrl()) { file.outputStream() }) callback(FileProvider.getUriForFile(activity, activity.packageName + ".files", file))
            else Toast.makeText(activity, "Share failed", Toast.LENGTH_SHORT).show()
        }
    }

    /** Downloads the HD image into the gallery's pictures, then tells the user. */
    fun downloadImage(context: Context, activity: AppCompatActivity, image: Image) {
        val name = Uri.parse(image.hdUrl()).lastPathSegment
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            // guessContentTypeFromName maps by extension, giving image/png for blue.png, and gives
            // null for an unknown extension.
            put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(name))
        }
        activity.lifecycleScope.launch {
            val saved = fetch(image.hdUrl()) {
                // insert gives null when the entry can't be made, and let then skips opening, so
                // fetch sees null and reports false.
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let(context.contentResolver::openOutputStream)
            }
            // The toast runs after fetch has returned to the lifecycleScope's main dispatcher.
            Toast.makeText(context, if (saved) "Saved to gallery: $name" else "Download failed", Toast.LENGTH_SHORT).show()
        }
    }
}
