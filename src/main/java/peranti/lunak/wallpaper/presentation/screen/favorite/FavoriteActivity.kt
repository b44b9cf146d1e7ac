/*
 * Lists the stored favourite wallpapers and opens the detail screen on a tapped one, paging
 * through the list. The list lives in a LiveData that onStart fills from Favorites, and
 * DispatchCallback observes it.
 */
package peranti.lunak.wallpaper.presentation.screen.favorite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.callback.DispatchCallback
import com.sikabustudio.bts_jin_wallpaper.R
import databinding.FavoriteBinding
import share.core.base.ItemAdapter
import share.core.base.ViewState
import share.core.helper.Favorites
import share.core.navigation.Navigate

class FavoriteActivity : AppCompatActivity() {
    lateinit var binding: FavoriteBinding
    val favoriteAdapter = ItemAdapter()
    private val state = MutableLiveData<ViewState>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        binding = FavoriteBinding(window.decorView)
        binding.favoriteList.adapter = favoriteAdapter
        favoriteAdapter.onItemClick = { Navigate.detail(this, favoriteAdapter.items, it) }
        state.observe(this, DispatchCallback(this, 7))
    }

    // Reloaded each time the screen shows, so a favourite taken out on the detail screen goes.
    override fun onStart() {
        super.onStart()
        // onStart runs on the main thread, so value is set directly and the observer gets the
        // fresh list right away.
        state.value = ViewState.Success(Favorites.all(this))
    }
}
