/*
 * Robolectric tests of where the splash screen sends the user, and of what it stores from shared
 * links. With nobody signed in it opens the authentication screen and finishes. A signed-in user
 * without the connected flag is signed out and sent to the same screen. Links store their value in
 * SharedPref before the next screen opens. World.reset clears state before each test.
 */
package com.evvevex.buddies.controllers.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.evvevex.buddies.controllers.fragments.authentication.AuthenticationHomeFragment
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Before
    fun reset() {
        World.reset()
    }

    @Test
    fun nobodySignedInGoesToTheAuthenticationHome() {
        // setup() runs create, start and resume, so by the next line the started intent is already
        // recorded.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, next).setup().get()
        // The authentication home fragment is in the frame layout only after the main looper has
        // run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = auth.supportFragmentManager.findFragmentById(com.evvevex.buddies.R.id.activity_login_frameLayout)
        assertTrue(shown is AuthenticationHomeFragment)
    }

    // The signed-in branch with USER_CONNECTED is MainActivityTest.signedInUserReachesTheCameraHome.
    @Test
    fun signedInWithoutTheConnectedFlagIsSignedOut() {
        val uid = World.signInGoogle("alice")
        World.profile(uid, "Alice", "Martin", "alice")

        val splash = World.start(SplashScreenActivity::class.java)

        assertEquals(AuthenticationActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        // USER_CONNECTED is read with a default of true, so the assertion passes only if false was
        // actually stored, not if the key is missing.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(false, SharedPref.read(SharedPref.USER_CONNECTED, true))
    }

    @Test
    fun sharedLinksRememberTheUserToShow() {
        // An https app link carrying code and value.
        World.start(SplashScreenActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example?code=3&value=U1")))
        // For this https link with code 3, the value U1 goes to both CREATION_FROM_LINK and
        // DISPLAY_USER.
        assertEquals("U1", SharedPref.read(SharedPref.CREATION_FROM_LINK, null))
        assertEquals("U1", SharedPref.read(SharedPref.DISPLAY_USER, null))

        // A Dynamic Link: only code 2 counts on the splash screen.
        fun dynamicLink(code: Int, value: String) = Intent(Intent.ACTION_VIEW, Uri.parse(
            "https://share.example/?link=" + Uri.encode("https://app.example?code=$code&value=$value") + "&apn=com.evvevex.buddies"))
        World.start(SplashScreenActivity::class.java, dynamicLink(1, "U2"))
        // A Dynamic Link with code 1 leaves DISPLAY_USER at U1, the value from the first link.
        assertEquals("U1", SharedPref.read(SharedPref.DISPLAY_USER, null))
        // The next screen opens only once the link is read, so it sees the user to show.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, dynamicLink(2, "U3")).create().get()
        // After create alone nothing has been started. The next screen starts only after idling,
        // once the Dynamic Link has been read.
        assertNull(shadowOf(splash).nextStartedActivity)
        World.idle()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertEquals("U3", SharedPref.read(SharedPref.CREATION_FROM_LINK, null))
        assertEquals("U3", SharedPref.read(SharedPref.DISPLAY_USER, null))

        // The authentication screen keeps code 1 as the referral only (a link the Dynamic Links SDK hands it).
        World.start(AuthenticationActivity::class.java, dynamicLink(1, "U4"))
        // On the authentication screen, code 1 sets CREATION_FROM_LINK to U4 and profileOrigin to
        // DIRECT. DISPLAY_USER keeps U3.
        assertEquals("U4", SharedPref.read(SharedPref.CREATION_FROM_LINK, null))
        assertEquals("U3", SharedPref.read(SharedPref.DISPLAY_USER, null))
        assertEquals("DIRECT", SharedPref.read(SharedPref.profileOrigin, null))
    }
}
