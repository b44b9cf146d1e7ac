/*
 * Holds the main screen's list states, the wallpapers last loaded and the chosen category, and
 * fetches each list as JSON. The urls come from the settings read through AdUtils. load must be
 * called from the main thread, since it sets state values directly.
 */
package peranti.lunak.wallpaper.presentation.screen.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import share.core.base.ViewState
import share.core.model.Image
import share.iklan.AdUtils

class MainViewModel(app: Application) : AndroidViewModel(app) {
    val config = AdUtils.getConfig(app)
    var images: List<Image> = emptyList()
    /** The category whose wallpapers the recent list shows; null for all. */
    var category: String? = null
    /**
     * The recent load in flight, kept so a category tap can cancel it before starting the next.
     */
    var currentJob: Job? = null
    val recentState = MutableLiveData<ViewState>()
    val categoryState = MutableLiveData<ViewState>()
    val appListState = MutableLiveData<ViewState>()

    /** Posts Loading(true), then the JSON list at url (through [got]) as Success, or Error. */
    suspend fun <T> load(state: MutableLiveData<ViewState>, url: String?, type: Class<Array<T>>, got: (List<T>) -> List<T> = { it }) {
        // Only the read and the parse move to IO. For example, a null url fails in URL and gives
        // Error, and got runs back on the caller's thread.
        state.value = ViewState.Loading(true)
        state.value = try {
            ViewState.Success(got(withContext(Dispatchers.IO) { Gson().fromJson(URL(url).readText(), type).toList() }))
        } catch (e: Exception) {
            ViewState.Error(e)
        }
    }
}
