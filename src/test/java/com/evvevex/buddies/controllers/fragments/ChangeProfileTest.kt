/*
 * Robolectric tests of editing one's profile from the edit sheet on the profile screen. They cover
 * changing the name, changing the username with a check for names already taken, failed updates,
 * closing the app during a save, and the username input rules. ProfileSteps starts a signed-in
 * user, opens the sheet, types and taps. Each test then checks the stored profile document, the
 * search index, SharedPref, PSInst and the profile header. After each test the europe-west3
 * functions instance is registered with Callables again, because tests add their own handlers to
 * it.
 */
package com.evvevex.buddies.controllers.fragments

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.evvevex.buddies.R
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.support.ProfileSteps
import com.evvevex.buddies.support.ProfileSteps.header
import com.evvevex.buddies.support.ProfileSteps.sheetItem
import com.evvevex.buddies.support.ProfileSteps.tap
import com.evvevex.buddies.support.ProfileSteps.type
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.service.PSInst
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.FirebaseException
import com.google.firebase.functions.Callables
import com.google.firebase.functions.FirebaseFunctions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangeProfileTest {

    /**
     * A getter, so each use asks FirebaseFunctions for the instance of that region afresh.
     */
    private val functions get() = FirebaseFunctions.getInstance("europe-west3")

    @Before
    fun reset() = World.reset()

    @After
    fun restoreCallables() = Callables.register(functions)

    /**
     * Reads one field of the profile document. The success listener runs during World.idle, so the
     * result stays null if the read has not succeeded by then.
     */
    private fun stored(uid: String, field: String): Any? {
        var value: Any? = null
        getProfilesCollection().document(uid).get().addOnSuccessListener { value = it.data!![field] }
        World.idle()
        return value
    }

    /** Edit > name: stored, sent to the search index, kept in SharedPref and shown in the header. */
    @Test
    fun changeName() {
        val (uid, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)
        sheetItem(profile, R.id.dialog_profile_edit, R.id.dialog_profile_change_name)
        val screen = main.supportFragmentManager.fragments.filterIsInstance<ChangeNameFragment>().single()

        type(screen, R.id.firstname_edt, "Alicia", clear = true)
        type(screen, R.id.lastname_edt, "Dupont", clear = true)
        tap(screen, R.id.next_btn)

        assertEquals("Alicia", stored(uid, "firstname"))
        assertEquals("Dupont", stored(uid, "lastname"))
        // The search index must return exactly one hit for the new full name, and that hit must
        // point at this uid.
        assertEquals(uid, ProfileSteps.searchUsers("Alicia Dupont").single().getString("uid"))
        assertEquals("Alicia", SharedPref.read(SharedPref.firstname, null))
        assertTrue(profile.isVisible)
        assertEquals("Alicia Dupont", header(profile).findViewById<TextView>(R.id.fragment_profile_name).text.toString())
    }

    /** a username someone holds is refused; a free one is stored, indexed and shown. */
    @Test
    fun changeUsername() {
        // Another profile already holds the username bobby, so trying to take it must be refused.
        World.profile("bob-uid", "Bob", "Durand", "bobby")
        val (uid, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)
        sheetItem(profile, R.id.dialog_profile_edit, R.id.dialog_profile_change_username)
        val screen = main.supportFragmentManager.fragments.filterIsInstance<ChangeUsernameFragment>().single()
        val next = screen.requireView().findViewById<View>(R.id.next_btn)

        type(screen, R.id.username_edt, "bobby")
        tap(screen, R.id.next_btn)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.username_already_taken_msg).visibility)
        // After the refusal, Next is disabled and the stored username is unchanged.
        assertFalse(next.isEnabled)
        assertEquals("alice", stored(uid, "username"))

        type(screen, R.id.username_edt, "alice.m", clear = true)
        tap(screen, R.id.next_btn)
        assertEquals("alice.m", stored(uid, "username"))
        assertEquals(uid, ProfileSteps.searchUsers("alice.m").single().getString("uid"))
        assertEquals("alice.m", SharedPref.read(SharedPref.username, null))
        assertEquals("alice.m", PSInst!!.profile.username)
        assertEquals("alice.m", header(profile).findViewById<TextView>(R.id.username).text.toString())
    }

    /** A failed update hides the loading view and says so; the local copies stay as they were. */
    @Test
    fun failedUpdatesAreToldAndKeepTheOldValues() {
        val (_, main) = ProfileSteps.startSignedIn()
        // Every updateProfileOnAlgolia call fails, so both saves below fail.
        functions.register("updateProfileOnAlgolia") { throw FirebaseException("UNAVAILABLE") }
        val profile = ProfileSteps.openProfile(main)
        sheetItem(profile, R.id.dialog_profile_edit, R.id.dialog_profile_change_name)
        val name = main.supportFragmentManager.fragments.filterIsInstance<ChangeNameFragment>().single()
        type(name, R.id.firstname_edt, "Alicia", clear = true)
        tap(name, R.id.next_btn)
        assertEquals(View.GONE, name.requireView().findViewById<View>(R.id.loading_view).visibility)
        // The failure is reported with the error_occurred toast, and SharedPref keeps the old
        // first name.
        assertEquals(main.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast())
        assertEquals("Alice", SharedPref.read(SharedPref.firstname, null))

        // Back leaves the name screen, so the edit sheet can be opened again for the username.
        main.onBackPressedDispatcher.onBackPressed()
        World.idle(1)
        sheetItem(profile, R.id.dialog_profile_edit, R.id.dialog_profile_change_username)
        val username = main.supportFragmentManager.fragments.filterIsInstance<ChangeUsernameFragment>().single()
        type(username, R.id.username_edt, "alice.m")
        tap(username, R.id.next_btn)
        assertEquals(View.GONE, username.requireView().findViewById<View>(R.id.loading_view).visibility)
        assertEquals("alice", SharedPref.read(SharedPref.username, null))
    }

    /** The app closed while the answers are on their way: a name save still completes, a username check changes nothing. */
    @Test
    fun leavingWhileSaving() {
        // Declared with var so that main can be replaced by a second signed-in start after the
        // first close.
        var (uid, main) = ProfileSteps.startSignedIn()
        sheetItem(ProfileSteps.openProfile(main), R.id.dialog_profile_edit, R.id.dialog_profile_change_name)
        val name = main.supportFragmentManager.fragments.filterIsInstance<ChangeNameFragment>().single()
        type(name, R.id.lastname_edt, "Dupont", clear = true)
        // Clicked directly, and the activity is closed before any idling, so the answers arrive
        // after it is gone.
        name.requireView().findViewById<View>(R.id.next_btn).performClick()
        World.close(main)
        World.idle()
        // The name save still completes, both in the profile document and in SharedPref.
        assertEquals("Dupont", stored(uid, "lastname"))
        assertEquals("Dupont", SharedPref.read(SharedPref.lastname, null))

        main = ProfileSteps.startSignedIn().second
        sheetItem(ProfileSteps.openProfile(main), R.id.dialog_profile_edit, R.id.dialog_profile_change_username)
        val username = main.supportFragmentManager.fragments.filterIsInstance<ChangeUsernameFragment>().single()
        type(username, R.id.username_edt, "alice.m")
        username.requireView().findViewById<View>(R.id.next_btn).performClick()
        World.close(main)
        World.idle()
        // The username check that answers after the close leaves the stored username as alice.
        assertEquals("alice", stored(uid, "username"))
    }

    /** The username rules: [a-z0-9-_.] only, one separator, 20 at most, Next from 4 characters; Enter only submits what Next would. */
    @Test
    fun usernameRules() {
        val (uid, main) = ProfileSteps.startSignedIn()
        sheetItem(ProfileSteps.openProfile(main), R.id.dialog_profile_edit, R.id.dialog_profile_change_username)
        val screen = main.supportFragmentManager.fragments.filterIsInstance<ChangeUsernameFragment>().single()
        val field = screen.requireView().findViewById<TextView>(R.id.username_edt)
        val next = screen.requireView().findViewById<View>(R.id.next_btn)

        // Typing "Bo b" gives "ob": the uppercase B and the space are dropped. Two characters are
        // below the four that Next needs.
        type(screen, R.id.username_edt, "Bo b")
        assertEquals("ob", field.text.toString())
        assertFalse(next.isEnabled)
        // Enter with only two characters submits nothing, so the stored username stays alice.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        World.idle(1)
        assertEquals("alice", stored(uid, "username"))
        type(screen, R.id.username_edt, "b._-x")
        // Typing "b._-x" after "ob" gives "obb.x". The b is kept, the dot is kept as the single
        // separator, the _ and - are dropped as further separators, and the x is kept. Five
        // characters enable Next.
        assertEquals("obb.x", field.text.toString())
        assertTrue(next.isEnabled)
        // Pasted text is checked whole.
        field.append("Q!z")
        field.append("y_z")
        assertEquals("obb.x", field.text.toString())
        type(screen, R.id.username_edt, "abcdefghijklmnopqrstuvwxyz")
        // Typing 26 letters after the five already there stops at 20 characters, so only a through
        // o are added.
        assertEquals("obb.xabcdefghijklmno", field.text.toString())
    }
}
