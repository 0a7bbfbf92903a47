/*
 * Holds the same seven nullable fields as Message's constructor, without its local bitmap and
 * date.
 */
package com.evvevex.buddies.models.data

import java.util.Date

class MessageFirebase (
    var id: String? = null,
    var sendDate : Date? = null,
    var senderUid: String? = null,
    var targetUid: String? = null,
    var pictureId: String? = null,
    var message : String? = null,
    var seen: Boolean? = null
) {

}
