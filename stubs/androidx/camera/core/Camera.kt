// Stands in for CameraX core (androidx.camera:camera-core) camera access: Camera, CameraInfo (zoom state),
// CameraControl (torch, zoom, focus/metering), FocusMeteringAction, metering points. No device: the calls
// are accepted and their state kept.
package androidx.camera.core

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.TimeUnit

class CameraInfoUnavailableException(message: String, cause: Throwable? = null) : Exception(message, cause)

class Camera internal constructor(val lensFacing: Int) {
    val cameraInfo = CameraInfo()
    val cameraControl = CameraControl(cameraInfo)
    /** Colour of the plain scene this camera sees. */
    internal val frameColor: Int get() = if (lensFacing == CameraSelector.LENS_FACING_BACK) 0xFF455A64.toInt() else 0xFF6D4C41.toInt()
    /** Back sensors are mounted at 90 degrees, front ones at 270, as on phones. */
    internal val sensorRotationDegrees: Int get() = if (lensFacing == CameraSelector.LENS_FACING_BACK) 90 else 270
}

class ZoomState(val zoomRatio: Float, val minZoomRatio: Float, val maxZoomRatio: Float)

class CameraInfo internal constructor() {
    /**
     * The zoom range is fixed at 1x to 8x in this stub, whereas CameraX reads it from the device
     * camera.
     */
    private val zoom = MutableLiveData(ZoomState(1f, 1f, 8f))
    val zoomState: LiveData<ZoomState> get() = zoom

    internal fun setZoom(state: ZoomState) {
        if (Looper.myLooper() == Looper.getMainLooper()) zoom.value = state else zoom.postValue(state)
    }
}

class CameraControl internal constructor(private val info: CameraInfo) {
    var torchEnabled = false
        private set
    var focusMeteringAction: FocusMeteringAction? = null
        private set

    /**
     * This only records the flag and always succeeds, whereas in CameraX the device turns the
     * torch on and the future can fail.
     */
    fun enableTorch(torch: Boolean): ListenableFuture<Void?> {
        torchEnabled = torch
        return Futures.immediateFuture(null)
    }

    /** Out-of-range ratios fail the future and leave the zoom unchanged. */
    fun setZoomRatio(ratio: Float): ListenableFuture<Void?> {
        val state = info.zoomState.value!!
        if (ratio < state.minZoomRatio || ratio > state.maxZoomRatio)
            return Futures.immediateFailedFuture(IllegalArgumentException("Requested zoomRatio $ratio is not within valid range [${state.minZoomRatio} , ${state.maxZoomRatio}]"))
        info.setZoom(ZoomState(ratio, state.minZoomRatio, state.maxZoomRatio))
        return Futures.immediateFuture(null)
    }

    /**
     * This only keeps the action and runs no focus, whereas CameraX's future carries a
     * FocusMeteringResult.
     */
    fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<Void?> {
        focusMeteringAction = action
        return Futures.immediateFuture(null)
    }
}

/** A point in normalized (0..1) surface coordinates. */
class MeteringPoint internal constructor(val x: Float, val y: Float, val size: Float)

class SurfaceOrientedMeteringPointFactory(private val width: Float, private val height: Float) {
    fun createPoint(x: Float, y: Float) = MeteringPoint(x / width, y / height, 0.15f)
}

class FocusMeteringAction private constructor(val point: MeteringPoint, val flags: Int, val autoCancelDurationMillis: Long) {
    class Builder(private val point: MeteringPoint, private val flags: Int) {
        private var autoCancelMillis = 5000L
        fun setAutoCancelDuration(duration: Long, timeUnit: TimeUnit) = apply { autoCancelMillis = timeUnit.toMillis(duration) }
        fun disableAutoCancel() = apply { autoCancelMillis = 0 }
        fun build() = FocusMeteringAction(point, flags, autoCancelMillis)
    }

    companion object {
        const val FLAG_AF = 1
        const val FLAG_AE = 2
        const val FLAG_AWB = 4
    }
}
