/*
 * Exercises the app's Firebase messaging service. It checks that a refreshed token is stored on
 * the signed-in user's profile. It checks that each push becomes a notification whose tap opens
 * MainActivity with the push's code and evendId. It checks that chat pushes are held back while
 * that chat is on screen. Each test builds the service fresh and reads posted notifications from
 * the shadow NotificationManager.
 */
package com.evvevex.buddies.models.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.support.MainSteps
import com.evvevex.buddies.support.World
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private lateinit var service: MyFirebaseMessagingService

    @Before
    fun reset() {
        World.reset()
        // These flags are set through the class, not an instance, and outlive a test, so they are
        // cleared to keep an earlier open chat from holding back this test's pushes.
        ChatFragment.chatFragmentIsActive = false
        ChatHomeFragment.chatHomeFragmentIsActive = false
        service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    }

    /** A push as Firebase delivers it: a notification payload (title, body) and a data payload. */
    private fun push(title: String, body: String, vararg data: Pair<String, String>) {
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // The "gcm.n." keys carry the notification payload's title and body; every other pair
            // goes into the data payload.
            putString("gcm.n.e", "1"); putString("gcm.n.title", title); putString("gcm.n.body", body)
            data.forEach { (key, value) -> putString(key, value) }
        }))
        Thread.sleep(2) // each notification id is drawn from the clock
    }

    private fun posted(): List<Notification> = shadowOf(MainSteps.app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun newTokenIsStoredForTheSignedInUser() {
        // A token arriving before anyone signs in is not checked; only the one received after
        // sign-in must land in the profile's token field.
        service.onNewToken("token-before-sign-in")
        World.idle()
        val uid = World.signInGoogle("cid")
        World.profile(uid, "Cid", "Roy", "cid")
        service.onNewToken("token-2")
        World.idle()
        assertEquals("token-2", MainSteps.doc("profiles/$uid")!!["token"])
    }

    @Test
    fun eachPushPostsANotificationOpeningMainActivityWithItsOwnCodeAndEvendId() {
        push("Ann", "likes your bud", "code" to "9", "evendId" to "picture-1")
        push("Ben", "wants to be your buddy", "code" to "1", "evendId" to "ben")
        // A push with no evendId posts nothing. One with no code is still posted, and its intent
        // carries code 0, so the -1 default below is never used.
        push("Without id", "is not shown", "code" to "1")
        push("Cid", "without a code", "evendId" to "cid")

        val posted = posted()
        assertEquals(listOf("Ann", "Ben", "Cid"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) }.sorted())
        val opened = posted.associate { it.extras.getString(Notification.EXTRA_TITLE) to shadowOf(it.contentIntent).savedIntent }
        // Every posted notification opens MainActivity.
        assertEquals(listOf(MainActivity::class.java.name), opened.values.map { it.component?.className }.distinct())
        assertEquals(9 to "picture-1", opened["Ann"]!!.let { it.getIntExtra("code", 0) to it.getStringExtra("evendId") })
        assertEquals(1 to "ben", opened["Ben"]!!.let { it.getIntExtra("code", 0) to it.getStringExtra("evendId") })
        assertEquals(0 to "cid", opened["Cid"]!!.let { it.getIntExtra("code", -1) to it.getStringExtra("evendId") })
    }

    @Test
    fun chatPushOpensThatChatAndIsHeldBackWhileItIsOpen() {
        val ann = World.signInGoogle("ann")
        World.profile(ann, "Ann", "Lee", "ann")
        val uid = World.signInGoogle("bob")
        World.connect(World.profile(uid, "Bob", "Durand", "bob"))
        // Launching with code 3 and Ann's uid as evendId opens the chat with Ann, as a tapped chat
        // notification would.
        val main = MainSteps.launch(MainActivity::class.java,
            Intent(MainSteps.app, MainActivity::class.java).putExtra("code", 3).putExtra("evendId", ann)).get()
        World.idle(1)
        assertEquals(ann, MainSteps.shown<ChatFragment>(main)?.let { ChatFragment.chatUid })

        // A message from the sender of the open chat posts nothing; one from any other sender is
        // posted.
        push("Ann", "hi", "code" to "3", "evendId" to ann, "userSenderId" to ann)
        assertEquals(0, posted().size)
        push("Cid", "hello", "code" to "3", "evendId" to "cid", "userSenderId" to "cid")
        assertEquals(listOf("Cid"), posted().map { it.extras.getString(Notification.EXTRA_TITLE) })

        // Once back leaves the chat, Ann's next message is posted too, making two notifications
        // with Cid's.
        main.onBackPressedDispatcher.onBackPressed()
        World.idle(1)
        assertNull(MainSteps.shown<ChatFragment>(main))
        push("Ann", "are you there?", "code" to "3", "evendId" to ann, "userSenderId" to ann)
        assertEquals(2, posted().size)
    }
}
