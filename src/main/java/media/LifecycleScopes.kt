package media

import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import share.core.model.Image

object LifecycleScopes {
    /** Copies what url holds into out, off the main thread; true when it worked. */
    suspend fun fetch(url: String, out: () -> OutputStream?) = withContext(Dispatchers.IO) {
        runCatching { out()!!.use { o -> URL(url).openStream().use { it.copyTo(o) } } }.isSuccess
    }

    /** Fetches the HD image into a file shared through the FileProvider and hands its Uri to callback. */
    @Throws(IOException::class)
    fun shareImage(activity: AppCompatActivity, image: Image, callback: (Uri) -> Unit) {
        val file = File(activity.cacheDir, "share/" + Uri.parse(image.hdUrl()).lastPathSegment)
        file.parentFile!!.mkdirs()
        activity.lifecycleScope.launch {
            if (fetch(image.hdUrl()) { file.outputStream() }) callback(FileProvider.getUriForFile(activity, activity.packageName + ".files", file))
            else Toast.makeText(activity, "Share failed", Toast.LENGTH_SHORT).show()
        }
    }
}
