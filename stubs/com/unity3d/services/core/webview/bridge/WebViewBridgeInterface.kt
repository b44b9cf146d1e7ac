// Stand-in for Unity Ads' web view bridge: answers each message through the reply proxy.
package com.unity3d.services.core.webview.bridge

import android.net.Uri
import android.webkit.WebView
import webmessage.Message
import webreply.ReplyProxy

class WebViewBridgeInterface {
    fun onHandleCallback(webView: WebView, message: Message, uri: Uri, isMainFrame: Boolean, replyProxy: ReplyProxy) = replyProxy.postMessage(message.data)
}
