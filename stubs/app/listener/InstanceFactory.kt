// Stand-in for a component factory.
package app.listener

fun interface InstanceFactory { fun create(lookup: ComponentLookup?): Any? }
