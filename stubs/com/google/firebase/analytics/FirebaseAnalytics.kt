// Stand-in for firebase-analytics' FirebaseAnalytics (the served class needs the measurement AARs and a live
// FirebaseApp). Events are recorded in memory (loggedEvents) and written to the log (tag FirebaseAnalyticsStub);
// nothing is sent anywhere.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /** Every event logged in this process, with a copy of its parameters; tests may read or clear it. */
    val loggedEvents = ArrayList<Pair<String, Bundle?>>()

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents += name to params?.let { Bundle(it) }
        Log.i("FirebaseAnalyticsStub", "$name ${params?.keySet()?.associateWith { @Suppress("DEPRECATION") params.get(it) } ?: ""}")
    }

    /** User properties set in this process, by name. */
    val userProperties = HashMap<String, String?>()

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
        Log.i("FirebaseAnalyticsStub", "user property $name=$value")
    }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
