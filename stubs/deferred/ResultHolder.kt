// Stand-in for a deferred analytics holder: its event store and breadcrumb source.
package deferred

import events.EventReceiver
import trail.PendingTrailSource
import trail.TrailHandler
import trail.TrailSource

class ResultHolder(val store: EventReceiver) {
    var source: TrailSource = PendingTrailSource()
    val pendingHandlers = mutableListOf<TrailHandler?>()
}
