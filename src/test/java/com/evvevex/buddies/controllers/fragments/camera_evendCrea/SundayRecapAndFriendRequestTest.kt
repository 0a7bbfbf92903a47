/*
 * Tests for what MainActivity opens at start according to the local day and time: the Sunday buddy
 * recap viewer, pending friend requests, or the camera. localTime fixes the clock before each
 * test, and the After method restores it so later tests see real time. Pending requests are
 * inserted through insertNotification with code 1, and done left null marks them as still pending.
 * The tests then check the screens shown and the notification and relation documents that
 * accepting or declining writes.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.view.View
import android.widget.TextView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.FriendRequestFragment
import com.evvevex.buddies.models.data.Notification
import com.evvevex.buddies.models.firebase.getUniqueNotificationId
import com.evvevex.buddies.models.firebase.insertNotification
import com.evvevex.buddies.support.RecapSteps
import com.evvevex.buddies.support.RecapSteps.click
import com.evvevex.buddies.support.RecapSteps.doc
import com.evvevex.buddies.support.RecapSteps.home
import com.evvevex.buddies.support.RecapSteps.hoursAgo
import com.evvevex.buddies.support.RecapSteps.localTime
import com.evvevex.buddies.support.RecapSteps.me
import com.evvevex.buddies.support.RecapSteps.shown
import com.evvevex.buddies.support.World
import com.evvevex.buddies.support.v
import com.evvevex.buddies.utils.TimerHelper
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.support.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SundayRecapAndFriendRequestTest {

    @After
    fun restoreClock() = RecapSteps.restoreClock()

    @Before
    fun reset() = RecapSteps.reset()

    /** A pending friend request as the server's sendFriendRequest leaves it for the target: code 1, done unset. */
    private fun request(from: String, to: String, done: Boolean? = null): String {
        val id = getUniqueNotificationId()!!
        // World.idle() lets the insertion finish, so the request exists before the activity is
        // launched.
        insertNotification(Notification(from, to, null, null, 1, Date(), done, false, id)) {}
        World.idle()
        return id
    }

    @Test
    fun onSundayAfternoonTheReadyRecapOpensOnceWithRevealsCleared() {
        // Sunday 15:00 lies inside the recap window checked in the last test.
        localTime(Calendar.SUNDAY, 15)
        val me = me()
        val bob = RecapSteps.friend(me, "Bob")
        val picture = RecapSteps.publish(bob.uid!!, hoursAgo(5))
        // A reveal recorded this week must be cleared once the recap opens, which
        // RecapSteps.eventually waits for.
        RecapSteps.revealed("revealed-this-week")
        assertEquals(listOf("revealed-this-week"), RecapSteps.revealedIds())

        val main = home()
        val viewer = main.shown<DisplayContentFragment>()!!
        assertTrue(viewer.isBuddyRecap)
        assertEquals(listOf(picture), viewer.pictureList.map { it.id })
        assertEquals(View.VISIBLE, viewer.v<View>(R.id.buddyrecap_ready_view).visibility)
        RecapSteps.eventually { assertEquals(emptyList<String>(), RecapSteps.revealedIds()) }

        click(viewer.v(R.id.buddyrecap_ready_view))
        // Tapping the ready view stores today's date id as the last recap seen.
        assertEquals(getDateId(getCurrentDate()), SharedPref.read(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, ""))
        main.onBackPressedDispatcher.onBackPressed()
        RecapSteps.settle()
        assertTrue(main.shown<BuddyRecapFragment>()!!.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready)
    }

    @Test
    fun pendingFriendRequestsAreAcceptedOrDeclinedThenTheCameraIsBack() {
        localTime(Calendar.WEDNESDAY, 15)
        val me = me()
        World.profile("bob-uid", "Bob", "Durand", "bob")
        val carl = World.profile("carl-uid", "Carl", "Petit", "carl")
        World.profile("dan-uid", "Dan", "Roux", "dan")
        val fromBob = request("bob-uid", me.uid!!)
        val fromCarl = request("carl-uid", me.uid!!)
        // A request with done false is already settled, so only Bob's and Carl's requests are
        // expected to show.
        request("dan-uid", me.uid!!, done = false)

        val main = home()
        val requests = main.shown<FriendRequestFragment>()!!
        assertEquals("Bob Durand", requests.v<TextView>(R.id.text_view).text.toString())
        click(requests.v(R.id.decline))
        // Declining sets done false and creates no relation.
        assertEquals(false, doc("profiles/${me.uid}/notification/$fromBob")!!["done"])
        assertNull(doc("profiles/${me.uid}/relation/bob-uid"))

        assertEquals("Carl Petit", requests.v<TextView>(R.id.text_view).text.toString())
        click(requests.v(R.id.accept))
        assertEquals(true, doc("profiles/${me.uid}/notification/$fromCarl")!!["done"])
        assertEquals("Carl", doc("profiles/${me.uid}/relation/${carl.uid}")!!["firstname"])
        // Accepting sets done true and writes a relation on both profiles, each named after the
        // other user.
        assertEquals("Alice", doc("profiles/${carl.uid}/relation/${me.uid}")!!["firstname"])
        RecapSteps.settle()
        assertNull(main.shown<FriendRequestFragment>())
        assertTrue(main.shown<CameraFragment>() != null)
    }

    @Test
    fun aRequestWhoseSenderHasNoProfileIsSettledAndTheOthersStillShow() {
        val me = me()
        World.profile("bob-uid", "Bob", "Durand", "bob")
        // The sender "gone-uid" has no profile, so its request is not shown. Bob's request is the
        // one shown, and once it is declined the stored request also ends with done false.
        val fromGone = request("gone-uid", me.uid!!)
        request("bob-uid", me.uid!!)

        val main = home()
        val requests = main.shown<FriendRequestFragment>()!!
        assertEquals("Bob Durand", requests.v<TextView>(R.id.text_view).text.toString())
        click(requests.v(R.id.decline))
        RecapSteps.settle()
        assertEquals(false, doc("profiles/${me.uid}/notification/$fromGone")!!["done"])
        assertNull(main.shown<FriendRequestFragment>())
        assertTrue(main.shown<CameraFragment>() != null)
    }

    @Test
    fun theRecapWindowIsSundayFromNoonAndASeenRecapLeavesTheFriendRequests() {
        // The window opens on Sunday at noon: 11:00 is outside, 13:00 and 22:00 are inside, and
        // Monday 01:00 and Saturday 15:00 are outside.
        for ((day, hour, inWindow) in listOf(Triple(Calendar.SUNDAY, 11, false), Triple(Calendar.SUNDAY, 13, true),
                Triple(Calendar.SUNDAY, 22, true), Triple(Calendar.MONDAY, 1, false), Triple(Calendar.SATURDAY, 15, false))) {
            localTime(day, hour)
            assertEquals("day $day $hour:00", inWindow, TimerHelper().isBuddyRecap)
        }

        localTime(Calendar.SUNDAY, 15)
        val me = me()
        RecapSteps.publish(RecapSteps.friend(me, "Bob").uid!!, hoursAgo(5))
        World.profile("carl-uid", "Carl", "Petit", "carl")
        request("carl-uid", me.uid!!)
        // With today already stored as seen, the recap viewer is skipped and the friend request
        // shows instead.
        SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))

        val main = home()
        assertNull(main.shown<DisplayContentFragment>())
        assertEquals("Carl Petit", main.shown<FriendRequestFragment>()!!.v<TextView>(R.id.text_view).text.toString())
    }
}
