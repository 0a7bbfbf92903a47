// Stands in for CameraX video (androidx.camera:camera-video): Quality, QualitySelector, FallbackStrategy,
// Recorder, VideoCapture, FileOutputOptions, PendingRecording, Recording, VideoRecordEvent. No device:
// a recording delivers Start, and on stop() writes a small placeholder MP4 (an ISO-BMFF `ftyp` box and an
// empty `free` box, no media) to the output file and delivers Finalize. A recording made while its
// VideoCapture is not bound to a camera finalizes with ERROR_NO_VALID_DATA and writes nothing.
package androidx.camera.video

import android.content.Context
import android.net.Uri
import androidx.camera.core.UseCase
import androidx.core.util.Consumer
import java.io.File
import java.util.concurrent.Executor

class Quality private constructor(val name: String) {
    override fun toString() = name
    companion object {
        @JvmField val SD = Quality("SD")
        @JvmField val UHD = Quality("UHD")
    }
}

class FallbackStrategy private constructor(val quality: Quality, val higherAllowed: Boolean) {
    companion object {
        @JvmStatic fun higherQualityOrLowerThan(quality: Quality) = FallbackStrategy(quality, true)
    }
}

class QualitySelector private constructor(val quality: Quality, val fallbackStrategy: FallbackStrategy?) {
    companion object {
        @JvmStatic fun from(quality: Quality, fallbackStrategy: FallbackStrategy) = QualitySelector(quality, fallbackStrategy)
    }
}

class FileOutputOptions private constructor(val file: File) {
    class Builder(private val file: File) {
        fun build() = FileOutputOptions(file)
    }
}

class OutputResults internal constructor(val outputUri: Uri)

/**
 * These events carry no RecordingStats, unlike CameraX.
 */
abstract class VideoRecordEvent internal constructor(val outputOptions: FileOutputOptions) {
    class Start internal constructor(outputOptions: FileOutputOptions) : VideoRecordEvent(outputOptions)
    class Pause internal constructor(outputOptions: FileOutputOptions) : VideoRecordEvent(outputOptions)
    /**
     * This stub never delivers Status, whereas CameraX sends Status events while a recording runs.
     */
    class Status internal constructor(outputOptions: FileOutputOptions) : VideoRecordEvent(outputOptions)
    class Finalize internal constructor(
        outputOptions: FileOutputOptions, val outputResults: OutputResults, val error: Int, val cause: Throwable?
    ) : VideoRecordEvent(outputOptions) {
        fun hasError() = error != ERROR_NONE
        companion object {
            const val ERROR_NONE = 0
            const val ERROR_NO_VALID_DATA = 8
        }
    }
}

/** What a VideoCapture writes to. */
interface VideoOutput

class Recorder private constructor(val qualitySelector: QualitySelector?) : VideoOutput {
    internal var videoCapture: VideoCapture<*>? = null
    internal var activeRecording: Recording? = null

    fun prepareRecording(context: Context, outputOptions: FileOutputOptions) = PendingRecording(this, outputOptions)

    class Builder {
        private var selector: QualitySelector? = null
        fun setQualitySelector(qualitySelector: QualitySelector) = apply { selector = qualitySelector }
        fun build() = Recorder(selector)
    }
}

class PendingRecording internal constructor(private val recorder: Recorder, private val outputOptions: FileOutputOptions) {
    /**
     * This stub records no audio and checks no permission, whereas CameraX enables audio and
     * requires RECORD_AUDIO.
     */
    fun withAudioEnabled() = this

    fun start(listenerExecutor: Executor, listener: Consumer<VideoRecordEvent>): Recording {
        check(recorder.activeRecording == null) { "A recording is already in progress." }
        val recording = Recording(recorder, outputOptions, recorder.videoCapture?.camera != null, listenerExecutor, listener)
        recorder.activeRecording = recording
        listenerExecutor.execute { listener.accept(VideoRecordEvent.Start(outputOptions)) }
        return recording
    }
}

class Recording internal constructor(
    private val recorder: Recorder, private val outputOptions: FileOutputOptions, private val hasSource: Boolean,
    private val executor: Executor, private val listener: Consumer<VideoRecordEvent>
) : AutoCloseable {
    private var stopped = false

    fun stop() {
        if (stopped) return
        stopped = true
        recorder.activeRecording = null
        Thread {
            val file = outputOptions.file
            val event = try {
                if (!hasSource) VideoRecordEvent.Finalize(outputOptions, OutputResults(Uri.EMPTY), VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA, null)
                else {
                    file.writeBytes(PLACEHOLDER_MP4)
                    VideoRecordEvent.Finalize(outputOptions, OutputResults(Uri.fromFile(file)), VideoRecordEvent.Finalize.ERROR_NONE, null)
                }
            } catch (e: Exception) {
                VideoRecordEvent.Finalize(outputOptions, OutputResults(Uri.EMPTY), ERROR_UNKNOWN, e)
            }
            executor.execute { listener.accept(event) }
        }.start()
    }

    override fun close() = stop()

    private companion object {
        const val ERROR_UNKNOWN = 1
        val PLACEHOLDER_MP4 = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) +
            "isommp41".toByteArray() + byteArrayOf(0, 0, 0, 8) + "free".toByteArray()
    }
}

class VideoCapture<T : VideoOutput> private constructor(val output: T) : UseCase() {
    companion object {
        @JvmStatic fun <T : VideoOutput> withOutput(output: T) = VideoCapture(output).also { (output as? Recorder)?.videoCapture = it }
    }
}
