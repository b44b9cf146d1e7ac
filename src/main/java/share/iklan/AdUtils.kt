/*
 * The settings in assets/settings.json map onto these data classes through Gson. getConfig parses
 * the file on first use and returns the kept copy after that, so setting settings back to null
 * forces a re-read, as the tests do between cases.
 */
package share.iklan

import android.content.Context
import com.google.gson.Gson
import share.foundation.data.App

data class AdUnit(val nativeId: String)
data class AdConfig(val isEnabled: Boolean, val channels: List<String>, val mainChannel: String, val keywords: List<String>)
data class Settings(val config: AdConfig, val adMob: AdUnit, val applovin: AdUnit, val app: App)

object AdUtils {
    const val FORCE_ADS = false
    /** The settings read from assets/settings.json, kept after the first read. */
    var settings: Settings? = null

    fun getConfig(context: Context) = settings
        ?: Gson().fromJson(context.assets.open("settings.json").reader(), Settings::class.java).also { settings = it }
}
