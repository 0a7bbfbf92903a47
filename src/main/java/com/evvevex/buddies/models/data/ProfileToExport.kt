package com.evvevex.buddies.models.data

import java.util.Date

/**
 * Stored form of Profile, written as the profile document. pictureUrl, state, requestAlreadySend
 * and the ban fields are left out.
 */
class ProfileToExport (
    var dateOfCreation: Date? = null,
    var age: Int? = null,
    var firstname: String? = null,
    var lastname: String? = null,
    var username: String? = null,
    var uid: String? = null,
    var phoneNumber: String? = null,
    var countryCode: String? = null,
    var email: String? = null,
    var token: String? = null,
    var notifyMyArrival: Boolean? = null,
    var reveals: Int? = null,
    var cguAgree: Boolean? = null,
    var loginMethod: String? = null,
    var creationFromLink: String? = null,
    var language: String? = null,
    var daySinceCreation: Int? = null,
    var friendsCounter: Int? = null,
    var publicationCounter: Int? = null,
    var lastActiveDate: Date? = null,
    var lastPublicationDate: Date? = null
) {

}
