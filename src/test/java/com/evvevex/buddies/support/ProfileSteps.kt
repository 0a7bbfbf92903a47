package com.evvevex.buddies.support

import android.graphics.Bitmap
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.algolia.search.saas.Client
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONArray
import org.json.JSONObject
import androidx.core.view.children
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.activities.SplashScreenActivity
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureReference
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.models.firebase.insertPictureInContent
import com.evvevex.buddies.models.firebase.insertPictureInStorage
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.getNextBuddyRecapSunday
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.util.Date

/** Steps shared by the own-profile and account tests. */
object ProfileSteps {

    fun jpeg(color: Int = Color.RED): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * One picture published [weeksAgo] weeks ago, stored as the upload queue stores it: Storage
     * picture-in-evend/{id}, content/{id}, the recap of its week with pictureRef/{id}, and myContent/{id}.
     */
    fun publishedPicture(uid: String, weeksAgo: Int, id: String = "pic$weeksAgo"): String {
        val date = Date(System.currentTimeMillis() - weeksAgo * 7L * 24 * 3600 * 1000)
        val sunday = getNextBuddyRecapSunday(date)
        val profile = getProfilesCollection().document(uid)
        insertPictureInStorage(jpeg(), id)
        insertPictureInContent(Picture(id, date, uid, null, "week $weeksAgo", "buddyRecap"))
        profile.collection("buddyRecap").document(getDateId(sunday)).set(BuddyRecap(getDateId(sunday), sunday))
        val ref = PictureReference(id, date, true, "buddyRecap")
        profile.collection("buddyRecap").document(getDateId(sunday)).collection("pictureRef").document(id).set(ref)
        profile.collection("myContent").document(id).set(ref)
        World.idle()
        return getDateId(sunday)
    }

    /** The ids of the documents in the Firestore collection at [path]. */
    fun ids(path: String): List<String> {
        var ids: List<String>? = null
        FirebaseFirestore.getInstance().collection(path).get().addOnSuccessListener { s -> ids = s.documents.map { it.id } }
        World.idle()
        return ids!!
    }

    /** Signed in as Alice, the app started from its launcher; returns the main activity on the camera home. */
    fun startSignedIn(before: (uid: String) -> Unit = {}): Pair<String, MainActivity> {
        val uid = World.signInGoogle("alice")
        World.connect(World.profile(uid, "Alice", "Martin", "alice"))
        before(uid)
        val splash = World.start(SplashScreenActivity::class.java)
        val main = World.start(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        World.idle(1)
        return uid to main
    }

    /** Taps the profile button of the camera home. */
    fun openProfile(main: MainActivity): ProfileFragment {
        main.findViewById<View>(R.id.fragment_camera_profile_pic_view).performClick()
        World.idle(1)
        return main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single { it.isVisible }
    }

    /** The row at [position] of the profile's list, laid out. */
    fun tile(profile: ProfileFragment, position: Int): View {
        val list = profile.binding.fragmentProfileRecyclerView
        list.scrollToPosition(position)
        World.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun header(profile: ProfileFragment): View = tile(profile, 0)

    /** Taps the header's settings button and returns the sheet it shows. */
    fun settings(profile: ProfileFragment): Dialog {
        header(profile).findViewById<View>(R.id.fragment_profile_settingBtn).performClick()
        World.idle()
        return ShadowDialog.getLatestDialog()
    }

    /** Settings, then [sheet] (Edit or More), then [item] of that sheet. */
    fun sheetItem(profile: ProfileFragment, sheet: Int, item: Int) {
        settings(profile).findViewById<View>(sheet).performClick()
        World.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(item).performClick()
        World.idle(1)
    }

    /** Types [text] one key at a time into [id] of [fragment], after clearing it when [clear]. */
    fun type(fragment: Fragment, id: Int, text: String, clear: Boolean = false) {
        val edit = fragment.requireView().findViewById<EditText>(id)
        if (clear) edit.setText("")
        text.forEach { edit.append(it.toString()) }
        World.idle()
    }

    fun tap(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        World.idle(1)
    }

    /** The records of the "Users" search index matching [text]. */
    fun searchUsers(text: String): List<JSONObject> {
        var hits: JSONArray? = null
        Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users")
            .searchAsync(com.algolia.search.saas.Query(text)) { content, _ -> hits = content!!.getJSONArray("hits") }
        repeat(100) { if (hits == null) { Thread.sleep(20); World.idle() } }
        return (0 until hits!!.length()).map { hits!!.getJSONObject(it) }
    }

    /** Answers each permission dialog Android shows for [main], allowing or denying what it asks. */
    fun answerPermissionDialogs(main: Activity, granted: Boolean) {
        while (shadowOf(main).peekNextStartedActivityForResult()?.intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            val dialog = shadowOf(main).nextStartedActivityForResult
            val asked = dialog.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
            val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            shadowOf(main).receiveResult(dialog.intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { answer }))
            World.idle()
        }
    }

    /** A finger dragging the list down from its top and lifting. */
    fun pullToRefresh(swipe: View) {
        val start = SystemClock.uptimeMillis()
        val x = swipe.width / 2f
        fun touch(action: Int, step: Int) =
            swipe.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, x, 20f + step * 40f, 0))
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
        World.idle(1)
        // Robolectric runs the spinner's animation but draws no frame, where the view learns that it ended: tell it.
        val end = View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }
        (swipe as ViewGroup).children.filterIsInstance<android.widget.ImageView>().forEach { end.invoke(it) }
        World.idle(1)
    }
}
