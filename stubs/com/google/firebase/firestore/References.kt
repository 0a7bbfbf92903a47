// Stand-in for Cloud Firestore's CollectionReference and DocumentReference: paths into the in-memory Store.
// Writes apply to the store at once (as the real SDK's local cache does); their Tasks complete on the main looper.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class CollectionReference internal constructor(path: String) : Query(path) {

    /** A new document with a generated 20-character id. */
    fun document(): DocumentReference = document(Store.autoId())

    fun document(documentPath: String): DocumentReference = DocumentReference("$path/$documentPath")
}

class DocumentReference internal constructor(internal val path: String) {

    val id: String get() = path.substringAfterLast('/')

    private val parent get() = path.substringBeforeLast('/')

    fun collection(collectionPath: String): CollectionReference = CollectionReference("$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Store.task { DocumentSnapshot(id, Store.read(parent, id)) }

    /** Replaces the whole document with the fields of [data] (a Map or a model object). */
    fun set(data: Any): Task<Void> {
        val fields = Mapper.fields(data)
        return Store.task<Void> { Store.write(parent, id, fields); null }
    }

    /** Fails with NOT_FOUND when the document does not exist. */
    fun update(field: String, value: Any?): Task<Void> {
        val encoded = Mapper.encode(value)
        return Store.task<Void> {
            val old = Store.read(parent, id) ?: throw FirebaseFirestoreException("NOT_FOUND: No document to update: $path")
            Store.write(parent, id, LinkedHashMap(old).apply { put(field, encoded) })
            null
        }
    }

    /** Removes the document only; its subcollections stay. */
    fun delete(): Task<Void> = Store.task<Void> { Store.write(parent, id, null); null }
}
