// Stand-in for the app's deployed Cloud Functions of friendships (this app's own server logic): removeFriend,
// computed from the Firestore stand-in's data the app reads.
package com.google.firebase.functions

import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.FirebaseFirestore

internal fun registerSocialCallables(f: FirebaseFunctions) {
    val profiles = FirebaseFirestore.getInstance().collection("profiles")

    /** {currentUid, targetUid} -> the two users are no longer friends: each one's relation entry of the other goes. */
    f.register("removeFriend") { data ->
        val args = data as Map<*, *>
        val current = args["currentUid"] as String? ?: throw FirebaseException("UNAUTHENTICATED: no currentUid")
        val target = args["targetUid"] as String? ?: throw FirebaseException("INVALID_ARGUMENT: no targetUid")
        Tasks.whenAll(
            profiles.document(current).collection("relation").document(target).delete(),
            profiles.document(target).collection("relation").document(current).delete()
        ).continueWith { it.result; true }
    }
}
