/*
 * Exercises the entry of AuthenticationActivity: the intro carousel and the terms links, routing
 * after Google and Apple sign-in, and a hidden tester login. Each test starts from a reset World,
 * and the Apple email and test phone number system properties are cleared after each. A sign-in
 * whose uid has a stored profile opens MainActivity in update-token mode and fills SharedPref. A
 * sign-in without one lands on RegisterPhoneFragment, with the uid, email and loginMethod already
 * on its profile.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.WebViewFragment
import com.evvevex.buddies.support.AuthSteps
import com.evvevex.buddies.support.AuthSteps.shown
import com.evvevex.buddies.support.AuthSteps.tap
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.ID_BUNDLE_URL
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import me.relex.circleindicator.CircleIndicator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun reset() = World.reset()

    @After
    fun clearSettings() {
        // Cleared so values set by one test do not reach later ones.
        System.clearProperty("firebase.auth.email.apple.com")
        System.clearProperty("firebase.auth.testPhoneNumbers")
    }

    @Test
    fun introCarouselThenTermsInTheWebView() {
        val auth = World.start(AuthenticationActivity::class.java)
        val intro = auth.findViewById<View>(R.id.fragment_authentication_home_act)
        val pager = auth.findViewById<ViewPager>(R.id.fragment_authentication_home_act_viewpager)
        assertEquals(View.VISIBLE, intro.visibility)
        // Three pages, matched by three indicator dots.
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, auth.findViewById<CircleIndicator>(R.id.fragment_authentication_home_act_indicator).childCount)

        // Two taps reach the last page, index 2. A third hides the intro and sets activationDone.
        repeat(2) { tap(auth, R.id.fragment_authentication_home_act_nextBtn) }
        assertEquals(2, pager.currentItem)
        tap(auth, R.id.fragment_authentication_home_act_nextBtn)
        assertEquals(View.GONE, intro.visibility)
        assertTrue(SharedPref.read(SharedPref.activationDone, false))

        // Both terms buttons must open WebViewFragment with the same URL and actually load it.
        // Back returns to the home fragment.
        for (button in listOf(R.id.fragment_authentication_agree_cgu_btn, R.id.fragment_authentication_agree_cfd_btn)) {
            tap(auth, button)
            val web = shown(auth) as WebViewFragment
            assertEquals("https://terms.example/cgu-en/", web.requireArguments().getString(ID_BUNDLE_URL))
            assertEquals("https://terms.example/cgu-en/", shadowOf(auth.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
            tap(auth, R.id.back_btn)
        }
        assertTrue(shown(auth) is AuthenticationHomeFragment)
        // The intro is not shown again.
        assertEquals(View.GONE, World.start(AuthenticationActivity::class.java).findViewById<View>(R.id.fragment_authentication_home_act).visibility)
    }

    @Test
    fun googleAccountWithAProfileOpensTheAppAndUpdatesItsToken() {
        // The profile is made under a Google sign-in that is then signed out, so the activity
        // starts with nobody signed in.
        val uid = World.signInGoogle("erin")
        World.profile(uid, "Erin", "Blanc", "erin")
        FirebaseAuth.getInstance().signOut()

        val auth = World.start(AuthenticationActivity::class.java)
        AuthSteps.signInWithGoogle(auth, "erin", "erin@example.com")

        val next = shadowOf(auth).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN, next.getStringExtra(ID_INTENT_LAUNCH_MODE))
        assertEquals(uid, FirebaseAuth.getInstance().uid)
        assertTrue(SharedPref.read(SharedPref.USER_CONNECTED, false))
        // The username comes from the stored profile, and a non-empty cached picture file must
        // exist.
        assertEquals("erin", SharedPref.read(SharedPref.username, null))
        val dcim = auth.getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM)
        assertTrue(java.io.File(dcim, auth.getString(R.string.app_name) + "/currentUserMedia/profilePicture.jpg").length() > 0)
    }

    @Test
    fun newGoogleOrAppleAccountGoesToPhoneRegistration() {
        val auth = World.start(AuthenticationActivity::class.java)
        AuthSteps.signInWithGoogle(auth, "dana", "dana@example.com")
        val google = shown(auth) as RegisterPhoneFragment
        assertEquals(FirebaseAuth.getInstance().uid, google.profile.uid)
        assertEquals("dana@example.com", google.profile.email)
        assertEquals("GOOGLE", google.profile.loginMethod)

        // The property sets the email the Apple sign-in returns. The new uid must differ from the
        // Google one.
        System.setProperty("firebase.auth.email.apple.com", "x7k2@privaterelay.appleid.com")
        val again = World.start(AuthenticationActivity::class.java)
        tap(again, R.id.apple_btn)
        World.idle()
        val apple = shown(again) as RegisterPhoneFragment
        assertEquals(FirebaseAuth.getInstance().uid, apple.profile.uid)
        assertTrue(apple.profile.uid != google.profile.uid)
        assertEquals("x7k2@privaterelay.appleid.com", apple.profile.email)
        assertEquals("APPLE", apple.profile.loginMethod)

        // An Apple sign-in still in flight (started before the screen was made again) is taken up by the button.
        FirebaseAuth.getInstance().signOut()
        val recreated = World.start(AuthenticationActivity::class.java)
        // A sign-in is started before the tap. The button must take it up and land on the same uid
        // as the earlier Apple sign-in.
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(recreated, OAuthProvider.newBuilder("apple.com").setScopes(listOf("email")).build())
        tap(recreated, R.id.apple_btn)
        assertEquals(apple.profile.uid, (shown(recreated) as RegisterPhoneFragment).profile.uid)
    }

    @Test
    fun hiddenTesterSignIn() {
        // The property declares the number with its code before phoneAccount creates the account.
        System.setProperty("firebase.auth.testPhoneNumbers", "+33600000003=123456")
        val testerUid = AuthSteps.phoneAccount("+33600000003")
        World.profile(testerUid, "Tess", "Play", "tester")

        val auth = World.start(AuthenticationActivity::class.java)
        val button = auth.findViewById<View>(R.id.playStoreTesterAccessBtn)
        // Ten touches on the hidden button open PlayStoreTesterAccessFragment.
        repeat(10) { AuthSteps.touch(button) }
        World.idle()
        assertTrue(shown(auth) is PlayStoreTesterAccessFragment)

        // Typing the password alone, with no button tap, signs in as the tester and opens
        // MainActivity.
        AuthSteps.type(auth, R.id.password_edt, "<TESTER_ACCESS_PASSWORD>")
        World.idle()
        val next = shadowOf(auth).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(testerUid, FirebaseAuth.getInstance().uid)
        assertEquals("tester", SharedPref.read(SharedPref.username, null))
    }
}
