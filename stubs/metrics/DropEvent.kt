// Stand-in for a dropped-event record and its reasons.
package metrics

class DropEvent { enum class Reason { MAX_RETRIES_REACHED } }
