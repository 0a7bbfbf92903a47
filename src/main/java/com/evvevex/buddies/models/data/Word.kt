/*
 * Holds text in two parts, preCursor then postCursor; length() needs both set.
 */
package com.evvevex.buddies.models.data

class Word() {

    var preCursor: String? = null
    var postCursor: String? = null

    override fun toString() = preCursor + postCursor
    fun length() = preCursor!!.length + postCursor!!.length
}
