package com.evvevex.buddies.support

import android.graphics.Bitmap
import android.app.Dialog
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
