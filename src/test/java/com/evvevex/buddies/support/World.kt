package com.evvevex.buddies.support

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.getExportProfile
import com.evvevex.buddies.models.firebase.insertProfile
import com.evvevex.buddies.utils.support.SharedPref
import com.algolia.search.saas.Client
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.installProfileIndexTrigger
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Test helpers: a clean backend, users signed in through the Auth stand-in with their profiles written by
 * the app's own insertProfile, and activities driven the way Android drives them.
 */
object World {
    private val started = HashMap<Activity, ActivityController<*>>()

    fun reset() {
        started.clear()
        FirebaseAuth.resetForTests()
        FirebaseFirestore.resetInMemoryStore()
        FirebaseStorage.resetForTests()
        Client.resetForTests()
        FirebaseFunctions.getInstance("europe-west3")
        installProfileIndexTrigger()
        // SharedPref keeps the first preferences it was given: point it at this test's application.
        SharedPref::class.java.getDeclaredField("mSharedPref").apply { isAccessible = true }.set(SharedPref, null)
        SharedPref.init(RuntimeEnvironment.getApplication())
    }

    /** Runs everything queued on the main looper, including Tasks that complete by a post. */
    fun idle(seconds: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        if (seconds > 0) looper.idleFor(Duration.ofSeconds(seconds)) else looper.idle()
    }

    /** Signs in a Google account through the Auth stand-in and returns its uid. */
    fun signInGoogle(subject: String, email: String = "$subject@example.com"): String {
        val payload = android.util.Base64.encodeToString(
            """{"sub":"$subject","email":"$email"}""".toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP
        )
        var uid: String? = null
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("e30.$payload.sig", null))
            .addOnSuccessListener { uid = it.user!!.uid }
        idle()
        return uid!!
    }

    /** Writes a profile the way registration does and fills SharedPref as a signed-in session has it. */
    fun profile(uid: String, firstname: String, lastname: String, username: String, countryCode: String = "FR"): Profile {
        val profile = Profile().apply {
            this.uid = uid; this.firstname = firstname; this.lastname = lastname; this.username = username
            this.countryCode = countryCode; this.dateOfCreation = java.util.Date(); this.reveals = 0
        }
        insertProfile(profile.getExportProfile())
        idle()
        return profile
    }

    fun connect(profile: Profile) {
        SharedPref.write(SharedPref.firstname, profile.firstname)
        SharedPref.write(SharedPref.lastname, profile.lastname)
        SharedPref.write(SharedPref.username, profile.username)
        SharedPref.write(SharedPref.countryCode, profile.countryCode)
        SharedPref.write(SharedPref.USER_CONNECTED, true)
    }

    /** Starts the activity an intent names, as Android would, and idles the main looper. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        started[controller.get()] = controller
        idle()
        return controller.get()
    }

    /** Android closing a started activity the user has left: paused, stopped and destroyed, nothing else run meanwhile. */
    fun close(activity: Activity) {
        started.remove(activity)!!.pause().stop().destroy()
    }

    /** The fields of the document at [path] (collection/id/.../collection/id), null when it doesn't exist. */
    fun doc(path: String): Map<String, Any?>? {
        var data: Map<String, Any?>? = null
        FirebaseFirestore.getInstance().collection(path.substringBeforeLast('/')).document(path.substringAfterLast('/')).get()
            .addOnSuccessListener { data = it.data }
        idle()
        return data
    }
}
