// Stand-in for androidx.webkit's JavaScriptReplyProxy: posts a reply back to the page.
package webreply

fun interface ReplyProxy { fun postMessage(message: String?) }
