/*
 * Runs the User Messaging Platform consent flow for an activity. getConsentInfo builds the request
 * parameters and asks the platform to refresh the consent status, and on success it loads a form
 * only if one is available. loadForm shows the form while the status is REQUIRED and loads it
 * again after each dismissal. Failures of the update and of the form load are ignored.
 */
package share.iklan

import android.app.Activity

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

object GDPR {
    // Consent requests are tagged as coming from users under the age of consent
    private const val UNDER_AGE_CONSENT = true

    fun getConsentInfo(activity: Activity, debug: Boolean = false) {
        // With debug on, the device is treated as located in the EEA, so the form can be tested
        // from any region; otherwise no debug settings are built.
        val debugSettings = if(debug) {
            ConsentDebugSettings.Builder(activity)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .build()
        } else {
            null
        }

        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(UNDER_AGE_CONSENT)
            .also {
                // debugSettings is non-null only when debug is true, so this check keeps null from
                // being passed to the builder.
                if(debug) {
                    it.setConsentDebugSettings(debugSettings)
                }
            }
            .build()
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            ConsentInformation.OnConsentInfoUpdateSuccessListener {
                if(consentInformation.isConsentFormAvailable) {
                    loadForm(activity, consentInformation)
                }
            },
            ConsentInformation.OnConsentInfoUpdateFailureListener { }
        )
    }

    private fun loadForm(activity: Activity, consentInformation: ConsentInformation) {
        // The form is shown only while consent is still REQUIRED; in any other status the loaded
        // form is dropped and the loop ends.
        val onConsentFormLoadSuccessListener = UserMessagingPlatform.OnConsentFormLoadSuccessListener { consentForm: ConsentForm ->
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                // Reload the form once it has been dismissed
                val onConsentFormDismissedListener = ConsentForm.OnConsentFormDismissedListener {
                    loadForm(activity, consentInformation)
                }

                consentForm.show(activity, onConsentFormDismissedListener)
            }
        }

        val onConsentFormLoadFailureListener = UserMessagingPlatform.OnConsentFormLoadFailureListener { }

        UserMessagingPlatform.loadConsentForm(
            activity,
            onConsentFormLoadSuccessListener,
            onConsentFormLoadFailureListener
        )
    }
}
