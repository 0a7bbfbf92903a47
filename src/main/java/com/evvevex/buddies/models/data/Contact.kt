package com.evvevex.buddies.models.data

class Contact (
    var phoneNumber: String? = null
)

/**
 * Checks if the given contact is in the list of contacts
 *
 * @param phoneNumber the phone number of the contact to check
 * @return True if exists, false otherwise.
 */
fun List<Contact>.contain(phoneNumber: String?) : Boolean{
    // Stops at the first match. A null phoneNumber matches contacts whose number is null.
    forEach {
        if (it.phoneNumber == phoneNumber){
            return true
        }
    }
    return false
}
