// Stand-in for the app's deployed Cloud Functions of the Buddy Recap, the content viewer, reveals and friend
// requests (this app's own server logic): getUserBuddyRecap, getWeekPublicationContent2, getContentToReveal2,
// useReveals, sendRevealNotification, sendMessageNotification, deletePicture, acceptFriendRequest.
// They read and write the Firestore and Storage stand-ins the app uses. Pushes a server hands to Cloud Messaging
// are kept in RecapPushes (there is no messaging server here).
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** A push sent to a user's device token: its texts and the data payload the app reads (code, evendId). */
class RecapPush(val targetUid: String, val token: String?, val title: String, val body: String, val data: Map<String, String>)

/** The pushes sent by these callables, in order. */
object RecapPushes {
    val sent = mutableListOf<RecapPush>()
}

private fun profiles(): CollectionReference = FirebaseFirestore.getInstance().collection("profiles")
private fun content(): CollectionReference = FirebaseFirestore.getInstance().collection("content")

/** The recap document id of a Sunday, as the app writes it (dd-MM-yyyy, local time). */
private fun recapId(millis: Long): String = SimpleDateFormat("dd-MM-yyyy").format(Date(millis))

/** The last recap Sunday (noon) at or before [millis]: the recap that is ready at that time. */
private fun readySunday(millis: Long): Long {
    val calendar = Calendar.getInstance().apply { timeInMillis = millis }
    while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) calendar.add(Calendar.DAY_OF_MONTH, -1)
    calendar.set(Calendar.HOUR_OF_DAY, 12); calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0); calendar.set(Calendar.MILLISECOND, 0)
    if (calendar.timeInMillis > millis) calendar.add(Calendar.DAY_OF_MONTH, -7)
    return calendar.timeInMillis
}

@Suppress("UNCHECKED_CAST")
private fun args(data: Any?): Map<String, Any?> = data as? Map<String, Any?> ?: throw FirebaseException("INVALID_ARGUMENT: $data")

private fun Map<String, Any?>.text(key: String): String = this[key] as? String ?: throw FirebaseException("INVALID_ARGUMENT: $key")

/** The user and the uids of the user's relations. */
private fun userAndFriends(uid: String): Task<List<String>> =
    profiles().document(uid).collection("relation").get().continueWith { task -> listOf(uid) + task.result.documents.map { it.id } }

/** For each uid, the picture references of its recap [recapId] (empty when there is none). */
private fun recapRefs(uids: List<String>, recapId: String): Task<List<List<DocumentSnapshot>>> =
    Tasks.whenAllSuccess<com.google.firebase.firestore.QuerySnapshot>(uids.map {
        profiles().document(it).collection("buddyRecap").document(recapId).collection("pictureRef").get()
    }).continueWith { task -> task.result.map { it.documents } }

/** The content documents of [ids] that still exist, as PictureMillisDate maps (sendDate in milliseconds). */
private fun pictures(ids: List<String>): Task<List<Map<String, Any?>>> =
    Tasks.whenAllSuccess<DocumentSnapshot>(ids.map { content().document(it).get() }).continueWith { task ->
        task.result.filter { it.exists() }.map { doc ->
            mapOf(
                "id" to doc.id, "sendDate" to (doc.data!!["sendDate"] as? Date)?.time, "senderUid" to doc.data["senderUid"],
                "videoId" to doc.data["videoId"], "pictureDescription" to doc.data["pictureDescription"], "visibility" to doc.data["visibility"]
            )
        }.sortedBy { it["sendDate"] as Long? }
    }

private fun push(targetUid: String, title: String, body: String, data: Map<String, String>): Task<Boolean> =
    profiles().document(targetUid).get().continueWith { task ->
        RecapPushes.sent.add(RecapPush(targetUid, task.result.data?.get("token") as String?, title, body, data))
        true
    }

internal fun registerRecapCallables(f: FirebaseFunctions) {
    // Each recap of the Sunday sundayDate among the user and friends: the recap id (date id), owner, first name and
    // picture ids. Only recaps holding pictures are listed.
    f.register("getUserBuddyRecap") { data ->
        val a = args(data)
        val uid = a.text("UID")
        val id = recapId((a["sundayDate"] as Number).toLong())
        profiles().document(uid).collection("relation").get().onSuccessTask { relations ->
            val names = mapOf(uid to a["firstname"]) + relations!!.documents.associate { it.id to it.data!!["firstname"] }
            val uids = names.keys.toList()
            recapRefs(uids, id).continueWith { refs ->
                uids.indices.filter { refs.result[it].isNotEmpty() }.map { i ->
                    mapOf("id" to id, "uid" to uids[i], "firstname" to names[uids[i]], "pictureList" to refs.result[i].map { it.id })
                }
            }
        }
    }

    // The pictures of the recap ready at `date` (the last Sunday noon before it), from the user and friends, oldest
    // first.
    f.register("getWeekPublicationContent2") { data ->
        val a = args(data)
        val id = recapId(readySunday((a["date"] as Number).toLong()))
        userAndFriends(a.text("UID")).onSuccessTask { uids ->
            recapRefs(uids!!, id).onSuccessTask { refs -> pictures(refs!!.flatten().map { it.id }) }
        }
    }

    // Friends' pictures of the recap in progress (sundayDate) that the user has not revealed yet (ignoreList),
    // oldest first.
    f.register("getContentToReveal2") { data ->
        val a = args(data)
        val uid = a.text("UID")
        val ignore = (a["ignoreList"] as? List<*>).orEmpty()
        val id = recapId((a["sundayDate"] as Number).toLong())
        userAndFriends(uid).onSuccessTask { uids ->
            recapRefs(uids!!.filter { it != uid }, id).onSuccessTask { refs ->
                pictures(refs!!.flatten().map { it.id }.filter { it !in ignore })
            }
        }
    }

    // Spends one of the user's reveals; the answer is the count left. Fails when none is left.
    f.register("useReveals") { data ->
        val ref = profiles().document(args(data).text("UID"))
        ref.get().onSuccessTask { doc ->
            val reveals = (doc!!.data?.get("reveals") as? Number)?.toInt() ?: 0
            if (reveals <= 0) throw FirebaseException("FAILED_PRECONDITION: no reveal left")
            ref.update("reveals", reveals - 1).continueWith { it.result; reveals - 1 }
        }
    }

    // Tells the owner of a picture that someone revealed it.
    f.register("sendRevealNotification") { data ->
        val target = args(data).text("targetId")
        push(target, "Reveal", "Someone revealed one of your buds", mapOf("code" to "0", "evendId" to target))
    }

    // A chat push (code 3) to the target, opening the conversation with the sender.
    f.register("sendMessageNotification") { data ->
        val a = args(data)
        push(a.text("targetId"), a.text("senderName"), a.text("message"),
            mapOf("code" to "3", "evendId" to a.text("senderUid"), "userSenderId" to a.text("senderUid")))
    }

    // Removes a picture everywhere it was written: its content document (with seen and like lists), its files, and
    // the owner's myContent and recap references.
    f.register("deletePicture") { data ->
        val id = args(data).text("ID")
        content().document(id).get().onSuccessTask { doc ->
            val owner = doc!!.data?.get("senderUid") as String? ?: throw FirebaseException("NOT_FOUND: content/$id")
            val storage = FirebaseStorage.getInstance().reference
            val files = listOfNotNull("picture-in-evend/$id", "picture-in-evend/${id}_1000x1000", (doc.data["videoId"] as String?)?.let { "video/$it" })
            Tasks.whenAllComplete(files.map { storage.child(it).delete() } + listOf("userSeen", "userLike").map { sub ->
                content().document(id).collection(sub).get().onSuccessTask { s -> Tasks.whenAll(s!!.documents.map { content().document(id).collection(sub).document(it.id).delete() }) }
            }).onSuccessTask {
                profiles().document(owner).collection("buddyRecap").get()
            }.onSuccessTask { recaps ->
                Tasks.whenAll(recaps!!.documents.map { profiles().document(owner).collection("buddyRecap").document(it.id).collection("pictureRef").document(id).delete() } +
                    profiles().document(owner).collection("myContent").document(id).delete() + content().document(id).delete())
            }.continueWith { it.result; true }
        }
    }

    // Makes the two users friends: each gets the other in profiles/{uid}/relation/{friend uid} (names, username,
    // uid). The app marks the request notification done itself once this succeeds.
    f.register("acceptFriendRequest") { data ->
        val a = args(data)
        val current = a.text("currentUid")
        val target = a.text("targetUid")
        Tasks.whenAllSuccess<DocumentSnapshot>(profiles().document(current).get(), profiles().document(target).get()).onSuccessTask { docs ->
            val (me, other) = docs!!.map { it.data ?: throw FirebaseException("NOT_FOUND: profiles/${it.id}") }
            fun entry(p: Map<String, Any?>) = mapOf("uid" to p["uid"], "firstname" to p["firstname"], "lastname" to p["lastname"], "username" to p["username"])
            Tasks.whenAll(
                profiles().document(current).collection("relation").document(target).set(entry(other)),
                profiles().document(target).collection("relation").document(current).set(entry(me))
            ).continueWith { it.result; true }
        }
    }
}
