package com.evvevex.buddies.support

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import java.io.File

/** Steps of the main shell, onboarding and camera home tests, done the way the device and the user do them. */
object MainSteps {

    val app get() = RuntimeEnvironment.getApplication()

    /** Starts an activity as Android does and keeps its controller, so the system can pause and resume it. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { World.idle() }

    /**
     * Answers the permission dialog the activity shows: it pauses the activity, its answer arrives through the
     * activity's result dispatch ("@android:requestPermissions:"), the activity resumes.
     */
    fun answerPermissions(controller: ActivityController<out Activity>, grant: Boolean) {
        val activity = controller.get()
        val request = shadowOf(activity).lastRequestedPermission ?: error("no permission was asked")
        controller.pause()
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        else shadowOf(app).denyPermissions(*request.requestedPermissions)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(activity.packageManager.buildRequestPermissionsIntent(request.requestedPermissions), Activity.RESULT_OK,
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(request.requestedPermissions.size) { answer }))
        controller.resume()
        World.idle()
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /** The next screen the activity started for a result, past the system's permission dialogs. */
    fun nextForResult(activity: Activity): ShadowActivity.IntentForResult? {
        while (true) {
            val next = shadowOf(activity).nextStartedActivityForResult ?: return null
            if (next.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return next
        }
    }

    fun lastAsked(activity: Activity): List<String> = shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList() ?: emptyList()

    /** The fragment of [type] the user sees. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull { it.isVisible }

    fun tap(view: View) { view.performClick(); World.idle() }

    /** A finger swipe over [view] by (dx, dy) pixels in 40 ms. */
    fun swipe(view: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val (x, y) = 540f to 900f
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 1f).forEachIndexed { i, (action, f) ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x + dx * f, y + dy * f, 0))
        }
        World.idle()
    }

    /** Idles the main looper until [condition] holds, for answers computed on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        repeat(200) { if (condition()) return; Thread.sleep(10); World.idle() }
        check(condition()) { "condition never held" }
    }

    fun <T> await(task: Task<T>): T { World.idle(); return task.result }

    private fun ref(path: String) = FirebaseFirestore.getInstance().collection(path.substringBefore('/')).document(path.substringAfter('/'))

    fun doc(path: String) = World.doc(path)

    fun docs(path: String): List<Map<String, Any?>> = await(FirebaseFirestore.getInstance().collection(path).get()).documents.mapNotNull { it.data }

    fun write(path: String, fields: Map<String, Any?>) { await(ref(path).set(fields)) }

    fun update(path: String, field: String, value: Any?) { await(ref(path).update(field, value)) }

    /** A picture in the gallery, as the picker hands it back. */
    fun galleryImage(width: Int, height: Int): Uri {
        val file = File(app.cacheDir, "gallery_${width}x$height.png")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** The phone's address book: each (name, number) becomes a phone row of the contacts provider. */
    fun addressBook(vararg contacts: Pair<String, String>) {
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        contacts.forEach { (name, number) ->
            app.contentResolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContentValues().apply {
                put(ContactsContract.Contacts.DISPLAY_NAME, name)
                put(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
            })
        }
    }
}

/** The device's MediaStore bitmap loading: the picture behind the uri (Robolectric's own answers a blank 100x100). */
@Implements(MediaStore.Images.Media::class)
class DeviceMediaImages {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }
}

/** The contacts provider of the phone: phone rows with a display name and a number. */
class AddressBook : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri { rows.add(ContentValues(values)); return Uri.withAppendedPath(uri, "${rows.size}") }
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val columns = projection ?: arrayOf(ContactsContract.CommonDataKinds.Phone._ID)
        return MatrixCursor(columns).apply {
            rows.sortedBy { it.getAsString(ContactsContract.Contacts.DISPLAY_NAME) }.forEachIndexed { i, row ->
                addRow(columns.map { if (it == ContactsContract.CommonDataKinds.Phone._ID) i + 1 else row.getAsString(it) })
            }
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
