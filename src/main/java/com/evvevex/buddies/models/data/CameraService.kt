/*
 * Stores camera output for the activity in one directory picked at construction. Videos get a file
 * there, and JPEG pictures there form a numbered set of up to six slots. getPictureSaveList reads
 * the set, saveImage adds to it through getPictureName, and deleteImage rebuilds it so the
 * numbering restarts at picture1. saveImageInGallery writes a separate copy to the shared Pictures
 * collection: through MediaStore on API 29 and later, or as a direct file before that.
 */
package com.evvevex.buddies.models.data

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.camera.video.FileOutputOptions
import com.evvevex.buddies.R
import com.evvevex.buddies.utils.extension.toBitmap
import com.evvevex.buddies.utils.getCurrentDate
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream

class CameraService {

    /**
     * Set once in the constructor and never reassigned, so the !! uses below rely on construction
     * having run.
     */
    private var outputDirectory: File? = null

    private val parentActivity: Activity

    constructor(
        parentActivity: Activity
    ){
        this.parentActivity = parentActivity
        outputDirectory = getOutputDirectory()
    }

    /**
     * Prefers an app-named folder in the first external media directory, created if needed. If
     * there is none, or it still does not exist after mkdirs, it falls back to the internal
     * filesDir.
     */
    private fun getOutputDirectory(): File {
        val mediaDir = parentActivity.externalMediaDirs?.firstOrNull()?.let {
            File(it, parentActivity.getString(R.string.app_name)).apply { mkdirs() } }
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else parentActivity.filesDir
    }

    fun getFileOutputOptions(): FileOutputOptions {

        val file = File(outputDirectory, getCurrentDate().toString() + ".mp4")

        val outputOption = FileOutputOptions.Builder(file).build()

        return outputOption
    }


    fun getPictureSaveList(): MutableList<File>{
        val pictureList: MutableList<File> = mutableListOf()
        // A null listing is treated as empty. The filter keeps any name containing .jpg, not only
        // names ending with it.
        for (pic in File(outputDirectory!!.absolutePath).listFiles() ?: emptyArray()){
            if (pic.name.contains(".jpg")){
                pictureList.add(pic)
            }
        }

        if (pictureList.size > 1){
            // Sorts by File's pathname ordering, so picture1.jpg comes before picture2.jpg.
            pictureList.sortBy {
                it
            }
        }

        return pictureList
    }

    @Throws(FileNotFoundException::class)
    fun saveImageInGallery(bitmap: Bitmap) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        saveImageInQ(bitmap)
    } else {
        saveTheImageLegacyStyle(bitmap)
    }

    fun saveImage(imageToSave: Bitmap){
        // Any file already under the chosen name is deleted first, so picture1 is replaced when
        // all six slots are taken. Write errors are only printed.
        val file = File(outputDirectory, getPictureName() + ".jpg")
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveImage(imageToSave: Bitmap, pictureName: String){
        val file = File(outputDirectory, pictureName + ".jpg")
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun deleteImage(position: Int){
        // Example: with picture1, picture2 and picture3, position 1 deletes picture2. The other
        // two are decoded to bitmaps, the directory's JPEGs are cleared, and saveImage writes them
        // back as picture1 and picture2. The position must be within the current list size.
        getPictureSaveList()[position].delete()

        val pictures: MutableList<Bitmap> = mutableListOf()
        getPictureSaveList().forEach {
            pictures.add(it.absolutePath.toBitmap())
        }

        deleteAllImage()

        pictures.forEach {
            saveImage(it)
        }
    }

    fun deleteAllImage(){
        // JPEGs whose name contains save are kept.
        File(outputDirectory!!.absolutePath).listFiles()!!.forEach {
            if (it.name.contains(".jpg")){
                if (!it.name.contains("save")) {
                    it.delete()
                }
            }
        }
    }

    /**
     * Returns the first of picture1 to picture6 whose .jpg is missing. For example, it returns
     * picture3 when only picture1.jpg and picture2.jpg exist. When all six exist, it returns
     * picture1.
     */
    private fun getPictureName(): String{
        val pictureNames = mutableListOf<String>()
        getPictureSaveList().forEach {
            pictureNames.add(it.name)
        }
        if (pictureNames.size == 0){
         return "picture1"
        }
        if (!pictureNames.contains("picture1.jpg")){
            return "picture1"
        }
        if (!pictureNames.contains("picture2.jpg")){
            return "picture2"
        }
        if (!pictureNames.contains("picture3.jpg")){
            return "picture3"
        }
        if (!pictureNames.contains("picture4.jpg")){
            return "picture4"
        }
        if (!pictureNames.contains("picture5.jpg")){
            return "picture5"
        }
        if (!pictureNames.contains("picture6.jpg")){
            return "picture6"
        }
        return "picture1"
    }

    /**
     * saving the image to Gallery in legacy(minimal) style (before api level 29).
     */
    @Throws(FileNotFoundException::class)
    private fun saveTheImageLegacyStyle(bitmap: Bitmap) {
        // Writes a timestamped JPEG at full quality into the public Pictures directory. use closes
        // the stream even if compress throws.
        val filename = "IMG_${System.currentTimeMillis()}.jpg"
        val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File(imagesDir,filename)
        image.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,it)
        }
    }

    /**
     * saving the image for Android Q (api level 29) or higher.
     */
    @Throws(FileNotFoundException::class)
    private fun saveImageInQ(bitmap: Bitmap){
        val filename = "IMG_${System.currentTimeMillis()}.jpg"
        var fos : OutputStream? = null
        var imageUri: Uri? = null
        val imagesCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            // IS_PENDING 1 keeps the new entry hidden from other apps while its bytes are written.
            // It is reset to 0 below, after the stream is closed.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        parentActivity.application?.contentResolver?.also { resolver ->
            imageUri = resolver.insert(imagesCollection,contentValues)
            fos = imageUri?.let {resolver.openOutputStream(it)}
            fos?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,it)
            }
        }

        // Clears the insert values so the update changes only IS_PENDING, which publishes the
        // image.
        contentValues.clear()
        contentValues.put(MediaStore.Images.Media.IS_PENDING,0)
        parentActivity.contentResolver?.update(imageUri!!,contentValues,null,null)

    }
}
