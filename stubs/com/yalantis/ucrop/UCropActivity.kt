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
    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        val k = "com.yalantis.ucrop."
        val e = intent.extras ?: Bundle()
        Thread {
            val o = try {
                val i = e.getParcelable<Uri>(k + "InputUri")!!
                val o = e.getParcelable<Uri>(k + "OutputUri")!!
                val r = e.getParcelableArrayList<AspectRatio>(k + "AspectRatioOptions")?.getOrNull(e.getInt(k + "AspectRatioSelectedByDefault"))
                val s = if (i.scheme!!.startsWith("http")) URL(i.toString()).openStream() else contentResolver.openInputStream(i)!!
                val m = s.use { BitmapFactory.decodeStream(it) }!!
                var w = m.width
                var h = m.height
                if (r != null && r.x > 0 && r.y > 0) if (w * r.y > h * r.x) w = (h * r.x / r.y).toInt() else h = (w * r.y / r.x).toInt()
                File(o.path!!).outputStream().use { Bitmap.createBitmap(m, (m.width - w) / 2, (m.height - h) / 2, w, h).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                o
            } catch (x: Exception) { null }
            runOnUiThread { setResult(if (o == null) RESULT_CANCELED else RESULT_OK, Intent().putExtra(k + "OutputUri", o)); finish() }
        }.start()
    }
}
