// Stand-in for Cloud Firestore's entry point (com.google.firebase.firestore.FirebaseFirestore) and its small
// companion types: the exception, snapshot-listener callback and registration, and the aggregate source.
// Data lives in the process-wide in-memory Store (Store.kt).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Test hook: empties the in-memory store and drops every snapshot listener. */
        @JvmStatic
        fun resetInMemoryStore() = Store.reset()
    }
}

class FirebaseFirestoreException(message: String) : FirebaseException(message)

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

enum class AggregateSource { SERVER }
