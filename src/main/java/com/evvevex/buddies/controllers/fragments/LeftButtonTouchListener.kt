package com.evvevex.buddies.controllers.fragments

/**
 * Left half of the content viewer. A tap shows the previous picture; on the first one it does
 * nothing.
 */
class LeftButtonTouchListener(fragment: DisplayContentFragment) : PictureTouchListener(fragment) {

    override fun onTap() {
        if (fragment.picturePosition > 0) {
            fragment.picturePosition--
            fragment.getAndDisplayContent()
        }
    }
}
