/*
 * Holds only a nullable conversation id and last message date.
 */
package com.evvevex.buddies.models.data

import java.util.Date

class ConversationFirebase (
    var id: String? = null,
    var lastMessageDate: Date? = null
){

}
