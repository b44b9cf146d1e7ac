// Stand-in for Google's User Messaging Platform: consent stays REQUIRED until the user accepts the shown form.
package com.google.android.ump

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.ads.post

class ConsentDebugSettings(val geography: DebugGeography?) {
    enum class DebugGeography { DEBUG_GEOGRAPHY_EEA }
    class Builder(c: Context) {
        private var g: DebugGeography? = null
        fun setDebugGeography(g: DebugGeography) = apply { this.g = g }
        fun build() = ConsentDebugSettings(g)
    }
}

class ConsentRequestParameters(val debugSettings: ConsentDebugSettings?) {
    class Builder {
        private var d: ConsentDebugSettings? = null
        /**
         * Drops the flag, which UMP sends with the consent request.
         */
        fun setTagForUnderAgeOfConsent(b: Boolean) = this
        fun setConsentDebugSettings(d: ConsentDebugSettings?) = apply { this.d = d }
        fun build() = ConsentRequestParameters(d)
    }
}

object ConsentInformation {
    lateinit var prefs: SharedPreferences
    var params: ConsentRequestParameters? = null
    var fail = false
    /**
     * Fixed true, whereas UMP knows this only after a consent info update.
     */
    val isConsentFormAvailable = true
    val consentStatus get() = if (prefs.getBoolean("ok", false)) ConsentStatus.OBTAINED else ConsentStatus.REQUIRED
    fun requestConsentInfoUpdate(a: Activity, p: ConsentRequestParameters, s: OnConsentInfoUpdateSuccessListener, f: OnConsentInfoUpdateFailureListener) {
        params = p
        post { if (fail) f.onConsentInfoUpdateFailure() else s.onConsentInfoUpdateSuccess() }
    }
    /**
     * Only two states; UMP also has UNKNOWN and NOT_REQUIRED.
     */
    enum class ConsentStatus { REQUIRED, OBTAINED }
    fun interface OnConsentInfoUpdateSuccessListener { fun onConsentInfoUpdateSuccess() }
    fun interface OnConsentInfoUpdateFailureListener { fun onConsentInfoUpdateFailure() }
}

object UserMessagingPlatform {
    fun getConsentInformation(c: Context) = ConsentInformation.apply { prefs = c.getSharedPreferences("ump", Context.MODE_PRIVATE) }
    /**
     * Always succeeds with a new form, whereas UMP loads one and can fail.
     */
    fun loadConsentForm(c: Context, s: OnConsentFormLoadSuccessListener, f: OnConsentFormLoadFailureListener) = post { s.onConsentFormLoadSuccess(ConsentForm()) }
    fun interface OnConsentFormLoadSuccessListener { fun onConsentFormLoadSuccess(consentForm: ConsentForm) }
    fun interface OnConsentFormLoadFailureListener { fun onConsentFormLoadFailure() }
}

class ConsentForm {
    fun show(a: Activity, l: OnConsentFormDismissedListener) {
        AlertDialog.Builder(a).setMessage("Consent").setOnDismissListener { l.onConsentFormDismissed() }
            .setPositiveButton("Accept") { _, _ -> ConsentInformation.prefs.edit().putBoolean("ok", true).apply() }.show()
    }
    fun interface OnConsentFormDismissedListener { fun onConsentFormDismissed() }
}
