/*
 * Robolectric tests of the weekly buddy recap screen. They cover this week's in-progress tiles and
 * last week's ready recap, a picture whose content document was deleted, a recap that failed to
 * load at start, and the offline view that counts pending uploads. RecapSteps fixes the local
 * clock, creates the user and friends, publishes pictures at chosen times and opens the recap from
 * the home screen. The assertions read the rendered tiles and the lists held by BRSInst. After
 * each test the clock is restored and the europe-west3 functions instance is registered with
 * Callables again.
 */
package com.evvevex.buddies.controllers.fragments

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.room.model.PictureUpload
import com.evvevex.buddies.support.RecapSteps
import com.evvevex.buddies.support.RecapSteps.friend
import com.evvevex.buddies.support.RecapSteps.home
import com.evvevex.buddies.support.RecapSteps.hoursAgo
import com.evvevex.buddies.support.RecapSteps.me
import com.evvevex.buddies.support.RecapSteps.publish
import com.evvevex.buddies.support.RecapSteps.settle
import com.evvevex.buddies.support.RecapSteps.shown
import com.evvevex.buddies.support.v
import com.evvevex.buddies.utils.getPreviousSunday
import com.evvevex.buddies.utils.service.BRSInst
import com.evvevex.buddies.utils.service.UPSInst
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.Callables
import com.google.firebase.functions.FirebaseFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BuddyRecapFragmentTest {

    @After
    fun restore() {
        RecapSteps.restoreClock()
        Callables.register(FirebaseFunctions.getInstance("europe-west3"))
    }

    @Before
    fun reset() = RecapSteps.reset()

    /**
     * Scrolls to each adapter position in turn and settles, so that the row is bound. It keeps
     * only rows that hold a userName view and drops the rest.
     */
    private fun tiles(fragment: BuddyRecapFragment): List<View> {
        val list = fragment.v<RecyclerView>(R.id.recyclerView)
        return (0 until list.adapter!!.itemCount).mapNotNull { p ->
            list.scrollToPosition(p); settle(1)
            list.findViewHolderForAdapterPosition(p)?.itemView?.takeIf { it.findViewById<View>(R.id.userName) != null }
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun weeklyRecapListsFriendsInProgressAndReadyAndOpensATile() {
        // A fixed Wednesday, so that pictures from a few hours ago and pictures from before the
        // previous Sunday fall in different weeks.
        RecapSteps.localTime(Calendar.WEDNESDAY, 15)
        val me = me()
        val bob = friend(me, "Bob")
        val carl = friend(me, "Carl")
        val lastWeek = getPreviousSunday(RuntimeEnvironment.getApplication()).time
        publish(bob.uid!!, hoursAgo(3)); publish(bob.uid!!, hoursAgo(2))
        // 3_600_000 ms is one hour, so this picture is one hour before the previous Sunday and
        // counts in last week's recap. Carl's two pictures are two hours (7_200_000) and three
        // hours (10_800_000) before that Sunday.
        publish(bob.uid!!, Date(lastWeek - 3_600_000))
        val carlPictures = listOf(publish(carl.uid!!, Date(lastWeek - 7_200_000)), publish(carl.uid!!, Date(lastWeek - 10_800_000)))

        val main = home()
        val recap = RecapSteps.openRecap(main)

        // In progress: this week's pictures, Bob alone, his first picture loaded.
        assertEquals(listOf("Bob" to "2"), tiles(recap).map { it.text(R.id.userName) to it.text(R.id.picture_count) })
        assertNotNull(BRSInst!!.nextUserBuddyRecapList[0].firstPictureBitmap)

        // Ready: last week's recap, most pictures first.
        RecapSteps.click(recap.v(R.id.ready_btn))
        // Ranked by picture count, Carl's 2 comes before Bob's 1.
        assertEquals(listOf("Carl" to "2", "Bob" to "1"), tiles(recap).map { it.text(R.id.userName) to it.text(R.id.picture_count) })
        assertNotNull(BRSInst!!.previousUserBuddyRecapList[1].firstPictureBitmap)

        RecapSteps.click(tiles(recap)[0])
        val viewer = main.shown<DisplayContentFragment>()!!
        // Carl published the picture from two hours before first, then the one from three hours
        // before. The viewer lists them reversed, oldest first.
        assertEquals(carlPictures.reversed(), viewer.pictureList.map { it.id })
        assertEquals("Carl", viewer.v<TextView>(R.id.sender_firstname).text.toString())
    }

    @Test
    fun aRecapPictureWhoseContentIsGoneIsDroppedAndTheNextOneShown() {
        RecapSteps.localTime(Calendar.WEDNESDAY, 15)
        val bob = friend(me(), "Bob")
        val gone = publish(bob.uid!!, hoursAgo(3))
        val kept = publish(bob.uid!!, hoursAgo(2))
        // Deletes the content document of the first picture, while its recap reference stays.
        FirebaseFirestore.getInstance().collection("content").document(gone).delete()

        val recap = RecapSteps.openRecap(home())
        assertEquals(listOf("Bob" to "1"), tiles(recap).map { it.text(R.id.userName) to it.text(R.id.picture_count) })
        assertNotNull(BRSInst!!.nextUserBuddyRecapList[0].firstPictureBitmap)
        // Only the reference to the surviving picture is left for Bob.
        assertEquals(listOf(kept), RecapSteps.recapRefs(bob.uid!!))
    }

    /** Last week's recaps failing to load at start (network) load when the recap is opened. */
    @Test
    fun aRecapThatFailedToLoadLoadsWhenOpened() {
        RecapSteps.localTime(Calendar.WEDNESDAY, 15)
        val bob = friend(me(), "Bob")
        val lastWeek = getPreviousSunday(RuntimeEnvironment.getApplication()).time
        publish(bob.uid!!, Date(lastWeek - 3_600_000))
        val functions = FirebaseFunctions.getInstance("europe-west3")
        // Only the call for last week's Sunday fails. Any other week gets an empty list.
        functions.register("getUserBuddyRecap") { data ->
            if ((data as Map<*, *>)["sundayDate"] == lastWeek) throw FirebaseException("UNAVAILABLE") else emptyList<Any>()
        }
        val main = home()
        Callables.register(functions)

        val recap = RecapSteps.openRecap(main)
        RecapSteps.click(recap.v(R.id.ready_btn))
        // The loading view is gone and Bob's tile shows, so last week's recap loaded when Ready
        // was opened.
        assertEquals(View.GONE, recap.binding.loadingView.visibility)
        assertEquals(listOf("Bob" to "1"), tiles(recap).map { it.text(R.id.userName) to it.text(R.id.picture_count) })
    }

    @Test
    fun withoutConnectionTheRecapShowsThePendingUploads() {
        val me = me()
        // A picture taken earlier whose upload has not gone through: its Room row.
        val pending = PictureUpload("pending-1", System.currentTimeMillis(), me.uid!!, null, null, "buddyRecap")
        // Run on its own thread and joined, because Room refuses queries on the main thread by
        // default.
        Thread { RecapSteps.uploadDao().insert(pending) }.apply { start(); join() }
        val main = home()
        // eventually retries the assertion until the upload service has counted the one pending
        // row.
        RecapSteps.eventually { assertEquals(1, UPSInst!!.pictureWaitingCounter) }
        val cm = main.getSystemService(ConnectivityManager::class.java)
        // Tells every registered network callback that the active network is lost.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(cm.activeNetwork!!) }

        val recap = RecapSteps.openRecap(main)
        assertEquals(View.VISIBLE, recap.v<View>(R.id.no_connection_view).visibility)
        assertEquals("Alice", recap.v<TextView>(R.id.no_connection_user_name).text.toString())
        // +1 is the single pending upload.
        assertEquals("+1", recap.v<TextView>(R.id.no_connection_bud_count).text.toString())
    }
}
