/*
 * Loads a bitmap from a url on the IO dispatcher and shows it. The view is tagged with its url
 * first, so a reused view shows only its latest request, and a failed load leaves it blank.
 */
package share.core.helper

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Shows the image at url once fetched, unless the view was given another url meanwhile. */
fun ImageView.load(url: String) {
    tag = url
    setImageBitmap(null)
    MainScope().launch {
        val bitmap = withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
        // If a row was rebound from url A to url B before A arrived, tag is B and A's bitmap is
        // dropped.
        if (tag == url) setImageBitmap(bitmap)
    }
}
