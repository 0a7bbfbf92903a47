/*
 * Encodes the bitmap as JPEG at quality 80 into an in-memory byte array.
 */
package com.evvevex.buddies.utils.extension

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

fun Bitmap.toByteArray(): ByteArray {
    val stream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 80, stream)
    return stream.toByteArray()
}
