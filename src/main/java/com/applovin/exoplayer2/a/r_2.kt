package com.applovin.exoplayer2.a

import com.applovin.exoplayer2.am
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref
import share.iklan.unit.NativeUnit

/**
 * extra is cast per method as well: am for invoke, Ref.IntRef for onNativeAdLoaded; a mismatched pair
 * throws ClassCastException.
 */
class r_2(@JvmField val target: Any?, @JvmField val extra: Any?) :
    com.applovin.exoplayer2.l.p_2.a_2,
    NativeAd.OnNativeAdLoadedListener {

    override fun invoke(listener: Any?) {
        val callback = target as b_2.a_2
        val am = extra as am
        a_2.k(callback, am, listener as b_2)
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        val unit = target as NativeUnit
        val counter = extra as Ref.IntRef
        NativeUnit.onAdmobNativeLoaded(unit, counter, ad)
    }
}
