/*
 * Holds one recap entry: its id, the user's uid, first name and picture list. The four-argument
 * constructor sets only those, so userPictureUrl, pictureCount and firstPictureBitmap stay null
 * until assigned.
 */
package com.evvevex.buddies.models.data

import android.graphics.Bitmap
import android.net.Uri

class UserBuddyRecap () {
    var id: String? = null
    var uid: String? = null
    var firstname: String? = null
    var pictureList: List<String>? = null
    var userPictureUrl: Uri? = null
    var pictureCount: Int? = null
    var firstPictureBitmap: Bitmap? = null

    constructor(id: String?, uid: String?, firstname: String?, pictureList: List<String>?): this() {
        this.id = id
        this.uid = uid
        this.firstname = firstname
        this.pictureList = pictureList
    }

}
