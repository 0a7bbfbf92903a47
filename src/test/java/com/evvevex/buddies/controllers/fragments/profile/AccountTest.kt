/*
 * Runs the profile screen's account actions end to end under Robolectric: changing the profile
 * picture, logging out, deleting the account, and a deletion that fails partway. Each test starts
 * from World.reset, signs in through ProfileSteps, acts on views and dialogs, then reads
 * Firestore, Storage, FirebaseAuth, SharedPref and the started activities to check the result. The
 * logout and both delete tests reach the action through confirm, which picks an item of the More
 * sheet and presses its confirmation button. After every test, Callables.register runs on the same
 * Functions instance, because one test replaces a callable with one that throws.
 */
package com.evvevex.buddies.controllers.fragments.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.Notification
import com.evvevex.buddies.models.data.UserFirebase
import com.evvevex.buddies.models.firebase.addNotification
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.models.firebase.insertMessage
import com.evvevex.buddies.models.firebase.sendWelcomeMessage
import com.evvevex.buddies.support.ProfileSteps
import com.evvevex.buddies.support.ProfileSteps.header
import com.evvevex.buddies.support.ProfileSteps.sheetItem
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.Callables
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * A getter, so each access calls getInstance again; the region must match the instance whose
     * callable deleteAccountStopsOnAFailure replaces.
     */
    private val functions get() = FirebaseFunctions.getInstance("europe-west3")

    @Before
    fun reset() = World.reset()

    @After
    fun restoreCallables() = Callables.register(functions)

    /**
     * Downloads at most 1 shl 22 = 4,194,304 bytes. An object that is missing or larger than that
     * limit fails the task, so the result stays false.
     */
    private fun storageHas(path: String): Boolean {
        var found = false
        // The success listener runs asynchronously, so found is only meaningful after the
        // World.idle below.
        FirebaseStorage.getInstance().reference.child(path).getBytes(1L shl 22).addOnSuccessListener { found = true }
        World.idle()
        return found
    }

    /**
     * Reads the confirmation button from the most recently shown dialog, so the sheet item must
     * open exactly one confirmation dialog.
     */
    private fun confirm(profile: ProfileFragment, item: Int) {
        sheetItem(profile, R.id.dialog_profile_more, item)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_confirmation_confirm).performClick()
        World.idle(1)
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each test can check this
     * only once; if nothing was started the result is false.
     */
    private fun wentToAuthentication(main: MainActivity) =
        shadowOf(main).nextStartedActivity?.component?.className == AuthenticationActivity::class.java.name

    /** header picture -> permission -> picker -> cropper -> Storage upload -> local copy -> header. */
    @Test
    fun changeProfilePicture() {
        val (uid, main) = ProfileSteps.startSignedIn()
        val profile = ProfileSteps.openProfile(main)
        // Denies the permission requests made at start-up so that the later
        // lastRequestedPermission comes only from the picture click.
        ProfileSteps.answerPermissionDialogs(main, granted = false) // the start's own requests
        // readBytes throws if this local copy is missing, so sign-in must already have written it;
        // before is the baseline for the change check.
        val cached = File(main.getExternalFilesDir(Environment.DIRECTORY_DCIM), "${main.getString(R.string.app_name)}/currentUserMedia/profilePicture.jpg")
        val before = cached.readBytes()
        var headerChanged = false
        // headerChanged is overwritten on every range change, so it ends true only if the last
        // change notification started at position 0, the header row.
        profile.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { headerChanged = positionStart == 0 }
        })
        header(profile).findViewById<View>(R.id.fragment_profile_picture).performClick()
        World.idle()

        // The click must request exactly one permission, READ_MEDIA_IMAGES, and no others.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        ProfileSteps.answerPermissionDialogs(main, granted = true)
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = Uri.parse("content://media/external/images/media/7")
        // The picked URI only needs to be readable; the content resolver returns a blue JPEG built
        // by ProfileSteps for it.
        shadowOf(main.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(ProfileSteps.jpeg(Color.BLUE)) }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        World.idle()

        val crop = shadowOf(main).nextStartedActivityForResult
        // A real CropImageActivity is built from the app's crop intent, and its own result code
        // and intent are handed back, so real crop output reaches the upload step.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        World.idle(1)

        // The upload is stored under the signed-in user's uid, and the local copy's bytes must
        // differ from the snapshot taken earlier.
        assertTrue(storageHas("user-profil-picture/$uid"))
        assertFalse(before.contentEquals(cached.readBytes()))
        assertTrue(headerChanged)
    }

    /** More > Log out: token cleared, signed out, USER_CONNECTED false, back to authentication. */
    @Test
    fun logOut() {
        val (uid, main) = ProfileSteps.startSignedIn()
        // A non-empty token is written first so that logging out has a value to clear.
        getProfilesCollection().document(uid).update("token", "device-token")
        confirm(ProfileSteps.openProfile(main), R.id.dialog_profile_logout)

        var token: Any? = null
        // The read is asynchronous; token is only set once the World.idle below has run.
        getProfilesCollection().document(uid).get().addOnSuccessListener { token = it.data!!["token"] }
        World.idle()
        // Logging out sets the field to an empty string; it does not delete it.
        assertEquals("", token)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The default true means false can only come from a value the app stored.
        assertFalse(SharedPref.read(SharedPref.USER_CONNECTED, true))
        assertTrue(wentToAuthentication(main))
        assertTrue(main.isFinishing)
    }

    /** Alice's data as the app writes it, tied to Bob's: friends, a chat, requests, a warning, pictures. */
    private fun aliceAndBob(alice: String, bob: String) {
        World.profile(bob, "Bob", "Durand", "bobby")
        val profiles = getProfilesCollection()
        // The friendship is written on both sides, so deletion has to clean up the second user's
        // copy too.
        profiles.document(alice).collection("relation").document(bob).set(UserFirebase("Bob", "Durand", bob))
        profiles.document(bob).collection("relation").document(alice).set(UserFirebase("Alice", "Martin", alice))
        profiles.document(alice).collection("blockedUser").document("eve").set(UserFirebase("Eve", "Roux", "eve"))
        profiles.document(alice).collection("warning").document("w1").set(mapOf("seen" to true))
        insertMessage(Message("m1", Date(), alice, bob, null, "hi", false)) {}
        sendWelcomeMessage(alice, RuntimeEnvironment.getApplication()) {}
        // Three notifications: one from the user to the second user, one from a third id to the
        // second user, and one the other way. Only the third id's notification may survive the
        // deletion.
        addNotification(Notification(alice, bob, code = 1, sendDate = Date()))
        addNotification(Notification("carol", bob, code = 1, sendDate = Date()))
        addNotification(Notification(bob, alice, code = 9, sendDate = Date()))
        World.idle()
        // Each user publishes one picture, so content and Storage show whether only the deleted
        // user's picture is removed.
        ProfileSteps.publishedPicture(alice, 1, "alicepic")
        ProfileSteps.publishedPicture(bob, 1, "bobpic")
        World.idle()
    }

    /** More > Delete: the seven callables remove Alice's data (and her side at Bob's), then sign out. */
    @Test
    fun deleteAccount() {
        // The seed runs inside startSignedIn and gets the new uid.
        val (alice, main) = ProfileSteps.startSignedIn { aliceAndBob(it, "bob") }
        confirm(ProfileSteps.openProfile(main), R.id.dialog_profile_delete)

        assertFalse(ProfileSteps.ids("profiles").contains(alice))
        // The collection name is passed as the assertion message, so a failure shows which of the
        // seven collections was left non-empty.
        for (part in listOf("relation", "blockedUser", "warning", "conversation", "notification", "buddyRecap", "myContent"))
            assertEquals(part, emptyList<String>(), ProfileSteps.ids("profiles/$alice/$part"))
        // The second user's only relation and conversation were with the deleted user, so both
        // must end up empty.
        assertEquals(emptyList<String>(), ProfileSteps.ids("profiles/bob/relation"))
        assertEquals(emptyList<String>(), ProfileSteps.ids("profiles/bob/conversation"))
        // Notifications are matched by userSenderId; only the one whose sender is the third id,
        // carol, remains.
        assertEquals(listOf("carol"), FirebaseFirestore.getInstance().collection("profiles/bob/notification").get()
            .let { World.idle(); it.result.documents.map { d -> d.data!!["userSenderId"] } })
        assertEquals(listOf("bobpic"), ProfileSteps.ids("content"))
        // The deleted user's picture file must be gone from Storage while the other user's file is
        // kept.
        assertFalse(storageHas("picture-in-evend/alicepic"))
        assertTrue(storageHas("picture-in-evend/bobpic"))

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(SharedPref.read(SharedPref.USER_CONNECTED, true))
        assertTrue(wentToAuthentication(main))
    }

    /** One deletion failing keeps the user signed in on the loading screen. */
    @Test
    fun deleteAccountStopsOnAFailure() {
        val (alice, main) = ProfileSteps.startSignedIn()
        // Only this callable throws, a FirebaseException, while the other deletion callables run
        // as usual.
        functions.register("deleteUserDataProfileWarning") { throw FirebaseException("UNAVAILABLE") }
        val profile = ProfileSteps.openProfile(main)
        confirm(profile, R.id.dialog_profile_delete)

        // The user is still signed in, no AuthenticationActivity was started, and the loading view
        // stays visible.
        assertEquals(alice, FirebaseAuth.getInstance().currentUser?.uid)
        assertFalse(wentToAuthentication(main))
        assertEquals(View.VISIBLE, profile.binding.deleteAccountLoadingView.visibility)
    }
}
