/*
 * Scans the users in order and returns true at the first matching uid. An empty list gives false.
 */
package com.evvevex.buddies.utils.extension

import com.evvevex.buddies.models.data.User

fun List<User>.isInList(userUid: String): Boolean {
    for (user in this) {
        if (user.uid == userUid) return true
    }
    return false
}
