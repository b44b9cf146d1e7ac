/*
 * Robolectric tests of the ad and consent code, run on a plain Activity. They check that native
 * ads come from the configured main channel and that an ad loading after its unit is destroyed is
 * thrown away. They also check that the consent form keeps coming back until accepted, and that a
 * reward and a web message reach their callbacks. Settings are read through AdUtils, and reset
 * clears them and the consent failure flag after each test so nothing carries into the next.
 */
import android.app.Activity
import android.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import app.listener.MenuActionListener
import com.applovin.exoplayer2.a.m0_2
import com.applovin.exoplayer2.a.r_2
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.ump.ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED
import com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import share.iklan.AdUtils
import share.iklan.GDPR
import share.iklan.unit.NativeUnit
import share.iklan.unit.RewardCallback
import webmessage.Message

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Runs what is queued on the main looper, which is where posted ad and dialog callbacks run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After fun reset() { AdUtils.settings = null; ConsentInformation.fail = false }

    // Events seen by setOnInsertAd's callbacks; with replay the ads arrive before it is called.
    private fun load(main: String, channels: List<String>? = null, on: Boolean = true, replay: Boolean = true): List<String?> {
        // Clearing first makes getConfig read the asset afresh, so the copy starts from the file
        // and not from a previous call's overrides.
        AdUtils.settings = null
        AdUtils.settings = AdUtils.getConfig(act).let { it.copy(config = it.config.copy(isEnabled = on, mainChannel = main, channels = channels ?: it.config.channels)) }
        val ev = mutableListOf<String?>()
        val u = NativeUnit()
        u.onCreate(act, false, 3)
        // Without replay, the listener is set before any ad loads; with replay, the ads are loaded
        // first and must be handed over when the listener is set.
        if (replay) idle()
        // Each ad logs its type plus the tag, so channel admob with tag t logs admobt, and the end
        // callback logs end plus its argument.
        u.setOnInsertAd("t", { d, t -> ev += d.type + t }, { ev += "end$it" })
        idle()
        return ev
    }

    @Test fun nativeAdsLoadFromMainChannel() {
        val s3 = List(3) { "startappt" } + "endt"
        // Three ads from the main channel, then one end event.
        assertEquals(List(3) { "admobt" } + "endt", load("admob", replay = false))
        assertEquals(s3, load("startapp"))
        // This channel gives a single ad before the end event.
        assertEquals(listOf("applovint", "endt"), load("applovin"))
        assertEquals(listOf("applovint", "endt"), load("unity", listOf("unity", "admob")))
        assertEquals(s3, load("none", listOf("startapp", "admob")))
        // With ads off nothing arrives, not even the end event.
        assertEquals(listOf<String>(), load("admob", on = false, replay = false))

        val u = NativeUnit()
        var inserted = false
        var destroyed = false
        u.setOnInsertAd("t", { _, _ -> inserted = true }, {})
        // isDestroy is private, so reflection sets it to make the unit act as destroyed.
        NativeUnit::class.java.getDeclaredField("isDestroy").run { isAccessible = true; setBoolean(u, true) }
        // An ad loading after destroy must be destroyed itself and must never reach the insert
        // callback.
        r_2(u, Ref.IntRef()).onNativeAdLoaded(object : NativeAd() { override fun destroy() { destroyed = true } })
        assertTrue(destroyed)
        assertFalse(inserted)
    }

    @Test fun consentFormShowsUntilAccepted() {
        // While the consent request fails, no debug settings go out and no form shows.
        ConsentInformation.fail = true
        GDPR.getConsentInfo(act)
        idle()
        assertNull(ConsentInformation.params!!.debugSettings)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        ConsentInformation.fail = false
        // Passing true sends debug settings with the EEA geography, which the next line reads
        // back.
        GDPR.getConsentInfo(act, true)
        assertEquals(DEBUG_GEOGRAPHY_EEA, ConsentInformation.params!!.debugSettings!!.geography)
        idle()
        val first = ShadowAlertDialog.getLatestAlertDialog()
        // Dismissing the form without accepting brings up a new one and leaves the status
        // REQUIRED.
        first.dismiss()
        idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(again !== first && again.isShowing)
        assertEquals(REQUIRED, ConsentInformation.consentStatus)
        // Accepting through the positive button moves the status to OBTAINED.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(OBTAINED, ConsentInformation.consentStatus)
        // Once consent is obtained, a new check shows no form: the latest dialog is still the
        // closed one.
        GDPR.getConsentInfo(act)
        idle()
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(again.isShowing)
    }

    @Test fun earnedRewardReachesCallback() {
        val item = RewardItem()
        var got: RewardItem? = null
        // The callback must get the very item passed in, not a copy.
        m0_2(RewardCallback { got = it }).onUserEarnedReward(item)
        assertSame(item, got)
    }

    @Test fun webMessageIsAnsweredThroughReplyProxy() {
        var reply: String? = null
        // The message text must come back unchanged through the reply lambda.
        MenuActionListener(WebViewBridgeInterface()).onMessage(WebView(act), Message("hi"), Uri.parse("https://a.b"), true) { reply = it }
        assertEquals("hi", reply)
    }
}
