/*
 * Bitmap helpers for the app's picture flow: reading pictures from content URIs with EXIF
 * orientation correction, scaling so the longer side fits a limit, mirroring, center-cropping,
 * JPEG encoding, gallery saving, CameraX frame conversion, listing saved files and HTTP fetching.
 * getCompressPicture chains the orientation fix, then the resize, then encoding.
 * saveImageInGallery chooses the MediaStore path on Android Q and later and a direct file write on
 * earlier versions. The functions keep no state of their own beyond the files and media rows they
 * create.
 */
package com.evvevex.buddies.utils

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.camera.core.ImageProxy
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import com.evvevex.buddies.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Scales the longer side down to maxLength and keeps the aspect ratio. For example, 4000x3000 with
 * maxLength 1000 takes the width branch: the ratio is 0.75, so the result is 1000x750. A square
 * image takes the height branch. Any exception returns the source unscaled.
 */
fun resizeBitmap(source: Bitmap, maxLength: Int): Bitmap {
    val resizedHeight: Int
    val resizedWidth: Int
    return try {
        // resize on the basis of height
        if (source.height >= source.width) {
            if (source.height <= maxLength) { // if image height already smaller than the required height
                return source
            }

            val aspectRatio: Double = source.width.toDouble() / source.height.toDouble()
            resizedHeight = maxLength
            resizedWidth = (maxLength * aspectRatio).toInt()
        } else {
            if (source.width <= maxLength) { // if image width already smaller than the required width
                return source
            }

            val aspectRatio: Double = source.height.toDouble() / source.width.toDouble()
            resizedHeight = (maxLength * aspectRatio).toInt()
            resizedWidth = maxLength
        }
        // Passing filter false uses nearest-neighbour sampling.
        Bitmap.createScaledBitmap(source, resizedWidth, resizedHeight, false)
    } catch (e: Exception) {
        source
    }
}

/**
 * For 90 or 270 degrees the returned bitmap has its width and height swapped.
 */
fun Bitmap.rotateImage(angle: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle)
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Reads the EXIF orientation from a stream opened on the URI, decodes the full picture through
 * MediaStore and rotates it by the matching angle. Mirrored, undefined and other orientation
 * values return the picture as decoded.
 */
fun getImageRotationAndRotate(pictureUri: Uri?, activity: FragmentActivity?): Bitmap {
    val ei: ExifInterface =
        activity?.contentResolver?.openInputStream(pictureUri!!)?.let { ExifInterface(it) }!!
    val orientation: Int = ei.getAttributeInt(
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.ORIENTATION_UNDEFINED
    )

    val rotatedBitmap =
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 ->
                MediaStore.Images.Media.getBitmap(
                    activity!!.contentResolver,
                    pictureUri
                ).rotateImage(
                    90f
                )
            ExifInterface.ORIENTATION_ROTATE_180 ->
                MediaStore.Images.Media.getBitmap(
                    activity!!.contentResolver,
                    pictureUri
                ).rotateImage(
                    180f
                )
            ExifInterface.ORIENTATION_ROTATE_270 ->
                MediaStore.Images.Media.getBitmap(
                    activity!!.contentResolver,
                    pictureUri
                ).rotateImage(
                    270f
                )
            else ->
                MediaStore.Images.Media.getBitmap(activity!!.contentResolver, pictureUri)
        }

    return rotatedBitmap!!
}

@Throws(IOException::class)
fun getBitmapFromUri(pictureUri: Uri?, activity: FragmentActivity?): Bitmap =
    MediaStore.Images.Media.getBitmap(activity?.contentResolver, pictureUri)

/**
 * Returns the orientation-corrected picture, its longer side at most maxLength, as JPEG bytes at
 * quality 100.
 */
fun getCompressPicture(uri: Uri?, activity: FragmentActivity?, maxLength: Int): ByteArray {
    val resizedPicture = resizeBitmap(getImageRotationAndRotate(uri, activity), maxLength)

    val baos = ByteArrayOutputStream()
    resizedPicture.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    return baos.toByteArray()
}

@Throws(FileNotFoundException::class)
fun saveImageInGallery(bitmap: Bitmap, activity: FragmentActivity?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        saveImageInQ(bitmap, activity)
    } else {
        saveTheImageLegacyStyle(bitmap)
    }
}

@Throws(FileNotFoundException::class)
fun saveImageInQ(bitmap: Bitmap, activity: FragmentActivity?) {
    val filename = "IMG_${System.currentTimeMillis()}.jpg"
    var fos: OutputStream? = null
    var imageUri: Uri? = null
    val contentValues = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
        put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written. The
        // later update sets it to 0 to publish the entry.
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }

    val resolver = activity?.application?.contentResolver
    resolver?.also { resolver ->
        imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        fos = imageUri?.let { resolver.openOutputStream(it) }
    }

    fos?.use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
    }

    // Clearing first means the update changes only the pending flag and leaves the name, type and
    // path as inserted.
    contentValues.clear()
    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
    activity?.contentResolver?.update(imageUri!!, contentValues, null, null)
}

@Throws(FileNotFoundException::class)
fun saveTheImageLegacyStyle(bitmap: Bitmap) {

    val filename = "IMG_${System.currentTimeMillis()}.jpg"
    // On versions before Q, writes directly into the public Pictures directory, with the file
    // named from the current time in milliseconds.
    val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    val image = File(imagesDir, filename)

    val fos: OutputStream = FileOutputStream(image)
    fos.use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
    }
}

fun ImageProxy.toBitmap(): Bitmap {
    // Decodes the first plane as compressed image bytes, which yields a picture when that plane
    // holds an encoded format such as JPEG.
    val buffer = this.image!!.planes[0].buffer
    val bytes = ByteArray(buffer.remaining())
    // get copies the remaining bytes and advances the buffer's position.
    buffer.get(bytes)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

fun horizontalFlip(bitmap: Bitmap): Bitmap = with(bitmap) {
    val w = this.width.toFloat() / 2
    val h = this.height.toFloat() / 2

    val matrix = Matrix()
    // A scale of -1 around the centre mirrors left to right while keeping the image in the same
    // bounds.
    matrix.postScale(-1F, 1F, w, h)
    return Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, true)
}

fun crop(bitmap: Bitmap, newHeight: Int, newWidth: Int): Bitmap = with(bitmap) {
    // Calculate scale factor to preserve aspect ratio
    val widthRatio: Float = newWidth / width.toFloat()
    val heightRatio: Float = newHeight / height.toFloat()
    // Taking the larger ratio makes the scaled image cover the whole target. For example, a
    // 400x200 source with a 100x100 target gives ratios of 0.25 and 0.5, so the scaled size is
    // 200x100 and left is -50. That trims 50 pixels from each side.
    val scale: Float = Math.max(widthRatio, heightRatio)

    // Determine new width and height of the scaled image
    val scaledWidth: Float = scale * width
    val scaledHeight: Float = scale * height

    // The centered rectangle we will draw our image on
    val left = (newWidth - scaledWidth) / 2
    val top = (newHeight - scaledHeight) / 2
    val targetRect = RectF(
        left,
        top,
        scaledWidth + left,
        scaledHeight + top
    )

    // Create an empty Bitmap which will contain our scaled image
    val scaledBitmap = Bitmap.createBitmap(
        newWidth,
        newHeight,
        config
    )

    // Create a canvas to draw on the empty bitmap
    val canvas = Canvas(scaledBitmap)

    // Draw our image on our target rectangle on our canvas
    canvas.drawBitmap(this, null, targetRect, null)

    // Return the scaled bitmap
    return scaledBitmap
}

/**
 * Returns the absolute paths of files whose names contain ".jpg" but not "save", from an app-named
 * folder in the first external media directory, or from filesDir when there is none. A missing
 * directory makes listFiles return null, which orEmpty turns into an empty list.
 */
fun Activity.getPictureSaveList(): MutableList<String> {
    val savedList: MutableList<String> = mutableListOf()

    val path = if (this.externalMediaDirs?.firstOrNull() != null) {
        "${this.externalMediaDirs?.firstOrNull()?.absolutePath}/${this.resources.getString(R.string.app_name)}"
    } else {
        this.filesDir!!.absolutePath
    }
    val directory = File(path)

    for (file in directory.listFiles().orEmpty()) {
        if (file.name.contains(".jpg")) {
            if (!file.name.contains("save")) {
                savedList.add(file.absolutePath)
            }
        }
    }
    return savedList
}

/**
 * Opens a blocking HTTP connection, so it must run off the main thread. It returns null on any
 * IOException, which includes a malformed URL, and also returns null when BitmapFactory cannot
 * decode the stream.
 */
fun getBitmapFromURL(src: String): Bitmap? {
    return try {
        val url = URL(src)
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        val input = connection.inputStream
        BitmapFactory.decodeStream(input)
    } catch (e: IOException) {
        null
    }
}
