/*
 * Starts screens with the data they need: upWithFade passes one image and fades between screens,
 * and detail passes a list's wallpapers with the index of the tapped one.
 */
package share.core.navigation

import android.app.Activity
import android.content.Intent
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity
import share.core.model.Image
import share.iklan.data.NativeData

object Navigate {
    fun upWithFade(activity: Activity, cls: Class<*>, image: Image) {
        activity.startActivity(Intent(activity, cls).putExtra("image", image))
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** Opens the detail screen at a tapped wallpaper row, paging through the rows' wallpapers; ad rows open nothing. */
    fun detail(activity: Activity, rows: List<*>, row: Any?) {
        val image = (row as? NativeData<*>)?.data as? Image ?: return
        // Each row must be a NativeData or the cast throws; ad rows drop out, so in the rows w0,
        // ad, w1 a tap on w1 gives position 1.
        val images = ArrayList(rows.mapNotNull { (it as NativeData<*>).data as? Image })
        activity.startActivity(Intent(activity, DetailActivity::class.java).putExtra("images", images).putExtra("position", images.indexOf(image)))
    }
}
