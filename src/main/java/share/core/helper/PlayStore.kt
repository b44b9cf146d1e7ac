/*
 * Opens an app's Google Play page by package id: in the store app through the market scheme, or in
 * the browser when no app handles that scheme.
 */
package share.core.helper

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

object PlayStore {
    /** Opens the store page of the app id in the store app, or on the web where none answers. */
    fun openStore(activity: Activity, id: String) = try {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
    }
}
