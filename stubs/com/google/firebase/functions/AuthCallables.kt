// Stand-in for the app's deployed Cloud Functions of sign-in and registration (this app's own server logic):
// profileAlreadyExist and updateProfileOnAlgolia, computed from the Firestore stand-in's data. The search
// index they keep is the Algolia stand-in's "Users" index.
package com.google.firebase.functions

import com.algolia.search.saas.Client
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONObject

internal fun registerAuthCallables(f: FirebaseFunctions) {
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
            val profile = task.result.data ?: throw FirebaseException("NOT_FOUND: no profile $uid")
            val record = JSONObject()
            for (field in listOf("uid", "firstname", "lastname", "username")) record.put(field, profile[field] ?: JSONObject.NULL)
            Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY").getIndex("Users").saveObject(record, uid)
            null
        }
    }
}
