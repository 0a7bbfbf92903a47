// Stands in for AskPermission (com.kishan.askpermission: AskPermission.Builder, PermissionCallback).
// request(code) checks the permissions with ContextCompat.checkSelfPermission; when all are granted it
// calls onPermissionsGranted(code) at once, else it asks Android for them through a headless child
// fragment and calls onPermissionsGranted(code) if every one was granted, onPermissionsDenied(code) if not.
package com.kishan.askpermission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

interface PermissionCallback {
    fun onPermissionsGranted(requestCode: Int)
    fun onPermissionsDenied(requestCode: Int)
}

class AskPermission private constructor() {

    class Builder(private val fragment: Fragment) {
        private var permissions = arrayOf<String>()
        private var callback: PermissionCallback? = null

        fun setPermissions(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

        fun setCallback(callback: PermissionCallback) = apply { this.callback = callback }

        fun request(requestCode: Int) {
            val context = fragment.requireContext()
            if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                callback?.onPermissionsGranted(requestCode)
                return
            }
            val requester = RequestFragment().also { it.callback = callback }
            fragment.childFragmentManager.beginTransaction().add(requester, "AskPermission$requestCode").commitNowAllowingStateLoss()
            @Suppress("DEPRECATION")
            requester.requestPermissions(permissions, requestCode)
        }
    }

    /** Receives the answer of one request, passes it on and removes itself. */
    class RequestFragment : Fragment() {
        internal var callback: PermissionCallback? = null

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val callback = callback ?: return
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback.onPermissionsGranted(requestCode)
            else callback.onPermissionsDenied(requestCode)
        }
    }
}
