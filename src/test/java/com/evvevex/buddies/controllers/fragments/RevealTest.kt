/*
 * Robolectric tests for spending reveals, a count kept in the profile's reveals field, to see a
 * friend's picture. A reveal can be spent from the recap screen or from a chat picture. Each test
 * sets my reveal count, seeds a friend's pictures at given hours ago, and checks the viewer's
 * flags, the stored counter and the pushes sent. One test replaces the getContentToReveal2
 * callable with one that throws. An @After therefore registers Callables on that functions
 * instance again, and another restores the clock changed by localTime.
 */
package com.evvevex.buddies.controllers.fragments

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.firebase.getMessageId
import com.evvevex.buddies.models.firebase.insertMessage
import com.evvevex.buddies.support.RecapSteps
import com.evvevex.buddies.support.RecapSteps.click
import com.evvevex.buddies.support.RecapSteps.doc
import com.evvevex.buddies.support.RecapSteps.friend
import com.evvevex.buddies.support.RecapSteps.home
import com.evvevex.buddies.support.RecapSteps.hoursAgo
import com.evvevex.buddies.support.RecapSteps.me
import com.evvevex.buddies.support.RecapSteps.openRecap
import com.evvevex.buddies.support.RecapSteps.publish
import com.evvevex.buddies.support.RecapSteps.settle
import com.evvevex.buddies.support.RecapSteps.shown
import com.evvevex.buddies.support.World
import com.evvevex.buddies.support.v
import com.google.firebase.FirebaseException
import com.google.firebase.functions.Callables
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.RecapPushes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RevealTest {

    @After
    fun restoreClock() = RecapSteps.restoreClock()

    /**
     * Restores the callable handlers after the first test overrides getContentToReveal2, so each
     * test starts with the same handlers.
     */
    @After
    fun restoreCallables() = Callables.register(FirebaseFunctions.getInstance("europe-west3"))

    @Before
    fun reset() {
        RecapSteps.reset()
        RecapSteps.localTime(Calendar.WEDNESDAY, 15)
    }

    /**
     * Title text of the latest information dialog.
     */
    private fun dialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_information_title).text.toString()

    @Test
    fun aRevealShowsAFriendsPictureNotRevealedYetAndSpendsOneReveal() {
        val me = me(reveals = 2)
        val bob = friend(me, "Bob")
        val first = publish(bob.uid!!, hoursAgo(5))
        val second = publish(bob.uid!!, hoursAgo(3))
        // The first picture is already revealed, so only the second is left to reveal.
        RecapSteps.revealed(first)

        val main = home()
        val recap = openRecap(main)
        assertEquals("2", recap.v<TextView>(R.id.reveal_counter).text.toString())
        // Waits until the recap's view model lists only the already revealed picture.
        RecapSteps.eventually { assertEquals(listOf(first), recap.vm.getAllPictureReveal().value?.map { it.id }) }
        click(recap.v(R.id.use_reveal_btn))
        settle()

        val viewer = main.shown<DisplayContentFragment>()!!
        assertTrue(viewer.isReveal)
        // The viewer opens in reveal mode with only the picture not revealed yet, unblurred.
        assertEquals(listOf(second), viewer.pictureList.map { it.id })
        assertEquals(View.GONE, viewer.v<View>(R.id.blur_view).visibility)
        RecapSteps.eventually { assertEquals(setOf(first, second), RecapSteps.revealedIds().toSet()) }
        // Two reveals minus the one spent leaves 1, both in the store and on the recap counter.
        assertEquals(1L, doc("profiles/${me.uid}")!!["reveals"])
        assertEquals("1", recap.binding.revealCounter.text.toString())
        // One push goes to the picture's sender.
        assertEquals(listOf(bob.uid), RecapPushes.sent.map { it.targetUid })

        // Every picture of the week is revealed now.
        main.onBackPressedDispatcher.onBackPressed(); settle()
        // With both pictures revealed, the button shows the all-revealed dialog and spends
        // nothing, so the count stays 1.
        click(recap.v(R.id.use_reveal_btn))
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.all_bud_reveal), dialogText())
        assertEquals(1L, doc("profiles/${me.uid}")!!["reveals"])
        // Closed with back, the dialog takes the loading overlay with it.
        ShadowDialog.getLatestDialog().onBackPressed()
        // Closing that dialog with back also hides the loading overlay.
        settle()
        assertEquals(View.GONE, recap.binding.revealLoading.visibility)

        // The server fails: the overlay goes and the user is told.
        FirebaseFunctions.getInstance("europe-west3").register("getContentToReveal2") { throw FirebaseException("UNAVAILABLE") }
        // With the callable throwing, the overlay hides and an error toast appears.
        click(recap.v(R.id.use_reveal_btn))
        assertEquals(View.GONE, recap.binding.revealLoading.visibility)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutRevealsTheOffersAnswerThatBuyingIsNotAvailable() {
        // With zero reveals the button opens the purchase screen instead of the viewer.
        val me = me(reveals = 0)
        publish(friend(me, "Bob").uid!!, hoursAgo(3))
        val main = home()
        click(openRecap(main).v(R.id.use_reveal_btn))

        val reveals = main.shown<RevealsFragment>()!!
        assertEquals("0", reveals.v<TextView>(R.id.reveal_counter).text.toString())
        val notAvailable = RuntimeEnvironment.getApplication().getString(R.string.purchasing_reveal_not_available)
        // Each of the three offers answers with the not-available dialog, and the stored count
        // stays 0.
        for (offer in listOf(R.id.offer_10, R.id.offer_25, R.id.offer_100)) {
            click(reveals.v(offer))
            assertEquals(notAvailable, dialogText())
        }
        assertEquals(0L, doc("profiles/${me.uid}")!!["reveals"])
    }

    @Test
    fun aChatPictureOfTheWeekStaysLockedUntilARevealIsSpent() {
        val me = me(reveals = 1)
        val bob = friend(me, "Bob")
        val picture = publish(bob.uid!!, hoursAgo(3))
        val reply = Message("", hoursAgo(2), me.uid, bob.uid, picture, "\uD83D\uDD25", false)
        // The message id comes from getMessageId before the insert; World.idle() then lets the
        // write land.
        reply.id = getMessageId(reply)
        insertMessage(reply) {}
        World.idle()

        // MainActivity starts with the extras code 3 and evendId set to the friend's uid. The last
        // visible fragment is then taken as the screen it opened.
        val main = World.start(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("code", 3).putExtra("evendId", bob.uid))
        settle()
        val chat = main.supportFragmentManager.fragments.last { it.isVisible }
        // The first row's image card opens the viewer on the picture from this week.
        val row = chat.v<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        click(row.findViewById(R.id.image_card_view))

        val viewer = main.shown<DisplayContentFragment>()!!
        // Not revealed yet: blurred, with the reveal button and my count of 1.
        assertEquals(View.VISIBLE, viewer.v<View>(R.id.blur_view).visibility)
        assertEquals(View.VISIBLE, viewer.v<View>(R.id.reveal_btn_view).visibility)
        assertEquals("1", viewer.v<TextView>(R.id.reveal_counter).text.toString())
        // Spending the reveal unblurs the picture and takes the stored count from 1 to 0.
        click(viewer.v(R.id.reveal_btn))
        settle()
        assertEquals(View.GONE, viewer.v<View>(R.id.blur_view).visibility)
        assertEquals(0L, doc("profiles/${me.uid}")!!["reveals"])
    }
}
