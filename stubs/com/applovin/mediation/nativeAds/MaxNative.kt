// Stand-in for AppLovin MAX native ads: one blank ad and view per load, answered on the main looper.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.post

class MaxNativeAd
class MaxNativeAdView(c: Context) : View(c)
open class MaxNativeAdListener {
    open fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {}
    open fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {}
}
class MaxNativeAdLoader(id: String, private val c: Context) {
    private var l: MaxNativeAdListener? = null
    fun setNativeAdListener(l: MaxNativeAdListener) { this.l = l }
    /**
     * Always posts one blank ad and never calls onNativeAdLoadFailed, which the MAX loader can
     * call.
     */
    fun loadAd() = post { l?.onNativeAdLoaded(MaxNativeAdView(c), MaxAd(MaxNativeAd())) }
    fun destroy(ad: MaxAd?) {}
}
