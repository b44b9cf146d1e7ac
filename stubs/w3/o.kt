// Stand-in for the event store: dropped-event counts and the last metrics upload time in SQLite.
package w3

import android.database.sqlite.SQLiteDatabase
import metrics.DropEvent.Reason
import persistence.LogEventStore
import persistence.MetricsStore

class o(@JvmField val d: Clock = Clock(System::currentTimeMillis), path: String = ":memory:") : LogEventStore, MetricsStore {
    val db: SQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(path, null).apply {
        execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped(source TEXT, reason TEXT, count INTEGER)")
        execSQL("CREATE TABLE IF NOT EXISTS global_log_event_state(last_metrics_upload_ms INTEGER)")
        execSQL("INSERT INTO global_log_event_state SELECT 0 WHERE NOT EXISTS(SELECT * FROM global_log_event_state)")
    }
    override fun recordEvent(count: Int, reason: Reason, source: String?) =
        db.execSQL("INSERT INTO log_event_dropped VALUES(?,?,?)", arrayOf<Any?>(source, reason.name, count))
    override fun load() = db.rawQuery("SELECT source, reason, SUM(count) FROM log_event_dropped GROUP BY 1, 2", null).use {
        List(it.count) { _ -> it.moveToNext(); Triple(it.getString(0), Reason.valueOf(it.getString(1)), it.getLong(2)) }
    }
    fun b() = db.delete("log_event_dropped", null, null)
    fun interface Clock { fun a(): Long }
    interface a_2 : LogEventStore.EventCallback
    data class b_2(val name: String?, val value: String?)
}
