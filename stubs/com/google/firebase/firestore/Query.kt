// Stand-in for Cloud Firestore's Query (filters, ordering, cursors, limit, get, count, snapshot listener) and the
// count aggregation (AggregateQuery / AggregateQuerySnapshot), run over the in-memory Store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

open class Query internal constructor(
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null,
    private val start: Cursor? = null,
    private val end: Cursor? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    /** Cursor position: values of the orderBy fields in order, optionally a document id after them. */
    internal class Cursor(val values: List<Any?>, val docId: String?, val inclusive: Boolean)

    private fun copy(
        filters: List<Pair<String, Any?>> = this.filters, orders: List<Pair<String, Direction>> = this.orders,
        limit: Long? = this.limit, start: Cursor? = this.start, end: Cursor? = this.end
    ) = Query(path, filters, orders, limit, start, end)

    fun whereEqualTo(field: String, value: Any?): Query = copy(filters = filters + (field to Mapper.encode(value)))

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction): Query = copy(orders = orders + (field to direction))

    fun limit(limit: Long): Query = copy(limit = limit)

    fun startAt(vararg fieldValues: Any?): Query = copy(start = Cursor(fieldValues.map(Mapper::encode), null, true))

    fun startAfter(vararg fieldValues: Any?): Query = copy(start = Cursor(fieldValues.map(Mapper::encode), null, false))

    fun startAfter(snapshot: DocumentSnapshot): Query =
        copy(start = Cursor(orders.map { snapshot.data?.get(it.first) }, snapshot.id, false))

    fun endAt(vararg fieldValues: Any?): Query = copy(end = Cursor(fieldValues.map(Mapper::encode), null, true))

    fun get(): Task<QuerySnapshot> = Store.task {
        val docs = run()
        QuerySnapshot(docs, docs.map { DocumentChange(DocumentChange.Type.ADDED, it) })
    }

    fun count(): AggregateQuery = AggregateQuery(this)

    /** Fires once with the current results, then after each write that changes them, until removed. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = Store.listen(this, listener)

    /** The matching documents in query order; called with the Store lock held. */
    internal fun run(): List<DocumentSnapshot> {
        val lastSign = if (orders.lastOrNull()?.second == Direction.DESCENDING) -1 else 1
        val comparator = Comparator<DocumentSnapshot> { a, b ->
            for ((field, dir) in orders) {
                val c = Store.compareValues(a.data!![field], b.data!![field])
                if (c != 0) return@Comparator if (dir == Direction.DESCENDING) -c else c
            }
            a.id.compareTo(b.id) * lastSign
        }
        fun position(doc: DocumentSnapshot, cursor: Cursor): Int {
            for (i in 0 until minOf(cursor.values.size, orders.size)) {
                val c = Store.compareValues(doc.data!![orders[i].first], cursor.values[i])
                if (c != 0) return if (orders[i].second == Direction.DESCENDING) -c else c
            }
            return if (cursor.docId == null) 0 else doc.id.compareTo(cursor.docId) * lastSign
        }
        return Store.documents(path)
            .filter { doc -> filters.all { (f, v) -> doc.data!!.containsKey(f) && Store.compareValues(doc.data[f], v) == 0 } }
            .filter { doc -> orders.all { doc.data!!.containsKey(it.first) } }
            .sortedWith(comparator)
            .filter { doc -> start == null || position(doc, start).let { if (start.inclusive) it >= 0 else it > 0 } }
            .filter { doc -> end == null || position(doc, end).let { if (end.inclusive) it <= 0 else it < 0 } }
            .let { if (limit != null) it.take(limit.toInt()) else it }
    }
}

class AggregateQuery internal constructor(private val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> = Store.task { AggregateQuerySnapshot(query.run().size.toLong()) }
}

class AggregateQuerySnapshot internal constructor(val count: Long)
