package com.evvevex.buddies.controllers.fragments

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Left half of the content viewer. A tap shows the previous picture; on the first one it does
 * nothing. Holding for delayLongClick hides the overlay until the finger is lifted.
 */
class LeftButtonTouchListener(private val fragment: DisplayContentFragment) : View.OnTouchListener {

    private val longClickHandler = Handler(Looper.getMainLooper())
    private val hideOverlay = Runnable {
        fragment.isLongClick = true
        fragment.hideOverlay(true)
    }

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
                } else {
                    if (fragment.picturePosition > 0) {
                        fragment.picturePosition--
                        fragment.getAndDisplayContent()
                    }
                }
            }
        }
        return true
    }
}
