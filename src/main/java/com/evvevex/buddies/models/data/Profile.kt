package com.evvevex.buddies.models.data

/**
 * Field-by-field copy into ProfileToExport; a field added to Profile reaches the export only if it
 * is also passed here.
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
