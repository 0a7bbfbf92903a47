package com.evvevex.buddies.models.data

import android.graphics.Bitmap
import java.util.Date

/**
 * Firestore maps recap documents by field name, so every field has a default and the no-arg
 * constructor exists. firstPic is filled in by the app, not read from the document.
 */
class BuddyRecap (
    var id: String? = null,
    var description: String? = null,
    var name: String? = null,
    var location: String? = null,
    var date: Date? = null
){
    var firstPic: Bitmap? = null

    /**
     * The recap document as first created: only id and date are set.
     */
    constructor(id: String?, date: Date?): this(id, null, null, null, date)

    /**
     * firstPicture's bitmap is used as firstPic when no bitmap is given. pictureList is not kept.
     */
    constructor(
        id: String?,
        description: String?,
        name: String?,
        location: String?,
        date: Date?,
        pictureList: List<Picture>?,
        firstPicture: Picture?,
        firstPic: Bitmap?
    ): this(id, description, name, location, date) {
        this.firstPic = firstPic ?: firstPicture?.bitmap
    }
}
