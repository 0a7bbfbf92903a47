/*
 * Makes picture ids and converts Firestore query results into Picture lists.
 */
package com.evvevex.buddies.models.firebase

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.QuerySnapshot
import com.evvevex.buddies.models.data.Picture

/**
 * push() only generates a unique key locally; nothing is written to the database.
 */
fun getUniquePictureId(): String? = FirebaseDatabase.getInstance().getReference("picture").push().key




//// --- TRANSFORMATION

fun QuerySnapshot.toPictureList(): List<Picture> = toObjects(Picture::class.java)
