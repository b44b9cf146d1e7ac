/*
 * Wraps one target object behind ten callback interfaces, casting target inside each override, so
 * an instance serves only the interface whose target type it was given. The main paths are
 * bottom-navigation switching between the category, more-apps and recent lists, and folding cursor
 * rows into a map of sets. Others handle a crop result that starts a wallpaper job, collect node
 * text into a StringBuilder, and feed category view states into the adapter. The rest are small
 * forwards: a token check, a latch countdown, and listener and reward hand-offs.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import android.app.WallpaperManager
import android.database.Cursor
import android.net.Uri
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.messaging.FirebaseMessaging
import com.sikabustudio.bts_jin_wallpaper.R
import detail.SetWallpaperJob
import home.AppListClickListener
import home.CategoryClickListener
import home.LoadAppListJob
import home.LoadCategoryJob
import home.LoadRecentJob
import java.io.IOException
import java.util.concurrent.CountDownLatch
import jb.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lb.e_2
import peranti.lunak.wallpaper.presentation.screen.detail.DetailActivity
import peranti.lunak.wallpaper.presentation.screen.main.MainActivity
import share.core.base.ViewState
import share.core.helper.PlayStore
import share.iklan.unit.RewardCallback
import share.iklan.unit.RewardUnit

class m0_2(@JvmField val target: Any?) :
    com.applovin.exoplayer2.l.p_2.a_2,
    x3.a_2.a_3,
    OnSuccessListener<Any?>,
    e_2,
    ActivityResultCallback<Any?>,
    NavigationBarView.OnItemSelectedListener,
    w3.o.a_2,
    Continuation<Any?, Any?>,
    Observer<Any?>,
    OnUserEarnedRewardListener {

    /**
     * Every branch returns true, including ids that match none of them, so no selection is
     * refused. Each list branch shows its own list, hides the other two, hides recentActions and
     * expands the app bar.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as MainActivity
        val itemId = item.itemId
        if (itemId == R.id.menu_category) {
            // A new three-column vertical grid manager, click listener and animator are created on
            // every selection of this tab, replacing the previous ones.
            val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            val adapter = activity.categoryAdapter
            val clickListener = CategoryClickListener(activity)
            adapter.onItemClick = clickListener
            activity.safeBinding?.categoryList?.visibility = View.VISIBLE
            activity.safeBinding?.moreAppList?.visibility = View.GONE
            activity.safeBinding?.recentList?.visibility = View.GONE
            activity.safeBinding?.categoryList?.layoutManager = manager
            activity.safeBinding?.categoryList?.adapter = activity.categoryAdapter
            activity.safeBinding?.categoryList?.itemAnimator = DefaultItemAnimator()
            activity.safeBinding?.appBar?.setExpanded(true)
            activity.safeBinding?.recentActions?.visibility = View.GONE
            // A load is launched only while the adapter is empty or still flagged as loading. For
            // example, after a Success with 12 items that cleared isLoading, coming back to this
            // tab reuses the items without reloading.
            if (activity.categoryAdapter.itemCount == 0 || activity.categoryAdapter.isLoading) {
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch(block = LoadCategoryJob(viewModel))
            }
        } else if (itemId == R.id.menu_more_app) {
            val moreAppUrl = activity.viewModel.config.app.moreAppUrl
            // When there is no list URL, only the store page opens, and list visibility is left as
            // it was.
            if (moreAppUrl.isNullOrEmpty()) {
                // Without a more-apps list, fall back to the store page
                val storeId = activity.getString(R.string.store_id)
                PlayStore.openStore(activity, storeId)
            } else {
                val manager = LinearLayoutManager(activity)
                val adapter = activity.appListAdapter
                val clickListener = AppListClickListener(activity)
                adapter.onItemClick = clickListener
                activity.safeBinding?.moreAppList?.visibility = View.VISIBLE
                activity.safeBinding?.recentList?.visibility = View.GONE
                activity.safeBinding?.categoryList?.visibility = View.GONE
                activity.safeBinding?.moreAppList?.layoutManager = manager
                activity.safeBinding?.moreAppList?.adapter = activity.appListAdapter
                activity.safeBinding?.moreAppList?.itemAnimator = DefaultItemAnimator()
                activity.safeBinding?.appBar?.setExpanded(true)
                activity.safeBinding?.recentActions?.visibility = View.GONE
                if (activity.appListAdapter.itemCount == 0 || activity.appListAdapter.isLoading) {
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch(block = LoadAppListJob(viewModel))
                }
            }
        } else if (itemId == R.id.menu_recent) {
            activity.safeBinding?.recentList?.visibility = View.VISIBLE
            activity.safeBinding?.moreAppList?.visibility = View.GONE
            activity.safeBinding?.categoryList?.visibility = View.GONE
            // With a non-empty currentList and no load in progress, recentActions is shown only if
            // items is non-empty. Otherwise a fresh load starts and its Job replaces whatever
            // currentJob held.
            if (!activity.recentAdapter.currentList.isEmpty() && !activity.recentAdapter.isLoading) {
                activity.safeBinding?.recentActions?.visibility =
                    if (activity.recentAdapter.items.size != 0) View.VISIBLE else View.GONE
            } else {
                val viewModel = activity.viewModel
                viewModel.currentJob = viewModel.viewModelScope.launch(block = LoadRecentJob(viewModel))
            }
            activity.safeBinding?.appBar?.setExpanded(true)
        }
        return true
    }

    /**
     * Groups rows by the long in column 0. Each row adds a w3.o.b_2 built from columns 1 and 2 to
     * that key's set, and a HashSet is created the first time a key appears. For example, rows
     * (5,a,x), (5,b,y) and (7,a,x) give key 5 two entries and key 7 one.
     */
    override fun apply(result: Any?): Any? {
        val map = target as MutableMap<Long, Set<w3.o.b_2>>
        val cursor = result as Cursor
        while (cursor.moveToNext()) {
            val setValue = cursor.getLong(0)
            var params = map[setValue]
            if (params == null) {
                params = HashSet<w3.o.b_2>()
                map.put(setValue, params)
            }
            val paramVal = cursor.getString(2)
            (params as MutableSet<w3.o.b_2>).add(w3.o.b_2(cursor.getString(1), paramVal))
        }
        return null
    }

    override fun onActivityResult(it: Any?) {
        val activity = target as DetailActivity
        val result = it as ActivityResult
        // Any result but RESULT_OK leaves the screen untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            // uri stays null when there is no data intent or it lacks the extra. In that case no
            // job starts, but the progress dialog still opens and the state is still refreshed.
            var uri: Uri? = null
            val intent = result.data
            if (intent != null) {
                uri = intent.getParcelableExtra("com.yalantis.ucrop.OutputUri")
            }
            activity.progressDialog.onCreate(activity)
            val wallpaperManager = WallpaperManager.getInstance(activity)
            uri?.let { outputUri ->
                try {
                    val lifecycleScope = activity.lifecycleScope
                    val workerContext = Dispatchers.IO
                    // launch returns at once, so the line after this block runs without waiting
                    // for SetWallpaperJob on the IO dispatcher.
                    lifecycleScope.launch(workerContext, block = SetWallpaperJob(activity, outputUri, wallpaperManager, activity))
                } catch (ioException: IOException) {
                    val dialogFragment = activity.messageDialog
                    // The error dialog is shown only when it is neither added nor visible, so a
                    // repeated failure does not show it twice.
                    if (!dialogFragment.isAdded) {
                        if (!dialogFragment.isVisible) {
                            dialogFragment.title = "Error"
                            dialogFragment.message = "Fail to set image as wallpaper."
                            val fm = activity.getSupportFragmentManager()
                            val tag = "dialog-normal"
                            dialogFragment.show(fm, tag)
                        }
                    }
                }
            }
            activity.viewModel.state.refresh()
        }
    }

    /**
     * Appends text only for jb.e_2, jb.d_2 and jb.c_2 nodes, checked in that order. Any other node
     * type and the index i add nothing.
     */
    override fun c(node: l_2, i: Int) {
        val sb = target as StringBuilder
        if (node is jb.e_2) {
            val text = node.E()
            sb.append(text)
        } else {
            if (node is jb.d_2) {
                val imageText = node.E()
                sb.append(imageText)
            } else {
                if (node is jb.c_2) {
                    val linkText = node.E()
                    sb.append(linkText)
                }
            }
        }
    }

    override fun d(): Any? {
        val holder = target as v3.j_2
        holder.i.b()
        return null
    }

    /**
     * A Success always replaces and redraws the category items, whichever tab is selected.
     * isLoading is cleared only while the category tab is selected, so a Success that arrives on
     * the recent tab leaves isLoading true, and the next switch to category loads again.
     */
    override fun onChanged(value: Any?) {
        val activity = target as MainActivity
        val state = value
        if (state is ViewState.Success) {
            if (activity.safeBinding?.bottomNav?.selectedItemId == R.id.menu_category) {
                activity.categoryAdapter.isLoading = false
            }
            val adapter = activity.categoryAdapter
            // toMutableList copies the data, so the adapter does not share the state's list
            // instance.
            adapter.items = (state.data as List<*>).toMutableList()
            adapter.notifyDataSetChanged()
            return
        }
        if (state is ViewState.Error) {
            // A throwable without a message shows the text "null", because toString is called on
            // the null.
            val message = state.throwable.message.toString()
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            return
        }
        // Loading states reach the adapter only while the category tab is selected. Any other
        // state type is ignored.
        if (state !is ViewState.Loading) return
        if (activity.safeBinding?.bottomNav?.selectedItemId != R.id.menu_category) return
        activity.categoryAdapter.isLoading = state.isLoading
        activity.categoryAdapter.notifyDataSetChanged()
    }

    override fun onSuccess(it: Any?) {
        val messaging = target as FirebaseMessaging
        val token = it as e8.c0_2
        // token.h(0) runs only when messaging.e() is true, token.h.a() is non-null and token.g is
        // false.
        if (messaging.e()) {
            val tokenAuto = token.h.a()
            if (tokenAuto != null) {
                // token.g is read while holding the token's monitor, but the lock is released
                // before token.h(0) is called.
                val isSyncing = synchronized(token) { token.g }
                if (!isSyncing) {
                    token.h(0)
                }
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val latch = target as CountDownLatch
        // Counts down once for every completed task, whatever its outcome, so a thread waiting on
        // the latch resumes once enough tasks finish to bring it to zero.
        latch.countDown()
        return null
    }

    /**
     * Does nothing for any node, so only c contributes text to the builder.
     */
    override fun e(node: l_2, i: Int) {
    }

    override fun invoke(listener: Any?) {
        // Forwards the listener, cast to b_2, together with the cast target to a_2.h.
        a_2.h(target as b_2.a_2, listener as b_2)
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val callback = target as RewardCallback
        // Hands the earned reward and the cast callback to RewardUnit.onRewardEarned.
        RewardUnit.onRewardEarned(callback, rewardItem)
    }
}
