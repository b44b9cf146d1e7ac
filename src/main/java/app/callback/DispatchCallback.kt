/*
 * Adapts one target object to several callback interfaces: each override casts target to the type
 * that callback needs and forwards to it, so an instance only works for the callbacks matching its
 * target's type, and any other call throws ClassCastException. onChanged is the only method with
 * real logic. It turns ViewState updates into adapter items for the favorites screen or the main
 * screen, with kind choosing which. The other overrides each make a single call on the cast
 * target, or log and report a task's result.
 */
package app.callback

import adinsert.AdInsertAction
import adinsert.AdPositionRule
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.applovin.exoplayer2.c.i_2
import com.applovin.exoplayer2.i.c_2
import com.applovin.exoplayer2.i.k_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sikabustudio.bts_jin_wallpaper.R
import crashlytics.SessionReport
import deferred.ResultHolder
import events.EventReceiver
import java.util.concurrent.ScheduledFuture
import kotlin.jvm.internal.Ref
import logging.ReportLogger
import peranti.lunak.wallpaper.presentation.screen.favorite.FavoriteActivity
import peranti.lunak.wallpaper.presentation.screen.main.MainActivity
import persistence.MetricsStore
import share.core.base.ViewState
import share.core.model.Image
import share.iklan.data.NativeData
import synchronization.SyncGuard

/**
 * kind is read only by onChanged: 7 means the target is a FavoriteActivity, and any other value
 * means a MainActivity.
 */
class DispatchCallback(private val target: Any, private val kind: Int) :
    i_2.a_2,
    SyncGuard.Section,
    EventReceiver,
    Continuation<Any, Any>,
    OnCompleteListener<Any>,
    Observer<Any> {

    override fun releaseOutputBuffer(buffer: i_2?) {
        val exo = target as c_2
        c_2.a(exo, buffer as k_2?)
    }

    /**
     * Cancels the scheduled future whether the task succeeded or failed; false lets it finish if
     * it is already running.
     */
    override fun onComplete(task: Task<Any>) {
        (target as ScheduledFuture<*>).cancel(false)
    }

    override fun onChanged(state: Any) {
        when (kind) {
            // Favorites screen
            7 -> {
                val activity = target as FavoriteActivity
                // Loading only ever hides the empty-favorites view; it is shown again only by a
                // Success with an empty list.
                when (val state = state as ViewState) {
                    is ViewState.Loading -> {
                        if (state.isLoading) {
                            activity.binding.noFavorite.visibility = View.GONE
                        }
                    }

                    is ViewState.Success -> {
                        // Images are wrapped one to one, so three favorites give three adapter
                        // items and no extra entries.
                        val data = state.data as List<Image>
                        activity.binding.noFavorite.visibility =
                            if(data.isNotEmpty()) View.GONE else View.VISIBLE
                        val list1 = ArrayList<NativeData<Image>>(data.size)
                        for (image in data) {
                            val transform = NativeData(
                                false, null,
                                image
                            )
                            list1.add(transform)
                        }
                        activity.favoriteAdapter.setItems(ArrayList(list1))
                    }

                    is ViewState.Error -> {
                        state.throwable.printStackTrace()
                    }
                }
            }

            // Main screen
            else -> {
                val activity = target as MainActivity
                when (val state = state as ViewState) {
                    is ViewState.Loading -> {

                        // With a null binding or navigation view the comparison is false, so the
                        // loading flag is left unchanged.
                        val isRecent = activity.safeBinding?.navigationView?.selectedItemId == R.id.menu_recent
                        if (isRecent) {
                            activity.adapter.showLoading = state.isLoading
                            activity.adapter.notifyDataSetChanged()
                        }

                    }

                    is ViewState.Success -> {
                        val isRecent = activity.safeBinding?.navigationView?.selectedItemId == R.id.menu_recent
                        if (isRecent) {
                            activity.adapter.showLoading = false
                        }

                        activity.nativeUnit.onCreate(activity, false)
                        // Items come from the view model's images, not from state.data, and are
                        // reshuffled on every Success.
                        val images = activity.viewModel.images.shuffled()
                        val arrayList =
                            ArrayList<NativeData<*>>(images.size)

                        for (image in images) {
                            val transform = NativeData(
                                false, null,
                                image
                            )
                            arrayList.add(transform)
                        }
                        val shuffledList = ArrayList(arrayList)
                        // With no images the adapter is not updated, so the items it already had
                        // stay on screen.
                        if (activity.viewModel.images.isNotEmpty()) {
                            // Both refs are shared by the position rule and the insert action;
                            // insertedAds reads intRef1 right after setOnInsertAd returns, so it
                            // reflects only changes made by then.
                            val intRef = Ref.IntRef().apply { element = 1 }
                            val intRef1 = Ref.IntRef()
                            activity.nativeUnit.setOnInsertAd(
                                "adnative",
                                AdPositionRule(intRef, shuffledList, intRef1),
                                AdInsertAction(activity, intRef1, shuffledList)
                            )
                            activity.adapter.insertedAds = intRef1.element
                            activity.adapter.setItems(shuffledList)
                        }

                    }

                    is ViewState.Error -> Toast.makeText(
                        activity,
                        state.throwable.message.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Returns whatever the store's load gives, including null.
     */
    override fun execute(): Any? {
        val cache = target as MetricsStore
        return cache.load()
    }

    override fun onEvent(arg1: Bundle?) {
        val r = target as ResultHolder
        r.store.onEvent(arg1)
    }


    /**
     * The result is true once the report is enqueued, even if deleting its file fails, since that
     * case is only logged as a warning; it is false, with the task's exception logged, when
     * enqueueing failed.
     */
    override fun then(task: Task<Any>): Any {
        return if (task.isSuccessful) {
            val report = task.result as SessionReport
            val logger = ReportLogger.DEFAULT
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId())
            val reportFile = report.reportFile()
            if (reportFile.delete()) {
                logger.debug("Deleted report file: " + reportFile.path)
            } else {
                logger.warn(
                    "Crashlytics could not delete report file: " + reportFile.path,
                    null
                )
            }
            true
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.exception
            )
            false
        }
    }

}
