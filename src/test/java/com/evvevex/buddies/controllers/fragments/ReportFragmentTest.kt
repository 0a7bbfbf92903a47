/*
 * Robolectric tests for reporting a friend from the friend's profile. Each test opens the main
 * screen on that profile, goes through its settings sheet to the report screen, and sends a text.
 * It then answers the follow-up sheet with block, remove or close. Results are checked in the fake
 * store's report collection and in the profiles' relation and blockedUser documents, after
 * SocialSteps.reset() before each test.
 */
package com.evvevex.buddies.controllers.fragments

import android.view.View
import android.widget.EditText
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.profile.ProfileOtherFragment
import com.evvevex.buddies.support.SocialSteps
import com.evvevex.buddies.support.SocialSteps.answer
import com.evvevex.buddies.support.SocialSteps.click
import com.evvevex.buddies.support.SocialSteps.confirm
import com.evvevex.buddies.support.SocialSteps.contacts
import com.evvevex.buddies.support.SocialSteps.doc
import com.evvevex.buddies.support.SocialSteps.friends
import com.evvevex.buddies.support.SocialSteps.home
import com.evvevex.buddies.support.SocialSteps.ids
import com.evvevex.buddies.support.SocialSteps.me
import com.evvevex.buddies.support.SocialSteps.shown
import com.evvevex.buddies.support.SocialSteps.user
import com.evvevex.buddies.support.World
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportFragmentTest {

    @Before
    fun reset() = SocialSteps.reset()

    /** Opens the report screen from the profile's settings and sends [text]. */
    private fun MainActivity.report(text: String) {
        // Opens the profile's settings sheet and chooses report.
        click(shown<ProfileOtherFragment>(), R.id.setting_btn)
        answer(R.id.dialog_profile_other_report)
        val report = shown<ReportFragment>()
        click(report, R.id.send_btn) // nothing typed: nothing sent
        report.requireView().findViewById<EditText>(R.id.editText).setText(text)
        // The second click sends the text just typed.
        click(report, R.id.send_btn)
    }

    /**
     * Reads every document listed under report; the !! fails the test if a listed id has no
     * document.
     */
    private fun reports() = ids("report").map { doc("report/$it")!! }

    @Test
    fun reportIsStoredThenTheSheetBlocks() {
        val me = me()
        val bob = user("Bob")
        friends(me, bob)
        contacts()
        val main = home(linkTo = bob.uid)

        main.report("Rude pictures")
        // One report holding the content type PROFILE, the reported uid and the text.
        assertEquals(listOf(mapOf("content" to "PROFILE", "id" to bob.uid, "text" to "Rude pictures")), reports())
        // Block and confirm stores the blocked user with a first name and drops my relation, while
        // the profile screen stays shown.
        answer(R.id.block)
        confirm()
        assertEquals("Bob", doc("profiles/${me.uid}/blockedUser/${bob.uid}")!!["firstname"])
        assertNull(doc("profiles/${me.uid}/relation/${bob.uid}"))
        assertTrue(main.shown<ProfileOtherFragment>().isVisible)
    }

    @Test
    fun theSheetRemovesTheFriendOrCloses() {
        val me = me()
        val bob = user("Bob")
        friends(me, bob)
        contacts()
        val main = home(linkTo = bob.uid)

        main.report("Spam")
        // Removing the friend deletes the relation in both directions.
        answer(R.id.remove)
        confirm()
        assertNull(doc("profiles/${me.uid}/relation/${bob.uid}"))
        assertNull(doc("profiles/${bob.uid}/relation/${me.uid}"))
        assertTrue(main.shown<ProfileOtherFragment>().isVisible)

        main.report("Spam again")
        // Close neither blocks nor removes, and the second report is still stored, making two.
        answer(R.id.close)
        assertEquals(2, reports().size)
        assertNull(doc("profiles/${me.uid}/blockedUser/${bob.uid}"))
        assertNotNull(main.shown<ProfileOtherFragment>())

        // The app is closed before the third report's write is answered: it is stored all the same.
        click(main.shown<ProfileOtherFragment>(), R.id.setting_btn)
        answer(R.id.dialog_profile_other_report)
        val report = main.shown<ReportFragment>()
        report.requireView().findViewById<EditText>(R.id.editText).setText("Spam, third")
        // performClick without the settling helper leaves the write unanswered when the activity
        // closes. World.idle() afterwards still lets it land.
        report.requireView().findViewById<View>(R.id.send_btn).performClick()
        World.close(main)
        World.idle()
        assertEquals(3, reports().size)
    }
}
