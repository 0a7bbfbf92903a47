/*
 * Callable action that hides the fragment's publication success view when invoked.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.view.View

internal class HideSuccessViewAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.fragmentCameraPubliSuccesView.visibility = View.GONE
    }
}
