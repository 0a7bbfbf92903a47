/*
 * Text helpers for phone numbers, truncation, loading a bitmap from a file path and stripping
 * accents.
 */
package com.evvevex.buddies.utils.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.text.Normalizer
import java.util.regex.Pattern

/**
 * Spaces are removed and a leading 0 is dropped, so "06 12 34 56 78" becomes "+33612345678". A 4
 * after the zero gets "+32", and any other digit is kept without the zero.
 */
fun String.conformToInternationalPhoneFormat() = this.replace(" ", "")
        .let {
            if (it.isNotEmpty() && it.toCharArray()[0] == '0') it.let {
                it.drop(1).let {
                    if (it.isNotEmpty() && (it.toCharArray()[0] == '6' || it.toCharArray()[0] == '7'))
                        "+33" + it
                    else if (it.isNotEmpty() && it.toCharArray()[0] == '4') "+32" + it
                    else it
                }
            } else it
        }

fun String.limitLength(limit: Int): String {
    if (this.length > limit) {
        // Keeps the first limit chars and appends "..", so "abcdef" with limit 3 gives "abc..".
        return this.removeRange(startIndex = limit, endIndex = this.length).toString() + ".."
    }
    return this
}

fun String.toBitmap(): Bitmap = BitmapFactory.decodeFile(this)

fun removeAccents(text: String): String = with(text) {
    val normalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    // NFD splits "é" into "e" plus a combining mark, and the pattern then removes the mark.
    return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(normalizedString).replaceAll("")
}
