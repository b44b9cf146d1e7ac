// Stand-in for uCrop's crop screen: center-crops InputUri to the chosen ratio, writes a JPEG to OutputUri.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import com.yalantis.ucrop.model.AspectRatio
import java.io.File
import java.net.URL

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefix = "com.yalantis.ucrop."
        val extras = intent.extras ?: Bundle()
        // Crops at once with no user input, whereas uCrop's screen lets the user choose the crop.
        Thread {
            val output = try {
                val input = extras.getParcelable<Uri>(prefix + "InputUri")!!
                val destination = extras.getParcelable<Uri>(prefix + "OutputUri")!!
                val ratio = extras.getParcelableArrayList<AspectRatio>(prefix + "AspectRatioOptions")?.getOrNull(extras.getInt(prefix + "AspectRatioSelectedByDefault"))
                val stream = if (input.scheme!!.startsWith("http")) URL(input.toString()).openStream() else contentResolver.openInputStream(input)!!
                val bitmap = stream.use { BitmapFactory.decodeStream(it) }!!
                var width = bitmap.width
                var height = bitmap.height
                if (ratio != null && ratio.x > 0 && ratio.y > 0) {
                    if (width * ratio.y > height * ratio.x) width = (height * ratio.x / ratio.y).toInt() else height = (width * ratio.y / ratio.x).toInt()
                }
                File(destination.path!!).outputStream().use {
                    Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height).compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
                destination
            } catch (e: Exception) { null }
            // Failure gives RESULT_CANCELED and no error extra, whereas uCrop returns
            // UCrop.RESULT_ERROR with the error.
            runOnUiThread { setResult(if (output == null) RESULT_CANCELED else RESULT_OK, Intent().putExtra(prefix + "OutputUri", output)); finish() }
        }.start()
    }
}
