package com.evvevex.buddies.models.data

/**
 * Stored form of User, holding just the names and the uid.
 */
class UserFirebase (
    var firstname: String? = null,
    var lastname: String? = null,
    var uid: String? = null
){

}
