/*
 * Ten-second countdown that stops a video recording still running when it ends; the tick interval
 * equals the total, so onTick is empty and onFinish hides the reticule and stops recording.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.os.CountDownTimer
import android.view.View

internal class RecordingTimer(private val fragment: CameraFragment) : CountDownTimer(
    10000, 10000) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        if (fragment.recordingInProgress) {
            fragment.binding.fragmentCameraRecordingVideoReticule.visibility = View.GONE
            fragment.videoActiveRecording?.stop()
            fragment.recordingInProgress = false
        }
    }
}
