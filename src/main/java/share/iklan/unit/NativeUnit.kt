/*
 * Loads native ads from one ad network chosen by the remote config (AdMob, AppLovin MAX or
 * StartApp) and hands each ad to a caller callback, wrapped in NativeData with a network label.
 * onCreate picks the main channel and starts that network's loader. The SDK listeners pass the ads
 * to the insert helpers, which call onInsertAd with the current tag and then onFinishInsert.
 * setOnInsertAd may come before or after loading, because it replays any StartApp details or
 * AppLovin view already cached.
 */
package share.iklan.unit

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.applovin.exoplayer2.a.r_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.NativeAd
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.StartAppSDK
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import kotlin.jvm.internal.Ref
import share.iklan.AdUtils
import share.iklan.data.NativeData

class NativeUnit {

    /**
     * Built in onCreateAdmobNative and kept so loadAds can be called on it once the request is
     * ready.
     */
    private var adLoader: AdLoader? = null

    /**
     * The MaxAd currently held; a newer load destroys it through the loader before replacing it.
     */
    private var nativeAd: MaxAd? = null
    private var applovinMaxNativeAd: MaxNativeAd? = null
    private var applovinNativeAdLoader: MaxNativeAdLoader? = null
    /**
     * Cached so setOnInsertAd can replay the AppLovin view to callbacks registered after loading.
     */
    private var maxNativeAdView: MaxNativeAdView? = null
    private var startAppNativeAd: StartAppNativeAd? = null
    /**
     * Starts empty, so setOnInsertAd skips the StartApp replay until ads have arrived.
     */
    private var startappNativeDetail: List<NativeAdDetails>? = arrayListOf()

    /**
     * When true, onAdmobNativeLoaded destroys incoming AdMob ads instead of delivering them;
     * onCreate resets it to false.
     */
    private var isDestroy = false
    /**
     * Number of ads requested from AdMob and StartApp, and the count at which AdMob delivery
     * reports it is finished.
     */
    private  var maxLoad: Int = 0
    /**
     * Passed back with every callback; empty until setOnInsertAd sets it.
     */
    private var tag: String = ""
    private var isDebug: Boolean = true

    private var adChannels: MutableList<String> = mutableListOf()

    /**
     * Null until setOnInsertAd runs, so AdMob ads arriving earlier are not delivered, since only
     * StartApp and AppLovin results are cached.
     */
    private var onInsertAd: ((NativeData<*>, tag: String) -> Unit)? = null
    private var onFinishInsert: (String) -> Unit = {}


    /**
     * Reports only the single ad; completion for AdMob is counted in onAdmobNativeLoaded.
     */
    private fun insertAdmobAd(admobNativeAd: NativeAd) {
        val nativeAdData = NativeData(true, "admob", admobNativeAd)
        onInsertAd?.invoke(nativeAdData, tag)
    }

    /**
     * Delivers one view, then reports finish at once, because each AppLovin load here yields one
     * ad.
     */
    private fun insertApplovin(unifiedNativeAdView: MaxNativeAdView) {
        val nativeAdData = NativeData(true, "applovin", unifiedNativeAdView)
        onInsertAd?.invoke(nativeAdData, tag)
        onFinishInsert(tag)
    }

    /**
     * A null list delivers nothing and reports no finish, while an empty list still calls
     * onFinishInsert once.
     */
    private fun insertStartappAd(nativeAdDetails: List<NativeAdDetails>?) {
        nativeAdDetails?.apply {
            forEach {
                val nativeAdData = NativeData(true, "startapp", it)
                onInsertAd?.invoke(nativeAdData, tag)
            }
            onFinishInsert(tag)
        }
    }


    @SuppressLint("MissingPermission")
    private fun onCreateAdmobNative(activity: Activity) {
        MobileAds.initialize(activity)
        val requestOption = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("D81E4638BD6DD3E74B25B5CDDF1DE75A")).build()
        MobileAds.setRequestConfiguration(requestOption)


        // Debug mode uses the fixed ID; otherwise the AdMob native ID comes from the config.
        val id = if (isDebug) "ca-app-pub-3940256099942544/2247696110" else AdUtils.getConfig(activity).adMob.nativeId

        // Shared by every ad callback of this load so deliveries can be counted against maxLoad.
        val counter = Ref.IntRef()
        adLoader = AdLoader.Builder(activity, id)
            .forNativeAd(r_2(this, counter))
            .withAdListener(object : AdListener() {
                // Failures are ignored, so onFinishInsert is never called for a failed AdMob load.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                }
            })
            .build()

        var adRequest: AdRequest = AdRequest.Builder().apply {
            AdUtils.getConfig(activity).config.keywords.forEach {
                addKeyword(it)
            }
        }.build()

        // One call requests maxLoad ads.
        adLoader?.loadAds(adRequest, maxLoad)

    }

    private fun onCreateApplovinNative(activity: Activity) {
        val nativeAdId: String = AdUtils.getConfig(activity).applovin.nativeId
        applovinNativeAdLoader = MaxNativeAdLoader(nativeAdId, activity)

        applovinNativeAdLoader?.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                super.onNativeAdLoaded(nativeAdView, ad)
                applovinMaxNativeAd = ad?.nativeAd
                // Destroys the previous ad first, so only one MaxAd is held at a time.
                if (nativeAd != null) {
                    applovinNativeAdLoader?.destroy(nativeAd)
                    maxNativeAdView = null
                    nativeAd = null
                }
                nativeAd = ad
                maxNativeAdView = nativeAdView
                // A null view means nothing is delivered for this load.
                nativeAdView?.also {
                    insertApplovin(it)
                }
            }

            override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                super.onNativeAdLoadFailed(adUnitId, error)
            }
        })

        applovinNativeAdLoader?.loadAd()

    }

    private fun onCreateStartappNative(activity: Activity) {
        startAppNativeAd = StartAppNativeAd(activity)
        val nativePrefs = NativeAdPreferences().setAdsNumber(maxLoad)

        val nativeListener: AdEventListener = object : AdEventListener {
            override fun onFailedToReceiveAd(ad: com.startapp.sdk.adsbase.Ad?) {
                Log.e("ADNATIVE", "FAILED LOAD STARTAPP")
            }

            override fun onReceiveAd(ad: com.startapp.sdk.adsbase.Ad) {
                // Ads are read from the StartAppNativeAd instance and cached, so a later
                // setOnInsertAd can replay them.
                val ads = startAppNativeAd?.nativeAds
                startappNativeDetail = ads?.toMutableList()
                insertStartappAd(ads)
            }
        }

        startAppNativeAd?.loadAd(nativePrefs, nativeListener)
    }

    /**
     * Sets maxLoad and isDebug before any loader reads them.
     */
    fun onCreate(activity: Activity, isDebug: Boolean, maxLoad: Int = 5) {
        this.maxLoad = maxLoad
        isDestroy = false
        this.isDebug = isDebug
        if (isDebug)
            StartAppSDK.setTestAdsEnabled(isDebug)

        val config = AdUtils.getConfig(activity).config

        // When ads are disabled, no loader starts and no callback ever fires.
        if (!config.isEnabled) return

        adChannels = config.channels.toMutableList()
        var mainChannel = AdUtils.getConfig(activity).config.mainChannel

        // Falls back to the first listed channel, for example channels [admob, startapp] with main
        // "unity" picks admob and leaves [startapp]; an empty channel list makes first() throw.
        if (!adChannels.contains(mainChannel)) mainChannel = adChannels.first()
        adChannels.remove(mainChannel)
        if (isDebug && AdUtils.FORCE_ADS) {
            onCreateAdmobNative(activity)
            return
        }

        // A channel name not matched below starts no load.
        when (mainChannel) {
            "startapp" -> {
                onCreateStartappNative(activity)
            }
            "admob" -> {
                onCreateAdmobNative(activity)
            }
            "applovin" -> {
                onCreateApplovinNative(activity)
            }
            "unity" -> {
                onCreateApplovinNative(activity)
            }
        }
    }

    /**
     * AdMob ads are not cached, so this must run before they arrive to receive them.
     */
    fun setOnInsertAd(
        tag: String,
        onInsertAd: (NativeData<*>, String) -> Unit,
        onFinishInsert: (String) -> Unit
    ) {
        this.tag = tag
        this.onInsertAd = onInsertAd
        this.onFinishInsert = onFinishInsert
        if (startappNativeDetail?.isNotEmpty() == true)
            insertStartappAd(startappNativeDetail)

        if (maxNativeAdView != null)
            // Replaying also calls onFinishInsert again for this tag.
            insertApplovin(maxNativeAdView!!)
    }

    companion object {
        /**
         * Runs once per AdMob ad. With maxLoad 3, finish fires on the third delivered ad and never
         * fires if fewer arrive; destroyed ads are not counted.
         */
        fun onAdmobNativeLoaded(unit: NativeUnit, counter: Ref.IntRef, ad: NativeAd) {
            if (unit.isDestroy) {
                ad.destroy()
                return
            }
            unit.insertAdmobAd(ad)

            // Report completion once every requested ad has been delivered
            counter.element++
            if (counter.element == unit.maxLoad) unit.onFinishInsert(unit.tag)
        }
    }
}
