// Stand-in for firebase-storage's FirebaseStorage, StorageReference and UploadTask (not served). Objects are kept
// by path, each in a real file under a temp folder of this process, so a download URL is a file:// Uri that
// Glide or a player can open. Results come as real Tasks completed on the main looper.
package com.google.firebase.storage

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import java.io.File
import java.nio.file.Files
import java.util.UUID
import java.util.concurrent.Executor

/** Runs [block] now and completes the returned Task with its value or exception on the main looper. */
internal fun <T> mainTask(block: () -> T?): Task<T> {
    val source = TaskCompletionSource<T>()
    // The block runs at once on the calling thread, unlike Firebase Storage, which does its
    // transfers off the caller's thread; only the completion waits for the main looper.
    val outcome = runCatching(block)
    Handler(Looper.getMainLooper()).post {
        outcome.fold({ source.setResult(it) }, { source.setException(it as? Exception ?: RuntimeException(it)) })
    }
    return source.task
}

class FirebaseStorage private constructor() {
    /**
     * Objects live only in this map and a temp folder for the life of the process, unlike Firebase
     * Storage, whose objects persist on the server.
     */
    internal val objects = HashMap<String, File>()
    internal val folder: File by lazy { Files.createTempDirectory("firebase-storage").toFile() }

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = instance

        /** Test hook: drops every stored object. */
        @JvmStatic
        fun resetForTests() {
            instance.objects.values.forEach { it.delete() }
            instance.objects.clear()
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    fun child(pathString: String): StorageReference =
        StorageReference(storage, (path.split("/") + pathString.split("/")).filter { it.isNotEmpty() }.joinToString("/"))

    fun putBytes(bytes: ByteArray): UploadTask = UploadTask(mainTask { store(bytes) })

    /** Reads a file:// Uri (the only kind the app uploads). */
    fun putFile(uri: Uri): UploadTask = UploadTask(mainTask {
        if (uri.scheme != null && uri.scheme != "file") throw FirebaseException("Cannot read $uri")
        store(File(uri.path!!).readBytes())
    })

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = mainTask {
        val file = stored()
        if (file.length() > maxDownloadSizeBytes) throw FirebaseException("$path is larger than $maxDownloadSizeBytes bytes")
        file.readBytes()
    }

    /** Copies the object into [destination]; the result is the number of bytes written. */
    fun getFile(destination: File): Task<Long> = mainTask { stored().copyTo(destination, overwrite = true).length() }

    val downloadUrl: Task<Uri> get() = mainTask { Uri.fromFile(stored()) }

    fun delete(): Task<Void> = mainTask<Void> {
        stored().delete()
        storage.objects.remove(path)
        null
    }

    private fun stored(): File = storage.objects[path] ?: throw FirebaseException("No object at $path")

    /** Each upload gets a new file (and so a new download URL); the one it replaces is removed. */
    private fun store(bytes: ByteArray): UploadTask.TaskSnapshot {
        if (path.isEmpty()) throw FirebaseException("Cannot upload to the root")
        val file = File(storage.folder, UUID.randomUUID().toString())
        file.writeBytes(bytes)
        storage.objects.put(path, file)?.delete()
        return UploadTask.TaskSnapshot()
    }
}

/** A real Task handing every call to the Task of the upload. */
class UploadTask internal constructor(private val task: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {
    /**
     * This carries nothing, while Firebase's TaskSnapshot reports the bytes transferred and the
     * object's metadata.
     */
    class TaskSnapshot internal constructor()

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(listener) }
    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(activity, listener) }
    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>) = apply { task.addOnSuccessListener(executor, listener) }
    override fun addOnFailureListener(listener: OnFailureListener) = apply { task.addOnFailureListener(listener) }
    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener) = apply { task.addOnFailureListener(activity, listener) }
    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = apply { task.addOnFailureListener(executor, listener) }
    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(listener) }
    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(activity, listener) }
    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>) = apply { task.addOnCompleteListener(executor, listener) }
    override fun addOnCanceledListener(listener: OnCanceledListener) = apply { task.addOnCanceledListener(listener) }
    override fun addOnCanceledListener(activity: Activity, listener: OnCanceledListener) = apply { task.addOnCanceledListener(activity, listener) }
    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener) = apply { task.addOnCanceledListener(executor, listener) }
    override fun <R> continueWith(continuation: Continuation<TaskSnapshot, R>) = task.continueWith(continuation)
    override fun <R> continueWith(executor: Executor, continuation: Continuation<TaskSnapshot, R>) = task.continueWith(executor, continuation)
    override fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>) = task.continueWithTask(continuation)
    override fun <R> continueWithTask(executor: Executor, continuation: Continuation<TaskSnapshot, Task<R>>) = task.continueWithTask(executor, continuation)
    override fun <R> onSuccessTask(continuation: SuccessContinuation<TaskSnapshot, R>) = task.onSuccessTask(continuation)
    override fun <R> onSuccessTask(executor: Executor, continuation: SuccessContinuation<TaskSnapshot, R>) = task.onSuccessTask(executor, continuation)
    override fun getException(): Exception? = task.exception
    override fun getResult(): TaskSnapshot = task.result
    override fun <X : Throwable> getResult(exceptionType: Class<X>): TaskSnapshot = task.getResult(exceptionType)
    override fun isCanceled() = task.isCanceled
    override fun isComplete() = task.isComplete
    override fun isSuccessful() = task.isSuccessful
}
