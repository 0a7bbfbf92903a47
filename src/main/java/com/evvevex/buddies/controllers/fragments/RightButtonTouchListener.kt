package com.evvevex.buddies.controllers.fragments

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View

/**
 * Right half of the content viewer. A tap shows the next picture, or closes the viewer after the
 * last one. Holding for delayLongClick hides the overlay until the finger is lifted.
 */
class RightButtonTouchListener(private val fragment: DisplayContentFragment) : View.OnTouchListener {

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
                    // The following pictures were already preloaded by preChargePicture when the
                    // list was loaded; getAndDisplayContent resolves the URL if it is still
                    // missing.
                    if (fragment.picturePosition < fragment.pictureList.size - 1) {
                        fragment.picturePosition++
                        fragment.getAndDisplayContent()
                    } else {
                        fragment.requireActivity().onBackPressed()
                    }
                }
            }
        }
        return true
    }
}
