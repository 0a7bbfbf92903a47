/*
 * Robolectric tests for the camera home screen in MainActivity, covering the preview, the weekly
 * counters and Sunday countdown, the profile refresh, ban and warning pages, username checks and
 * navigation. Each test first clears World, then builds signed-in users through user(), writes
 * Firestore data through MainSteps, and only then launches the activity with home(), so the
 * activity reads the prepared state when it starts. The assertions read views by id and read
 * documents back through MainSteps.doc to check what the screen shows and what it writes.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.BanPageFragment
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.controllers.fragments.ChangeUsernameFragment
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.controllers.fragments.WarningPageFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Date
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class CameraHomeTest {

    @Before
    fun reset() = World.reset()

    /** A signed-in user who has published before (no first-bud overlay) and has seen today's recap. */
    private fun user(name: String, username: String? = name.lowercase()): String {
        val uid = World.signInGoogle(name.lowercase())
        World.connect(World.profile(uid, name, "Test", username ?: name.lowercase()))
        // A null username still seeds the profile with the lowercased name, because World.profile
        // needs one, and then clears the field so the app finds no username.
        if (username == null) MainSteps.update("profiles/$uid", "username", null)
        SharedPref.write(SharedPref.FIRST_BUD, true)
        SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(Date()))
        MainSteps.grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)
        MainSteps.addressBook()
        return uid
    }

    /**
     * The activity is launched and World.idle(1) runs before it is returned, so callers can assert
     * on the fragment that is shown first.
     */
    private fun home(): MainActivity = MainSteps.launch(MainActivity::class.java).get().also { World.idle(1) }

    /**
     * Writes a document that counts as the user's own picture, with the "buddyRecap" visibility,
     * under myContent, dated by the caller.
     */
    private fun published(uid: String, id: String, date: Date) =
        MainSteps.write("profiles/$uid/myContent/$id", mapOf("id" to id, "sendDate" to date, "myPicture" to true, "visibility" to "buddyRecap"))

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun cameraHomeShowsThePreviewWeekCountersCountdownAndRefreshesTheProfile() {
        val bob = user("Bob")
        val carol = user("Carol")
        val me = user("Ann")
        // With countryCode cleared and a Belgian phone number set, the test expects the app to
        // fill in "BE" both in the profile and in SharedPref.
        MainSteps.update("profiles/$me", "phoneNumber", "+32470123456")
        MainSteps.update("profiles/$me", "countryCode", null)
        MainSteps.write("profiles/$me/relation/$bob", mapOf("uid" to bob, "firstname" to "Bob", "lastname" to "Test"))
        published(bob, "b1", Date()); published(bob, "b2", Date())
        // b0 is dated eight days back, which is before the last Sunday noon, so it falls outside
        // the current week's counters.
        published(bob, "b0", Date(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L))
        published(carol, "c1", Date())
        published(me, "a1", Date())

        val main = home()
        val camera = MainSteps.shown<CameraFragment>(main)!!
        assertNotEquals(Color.BLACK, (camera.binding.fragmentCameraPreviewView.background as ColorDrawable).color)
        // The picture counter and the user counter are compared as one pair, so a failure shows
        // both values.
        assertEquals("3" to "2", text(main, R.id.fragment_camera_timer_picture_counter) to text(main, R.id.fragment_camera_timer_user_counter))

        val now = ZonedDateTime.now()
        // nextOrSame returns today on a Sunday. After noon on a Sunday that time is already past,
        // so one week is added: at Sunday 15:00 the target becomes the next Sunday at 12:00.
        var sunday = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).truncatedTo(ChronoUnit.DAYS).withHour(12)
        if (!sunday.isAfter(now)) sunday = sunday.plusWeeks(1)
        // Days, hours and minutes shown are folded into minutes, for example 2 d 3 h 4 m gives
        // 2*1440 + 3*60 + 4 = 3064.
        val shown = listOf(R.id.fragment_camera_day_value, R.id.fragment_camera_hour_value, R.id.fragment_camera_minute_value)
            .map { text(main, it).toLong() }.let { (d, h, m) -> d * 1440 + h * 60 + m }
        // A one-minute tolerance covers a minute boundary passing between the screen's reading of
        // the time and this one.
        assertTrue(abs(shown - ChronoUnit.MINUTES.between(now, sunday)) <= 1)

        val profile = MainSteps.doc("profiles/$me")!!
        assertEquals("BE", profile["countryCode"])
        assertEquals("BE", SharedPref.read(SharedPref.countryCode, null))
        // One relation (Bob) and one own publication (a1) are expected as the stored counters.
        assertEquals(1L to 1L, profile["friendsCounter"] to profile["publicationCounter"])
        assertNotNull(profile["lastActiveDate"])
        assertNull(MainSteps.shown<ChangeUsernameFragment>(main))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun permanentBanShowsTheBanPageAndBackSignsOut() {
        val me = user("Zed")
        // banDef marks a permanent ban, and banMessage is the text the ban page has to show.
        MainSteps.update("profiles/$me", "banDef", true)
        MainSteps.update("profiles/$me", "banMessage", "Banned for spam")

        val main = home()
        assertNotNull(MainSteps.shown<BanPageFragment>(main))
        assertEquals("Banned for spam", text(main, R.id.banMessage))
        assertTrue(SharedPref.read(SharedPref.USER_BAN, false))

        // Back on the ban page signs out, clears USER_CONNECTED and starts AuthenticationActivity.
        MainSteps.tap(main.findViewById(R.id.back_btn))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(SharedPref.read(SharedPref.USER_CONNECTED, true))
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    @Test
    fun temporaryBanHoldsUntilItsDateThenTheAppReopens() {
        val me = user("Yan")
        // A ban date a day ahead keeps the ban in force, so no new activity is started.
        MainSteps.update("profiles/$me", "banDate", Date(System.currentTimeMillis() + 24 * 3600 * 1000L))
        val banned = home()
        assertNotNull(MainSteps.shown<BanPageFragment>(banned))
        assertTrue(SharedPref.read(SharedPref.USER_BAN, false))
        assertNull(shadowOf(banned).nextStartedActivity)

        // With the ban date a minute in the past, the ban page still opens first, but the check
        // clears USER_BAN and restarts MainActivity.
        MainSteps.update("profiles/$me", "banDate", Date(System.currentTimeMillis() - 60 * 1000L))
        val next = home()
        assertNotNull(MainSteps.shown<BanPageFragment>(next))
        assertFalse(SharedPref.read(SharedPref.USER_BAN, true))
        assertEquals(MainActivity::class.java.name, shadowOf(next).nextStartedActivity.component?.className)

        // Banned again, the app reopens on the ban page and the user signs out before its check answers.
        MainSteps.update("profiles/$me", "banDate", Date(System.currentTimeMillis() + 24 * 3600 * 1000L))
        SharedPref.write(SharedPref.USER_BAN, true)
        // The activity is driven by hand, not through home(), so it can be destroyed before the
        // pending ban check completes. World.idle() then lets that check finish after the activity
        // is gone.
        val closing = Robolectric.buildActivity(MainActivity::class.java).create().start().postCreate(null).resume()
        closing.get().findViewById<View>(R.id.back_btn).performClick()
        closing.pause().stop().destroy()
        World.idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun unseenWarningOpensTheWarningPageUntilItIsRead() {
        val me = user("Wes")
        // The warning is stored with seen false, which is the state that opens the warning page.
        MainSteps.write("profiles/$me/warning/w1", mapOf("seen" to false, "message" to "Please be kind"))

        val main = home()
        assertNotNull(MainSteps.shown<WarningPageFragment>(main))
        assertEquals("Please be kind", text(main, R.id.warning_message))
        MainSteps.tap(main.findViewById(R.id.ok_btn))
        World.idle(1)
        // Tapping OK must persist seen true; after that the warning page is gone and the camera is
        // shown again.
        assertEquals(true, MainSteps.doc("profiles/$me/warning/w1")!!["seen"])
        assertNull(MainSteps.shown<WarningPageFragment>(main))
        assertNotNull(MainSteps.shown<CameraFragment>(main))
    }

    @Test
    fun missingOrTakenUsernameLeadsToChangeUsername() {
        user("Kim", username = null)
        assertNotNull(MainSteps.shown<ChangeUsernameFragment>(home()))

        World.reset()
        // Lou already owns the username "sam", so when Sam signs in with the same username the app
        // shows the "already taken" dialog instead of ChangeUsernameFragment.
        World.profile(World.signInGoogle("lou"), "Lou", "Test", "sam")
        user("Sam")
        val main = home()
        assertNull(MainSteps.shown<ChangeUsernameFragment>(main))
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.username_already_taken), dialog.findViewById<TextView>(R.id.dialog_confirmation_title).text.toString())
        // Confirming the dialog is what leads to ChangeUsernameFragment.
        dialog.findViewById<TextView>(R.id.dialog_confirmation_confirm).performClick()
        World.idle(1)
        assertNotNull(MainSteps.shown<ChangeUsernameFragment>(main))
    }

    @Test
    fun buttonsAndSwipesOpenProfileChatBuddyRecapAndSearch() {
        user("Ivy")
        val main = home()
        // camera() is looked up again each time, because the fragment shown can change after every
        // navigation and back.
        fun camera() = MainSteps.shown<CameraFragment>(main)!!
        fun back() { main.onBackPressedDispatcher.onBackPressed(); World.idle(1) }

        MainSteps.tap(camera().binding.fragmentCameraProfilePicView)
        assertNotNull(MainSteps.shown<ProfileFragment>(main)); back()
        MainSteps.tap(camera().binding.fragmentCameraChatBtn)
        assertNotNull(MainSteps.shown<ChatHomeFragment>(main)); back()
        MainSteps.tap(camera().binding.fragmentCameraSearchBtn)
        assertNotNull(MainSteps.shown<SearchFragment>(main)); back()

        // A rightward swipe opens the profile, a leftward one opens the chat home, and an upward
        // one opens the buddy recap. Each is undone with back before the next.
        MainSteps.swipe(camera().binding.fragmentCameraPreviewView, 400f, 0f)
        assertNotNull(MainSteps.shown<ProfileFragment>(main)); back()
        MainSteps.swipe(camera().binding.fragmentCameraPreviewView, -400f, 0f)
        assertNotNull(MainSteps.shown<ChatHomeFragment>(main)); back()
        MainSteps.swipe(camera().binding.fragmentCameraPreviewView, 0f, -400f)
        assertNotNull(MainSteps.shown<BuddyRecapFragment>(main)); back()
        assertNotNull(camera())
    }
}
