package com.evvevex.buddies.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table name defaults to the class name. id is the revealed picture's id, the key that insert
 * replaces on.
 */
@Entity
data class PictureReveal(
    @PrimaryKey()
    val id: String
)
