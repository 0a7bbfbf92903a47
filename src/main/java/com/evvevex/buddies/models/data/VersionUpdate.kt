package com.evvevex.buddies.models.data

import com.google.firebase.firestore.QuerySnapshot

/**
 * Firestore maps each document by field name; an empty snapshot gives an empty list.
 */
fun QuerySnapshot.toVersionUpdateList(): List<VersionUpdate> = this.toObjects(VersionUpdate::class.java)

/**
 * Mapped from the version update documents; no field of it is read yet.
 */
class VersionUpdate ()
