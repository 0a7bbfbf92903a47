// Stands in for CameraX core (androidx.camera:camera-core) use cases: Preview, ImageCapture, ImageProxy,
// UseCaseGroup, ViewPort, CameraSelector, AspectRatio. No camera device can be had here: a bound camera
// "sees" a plain solid-colour scene, so a still capture is a solid-colour JPEG of the sensor's size.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import android.util.Rational
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object AspectRatio {
    const val RATIO_4_3 = 0
    const val RATIO_16_9 = 1
}

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
        @JvmField val DEFAULT_BACK_CAMERA = CameraSelector(LENS_FACING_BACK)
        @JvmField val DEFAULT_FRONT_CAMERA = CameraSelector(LENS_FACING_FRONT)
    }
}

/** Base of the use cases; [camera] is the camera it is bound to (set by ProcessCameraProvider), or null. */
abstract class UseCase {
    var camera: Camera? = null
        internal set(value) { field = value; onCameraChanged() }

    internal open fun onCameraChanged() {}
}

class Preview private constructor(val targetAspectRatio: Int) : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
        onCameraChanged()
    }

    override fun onCameraChanged() { surfaceProvider?.onSurfaceRequested(camera?.frameColor) }

    /** Receives the colour of the scene the bound camera shows, or null when no camera is bound. */
    fun interface SurfaceProvider { fun onSurfaceRequested(frameColor: Int?) }

    class Builder {
        private var ratio = AspectRatio.RATIO_4_3
        fun setTargetAspectRatio(aspectRatio: Int) = apply { ratio = aspectRatio }
        fun build() = Preview(ratio)
    }
}

class ImageCaptureException(val imageCaptureError: Int, message: String, cause: Throwable?) : Exception(message, cause)

class ImageInfo(val rotationDegrees: Int, val timestamp: Long)

/** A captured frame: [image] holds the JPEG in its single plane. */
class ImageProxy(val image: Image?, val imageInfo: ImageInfo) : AutoCloseable {
    override fun close() { image?.close() }
}

private class JpegImage(private val w: Int, private val h: Int, private val ts: Long, bytes: ByteArray) : Image() {
    private var planes: Array<Plane>? = arrayOf(object : Image.Plane() {
        private val buf = ByteBuffer.wrap(bytes)
        override fun getRowStride() = 0
        override fun getPixelStride() = 0
        override fun getBuffer(): ByteBuffer = buf
    })
    override fun getFormat() = ImageFormat.JPEG
    override fun getWidth() = w
    override fun getHeight() = h
    override fun getTimestamp() = ts
    override fun getTransform() = 0
    override fun getScalingMode() = 0
    override fun getPlanes(): Array<Plane> = planes ?: throw IllegalStateException("Image is already closed")
    override fun close() { planes = null }
}

class ImageCapture private constructor(private val targetAspectRatio: Int, var flashMode: Int) : UseCase() {

    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) { image.close() }
        open fun onError(exception: ImageCaptureException) {}
    }

    /** Captures the bound camera's scene: a landscape sensor frame, to be rotated by rotationDegrees. */
    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        val cam = camera ?: return executor.execute {
            callback.onError(ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera", null))
        }
        val w = if (targetAspectRatio == AspectRatio.RATIO_16_9) 1920 else 1440
        val h = 1080
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(cam.frameColor) }
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        bitmap.recycle()
        val ts = System.nanoTime()
        val proxy = ImageProxy(JpegImage(w, h, ts, jpeg), ImageInfo(cam.sensorRotationDegrees, ts))
        executor.execute { callback.onCaptureSuccess(proxy) }
    }

    class Builder {
        private var ratio = AspectRatio.RATIO_4_3
        private var flash = FLASH_MODE_OFF
        fun setTargetAspectRatio(aspectRatio: Int) = apply { ratio = aspectRatio }
        fun setFlashMode(flashMode: Int) = apply { flash = flashMode }
        fun build() = ImageCapture(ratio, flash)
    }

    companion object {
        const val FLASH_MODE_AUTO = 0
        const val FLASH_MODE_ON = 1
        const val FLASH_MODE_OFF = 2
        const val ERROR_INVALID_CAMERA = 4
    }
}

class ViewPort private constructor(val aspectRatio: Rational, val rotation: Int) {
    class Builder(private val aspectRatio: Rational, private val rotation: Int) {
        fun build() = ViewPort(aspectRatio, rotation)
    }
}

class UseCaseGroup private constructor(val useCases: List<UseCase>, val viewPort: ViewPort?) {
    class Builder {
        private val useCases = mutableListOf<UseCase>()
        private var viewPort: ViewPort? = null
        fun addUseCase(useCase: UseCase) = apply { useCases += useCase }
        fun setViewPort(viewPort: ViewPort) = apply { this.viewPort = viewPort }
        fun build() = UseCaseGroup(useCases.toList(), viewPort)
    }
}
