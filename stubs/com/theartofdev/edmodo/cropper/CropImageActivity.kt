// Stands in for the image cropper's CropImageActivity (com.theartofdev.edmodo.cropper). It shows no crop
// window: it crops the source image at once as the window first lies (EXIF rotation applied; with a fixed
// aspect ratio, the largest centred rectangle of that ratio, else the whole image), writes the result as a
// JPEG to the cache dir and finishes with RESULT_OK and its file uri, or with
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException

class CropImageActivity : Activity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val source = intent.getParcelableExtra<Uri>(CropImage.EXTRA_SOURCE) ?: throw IllegalArgumentException("No image to crop")
            var bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Failed to load sampled bitmap: $source")
            val degrees = runCatching { contentResolver.openInputStream(source)?.use { ExifInterface(it).rotationDegrees } }.getOrNull() ?: 0
            if (degrees != 0) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
            if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
                val ax = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1).toDouble()
                val ay = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1).toDouble()
                val w = minOf(bitmap.width.toDouble(), bitmap.height * ax / ay).toInt().coerceAtLeast(1)
                val h = minOf(bitmap.height.toDouble(), bitmap.width * ay / ax).toInt().coerceAtLeast(1)
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
            }
            val output = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            output.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(output)))
        } catch (e: Exception) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.EXTRA_ERROR, e))
        }
        finish()
    }
}
