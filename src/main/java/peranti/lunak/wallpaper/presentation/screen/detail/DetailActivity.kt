/*
 * Pages through the wallpapers passed in the intent and shows the actions for the current one. The
 * pager's page callback writes the shown image into DetailViewModel and re-posts its favourite
 * flag, which h0_2 observes, and crop results go to m0_2. The progress and message dialogs are
 * fields so that SetWallpaperJob can close and fill them. ProgressDialog shows a spinner that
 * can't be cancelled between its onCreate and onDestroy, and MessageDialog builds an alert from
 * its title and message.
 */
package peranti.lunak.wallpaper.presentation.screen.detail

import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.viewpager2.widget.ViewPager2
import app.listener.MenuActionListener
import com.applovin.exoplayer2.a.h0_2
import com.applovin.exoplayer2.a.m0_2
import com.sikabustudio.bts_jin_wallpaper.R
import databinding.DetailBinding
import share.core.base.ItemAdapter
import share.core.helper.Favorites
import share.core.model.Image

class DetailActivity : AppCompatActivity() {
    lateinit var binding: DetailBinding
    val pagerAdapter = ItemAdapter()
    val viewModel by lazy { ViewModelProvider(this, AndroidViewModelFactory(application))[DetailViewModel::class.java] }
    /**
     * registerForActivityResult must run before the activity reaches STARTED, which a field
     * initialiser guarantees.
     */
    val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), m0_2(this)::onActivityResult)
    val progressDialog = ProgressDialog()
    val messageDialog = MessageDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        binding = DetailBinding(window.decorView)
        // The list under images is the ArrayList that Navigate.detail builds.
        pagerAdapter.items = intent.getSerializableExtra("images") as List<*>
        binding.pager.adapter = pagerAdapter
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This also runs for the setCurrentItem below, so the first page shown gets its
                // image and flag without a swipe.
                viewModel.image = pagerAdapter.items[position] as Image
                viewModel.state.refresh()
            }
        })
        // Jumps without animation to the tapped wallpaper, or to the first one when no position is
        // given.
        binding.pager.setCurrentItem(intent.getIntExtra("position", 0), false)
        binding.toolbar.setOnItemSelectedListener(MenuActionListener(this))
        viewModel.state.observe(this, h0_2(this))
    }
}

class DetailViewModel(app: Application) : AndroidViewModel(app) {
    var image: Image? = null
    /**
     * state holds whether image is a favourite; while image is still null, refresh posts false.
     */
    val state = FavoriteState()

    inner class FavoriteState : MutableLiveData<Boolean>() {
        /** Re-posts whether the current image is a favourite. */
        fun refresh() = postValue(image in Favorites.all(getApplication()))
    }
}

/** Shows a spinner from onCreate until onDestroy. */
class ProgressDialog {
    /**
     * Null until onCreate, so an onDestroy before it does nothing.
     */
    private var dialog: Dialog? = null
    fun onCreate(context: Context) {
        dialog = AlertDialog.Builder(context).setView(ProgressBar(context)).setCancelable(false).show()
    }
    fun onDestroy() = dialog?.dismiss()
}

class MessageDialog : DialogFragment() {
    /**
     * Set these before show, since onCreateDialog reads them only when the dialog is built.
     */
    var title = ""
    var message = ""
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).create()
}
