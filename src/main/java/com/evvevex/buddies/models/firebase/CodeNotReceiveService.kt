/*
 * Stores user reports that a code never arrived, one document each, in the codeNotReceived
 * Firestore collection.
 */
package com.evvevex.buddies.models.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.evvevex.buddies.models.data.CodeNotReceivedReport

private val codeNotReceiveCollection: CollectionReference
    get() = FirebaseFirestore.getInstance().collection("codeNotReceived")

fun insertCodeNotReceiveReport(codeNotReceivedReport: CodeNotReceivedReport): Task<Void> {
    return codeNotReceiveCollection.document().set(codeNotReceivedReport)
}
