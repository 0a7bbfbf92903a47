// Stands in for Mp4Composer (com.daasuu.mp4compose.composer.Mp4Composer + Listener). No transcoding here:
// start() copies the source file to the destination on a background thread, reporting onProgress by bytes
// copied, then onCompleted; onFailed (destination removed) when the copy fails. size() and
// flipHorizontal() are accepted but not applied to the copy.
package com.daasuu.mp4compose.composer

import java.io.File

class Mp4Composer(private val srcPath: String, private val destPath: String) {
    private var listener: Listener? = null
    var flipHorizontal = false
        private set

    interface Listener {
        fun onProgress(progress: Double)
        fun onCurrentWrittenVideoTime(timeUs: Long)
        fun onCompleted()
        fun onCanceled()
        fun onFailed(exception: Exception)
    }

    fun size(width: Int, height: Int) = this

    fun flipHorizontal(flipHorizontal: Boolean) = apply { this.flipHorizontal = flipHorizontal }

    fun listener(listener: Listener) = apply { this.listener = listener }

    fun start() = apply {
        Thread {
            val dest = File(destPath)
            try {
                val src = File(srcPath)
                val total = src.length().coerceAtLeast(1).toDouble()
                var done = 0L
                src.inputStream().use { input ->
                    dest.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            listener?.onProgress(done / total)
                        }
                    }
                }
                listener?.onProgress(1.0)
                listener?.onCompleted()
            } catch (e: Exception) {
                dest.delete()
                listener?.onFailed(e)
            }
        }.start()
    }
}
