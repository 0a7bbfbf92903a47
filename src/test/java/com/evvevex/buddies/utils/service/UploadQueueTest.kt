/*
 * Drives a real publication through the upload queue and watches Firestore to prove the order in
 * which its writes land. Snapshot listeners on content, the week's buddyRecap, its pictureRef,
 * myContent and the profile's reveals append to one shared list as each write arrives. Each entry
 * also records what earlier steps had left at that moment: the queued row, the local file and the
 * pushes logged so far. A second test seeds the Room queue before the camera starts and checks
 * that the old row is sent before a new one goes through.
 */
package com.evvevex.buddies.utils.service

import android.graphics.Bitmap
import com.evvevex.buddies.models.data.UserFirebase
import com.evvevex.buddies.room.model.PictureUpload
import com.evvevex.buddies.support.CaptureSteps
import com.evvevex.buddies.support.World
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.Date

/** the upload queue behind a publication. */
@RunWith(RobolectricTestRunner::class)
class UploadQueueTest {

    private val store get() = FirebaseFirestore.getInstance()

    /**
     * Messages logged under this tag stand for pushes; counting them places the push among the
     * writes.
     */
    private fun pushes() = ShadowLog.getLogsForTag("FirebaseFunctionsStub").map { it.msg }

    @Before
    fun reset() = CaptureSteps.reset()

    @Test
    fun aPublicationIsQueuedThenSentStepByStepAndRemoved() {
        // Runs before the camera home opens: Gina gets a device token and a relation under the
        // user, so the publication has someone to push to.
        val camera = CaptureSteps.cameraHome("frank") {
            World.profile("gina-uid", "Gina", "Roux", "gina")
            store.collection("profiles").document("gina-uid").update("token", "gina-device")
            store.collection("profiles").document(CaptureSteps.uid).collection("relation").document("gina-uid")
                .set(UserFirebase("Gina", "Roux", "gina-uid"))
            World.idle()
        }
        val uid = CaptureSteps.uid
        // Each listener notes a write as it lands, with what the earlier steps left at that moment.
        val steps = mutableListOf<String>()
        var storedFirst: Task<ByteArray>? = null
        // The first snapshot also reports documents already present as ADDED, so each id reaches
        // each once.
        fun added(path: String, each: (String) -> Unit) = store.collection(path).addSnapshotListener { snapshot, _ ->
            snapshot!!.documentChanges.filter { it.type == DocumentChange.Type.ADDED }.forEach { each(it.document.id) }
        }
        added("content") { id ->
            steps += "content"
            // The Storage read starts as soon as content lands; its success below shows the
            // picture was stored before its content document.
            storedFirst = FirebaseStorage.getInstance().reference.child("picture-in-evend/$id").getBytes(Long.MAX_VALUE)
        }
        added("profiles/$uid/buddyRecap") { week ->
            steps += "buddyRecap"
            // The pictureRef path needs the week id, so this listener is registered only once a
            // recap week appears.
            added("profiles/$uid/buddyRecap/$week/pictureRef") { steps += "pictureRef" }
        }
        added("profiles/$uid/myContent") { id ->
            steps += "myContent queued=${CaptureSteps.queued() == listOf(id)} file=${CaptureSteps.localFile("$id.jpg").exists()} pushes=${pushes().size}"
        }
        store.collection("profiles").addSnapshotListener { snapshot, _ ->
            val earned = snapshot!!.documentChanges.any { it.document.id == uid && it.document.data!!["reveals"] == 1L }
            if (earned && steps.none { it.startsWith("reveals") }) steps += "reveals pushes=${pushes().size}"
        }

        CaptureSteps.capture(camera)
        val id = CaptureSteps.publish(camera)["id"] as String
        CaptureSteps.waitUntil("the upload ends") { steps.size == 5 && CaptureSteps.queued().isEmpty() }

        assertEquals(listOf("content", "buddyRecap", "pictureRef", "myContent queued=true file=true pushes=0", "reveals pushes=1"), steps)
        assertTrue(storedFirst!!.isSuccessful)
        assertTrue(pushes().single().startsWith("push to gina-uid (gina-device): Frank published"))
        assertFalse(CaptureSteps.localFile("$id.jpg").exists())
    }

    @Test
    fun aRowLeftInTheQueueIsSentWhenTheCameraStartsAndTheQueueGoesOn() {
        // One hour ago, rounded down to a whole second: 12:00:00.742 becomes 12:00:00.000.
        val sent = Date((System.currentTimeMillis() - 3_600_000) / 1000 * 1000)
        val camera = CaptureSteps.cameraHome("hugo") {
            CaptureSteps.leftInQueue(
                PictureUpload("-LeftBehind000000001", sent.time, CaptureSteps.uid, null, "left behind", "buddyRecap"),
                Bitmap.createBitmap(320, 446, Bitmap.Config.ARGB_8888)
            )
        }
        CaptureSteps.waitUntil("the queued row is sent") { CaptureSteps.queued().isEmpty() }
        val content = CaptureSteps.contents().single()
        assertEquals("-LeftBehind000000001", content["id"])
        assertEquals(sent, content["sendDate"])
        assertEquals("left behind", content["pictureDescription"])
        assertNotNull(CaptureSteps.stored("picture-in-evend/-LeftBehind000000001"))
        assertFalse(CaptureSteps.localFile("-LeftBehind000000001.jpg").exists())

        CaptureSteps.capture(camera)
        CaptureSteps.publish(camera)
        CaptureSteps.waitUntil("the new one is sent") { CaptureSteps.queued().isEmpty() }
        // Two more seconds of looper time let any further upload run before the contents are
        // counted.
        World.idle(2)
        assertEquals(2, CaptureSteps.contents().size)
        assertFalse(UPSInst!!.uploadInProgress)
        assertEquals(0, UPSInst!!.pictureWaitingCounter)
    }
}
