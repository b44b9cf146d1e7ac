/*
 * Keeps favourite wallpapers as one JSON array in private preferences. toggle reads the whole
 * list, removes the image when an equal one is present or appends it otherwise, and writes the
 * list back with a synchronous commit, so all sees the change at once.
 */
package share.core.helper

import android.content.Context
import com.google.gson.Gson
import share.core.model.Image

/** The favourite images, kept as JSON in SharedPreferences. */
object Favorites {
    private fun prefs(context: Context) = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    fun all(context: Context): List<Image> =
        Gson().fromJson(prefs(context).getString("images", "[]"), Array<Image>::class.java).toList()

    fun toggle(context: Context, image: Image) {
        val list = all(context)
        // Equality is the data class's, over every field, so the same id with another url counts
        // as a different favourite.
        prefs(context).edit().putString("images", Gson().toJson(if (image in list) list - image else list + image)).commit()
    }
}
