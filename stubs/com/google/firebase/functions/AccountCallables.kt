// Stand-in for the app's deployed Cloud Functions of account deletion (this app's own server logic): the seven
// deleteUserData* callables, each removing one part of a user's data from the Firestore stand-in (and the files
// and search record that part owns), including the other user's side of relations and conversations.
package com.google.firebase.functions

import com.algolia.search.saas.Client
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage

private val firestore get() = FirebaseFirestore.getInstance()
private val profiles get() = firestore.collection("profiles")

/** Deletes the documents [query] finds in [collection], each after [inner] has cleared what lies under it. */
private fun deleteAll(
    collection: CollectionReference, query: Query = collection,
    inner: (DocumentReference, Map<String, Any?>) -> Task<*> = { _, _ -> Tasks.forResult(null) }
): Task<Void> = query.get().continueWithTask { found ->
    Tasks.whenAll(found.result.documents.map { doc ->
        val ref = collection.document(doc.id)
        inner(ref, doc.data!!).onSuccessTask { ref.delete() }
    })
}

/** A Storage object removed if it is there. */
private fun deleteFile(path: String): Task<Void?> =
    FirebaseStorage.getInstance().reference.child(path).delete().continueWith { null }

/** Each UID's conversation with another user, with its messages; the BUDDIESTEAM one has no other side. */
private fun deleteConversations(uid: String): Task<Void> =
    deleteAll(profiles.document(uid).collection("conversation")) { ref, _ ->
        val other = if (ref.id == "BUDDIESTEAM") Tasks.forResult(null)
        else profiles.document(ref.id).collection("conversation").document(uid).let { theirs ->
            deleteAll(theirs.collection("message")).continueWithTask { theirs.delete() }
        }
        Tasks.whenAll(other, deleteAll(ref.collection("message")))
    }

internal fun registerAccountCallables(f: FirebaseFunctions) {
    fun uid(data: Any?) = (data as Map<*, *>)["UID"] as String

    /** The user's published pictures: content/{id} with its seen/like lists and files, myContent/{id}. */
    f.register("deleteUserDataMyContent") { data ->
        val uid = uid(data)
        deleteAll(profiles.document(uid).collection("myContent")) { ref, _ ->
            val content = firestore.collection("content").document(ref.id)
            content.get().continueWithTask { picture ->
                val videoId = picture.result.data?.get("videoId") as String?
                Tasks.whenAll(
                    deleteAll(content.collection("userSeen")), deleteAll(content.collection("userLike")),
                    deleteFile("picture-in-evend/${ref.id}"), deleteFile("picture-in-evend/${ref.id}_1000x1000"),
                    if (videoId != null) deleteFile("video/$videoId") else Tasks.forResult(null)
                ).continueWithTask { content.delete() }
            }
        }
    }

    /** The user's weekly recaps with their picture references. */
    f.register("deleteUserDataBuddyRecap") { data ->
        deleteAll(profiles.document(uid(data)).collection("buddyRecap")) { ref, _ -> deleteAll(ref.collection("pictureRef")) }
    }

    /** The user's friends on both sides, and the users they blocked. */
    f.register("deleteUserDataRelation") { data ->
        val uid = uid(data)
        Tasks.whenAll(
            deleteAll(profiles.document(uid).collection("relation")) { ref, fields ->
                profiles.document(fields["uid"] as String? ?: ref.id).collection("relation").document(uid).delete()
            },
            deleteAll(profiles.document(uid).collection("blockedUser"))
        )
    }

    f.register("deleteUserDataProfileConversation") { data -> deleteConversations(uid(data)) }

    /** The user's notifications, and those the user sent that wait in other profiles (friend requests...). */
    f.register("deleteUserDataProfileNotification") { data ->
        val uid = uid(data)
        val own = deleteAll(profiles.document(uid).collection("notification"))
        profiles.get().continueWithTask { all ->
            Tasks.whenAll(all.result.documents.filter { it.id != uid }.map { profile ->
                val notifications = profiles.document(profile.id).collection("notification")
                deleteAll(notifications, notifications.whereEqualTo("userSenderId", uid))
            } + own)
        }
    }

    f.register("deleteUserDataProfileWarning") { data -> deleteAll(profiles.document(uid(data)).collection("warning")) }

    /** The profile document, its picture and its search record. */
    f.register("deleteUserDataProfile") { data ->
        val uid = uid(data)
        Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users").deleteObject(uid)
        Tasks.whenAll(deleteFile("user-profil-picture/$uid"), profiles.document(uid).delete())
    }
}
