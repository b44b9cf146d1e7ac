/*
 * Adapts the single held target to five callback interfaces. Each override casts target to the
 * type it needs and forwards to it, so an instance only works through the interface that matches
 * the object it was built with, and fails at the cast otherwise. The database callback clears one
 * table and then stamps a value into another. The observer mirrors a Boolean into the checked
 * state and icon of the favorite menu item.
 */
package com.applovin.exoplayer2.a

import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sikabustudio.bts_jin_wallpaper.R
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity

class h0_2(@JvmField val target: Any?) :
    com.applovin.exoplayer2.l.p_2.a_2,
    com.applovin.exoplayer2.e.a_2.d_2,
    w3.o.a_2,
    OnCompleteListener<Any?>,
    Observer<Any?> {

    override fun apply(result: Any?): Any? {
        val store = target as w3.o
        val db = result as SQLiteDatabase
        // The delete runs before the update, and each statement executes on its own against the
        // database passed in as result.
        db.compileStatement("DELETE FROM log_event_dropped").execute()
        // The result of store.d.a() is concatenated straight into the SQL text, so every row of
        // global_log_event_state gets that same value in last_metrics_upload_ms.
        db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.d.a()).execute()
        return null
    }

    override fun onChanged(value: Any?) {
        val activity = target as DetailActivity
        val onOff = value as Boolean
        val item = activity.binding.toolbar.menu.findItem(R.id.menu_favorite)
        if (onOff) {
            item.setChecked(true)
            item.setIcon(R.drawable.ic_favorite_on)
        } else {
            item.setChecked(false)
            item.setIcon(R.drawable.ic_favorite_off)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val holder = target as e8.g0_2.a_2
        holder.b.trySetResult(null)
    }

    override fun invoke(listener: Any?) {
        val callback = target as b_2.a_2
        a_2.p(callback, listener as b_2)
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        val converter = target as com.applovin.exoplayer2.e.p_2
        return converter.a(timeUs)
    }
}
