package com.evvevex.buddies.support

import android.Manifest
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.activities.SplashScreenActivity
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.room.PictureUploadDatabase
import com.evvevex.buddies.room.model.PictureUpload
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.service.UPSInst
import com.evvevex.buddies.utils.subscribeOnBackground
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.time.Duration

/** Steps for the capture and upload tests: the camera home of a signed-in user, touches, the queue, bounded waits. */
object CaptureSteps {

    private val app get() = RuntimeEnvironment.getApplication()
    val uid: String get() = FirebaseAuth.getInstance().currentUser!!.uid

    /** A clean backend and a fresh Room queue (the database is a process-wide singleton). */
    fun reset() {
        World.reset()
        PictureUploadDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let { field ->
            (field.get(null) as PictureUploadDatabase?)?.close()
            field.set(null, null)
        }
    }

    /** Signs [name] in with camera and microphone granted and opens the camera home from the launcher activity. */
    fun cameraHome(name: String, before: () -> Unit = {}): CameraFragment {
        val uid = World.signInGoogle(name)
        World.connect(World.profile(uid, name.replaceFirstChar { it.uppercase() }, "Martin", name))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Today's Sunday recap counts as seen, so on Sunday afternoons too the camera stays on screen.
        SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))
        before()
        val splash = World.start(SplashScreenActivity::class.java)
        // As on a device, the activity's context has a display (the camera reads its rotation).
        System.setProperty("robolectric.createActivityContexts", "true")
        val main = try {
            World.start(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
        val camera = main.supportFragmentManager.fragments.first { it is CameraFragment } as CameraFragment
        waitUntil("the camera is bound") { camera.imageCapture?.camera != null }
        // As on a device, Room answers the upload queue's first read well before its resend check (at 500 ms).
        waitUntil("the upload queue is read", stepMillis = 0) { UPSInst!!.vm.getAllPictureUpload().value != null }
        return camera
    }

    fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    fun tap(view: View) {
        touch(view, MotionEvent.ACTION_DOWN)
        touch(view, MotionEvent.ACTION_UP)
    }

    /** Taps the shutter and waits for the publish controls. */
    fun capture(camera: CameraFragment) {
        tap(camera.binding.fragmentCameraTakePictureBtn)
        waitUntil("the publish controls show") { camera.binding.fragmentCameraCapturedImageBtn.visibility == View.VISIBLE }
    }

    /** Validates the shown capture and waits until its content document is written; returns it. */
    fun publish(camera: CameraFragment): Map<String, Any?> {
        val before = contents().size
        camera.binding.fragmentCameraPubliValidate.performClick()
        waitUntil("the content is published") { contents().size > before }
        return contents().maxByOrNull { it["id"] as String }!!
    }

    fun contents(): List<Map<String, Any?>> {
        val task = FirebaseFirestore.getInstance().collection("content").get()
        World.idle()
        return task.result.documents.map { it.data!! }
    }

    /** The stored object's bytes, or null when there is none. */
    fun stored(path: String): ByteArray? {
        val task = FirebaseStorage.getInstance().reference.child(path).getBytes(Long.MAX_VALUE)
        World.idle()
        return if (task.isSuccessful) task.result else null
    }

    /** Where the app keeps its captures and recordings. */
    fun localFile(name: String) =
        File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), app.getString(R.string.app_name) + File.separator + name)

    private val dao get() = PictureUploadDatabase.getInstance(app).pictureUploadDao()

    /** The ids in the Room queue once the app's Room writes so far are applied (they run on its one background thread). */
    fun queued(): List<String> {
        val ids = CompletableFuture<List<String>>()
        subscribeOnBackground {
            PictureUploadDatabase.getInstance(app).query("SELECT id FROM PictureUpload ORDER BY id", null).use { c ->
                ids.complete(generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList())
            }
        }
        return ids.get(10, TimeUnit.SECONDS)
    }

    /** Room refuses the main thread: the test's own writes run on another. */
    fun onBackground(block: () -> Unit) = Thread(block).apply { start() }.join()

    /** Queues a row and its picture as an upload that an earlier session left unfinished. */
    fun leftInQueue(upload: PictureUpload, picture: Bitmap) {
        localFile("${upload.id}.jpg").apply { parentFile!!.mkdirs() }.outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        onBackground { dao.insert(upload) }
    }

    /** Robolectric decodes no video: the recording at video.mp4 reports the size, length and middle frame a device would. */
    fun recordingsDecode(frame: Bitmap) {
        val path = localFile("video.mp4").absolutePath
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "${frame.width}")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "${frame.height}")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, frame)
    }

    /**
     * Idles the main looper (its clock moving [stepMillis] a round) until [done] holds, giving background
     * threads (Room, the composer, the recorder) a moment between rounds; fails after [seconds] of real time.
     */
    fun waitUntil(what: String, seconds: Long = 10, stepMillis: Long = 10, done: () -> Boolean) {
        val limit = System.nanoTime() + seconds * 1_000_000_000
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idleFor(Duration.ofMillis(stepMillis))
            if (done()) return
            if (System.nanoTime() > limit) fail("Timed out waiting until $what")
            Thread.sleep(1)
        }
    }
}
