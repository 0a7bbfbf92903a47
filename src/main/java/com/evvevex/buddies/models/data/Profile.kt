/*
 * Holds one user's profile as read from a Firestore document, plus app-side display state, and
 * turns it into a ProfileToExport through getExportProfile. Values pass through unchanged, nulls
 * included, so a field missing from the document stays null in the export.
 */
package com.evvevex.buddies.models.data

import android.net.Uri
import java.util.Date

/**
 * Firestore maps profile documents by field name, so every field is a nullable var and the no-arg
 * constructor exists. pictureUrl, state and requestAlreadySend are filled in by the app, not read
 * from the document.
 */
class Profile () {
    var uid: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var username: String? = null
    var phoneNumber: String? = null
    var countryCode: String? = null
    var email: String? = null
    var token: String? = null
    var loginMethod: String? = null
    var creationFromLink: String? = null
    var language: String? = null
    var age: Int? = null
    var reveals: Int? = null
    var daySinceCreation: Int? = null
    var friendsCounter: Int? = null
    var publicationCounter: Int? = null
    var dateOfCreation: Date? = null
    var lastActiveDate: Date? = null
    var lastPublicationDate: Date? = null
    var notifyMyArrival: Boolean? = null
    var cguAgree: Boolean? = null
    var banDef: Boolean? = null
    var banDate: Date? = null
    var banMessage: String? = null

    var pictureUrl: Uri? = null
    var state: ProfileState? = null
    var requestAlreadySend: Boolean? = null
}

/**
 * Copies each field by name into ProfileToExport. It leaves out the ban fields (banDef, banDate,
 * banMessage) and the app-filled pictureUrl, state and requestAlreadySend. A field added to
 * Profile is not exported unless it is also passed here.
 */
fun Profile.getExportProfile(): ProfileToExport {

    return ProfileToExport(
        dateOfCreation = dateOfCreation,
        age = age,
        firstname = firstname,
        lastname =     lastname,
        username = username,
        uid = uid,
        phoneNumber = phoneNumber,
        countryCode = countryCode,
        email = email,
        token = token,
        notifyMyArrival = notifyMyArrival,
        reveals = reveals,
        cguAgree = cguAgree,
        loginMethod = loginMethod,
        creationFromLink = creationFromLink,
        language = language,
        daySinceCreation = daySinceCreation,
        friendsCounter = friendsCounter,
        publicationCounter = publicationCounter,
        lastActiveDate = lastActiveDate,
        lastPublicationDate = lastPublicationDate
    )
}
