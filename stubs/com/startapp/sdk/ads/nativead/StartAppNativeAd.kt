// Stand-in for StartApp native ads: the asked number of blank ads, answered on the main looper.
package com.startapp.sdk.ads.nativead

import android.content.Context
import com.google.android.gms.ads.post
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

class NativeAdDetails
class NativeAdPreferences { var n = 0; fun setAdsNumber(n: Int) = apply { this.n = n } }
class StartAppNativeAd(c: Context) : Ad() {
    var nativeAds = listOf<NativeAdDetails>()
    /**
     * Always succeeds with exactly n blank ads, whereas StartApp can call onFailedToReceiveAd.
     */
    fun loadAd(p: NativeAdPreferences, l: AdEventListener) = post { nativeAds = List(p.n) { NativeAdDetails() }; l.onReceiveAd(this) }
}
