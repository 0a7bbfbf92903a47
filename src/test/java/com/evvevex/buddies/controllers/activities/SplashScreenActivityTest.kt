package com.evvevex.buddies.controllers.activities

import android.os.Looper
import com.evvevex.buddies.controllers.fragments.authentication.AuthenticationHomeFragment
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    @Before
    fun reset() {
        FirebaseAuth.resetForTests()
    }

    @Test
    fun nobodySignedInGoesToTheAuthenticationHome() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = auth.supportFragmentManager.findFragmentById(com.evvevex.buddies.R.id.activity_login_frameLayout)
        assertTrue(shown is AuthenticationHomeFragment)
    }
}
