// Stand-in for AdMob's native ad: a blank ad.
package com.google.android.gms.ads.nativead

/**
 * Built directly here, whereas the SDK's NativeAd is abstract.
 */
open class NativeAd { open fun destroy() {}; fun interface OnNativeAdLoadedListener { fun onNativeAdLoaded(ad: NativeAd) } }
