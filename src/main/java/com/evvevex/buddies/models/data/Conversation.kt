package com.evvevex.buddies.models.data

import java.util.Date

class Conversation (
    var id: String? = null,
    var lastMessageDate: Date? = null

){
    var lastMessage: Message? = null
    var targetUser: User? = null

    /**
     * Copies only id and lastMessageDate. lastMessage and targetUser are not carried over.
     */
    fun toConversationFirebase(): ConversationFirebase{
        return ConversationFirebase(id, lastMessageDate)
    }
}

/**
 * Remove the item in list by comparing each id with the given one.
 *
 * @param id the id of the conversation to remove.
 */
fun MutableList<Conversation>.removeId(id: String){
    // If several items share the id, only the last one is removed. If none matches, the list is
    // unchanged.
    var index = -1
    forEachIndexed { i, it ->
        if (it.id == id){
            index = i
        }
    }
    if (index >= 0) {
        removeAt(index)
    }
}
