/*
 * Walks the phone-number registration of AuthenticationActivity for a Google user whose SIM
 * country is set to France. The setup resets World, starts the activity and signs in. The helpers
 * type a number and press next, seed existing profiles with insertProfile, read a profile document
 * and reach the username screen. The main path runs through RegisterPhoneFragment,
 * RegisterNameFragment and RegisterUsernameFragment to SetProfilePicFragment. Other tests branch
 * to the prefix picker, the dialogs for numbers tied to other sign-in methods, SMS confirmation
 * for phone accounts, the code-not-received report, input filters, failing cloud calls and an
 * activity destroyed while a request is pending. After each test the europe-west3 callables are
 * registered again, undoing overrides such as the one in failedLookupsHideTheSpinner.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.PhonePrefixFragment
import com.evvevex.buddies.controllers.fragments.WebViewFragment
import com.evvevex.buddies.controllers.fragments.activation.SetProfilePicFragment
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.getExportProfile
import com.evvevex.buddies.models.firebase.insertProfile
import com.evvevex.buddies.support.AuthSteps
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.AuthSteps.shown
import com.evvevex.buddies.support.AuthSteps.tap
import com.evvevex.buddies.support.AuthSteps.text
import com.evvevex.buddies.support.AuthSteps.type
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import android.view.KeyEvent
import com.google.firebase.FirebaseException
import com.google.firebase.functions.Callables
import com.google.firebase.functions.FirebaseFunctions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    /**
     * Holds the activity itself, not a controller. leavingTheAppBeforeARequestAnswers replaces it
     * with activities it launches through MainSteps.
     */
    private lateinit var auth: AuthenticationActivity

    /** A new Google user on the phone screen, SIM from France. */
    @Before
    fun newUserOnThePhoneScreen() {
        World.reset()
        // The SIM country is set before the activity starts, because the phone screen takes its
        // default prefix, +33, from it.
        AuthSteps.simCountry("fr")
        auth = World.start(AuthenticationActivity::class.java)
        AuthSteps.signInWithGoogle(auth, "nina", "nina.roux@example.com")
    }

    @After
    fun restoreCallables() = Callables.register(FirebaseFunctions.getInstance("europe-west3"))

    /**
     * Idles right after get so the task is finished before result is read. The !! fails if no user
     * is signed in.
     */
    private fun profileDoc(uid: String?) = FirebaseFirestore.getInstance().collection("profiles").document(uid!!).get().also { World.idle() }.result

    /** A profile that already holds [phone] (written as registration writes it). */
    private fun existing(phone: String, email: String?, loginMethod: String?, uid: String = "U$phone", username: String = "old") =
        insertProfile(Profile().apply {
            this.uid = uid; firstname = "Old"; lastname = "User"; this.username = username
            phoneNumber = phone; countryCode = "FR"; this.email = email; this.loginMethod = loginMethod
        }.getExportProfile()).also { World.idle() }

    private fun phoneNext(number: String) {
        type(auth, R.id.fragment_register_phone_edt, number)
        tap(auth, R.id.fragment_register_phone_next_btn)
    }

    private fun enter(id: Int) {
        // Sends only an ENTER key-down to the view, then runs the queue. It is used to check that
        // ENTER does not submit a username that is too short.
        auth.findViewById<View>(id).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        World.idle()
    }

    /**
     * Reaches the username screen with 0612345678 and the name Nina Roux.
     */
    private fun toNameAndUsername() {
        phoneNext("0612345678")
        type(auth, R.id.fragment_register_name_firstname_edt, "Nina")
        type(auth, R.id.fragment_register_name_lastname_edt, "Roux")
        tap(auth, R.id.fragment_register_name_next_btn)
    }

    private fun dialogText(id: Int) = AuthSteps.latestDialog().findViewById<TextView>(id)

    @Test
    fun registerANewAccount() {
        // A stored referrer must end up in the profile as creationFromLink and be removed from
        // SharedPref.
        SharedPref.write(SharedPref.CREATION_FROM_LINK, "REFERRER")
        // The prefix view shows a leading symbol followed by +33, taken from the SIM country.
        assertEquals("\uD83C\uDDEB\uD83C\uDDF7+33", auth.findViewById<TextView>(R.id.fragment_register_phone_prefix).text.toString())
        // The spaced local number 06 12 34 56 78 is expected to be stored as +33612345678.
        phoneNext("06 12 34 56 78")
        assertTrue(shown(auth) is RegisterNameFragment)

        type(auth, R.id.fragment_register_name_firstname_edt, "Nina")
        type(auth, R.id.fragment_register_name_lastname_edt, "Roux")
        tap(auth, R.id.fragment_register_name_next_btn)
        assertTrue(shown(auth) is RegisterUsernameFragment)

        type(auth, R.id.username_edt, "nina.roux")
        tap(auth, R.id.next_btn)
        assertTrue(shown(auth) is SetProfilePicFragment)

        val uid = FirebaseAuth.getInstance().uid!!
        val profile = profileDoc(uid).toObject(Profile::class.java)!!
        // Phone in international form, country FR, then the names and username, then the email and
        // login method from the Google sign-in, then the referrer.
        assertEquals(listOf("+33612345678", "FR", "Nina", "Roux", "nina.roux", "nina.roux@example.com", "GOOGLE", "REFERRER"),
            listOf(profile.phoneNumber, profile.countryCode, profile.firstname, profile.lastname, profile.username, profile.email,
                profile.loginMethod, profile.creationFromLink))
        assertNull(SharedPref.read(SharedPref.CREATION_FROM_LINK, null))
        // Registration must also create exactly one welcome message from BUDDIESTEAM.
        val messages = FirebaseFirestore.getInstance().collection("profiles/$uid/conversation/BUDDIESTEAM/message").get().also { World.idle() }.result
        assertEquals("BUDDIESTEAM", messages.documents.single().data!!["senderUid"])
        assertTrue(SharedPref.read(SharedPref.USER_CONNECTED, false))
    }

    @Test
    fun phoneNumberMustBeValidForTheCountry() {
        // 06 12 is too short for the FR format, so the screen stays and the spinner is not left
        // showing.
        phoneNext("06 12")
        assertTrue(shown(auth) is RegisterPhoneFragment)
        assertEquals(View.GONE, auth.findViewById<View>(R.id.fragment_register_phone_loading).visibility)
    }

    @Test
    fun prefixPickerFiltersAndSetsTheCountry() {
        tap(auth, R.id.fragment_register_phone_prefix)
        assertTrue(shown(auth) is PhonePrefixFragment)
        val search = auth.findViewById<SearchView>(R.id.searchView)
        val list = auth.findViewById<RecyclerView>(R.id.recycler_view)
        // Sets the query and reads the names from bound view holders; positions without a holder
        // are dropped by mapNotNull.
        fun names(query: String): List<String> {
            search.setQuery(query, false)
            World.idle()
            return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)?.itemView }
                .mapNotNull { it?.findViewById<TextView>(R.id.name)?.text?.toString() }
        }
        // Search must ignore accents and match by dial code, by country code and by name start. BE
        // may match several countries, so only membership is checked.
        assertTrue("Réunion" in names("reunion"))
        assertEquals(listOf("Belgium"), names("+32"))
        assertTrue("Belgium" in names("BE"))
        assertEquals(listOf("Belgium"), names("belg"))

        // After the belg query, the first row is Belgium. Choosing it returns to the phone screen
        // with +32.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        World.idle(1)
        assertTrue(shown(auth) is RegisterPhoneFragment)
        assertEquals("\uD83C\uDDE7\uD83C\uDDEA+32", auth.findViewById<TextView>(R.id.fragment_register_phone_prefix).text.toString())
        // 0470 12 34 56 under +32 becomes +32470123456.
        phoneNext("0470 12 34 56")
        assertTrue(shown(auth) is RegisterNameFragment)
        assertEquals("+32470123456", (shown(auth) as RegisterNameFragment).profile.phoneNumber)
    }

    @Test
    fun numberLinkedToAnotherSignInNamesItsMethod() {
        // The number belongs to a Google profile. The dialog names Google and masks the email:
        // jean.dupont keeps jea and ont, and its five middle characters become stars.
        existing("+33611111111", "jean.dupont@example.com", "GOOGLE")
        phoneNext("0611111111")
        assertTrue(dialogText(R.id.title).text.toString().contains(auth.getString(R.string.account_alread_link_message_google)))
        assertTrue(dialogText(R.id.title).text.toString().endsWith("jea*****ont@example.com"))
        // The first dialog button opens WebViewFragment.
        AuthSteps.latestDialog().findViewById<View>(R.id.btn_1).performClick()
        World.idle()
        assertTrue(shown(auth) is WebViewFragment)

        auth.onBackPressedDispatcher.onBackPressed()
        World.idle()
        // For an Apple private-relay email, the first button is hidden and the apple-private
        // message is used. The relay local part ab12 must never appear.
        existing("+33622222222", "ab12@privaterelay.appleid.com", "APPLE")
        auth.findViewById<TextView>(R.id.fragment_register_phone_edt).text = ""
        phoneNext("0622222222")
        assertEquals(View.GONE, dialogText(R.id.btn_1).visibility)
        assertTrue(dialogText(R.id.title).text.toString().contains(auth.getString(R.string.account_alread_link_message_apple_private)))
        assertFalse(dialogText(R.id.title).text.toString().contains("ab12"))
    }

    @Test
    fun numberOfAPhoneAccountIsVerifiedByCode() {
        // phoneAccount creates an auth account for the number, and the profile is stored under
        // that same uid. The number then goes to SMS confirmation with nobody signed in yet.
        val uid = AuthSteps.phoneAccount("+33633333333")
        existing("+33633333333", null, null, uid)
        phoneNext("0633333333")
        assertTrue(shown(auth) is ConfirmationPhoneFragment)
        assertNull(FirebaseAuth.getInstance().currentUser)

        val code = AuthSteps.codeFromLog("+33633333333")
        // Makes a different six-digit code; for example, 123456 gives 123457, and 999999 wraps to
        // 0 and is padded to 000000.
        val wrong = ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        type(auth, R.id.fragment_confirmation_phone_edt, wrong)
        tap(auth, R.id.fragment_confirmation_phone_next_btn)
        // A wrong code shows the error, signs nobody in and starts no activity.
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.fragment_confirmation_phone_error_msg).visibility)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(shadowOf(auth).nextStartedActivity)

        auth.findViewById<TextView>(R.id.fragment_confirmation_phone_edt).text = ""
        type(auth, R.id.fragment_confirmation_phone_edt, code)
        tap(auth, R.id.fragment_confirmation_phone_next_btn)
        // The right code signs in as the phone account's uid and opens MainActivity in
        // update-token mode.
        val next = shadowOf(auth).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertEquals(ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN, next.getStringExtra(ID_INTENT_LAUNCH_MODE))
        assertEquals(uid, FirebaseAuth.getInstance().uid)
    }

    @Test
    fun codeNotReceivedIsReported() {
        // Only a profile under the default uid holds this number, yet the flow still reaches the
        // confirmation screen.
        existing("+33644444444", null, null)
        phoneNext("0644444444")
        // The code-not-received link starts hidden and can only be tapped after waiting.
        assertEquals(View.GONE, auth.findViewById<View>(R.id.fragment_confirmation_phone_code_err).visibility)
        World.idle(31)
        tap(auth, R.id.fragment_confirmation_phone_code_err)
        assertTrue(shown(auth) is CodeNotReceiveFragment)

        type(auth, R.id.fragment_code_not_receive_edt, "Orange")
        tap(auth, R.id.fragment_code_not_receive_next)
        // The report must be the only document in codeNotReceived, holding the number, the
        // operator and sendCodeDate as a Date.
        val report = FirebaseFirestore.getInstance().collection("codeNotReceived").get().also { World.idle() }.result.documents.single().data!!
        assertEquals("+33644444444", report["phoneNumber"])
        assertEquals("Orange", report["operateur"])
        assertTrue(report["sendCodeDate"] is java.util.Date)

        // Closing the information dialog starts AuthenticationActivity again.
        AuthSteps.latestDialog().findViewById<View>(R.id.dialog_information_close).performClick()
        World.idle()
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
    }

    @Test
    fun nameRules() {
        phoneNext("0612345678")
        // Digits and ! are dropped while the accent and hyphen stay, so J3an-Éric! becomes
        // Jan-Éric.
        type(auth, R.id.fragment_register_name_firstname_edt, "J3an-Éric!")
        assertEquals("Jan-Éric", text(auth, R.id.fragment_register_name_firstname_edt))
        // Pasted text is checked whole.
        auth.findViewById<TextView>(R.id.fragment_register_name_firstname_edt).append("x1y")
        assertEquals("Jan-Éric", text(auth, R.id.fragment_register_name_firstname_edt))
        type(auth, R.id.fragment_register_name_lastname_edt, "L")
        // A one-letter last name keeps next disabled.
        assertFalse(auth.findViewById<View>(R.id.fragment_register_name_next_btn).isEnabled)
        // The text continues from L, and the total is capped at 20 characters: Le Gall is 7, so
        // only 13 x remain.
        type(auth, R.id.fragment_register_name_lastname_edt, "e Gall" + "x".repeat(20))
        assertEquals("Le Gall" + "x".repeat(13), text(auth, R.id.fragment_register_name_lastname_edt))
        assertTrue(auth.findViewById<View>(R.id.fragment_register_name_next_btn).isEnabled)
    }

    @Test
    fun usernameRulesAndTakenUsernames() {
        // The username nina is already taken by this profile.
        existing("+33655555555", null, null, username = "nina")
        toNameAndUsername()

        // Capital letters, dots and hyphens are dropped while lowercase letters and underscores
        // stay, so Ni_n.a- becomes i_na.
        type(auth, R.id.username_edt, "Ni_n.a-")
        assertEquals("i_na", text(auth, R.id.username_edt))
        // Unlike typed characters, appended text is rejected here even when, as with y_z, each of
        // its characters is allowed.
        auth.findViewById<TextView>(R.id.username_edt).append("Q!z")
        auth.findViewById<TextView>(R.id.username_edt).append("y_z")
        assertEquals("i_na", text(auth, R.id.username_edt))
        auth.findViewById<TextView>(R.id.username_edt).text = ""
        // nin is too short, so next is disabled, ENTER keeps the screen and no profile is written.
        type(auth, R.id.username_edt, "nin")
        assertFalse(auth.findViewById<View>(R.id.next_btn).isEnabled)
        enter(R.id.username_edt)
        assertTrue(shown(auth) is RegisterUsernameFragment)
        assertFalse(profileDoc(FirebaseAuth.getInstance().uid).exists())
        // Adding a makes nina, which is taken: the message shows and still no profile is written.
        type(auth, R.id.username_edt, "a")
        tap(auth, R.id.next_btn)
        assertEquals(View.VISIBLE, auth.findViewById<View>(R.id.username_already_taken_msg).visibility)
        assertFalse(profileDoc(FirebaseAuth.getInstance().uid).exists())

        // Typed after nina, the 20 x are cut to 16, keeping the 20-character cap.
        type(auth, R.id.username_edt, "x".repeat(20))
        assertEquals("nina" + "x".repeat(16), text(auth, R.id.username_edt))
    }

    @Test
    fun failedLookupsHideTheSpinner() {
        // With profileAlreadyExist failing, the phone screen stays and its spinner is hidden.
        FirebaseFunctions.getInstance("europe-west3").register("profileAlreadyExist") { throw FirebaseException("UNAVAILABLE") }
        phoneNext("0612345678")
        assertTrue(shown(auth) is RegisterPhoneFragment)
        assertEquals(View.GONE, auth.findViewById<View>(R.id.fragment_register_phone_loading).visibility)

        // A phone account whose number is on a profile of another uid has no stored profile of its own.
        restoreCallables()
        // This profile has uid U+33666666666 and no matching auth account. After the code, the
        // spinner must be hidden and no activity started.
        existing("+33666666666", null, null)
        auth.findViewById<TextView>(R.id.fragment_register_phone_edt).text = ""
        phoneNext("0666666666")
        type(auth, R.id.fragment_confirmation_phone_edt, AuthSteps.codeFromLog("+33666666666"))
        tap(auth, R.id.fragment_confirmation_phone_next_btn)
        assertEquals(View.GONE, auth.findViewById<View>(R.id.fragment_confirmation_phone_loading).visibility)
        assertNull(shadowOf(auth).nextStartedActivity)
    }

    @Test
    fun leavingTheAppBeforeARequestAnswers() {
        existing("+33611111111", "jean.dupont@example.com", "GOOGLE")
        // Uses a controller here so the activity can be destroyed. The click is not followed by an
        // idle, so the lookup answers only after the activity is gone.
        var screen = MainSteps.launch(AuthenticationActivity::class.java)
        auth = screen.get()
        AuthSteps.signInWithGoogle(auth, "nina", "nina.roux@example.com")
        type(auth, R.id.fragment_register_phone_edt, "0611111111")
        auth.findViewById<View>(R.id.fragment_register_phone_next_btn).performClick()
        screen.pause().stop().destroy()
        World.idle()

        // The profile is made all the same, with its welcome message.
        screen = MainSteps.launch(AuthenticationActivity::class.java)
        auth = screen.get()
        AuthSteps.signInWithGoogle(auth, "nina", "nina.roux@example.com")
        toNameAndUsername()
        type(auth, R.id.username_edt, "nina.roux")
        // Destroyed again before the queue runs, yet the profile and exactly one welcome message
        // are still written.
        auth.findViewById<View>(R.id.next_btn).performClick()
        screen.pause().stop().destroy()
        World.idle()
        val uid = FirebaseAuth.getInstance().uid!!
        assertTrue(profileDoc(uid).exists())
        assertEquals(1, FirebaseFirestore.getInstance().collection("profiles/$uid/conversation/BUDDIESTEAM/message").get().also { World.idle() }.result.size())
    }
}
