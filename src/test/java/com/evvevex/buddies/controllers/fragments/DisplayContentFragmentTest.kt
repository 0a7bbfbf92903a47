/*
 * Robolectric tests that drive the recap viewer end to end. Each test clears shared state through
 * RecapSteps, sets the local time to a Wednesday, seeds three pieces of last week's content, and
 * then plays the ready recap from the main screen. The assertions read the viewer's own fields
 * (pictureList, picturePosition) and the fake Firestore, Storage and push records. Because of
 * that, the order of clicks and settle() or World.idle() calls matters: pending callbacks land
 * only when those run. Several tests step the main looper one task at a time so that taps fall
 * between answers that have not arrived yet.
 */
package com.evvevex.buddies.controllers.fragments

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.deletePicture
import com.evvevex.buddies.models.firebase.insertPictureSeen
import com.evvevex.buddies.support.RecapSteps
import com.evvevex.buddies.support.RecapSteps.click
import com.evvevex.buddies.support.RecapSteps.doc
import com.evvevex.buddies.support.RecapSteps.friend
import com.evvevex.buddies.support.RecapSteps.home
import com.evvevex.buddies.support.RecapSteps.me
import com.evvevex.buddies.support.RecapSteps.publish
import com.evvevex.buddies.support.RecapSteps.settle
import com.evvevex.buddies.support.RecapSteps.shown
import com.evvevex.buddies.support.RecapSteps.tap
import com.evvevex.buddies.support.World
import com.evvevex.buddies.support.v
import com.evvevex.buddies.utils.getPreviousSunday
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.RecapPushes
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DisplayContentFragmentTest {
    /**
     * User uids (bob, me) and content ids returned by publish in setUp, reused to build document
     * paths such as content/<id>/userLike/<uid>.
     */
    private lateinit var bob: String
    private lateinit var me: String
    private lateinit var bobFirst: String
    private lateinit var mine: String
    private lateinit var bobVideo: String

    /** Last week: Bob's picture, one of mine and Bob's video, published in another order than their dates. */
    @After
    fun restoreClock() = RecapSteps.restoreClock()

    @Before
    fun setUp() {
        RecapSteps.reset()
        RecapSteps.localTime(Calendar.WEDNESDAY, 15)
        val profile = me()
        me = profile.uid!!
        bob = friend(profile, "Bob").uid!!
        // The previous Sunday is taken in milliseconds so each item can be placed a whole number
        // of hours (3_600_000 ms each) before it.
        val lastWeek = getPreviousSunday(RuntimeEnvironment.getApplication()).time
        // Publish order differs from date order. The video is published first but is the newest (1
        // h before the cutoff), mine is 2 h before, and the lake picture 3 h before. The expected
        // viewer order, bobFirst, mine, bobVideo, therefore proves sorting by date and not by
        // insertion.
        bobVideo = publish(bob, Date(lastWeek - 3_600_000), video = true)
        mine = publish(me, Date(lastWeek - 7_200_000))
        bobFirst = publish(bob, Date(lastWeek - 10_800_000), description = "at the lake")
    }

    /** The ready recap played from its header, as the Ready tab offers it; unless [settled], nothing it asks is answered yet. */
    private fun openReadyRecap(settled: Boolean = true, beforePlay: () -> Unit = {}): Pair<MainActivity, DisplayContentFragment> {
        val main = home()
        val recap = RecapSteps.openRecap(main)
        click(recap.v(R.id.ready_btn))
        beforePlay()
        // The play button sits in the header row at adapter position 0, so that row must already
        // be laid out; the !! fails the test otherwise.
        val play = recap.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ready_play_view)
        // On the settled path the helper click and settle run what is pending. The other path only
        // performs the click and commits the fragment transaction, so loads the viewer starts stay
        // queued on the main looper.
        if (settled) { click(play); settle() } else { play.performClick(); main.supportFragmentManager.executePendingTransactions() }
        return main to main.shown<DisplayContentFragment>()!!
    }

    /** The video players alive (each runs its playback thread). */
    private fun players() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive }

    /** A tap on a side of the viewer, answered by nothing yet. */
    private fun quickTap(side: View) {
        // Only down and up are sent, with nothing run afterwards, so the viewer's reaction and any
        // loads it starts stay queued.
        RecapSteps.touch(side, MotionEvent.ACTION_DOWN)
        RecapSteps.touch(side, MotionEvent.ACTION_UP)
    }

    private fun DisplayContentFragment.text(id: Int) = v<TextView>(id).text.toString()

    /**
     * Clicks a button in the most recently shown dialog, which is the sheet or confirmation dialog
     * the previous click opened.
     */
    private fun sheetButton(id: Int) = click(ShadowDialog.getLatestDialog().findViewById(id))

    @Test
    fun friendsPicturesAreBrowsedLikedAnsweredAndReported() {
        // Playback threads alive before the viewer opens form the baseline. The last check waits
        // until the count returns to it, showing the viewer's player was released.
        val players = players()
        val (main, viewer) = openReadyRecap()
        // Oldest first by date, not in publish order.
        assertEquals(listOf(bobFirst, mine, bobVideo), viewer.pictureList.map { it.id })
        assertEquals("Bob", viewer.text(R.id.sender_firstname))
        assertEquals("at the lake", viewer.text(R.id.description_textview))
        // Showing the first picture is enough to write my seen mark on it.
        assertNotNull(doc("content/$bobFirst/userSeen/$me"))

        click(viewer.v(R.id.like_btn))
        assertNotNull(doc("content/$bobFirst/userLike/$me"))
        val bobNotifications = FirebaseFirestore.getInstance().collection("profiles/$bob/notification")
        var notifications: List<Map<String, Any?>> = emptyList()
        // The listener fills notifications only when World.idle() runs the fake store's callbacks.
        bobNotifications.get().addOnSuccessListener { s -> notifications = s.documents.map { it.data!! } }; World.idle()
        // Exactly one notification reaches the friend, holding code 9 and the liked content id
        // under the key evendId.
        assertEquals(listOf(9L to bobFirst), notifications.map { it["code"] to it["evendId"] })
        // A second click on the like button removes the like document again.
        click(viewer.v(R.id.like_btn))
        assertNull(doc("content/$bobFirst/userLike/$me"))

        // The first reaction sends one push to the sender and stores a message in my conversation
        // with the friend, tagged with the picture id.
        click(viewer.v(R.id.reaction_btn_1))
        // single() fails the test if no push, or more than one, was sent.
        val push = RecapPushes.sent.single()
        assertEquals(listOf(bob, "3", me, "\uD83D\uDE02"), listOf(push.targetUid, push.data["code"], push.data["evendId"], push.body))
        var messages: List<Map<String, Any?>> = emptyList()
        FirebaseFirestore.getInstance().collection("profiles/$me/conversation/$bob/message").get()
            .addOnSuccessListener { s -> messages = s.documents.map { it.data!! } }; World.idle()
        assertEquals(listOf(bobFirst to "\uD83D\uDE02"), messages.map { it["pictureId"] to it["message"] })

        // Two right taps move from position 0 to position 2, the video, where the player view
        // shows.
        tap(viewer.v(R.id.right_btn)); tap(viewer.v(R.id.right_btn))
        assertEquals(2, viewer.picturePosition)
        assertEquals(View.VISIBLE, viewer.v<View>(R.id.player_view).visibility)
        // The video saved to the device lands in Movies, and its downloaded copy is not left behind.
        val app = RuntimeEnvironment.getApplication()
        // Storage permissions are granted so the save path can write to public storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Temporary downloads are named images<digits>jpg. The set of such names before and after
        // saving must match, so no copy stays behind.
        val copies = { File(System.getProperty("java.io.tmpdir")!!).list()!!.filter { it.matches(Regex("images\\d+jpg")) }.toSet() }
        val before = copies()
        click(viewer.v(R.id.setting_btn))
        sheetButton(R.id.first_btn)
        val movies = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), app.getString(R.string.app_name))
        // Exactly one saved file, 64 bytes long.
        assertEquals(listOf(64L), movies.listFiles()!!.map { it.length() })
        assertEquals(before, copies())
        // Three left taps from position 2 go 2→1→0→0, so the position stops at 0 and the player
        // hides again for a picture.
        tap(viewer.v(R.id.left_btn)); tap(viewer.v(R.id.left_btn)); tap(viewer.v(R.id.left_btn))
        assertEquals(0, viewer.picturePosition)
        assertEquals(View.GONE, viewer.v<View>(R.id.player_view).visibility)

        click(viewer.v(R.id.setting_btn))
        // On a friend's picture the second sheet button opens the report screen.
        sheetButton(R.id.second_btn)
        val report = main.shown<ReportFragment>()!!
        // The report screen receives the content type, the content id and the uploader's uid.
        assertEquals(listOf("PICTURE", bobFirst, bob), listOf(report.content, report.id, report.userToReportUid))
        // The viewer's view is gone under the report screen, and its player with it.
        RecapSteps.eventually { assertEquals(players, players()) }
    }

    /** Answers for a picture the user has already left stay with that picture. */
    @Test
    fun lateAnswersStayWithTheirPicture() {
        val (_, viewer) = openReadyRecap(settled = false)
        // The second picture's address is in, the first one's not yet, when the user moves on.
        val looper = shadowOf(Looper.getMainLooper())
        // Main-looper tasks are run one by one until the second item's URI arrives while the
        // first's is still missing, so the first answer comes after the user has moved on.
        while (viewer.pictureList.getOrNull(1)?.pictureUri == null) looper.runOneTask()
        assertNull(viewer.pictureList[0].pictureUri)
        // Moves to position 1 before the first picture's URI has landed.
        quickTap(viewer.v(R.id.right_btn))
        settle()
        assertEquals(listOf(bobFirst, mine, bobVideo), viewer.pictureList.map { it.id })
        // Position 1 is my own picture, so the shown sender is my own first name.
        assertEquals("Alice", viewer.text(R.id.sender_firstname))

        // Back to the first picture and on again at once, while the first one's sender may still be asked.
        quickTap(viewer.v(R.id.left_btn))
        quickTap(viewer.v(R.id.right_btn))
        settle()
        // Left then right with no settle between them means the lookup for position 0 can finish
        // after the view has moved back to 1. Each item must still hold its own sender name, and
        // the screen must show position 1's.
        assertEquals(listOf("Bob", "Alice"), viewer.pictureList.take(2).map { it.senderFirstname })
        assertEquals("Alice", viewer.text(R.id.sender_firstname))
    }

    /** Bob and I delete last week's pictures while the recap list shows them; the app is closed before the viewer hears it. */
    @Test
    fun anEmptyRecapAnsweredAfterTheAppClosedIsLeftAlone() {
        // All three pieces are deleted and settled before play, so the viewer's query can come
        // back empty. Closing the activity before World.idle() delivers that answer to a viewer
        // with no live view, and the list must stay empty.
        val (main, viewer) = openReadyRecap(settled = false) { listOf(bobFirst, mine, bobVideo).forEach { deletePicture(it) }; settle() }
        World.close(main)
        World.idle()
        assertTrue(viewer.pictureList.isEmpty())
    }

    /** The seen list scrolled back and forth while names load keeps each row's own user; answers after the viewer closed are dropped. */
    @Test
    fun seenListRowsKeepTheirOwnUserWhileLoading() {
        // Ten users, u0 to u9 with first names U0 to U9, all marked as having seen my picture:
        // enough rows to scroll the sheet's list.
        val seen = (0..9).map { World.profile("u$it-uid", "U$it", "Durand", "u$it") }
        seen.forEach { insertPictureSeen(User(it.firstname, it.lastname, it.uid), mine) }
        val (main, viewer) = openReadyRecap()
        // One right tap moves to my own picture, where the seen button is offered.
        tap(viewer.v(R.id.right_btn))
        viewer.v<View>(R.id.seen_btn).performClick()
        settle()
        var list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling 700 px forward and back recycles rows while their names load. Each visible row
        // must then show U<its adapter position>, not a name bound for another row.
        list.scrollBy(700, 0)
        list.scrollBy(-700, 0)
        settle()
        val names = (0 until list.childCount).map { list.getChildAt(it) }
            .map { list.getChildAdapterPosition(it) to it.findViewById<TextView>(R.id.user_name).text.toString() }
        assertEquals(names.map { (position, _) -> position to "U$position" }, names)

        // Opened again on this picture, the list loads anew; the sheet and the viewer are closed before it answers.
        tap(viewer.v(R.id.left_btn)); tap(viewer.v(R.id.right_btn))
        // Left then right returns to my picture, so opening the seen list queries it anew.
        viewer.v<View>(R.id.seen_btn).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)
        // The looper runs until the first rows bind. The sheet is then dismissed and the viewer
        // left before the remaining answers arrive.
        while (list.childCount == 0) looper.runOneTask()
        ShadowDialog.getLatestDialog().dismiss()
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        assertNull(main.shown<DisplayContentFragment>())
    }


    @Test
    fun myOwnPictureShowsWhoSawItAndIsSavedThenDeleted() {
        // One seen entry by the friend on my picture gives a seen counter of 1.
        insertPictureSeen(User("Bob", "Durand", bob), mine)
        val (_, viewer) = openReadyRecap()
        tap(viewer.v(R.id.right_btn))
        assertEquals(mine, viewer.pictureList[viewer.picturePosition].id)
        // On my own picture the seen button shows and the message bar is hidden.
        assertEquals(View.VISIBLE, viewer.v<View>(R.id.seen_btn).visibility)
        assertEquals(View.GONE, viewer.v<View>(R.id.send_message_view).visibility)
        assertEquals("1", viewer.text(R.id.seen_counter))

        click(viewer.v(R.id.setting_btn))
        sheetButton(R.id.first_btn)
        // The first sheet button saves through MediaStore; the shadow resolver records one insert
        // whose display name starts with Image_.
        val saved = shadowOf(RuntimeEnvironment.getApplication().contentResolver).insertStatements
        assertTrue(saved.single().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("Image_"))

        // On my own picture the second sheet button asks to delete, and the confirmation dialog's
        // button carries it out.
        click(viewer.v(R.id.setting_btn))
        sheetButton(R.id.second_btn)
        sheetButton(R.id.dialog_confirmation_confirm)
        settle()
        // The remaining items keep their date order.
        assertEquals(listOf(bobFirst, bobVideo), viewer.pictureList.map { it.id })
        // Deleting removes the content document, my myContent entry, my recap references and the
        // stored file.
        assertNull(doc("content/$mine"))
        assertNull(doc("profiles/$me/myContent/$mine"))
        assertTrue(RecapSteps.recapRefs(me).isEmpty())
        var stored = true
        // stored turns false only if the download URL lookup fails, which shows the storage object
        // is gone.
        FirebaseStorage.getInstance().reference.child("picture-in-evend/$mine").downloadUrl.addOnFailureListener { stored = false }
        World.idle()
        assertTrue(!stored)
    }
}
