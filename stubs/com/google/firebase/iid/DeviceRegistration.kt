// Stand-in for Google Play services' registration of this device for messaging, which hands Firebase Messaging its
// token (a device has it from Play services; here there is none). Registered in the manifest as a Firebase component,
// as a library's merged manifest would. The token is random, made once per install and kept in the app's preferences.
package com.google.firebase.iid

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.util.UUID

class DeviceRegistration : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java)
            .add(Dependency.required(Context::class.java))
            .factory { Registration(it.get(Context::class.java)) }
            .build()
    )
}

private class Registration(context: Context) : FirebaseInstanceIdInternal {
    private val preferences = context.getSharedPreferences("com.google.firebase.iid.DeviceRegistration", Context.MODE_PRIVATE)

    @Synchronized
    private fun kept(key: String): String = preferences.getString(key, null)
        ?: UUID.randomUUID().toString().also { preferences.edit().putString(key, it).commit() }

    override fun getId() = kept("id")
    override fun getToken() = kept("token")
    override fun getTokenTask() = Tasks.forResult(token)

    /** The next token asked for is a new one. */
    @Synchronized
    override fun deleteToken(senderId: String, scope: String) { preferences.edit().remove("token").commit() }

    // A token is made only when asked for, so there is no refresh to announce.
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {}
}
