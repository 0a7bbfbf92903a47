// Stand-in for the app's deployed Cloud Functions behind the camera home and onboarding (getWeekPublication3,
// alwaysBan, sendFriendRequest): each reads the Firestore stand-in the app writes and writes what the server
// would write there.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date

private const val WEEK_MILLIS = 7 * 24 * 3600 * 1000L

private val profiles get() = FirebaseFirestore.getInstance().collection("profiles")

internal fun registerMainCallables(f: FirebaseFunctions) {

    // The user and each relation who published in the week ending at sundayDate (from the previous
    // Sunday noon), with their picture count: a list of {uid, firstname, pictureCount}.
    f.register("getWeekPublication3") { data ->
        val args = data as Map<*, *>
        val sunday = (args["sundayDate"] as Number).toLong()
        val uid = args["UID"] as String
        profiles.document(uid).collection("relation").get().continueWithTask { relations ->
            val uids = listOf(uid) + relations.result.documents.mapNotNull { it.data?.get("uid") as String? }
            Tasks.whenAllSuccess<Map<String, Any?>?>(uids.distinct().map { weekPublication(it, sunday) })
        }.continueWith { it.result.filterNotNull() }
    }

    // True while the profile's ban holds: a permanent ban or a ban date still ahead.
    f.register("alwaysBan") { data ->
        val uid = (data as Map<*, *>)["UID"] as String
        profiles.document(uid).get().continueWith { task ->
            val profile = task.result.data ?: emptyMap()
            profile["banDef"] == true || (profile["banDate"] as Date?)?.after(Date()) == true
        }
    }

    // A friend request is a notification of code 1, not yet done, in the target's notifications; the
    // sender's pending requests and the target's request screen read it back from there.
    f.register("sendFriendRequest") { data ->
        val args = data as Map<*, *>
        val target = args["targetUid"] as String
        val notification = profiles.document(target).collection("notification").document()
        notification.set(mapOf(
            "userSenderId" to args["senderUid"], "targetId" to target, "evendId" to null, "pictureId" to null,
            "code" to 1, "sendDate" to Date(), "done" to null, "seen" to false, "id" to notification.id
        )).continueWith { notification.id }
    }
}

private fun weekPublication(uid: String, sunday: Long): Task<Map<String, Any?>?> =
    profiles.document(uid).collection("myContent").get().continueWithTask { content ->
        val count = content.result.documents.count { doc ->
            (doc.data?.get("sendDate") as Date?)?.time?.let { it >= sunday - WEEK_MILLIS && it < sunday } == true
        }
        profiles.document(uid).get().continueWith { profile ->
            if (count == 0) null else mapOf("uid" to uid, "firstname" to profile.result.data?.get("firstname"), "pictureCount" to count)
        }
    }
