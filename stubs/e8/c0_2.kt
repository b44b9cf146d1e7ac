// Stand-in for messaging's topic sync: runs pending topic operations on a thread.
package e8

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread

open class c0_2 {
    val h = Ops()
    var g = false
    open fun h(delay: Long) {
        synchronized(this) { g = true }
        thread { Thread.sleep(delay); while (true) (h.poll() ?: break).run(); synchronized(this) { g = false } }
    }
    class Ops : ConcurrentLinkedQueue<Runnable>() { fun a(): Runnable? = peek() }
}
