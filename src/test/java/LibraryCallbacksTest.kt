/*
 * Tests callback adapters that each wrap one target, such as a decoder, an event store, a task, a
 * latch, a bundle holder or a text builder. Each test calls the interface method the adapter
 * implements and asserts on what reaches the target. Robolectric supplies SQLite, Bundle and
 * ShadowLog, and each test builds its own objects, so tests share no state.
 */
import android.database.DatabaseUtils
import android.os.Bundle
import android.util.Log
import app.callback.DispatchCallback
import app.listener.MenuActionListener
import com.applovin.exoplayer2.a.*
import com.applovin.exoplayer2.am
import com.applovin.exoplayer2.i.*
import com.google.android.gms.tasks.Tasks.*
import com.google.firebase.messaging.FirebaseMessaging
import crashlytics.SessionReport
import deferred.ResultHolder
import e8.*
import java.io.File
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.SECONDS
import metrics.DropEvent.Reason.MAX_RETRIES_REACHED as MAX
import org.jsoup.Jsoup
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import trail.*
import w3.o

@RunWith(RobolectricTestRunner::class)
class LibraryCallbacksTest {
    @Test fun playerEvents() {
        val got = mutableListOf<Any>()
        val l = object : b_2 {
            override fun onSeek(t: b_2.a_2) { got += "s" to t }
            override fun onReleased(t: b_2.a_2) { got += "r" to t }
            override fun onFirstFrame(t: b_2.a_2) { got += "f" to t }
            override fun onParameters(t: b_2.a_2, p: am) { got += p to t }
        }
        val t = b_2.a_2(7); val p = am(2f, 1f)
        // The expected list matches this order: the adapters must call onReleased, onSeek,
        // onParameters with p, then onFirstFrame, each with t.
        listOf(h0_2(t), m0_2(t), r_2(t, p), MenuActionListener(t)).forEach { it.invoke(l) }
        assertEquals(listOf("r" to t, "s" to t, p to t, "f" to t), got)
        // The wrapped conversion halves its input, so 10 becomes 5.
        assertEquals(5L, h0_2(com.applovin.exoplayer2.e.p_2 { it / 2 }).timeUsToTargetTime(10))
    }

    @Test fun buffers() {
        val dec = c_2(); val buf = k_2(DispatchCallback(dec, 0))
        buf.release()
        // release() must return the buffer to the decoder's free queue through DispatchCallback.
        assertEquals(listOf(buf), dec.free.toList())
    }

    @Test fun eventStore() {
        val s = o({ 42 }); val db = s.db
        // Each call feeds two rows of count and name, where 'it''s' is SQL escaping for it's; they
        // must come back as name, MAX_RETRIES_REACHED and count.
        val drop = { MenuActionListener(s).apply(db.rawQuery("SELECT 3,'it''s' UNION SELECT 4,'b'", null)) }
        drop()
        assertEquals(listOf(Triple("b", MAX, 4L), Triple("it's", MAX, 3L)), DispatchCallback(s, 0).execute())
        m0_2(v3.j_2(s)).d()
        assertEquals(listOf<Any>(), s.load())
        drop()
        // This call and the m0_2 call above must each leave load() empty; the state table must
        // then hold 42.
        h0_2(s).apply(db)
        assertEquals(listOf<Any>(), s.load())
        assertEquals(42, DatabaseUtils.longForQuery(db, "SELECT * FROM global_log_event_state", null))
        val map = mutableMapOf<Long, Set<o.b_2>>()
        // Key 1 appears twice and must merge into one set, so three rows give two entries.
        m0_2(map).apply(db.rawQuery("SELECT 1,'a','x' UNION SELECT 1,'b','y' UNION SELECT 2,'a','z'", null))
        assertEquals(mapOf(1L to setOf(o.b_2("a", "x"), o.b_2("b", "y")), 2L to setOf(o.b_2("a", "z"))), map)
    }

    @Test fun crashReports() {
        val f = File.createTempFile("rep", null)
        val dc = DispatchCallback(Any(), 0)
        // A failed task gives false and keeps the file. A success gives true and deletes it, and a
        // repeat with the file gone still gives true but logs a warning naming its path.
        assertEquals(false, dc.then(forException(Exception())))
        assertTrue(f.exists())
        assertEquals(true, dc.then(forResult(SessionReport("s1", f))))
        assertFalse(f.exists())
        assertEquals(true, dc.then(forResult(SessionReport("s2", f))))
        val logs = ShadowLog.getLogsForTag("FirebaseCrashlytics")
        assertTrue(logs.any { it.type == Log.DEBUG && it.msg.endsWith(": s1") })
        assertTrue(logs.any { it.type == Log.WARN && f.path in it.msg })
        var got: Bundle? = null; val b = Bundle(); val h = ResultHolder { got = it }
        DispatchCallback(h, 0).onEvent(b)
        assertSame(b, got)
        val q = object : TrailHandler {}
        MenuActionListener(h).register(q)
        val reg = mutableListOf<TrailHandler?>(); h.source = TrailSource { reg += it }
        // Before this call, source was the PendingTrailSource default; q must now end up once in
        // the new source and once in pendingHandlers.
        MenuActionListener(h).register(q)
        assertEquals(listOf(q), reg)
        assertEquals(listOf(q), h.pendingHandlers)
    }

    @Test fun tasksAndComponents() {
        val ex = Executors.newSingleThreadScheduledExecutor(); val go = CountDownLatch(1); var cut = false
        val f = ex.schedule(Callable { go.countDown(); try { Thread.sleep(200) } catch (e: InterruptedException) { cut = true } }, 0, SECONDS)
        go.await()
        DispatchCallback(f, 0).onComplete(forResult(1))
        ex.shutdown(); ex.awaitTermination(5, SECONDS)
        // The latch ensures the job is already sleeping; it must be cancelled without
        // interruption, so cut stays false.
        assertTrue(f.isCancelled && !cut)
        val latch = CountDownLatch(2)
        // then must return null and count down on success and on failure alike, taking the latch
        // from 2 to 0.
        assertNull(m0_2(latch).then(forResult(1)))
        assertNull(m0_2(latch).then(forException(Exception())))
        assertEquals(0, latch.count)
        assertSame(latch, MenuActionListener(latch).create(null))
    }

    @Test fun messaging() {
        fun delay(auto: Boolean, pending: Boolean, running: Boolean): Long? {
            var d: Long? = null
            val s = object : c0_2() { override fun h(delay: Long) { d = delay } }
            if (pending) s.h.add(Runnable {})
            s.g = running
            m0_2(FirebaseMessaging(auto)).onSuccess(s)
            return d
        }
        // Only auto-init on, a queued runnable and not running together must schedule, with delay
        // 0; the other three cases schedule nothing.
        assertEquals(0L, delay(true, true, false))
        assertNull(delay(false, true, false) ?: delay(true, false, false) ?: delay(true, true, true))
        val r = g0_2.a_2()
        h0_2(r).onComplete(forResult(null))
        assertTrue(r.b.task.isSuccessful)
    }

    @Test fun text() {
        val sb = StringBuilder()
        Jsoup.parseBodyFragment("a<b>b</b><br>c").body().traverse(MenuActionListener(sb))
        // Text nodes are joined and br becomes a newline, giving ab, newline, c.
        assertEquals("ab\nc", sb.toString())
        sb.clear()
        jb.l_2(jb.e_2("t"), jb.l_2(jb.d_2("d")), jb.c_2("c")).traverse(m0_2(sb))
        assertEquals("tdc", sb.toString())
    }
}
