/*
 * A chat message: persisted fields in the constructor, plus local picture data that
 * toMessageFirebase leaves out.
 */
package com.evvevex.buddies.models.data

import android.graphics.Bitmap
import java.util.Date

class Message (
    var id: String? = null,
    var sendDate : Date? = null,
    var senderUid: String? = null,
    var targetUid: String? = null,
    var pictureId: String? = null,
    var message : String? = null,
    var seen: Boolean? = null,

    ) {

    var pictureBitmap: Bitmap? = null
    var pictureDate: Date? = null

    /**
     * Uses the seen argument, not this message's own seen field.
     */
    fun toMessageFirebase(seen: Boolean?): MessageFirebase
        = MessageFirebase(id, sendDate, senderUid, targetUid, pictureId, message, seen)
}
