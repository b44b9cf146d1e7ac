/*
 * Shows one wallpaper at full size: the Image passed under image is loaded by its HD url into an
 * ImageView that is the whole content view.
 */
package peranti.lunak.wallpaper.presentation.screen.fullscreen

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import share.core.helper.load
import share.core.model.Image

class FullScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ImageView(this).apply { load((intent.getSerializableExtra("image") as Image).hdUrl()) })
    }
}
