/*
 * Callback pair for a camera click and a repeated camera click.
 */
package com.evvevex.buddies.utils.interfaces

interface OnCameraPressed {
    fun onClickCamera()
    fun onClickCameraAgain()
}
