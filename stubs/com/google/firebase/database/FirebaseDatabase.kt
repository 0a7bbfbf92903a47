// Stand-in for the Realtime Database client (com.google.firebase.database): only references and push() keys,
// which are made on the device. A key is 8 characters of creation time then 12 of a per-process random part and a
// counter, in an ASCII-ordered alphabet, so keys are unique and sort in creation order.
package com.google.firebase.database

import java.security.SecureRandom

class FirebaseDatabase private constructor() {

    fun getReference(path: String): DatabaseReference = DatabaseReference(path.trim('/'))

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference internal constructor(private val path: String) {

    /** The last part of the path; null for the root. */
    val key: String? get() = path.substringAfterLast('/').ifEmpty { null }

    /** A child at a new unique key. */
    fun push(): DatabaseReference = DatabaseReference(if (path.isEmpty()) PushKeys.next() else "$path/${PushKeys.next()}")
}

private object PushKeys {
    private const val CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
    private val processPart = SecureRandom().nextInt(1 shl 24).toLong()
    private var lastTime = 0L
    private var counter = 0L

    private fun chars(value: Long, count: Int) = String(CharArray(count) { CHARS[((value shr (6 * (count - 1 - it))) and 63).toInt()] })

    @Synchronized
    fun next(): String {
        lastTime = maxOf(lastTime, System.currentTimeMillis())
        return chars(lastTime, 8) + chars(processPart, 4) + chars(counter++, 8)
    }
}
