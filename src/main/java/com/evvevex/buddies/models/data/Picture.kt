/*
 * A picture with its stored fields in the constructor, plus sender, media and link fields kept
 * outside it.
 */
package com.evvevex.buddies.models.data

import android.graphics.Bitmap
import android.net.Uri
import java.util.Date

class Picture (
    var id: String? = null,
    var sendDate: Date? = null,
    var senderUid: String? = null,
    var videoId: String? = null,
    var pictureDescription: String? = null,
    var visibility: String? = null
){
    var senderFirstname: String? = null
    var senderLastname: String? = null

    var bitmap: Bitmap? = null
    var videoUri: Uri? = null
    var pictureUri: Uri? = null
    var pictureSender: Uri? = null

    var linkToUserUid: String? = null
    var localisationId: String? = null

    /**
     * Copies only the six constructor fields. Names, bitmap, URIs and link ids are dropped.
     */
    fun toPictureFirebase(): PictureFirebase{
        return PictureFirebase(id, sendDate, senderUid, videoId, pictureDescription, visibility)
    }
}

const val PV_buddy_recap = "buddyRecap"
const val PV_friends = "friends"
