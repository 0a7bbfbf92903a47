/*
 * Robolectric tests of the main screen's start paths: a signed-in user arriving from the splash
 * screen, a launch that asks MainActivity to update the messaging token, and a shared profile
 * link. Each test builds its users and profiles through World and starts each activity from the
 * intent the one before it started. The main looper is idled before the tests read fragments,
 * SharedPref, the service singletons or the profile documents. World.reset runs before each test,
 * and the FirebaseApp instances are cleared after it.
 */
package com.evvevex.buddies.controllers.activities

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import com.evvevex.buddies.R
import com.evvevex.buddies.Start
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileOtherFragment
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.service.BRSInst
import com.evvevex.buddies.utils.service.PSInst
import com.evvevex.buddies.utils.service.SSInst
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun reset() = World.reset()

    @After
    fun noFirebaseApp() = FirebaseApp.clearInstancesForTest()

    @Test
    fun signedInUserReachesTheCameraHome() {
        // The uid from signInGoogle keys the profile. connect comes before the splash screen
        // starts because, as SplashScreenActivityTest shows, a signed-in user without the
        // connected flag is signed out there.
        val uid = World.signInGoogle("alice")
        World.connect(World.profile(uid, "Alice", "Martin", "alice"))

        val splash = World.start(SplashScreenActivity::class.java)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        // MainActivity is built from the exact intent the splash screen started, so whatever
        // extras the splash put on it reach MainActivity.
        val main = World.start(MainActivity::class.java, next)
        World.idle(1)
        assertTrue(main.supportFragmentManager.fragments.any { it is CameraFragment && it.isVisible })
        // mainActivityInstance must point at the activity just created.
        assertEquals(main, mainActivityInstance)
    }

    @Test
    fun signInLaunchStoresTheTokenBuildsTheServicesAndAsksCameraAudioThenContacts() {
        // Creates the manifest's content providers first, as a real process start does, before
        // FirebaseMessaging is used below.
        Start.startProcess()
        val uid = World.signInGoogle("bob")
        World.connect(World.profile(uid, "Bob", "Durand", "bob"))
        // Ann has no profile, so once contacts are granted she is expected in contactNotInApp.
        MainSteps.addressBook("Ann" to "06 12 34 56 78")

        // The launch-mode extra asks MainActivity to write the messaging token to profiles/<uid>.
        // The controller is kept so that permission answers can be fed back to the activity.
        val controller = MainSteps.launch(MainActivity::class.java,
            Intent(MainSteps.app, MainActivity::class.java).putExtra(ID_INTENT_LAUNCH_MODE, ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN))
        World.idle(1)
        val main = controller.get()
        // The awaited messaging token must equal the token field of the user's profile document.
        assertEquals(MainSteps.await(FirebaseMessaging.getInstance().token), MainSteps.doc("profiles/$uid")!!["token"])
        assertEquals(uid, PSInst!!.profile.uid)
        assertSame(main.buddyRecapService, BRSInst)
        assertTrue(main.networkConnected)

        val camera = MainSteps.shown<CameraFragment>(main)!!
        assertSame(camera, main.cameraFragment)
        assertEquals(View.VISIBLE, camera.binding.fragmentCameraPermissionDeniedView.visibility)
        // Permissions are asked one at a time, and each is asked only after the one before it is
        // granted: camera, then audio, then contacts. The permission-denied view is visible before
        // the first answer and gone after the last.
        assertEquals(listOf(Manifest.permission.CAMERA), MainSteps.lastAsked(main))
        MainSteps.answerPermissions(controller, grant = true)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), MainSteps.lastAsked(main))
        MainSteps.answerPermissions(controller, grant = true)
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), MainSteps.lastAsked(main))
        MainSteps.answerPermissions(controller, grant = true)
        World.idle(1)
        assertTrue(main.readContactPermission)
        assertSame(main, SSInst!!.activity)
        assertEquals(listOf("Ann"), SSInst!!.contactNotInApp.map { it.firstname })
        assertEquals(View.GONE, camera.binding.fragmentCameraPermissionDeniedView.visibility)
        // Once the camera is granted, the preview's background colour must no longer be black.
        assertNotEquals(Color.BLACK, (camera.binding.fragmentCameraPreviewView.background as ColorDrawable).color)
    }

    @Test
    fun aSharedProfileLinkOpensThatProfileOnce() {
        val ann = World.signInGoogle("ann")
        World.profile(ann, "Ann", "Lee", "ann")
        val uid = World.signInGoogle("bob")
        World.connect(World.profile(uid, "Bob", "Durand", "bob"))

        // A link with code 2 whose value is Ann's uid. The splash screen passes it on, and
        // MainActivity opens her profile.
        val splash = World.start(SplashScreenActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/?code=2&value=$ann")))
        val main = World.start(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        World.idle(1)
        val profile = MainSteps.shown<ProfileOtherFragment>(main)!!
        assertEquals("Ann Lee", profile.requireView().findViewById<TextView>(R.id.profile_name).text.toString())
        // DISPLAY_USER is empty once the profile is shown, so a later start does not open it
        // again.
        assertNull(SharedPref.read(SharedPref.DISPLAY_USER, null))
        // The profile is the screen drawn on top, and back returns to the camera home.
        val screens = main.findViewById<ViewGroup>(R.id.activity_main_frameLayout).children.filter { it.isShown }
        // Of the container's visible children, the one with the highest z must be the profile's
        // view.
        assertSame(profile.requireView(), screens.sortedBy { it.z }.last())
        main.onBackPressedDispatcher.onBackPressed()
        World.idle()
        assertNull(MainSteps.shown<ProfileOtherFragment>(main))
        assertNotNull(MainSteps.shown<CameraFragment>(main))
    }
}
