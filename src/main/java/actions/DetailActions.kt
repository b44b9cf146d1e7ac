/*
 * Runs the detail screen's bar actions on the shown image. FavoriteTask flips the image in or out
 * of the stored favourites and re-posts the favourite state so the bar follows. The permission
 * listeners wait for Dexter's storage check: StoragePermissionListener runs the given action only
 * when every permission is granted and shows a toast otherwise. Its two subclasses pass a download
 * or a share through LifecycleScopes, and a share ends in ShareCallback, which turns the fetched
 * file's Uri into a chooser.
 */
package actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.coroutines.CoroutineScope
import media.LifecycleScopes
import peranti.lunak.wallpaper.presentation.screen.detail.DetailViewModel
import share.core.helper.Favorites
import share.core.model.Image

/** Adds the image to the favourites, or takes it out if it is in, then re-posts the state. */
class FavoriteTask(private val viewModel: DetailViewModel, private val image: Image) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Toggle commits synchronously and refresh reads the favourites back from preferences, so
        // this order posts the new state; reversed, the icon would show the old one.
        Favorites.toggle(viewModel.getApplication(), image)
        viewModel.state.refresh()
    }
}

/** Runs [granted] once all storage permissions are granted, else tells the user. */
open class StoragePermissionListener(private val activity: Activity, private val granted: () -> Unit) : MultiplePermissionsListener {
    override fun onPermissionsChecked(report: MultiplePermissionsReport) =
        if (report.areAllPermissionsGranted()) granted()
        else Toast.makeText(activity, "Storage permission denied", Toast.LENGTH_SHORT).show()

    /**
     * Continuing at once shows the system request again without any explanation of why storage is
     * needed.
     */
    override fun onPermissionRationaleShouldBeShown(requests: MutableList<PermissionRequest>, token: PermissionToken) =
        token.continuePermissionRequest()
}

/**
 * The one activity is passed both as the Context for the gallery insert and as the owner of the
 * coroutine scope.
 */
class DownloadPermissionListener(activity: AppCompatActivity, image: Image) :
    StoragePermissionListener(activity, { LifecycleScopes.downloadImage(activity, activity, image) })

class SharePermissionListener(activity: AppCompatActivity, image: Image) :
    StoragePermissionListener(activity, { LifecycleScopes.shareImage(activity, image, ShareCallback(activity)) })

/** Opens the share chooser with the image's Uri. */
class ShareCallback(private val activity: Activity) : (Uri) -> Unit {
    // FLAG_GRANT_READ_URI_PERMISSION on the send intent lets whichever app is chosen read the
    // content Uri, which FileProvider otherwise keeps private.
    override fun invoke(uri: Uri) = activity.startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), "Share"
        )
    )
}
