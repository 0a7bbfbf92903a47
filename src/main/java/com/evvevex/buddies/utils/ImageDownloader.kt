/*
 * Downloads a picture from Firebase Storage under the "picture-in-evend" folder into a temporary
 * file, then copies it into the device's shared image collection through MediaStore. Control
 * passes from the public download method to the download's success listener, which calls the
 * private gallery writer, which decodes the file with the readBitmap extension. Failures at each
 * stage are printed rather than rethrown, so callers get neither a result nor an error.
 */
package com.evvevex.buddies.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

class ImageDownloader(private val context: Context) {

    fun downloadAndSaveImageFromFirebaseStorage(pictureId: String) {
        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        val picsRef = storageRef.child("picture-in-evend/$pictureId")
        try {
            val localFile = File.createTempFile("image", "jpg")
            // getFile runs asynchronously, so this method returns before the file is written, and
            // the gallery write happens only from the success listener.
            picsRef.getFile(localFile)
                .addOnSuccessListener {
                    saveImageToGallery(localFile)
                }.addOnFailureListener { exception ->
                    exception.printStackTrace()
                }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun saveImageToGallery(imageFile: File) {
        val contentResolver: ContentResolver = context.contentResolver
        try {
            val imageUri: Uri?
            val fileOutputStream: OutputStream?
            val values = ContentValues()
            values.put(
                MediaStore.MediaColumns.DISPLAY_NAME,
                "Image_" + System.currentTimeMillis().toString() + ".jpg"
            )
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // Places the new entry under the Pictures directory of shared storage.
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES
            )
            imageUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            // insert returns null when the provider cannot create the row, and nothing is written
            // in that case.
            if (imageUri == null) return
            fileOutputStream = contentResolver.openOutputStream(imageUri)
            if (fileOutputStream != null) {
                // use closes the stream after compress, even when compress throws.
                fileOutputStream.use {
                    val bitmap = imageFile.readBitmap()
                    // The decoded bitmap is re-encoded at quality 100 rather than the downloaded
                    // bytes being copied as they are.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                }
            }
            contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun File.readBitmap(): Bitmap {
        return FileInputStream(this).use { BitmapFactory.decodeStream(it) }
    }

}
