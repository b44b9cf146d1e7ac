// Stand-in for StartApp's SDK switches and ad base class.
package com.startapp.sdk.adsbase

/**
 * Ignores the flag, which in StartApp turns test ads on.
 */
object StartAppSDK { fun setTestAdsEnabled(b: Boolean) {} }
open class Ad
