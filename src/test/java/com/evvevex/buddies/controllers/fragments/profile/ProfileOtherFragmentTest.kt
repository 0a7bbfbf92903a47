/*
 * Runs ProfileOtherFragment, the profile view of another user, through SocialSteps helpers,
 * reaching it either from search results or from a home screen opened with a profile link. The
 * tests check that the action button's label and behaviour follow the Firestore state between the
 * two users (no relation, request sent, request received, friends, blocked) and that each action
 * writes or removes the matching documents on both sides. SocialSteps.reset runs before each test;
 * me() creates the signed-in user, user() creates others, and contacts() is called before the home
 * screen is opened.
 */
package com.evvevex.buddies.controllers.fragments.profile

import android.view.View
import android.widget.TextView
import com.evvevex.buddies.R
import com.evvevex.buddies.support.SocialSteps.answer
import com.evvevex.buddies.support.SocialSteps.click
import com.evvevex.buddies.support.SocialSteps.confirm
import com.evvevex.buddies.support.SocialSteps.contacts
import com.evvevex.buddies.support.SocialSteps.dialog
import com.evvevex.buddies.support.SocialSteps.doc
import com.evvevex.buddies.support.SocialSteps.friends
import com.evvevex.buddies.support.SocialSteps.home
import com.evvevex.buddies.support.SocialSteps.ids
import com.evvevex.buddies.support.SocialSteps.later
import com.evvevex.buddies.support.SocialSteps.me
import com.evvevex.buddies.support.SocialSteps.openSearch
import com.evvevex.buddies.support.SocialSteps.request
import com.evvevex.buddies.support.SocialSteps.results
import com.evvevex.buddies.support.SocialSteps.row
import com.evvevex.buddies.support.SocialSteps.shown
import com.evvevex.buddies.support.SocialSteps.text
import com.evvevex.buddies.support.SocialSteps.type
import com.evvevex.buddies.support.SocialSteps.user
import com.evvevex.buddies.support.SocialSteps
import com.evvevex.buddies.support.SocialSteps.settle
import com.evvevex.buddies.support.World
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileOtherFragmentTest {

    @Before
    fun reset() = SocialSteps.reset()

    /**
     * Reads the action button's label, which holds the relation state.
     */
    private fun button(profile: ProfileOtherFragment) = text(profile, R.id.btn_text)

    @Test
    fun profileFoundBySearchIsAddedBlockedAndUnblocked() {
        val me = me()
        val bob = user("Bob")
        contacts()
        val main = home()
        val search = main.openSearch()
        type(search.binding.fragmentSearchSearchView, "bob")
        click(row(results(search), "Bob Durand").findViewById(R.id.click_on_user))

        val profile = main.shown<ProfileOtherFragment>()
        assertEquals("Bob Durand", text(profile, R.id.profile_name))
        assertEquals("bob", text(profile, R.id.username))
        // With no relation the label is Add. Tapping it sends a request, which changes the label
        // to Pending and puts exactly one notification in the other user's collection.
        assertEquals("Add", button(profile))

        click(profile, R.id.add_btn)
        assertEquals("Pending", button(profile))
        assertEquals(1, ids("profiles/${bob.uid}/notification").size)

        // Blocking goes through the settings sheet and a confirmation, then stores the other
        // user's data under blockedUser and hides the add button.
        click(profile, R.id.setting_btn)
        answer(R.id.dialog_profile_other_block)
        confirm()
        assertEquals("Bob", doc("profiles/${me.uid}/blockedUser/${bob.uid}")!!["firstname"])
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.add_btn).visibility)

        click(profile, R.id.setting_btn)
        // While blocked, the same sheet item is titled Unblock and removes the blockedUser
        // document.
        assertEquals("Unblock", dialog().findViewById<TextView>(R.id.dialog_profile_other_block_title).text.toString())
        answer(R.id.dialog_profile_other_block)
        confirm()
        assertNull(doc("profiles/${me.uid}/blockedUser/${bob.uid}"))
        assertEquals(View.VISIBLE, profile.requireView().findViewById<View>(R.id.add_btn).visibility)

        // Opened again, and the app closed before the profile and its state are read.
        main.onBackPressedDispatcher.onBackPressed()
        // This last part has no assertions: it passes if reopening the profile and closing the app
        // right away throws nothing during settle.
        settle()
        row(results(search), "Bob Durand").findViewById<View>(R.id.click_on_user).performClick()
        main.supportFragmentManager.executePendingTransactions()
        World.close(main)
        settle()
    }

    @Test
    fun stateFromRelationsAndRequestsDecidesWhatTheButtonDoes() {
        val me = me()
        val bob = user("Bob")
        val carol = user("Carol")
        val dave = user("Dave")
        friends(me, carol)
        // The returned id is the notification document under the receiver's profile, checked
        // below.
        val sent = request(me, bob)
        contacts()

        // A request I sent is waiting: the button cancels it.
        var profile = home(linkTo = bob.uid).shown<ProfileOtherFragment>()
        assertEquals("Pending", button(profile))
        click(profile, R.id.add_btn)
        // Cancelling a sent request needs a confirmation, and it deletes the notification from the
        // receiver's collection.
        confirm()
        assertNull(doc("profiles/${bob.uid}/notification/$sent"))
        assertEquals("Add", button(profile))

        // A friend: the button removes the friendship on both sides.
        profile = home(linkTo = carol.uid).shown()
        assertEquals("Added", button(profile))
        click(profile, R.id.add_btn)
        // Removing a friend also needs a confirmation, and it deletes both relation documents.
        confirm()
        assertNull(doc("profiles/${me.uid}/relation/${carol.uid}"))
        assertNull(doc("profiles/${carol.uid}/relation/${me.uid}"))
        assertEquals("Add", button(profile))

        // Dave asked me: adding him accepts his request (the home shows it first; I answer it later).
        val received = request(dave, me)
        profile = home(linkTo = dave.uid).later().shown()
        assertEquals("Add", button(profile))
        // Accepting a received request needs no confirmation. It writes the relation on both sides
        // and marks the request done instead of deleting it.
        click(profile, R.id.add_btn)
        assertEquals("Added", button(profile))
        assertNotNull(doc("profiles/${me.uid}/relation/${dave.uid}"))
        // The other user's copy holds the signed-in user's own name.
        assertEquals("Alice", doc("profiles/${dave.uid}/relation/${me.uid}")!!["firstname"])
        assertEquals(true, doc("profiles/${me.uid}/notification/$received")!!["done"])

        // My own profile has no button.
        profile = home(linkTo = me.uid).shown()
        // On the signed-in user's own profile, the add button is hidden.
        assertEquals(View.GONE, profile.requireView().findViewById<View>(R.id.add_btn).visibility)
    }
}
