/*
 * Uploads pictures, each with an optional video, to Firebase storage and Firestore, and keeps a
 * local copy until they are done. Every new picture is first written to Room through
 * PictureUploadViewModel and saved as a JPEG in the app's DCIM folder. It then goes through a
 * chain of success listeners: storage upload, content record, weekly buddyRecap reference,
 * myContent entry and friend notification, ending in finishUpload. finishUpload deletes the local
 * copies, advances the progress counter shown on BuddyRecapFragment and checks Room for anything
 * left, which checkWaitingUpload retries by rebuilding each Picture from its row and files. Room
 * reads go through LiveData observed on CameraFragment's view lifecycle, so they need its view to
 * exist.
 */
package com.evvevex.buddies.utils.service

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.daasuu.mp4compose.composer.Mp4Composer
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.getMainActivityInstance
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureReference
import com.evvevex.buddies.models.firebase.getNewReveals
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.models.firebase.insertPictureInContent
import com.evvevex.buddies.models.firebase.insertPictureInStorage
import com.evvevex.buddies.models.firebase.insertVideoInStorage
import com.evvevex.buddies.models.firebase.notifyPublicationToFriend
import com.evvevex.buddies.room.model.PictureUpload
import com.evvevex.buddies.room.model.PictureUploadViewModel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.getDateWithMillisDate
import com.evvevex.buddies.utils.getNextBuddyRecapSunday
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.extension.toByteArray
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.utils.TimerHelper
import java.io.File
import java.io.FileOutputStream
import java.util.Date

var UPSInst : UploadService? = null

/**
 * The CameraFragment scopes the view model and owns the lifecycle that every Room observer uses.
 */
class UploadService(private val cameraFragment: CameraFragment) {
    var selectBitmapUri : Uri? = null
    var rotateBitmapUri : Uri? = null
    var maskBitmapUri : Uri? = null
    var filterBitmapUri : Uri? = null


    /**
     * True while an upload batch runs; checkWaitingUpload starts nothing until it is cleared.
     */
    var uploadInProgress = false
    /**
     * Size of the current batch; finishUpload compares it with pictureUploadedCounter to know when
     * the batch is complete.
     */
    var pictureWaitingCounter = 0
    var lastWaitingPictureId : String? = null
    var buddyRecapFragment: BuddyRecapFragment? = null
    /**
     * Uploads finished in the current batch; it is reset to 0 together with pictureWaitingCounter
     * once the two match.
     */
    private var pictureUploadedCounter = 0

    var vm : PictureUploadViewModel = ViewModelProvider(cameraFragment).get(
        PictureUploadViewModel::class.java
    )

    init {
        UPSInst = this
        updateLastWaitingPicture()
        // Entries already in Room are retried once setTimer(500) fires.
        setTimer(500) { checkWaitingUpload() }

    }

    fun getContentWaitingCount() : Int {
        var counter = 0
        getPictureInRoom(  completion = { items ->
            if (items != null && items.isNotEmpty()) {
                counter = items.size
            }
        })
        return counter
    }

    /**
     * Stores the picture in Room before any network step, so an upload that stops midway stays
     * queued for retry. completion runs before the network chain starts: at once for a plain
     * picture, or after Mp4Composer finishes for one with a video. A failed step ends the chain
     * without reaching finishUpload and leaves the Room row and files in place.
     */
    fun uploadPicture(picture: Picture, backCamera : Boolean, completion: () -> Unit) {
        uploadInProgress = true
        picture.visibility = "buddyRecap"
        insertPictureInRoom(picture)
        lastWaitingPictureId = picture.id
        pictureWaitingCounter++

        if (picture.bitmap != null && picture.id != null) {
            // The JPEG copy lets the retry path rebuild the bitmap if the upload stops.
            savePicture(picture.id!!, picture.bitmap!!)
        }

        if (picture.videoId != null) {
            // If transcoding fails or is cancelled, neither completion nor the upload runs.
            saveVideo(picture.id!!, backCamera) {
                completion()
                val video = getVideo(picture.videoId!!)
                if (picture.bitmap != null && picture.id != null && picture.videoId != null) {
                    insertPictureInStorage(
                        picture.bitmap!!.toByteArray(),
                        picture.id!!
                    ).addOnSuccessListener {
                        // The !! throws if getVideo found no matching file.
                        insertVideoInStorage(picture.videoId!!, video!!)
                            .addOnSuccessListener {
                                insertPictureInContent(picture)
                                    .addOnSuccessListener {
                                        insertPictureInMyContentAndSendNotif(picture) {
                                            finishUpload(picture)
                                        }
                                    }
                            }
                    }
                }
            }

        } else {
            completion()
            if (picture.bitmap != null && picture.id != null) {
                insertPictureInStorage(
                    picture.bitmap!!.toByteArray(),
                    picture.id!!
                ).addOnSuccessListener {
                    insertPictureInContent(picture)
                        .addOnSuccessListener {
                            insertPictureInMyContentAndSendNotif(picture) {
                                finishUpload(picture)
                            }
                        }
                }
            }
        }
    }

    /**
     * Retry path: the bitmap and video are read back from disk by id. Without a saved JPEG no
     * upload starts.
     */
    fun uploadPicture(picture: Picture) {
        uploadInProgress = true
        picture.bitmap = getPicture(picture.id!!)
        if (picture.videoId != null)
            picture.videoUri = getVideo(picture.videoId!!)
        if (picture.bitmap != null && picture.id != null) {
            insertPictureInStorage(
                picture.bitmap!!.toByteArray(),
                picture.id!!
            ).addOnSuccessListener {
                if (picture.videoId != null && picture.videoUri != null) {
                    insertVideoInStorage(picture.videoId!!, picture.videoUri!!)
                        .addOnSuccessListener {
                            insertPictureInContent(picture)
                                .addOnSuccessListener {
                                    insertPictureInMyContentAndSendNotif(picture) {
                                        finishUpload(picture)
                                    }
                                }
                        }
                } else {
                    insertPictureInContent(picture)
                        .addOnSuccessListener {
                            insertPictureInMyContentAndSendNotif(picture) {
                                finishUpload(picture)
                            }
                        }
                }
            }
        }

    }

    /**
     * Runs only when idle. Every Room row is rebuilt as a Picture, with sendDate turned back from
     * milliseconds, and all uploads start at once: with 3 rows, pictureWaitingCounter becomes 3
     * and three chains run in parallel.
     */
    private fun checkWaitingUpload() {
        if (!uploadInProgress) {
            getPictureInRoom(completion = { items ->
                if (items != null && items.isNotEmpty()) {
                    pictureWaitingCounter = items.size
                    items.forEach { upload ->
                        val pic = Picture(
                            id = upload.id,
                            sendDate = getDateWithMillisDate(
                                upload.sendDate,
                                "dd-MM-yyyy HH:mm:ss"
                            ),
                            senderUid = upload.senderUid,
                            videoId = upload.videoId,
                            pictureDescription = upload.pictureDescription,
                            visibility = upload.visibility
                        )
                        // The rebuilt Picture carries no bitmap; the single-argument uploadPicture
                        // loads it from disk.
                        uploadPicture(pic)
                    }

                }
            })
        }
    }

    internal fun finishUpload(picture: Picture) {
        // REVEAL_GET keeps the date id of the last reveal fetch, so getNewReveals runs at most
        // once for each date id.
        if (SharedPref.read(SharedPref.REVEAL_GET, "") != getDateId(getCurrentDate())) {
            SharedPref.write(SharedPref.REVEAL_GET, getDateId(getCurrentDate()))
            getNewReveals(currentUser(getMainActivityInstance()!!.applicationContext).uid!!)
        }
        // The local copies are removed only after the whole chain has succeeded.
        deletePictureInRoom(picture.id!!)
        deletePicture(picture.id!!)
        if (picture.videoId != null)
            deleteVideo(picture.videoId!!)
        updateLastWaitingPicture()
        // A counter already at 0 ends the batch at once with a "1/1" label.
        if (pictureWaitingCounter == 0) {
            getBRSInst()?.reloadData()
            uploadInProgress = false
            buddyRecapFragment?.binding?.uploadingViewCounter?.text = "1/1"
            setTimer(1000) {
                buddyRecapFragment?.binding?.uploadInProgressView?.visibility = View.GONE
            }
        } else {
            // With one new picture, pictureWaitingCounter is 1: this call makes
            // pictureUploadedCounter 1 and shows "1/1", and because the two are equal it resets
            // both and ends the batch. With 3 retried rows the label goes 1/3, 2/3, then 3/3.
            pictureUploadedCounter++
            buddyRecapFragment?.binding?.uploadingViewCounter?.text = "$pictureUploadedCounter/$pictureWaitingCounter"
            if (pictureUploadedCounter == pictureWaitingCounter) {
                getBRSInst()?.reloadData()
                uploadInProgress = false
                pictureWaitingCounter = 0
                pictureUploadedCounter = 0
                // The progress view is hidden in a setTimer(1000) callback, after the final count
                // has been set.
                setTimer(1000) {
                    buddyRecapFragment?.binding?.uploadInProgressView?.visibility = View.GONE
                }
            }
        }

        // getPictureInRoom passes null for an empty table, so only rows still left lead to
        // checkWaitingUpload, which starts nothing while uploadInProgress is still true.
        getPictureInRoom(completion = { items ->
            if (items != null) {
                checkWaitingUpload()
            }
        })
        if (TimerHelper().isBuddyRecap){
            // When TimerHelper reports isBuddyRecap and the recap was not yet marked as seen
            // today, the camera fragment fetches it.
            if (SharedPref.read(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, "") != getDateId(getCurrentDate())) {
                cameraFragment.getBuddyRecap()
            }
        }
    }

    /**
     * Keeps lastWaitingPictureId on the newest row by sendDate in milliseconds, or null when none
     * is left.
     */
    private fun updateLastWaitingPicture() {
        getPictureInRoom(completion = { items ->
            if (items != null) {
                if (items.isNotEmpty()) {
                    if (items.size > 1)
                        items.sortByDescending { it.sendDate }
                    lastWaitingPictureId = items[0].id
                } else {
                    lastWaitingPictureId = null
                }
            } else {
                lastWaitingPictureId = null
            }
        })

    }

    private fun errorHappened() {
        uploadInProgress = false
    }

    /**
     * Order matters: the weekly recap document must exist and hold the reference before myContent
     * is written, and friends are notified last. A picture without a sendDate gets the current
     * date, which then chooses the recap week.
     */
    internal fun insertPictureInMyContentAndSendNotif(picture: Picture, completion: () -> Unit) {
        val user = currentUser(getMainActivityInstance()!!.applicationContext)
        val pictureRef = PictureReference(
            picture.id, picture.sendDate, true,
            picture.visibility
        )

        if (picture.sendDate == null)
            picture.sendDate = getCurrentDate()
        insertPictureInBuddyRecap(user.uid!!, pictureRef, picture.sendDate!!){
            getProfilesCollection()
                .document(user.uid!!)
                .collection("myContent").document(pictureRef.id!!).set(pictureRef)
                .addOnSuccessListener {
                    notifyPublicationToFriend(user.uid!!).addOnSuccessListener {
                        completion()
                    }
                }
        }
    }

    /**
     * Writes the reference at buddyRecap/<date id of
     * getNextBuddyRecapSunday(pictureDate)>/pictureRef/<picture id>.
     */
    private fun insertPictureInBuddyRecap(
        uid: String,
        pictureRef: PictureReference,
        pictureDate: Date,
        completion: () -> Unit
    ) {

        checkBuddyRecapExist(uid, pictureDate) {
            getProfilesCollection()
                .document(uid)
                .collection("buddyRecap")
                .document(getDateId(getNextBuddyRecapSunday(pictureDate)))
                .collection("pictureRef").document(pictureRef.id!!).set(pictureRef)
                .addOnSuccessListener {
                    completion()
                }
        }

    }

    private fun checkBuddyRecapExist(
        uid: String,
        pictureDate: Date, completion: () -> Unit
    ) {
        // A recap document with no data is first created with its id and date. If the read or that
        // write fails, completion never runs.
        getProfilesCollection()
            .document(uid)
            .collection("buddyRecap")
            .document(getDateId(getNextBuddyRecapSunday(pictureDate))).get().addOnSuccessListener {
                if (it.data == null) {
                    getProfilesCollection()
                        .document(uid)
                        .collection("buddyRecap")
                        .document(getDateId(getNextBuddyRecapSunday(pictureDate)))
                        .set(
                            BuddyRecap(
                                getDateId(getNextBuddyRecapSunday(pictureDate)),
                                getNextBuddyRecapSunday(pictureDate)
                            )
                        ).addOnSuccessListener {
                            completion()
                        }
                } else {
                    completion()
                }
            }
    }


    //ROOM METHODS
    fun insertPictureInRoom(picture: Picture) {
        // id, sendDate and senderUid must be set; sendDate is stored as epoch milliseconds.
        vm.insert(PictureUpload(picture.id!!, picture.sendDate!!.time, picture.senderUid!!, picture.videoId, picture.pictureDescription, picture.visibility))
    }

    // Delivers only the first emission, then stops observing
    fun getPictureInRoom(completion: (upload: MutableList<PictureUpload>?) -> Unit) {
        // With no view there is no viewLifecycleOwner to observe with, so completion is never
        // called. An empty table is reported as null.
        if (cameraFragment.view != null) {
            vm.getAllPictureUpload().observe(cameraFragment.viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    completion(it.toMutableList())
                } else {
                    completion(null)
                }
                vm.getAllPictureUpload().removeObservers(cameraFragment.viewLifecycleOwner)
            }
        }
    }

    fun deletePictureInRoom(id: String) {
        vm.delete(id)
    }

    fun getPictureInRoom(id : String, completion: (upload: PictureUpload?) -> Unit) {
        // Unlike the list version, this observer stays in place, so completion runs again on every
        // change until the view is destroyed.
        vm.get(id)?.observe(cameraFragment.viewLifecycleOwner){
            completion(it)
        }
    }

    //MEDIA INTERNAL SAVING
    fun savePicture(id: String, bitmap: Bitmap) {
        // Media files live in a folder named after app_name inside the app's external DCIM
        // directory; mkdir creates only that last level.
        val dir = File(getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name))

        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name), "$id.jpg")
        // Writes <id>.jpg at JPEG quality 100 and replaces any file of that name.
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
    }

    fun saveVideo(
        id: String,
        backCamera: Boolean,
        completion: () -> Unit
    ) {
        val dir = File(getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name))

        if (!dir.exists()) {
            dir.mkdir()
        }

        // Transcodes the fixed video.mp4 in that folder into video_<picture id>.mp4 at 480×854,
        // mirrored when the front camera took it.
        val recordedVideo = File(getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
            Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name) + "/video.mp4")

        Mp4Composer(recordedVideo.path, getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
            Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name) + "/video_$id.mp4")
            .size(480, 854)
            .flipHorizontal(!backCamera)
            .listener(object : Mp4Composer.Listener {
                override fun onProgress(progress: Double) {
                }

                override fun onCurrentWrittenVideoTime(timeUs: Long) {
                }

                override fun onCompleted() {
                    completion()
                }

                override fun onCanceled() {

                }

                override fun onFailed(exception: Exception) {
                }
            })
            .start()

    }

    fun getPicture(id: String) : Bitmap? {
        val files = File(
            getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name)).listFiles()
        var bitmap : Bitmap? = null
        // listFiles gives null when the folder is missing, and the result is then null; otherwise
        // the file named <id>.jpg is decoded.
        files?.forEach {
            if (it.name == "$id.jpg") {
                bitmap = BitmapFactory.decodeFile(it.path)
            }
        }
        return bitmap
    }

    fun getVideo(id: String) : Uri? {
        val files = File(
            getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name)).listFiles()
        var video : Uri? = null
        // Returns a file URI for <id>.mp4, or null when no such file exists.
        files?.forEach {
            if (it.name == "$id.mp4") {
                video = Uri.fromFile(it)
            }
        }
        return video
    }

    fun deletePicture(id: String) {
        val files = File(
            getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name)).listFiles()
        var picture : File? = null
        files?.forEach {
            if (it.name == "$id.jpg") {
                picture = it
            }
        }
        // Nothing happens when no file matches.
        if (picture != null) {
            picture!!.delete()
        }
    }

    fun deleteVideo(id: String) {
        val files = File(
            getMainActivityInstance()!!.applicationContext.getExternalFilesDir(
                Environment.DIRECTORY_DCIM).toString() + File.separator + (getMainActivityInstance()!!.applicationContext).getString(R.string.app_name)).listFiles()
        var video : File? = null
        files?.forEach {
            if (it.name == "$id.mp4") {
                video = it
            }
        }
        if (video != null) {
            video!!.delete()
        }
    }
}
