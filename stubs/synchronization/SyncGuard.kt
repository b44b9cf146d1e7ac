// Stand-in for the store's guard; Section is a critical section.
package synchronization

interface SyncGuard { fun interface Section { fun execute(): Any? } }
