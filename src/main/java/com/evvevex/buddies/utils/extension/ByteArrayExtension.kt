/*
 * Decodes the whole array, from offset zero to its size, into a bitmap.
 */
package com.evvevex.buddies.utils.extension

import android.graphics.Bitmap
import android.graphics.BitmapFactory

fun ByteArray.toBitmap() : Bitmap{
    return BitmapFactory.decodeByteArray(this,0,this.size)
}
