// Stand-in for Google Mobile Ads (AdMob): blank native ads, answered on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem

fun post(r: () -> Unit) { Handler(Looper.getMainLooper()).post(r) }

object MobileAds { fun initialize(c: Context) {}; fun setRequestConfiguration(r: RequestConfiguration) {} }
class RequestConfiguration { class Builder { fun setTestDeviceIds(ids: List<String>) = this; fun build() = RequestConfiguration() } }
class AdRequest { class Builder { fun addKeyword(k: String) = this; fun build() = AdRequest() } }
class LoadAdError
open class AdListener { open fun onAdFailedToLoad(adError: LoadAdError) {} }
fun interface OnUserEarnedRewardListener { fun onUserEarnedReward(rewardItem: RewardItem) }

class AdLoader(private val l: NativeAd.OnNativeAdLoadedListener?) {
    /**
     * Always posts exactly n blank ads and never a failure; AdMob loads up to n and may call
     * onAdFailedToLoad.
     */
    fun loadAds(r: AdRequest, n: Int) = repeat(n) { post { l?.onNativeAdLoaded(NativeAd()) } }
    class Builder(c: Context, id: String) {
        private var l: NativeAd.OnNativeAdLoadedListener? = null
        fun forNativeAd(l: NativeAd.OnNativeAdLoadedListener) = apply { this.l = l }
        fun withAdListener(a: AdListener) = this
        fun build() = AdLoader(l)
    }
}
