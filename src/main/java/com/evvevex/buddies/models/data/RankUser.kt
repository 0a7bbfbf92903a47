/*
 * Holds one ranked user's uid, first name and picture count. The secondary constructor fills those
 * three and leaves pictureUrl null, to be set later.
 */
package com.evvevex.buddies.models.data

import android.net.Uri

class RankUser () {

    var uid: String? = null
    var firstname: String? = null
    var pictureCount: Int? = null
    var pictureUrl: Uri? = null

    constructor(uid: String?, firstname: String?, pictureCount: Int?): this() {
        this.uid = uid
        this.firstname = firstname
        this.pictureCount = pictureCount
    }
}
