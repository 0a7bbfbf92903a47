/*
 * Holds a notification's nullable fields. isInList checks membership by id.
 */
package com.evvevex.buddies.models.data

import java.util.Date

class Notification (
    var userSenderId: String? = null,
    var targetId: String? = null,
    var evendId: String? = null,
    var pictureId: String?= null,
    var code: Int? = null,
    var sendDate: Date? = null,
    var done: Boolean? = null,
    var seen: Boolean? = null,
    var id: String? = null
){

    /**
     * Compares ids only, so any two notifications with null ids match. The whole list is scanned
     * even after a hit.
     */
    fun isInList(list: MutableList<Notification>): Boolean{
        var isExist = false
        list.forEach {
            if (it.id == id){
                isExist = true
            }
        }

        return isExist
    }
}
