/*
 * Tests for taking a picture or a video from the camera home and publishing it, using the helpers
 * in CaptureSteps and World. CaptureSteps.cameraHome builds the screen for a named user, with an
 * optional block that runs before it opens. capture, touch and tap drive the shutter and the
 * preview, and waitUntil polls a condition while background work runs. publish returns the stored
 * content map, and stored and localFile then read back what went to Storage and what stayed on
 * disk. The tests also follow the flash and torch state, camera switching, the description's limit
 * and the daily reveal reward.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import com.evvevex.buddies.support.CaptureSteps
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** capture and publish from the camera home. */
@RunWith(RobolectricTestRunner::class)
class CaptureTest {

    @Before
    fun reset() = CaptureSteps.reset()

    @Test
    fun tapTakesAPictureAndTheFirstPublicationEndsTheActivation() {
        val camera = CaptureSteps.cameraHome("alice")
        val b = camera.binding
        assertEquals(View.VISIBLE, b.fragmentCameraActView.visibility)
        // Once the preview is laid out, the camera focuses its centre for two seconds.
        val focus = camera.imageCapture!!.camera!!.cameraControl.focusMeteringAction!!
        // Checks that the focus metering action points at the preview's centre, 0.5 by 0.5, and
        // cancels itself after 2000 ms.
        assertEquals(listOf(0.5f, 0.5f, 2000f), listOf(focus.point.x, focus.point.y, focus.autoCancelDurationMillis.toFloat()))

        CaptureSteps.capture(camera)
        CaptureSteps.waitUntil("the blurred capture shows") { b.afterCaptureImg.drawable != null }
        assertEquals(View.VISIBLE, b.desciptionEditTxt.visibility)
        b.desciptionEditTxt.setText("First bud")
        val content = CaptureSteps.publish(camera)

        // The content id must be exactly 20 characters drawn from letters, digits, '-' and '_'.
        assertTrue((content["id"] as String).matches(Regex("[-0-9A-Za-z_]{20}")))
        assertEquals(CaptureSteps.uid, content["senderUid"])
        assertTrue(content["sendDate"] is Date)
        assertEquals("First bud", content["pictureDescription"])
        assertNull(content["videoId"])
        val jpeg = CaptureSteps.stored("picture-in-evend/${content["id"]}")!!
        val picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        // The uploaded JPEG must decode to the preview view's exact width and height.
        assertEquals(b.fragmentCameraPreviewView.width to b.fragmentCameraPreviewView.height, picture.width to picture.height)

        CaptureSteps.waitUntil("the success view shows") { b.fragmentCameraPubliSuccesView.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.fragmentCameraCapturedImageContainer.visibility)
        // The first publication sets FIRST_BUD, hides the activation view and shows the white
        // timer counters.
        assertTrue(SharedPref.read(SharedPref.FIRST_BUD, false))
        assertEquals(View.GONE, b.fragmentCameraActView.visibility)
        assertEquals(View.VISIBLE, b.fragmentCameraTimerCounterViewWhite.visibility)
        CaptureSteps.waitUntil("the success view hides") { b.fragmentCameraPubliSuccesView.visibility == View.GONE }
        // The first publication uses up the day's reveal gift without showing it.
        assertEquals(View.GONE, b.fragmentCameraGetRevealView.visibility)
    }

    @Test
    fun longPressRecordsAVideoThatTheTimerEndsAfterTenSeconds() {
        // Gives CaptureSteps a 480x640 bitmap to use for recordings before the screen opens.
        CaptureSteps.recordingsDecode(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888))
        val camera = CaptureSteps.cameraHome("bob")
        val b = camera.binding
        // Turning the flash on with the back camera should make a recording switch the torch on.
        b.fragmentCameraFlashBtn.performClick()
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture!!.flashMode)
        val control = camera.imageCapture!!.camera!!.cameraControl

        CaptureSteps.touch(b.fragmentCameraTakePictureBtn, MotionEvent.ACTION_DOWN)
        CaptureSteps.waitUntil("the recording starts") { camera.recordingInProgress }
        assertTrue(control.torchEnabled)
        // After World.idle(9) the recording is still running, so the capture view must still be
        // hidden. The test then waits for the timer to end the recording at ten seconds.
        World.idle(9)
        assertEquals(View.GONE, b.fragmentCameraCapturedImageContainer.visibility)
        CaptureSteps.waitUntil("the timer ends the recording") { b.fragmentCameraCapturedImageContainer.visibility == View.VISIBLE }
        assertFalse(camera.recordingInProgress)
        assertFalse(control.torchEnabled)
        // The finger is lifted only after the timer has already stopped the recording.
        CaptureSteps.touch(b.fragmentCameraTakePictureBtn, MotionEvent.ACTION_UP)

        CaptureSteps.waitUntil("the publish controls show") { b.fragmentCameraCapturedImageBtn.visibility == View.VISIBLE }
        val content = CaptureSteps.publish(camera)
        assertEquals("video_${content["id"]}", content["videoId"])
        // Bytes 4 to 7 of an MP4 file hold the "ftyp" box type, so this checks that a real MP4 was
        // stored.
        assertEquals("ftyp", String(CaptureSteps.stored("video/video_${content["id"]}")!!, 4, 4))
        assertNotNull(CaptureSteps.stored("picture-in-evend/${content["id"]}"))
        CaptureSteps.waitUntil("the upload ends") { CaptureSteps.queued().isEmpty() }
        // Once the upload queue is empty, the local mp4 for this content must have been deleted.
        assertFalse(CaptureSteps.localFile("video_${content["id"]}.mp4").exists())
    }

    @Test
    fun doubleTapSwitchesToTheFrontCameraWhoseFlashLightsTheScreen() {
        val camera = CaptureSteps.cameraHome("carol")
        val b = camera.binding
        b.fragmentCameraFlashBtn.performClick()
        // Two taps on the preview form a double tap, which switches to the front camera. The front
        // camera's capture then runs with FLASH_MODE_OFF even though the flash button is on.
        CaptureSteps.tap(b.fragmentCameraPreviewView)
        CaptureSteps.tap(b.fragmentCameraPreviewView)
        CaptureSteps.waitUntil("the front camera is bound") { camera.imageCapture?.camera?.lensFacing == CameraSelector.LENS_FACING_FRONT }
        assertEquals(ImageCapture.FLASH_MODE_OFF, camera.imageCapture!!.flashMode)

        CaptureSteps.tap(b.fragmentCameraTakePictureBtn)
        // With the front camera, the flash is an on-screen overlay that stays visible only while
        // the capture is taken.
        assertEquals(View.VISIBLE, b.fragmentCameraFrontFlash.visibility)
        CaptureSteps.waitUntil("the capture shows") { b.fragmentCameraCapturedImageContainer.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.fragmentCameraFrontFlash.visibility)

        b.fragmentCameraPubliCancel.performClick()
        assertEquals(View.GONE, b.fragmentCameraCapturedImageContainer.visibility)
        // The camera is taken away meanwhile: the capture fails, the flash goes and the shutter works again.
        ProcessCameraProvider.getInstance(camera.requireContext()).get().unbindAll()
        CaptureSteps.tap(b.fragmentCameraTakePictureBtn)
        World.idle()
        assertEquals(View.GONE, b.fragmentCameraFrontFlash.visibility)
        assertTrue(b.fragmentCameraTakePictureBtn.isEnabled)
        b.fragmentCameraChangeStateBtn.performClick()
        CaptureSteps.waitUntil("the back camera is bound") { camera.imageCapture?.camera?.lensFacing == CameraSelector.LENS_FACING_BACK }
        // Switching back to the back camera restores FLASH_MODE_ON, so the flash choice survives
        // the front camera.
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture!!.flashMode)
    }

    @Test
    fun descriptionStopsAt35CharactersAndASingleSpaceIsNone() {
        val camera = CaptureSteps.cameraHome("dave")
        val b = camera.binding
        CaptureSteps.capture(camera)
        "A long description that goes on and on".forEach { b.desciptionEditTxt.append("$it") }
        assertEquals("A long description that goes on and", "${b.desciptionEditTxt.text}")
        assertEquals("A long description that goes on and", CaptureSteps.publish(camera)["pictureDescription"])

        CaptureSteps.waitUntil("the capture view closes") { b.fragmentCameraTakePictureBtn.isEnabled && b.fragmentCameraCapturedImageContainer.visibility == View.GONE }
        CaptureSteps.capture(camera)
        // A description made of a single space is stored as no description at all.
        b.desciptionEditTxt.setText(" ")
        assertNull(CaptureSteps.publish(camera)["pictureDescription"])
    }

    @Test
    fun aDaysFirstPublicationEarnsOneRevealAndShowsTheGift() {
        val camera = CaptureSteps.cameraHome("erin") {
            SharedPref.write(SharedPref.FIRST_BUD, true)
            // Old dates in both reveal keys make the next publication the day's first one for the
            // reveal gift.
            SharedPref.write(SharedPref.REVEAL_GET, "01-01-2000")
            SharedPref.write(SharedPref.REVEAL_GET_ANIMATION, "01-01-2000")
        }
        val b = camera.binding
        // Reads the profile's reveals counter straight from Firestore, idling World so the get()
        // task completes first.
        val reveals = {
            val task = FirebaseFirestore.getInstance().collection("profiles").document(CaptureSteps.uid).get()
            World.idle()
            task.result.data!!["reveals"]
        }
        CaptureSteps.capture(camera)
        CaptureSteps.publish(camera)
        CaptureSteps.waitUntil("the reveal gift shows") { b.fragmentCameraGetRevealView.visibility == View.VISIBLE }
        CaptureSteps.waitUntil("the reveal is earned") { reveals() == 1L }
        b.fragmentCameraLater.performClick()
        assertEquals(View.GONE, b.fragmentCameraGetRevealView.visibility)

        CaptureSteps.waitUntil("the capture view closes") { b.fragmentCameraTakePictureBtn.isEnabled && b.fragmentCameraCapturedImageContainer.visibility == View.GONE }
        CaptureSteps.capture(camera)
        CaptureSteps.publish(camera)
        CaptureSteps.waitUntil("both are sent") { CaptureSteps.queued().isEmpty() }
        // The second publication the same day neither shows the gift nor raises reveals above 1.
        World.idle(3)
        assertEquals(View.GONE, b.fragmentCameraGetRevealView.visibility)
        assertEquals(1L, reveals())
    }
}
