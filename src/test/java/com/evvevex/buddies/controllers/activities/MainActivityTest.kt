package com.evvevex.buddies.controllers.activities

import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.support.World
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun reset() = World.reset()

    @Test
    fun signedInUserReachesTheCameraHome() {
        val uid = World.signInGoogle("alice")
        World.connect(World.profile(uid, "Alice", "Martin", "alice"))

        val splash = World.start(SplashScreenActivity::class.java)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        val main = World.start(MainActivity::class.java, next)
        World.idle(1)
        assertTrue(main.supportFragmentManager.fragments.any { it is CameraFragment && it.isVisible })
        assertEquals(main, mainActivityInstance)
    }
}
