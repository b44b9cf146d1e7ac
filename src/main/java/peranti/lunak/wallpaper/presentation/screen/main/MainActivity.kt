/*
 * Ties the main screen's three lists (recent wallpapers, categories and other apps) to
 * MainViewModel's LiveData states and drives them from a bottom bar. Recent and category states go
 * to DispatchCallback and m0_2. The app list is drawn here: Loading toggles the adapter's loading
 * row, Success fills its items and Error shows a toast. safeBinding is cleared in onDestroy, so
 * code that outlives the screen, such as CategoryClickListener, reaches views through safe calls.
 */
package peranti.lunak.wallpaper.presentation.screen.main

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import app.callback.DispatchCallback
import com.applovin.exoplayer2.a.m0_2
import com.sikabustudio.bts_jin_wallpaper.R
import databinding.MainBinding
import peranti.lunak.wallpaper.presentation.screen.favorite.FavoriteActivity
import share.core.base.ItemAdapter
import share.core.base.ViewState
import share.core.navigation.Navigate
import share.iklan.GDPR
import share.iklan.unit.NativeUnit

class MainActivity : AppCompatActivity() {
    var safeBinding: MainBinding? = null
    val recentAdapter = ItemAdapter()
    val adapter get() = recentAdapter
    val categoryAdapter = ItemAdapter()
    val appListAdapter = ItemAdapter()
    val nativeUnit = NativeUnit()
    /**
     * The lazy lookup creates the ViewModel on first use, and later lookups, even after a
     * rotation, get the same retained instance.
     */
    val viewModel by lazy { ViewModelProvider(this, AndroidViewModelFactory(application))[MainViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val binding = MainBinding(window.decorView)
        safeBinding = binding
        binding.recentList.adapter = recentAdapter
        recentAdapter.onItemClick = { Navigate.detail(this, recentAdapter.items, it) }
        binding.favorites.setOnClickListener { startActivity(Intent(this, FavoriteActivity::class.java)) }
        viewModel.recentState.observe(this, DispatchCallback(this, 0))
        viewModel.categoryState.observe(this, m0_2(this))
        viewModel.appListState.observe(this) { state ->
            when (state) {
                is ViewState.Loading -> appListAdapter.isLoading = state.isLoading
                is ViewState.Success -> {
                    appListAdapter.isLoading = false
                    // The Success data must be a list; its rows are drawn by the types of their
                    // elements.
                    appListAdapter.items = state.data as List<*>
                }
                is ViewState.Error -> Toast.makeText(this, state.throwable.message.toString(), Toast.LENGTH_SHORT).show()
            }
            // One notify after each state covers every branch; after Error the items are left as
            // they were.
            appListAdapter.notifyDataSetChanged()
        }
        binding.bottomNav.setOnItemSelectedListener(m0_2(this))
        // Setting the selected item fires the listener set just above, so the recent tab's work
        // starts from here.
        binding.bottomNav.selectedItemId = R.id.menu_recent
        GDPR.getConsentInfo(this)
    }

    override fun onDestroy() {
        // Cleared before super so that late callbacks see null instead of the views of a destroyed
        // screen.
        safeBinding = null
        super.onDestroy()
    }
}
