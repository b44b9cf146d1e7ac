import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.robolectric.Shadows.shadowOf

/** Serves stubs/server, the app's data, on the port that the settings name. */
object TestServer {
    /**
     * runCatching swallows the bind failure when a server from an earlier call already holds the
     * port.
     */
    fun start() = runCatching {
        val port = Regex(":(\\d+)/").find(File("src/main/assets/settings.json").readText())!!.groupValues[1].toInt()
        HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange ->
                val file = File("stubs/server" + exchange.requestURI.path)
                if (file.isFile) {
                    exchange.sendResponseHeaders(200, file.length())
                    exchange.responseBody.use { it.write(file.readBytes()) }
                } else exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
            start()
        }
    }

    /** Runs the main looper until done() holds, for up to ten seconds. */
    fun waitFor(done: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }
}
