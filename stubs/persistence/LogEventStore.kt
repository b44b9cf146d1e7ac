// Stand-in for the event store's write side (w3.o): records dropped events.
package persistence

import metrics.DropEvent

interface LogEventStore {
    fun recordEvent(count: Int, reason: DropEvent.Reason, source: String?)
    fun interface EventCallback { fun apply(result: Any?): Any? }
}
