// Stand-in for a breadcrumb source that handlers register with.
package trail

fun interface TrailSource { fun register(handler: TrailHandler?) }
