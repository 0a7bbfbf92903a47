/*
 * Saves user reports as new documents in the Firestore "report" collection.
 */
package com.evvevex.buddies.models.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.evvevex.buddies.models.data.Report

private fun getReportCollection(): CollectionReference =
    FirebaseFirestore.getInstance().collection("report")

fun insertReport(report: Report): Task<Void> =
    getReportCollection().document().set(report)
