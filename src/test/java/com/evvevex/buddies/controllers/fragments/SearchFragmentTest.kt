/*
 * Robolectric tests for the search screen. They cover contact-based suggestions and SMS invites,
 * friend requests from a name search, and friends-of-friends ranking. Each test builds users and
 * friendships with SocialSteps, sets the device contacts, opens search from home, and reads the
 * results list by row name and action-button text. Name search goes through the Algolia client's
 * Index. The middle test holds a lock on Index.store so the index answer is delayed while the
 * query changes.
 */
package com.evvevex.buddies.controllers.fragments

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.algolia.search.saas.Client
import com.algolia.search.saas.Index
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.profile.RelationFragment
import com.evvevex.buddies.support.SocialSteps
import com.evvevex.buddies.support.SocialSteps.action
import com.evvevex.buddies.support.SocialSteps.click
import com.evvevex.buddies.support.SocialSteps.confirm
import com.evvevex.buddies.support.SocialSteps.contacts
import com.evvevex.buddies.support.SocialSteps.doc
import com.evvevex.buddies.support.SocialSteps.friends
import com.evvevex.buddies.support.SocialSteps.home
import com.evvevex.buddies.support.SocialSteps.ids
import com.evvevex.buddies.support.SocialSteps.later
import com.evvevex.buddies.support.SocialSteps.me
import com.evvevex.buddies.support.SocialSteps.names
import com.evvevex.buddies.support.SocialSteps.openSearch
import com.evvevex.buddies.support.SocialSteps.request
import com.evvevex.buddies.support.SocialSteps.results
import com.evvevex.buddies.support.SocialSteps.row
import com.evvevex.buddies.support.SocialSteps.rows
import com.evvevex.buddies.support.SocialSteps.settle
import com.evvevex.buddies.support.SocialSteps.shown
import com.evvevex.buddies.support.SocialSteps.text
import com.evvevex.buddies.support.SocialSteps.type
import com.evvevex.buddies.support.SocialSteps.user
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.service.SSInst
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @Before
    fun reset() = SocialSteps.reset()

    @Test
    fun contactsSuggestionsInvitesShareAndFriendsCount() {
        // Carol is my friend and Eve is Carol's friend, so Eve is a friend of a friend. The
        // contact Bobby matches Bob's phone once 06 11… is read as +33611…, and Zoe has no
        // account.
        val me = me()
        val carol = user("Carol")
        val eve = user("Eve")
        val bob = user("Bob", phone = "+33611111111")
        friends(me, carol)
        friends(carol, eve)
        contacts("Bobby" to "06 11 11 11 11", "Zoe" to "06 22 22 22 22")
        val main = home()
        val search = main.openSearch()

        // Only Carol is my friend, so the counter reads 1.
        assertEquals("1", text(search, R.id.relation_counter))
        val list = results(search)
        // The contact-matched user, then the friend of a friend, then the contact without an
        // account, whose empty last name leaves a trailing space.
        assertEquals(listOf("Bob Durand", "Eve Durand", "Zoe "), names(list))
        assertEquals(listOf("Friend suggestions", "Invite to Buddies"), rows(list).mapNotNull { it.findViewById<android.widget.TextView>(R.id.title)?.text?.toString() })
        // A contact match shows the contact's own name as its origin.
        assertEquals("Bobby (contact)", row(list, "Bob Durand").findViewById<android.widget.TextView>(R.id.origin_info).text.toString())

        // A contact in the app is added.
        click(action(row(list, "Bob Durand")))
        assertEquals("Pending", action(row(list, "Bob Durand")).text.toString())
        // Adding sends the user one notification with me as the sender.
        assertEquals(listOf(me.uid), ids("profiles/${bob.uid}/notification").map { doc("profiles/${bob.uid}/notification/$it")!!["userSenderId"] })

        // A contact not in the app is invited by SMS.
        val invite = action(row(list, "Zoe "))
        assertEquals("Invite", invite.text.toString())
        click(invite)
        // Inviting opens an SMS intent to the contact's number in +33 form, with a message body.
        val sms = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:+33622222222", sms.data.toString())
        assertNotNull(sms.getStringExtra("sms_body"))

        // The share row shares my profile link.
        click(rows(list)[0].findViewById(R.id.share_btn))
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share row opens a chooser wrapping a text intent that carries my profile link.
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://share.example"))

        // The friends count opens the friends list.
        click(search, R.id.relation_btn)
        // The friends list holds only Carol.
        assertEquals(listOf(carol.uid), main.shown<RelationFragment>().relationList.map { it.uid })
    }

    @Test
    fun nameSearchAcceptsRequestsAndCancelsMine() {
        val me = me()
        val bob = user("Bob")
        val carol = user("Carol")
        val dave = user("Dave")
        val frank = user("Frank")
        friends(me, carol)
        // request returns the notification id: one request received from Dave and one sent by me
        // to Frank.
        val received = request(dave, me)
        val sent = request(me, frank)
        contacts()
        // A record without a uid in the index: it is counted, not shown.
        Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users")
            .saveObject(JSONObject().put("firstname", "Ghost").put("lastname", "Durand"), "ghost")
        // The index record saved just above has no uid, so it must not appear among the names.
        val main = home().later()
        val search = main.openSearch()
        val list = results(search)

        type(search.binding.fragmentSearchSearchView, "durand")
        assertEquals(listOf("Bob Durand", "Carol Durand", "Dave Durand", "Frank Durand"), names(list))
        // Action labels by relation: Add for a stranger, Added for a friend, Add for the incoming
        // request, Pending for mine.
        assertEquals(listOf("Add", "Added", "Add", "Pending"), rows(list).map { action(it).text.toString() })

        // Answering Dave's incoming request with Add creates his relation to me and marks his
        // notification done.
        click(action(row(list, "Dave Durand")))
        assertEquals("Added", action(row(list, "Dave Durand")).text.toString())
        assertNotNull(doc("profiles/${dave.uid}/relation/${me.uid}"))
        assertEquals(true, doc("profiles/${me.uid}/notification/$received")!!["done"])

        // Tapping Pending and confirming cancels my request: the notification is deleted and the
        // label returns to Add.
        click(action(row(list, "Frank Durand")))
        confirm()
        assertNull(doc("profiles/${frank.uid}/notification/$sent"))
        assertEquals("Add", action(row(list, "Frank Durand")).text.toString())

        // A query with no match shows the no-result view, its text ending with the query; an empty
        // query hides it.
        type(search.binding.fragmentSearchSearchView, "zz")
        assertEquals(View.VISIBLE, search.binding.noResult.visibility)
        assertTrue(search.binding.noResultTxt.text.endsWith(" zz"))
        type(search.binding.fragmentSearchSearchView, "")
        assertEquals(View.GONE, search.binding.noResult.visibility)

        // A letter more is typed as the answer comes, while its users are still looked up: none of them shows.
        val field = search.binding.fragmentSearchSearchView
        val looper = shadowOf(Looper.getMainLooper())
        // Holding the Index.store lock while the query is set makes the search thread block inside
        // Index. The loop runs main-looper tasks, including the typing pause, until some thread
        // has an Index frame in its stack.
        synchronized(Index.store) {
            field.setQuery("durand", false)
            // The typing pause: the search is sent and waits for the index.
            while (Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className == Index::class.java.name } }) looper.runOneTask()
        }
        // After the lock is released the test sleeps until the index answer is posted to the main
        // looper.
        while (looper.isIdle) Thread.sleep(5) // the index answers
        // The query changes right behind that answer, so its user lookups finish for a stale query
        // and none of them may show.
        Handler(Looper.getMainLooper()).post { field.setQuery("durandx", false) }
        World.idle()
        assertEquals(emptyList<String>(), names(list))

        // Bob is added and the screen left before the answer: the request still goes out.
        type(search.binding.fragmentSearchSearchView, "bob")
        // The request is clicked and the screen left before anything settles; the notification
        // must still be written.
        action(row(list, "Bob Durand")).performClick()
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(listOf(me.uid), ids("profiles/${bob.uid}/notification").map { doc("profiles/${bob.uid}/notification/$it")!!["userSenderId"] })
    }

    @Test
    fun friendsOfFriendsAreTheFifteenWithMostFriendsInCommon() {
        val me = me()
        // Three friends. Three is a friend of all of them, Two of two, and fifteen One users of
        // one only.
        val f = (1..3).map { user("F$it", picture = false) }
        f.forEach { friends(me, it) }
        val three = user("Three", picture = false)
        val two = user("Two", picture = false)
        f.forEach { friends(it, three) }
        friends(f[0], two); friends(f[1], two)
        (1..15).forEach { friends(f[2], user("One$it", picture = false)) }
        friends(f[0], f[1]) // a friend of a friend who is already my friend
        contacts()
        home().openSearch()

        // Suggestions built on opening search, read from SSInst.
        val suggested = SSInst!!.contactInApp
        // There are 17 candidates (Three, Two, One1 to One15), capped at 15.
        assertEquals(15, suggested.size)
        // Ranked by friends in common, descending: Three with 3, Two with 2, then 13 of the One
        // users with 1.
        assertEquals(listOf(three.uid, two.uid), suggested.take(2).map { it.uid })
        assertEquals(listOf(3, 2, 1), suggested.map { it.friendOfFriendCounter }.distinct())
        assertTrue(suggested.none { it.uid == me.uid || f.any { friend -> friend.uid == it.uid } })
    }
}
