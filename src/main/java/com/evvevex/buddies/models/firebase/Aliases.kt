package com.evvevex.buddies.models.firebase

/**
 * Names for the strings the services pass around.
 */
typealias UID = String
typealias PhoneNumber = String
typealias Token = String
