/*
 * Stores pictures as documents in a Firestore "content" collection keyed by picture id, each with
 * "userSeen" and "userLike" subcollections keyed by user uid. Writes and the like delete are
 * started without waiting for their result. Reads hand their result to a completion callback from
 * inside the success or failure listener.
 */
package com.evvevex.buddies.models.firebase

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.User

/**
 * A getter, so the Firestore instance is looked up on each access rather than held in a field.
 */
private val contentCollection get() = FirebaseFirestore.getInstance().collection("content")

//// --- CREATE
fun insertPictureInContent(picture: Picture) = contentCollection.document(picture.id!!).set(picture.toPictureFirebase())
/**
 * Keying by uid makes a repeat view overwrite the same document, so each user appears once.
 */
fun insertPictureSeen(user: User, pictureId: String) {
    contentCollection.document(pictureId).collection("userSeen").document(user.uid!!).set(user.toUserFirebase())
}
fun insertPictureLike(user: User, pictureId: String) {
    contentCollection.document(pictureId).collection("userLike").document(user.uid!!).set(user.toUserFirebase())
}


fun getPicture(id: String, completion: (Picture?) -> Unit){
    contentCollection.document(id).get().addOnSuccessListener {
        if(it.exists()){
            completion.invoke(it.toPicture())
        }
        else {
            completion.invoke(null)
        }
    }
}

fun getPictureUserSeen(pictureId: String, completion: (List<User>?) -> Unit){
    contentCollection.document(pictureId).collection("userSeen").get().addOnSuccessListener {
        val list = it.toUserList()
        list.forEach { user: User ->  user.firstname = null; user.lastname = null }
        // An empty list is passed on as null, the same value a failed read gives.
        if(list.isNotEmpty()) completion.invoke(list)
        else completion.invoke(null)
    }.addOnFailureListener {
        completion.invoke(null)
    }
}

fun getPictureUserLike(pictureId: String, completion: (List<User>?) -> Unit){
    contentCollection.document(pictureId).collection("userLike").get().addOnSuccessListener {
        val list = it.toUserList()
        list.forEach { user: User ->  user.firstname = null; user.lastname = null }
        if(list.isNotEmpty()) completion.invoke(list)
        else completion.invoke(null)
    }.addOnFailureListener {
        completion.invoke(null)
    }
}

/**
 * Uses the same uid key that insertPictureLike writes, so it removes that user's like.
 */
fun deletePictureLike(pictureId: String, uid: String){
    contentCollection.document(pictureId).collection("userLike").document(uid).delete()
}



//// --- TRANSFORMATION ...
fun DocumentSnapshot.toPicture(): Picture? = toObject(Picture::class.java)   // com.google.firestore -> com.evvevex.buddies
