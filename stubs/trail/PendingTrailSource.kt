// Stand-in for the breadcrumb source used until the real one comes: it ignores registrations.
package trail

class PendingTrailSource : TrailSource { override fun register(handler: TrailHandler?) {} }
