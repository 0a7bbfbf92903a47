package com.evvevex.buddies.support

import android.Manifest
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.saas.Client
import com.algolia.search.saas.Query
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.activities.SplashScreenActivity
import com.evvevex.buddies.controllers.fragments.FriendRequestFragment
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.Notification
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.addNotification
import com.evvevex.buddies.models.firebase.getMessageId
import com.evvevex.buddies.models.firebase.insertMessage
import com.evvevex.buddies.models.firebase.updatePhoneNumber
import com.evvevex.buddies.models.firebase.updateProfileOnAlgolia
import com.evvevex.buddies.models.firebase.uploadProfilePicture
import com.evvevex.buddies.utils.extension.toByteArray
import com.evvevex.buddies.utils.support.SharedPref
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.RecapPushes
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Steps of the friends, search, chat and report tests: other users, friendships, requests, contacts, messages. */
object SocialSteps {

    fun reset() {
        World.reset()
        RecapPushes.sent.clear()
        ChatHomeFragment.conversationList.clear()
        ChatFragment.chatUid = ""
        Contacts.rows.clear()
        // The search index outlives a test: empty it, as the store above is emptied.
        val index = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users")
        var done = false
        index.searchAsync(Query("").apply { hitsPerPage = 10_000 }) { content, _ ->
            val hits = content!!.getJSONArray("hits")
            (0 until hits.length()).forEach { index.deleteObject(hits.getJSONObject(it).getString("objectID")) }
            done = true
        }
        while (!done) { Thread.sleep(5); World.idle() }
    }

    /** The signed-in user (Alice), who has published before, so the camera home shows its buttons. */
    fun me(): Profile {
        val profile = World.profile(World.signInGoogle("alice"), "Alice", "Martin", "alice")
        World.connect(profile)
        SharedPref.write(SharedPref.FIRST_BUD, true)
        return profile
    }

    /** Another user, registered with a phone number and a profile picture, saved in the search index by the backend. */
    fun user(first: String, last: String = "Durand", phone: String? = null, picture: Boolean = true): Profile {
        val profile = World.profile("$first-uid", first, last, first.lowercase())
        if (phone != null) updatePhoneNumber(profile.uid!!, phone)
        if (picture) uploadProfilePicture(profile.uid!!, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.toByteArray()) {}
        updateProfileOnAlgolia(profile.uid!!)
        settle()
        return profile.apply { phoneNumber = phone }
    }

    /** Friends, as the backend's acceptFriendRequest leaves them. */
    fun friends(a: Profile, b: Profile) {
        acceptFriendRequest(a.uid!!, b.uid!!); settle()
    }

    /** A pending friend request in the target's notifications, as the callable sendFriendRequest writes it. */
    fun request(from: Profile, to: Profile): String {
        val notification = Notification(from.uid, to.uid, null, null, 1, Date(), null, false)
        addNotification(notification); settle()
        return notification.id!!
    }

    /** A text (or picture) message sent from one user to another through the app's insertMessage. */
    fun message(from: String, to: String, text: String?, sendDate: Date = Date(), pictureId: String? = null): Message {
        Thread.sleep(2) // each write gets its own date
        val m = Message("", sendDate, from, to, pictureId, text, false)
        m.id = getMessageId(m)
        insertMessage(m) {}
        World.idle()
        return m
    }

    fun doc(path: String) = World.doc(path)

    fun ids(path: String): List<String> {
        var ids: List<String> = emptyList()
        FirebaseFirestore.getInstance().collection(path).get().addOnSuccessListener { s -> ids = s.documents.map { it.id } }
        World.idle()
        return ids
    }

    /** The phone's address book (name to number), readable by the app, which asks for it after the camera and audio. */
    fun contacts(vararg entries: Pair<String, String>) {
        Contacts.rows.addAll(entries)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)
    }

    /** The app started from its launcher, signed in (or from a shared link to a profile): MainActivity. */
    fun home(linkTo: String? = null): MainActivity {
        val link = linkTo?.let { Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example?code=2&value=$it")) }
        val splash = World.start(SplashScreenActivity::class.java, link)
        val main = World.start(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        settle()
        return main
    }

    /** Idles the main looper (timers included) while background work, such as the search index, answers. */
    fun settle(rounds: Int = 10) = repeat(rounds) { Thread.sleep(10); World.idle(1) }

    /** The screen on top: the last fragment of the main frame that is shown. */
    inline fun <reified T : Fragment> MainActivity.shown(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().last { it.isVisible }

    fun click(view: View) { view.performClick(); settle() }

    /** Leaves the friend requests the home shows on top (back: answer them later). */
    fun MainActivity.later(): MainActivity {
        if (supportFragmentManager.fragments.any { it is FriendRequestFragment && it.isVisible }) { onBackPressedDispatcher.onBackPressed(); settle() }
        return this
    }

    /** The camera home's search button. */
    fun MainActivity.openSearch(): SearchFragment {
        click(shown<CameraFragment>(), R.id.fragment_camera_search_btn)
        return shown()
    }

    /** Types into a screen's search field (the query listener sees the text as typed). */
    fun type(search: SearchView, query: String) { search.setQuery(query, false); settle(30) }

    fun results(search: SearchFragment): RecyclerView = search.binding.fragmentSearchRecyclerView

    fun click(fragment: Fragment, id: Int) = click(fragment.requireView().findViewById(id))

    fun text(fragment: Fragment, id: Int): String = fragment.requireView().findViewById<TextView>(id).text.toString()

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Taps a button of the latest dialog or sheet. */
    fun answer(id: Int) = click(dialog().findViewById<View>(id))

    fun confirm() = answer(R.id.dialog_confirmation_confirm)

    /** The rows a list shows, laid out on a phone-sized screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun names(list: RecyclerView): List<String> =
        rows(list).mapNotNull { it.findViewById<TextView>(R.id.fragment_search_item_name)?.text?.toString() }

    fun row(list: RecyclerView, name: String): View =
        rows(list).first { it.findViewById<TextView>(R.id.fragment_search_item_name)?.text?.toString() == name }

    fun action(row: View): TextView = row.findViewById(R.id.action_btn)

    /** A contacts provider holding the rows of the test's address book. */
    class Contacts : ContentProvider() {
        companion object { val rows = mutableListOf<Pair<String, String>>() }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
            val columns = projection ?: arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID)
            val cursor = MatrixCursor(columns)
            rows.sortedBy { it.first }.forEachIndexed { i, (name, number) ->
                cursor.addRow(columns.map {
                    when (it) {
                        ContactsContract.CommonDataKinds.Phone.NUMBER -> number
                        ContactsContract.Contacts.DISPLAY_NAME -> name
                        else -> i + 1
                    }
                })
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
