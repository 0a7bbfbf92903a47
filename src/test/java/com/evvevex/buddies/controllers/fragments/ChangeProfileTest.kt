package com.evvevex.buddies.controllers.fragments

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeProfileTest {

    @Before
    fun reset() = World.reset()

    private fun stored(uid: String, field: String): Any? {
        var value: Any? = null
        getProfilesCollection().document(uid).get().addOnSuccessListener { value = it.data!![field] }
        World.idle()
        return value
    }

    /** J22: Edit > name: stored, sent to the search index, kept in SharedPref and shown in the header. */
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
        assertEquals(uid, ProfileSteps.searchUsers("Alicia Dupont").single().getString("uid"))
        assertEquals("Alicia", SharedPref.read(SharedPref.firstname, null))
        assertTrue(profile.isVisible)
        assertEquals("Alicia Dupont", header(profile).findViewById<TextView>(R.id.fragment_profile_name).text.toString())
    }

    /** J23: a username someone holds is refused; a free one is stored, indexed and shown. */
    @Test
    fun changeUsername() {
        World.profile("bob-uid", "Bob", "Durand", "bobby")
        val (uid, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)
        sheetItem(profile, R.id.dialog_profile_edit, R.id.dialog_profile_change_username)
        val screen = main.supportFragmentManager.fragments.filterIsInstance<ChangeUsernameFragment>().single()
        val next = screen.requireView().findViewById<View>(R.id.next_btn)

        type(screen, R.id.username_edt, "bobby")
        tap(screen, R.id.next_btn)
        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.username_already_taken_msg).visibility)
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

    /** The username rules: [a-z0-9-_.] only, one separator, 20 at most, Next from 4 characters. */
    @Test
    fun usernameRules() {
        val (_, main) = ProfileSteps.startSignedIn()
        sheetItem(ProfileSteps.openProfile(main), R.id.dialog_profile_edit, R.id.dialog_profile_change_username)
        val screen = main.supportFragmentManager.fragments.filterIsInstance<ChangeUsernameFragment>().single()
        val field = screen.requireView().findViewById<TextView>(R.id.username_edt)
        val next = screen.requireView().findViewById<View>(R.id.next_btn)

        type(screen, R.id.username_edt, "Bo b")
        assertEquals("ob", field.text.toString())
        assertFalse(next.isEnabled)
        type(screen, R.id.username_edt, "b._-x")
        assertEquals("obb.x", field.text.toString())
        assertTrue(next.isEnabled)
        type(screen, R.id.username_edt, "abcdefghijklmnopqrstuvwxyz")
        assertEquals("obb.xabcdefghijklmno", field.text.toString())
    }
}
