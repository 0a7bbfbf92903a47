package com.evvevex.buddies.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * registerForActivityResult must run before this activity is STARTED, or AndroidX throws, so call
 * this from onCreate. Each call registers new launchers.
 */
fun FragmentActivity.askCameraAndAudioPermission(completion: (Boolean) -> Unit) {

    val askAudioPermission = this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    )
    { granted: Boolean ->
        if (granted) { completion.invoke(true) }
        else { completion.invoke(false) }
    }

    val askCameraPermission = this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    )
    { granted: Boolean ->
        // Once the camera is granted, the audio permission is still required.
        if (!granted) { completion.invoke(false) }
        else {
            // Audio may already be granted, so the second dialog is shown only when needed.
            // Otherwise the result is reported straight away.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                askAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
            } else { completion.invoke(true) } }
    }

    // Camera is asked first and audio is chained from its callback, so at most one dialog shows at
    // a time. If both are already granted, completion runs synchronously and no dialog appears.
    if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        // A camera refusal ends the flow with false and audio is never asked.
        askCameraPermission.launch(Manifest.permission.CAMERA)
    } else if (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        askAudioPermission.launch(Manifest.permission.RECORD_AUDIO)
    } else { completion.invoke(true) }
}

fun FragmentActivity.askWriteExternalStorage(completion: (Boolean) -> Unit) {
    // Register the permissions callback
    val writeExtStorage =
    this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted: Boolean ->
        if (granted) { completion.invoke(true) }
        else { completion.invoke(false) }
    }

    // Check permissions
    when {
        // The write permission is checked and requested here. Completion is true when it is
        // already held.
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED -> {
            writeExtStorage.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else -> completion.invoke(true)
    }
}

/**
 * Registered apart from the activity's lifecycle, so it may be asked at any time, such as once
 * another request's answer is in. Completion runs once, with true or false.
 */
fun FragmentActivity.askReadContact(completion: (Boolean) -> Unit) {
    // Register the permissions callback
    val requestPermissionLauncher = activityResultRegistry.register(
        "askReadContact", ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Permission is granted. Continue the action or workflow in your
            // app.
            completion.invoke(true)
        } else {
            completion.invoke(false)
        }
    }

    // Check permissions
    when {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED -> {
            // You can use the API that requires the permission.
            completion.invoke(true)
        } else -> {
            // The registered ActivityResultCallback gets the result of this request.
            requestPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }
}
