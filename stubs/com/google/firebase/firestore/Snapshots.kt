// Stand-in for Cloud Firestore's DocumentSnapshot, QuerySnapshot and DocumentChange: immutable views of the
// in-memory Store at one moment, with mapping to model classes (Mapper.kt).
package com.google.firebase.firestore

class DocumentSnapshot internal constructor(
    val id: String,
    /** The document's fields, or null when the document does not exist. */
    val data: Map<String, Any?>?
) {
    fun exists(): Boolean = data != null

    /** The document mapped onto a new [valueType] by property name, or null when it does not exist. */
    fun <T> toObject(valueType: Class<T>): T? = data?.let { Mapper.toObject(it, valueType) }
}

class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) : Iterable<DocumentSnapshot> {

    val isEmpty: Boolean get() = documents.isEmpty()

    fun size(): Int = documents.size

    override fun iterator(): Iterator<DocumentSnapshot> = documents.iterator()

    fun <T> toObjects(clazz: Class<T>): MutableList<T> = documents.mapTo(ArrayList()) { Mapper.toObject(it.data!!, clazz) }
}

class DocumentChange internal constructor(val type: Type, val document: DocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
