/*
 * Wraps the Firestore "users" collection: insertUser writes a UserFirebase under the document
 * named by the user's uid, the two getters return pending Tasks, and the extension functions map
 * finished snapshots back to User objects.
 */
package com.evvevex.buddies.models.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.UserFirebase

private val usersCollection get() = FirebaseFirestore.getInstance().collection("users")

/**
 * Throws NullPointerException when uid is null, since it names the target document.
 */
fun insertUser(user : User) =
    usersCollection.document(user.uid!!).set(UserFirebase(
        user.firstname,
        user.lastname,
        user.uid))


fun getUser(uid : String) : Task<DocumentSnapshot> =
    usersCollection.document(uid).get()

fun getAllUser(): Task<QuerySnapshot> =
    usersCollection.get()

fun DocumentSnapshot.toUser() : User?{
    return this.toObject(User::class.java)
}

fun QuerySnapshot.toUserList() : List<User> {
    return this.toObjects(User::class.java)
}
