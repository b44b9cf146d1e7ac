/*
 * Loading jobs and list taps for the main screen. Each job is a suspend block given to launch that
 * calls MainViewModel.load with one list's state, its url from the settings and its element type.
 * LoadRecentJob also narrows the wallpapers to the chosen category and keeps the result in images.
 * A category tap sets the category, switches the bar to the recent tab and restarts the recent
 * load, while an app tap opens its store page.
 */
package home

import androidx.lifecycle.viewModelScope
import com.sikabustudio.bts_jin_wallpaper.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import peranti.lunak.wallpaper.presentation.screen.main.MainActivity
import peranti.lunak.wallpaper.presentation.screen.main.MainViewModel
import share.core.helper.PlayStore
import share.core.model.AppItem
import share.core.model.Category
import share.core.model.Image

class LoadRecentJob(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = with(viewModel) {
        // A null category keeps every image; with category "red", only images whose category field
        // is "red" pass and become images.
        load(recentState, config.app.imagesUrl, Array<Image>::class.java) { list ->
            list.filter { category == null || it.category == category }.also { images = it }
        }
    }
}

class LoadCategoryJob(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.load(viewModel.categoryState, viewModel.config.app.categoriesUrl, Array<Category>::class.java)
}

class LoadAppListJob(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        viewModel.load(viewModel.appListState, viewModel.config.app.moreAppUrl, Array<AppItem>::class.java)
}

/** Shows the tapped category's wallpapers in the recent list. */
class CategoryClickListener(private val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        val viewModel = activity.viewModel
        // The cast throws for anything but a Category, so this listener fits only the category
        // list.
        viewModel.category = (item as Category).name
        activity.safeBinding?.bottomNav?.selectedItemId = R.id.menu_recent
        // Cancelling the running job keeps an older, slower load from posting its list after the
        // new category's list.
        viewModel.currentJob?.cancel()
        viewModel.currentJob = viewModel.viewModelScope.launch(block = LoadRecentJob(viewModel))
    }
}

class AppListClickListener(private val activity: MainActivity) : (Any?) -> Unit {
    /**
     * The cast throws for anything but an AppItem, so this listener fits only the app list.
     */
    override fun invoke(item: Any?) = PlayStore.openStore(activity, (item as AppItem).packageName)
}
