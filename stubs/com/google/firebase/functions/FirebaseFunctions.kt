// Stand-in for firebase-functions' FirebaseFunctions, HttpsCallableReference and HttpsCallableResult (not served).
// There is no server: each instance keeps a registry name -> handler, filled by Callables.register (Callables.kt)
// when the instance is made. A call runs its handler at once on the caller's thread and completes the Task on the
// main looper; a handler may return a Task, whose outcome the call then takes.
package com.google.firebase.functions

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException

class FirebaseFunctions private constructor(val region: String) {
    private val handlers = HashMap<String, (Any?) -> Any?>()

    /** Registers the server logic run for the callable [name]. */
    fun register(name: String, handler: (data: Any?) -> Any?) { handlers[name] = handler }

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(this, name)

    internal fun call(name: String, data: Any?): Task<HttpsCallableResult> {
        val source = TaskCompletionSource<HttpsCallableResult>()
        val main = Handler(Looper.getMainLooper())
        val outcome = runCatching {
            (handlers[name] ?: throw FirebaseException("NOT_FOUND: no callable $name in $region")).invoke(data)
        }
        fun fail(e: Throwable) { main.post { source.setException(e as? Exception ?: RuntimeException(e)) } }
        outcome.fold({ value ->
            if (value is Task<*>) value.addOnCompleteListener { t ->
                if (t.isSuccessful) main.post { source.setResult(HttpsCallableResult(t.result)) } else fail(t.exception ?: FirebaseException("CANCELLED"))
            } else main.post { source.setResult(HttpsCallableResult(value)) }
        }, ::fail)
        return source.task
    }

    companion object {
        private val instances = HashMap<String, FirebaseFunctions>()

        @JvmStatic
        fun getInstance(region: String): FirebaseFunctions =
            instances.getOrPut(region) { FirebaseFunctions(region).also { Callables.register(it) } }
    }
}

class HttpsCallableReference internal constructor(private val functions: FirebaseFunctions, private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> = functions.call(name, data)
}

/** `data` and `getData()` are both called from Kotlin, so both exist. */
class HttpsCallableResult internal constructor(private val value: Any?) {
    val data: Any?
        @JvmName("data") get() = value

    fun getData(): Any? = value
}
