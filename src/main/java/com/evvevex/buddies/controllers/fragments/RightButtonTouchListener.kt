package com.evvevex.buddies.controllers.fragments

/**
 * Right half of the content viewer. A tap shows the next picture, or closes the viewer after the
 * last one.
 */
class RightButtonTouchListener(fragment: DisplayContentFragment) : PictureTouchListener(fragment) {

    override fun onTap() {
        // The following pictures were already preloaded by preChargePicture when the list was
        // loaded; getAndDisplayContent resolves the URL if it is still missing.
        if (fragment.picturePosition < fragment.pictureList.size - 1) {
            fragment.picturePosition++
            fragment.getAndDisplayContent()
        } else {
            fragment.requireActivity().onBackPressed()
        }
    }
}
