/*
 * Room row for one uploaded picture, keyed by id; only visibility can change after construction.
 */
package com.evvevex.buddies.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PictureUpload(
    @PrimaryKey()
    val id: String,
    val sendDate: Long,
    val senderUid: String,
    val videoId: String?,
    val pictureDescription: String?,
    var visibility : String?
)
