// Stand-in for this app's server logic behind the publication callables (Cloud Functions): notifyPublicationToFriend
// and getNewReveals, computed from the Firestore stand-in's data. There is no push server here: each push a friend's
// device would receive is written to the log (tag FirebaseFunctionsStub).
package com.google.firebase.functions

import android.util.Log
import com.google.firebase.firestore.Store
import java.util.Calendar
import com.google.firebase.FirebaseException
import java.util.Date

internal fun registerUploadCallables(f: FirebaseFunctions) {
    /** Pushes "new publication" to every friend (profiles/{uid}/relation) with a device token; answers their uids. */
    f.register("notifyPublicationToFriend") { data ->
        val uid = (data as Map<*, *>)["UID"] as String
        val sender = Store.read("profiles", uid)
        Store.documents("profiles/$uid/relation").mapNotNull { relation ->
            val friendUid = relation.data?.get("uid") as? String ?: relation.id
            val token = Store.read("profiles", friendUid)?.get("token") as? String ?: return@mapNotNull null
            Log.i("FirebaseFunctionsStub", "push to $friendUid ($token): ${sender?.get("firstname")} published (userSenderId $uid)")
            friendUid
        }
    }

    /** One reveal more for a user who published today (profiles/{uid}/myContent); answers the reveals count. */
    f.register("getNewReveals") { data ->
        val uid = (data as Map<*, *>)["UID"] as String
        synchronized(Store) {
            val profile = Store.read("profiles", uid) ?: throw FirebaseException("NOT_FOUND: no profile $uid")
            val reveals = (profile["reveals"] as? Number)?.toLong() ?: 0L
            val today = Calendar.getInstance().apply { time = Date() }
            val publishedToday = Store.documents("profiles/$uid/myContent").any { ref ->
                val day = Calendar.getInstance().apply { time = ref.data?.get("sendDate") as? Date ?: return@any false }
                day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            }
            if (!publishedToday) return@register reveals
            Store.write("profiles", uid, LinkedHashMap(profile).apply { put("reveals", reveals + 1) })
            reveals + 1
        }
    }
}
