/*
 * Wraps a single host object and implements several unrelated interfaces, each cast to the type
 * its callback needs. The host is a DetailActivity for the bottom navigation menu, a LogEventStore
 * for the cursor callback, a ResultHolder for handler registration, a StringBuilder for the jsoup
 * text visitor and a WebViewBridgeInterface for web messages. Only the overrides matching the
 * host's actual type can run without a ClassCastException. create hands back the host itself.
 */
package app.listener

import actions.DownloadPermissionListener
import actions.FavoriteTask
import actions.SharePermissionListener
import actions.ShareCallback
import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.WindowInsets
import android.webkit.WebView
import androidx.lifecycle.viewModelScope
import com.google.android.material.navigation.NavigationBarView
import com.karumi.dexter.Dexter
import com.sikabustudio.bts_jin_wallpaper.R
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.model.AspectRatio
import deferred.ResultHolder
import java.io.File
import java.io.IOException
import java.util.Arrays
import kotlinx.coroutines.launch
import media.LifecycleScopes
import metrics.DropEvent
import org.json.JSONException
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeVisitor
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity
import peranti.lunak.wallpaper.presentation.screen.fullscreen.FullScreenActivity
import persistence.LogEventStore
import share.core.model.Image
import share.core.navigation.Navigate
import support.Registry
import trail.PendingTrailSource
import trail.TrailHandler
import trail.TrailSource
import webmessage.Message
import webmessage.MessageBridge
import webreply.ReplyProxy

class MenuActionListener(private val host: Any) :
    InstanceFactory,
    TrailSource,
    Registry.Callback,
    NavigationBarView.OnItemSelectedListener,
    com.applovin.exoplayer2.l.p_2.a_2,
    LogEventStore.EventCallback,
    MessageBridge.Listener,
    NodeVisitor {

    /**
     * Acts on the image of the pager page currently shown. It always returns false, so the tapped
     * item is not marked as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = host as DetailActivity
        val image = activity.pagerAdapter.items[activity.binding.pager.currentItem] as Image
        when (item.itemId) {
            R.id.menu_download -> {
                // Above API 32 the download runs without asking for storage permission. Older
                // versions first request read and write storage through Dexter, and the listener
                // carries out the download.
                if (Build.VERSION.SDK_INT > 32) {
                    LifecycleScopes.downloadImage(activity, activity, image)
                } else {
                    Dexter
                        .withContext(activity)
                        .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(
                            DownloadPermissionListener(
                                activity,
                                image
                            )
                        )
                        .check()
                }
            }

            R.id.menu_share -> {
                if (Build.VERSION.SDK_INT > 32) {
                    // An IOException is only printed, so a failed share gives the user no
                    // feedback.
                    try {
                        LifecycleScopes.shareImage(activity, image, ShareCallback(activity))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } else {
                    Dexter
                        .withContext(activity)
                        .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(SharePermissionListener(activity, image))
                        .check()
                }
            }

            R.id.menu_fullscreen -> Navigate.upWithFade(activity, FullScreenActivity::class.java, image)
            R.id.menu_favorite -> {
                val viewModel = activity.viewModel
                // Runs in viewModelScope, so the favorite task is cancelled if the view model is
                // cleared.
                viewModel.viewModelScope.launch(
                    block = FavoriteTask(viewModel, image)
                )

            }

            R.id.menu_wallpaper -> {
                val uri = Uri.parse(image.hdUrl())
                val options = Bundle()
                // All five slots are filled below, so the list passed to uCrop holds no nulls.
                // Slot 2 is the screen-sized ratio.
                val ratios = arrayOfNulls<AspectRatio>(5)
                ratios[0] = AspectRatio("1:1", 1f, 1f)
                ratios[1] = AspectRatio("1:2", 1f, 2f)
                val sdk = Build.VERSION.SDK_INT
                val width: Int
                // On API 30 and above, width subtracts the left and right system-bar insets, but
                // height uses the full bounds. For example, bounds of 1080x2400 with 0 side insets
                // give 1080 by 2400. Older versions read both values from the default display
                // metrics.
                if (sdk >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    val insets = windowMetrics.windowInsets
                        .getInsetsIgnoringVisibility(
                            WindowInsets.Type.systemBars()
                        )
                    width = windowMetrics.bounds.width() - insets.left - insets.right
                } else {
                    val displayMetrics = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                    width = displayMetrics.widthPixels
                }
                val height: Int
                if (sdk >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    height = windowMetrics.bounds.height()
                } else {
                    val displayMetrics = DisplayMetrics()
                    activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                    height = displayMetrics.heightPixels
                }
                // The screen-sized ratio uses raw pixel sizes, so 1080 by 2400 gives a 9:20 crop
                // frame matching the device.
                ratios[2] = AspectRatio(
                    "ORIGINAL",
                    width.toFloat(),
                    height.toFloat()
                )
                ratios[3] = AspectRatio("3:4", 3f, 4f)
                ratios[4] = AspectRatio("9:16", 9f, 16f)
                // The screen-sized ratio is selected by default
                options.putInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", 2)
                options.putParcelableArrayList(
                    "com.yalantis.ucrop.AspectRatioOptions",
                    ArrayList(Arrays.asList(*ratios))
                )
                options.putBoolean("com.yalantis.ucrop.HideBottomControls", true)
                options.putIntArray("com.yalantis.ucrop.AllowedGestures", intArrayOf(1, 0, 1))
                // The crop output always goes to the same file in filesDir, so each crop
                // overwrites the last one; the result arrives through cropLauncher's callback.
                val destination = Uri.fromFile(File(activity.filesDir, "photo_temp.jpg"))
                val uCrop = Intent().apply {
                    setClass(activity, UCropActivity::class.java)
                    putExtras(Bundle().apply {
                        putParcelable("com.yalantis.ucrop.InputUri", uri)
                        putParcelable("com.yalantis.ucrop.OutputUri", destination)
                        putAll(options)
                    })
                }
                activity.cropLauncher.launch(uCrop)
            }
        }
        return false

    }

    /**
     * Each cursor row is read as a count in column 0 and a source in column 1, and is recorded as
     * a drop with reason MAX_RETRIES_REACHED. The method itself always returns null.
     */
    override fun apply(result: Any?): Any? {
        val store = host as LogEventStore

        val cursor = result as Cursor
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val source = cursor.getString(1)
            store.recordEvent(count, DropEvent.Reason.MAX_RETRIES_REACHED, source)
        }
        return null
    }

    override fun create(arg1: ComponentLookup?): Any? {
        return host
    }

    /**
     * While the holder's monitor is held, a handler registered during the pending phase is kept in
     * pendingHandlers and also registered with the current source. Other code that locks the same
     * holder therefore sees both steps together.
     */
    override fun register(q: TrailHandler?) {
        val holder = host as ResultHolder


        synchronized(holder) {
            // Handlers added before the real source is available are kept for later
            if (holder.source is PendingTrailSource) {
                holder.pendingHandlers.add(q)
            }

            holder.source.register(q)

        }


        return
    }


    override fun invoke(p1: Any?) {
        val source = host as com.applovin.exoplayer2.a.b_2.a_2
        val listener = p1 as com.applovin.exoplayer2.a.b_2
        com.applovin.exoplayer2.a.a_2.I(source, listener)
    }


    /**
     * For example, "<p>a<br>b</p>" appends "a", then "\n", then "b", giving "a\nb".
     */
    override fun head(node: Node, depth: Int) {
        val sb = host as StringBuilder

        // Text nodes add their text and "br" adds a newline. Other elements add nothing here, and
        // their text arrives through their own text nodes.
        if (node is TextNode) {
            sb.append(node.text())
        } else if (node.nodeName() == "br") {
            sb.append("\n")
        }
    }

    /**
     * Nothing is appended after a node's children, so "<p>a</p><p>b</p>" gives "ab", with no
     * separator between the blocks.
     */
    override fun tail(node: Node, depth: Int) {

    }

    /**
     * Passes all five arguments unchanged to the host's onHandleCallback; any JSONException it
     * throws propagates to the caller.
     */
    @Throws(JSONException::class)
    override fun onMessage(
        webView: WebView,
        callback: Message,
        uri: Uri,
        uString: Boolean,
        string: ReplyProxy,
    ) {
        (host as WebViewBridgeInterface).onHandleCallback(
            webView,
            callback,
            uri,
            uString,
            string
        )
    }

}
