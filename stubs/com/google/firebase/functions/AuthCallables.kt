// Stand-in for the app's deployed Cloud Functions of sign-in and registration (this app's own server logic):
// profileAlreadyExist and updateProfileOnAlgolia, computed from the Firestore stand-in's data, and the trigger
// that indexes each new profile. The search index they keep is the Algolia stand-in's "Users" index.
package com.google.firebase.functions

import com.algolia.search.saas.Client
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import org.json.JSONObject

/** Saves a profile's searchable fields as the "Users" record of its uid. */
private fun indexProfile(uid: String, profile: Map<String, Any?>) {
    val record = JSONObject()
    for (field in listOf("uid", "firstname", "lastname", "username")) record.put(field, profile[field] ?: JSONObject.NULL)
    Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users").saveObject(record, uid)
}

private var profileCreatedTrigger: ListenerRegistration? = null

/**
 * The backend indexes a profile for search when it is created (registration never calls
 * updateProfileOnAlgolia), so new users can be found. Installing again replaces the earlier trigger.
 */
fun installProfileIndexTrigger() {
    profileCreatedTrigger?.remove()
    profileCreatedTrigger = FirebaseFirestore.getInstance().collection("profiles").addSnapshotListener { snapshot, _ ->
        snapshot?.documentChanges?.filter { it.type == DocumentChange.Type.ADDED }
            ?.forEach { change -> change.document.data?.let { indexProfile(change.document.id, it) } }
    }
}

internal fun registerAuthCallables(f: FirebaseFunctions) {
    installProfileIndexTrigger()
    val profiles = FirebaseFirestore.getInstance().collection("profiles")

    /** {phoneNumber} -> true when a profile already holds that number. */
    f.register("profileAlreadyExist") { data ->
        val phoneNumber = (data as Map<*, *>)["phoneNumber"] as String
        profiles.whereEqualTo("phoneNumber", phoneNumber).get().continueWith { !it.result.isEmpty }
    }

    /** {UID} -> the profile's searchable fields saved as the "Users" record of that uid. */
    f.register("updateProfileOnAlgolia") { data ->
        val uid = (data as Map<*, *>)["UID"] as String
        profiles.document(uid).get().continueWith { task ->
            indexProfile(uid, task.result.data ?: throw FirebaseException("NOT_FOUND: no profile $uid"))
            null
        }
    }
}
