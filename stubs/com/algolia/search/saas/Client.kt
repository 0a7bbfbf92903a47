// Stands in for the Algolia v3 Android client (com.algolia.search.saas: Client, Index, Query,
// CompletionHandler, AlgoliaException). The search server can't be had: each index is an in-process
// record store keyed by index name, filled through Index.saveObject / deleteObject (e.g. by whatever
// writes profiles). searchAsync answers on the main thread like the service: {"hits", "nbHits", "page",
// "nbPages", "hitsPerPage", "query"}; a record is a hit when every query word is a prefix of a word of its
// string fields, case- and accent-insensitively (an empty query matches every record).
package com.algolia.search.saas

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.text.Normalizer

class AlgoliaException(message: String, val statusCode: Int = 0) : Exception(message)

fun interface CompletionHandler {
    fun requestCompleted(content: JSONObject?, error: AlgoliaException?)
}

class Query(var query: String? = null) {
    /** The service's default page size. */
    var hitsPerPage: Int = 20
    var page: Int = 0
}

class Client(val applicationID: String, apiKey: String) {
    fun getIndex(indexName: String) = Index(this, indexName)

    companion object {
        /** Empties every index (a test's fresh backend). */
        fun resetForTests() = synchronized(Index.store) { Index.store.clear() }
    }
}

class Index internal constructor(val client: Client, val indexName: String) {

    fun saveObject(obj: JSONObject, objectID: String) {
        val record = JSONObject(obj.toString()).put("objectID", objectID)
        synchronized(store) { store.getOrPut(indexName) { LinkedHashMap() }[objectID] = record }
    }

    fun deleteObject(objectID: String) {
        synchronized(store) { store[indexName]?.remove(objectID) }
    }

    fun searchAsync(query: Query, completionHandler: CompletionHandler) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val content = search(query)
            main.post { completionHandler.requestCompleted(content, null) }
        }.start()
    }

    private fun search(query: Query): JSONObject {
        val words = words(query.query ?: "")
        val records = synchronized(store) { store[indexName]?.values?.toList() ?: emptyList() }
        val matches = records.filter { record ->
            val recordWords = record.keys().asSequence().mapNotNull { record.opt(it) as? String }.flatMap { words(it) }.toSet()
            words.all { w -> recordWords.any { it.startsWith(w) } }
        }
        val perPage = query.hitsPerPage
        return JSONObject()
            .put("hits", JSONArray(matches.drop(query.page * perPage).take(perPage).map { JSONObject(it.toString()) }))
            .put("nbHits", matches.size)
            .put("page", query.page)
            .put("nbPages", if (perPage > 0) (matches.size + perPage - 1) / perPage else 0)
            .put("hitsPerPage", perPage)
            .put("query", query.query ?: "")
    }

    internal companion object {
        val store = HashMap<String, LinkedHashMap<String, JSONObject>>()
        private val marks = Regex("\\p{Mn}+")
        private val separators = Regex("[^\\p{L}\\p{N}]+")

        fun words(text: String): List<String> =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(marks, "").lowercase().split(separators).filter { it.isNotEmpty() }
    }
}
