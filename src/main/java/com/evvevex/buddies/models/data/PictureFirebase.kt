package com.evvevex.buddies.models.data

import java.util.Date

/**
 * Stored form of Picture, without sender names, bitmap and URIs.
 */
class PictureFirebase (
    var id: String? = null,
    var sendDate: Date? = null,
    var senderUid: String? = null,
    var videoId: String? = null,
    var pictureDescription: String? = null,
    var visibility: String? = null
) {

}
