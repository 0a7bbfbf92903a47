/*
 * Wraps Firebase Storage access for videos, event pictures and profile pictures, each kept under
 * its own folder path keyed by an id. Three upload helpers return their UploadTask for the caller
 * to observe, and uploadProfilePicture reports through a callback. The readers report through
 * completion callbacks, several of them passing null when the storage task fails. The
 * Picture-based loaders fill videoUri and pictureUri or bitmap on the given Picture in place and
 * then hand back that same object. downloadVideoOnDevice copies a stored video through a temp file
 * into the public Movies folder and registers it with the media scanner.
 */
package com.evvevex.buddies.models.firebase

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.google.firebase.storage.ktx.storage
import com.evvevex.buddies.R
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.toast
import java.io.File

/**
 * This is the root reference of the default bucket, and every reader below builds its path from it
 * with child().
 */
fun getStorageRef(): StorageReference =
    Firebase.storage.reference

fun insertVideoInStorage(videoId: String, videoUri: Uri): UploadTask =
    FirebaseStorage.getInstance().reference.child("video/${videoId}").putFile(videoUri)

fun insertPictureInStorage(data: ByteArray, pictureId: String): UploadTask =
    FirebaseStorage.getInstance().reference.child("picture-in-evend/${pictureId}").putBytes(data)

fun storageInsertProfilePicture(uid: String?, data: ByteArray?): UploadTask =
    FirebaseStorage.getInstance().reference.child("user-profil-picture/${uid}").putBytes(data!!)

/**
 * Completion gets true only when putBytes succeeds, on either branch.
 */
fun uploadProfilePicture(uid: String, data: ByteArray?, completion: (Boolean) -> Unit) {
    val storageRef = FirebaseStorage.getInstance().reference.child("user-profil-picture/${uid}")
    // The previous picture is removed first; the upload runs whether or not the delete succeeded
    storageRef.delete()
        .addOnSuccessListener {
            storageRef.putBytes(data!!)
                .addOnSuccessListener {
                    completion(true)
                }.addOnFailureListener {
                    completion(false)
                }
        }.addOnFailureListener {
            storageRef.putBytes(data!!)
                .addOnSuccessListener {
                    completion(true)
                }.addOnFailureListener {
                    completion(false)
                }
        }
}

fun getContentPictureBitmap(picture: Picture, completion: (Picture) -> Unit) {
    // The video lookup and the bitmap download run independently, and completion is tied only to
    // the bitmap; a picture id of abc looks for video/video_abc.
    getVideoUrl("video_${picture.id}") {
        if (it != null) {
            picture.videoUri = it
        }
    }
    // getBytes caps the download at 5242880 bytes (5 MiB), and a larger object fails the task;
    // completion runs only when the bytes arrive.
    getStorageRef().child("picture-in-evend/${picture.id}").getBytes(5242880L).addOnSuccessListener {
        picture.bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
        completion(picture)
    }
}

fun getContentPictureUrl(picture: Picture, completion: (Picture?) -> Unit) {
    // The picture URL is asked once the video lookup has answered, so completion sees videoUri
    // set.
    getVideoUrl("video_${picture.id}") {
        if (it != null) {
            picture.videoUri = it
        }

        val ref = getStorageRef().child("picture-in-evend/${picture.id}").downloadUrl
        ref.addOnSuccessListener {
            picture.pictureUri = it
            completion(picture)
        }.addOnFailureListener {
            // A failure to get the picture URL yields null even if videoUri was already set on the
            // picture.
            completion(null)
        }
    }
}

fun getContentPictureBitmap(pictureId: String, completion: (Bitmap) -> Unit) {
    // Tries the resized version first, then falls back to the original picture
    getStorageRef().child("picture-in-evend/${pictureId}_1000x1000").getBytes(5242880L).addOnSuccessListener {
        completion(BitmapFactory.decodeByteArray(it, 0, it.size))
    }.addOnFailureListener {
        getStorageRef().child("picture-in-evend/${pictureId}").getBytes(5242880L).addOnSuccessListener {
            completion(BitmapFactory.decodeByteArray(it, 0, it.size))
        }
    }

}

/**
 * Passes null on any failure, for example when no object exists at the path.
 */
fun getVideoUrl(videoId : String, completion: (Uri?) -> Unit) {
    getStorageRef().child("video/${videoId}").downloadUrl.addOnSuccessListener {
        completion(it)
    }.addOnFailureListener {
        completion(null)
    }
}

fun getProfilePicture(uid : String, completion: (Uri?) -> Unit) {
    getStorageRef().child("user-profil-picture/${uid}").downloadUrl.addOnSuccessListener {
        completion(it)
    }.addOnFailureListener {
        completion(null)
    }
}

fun getBitmapProfilePicture(uid: String, completion: (Bitmap?) -> Unit) {
    getStorageRef().child("user-profil-picture/${uid}").getBytes(5242880L).addOnSuccessListener {
        completion(BitmapFactory.decodeByteArray(it, 0, it.size))
    }.addOnFailureListener {
        completion(null)
    }
}

fun storageGetPictureUrl(uid: String?): Task<Uri> =
    getStorageRef().child("user-profil-picture/${uid}").downloadUrl

fun downloadVideoOnDevice(videoId: String, activity: FragmentActivity) {
    val videoTempFile = File.createTempFile("images", "jpg")
    // The video is first downloaded to a temp file, and it is copied into the public folder only
    // after that download succeeds.
    getStorageRef().child("video/${videoId}").getFile(videoTempFile).addOnSuccessListener {
        val inStream = videoTempFile.inputStream()
        val path = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + "/${activity.getString(R.string.app_name)}")

        // mkdir creates only the last path segment, so the Movies directory itself must already
        // exist.
        if (!path.exists())
            path.mkdir()

        val videoFile = File(path, "${getCurrentDate().time}.mp4")
        val outStream = videoFile.outputStream()
        // use closes both streams even when copyTo throws.
        inStream.use { input -> outStream.use { input.copyTo(it) } }
        videoTempFile.delete()
        // Scanning registers the new file with the media store so gallery apps can list it.
        MediaScannerConnection.scanFile(activity, arrayOf(videoFile.path), null, null)
        toast(activity, activity.resources.getString(R.string.video_save))
        sendTag("Content_SaveContent")
    }
}
