// Stand-in for firebase-analytics' FirebaseAnalytics (the served class needs the measurement AARs and a live
// FirebaseApp). Events and user properties are written to the log (tag FirebaseAnalyticsStub); nothing is sent
// anywhere.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalyticsStub", "$name ${params?.keySet()?.associateWith { @Suppress("DEPRECATION") params.get(it) } ?: ""}")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i("FirebaseAnalyticsStub", "user property $name=$value")
    }

    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
