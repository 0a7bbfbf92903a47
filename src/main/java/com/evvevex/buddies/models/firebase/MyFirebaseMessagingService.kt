package com.evvevex.buddies.models.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.utils.ID_INTENT_CODE
import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var evendId: String? = null
        var code: String? = null
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            evendId = remoteMessage.data["evendId"]
            code = remoteMessage.data["code"]
        }
        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
            // A notification appears only when it has a title, a body and an evendId. evendId
            // comes only from the data payload. code must be a decimal integer string, because it
            // is parsed to Int before sending; a push without one is sent with code 0.
            if(it.body != null && it.title != null && evendId != null){
                // Code "3" is held back while the chat home screen is active. It is also held back
                // while a chat is open with the same sender.
                if(code == "3"){
                    if(!ChatHomeFragment.chatHomeFragmentIsActive){
                        if(ChatFragment.chatFragmentIsActive){
                            if(ChatFragment.chatUid != remoteMessage.data["userSenderId"]) sendNotification(it.title!!, it.body!!, code.toInt(), evendId)
                        }
                        else sendNotification(it.title!!, it.body!!, code.toInt(), evendId)
                    }
                }
                else sendNotification(it.title!!, it.body!!, code?.toInt() ?: 0, evendId)
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        sendNewToken(token)
    }

    private fun sendNewToken(newToken: String){
        // The token is stored only while a user is signed in. Otherwise the refresh is dropped.
        if(authGetInstance().uid != null) updateToken(authGetInstance().uid!!, newToken)
    }

    private fun sendNotification(title: String, body: String, code: Int, evendId: String?) {
        // The id falls in 0..999. A new notification with the same tag and id replaces the one
        // shown.
        val notificationId = Random(System.currentTimeMillis()).nextInt(1000)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(ID_INTENT_CODE, code)
        if(evendId != null) intent.putExtra("evendId", evendId)

        // A mutability flag is required when targeting Android 12 or later. The notification id as
        // request code keeps each notification's own code and evendId.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE)

        val channelId = getString(R.string.default_notification_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_stat_name)
            .setColor(resources.getColor(R.color.colorAppPink2))
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not make a second one, so it is safe to
            // call this on every notification.
            val channel = NotificationChannel(channelId, "Notification", NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify("Evendia", notificationId, notificationBuilder.build())
    }

}
