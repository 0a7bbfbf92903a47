/*
 * Tests for the chat screens: the conversation list, a single chat and picture messages, all
 * driven through SocialSteps, MainSteps and World. SocialSteps builds users, friendships and
 * messages in the store, and settle lets pending work finish before assertions. Each test opens
 * chats from the camera's chat button with openChats and reads rows from the fragment's recycler
 * view. Because ChatHomeFragment.conversationList is shared, the After method clears it between
 * tests.
 */
package com.evvevex.buddies.controllers.fragments.chat

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.activities.SplashScreenActivity
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.firebase.getUniquePictureId
import com.evvevex.buddies.models.firebase.insertPictureInContent
import com.evvevex.buddies.models.firebase.insertPictureInStorage
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.SocialSteps
import com.evvevex.buddies.support.SocialSteps.click
import com.evvevex.buddies.support.SocialSteps.confirm
import com.evvevex.buddies.support.SocialSteps.doc
import com.evvevex.buddies.support.SocialSteps.friends
import com.evvevex.buddies.support.SocialSteps.home
import com.evvevex.buddies.support.SocialSteps.ids
import com.evvevex.buddies.support.SocialSteps.me
import com.evvevex.buddies.support.SocialSteps.message
import com.evvevex.buddies.support.SocialSteps.names
import com.evvevex.buddies.support.SocialSteps.rows
import com.evvevex.buddies.support.SocialSteps.settle
import com.evvevex.buddies.support.SocialSteps.shown
import com.evvevex.buddies.support.SocialSteps.type
import com.evvevex.buddies.support.SocialSteps.user
import com.evvevex.buddies.support.World
import com.evvevex.buddies.utils.extension.toByteArray
import com.google.firebase.functions.RecapPushes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @Before
    fun reset() = SocialSteps.reset()

    /** The conversation list is kept for the whole app process: leave none to the next test. */
    @After
    fun tidy() = ChatHomeFragment.conversationList.clear()

    private fun MainActivity.openChats(): ChatHomeFragment {
        // Tapping the camera's chat button must leave ChatHomeFragment shown, which the generic
        // shown() call returns.
        click(shown<CameraFragment>(), R.id.fragment_camera_chat_btn)
        return shown()
    }

    private fun list(fragment: androidx.fragment.app.Fragment): RecyclerView = fragment.requireView().findViewById(R.id.recycler_view)

    private fun texts(chat: ChatFragment) = rows(list(chat)).map { it.findViewById<TextView>(R.id.text_view).text.toString() }

    /** A picture [uid] published at [date], as the upload writes it (Storage and content). */
    private fun picture(uid: String, date: Date): String {
        val picture = Picture(getUniquePictureId(), date, uid, null, null, "buddyRecap")
        // An 8x8 red bitmap is enough content for Storage; settle() waits for both writes before
        // the id is returned.
        insertPictureInStorage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.toByteArray(), picture.id!!)
        insertPictureInContent(picture)
        settle()
        return picture.id!!
    }

    @Test
    fun conversationsNewestFirstWithUnreadMarkAndDeleteOfMyCopy() {
        val me = me()
        val bob = user("Bob")
        val carol = user("Carol")
        message(me.uid!!, carol.uid!!, "Hi Carol")
        Thread.sleep(1000) // conversation dates count whole seconds
        message(bob.uid!!, me.uid!!, "Hey Alice")
        val main = home()
        val chats = main.openChats()
        val list = list(chats)

        val rows = rows(list)
        // Bob's message is newer, so his conversation is listed first.
        assertEquals(listOf("Bob", "Carol"), rows.map { it.findViewById<TextView>(R.id.firstname).text.toString() })
        assertEquals(listOf("Hey Alice", "Hi Carol"), rows.map { it.findViewById<TextView>(R.id.last_message).text.toString() })
        // Only Bob's conversation ends with a message received and not yet read, so only it
        // carries the new-message mark.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.new_message).visibility })

        // A long press on Carol's row and its confirmation delete my copy of the conversation and
        // its messages, while Carol's copy and her one message remain.
        rows[1].findViewById<View>(R.id.container).performLongClick()
        confirm()
        assertEquals(listOf("Bob"), rows(list).map { it.findViewById<TextView>(R.id.firstname).text.toString() })
        assertNull(doc("profiles/${me.uid}/conversation/${carol.uid}"))
        assertEquals(0, ids("profiles/${me.uid}/conversation/${carol.uid}/message").size)
        assertNotNull(doc("profiles/${carol.uid}/conversation/${me.uid}"))
        assertEquals(1, ids("profiles/${carol.uid}/conversation/${me.uid}/message").size)

        // New chat, with no friend to list, and the app closed before the friends are read.
        chats.requireView().findViewById<View>(R.id.new_btn).performClick()
        main.supportFragmentManager.executePendingTransactions()
        World.close(main)
        settle()
    }

    /** A chat push opens another conversation over the first one; back there, messages still go to its friend. */
    @Test
    fun aChatBackFromAnotherOneStillWritesToItsFriend() {
        val me = me()
        val bob = user("Bob")
        val carol = user("Carol")
        message(bob.uid!!, me.uid!!, "Hey Alice")
        val splash = World.start(SplashScreenActivity::class.java)
        // The splash screen's next intent starts MainActivity, as a normal app start would, and
        // Bob's chat is opened in it.
        val first = MainSteps.launch(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
        settle()
        click(rows(list(first.get().openChats())).first().findViewById(R.id.container))
        first.pause().stop()
        // An intent with code 3 and Carol's uid as evendId opens a second MainActivity on the chat
        // with Carol.
        val push = MainSteps.launch(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("code", 3).putExtra("evendId", carol.uid))
        settle()
        assertEquals("Carol", push.get().shown<ChatFragment>().binding.textView.text.toString())
        push.pause().stop().destroy()
        first.restart().resume()
        settle()

        val chat = first.get().shown<ChatFragment>()
        chat.binding.editText.setText("Still you, Bob")
        click(chat.binding.sendBtn)
        // Bob's copy then holds two messages, his own and the new one, and Carol's copy receives
        // nothing.
        assertEquals(2, ids("profiles/${bob.uid}/conversation/${me.uid}/message").size)
        assertEquals(0, ids("profiles/${carol.uid}/conversation/${me.uid}/message").size)
    }

    @Test
    fun newChatFiltersFriendsThenMessagesGoBothWaysLive() {
        val me = me()
        val bob = user("Bob")
        val carol = user("Carol")
        friends(me, bob)
        friends(me, carol)
        val main = home()
        click(main.openChats(), R.id.new_btn)

        val newChat = main.shown<NewChatFragment>()
        val friends = list(newChat)
        val filter = newChat.requireView().findViewById<SearchView>(R.id.searchView)
        assertEquals(listOf("Bob Durand", "Carol Durand"), names(friends))
        // The search view filters friends by the typed text. "Zed" matches none, which shows the
        // no-result view, and clearing the filter restores both friends.
        type(filter, "Ca")
        assertEquals(listOf("Carol Durand"), names(friends))
        type(filter, "Zed")
        assertEquals(View.VISIBLE, newChat.requireView().findViewById<View>(R.id.no_result).visibility)
        type(filter, "")
        click(rows(friends).first())

        val chat = main.shown<ChatFragment>()
        assertEquals("Bob", chat.binding.textView.text.toString())
        chat.binding.editText.setText("Hello Bob")
        click(chat.binding.sendBtn)
        val sent = ids("profiles/${me.uid}/conversation/${bob.uid}/message").single()
        // The sender's copy is stored with seen true and the recipient's copy with seen false.
        assertEquals(true, doc("profiles/${me.uid}/conversation/${bob.uid}/message/$sent")!!["seen"])
        assertEquals(false, doc("profiles/${bob.uid}/conversation/${me.uid}/message/$sent")!!["seen"])
        // A single push goes to Bob, with the message as body and my uid as evendId.
        val push = RecapPushes.sent.single()
        assertEquals(bob.uid, push.targetUid)
        assertEquals("Hello Bob", push.body)
        assertEquals(me.uid, push.data["evendId"])
        assertEquals(listOf("Hello Bob"), texts(chat))

        // Bob answers while the chat is open: it shows at once and my copy is marked seen.
        val answer = message(bob.uid!!, me.uid!!, "Hi Alice")
        settle()
        // Messages are listed newest first, and an answer arriving while the chat is open is
        // marked seen in my copy.
        assertEquals(listOf("Hi Alice", "Hello Bob"), texts(chat))
        assertEquals(true, doc("profiles/${me.uid}/conversation/${bob.uid}/message/${answer.id}")!!["seen"])
    }

    @Test
    fun olderMessagesLoadByPagesOfTwenty() {
        val me = me()
        val bob = user("Bob")
        val start = System.currentTimeMillis() - 3_600_000L
        (1..45).forEach { message(bob.uid!!, me.uid!!, "m$it", Date(start + it * 60_000L)) }
        val main = home()
        click(main.openChats().requireView().findViewById<RecyclerView>(R.id.recycler_view).let { rows(it).first() }.findViewById(R.id.container))
        val chat = main.shown<ChatFragment>()
        // The first page holds 20 messages, newest first.
        assertEquals(20, chat.messageList.size)
        assertEquals("m45", chat.messageList.first().message)

        // Each scroll to the last row loads one more page, 20 + 20 + 5, so three rounds reach all
        // 45 in descending order.
        repeat(3) {
            list(chat).scrollToPosition(chat.messageList.size - 1)
            rows(list(chat))
            settle()
        }
        assertEquals((45 downTo 1).map { "m$it" }, chat.messageList.map { it.message })
    }


    /** Picture messages still downloading: a tap waits for the picture, and rows scrolled on meanwhile keep their own. */
    @Test
    fun pictureMessagesTappedOrScrolledWhileDownloading() {
        val me = me()
        val bob = user("Bob")
        val old = Date(System.currentTimeMillis() - 10 * 24 * 3_600_000L)
        // Four rounds add eight picture messages with real pictures, dated ten days back; the two
        // added after them have no stored picture.
        repeat(4) {
            message(me.uid!!, bob.uid!!, null, pictureId = picture(me.uid!!, old))
            message(bob.uid!!, me.uid!!, null, pictureId = picture(bob.uid!!, old))
        }
        // The newest picture of each side was deleted since.
        message(me.uid!!, bob.uid!!, null, pictureId = "deleted-mine")
        message(bob.uid!!, me.uid!!, null, pictureId = "deleted-bob")
        val main = home()
        rows(list(main.openChats())).first().findViewById<View>(R.id.container).performClick()
        // The chat draws its first rows; their pictures are still on their way.
        val looper = shadowOf(Looper.getMainLooper())
        // Main looper tasks run one at a time until the chat has bound its first rows, while the
        // picture downloads are still pending.
        while ((main.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().singleOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) == 0) looper.runOneTask()
        val chat = main.shown<ChatFragment>()
        val list = list(chat)
        repeat(2) { list.scrollBy(0, -100) }
        // A tap on a picture that has not arrived yet must not open DisplayContentFragment.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.image_card_view).performClick()
        assertTrue(main.supportFragmentManager.fragments.none { it is DisplayContentFragment })

        // Scrolled up before the answers: the deleted pictures' rows now show older pictures.
        repeat(13) { list.scrollBy(0, -100) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        settle()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.image_card_view).visibility })
        // After 13 more scrolls, the visible rows are adapter positions 6 and 7, both picture
        // messages, and both show their own image once the downloads settle.
        assertEquals(listOf(6, 7), rows.map { list.getChildAdapterPosition(it) })
        assertTrue(rows.all { chat.messageList[list.getChildAdapterPosition(it)].pictureId != null })
    }

    @Test
    fun recentPictureMessagesOpenRevealLocked() {
        val me = me()
        val bob = user("Bob")
        // A picture published now opens as a locked reveal with its reveal button, and one ten
        // days old opens without a reveal.
        val recent = picture(bob.uid!!, Date())
        val old = picture(bob.uid!!, Date(System.currentTimeMillis() - 10 * 24 * 3_600_000L))
        message(bob.uid!!, me.uid!!, null, pictureId = old)
        message(bob.uid!!, me.uid!!, "Look", pictureId = recent)
        val main = home()
        click(rows(list(main.openChats())).first().findViewById(R.id.container))
        val chat = main.shown<ChatFragment>()
        val rows = rows(list(chat))

        // Row 0 is the newest message, "Look", which carries the recent picture.
        click(rows[0].findViewById(R.id.image_card_view))
        var viewer = main.shown<DisplayContentFragment>()
        assertEquals(recent, viewer.pictureList.single().id)
        assertTrue(viewer.isReveal && viewer.isRevealLock)
        assertEquals(View.VISIBLE, viewer.requireView().findViewById<View>(R.id.reveal_btn_view).visibility)

        main.onBackPressedDispatcher.onBackPressed()
        settle()
        click(rows(list(main.shown<ChatFragment>()))[1].findViewById(R.id.image_card_view))
        viewer = main.shown()
        assertEquals(old, viewer.pictureList.single().id)
        assertTrue(!viewer.isReveal)
    }
}
