/*
 * Drives the onboarding steps that follow registration inside AuthenticationActivity under
 * Robolectric, with DeviceMediaImages shadowing device image access. The setup resets World, signs
 * in a Google user who already has a stored profile, launches the activity and pushes
 * SetProfilePicFragment into the login frame. Both tests then tap through the screen with
 * MainSteps and answer its permission prompts through the activity controller. The first test
 * follows the whole path: gallery pick, crop, upload to Firebase Storage under the user's uid and
 * a local cache file, then the notification and contacts steps up to FindFriendsFragment. The
 * second checks that a refused gallery permission starts nothing, and that skipping caches a file
 * but uploads nothing.
 */
package com.evvevex.buddies.controllers.fragments.activation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.fragments.authentication.FindFriendsFragment
import com.evvevex.buddies.support.DeviceMediaImages
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.google.firebase.storage.FirebaseStorage
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceMediaImages::class])
class OnboardingTest {

    /**
     * The signed-in user's uid, used to build the Storage path user-profil-picture/uid.
     */
    private lateinit var uid: String
    /**
     * The controller is kept, not just the activity, because MainSteps.answerPermissions takes it
     * to deliver permission results.
     */
    private lateinit var auth: ActivityController<AuthenticationActivity>
    /**
     * A getter, so each use reads the activity from the controller rather than a copy taken once.
     */
    private val activity get() = auth.get()

    /** Registration has just stored the new profile and hands over to SetProfilePicFragment. */
    @Before
    fun registered() {
        // Reset comes before the sign-in and profile write, so both land in a freshly reset World.
        World.reset()
        uid = World.signInGoogle("nina")
        World.profile(uid, "Nina", "Petit", "nina")
        auth = MainSteps.launch(AuthenticationActivity::class.java)
        // The host is the fragment that sits in the login frame, and SetProfilePicFragment is
        // launched from it. The idle afterwards lets the transaction finish before the tests look
        // up the shown fragment.
        launchFragmentFromRight(activity.supportFragmentManager.fragments.first { it.id == R.id.activity_login_frameLayout }, SetProfilePicFragment(), null)
        World.idle(1)
    }

    /**
     * Both tests check this file: app-specific DCIM directory, then an app-name folder, then
     * currentUserMedia/profilePicture.jpg.
     */
    private fun cachedPicture() = File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM),
        "${activity.getString(R.string.app_name)}/currentUserMedia/profilePicture.jpg")

    /**
     * The notification and contact steps use the same button id, so it is looked up on the
     * activity rather than through a fragment binding.
     */
    private fun tapOpenSettings() = MainSteps.tap(activity.findViewById(R.id.open_settings_btn))

    @Test
    fun newUserAddsACroppedPictureThenPassesTheNotificationAndContactSteps() {
        val screen = MainSteps.shown<SetProfilePicFragment>(activity)!!
        MainSteps.tap(screen.binding.fragmentActProfilePicBtn)
        // Tapping the picture button must ask for exactly READ_MEDIA_IMAGES. A for-result launch
        // is only expected once that request is granted.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), MainSteps.lastAsked(activity))
        MainSteps.answerPermissions(auth, grant = true)

        val pick = MainSteps.nextForResult(activity)!!
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the ACTION_PICK request with a 1400 by 1000 gallery image.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(MainSteps.galleryImage(1400, 1000)))
        World.idle()
        // The pick result triggers a second for-result launch. The test builds CropImageActivity
        // from that intent and hands its result code and intent back unchanged.
        val crop = MainSteps.nextForResult(activity)!!
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        World.idle(2)

        // Reads the uploaded bytes back. The getBytes argument is the largest download it accepts,
        // in bytes.
        val stored = MainSteps.await(FirebaseStorage.getInstance().reference.child("user-profil-picture/$uid").getBytes(5242880L))
        val picture = BitmapFactory.decodeByteArray(stored, 0, stored.size)
        // A 1400 by 1000 source must come back as a square 700 by 700 image.
        assertEquals(700 to 700, picture.width to picture.height)
        assertTrue(cachedPicture().exists())
        // Once a picture is set, the skip button is gone and only Next leads on.
        assertEquals(View.GONE, screen.binding.fragmentActProfilePicSkipBtn.visibility)
        MainSteps.tap(screen.binding.fragmentActProfilePicDisplayNextBtn)

        assertNotNull(MainSteps.shown<AllowNotificationFragment>(activity))
        tapOpenSettings()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), MainSteps.lastAsked(activity))
        MainSteps.answerPermissions(auth, grant = true)
        assertNotNull(MainSteps.shown<AllowContactFragment>(activity))
        tapOpenSettings()
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), MainSteps.lastAsked(activity))
        // Refusing contacts still leads on to FindFriendsFragment after the queue runs.
        MainSteps.answerPermissions(auth, grant = false)
        World.idle(1)
        assertNotNull(MainSteps.shown<FindFriendsFragment>(activity))
    }

    @Test
    fun refusedGalleryKeepsTheScreenAndSkipCachesABlankPictureOnly() {
        val screen = MainSteps.shown<SetProfilePicFragment>(activity)!!
        MainSteps.tap(screen.binding.fragmentActProfilePicBtn)
        // With the media permission refused, nothing is launched for a result and no cache file is
        // written yet.
        MainSteps.answerPermissions(auth, grant = false)
        assertNull(MainSteps.nextForResult(activity))
        assertFalse(cachedPicture().exists())

        // Skip does write a cache file, but nothing is uploaded.
        MainSteps.tap(screen.binding.fragmentActProfilePicSkipBtn)
        World.idle(1)
        assertTrue(cachedPicture().exists())
        assertNotNull(MainSteps.shown<AllowNotificationFragment>(activity))
        // The downloadUrl task for the user's Storage path is requested first and only finished by
        // the idle. It must fail, because no object was stored.
        val upload = FirebaseStorage.getInstance().reference.child("user-profil-picture/$uid").downloadUrl
        World.idle()
        assertFalse(upload.isSuccessful)
    }
}
