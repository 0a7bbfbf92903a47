/*
 * Tests FindFriendsFragment, the screen reached from the onboarding contacts step, against the
 * World backend under Robolectric. Each test creates users with profiles and, where needed, phone
 * numbers, an address book and the contacts permission. findFriends then launches
 * AuthenticationActivity, pushes AllowContactFragment and answers its prompt until
 * FindFriendsFragment is shown. The row helpers lay out the RecyclerView at a fixed size so
 * adapter positions have bound views, then read or tap rows by displayed name. The tests cover
 * contacts matched to app users, friend requests sent even when the screen closes at once, search
 * that waits for typing to stop, accepting a pending request, and the no-result view.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.saas.Client
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.activation.AllowContactFragment
import com.evvevex.buddies.models.data.Notification
import com.evvevex.buddies.models.firebase.getFriendRequest
import com.evvevex.buddies.models.firebase.sendFriendRequest
import com.evvevex.buddies.models.firebase.storageInsertProfilePicture
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.support.SharedPref
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FindFriendsFragmentTest {

    private lateinit var auth: ActivityController<AuthenticationActivity>
    private val activity get() = auth.get()

    @Before
    fun reset() = World.reset()

    /**
     * Signs in a Google user named by the lowercased name and writes a profile with lastname Test,
     * plus a phoneNumber field if one is given. Tests create the acting user last, because the
     * requests they check are expected to come from that user.
     */
    private fun user(name: String, phone: String? = null): String {
        val uid = World.signInGoogle(name.lowercase())
        World.profile(uid, name, "Test", name.lowercase())
        if (phone != null) MainSteps.update("profiles/$uid", "phoneNumber", phone)
        return uid
    }

    /** The onboarding's contacts step, answered [allowContacts], leads to FindFriendsFragment. */
    private fun findFriends(allowContacts: Boolean): View {
        // Kept in the auth field so permission answers can be routed to this activity.
        auth = MainSteps.launch(AuthenticationActivity::class.java)
        launchFragmentFromRight(activity.supportFragmentManager.fragments.first { it.id == R.id.activity_login_frameLayout }, AllowContactFragment(), null)
        World.idle(1)
        MainSteps.tap(activity.findViewById(R.id.open_settings_btn))
        // When contacts are allowed, no answer is given here, because the tests grant
        // READ_CONTACTS beforehand with MainSteps.grant.
        if (!allowContacts) repeat(2) { MainSteps.answerPermissions(auth, grant = false) }
        World.idle(1)
        return MainSteps.shown<FindFriendsFragment>(activity)!!.requireView()
    }

    private fun rows(screen: View): List<View> {
        val list = screen.findViewById<RecyclerView>(R.id.fragment_find_friends_recyclerView)
        // Measures and lays the list out at 1080 by 1920 so that view holders get bound. Without
        // this, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun names(screen: View) = rows(screen).map { it.findViewById<TextView>(R.id.fragment_find_friends_item_displayName).text.toString() }

    /**
     * Taps the add button of the first row whose name starts with the given text; for example, Bob
     * matches the row Bob Test.
     */
    private fun add(screen: View, name: String) =
        MainSteps.tap(rows(screen).first { it.findViewById<TextView>(R.id.fragment_find_friends_item_displayName).text.startsWith(name) }
            .findViewById(R.id.fragment_find_friends_item_btn))

    @Test
    fun contactsInTheAppAreListedAfterTheLinkedUserAndAddSendsAFriendRequest() {
        // Bob's +33612345678 matches the address-book entry 06 12 34 56 78, and Nina's
        // +33600000001 matches Me. Zoe has no account. The list is expected to hold Dave and Bob,
        // without Nina or Zoe.
        val bob = user("Bob", "+33612345678")
        val dave = user("Dave")
        val me = user("Nina", "+33600000001")
        // DISPLAY_USER holds Dave's uid, and Dave is expected first even though he is not in the
        // address book.
        SharedPref.write(SharedPref.DISPLAY_USER, dave)
        MainSteps.addressBook("Bob D" to "06 12 34 56 78", "Zoe" to "06 99 88 77 66", "Me" to "06 00 00 00 01")
        MainSteps.grant(Manifest.permission.READ_CONTACTS)
        // Only Bob gets a stored picture, which is why pictureUrl is expected to be missing for
        // Dave and present for Bob.
        MainSteps.await(storageInsertProfilePicture(bob, MainSteps.app.contentResolver.openInputStream(MainSteps.galleryImage(50, 50))!!.readBytes()))

        val screen = findFriends(allowContacts = true)
        assertEquals(listOf("Dave Test", "Bob Test"), names(screen))
        assertEquals(listOf(false, true), MainSteps.shown<FindFriendsFragment>(activity)!!.displayUserList.map { it.pictureUrl != null })

        // Adding Bob must leave him one notification from Nina with code 1, and turn the row's
        // button text into R.string.added.
        add(screen, "Bob")
        var requests: List<Notification>? = null
        getFriendRequest(bob) { requests = it }
        World.idle()
        assertEquals(listOf(me to 1), requests!!.map { it.userSenderId to it.code })
        assertEquals(activity.getString(R.string.added), rows(screen)[1].findViewById<TextView>(R.id.fragment_find_friends_item_btn_txt).text.toString())

        // Next must start MainActivity and finish the authentication activity.
        MainSteps.tap(screen.findViewById(R.id.fragment_find_friends_next_btn))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addThenNextAtOnceStillSendsTheRequest() {
        val bob = user("Bob", "+33612345678")
        val me = user("Nina")
        MainSteps.addressBook("Bob D" to "06 12 34 56 78")
        MainSteps.grant(Manifest.permission.READ_CONTACTS)
        val screen = findFriends(allowContacts = true)

        // Clicks directly and then destroys the activity before any idle. The request must still
        // land after the screen is gone.
        rows(screen).single().findViewById<View>(R.id.fragment_find_friends_item_btn).performClick()
        screen.findViewById<View>(R.id.fragment_find_friends_next_btn).performClick()
        auth.pause().stop().destroy()
        World.idle()
        var requests: List<Notification>? = null
        getFriendRequest(bob) { requests = it }
        World.idle()
        assertEquals(listOf(me), requests!!.map { it.userSenderId })
    }

    @Test
    fun searchRunsOnceTypingSettlesAndAddAcceptsAPendingRequest() {
        val eve = user("Eve")
        val alan = user("Alan")
        val me = user("Nina")
        // Eve has already sent Nina a request before the screen opens.
        MainSteps.await(sendFriendRequest(eve, me))
        // Writes Eve and Alan into the Users index, using the uid as object id; both are deleted
        // at the end of the test.
        val index = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users")
        listOf(eve to "Eve", alan to "Alan").forEach { (uid, name) ->
            index.saveObject(JSONObject().put("uid", uid).put("firstname", name).put("lastname", "Test"), uid)
        }
        val screen = findFriends(allowContacts = false)
        // Contacts were refused and no user is set as DISPLAY_USER, so the list starts empty.
        assertEquals(emptyList<String>(), names(screen))

        val search = screen.findViewById<SearchView>(R.id.fragment_find_friends_searchView)
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // Types al, waits 200 ms, then types eve. The spinner must show 400 ms later. After 1000
        // ms more, only Eve Test is listed, so the earlier al query never shows Alan.
        search.setQuery("al", false)
        looper.idleFor(Duration.ofMillis(200))
        search.setQuery("eve", false)
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fragment_find_friends_loading).visibility)
        looper.idleFor(Duration.ofMillis(1000))
        MainSteps.waitUntil { names(screen).isNotEmpty() }
        assertEquals(listOf("Eve Test"), names(screen))

        // Eve already had a request pending, so adding her writes no notification into Eve's
        // collection.
        add(screen, "Eve")
        assertEquals(emptyList<Map<String, Any?>>(), MainSteps.docs("profiles/$eve/notification"))

        // A query with no match must bring up the no-result view, whose text ends with the query.
        search.setQuery("zzz", false)
        looper.idleFor(Duration.ofMillis(1200))
        MainSteps.waitUntil { screen.findViewById<View>(R.id.no_result).visibility == View.VISIBLE }
        assertTrue(screen.findViewById<TextView>(R.id.no_result_txt).text.endsWith("zzz"))
        listOf(eve, alan).forEach { index.deleteObject(it) }
    }
}
