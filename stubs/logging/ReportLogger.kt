// Stand-in for the crash reporter's logger, writing to android.util.Log.
package logging

import android.util.Log

class ReportLogger(private val tag: String) {
    /**
     * Skips Crashlytics' isLoggable level check.
     */
    fun debug(m: String) = Log.d(tag, m)
    fun warn(m: String, t: Throwable?) = Log.w(tag, m, t)
    companion object { val DEFAULT = ReportLogger("FirebaseCrashlytics") }
}
