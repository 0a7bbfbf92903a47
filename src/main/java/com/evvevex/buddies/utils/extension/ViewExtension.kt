/*
 * Helpers that set a view's margins, width and padding, shake it, and defer work until it is laid
 * out. Margin and width setters take dp, convert with convertDpToPixel and write the pixels into
 * the existing layout params. A null view, or one without layout params, is left alone. Padding
 * helpers replace only top and/or bottom padding with system bar heights from the activity and
 * keep the other sides.
 */
package com.evvevex.buddies.utils.extension

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.getBottomBarHeight
import com.evvevex.buddies.utils.getStatusBarHeight

fun shakeView(view: View) = with(view) {
    // Animates translationX in pixels from -10 to 10 over 100 ms; repeatCount 2 gives three
    // passes, about 300 ms in all.
    ObjectAnimator.ofFloat(this, "translationX", -10f, 10f).apply {
        duration = 100
        repeatCount = 2
        start()
    }
}

fun View?.setMarginBottom(margin: Int) {
    if (this?.layoutParams != null) {
        // The cast throws ClassCastException when the params are not MarginLayoutParams; the null
        // checks cover only a missing view or params.
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        // The converted pixel value is truncated by toInt, so any fraction is dropped.
        params.bottomMargin = convertDpToPixel(margin.toFloat(), this.context!!).toInt()
        // Assigning the params back requests a new layout; only mutating them would not.
        this.layoutParams = params
    }
}

fun View?.setMarginBottom(margin: Float) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = convertDpToPixel(margin, this.context!!).toInt()
        this.layoutParams = params
    }
}

fun View?.setMarginTop(margin: Int) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = convertDpToPixel(margin.toFloat(), this.context!!).toInt()
        this.layoutParams = params
    }
}

fun View?.setMarginTop(margin: Float) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = convertDpToPixel(margin, this.context!!).toInt()
        this.layoutParams = params
    }
}

fun View?.setMarginLeft(margin: Int) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = convertDpToPixel(margin.toFloat(), this.context!!).toInt()
        this.layoutParams = params
    }
}

/**
 * Takes the view as an argument rather than as a receiver, with the same null handling.
 */
fun setMarginRight(view: View?, margin: Int) = with(view) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = convertDpToPixel(margin.toFloat(), this.context!!).toInt()
        this.layoutParams = params
    }
}

fun View?.setMarginRightAndLeft(margin: Int) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.rightMargin = convertDpToPixel(margin.toFloat(), this.context!!).toInt()
        params.leftMargin = convertDpToPixel(margin.toFloat(), this.context!!).toInt()
        this.layoutParams = params
    }
}

fun View?.setWidth(width: Int) {
    if (this?.layoutParams != null) {
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.width = convertDpToPixel(width.toFloat(), this.context!!).toInt()
        this.layoutParams = params
    }
}

// Runs block once, as soon as the view has a non-zero measured size.
fun View.afterMeasured(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes before the view has a size are ignored and leave the listener
            // registered.
            if (measuredWidth > 0 && measuredHeight > 0) {
                // Removing the listener before calling block stops it from running again on later
                // layout passes.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

fun initStatusBar(view: View, activity: Activity?) = with(view) {
    // Top padding becomes the status bar height; left, right and bottom padding stay as they were.
    this.setPadding(this.paddingLeft, getStatusBarHeight(activity), this.paddingRight, this.paddingBottom)
}

fun View.initBottomBar(activity: Activity?) {
    this.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, getBottomBarHeight(activity))
}

fun View.initBottomBarAndStatusBar(activity: Activity?) {
    this.setPadding(this.paddingLeft, getStatusBarHeight(activity), this.paddingRight, getBottomBarHeight(activity))
}

fun View.cancelInitStatusBar(activity: Activity?) {
    this.setPadding(this.paddingLeft, getStatusBarHeight(activity), this.paddingRight, this.paddingBottom)
}
