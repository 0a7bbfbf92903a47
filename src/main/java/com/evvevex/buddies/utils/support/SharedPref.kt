/*
 * Wraps one private SharedPreferences file, named after the app's package, in a process-wide
 * singleton with typed read and write pairs for strings, booleans and ints. init must run before
 * any read or write, since every accessor dereferences the stored preferences with !! and throws
 * while it is still null. The keys are mutable fields, so any caller can reassign one.
 */
package com.evvevex.buddies.utils.support

import android.content.Context
import android.content.SharedPreferences

object SharedPref {
    /**
     * Stays null until init receives a non-null context, and later init calls keep the first
     * instance.
     */
    private var mSharedPref: SharedPreferences? = null

    // Preference keys
    var firstname = "firstname"
    var lastname = "lastname"
    var username = "username"
    var profileOrigin = "profileOrigin"
    var countryCode = "countryCode"
    var allowCamera = "allowCamera"
    var activationDone = "activationDone"
    var REVEAL_GET = "REVEAL_GET"
    var REVEAL_GET_ANIMATION = "REVEAL_GET_ANIMATION"
    var FIRST_BUD = "FIRST_BUD"
    var LAST_BUDDY_RECAP_SEEN_DATE = "LAST_BUDDY_RECAP_SEEN_DATE"
    var USER_CONNECTED = "USER_CONNECTED"
    var CREATION_FROM_LINK = "CREATION_FROM_LINK"
    var DISPLAY_USER = "DISPLAY_USER"
    var USER_BAN = "USER_BAN"
    var SHARE_PROFILE_LINK = "SHARE_PROFILE_LINK"
    var friends_counter_3more_send = "friends_counter_3more_send"


    fun init(context: Context?) {
        // A null context leaves the field null, so a later call with a real context can still set
        // it.
        if (mSharedPref == null) mSharedPref = context?.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    fun write(key: String, value: String?) {
        val prefsEditor = mSharedPref!!.edit()
        with(prefsEditor) {
            putString(key, value)
            // commit writes synchronously on the calling thread and returns whether it succeeded,
            // but that result is discarded here.
            commit()
        }
    }

    fun read(key: String, defValue: String?) = mSharedPref!!.getString(key, defValue)

    fun write(key: String, value: Boolean) {
        val prefsEditor = mSharedPref!!.edit()
        with(prefsEditor) {
            putBoolean(key, value)
            commit()
        }
    }

    fun read(key: String, defValue: Boolean) = mSharedPref!!.getBoolean(key, defValue)

    fun write(key: String, value: Int) {
        val prefsEditor = mSharedPref!!.edit()
        with(prefsEditor) {
            putInt(key, value)
            commit()
        }
    }

    fun read(key: String, defValue: Int) = mSharedPref!!.getInt(key, defValue)
}
