// Stand-in for a crash report: its session id and file.
package crashlytics

import java.io.File

class SessionReport(private val id: String, private val file: File) {
    fun sessionId() = id
    fun reportFile() = file
}
