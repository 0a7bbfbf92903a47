// Stands in for the old alpha androidx.window:window WindowManager(context).getCurrentWindowMetrics():
// the bounds come from the display metrics of the given context.
package androidx.window

import android.content.Context
import android.graphics.Rect

class WindowMetrics(val bounds: Rect)

class WindowManager(private val context: Context) {
    fun getCurrentWindowMetrics(): WindowMetrics =
        context.resources.displayMetrics.let { WindowMetrics(Rect(0, 0, it.widthPixels, it.heightPixels)) }
}
