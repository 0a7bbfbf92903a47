package com.evvevex.buddies.controllers.fragments

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * A half of the content viewer. Holding for delayLongClick hides the overlay until the finger is
 * lifted; a shorter touch is a tap, handled by onTap.
 */
abstract class PictureTouchListener(protected val fragment: DisplayContentFragment) : View.OnTouchListener {

    private val longClickHandler = Handler(Looper.getMainLooper())
    private val hideOverlay = Runnable {
        fragment.isLongClick = true
        fragment.hideOverlay(true)
    }

    protected abstract fun onTap()

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                fragment.isLongClick = false
                longClickHandler.postDelayed(hideOverlay, fragment.delayLongClick)
            }
            MotionEvent.ACTION_UP -> {
                longClickHandler.removeCallbacks(hideOverlay)
                if (fragment.isLongClick) {
                    fragment.hideOverlay(false)
                    fragment.isLongClick = false
                } else onTap()
            }
        }
        return true
    }
}
