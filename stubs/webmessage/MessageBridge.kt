// Stand-in for a web message and its listener (androidx.webkit's WebMessageCompat and WebMessageListener).
package webmessage

import android.net.Uri
import android.webkit.WebView
import webreply.ReplyProxy

/**
 * Only data; WebMessageCompat also carries ports.
 */
class Message(val data: String?)
class MessageBridge { fun interface Listener { fun onMessage(webView: WebView, callback: Message, uri: Uri, uString: Boolean, string: ReplyProxy) } }
