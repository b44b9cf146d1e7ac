package com.bumptech.glide.manager

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.net.URLConnection
import kotlinx.coroutines.launch
import media.LifecycleScopes
import share.core.model.Image

object g_2 {
    /** Downloads the HD image into the gallery's pictures, then tells the user. */
    fun e(context: Context, activity: AppCompatActivity, image: Image) {
        val name = Uri.parse(image.hdUrl()).lastPathSegment
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(name))
        }
        activity.lifecycleScope.launch {
            val saved = LifecycleScopes.fetch(image.hdUrl()) {
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)?.let(context.contentResolver::openOutputStream)
            }
            Toast.makeText(context, if (saved) "Saved to gallery: $name" else "Download failed", Toast.LENGTH_SHORT).show()
        }
    }
}
