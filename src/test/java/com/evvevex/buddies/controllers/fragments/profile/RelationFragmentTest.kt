/*
 * Drives the relations screen, which is opened from the search screen's relation button. It checks
 * names, pictures, filtering, removing a friend, sending and cancelling a request, opening a
 * profile, and reopening after the backend changed. Each effect is read from both the views and
 * the Firestore documents under profiles/{uid}.
 */
package com.evvevex.buddies.controllers.fragments.profile

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.support.SocialSteps
import com.evvevex.buddies.support.SocialSteps.action
import com.evvevex.buddies.support.SocialSteps.click
import com.evvevex.buddies.support.SocialSteps.confirm
import com.evvevex.buddies.support.SocialSteps.contacts
import com.evvevex.buddies.support.SocialSteps.doc
import com.evvevex.buddies.support.SocialSteps.friends
import com.evvevex.buddies.support.SocialSteps.home
import com.evvevex.buddies.support.SocialSteps.ids
import com.evvevex.buddies.support.SocialSteps.me
import com.evvevex.buddies.support.SocialSteps.names
import com.evvevex.buddies.support.SocialSteps.openSearch
import com.evvevex.buddies.support.SocialSteps.row
import com.evvevex.buddies.support.SocialSteps.settle
import com.evvevex.buddies.support.SocialSteps.shown
import com.evvevex.buddies.support.SocialSteps.text
import com.evvevex.buddies.support.SocialSteps.type
import com.evvevex.buddies.support.SocialSteps.user
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RelationFragmentTest {

    @Before
    fun reset() = SocialSteps.reset()

    @Test
    fun friendsListFiltersRemovesAddsCancelsAndOpensProfiles() {
        val me = me()
        val bob = user("Bob")
        // Carol has no picture, so her relation entry must carry a null pictureUrl while Bob's
        // carries one.
        val carol = user("Carol", picture = false)
        friends(me, carol)
        friends(me, bob)
        contacts()
        val main = home()
        val search = main.openSearch()
        assertEquals("2", text(search, R.id.relation_counter))
        click(search, R.id.relation_btn)

        val relations = main.shown<RelationFragment>()
        val list = relations.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val filter = relations.requireView().findViewById<SearchView>(R.id.searchView)
        // Carol was befriended first, yet Bob is listed first: rows do not follow the order the
        // friendships were made.
        assertEquals(listOf("Bob Durand", "Carol Durand"), names(list))
        assertNotNull(relations.relationList.first { it.uid == bob.uid }.pictureUrl)
        assertNull(relations.relationList.first { it.uid == carol.uid }.pictureUrl)

        // The filter is case-sensitive: "Car" keeps Carol, "car" keeps nobody, and the empty query
        // brings back both rows.
        type(filter, "Car")
        assertEquals(listOf("Carol Durand"), names(list))
        type(filter, "car")
        assertEquals(emptyList<String>(), names(list))
        type(filter, "")
        assertEquals(2, names(list).size)

        // Remove Bob, ask him again, then cancel that request.
        click(action(row(list, "Bob Durand")))
        // Removal waits for a confirmation, then clears the relation on both users' sides, turns
        // the button back to "Add" and drops the search counter from 2 to 1.
        confirm()
        assertNull(doc("profiles/${me.uid}/relation/${bob.uid}"))
        assertNull(doc("profiles/${bob.uid}/relation/${me.uid}"))
        assertEquals("Add", action(row(list, "Bob Durand")).text.toString())
        assertEquals("1", search.binding.relationCounter.text.toString())

        // Tapping "Add" sends a request: the button reads "Pending" and exactly one notification
        // document appears under Bob.
        click(action(row(list, "Bob Durand")))
        assertEquals("Pending", action(row(list, "Bob Durand")).text.toString())
        assertEquals(1, ids("profiles/${bob.uid}/notification").size)
        // Tapping "Pending" and confirming withdraws the request, deleting that notification.
        click(action(row(list, "Bob Durand")))
        confirm()
        assertEquals(0, ids("profiles/${bob.uid}/notification").size)
        assertEquals("Add", action(row(list, "Bob Durand")).text.toString())

        // A row opens that friend's profile.
        click(row(list, "Carol Durand").findViewById(R.id.click_on_user))
        val profile = main.shown<ProfileOtherFragment>()
        assertEquals("Carol Durand", text(profile, R.id.profile_name))
        assertEquals("Added", text(profile, R.id.btn_text))

        // Carol leaves me while the search still counts her: the list opens empty.
        main.onBackPressedDispatcher.onBackPressed(); settle()
        main.onBackPressedDispatcher.onBackPressed(); settle()
        // Only this user's side is deleted, directly in Firestore, so the search screen's count is
        // stale when the list reopens.
        FirebaseFirestore.getInstance().collection("profiles/${me.uid}/relation").document(carol.uid!!).delete()
        click(search, R.id.relation_btn)
        val empty = main.shown<RelationFragment>()
        // With Bob removed earlier and Carol now gone, no relation is left: the loading view must
        // be hidden and the list empty.
        assertEquals(View.GONE, empty.requireView().findViewById<View>(R.id.loading_view).visibility)
        assertEquals(emptyList<String>(), names(empty.requireView().findViewById(R.id.recycler_view)))
    }
}
