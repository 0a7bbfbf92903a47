package com.evvevex.buddies.models.data

/**
 * A picture as the callable functions return it, read with Gson: sendDate holds epoch
 * milliseconds instead of a Date.
 */
class PictureMillisDate (
    var id: String? = null,
    var sendDate: Long? = null,
    var senderUid: String? = null,
    var videoId: String? = null,
    var pictureDescription: String? = null,
    var visibility: String? = null
) {

}
