/*
 * Waits through layout passes until the view has a nonzero size, then unregisters itself and sends
 * one autofocus-only metering request at the center to the camera control reached through the
 * fragment's imageCapture; if any link in that chain is null the request is skipped.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import java.util.concurrent.TimeUnit

// Focuses the camera on the center of the view once it has been measured
class FocusOnMeasuredListener(
    private val view: View,
    private val fragment: CameraFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // With a 1x1 factory the coordinates are normalized, so (.5, .5) is the middle of the
            // frame.
            val factory = SurfaceOrientedMeteringPointFactory(1f, 1f)
            val autoFocusPoint = factory.createPoint(.5f, .5f)
            try {
                FocusMeteringAction.Builder(
                    autoFocusPoint,
                    FocusMeteringAction.FLAG_AF
                )
                .apply {
                    // The focus action is cancelled automatically after two seconds.
                    setAutoCancelDuration(2, TimeUnit.SECONDS)
                }
                .build().let { autoFocusAction ->
                    fragment.imageCapture?.let { imageCapture -> imageCapture.camera?.let { camera -> camera.cameraControl?.startFocusAndMetering(autoFocusAction) } }
                }
            } catch (e: CameraInfoUnavailableException) {
                Log.d("ERROR", "cannot access camera", e)
            }
        }
    }
}
