package com.evvevex.buddies.models.data

import android.net.Uri

/**
 * Firestore maps user documents by field name, so every field has a default and the no-arg
 * constructor exists. Only firstname, lastname and uid go to UserFirebase.
 */
class User (
    var firstname: String? = null,
    var lastname: String? = null,
    var uid: String? = null
){
    var username: String? = null
    var countryCode: String? = null
    var pictureUrl: Uri? = null
    var originInformation: String? = null
    var requestAlreadySend: Boolean? = null
    var friendOfFriendCounter: Int = 0
    var state: ProfileState? = null

    fun toUserFirebase(): UserFirebase {
        return UserFirebase(firstname, lastname, uid)
    }
}

fun List<User>.containUid(uid: String): Boolean {
    for (user in this) {
        if (user.uid == uid) {
            return true
        }
    }
    return false
}

/**
 * Index of the first user with this uid, or null if there is none.
 */
fun List<User>.getPosition(uid: String): Int? {
    for ( (index, user) in this.withIndex()) {
        if (user.uid == uid) {
            return index
        }
    }
    return null
}

// Removes the last user with the given uid, if any.
fun MutableList<User>.removeUid(uid: String) {
    var index = 0
    var stringIndex = -1
    for (user in this) {
        if (user.uid == uid) {
            // Later matches overwrite this, so only the last duplicate is removed.
            stringIndex = index
        }
        index += 1
    }
    if (stringIndex != -1) {
        this.removeAt(stringIndex)
    }
}
