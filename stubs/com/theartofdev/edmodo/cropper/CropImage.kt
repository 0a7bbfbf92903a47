// Stands in for the image cropper's CropImage (com.theartofdev.edmodo.cropper): CropImage.activity(uri)
// builds the request that starts CropImageActivity for CROP_IMAGE_ACTIVITY_REQUEST_CODE, and
// getActivityResult(data) reads the cropped image's uri (or the error) from the activity's result.
// The crop window's drawing options (guidelines, shape, border, auto-zoom) are accepted; only the fixed
// aspect ratio (1:1 by default) changes the crop, and an oval crop is saved as its bounding square.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    internal const val EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO"
    internal const val EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X"
    internal const val EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y"
    internal const val EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI"
    internal const val EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR"

    @JvmStatic
    fun activity(uri: Uri?) = ActivityBuilder(uri)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getActivityResult(data: Intent?) =
        ActivityResult(data?.getParcelableExtra(EXTRA_RESULT_URI), data?.getSerializableExtra(EXTRA_ERROR) as? Exception)

    class ActivityResult(val uri: Uri?, val error: Exception?) {
        val isSuccessful get() = error == null
    }

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var fixAspectRatio = false

        fun setGuidelines(guidelines: CropImageView.Guidelines) = this
        fun setCropShape(cropShape: CropImageView.CropShape) = this
        fun setFixAspectRatio(fixAspectRatio: Boolean) = apply { this.fixAspectRatio = fixAspectRatio }
        fun setBorderLineColor(borderLineColor: Int) = this
        fun setAutoZoomEnabled(autoZoomEnabled: Boolean) = this
        fun setBorderLineThickness(borderLineThickness: Float) = this
        fun setBorderCornerThickness(borderCornerThickness: Float) = this

        fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java)
            .putExtra(EXTRA_SOURCE, source)
            .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
            .putExtra(EXTRA_ASPECT_X, 1)
            .putExtra(EXTRA_ASPECT_Y, 1)

        @Suppress("DEPRECATION")
        fun start(context: Context, fragment: Fragment) =
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }
}
