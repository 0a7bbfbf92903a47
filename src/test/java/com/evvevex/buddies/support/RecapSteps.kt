package com.evvevex.buddies.support

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.controllers.activities.SplashScreenActivity
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureReference
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.models.firebase.getUniquePictureId
import com.evvevex.buddies.models.firebase.insertPictureInContent
import com.evvevex.buddies.models.firebase.insertPictureInStorage
import com.evvevex.buddies.room.PictureRevealDatabase
import com.evvevex.buddies.room.PictureUploadDatabase
import com.evvevex.buddies.room.model.PictureReveal
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.extension.toByteArray
import com.evvevex.buddies.utils.getNextBuddyRecapSunday
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.RecapPushes
import com.google.firebase.storage.FirebaseStorage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Steps of the Buddy Recap, reveal and viewer tests: friends, publications written as the app writes them, the clock. */
object RecapSteps {
    private val zone: TimeZone = TimeZone.getDefault()
    private const val HOUR = 3_600_000L
    private const val WEEK = 7 * 24 * HOUR

    fun reset() {
        World.reset()
        restoreClock()
        RecapPushes.sent.clear()
        background { revealDao().deleteAllPictureReveal(); uploadDao().deleteAllPictureUpload() }
    }

    /** Back to the machine's time zone (it is shared by every test of the run). */
    fun restoreClock() = TimeZone.setDefault(zone)

    /** Puts the device's local time on [dayOfWeek] (Calendar.SUNDAY...) near [hour]:00 by its time zone; the app reads local time only. */
    fun localTime(dayOfWeek: Int, hour: Int) {
        // 4 Jan 1970 (UTC) was a Sunday.
        val target = ((dayOfWeek - 1 + 3) * 24 + hour) * HOUR
        var offset = Math.floorMod(target - System.currentTimeMillis(), WEEK)
        if (offset > WEEK / 2) offset -= WEEK
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "GMT"))
    }

    /** The signed-in user with a profile and a session, having published before (the home shows its normal controls). */
    fun me(reveals: Int = 0): Profile {
        val profile = World.profile(World.signInGoogle("alice"), "Alice", "Martin", "alice")
        World.connect(profile)
        SharedPref.write(SharedPref.FIRST_BUD, true)
        setReveals(profile.uid!!, reveals)
        return profile
    }

    fun setReveals(uid: String, reveals: Int) {
        getProfilesCollection().document(uid).update("reveals", reveals); World.idle()
    }

    fun friend(me: Profile, first: String): Profile {
        val friend = World.profile("$first-uid", first, "Durand", first.lowercase())
        acceptFriendRequest(me.uid!!, friend.uid!!)
        World.idle()
        return friend
    }

    /** A publication written as UploadService writes it: Storage, content, the recap of its week and myContent. */
    fun publish(uid: String, sendDate: Date, description: String? = null, video: Boolean = false): String {
        val picture = Picture(getUniquePictureId(), sendDate, uid, null, description, "buddyRecap")
        if (video) picture.videoId = "video_" + picture.id
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        insertPictureInStorage(bitmap.toByteArray(), picture.id!!)
        if (video) FirebaseStorage.getInstance().reference.child("video/${picture.videoId}").putBytes(ByteArray(64))
        insertPictureInContent(picture)
        val ref = PictureReference(picture.id, sendDate, true, picture.visibility)
        val recap = getProfilesCollection().document(uid).collection("buddyRecap").document(getDateId(getNextBuddyRecapSunday(sendDate)))
        recap.set(BuddyRecap(getDateId(getNextBuddyRecapSunday(sendDate)), getNextBuddyRecapSunday(sendDate)))
        recap.collection("pictureRef").document(picture.id!!).set(ref)
        getProfilesCollection().document(uid).collection("myContent").document(picture.id!!).set(ref)
        World.idle()
        return picture.id!!
    }

    fun hoursAgo(hours: Int) = Date(System.currentTimeMillis() - hours * HOUR)

    fun doc(path: String) = World.doc(path)

    /** Every picture reference in the user's recaps. */
    fun recapRefs(uid: String): List<String> {
        val refs = mutableListOf<String>()
        getProfilesCollection().document(uid).collection("buddyRecap").get().addOnSuccessListener { recaps ->
            recaps.documents.forEach { r ->
                getProfilesCollection().document(uid).collection("buddyRecap").document(r.id).collection("pictureRef").get()
                    .addOnSuccessListener { s -> refs += s.documents.map { it.id } }
            }
        }
        World.idle(); World.idle()
        return refs
    }

    fun revealDao() = PictureRevealDatabase.getInstance(RuntimeEnvironment.getApplication()).pictureRevealDao()

    fun uploadDao() = PictureUploadDatabase.getInstance(RuntimeEnvironment.getApplication()).pictureUploadDao()

    fun revealed(vararg ids: String) = ids.forEach { id -> background { revealDao().insert(PictureReveal(id)) } }

    fun revealedIds(): List<String> {
        var ids: List<String> = emptyList()
        background { ids = PictureRevealDatabase.getInstance(RuntimeEnvironment.getApplication()).query("SELECT id FROM pictureReveal", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        } }
        return ids
    }

    private fun background(block: () -> Unit) = Thread(block).apply { start(); join() }

    /** Idles the main looper while Room and other background work finish. */
    fun settle(rounds: Int = 15) = repeat(rounds) { Thread.sleep(20); World.idle(1) }

    /** Retries [check] while background work (Room) catches up, for up to about 10 s of real time. */
    fun eventually(check: () -> Unit) {
        repeat(100) { try { return check() } catch (e: AssertionError) { Thread.sleep(100); World.idle() } }
        check()
    }

    /** The app started from its launcher, signed in: the camera home of MainActivity. */
    fun home(): MainActivity {
        val splash = World.start(SplashScreenActivity::class.java)
        val main = World.start(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        settle()
        return main
    }

    /** The Buddy Recap opened from the camera home by touching its timer. */
    fun openRecap(main: MainActivity): BuddyRecapFragment {
        touch(main.shown<CameraFragment>()!!.v(R.id.fragment_camera_timer_view), MotionEvent.ACTION_DOWN)
        settle()
        return main.shown<BuddyRecapFragment>()!!
    }

    inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }

    fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
    }

    fun tap(view: View) { touch(view, MotionEvent.ACTION_DOWN); touch(view, MotionEvent.ACTION_UP); settle(5) }

    fun click(view: View) { view.performClick(); settle(5) }
}

fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
