// Stand-in for the Cloud Firestore backend: one process-wide in-memory document tree (collection path -> document
// id -> fields), Firestore's ordering of values, snapshot-listener dispatch and Task completion on the main looper.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.security.SecureRandom
import java.util.Date
import java.util.TreeMap

/**
 * Keeps each collection as a TreeMap from document id to fields, so documents come back in id
 * order; write and listen diff each listener's query result against its last result and post the
 * changes to the main looper.
 */
internal object Store {
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    private val listeners = ArrayList<Listener>()
    private val random = SecureRandom()
    private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    private class Listener(val query: Query, val callback: EventListener<QuerySnapshot>) : ListenerRegistration {
        var last: List<DocumentSnapshot> = emptyList()
        @Volatile var active = true
        override fun remove() {
            active = false
            synchronized(Store) { listeners.remove(this) }
        }
    }

    fun autoId(): String = String(CharArray(20) { ID_CHARS[random.nextInt(ID_CHARS.length)] })

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    /** Runs [block] now under the store lock; the returned Task completes with its outcome on the main looper. */
    fun <T> task(block: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        val outcome = runCatching { synchronized(this) { block() } }
        post {
            outcome.fold({ source.setResult(it) }, { source.setException(it as? Exception ?: RuntimeException(it)) })
        }
        return source.task
    }

    @Synchronized
    fun read(collection: String, id: String): Map<String, Any?>? = collections[collection]?.get(id)

    /** The documents of a collection, by id. */
    @Synchronized
    fun documents(collection: String): List<DocumentSnapshot> =
        collections[collection]?.map { (id, fields) -> DocumentSnapshot(id, fields) } ?: emptyList()

    /** Stores [fields] as the whole document (null deletes it) and tells the listeners of that collection. */
    @Synchronized
    fun write(collection: String, id: String, fields: Map<String, Any?>?) {
        if (fields == null) collections[collection]?.remove(id)
        else collections.getOrPut(collection) { TreeMap() }[id] = fields
        for (listener in listeners.filter { it.query.path == collection }) {
            val now = listener.query.run()
            val changes = changes(listener.last, now)
            if (changes.isNotEmpty()) {
                listener.last = now
                deliver(listener, QuerySnapshot(now, changes))
            }
        }
    }

    @Synchronized
    fun listen(query: Query, callback: EventListener<QuerySnapshot>): ListenerRegistration {
        val listener = Listener(query, callback)
        listener.last = query.run()
        listeners.add(listener)
        deliver(listener, QuerySnapshot(listener.last, changes(emptyList(), listener.last)))
        return listener
    }

    private fun deliver(listener: Listener, snapshot: QuerySnapshot) =
        post { if (listener.active) listener.callback.onEvent(snapshot, null) }

    private fun changes(old: List<DocumentSnapshot>, new: List<DocumentSnapshot>): List<DocumentChange> {
        val before = old.associateBy { it.id }
        val after = new.associateBy { it.id }
        return old.filter { it.id !in after }.map { DocumentChange(DocumentChange.Type.REMOVED, it) } +
            new.mapNotNull { doc ->
                when (before[doc.id]?.data) {
                    null -> DocumentChange(DocumentChange.Type.ADDED, doc)
                    doc.data -> null
                    else -> DocumentChange(DocumentChange.Type.MODIFIED, doc)
                }
            }
    }

    @Synchronized
    fun reset() {
        collections.clear()
        listeners.onEach { it.active = false }.clear()
    }

    /** Firestore's value order: null < booleans < numbers < dates < strings < lists < maps. */
    fun compareValues(a: Any?, b: Any?): Int {
        fun rank(v: Any?) = when (v) {
            // Any unmatched value, such as bytes, a GeoPoint or a DocumentReference, ranks with
            // maps here, and Double.compareTo puts NaN above every number, whereas Firestore
            // orders NaN before numbers and bytes, references and geopoints between strings and
            // arrays.
            null -> 0; is Boolean -> 1; is Number -> 2; is Date -> 3; is String -> 4; is List<*> -> 5; else -> 6
        }
        if (rank(a) != rank(b)) return rank(a).compareTo(rank(b))
        return when (a) {
            null -> 0
            is Boolean -> a.compareTo(b as Boolean)
            is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is Date -> a.compareTo(b as Date)
            is String -> a.compareTo(b as String)
            is List<*> -> {
                val other = b as List<*>
                (0 until minOf(a.size, other.size)).map { compareValues(a[it], other[it]) }.firstOrNull { it != 0 }
                    ?: a.size.compareTo(other.size)
            }
            else -> {
                val x = (a as Map<*, *>).entries.sortedBy { it.key as String }
                val y = (b as Map<*, *>).entries.sortedBy { it.key as String }
                (0 until minOf(x.size, y.size)).map {
                    (x[it].key as String).compareTo(y[it].key as String).takeIf { c -> c != 0 }
                        ?: compareValues(x[it].value, y[it].value)
                }.firstOrNull { it != 0 } ?: x.size.compareTo(y.size)
            }
        }
    }
}
