/*
 * Reads and writes one-to-one chat data in Firestore, where each user owns
 * profiles/{uid}/conversation/{otherUid} documents holding a lastMessageDate, each with a message
 * subcollection. A sent message is stored twice, once in the sender's tree and once in the
 * target's, so reads only need the caller's own tree. Every function is asynchronous and reports
 * through a completion callback run from Firestore task listeners; write paths chain requests so
 * each step starts only after the previous one succeeds. Read failures surface as null or an empty
 * Message, while a failed step in a write chain means completion is not called.
 */
package com.evvevex.buddies.models.firebase

import android.content.Context
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.evvevex.buddies.R
import com.evvevex.buddies.models.data.Conversation
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.utils.getCurrentDate

/**
 * Returns the first page of a conversation, the 20 newest messages in newest-first order; null
 * stands for both an empty conversation and a failed query, so callers cannot tell them apart.
 */
fun getMessage(uid: String, targetUid: String, completion: (messageList: MutableList<Message>?) -> Unit){
    val firestore = FirebaseFirestore.getInstance()

    val messageCollection = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")
        .document(targetUid)
        .collection("message")

    val request = messageCollection.orderBy("sendDate", Query.Direction.DESCENDING)
        .limit(20)
        .get()

    request.addOnSuccessListener {
        val messages = it.toMessageList()

        if (messages.isNotEmpty()){
            completion(messages)
        } else {
            completion(null)
        }
    }.addOnFailureListener {
        completion(null)
    }
}

/**
 * Next page after getMessage: the cursor is only the sendDate value of lastMessage, so the page
 * begins at the first message whose sendDate sorts strictly after it in descending order. A null
 * result means no older messages or a failed query.
 */
fun getMoreMessage(uid: String, targetUid: String, lastMessage: Message, completion: (messageList: MutableList<Message>?) -> Unit){
    val firestore = FirebaseFirestore.getInstance()

    val messageCollection = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")
        .document(targetUid)
        .collection("message")

    val request = messageCollection.orderBy("sendDate", Query.Direction.DESCENDING)
        .startAfter(lastMessage.sendDate)
        .limit(20)
        .get()

    request.addOnSuccessListener {
        val messages = it.toMessageList()

        if (messages.isNotEmpty()){
            completion(messages)
        } else {
            completion(null)
        }
    }.addOnFailureListener {
        completion(null)
    }
}

/**
 * Loads the 10 most recently active conversations and enriches each one in place with targetUser
 * and lastMessage before handing back the list. The per-conversation lookups finish in any order,
 * but the list keeps the query's lastMessageDate order because items are mutated rather than
 * re-added.
 */
fun getConversation(uid: String, completion: (conversationList: MutableList<Conversation>?) -> Unit){
    val firestore = FirebaseFirestore.getInstance()

    val conversationCollection = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")

    val request = conversationCollection.orderBy("lastMessageDate", Query.Direction.DESCENDING)
        .limit(10)
        .get()

    request.addOnSuccessListener {
        val conversations = it.toConversationList()

        if (conversations.isNotEmpty()){

            // Number of conversations whose last message has been loaded
            var index = 0

            for (conversation in conversations) {
                // The team conversation has no profile to fetch, so a fixed User is built for it
                // instead of calling getProfile and getProfilePicture.
                if (conversation.id != "BUDDIESTEAM") {

                    getProfile(conversation.id!!) {profile ->

                        getProfilePicture(conversation.id!!) {pictureUrl ->

                            val user = User(profile?.firstname, profile?.lastname, profile?.uid)
                            user.pictureUrl = pictureUrl
                            conversation.targetUser = user

                            // Nested inside the profile callbacks so that targetUser is already
                            // set when this conversation is counted as done.
                            getLastMessage(uid, conversation.id!!){ lastMessage ->

                                conversation.lastMessage = lastMessage
                                index += 1

                                // Completion fires once, on the callback that brings the counter
                                // to the list size; with 3 conversations, the third finished
                                // lookup triggers it whatever its position in the list.
                                if (index == conversations.size){
                                    completion(conversations)
                                }
                            }
                        }
                    }

                } else {
                    conversation.targetUser = User("Team Buddies", "", "BUDDIESTEAM")

                    getLastMessage(uid, conversation.id!!){ lastMessage ->

                        conversation.lastMessage = lastMessage
                        index += 1

                        if (index == conversations.size){
                            completion(conversations)
                        }
                    }
                }
            }
        } else {
            completion(null)
        }
    }.addOnFailureListener {
        completion(null)
    }
}

/**
 * Fetches only the newest message. Completion is called exactly once on every path and never with
 * null: an empty collection, an unmappable document or a failed query all yield a default
 * Message().
 */
fun getLastMessage(uid: String, targetUid: String, completion: (lastMessage: Message) -> Unit){

    val firestore = FirebaseFirestore.getInstance()

    val messageCollection = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")
        .document(targetUid)
        .collection("message")

    val request = messageCollection.orderBy("sendDate", Query.Direction.DESCENDING)
        .limit(1)
        .get()

    request.addOnSuccessListener {
        if (!it.isEmpty){
            val lastMessage = it.documents[0].toMessage()

            if (lastMessage != null){
                completion(lastMessage)
            } else {
                completion(Message())
            }
        } else {
            completion(Message())
        }
    }.addOnFailureListener {
        completion(Message())
    }
}

/**
 * Creates the team conversation for uid and then stores the welcome text in it, in that order so
 * the message lands under an existing conversation document. Only uid's tree is written;
 * completion runs only after both writes succeed.
 */
fun sendWelcomeMessage(uid: String, context: Context, completion: () -> Unit){
    val newMessage = Message("", getCurrentDate(), "BUDDIESTEAM", uid, null,
        context.resources.getString(R.string.welcome_msg), false)

    // The ID is generated locally before any write so the message document path is known;
    // getMessageId needs this message's senderUid and targetUid to be non-null.
    newMessage.id = getMessageId(newMessage)

    val firestore = FirebaseFirestore.getInstance()
    // set replaces the whole conversation document, so an existing team conversation gets its
    // lastMessageDate reset to now.
    val createConversationRequest = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")
        .document("BUDDIESTEAM")
        .set(mapOf("id" to "BUDDIESTEAM",
            "lastMessageDate" to getCurrentDate()))

    createConversationRequest.addOnSuccessListener {
        val addMessageRequest = firestore.collection("profiles")
            .document(uid)
            .collection("conversation")
            .document("BUDDIESTEAM")
            .collection("message")
            .document(newMessage.id!!)
            .set(newMessage.toMessageFirebase(false))

        addMessageRequest.addOnSuccessListener {
            completion()
        }
    }
}

/**
 * Makes sure the sender owns a conversation document for the target. Existence is tested by the
 * stored id field rather than the document ID, which is why the created document writes id equal
 * to its own key.
 */
private fun checkDiscussionExistSender(message: com.evvevex.buddies.models.data.Message, completion: () -> Unit){
    val firestore = FirebaseFirestore.getInstance()
    val checkDiscussionExistQuery = firestore.collection("profiles")
        .document(message.senderUid!!)
        .collection("conversation")
        .whereEqualTo("id", message.targetUid!!)
        .get()

    checkDiscussionExistQuery.addOnSuccessListener {
        if (it.isEmpty){
            val createDiscussionQuery = firestore.collection("profiles")
                .document(message.senderUid!!)
                .collection("conversation")
                .document(message.targetUid!!)
                .set(mapOf("id" to message.targetUid!!,
                    "lastMessageDate" to getCurrentDate()))

            createDiscussionQuery.addOnSuccessListener {
                completion()
            }
        } else {
            completion()
        }
    }
}

/**
 * Same check as for the sender, mirrored into the target's tree with the sender as the
 * counterpart.
 */
private fun checkDiscussionExistTarget(message: com.evvevex.buddies.models.data.Message, completion: () -> Unit){
    val firestore = FirebaseFirestore.getInstance()
    val checkDiscussionExistQuery = firestore.collection("profiles")
        .document(message.targetUid!!)
        .collection("conversation")
        .whereEqualTo("id", message.senderUid!!)
        .get()

    checkDiscussionExistQuery.addOnSuccessListener {
        if (it.isEmpty){
            val createDiscussionQuery = firestore.collection("profiles")
                .document(message.targetUid!!)
                .collection("conversation")
                .document(message.senderUid!!)
                .set(mapOf("id" to message.senderUid!!,
                    "lastMessageDate" to getCurrentDate()))

            createDiscussionQuery.addOnSuccessListener {
                completion()
            }
        } else {
            completion()
        }
    }
}

/**
 * Ensures both conversation documents exist, writes the message to the sender's copy and then the
 * target's, and finally bumps lastMessageDate on both sides. The existence checks must come first
 * because Firestore update fails on a missing document. message.id must already be set, for
 * example by getMessageId, so both copies share one document ID.
 */
fun insertMessage(message: Message, completion: () -> Unit){

    checkDiscussionExistSender(message){

        checkDiscussionExistTarget(message) {
            val firestore = FirebaseFirestore.getInstance()

            val addMessageSendRequest = firestore.collection("profiles")
                .document(message.senderUid!!)
                .collection("conversation")
                .document(message.targetUid!!)
                .collection("message")
                .document(message.id!!)
                .set(message.toMessageFirebase(true))

            addMessageSendRequest.addOnSuccessListener {
                val addMessageTargetRequest = firestore.collection("profiles")
                    .document(message.targetUid!!)
                    .collection("conversation")
                    .document(message.senderUid!!)
                    .collection("message")
                    .document(message.id!!)
                    .set(message.toMessageFirebase(false))

                addMessageTargetRequest.addOnSuccessListener {

                    updateConversationLastMessageDate(message) {
                        completion()
                    }

                }
            }
        }
    }
}

/**
 * Deletes the messages of uid's copy one by one and only then the conversation document, because
 * deleting a Firestore document does not remove its subcollections. The other user's copy is left
 * untouched.
 */
fun deleteConversation(uid: String, id: String, completion: () -> Unit){
    val firestore = FirebaseFirestore.getInstance()

    val getMessageQuery = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")
        .document(id)
        .collection("message")
        .get()

    getMessageQuery.addOnSuccessListener {messageQuery ->

        val messages = messageQuery.toMessageList()

        if (messages.isNotEmpty()){

            var index = 0

            for (message in messages){
                val deleteMessageQuery = firestore.collection("profiles")
                    .document(uid)
                    .collection("conversation")
                    .document(id)
                    .collection("message")
                    .document(message.id!!)
                    .delete()

                // Counts successful deletes; with 5 messages, the fifth success removes the
                // conversation document and then calls completion.
                deleteMessageQuery.addOnSuccessListener {
                    index += 1
                    if (index == messages.size){

                        val deleteConversation = firestore.collection("profiles")
                            .document(uid)
                            .collection("conversation")
                            .document(id)
                            .delete()

                        deleteConversation.addOnSuccessListener {
                            completion()
                        }
                    }
                }
            }
        } else {
            // With no messages, completion runs at once and the conversation document itself is
            // not deleted.
            completion()
        }
    }
}

/**
 * Stamps the current date on both users' conversation documents, sender first; both documents must
 * already exist for update to succeed.
 */
private fun updateConversationLastMessageDate(message: Message, completion: () -> Unit){
    val firestore = FirebaseFirestore.getInstance()
    val updateDateSender = firestore.collection("profiles")
        .document(message.senderUid!!)
        .collection("conversation")
        .document(message.targetUid!!)
        .update("lastMessageDate", getCurrentDate())

    updateDateSender.addOnSuccessListener {

        val updateDateTarget = firestore.collection("profiles")
            .document(message.targetUid!!)
            .collection("conversation")
            .document(message.senderUid!!)
            .update("lastMessageDate", getCurrentDate())

        updateDateTarget.addOnSuccessListener {
            completion()
        }
    }
}

/**
 * Sets the seen flag only on uid's copy of the message; the counterpart's copy is not changed and
 * the caller gets no result.
 */
fun updateMessageSeen(uid: String, conversationId: String, message: Message, seen: Boolean){
    val firestore = FirebaseFirestore.getInstance()

    val request = firestore.collection("profiles")
        .document(uid)
        .collection("conversation")
        .document(conversationId)
        .collection("message")
        .document(message.id!!)
        .update("seen", seen)

    request.addOnSuccessListener {

    }
}

fun getMessageId(message: Message): String{
    val firestore = FirebaseFirestore.getInstance()
    return firestore.collection("profiles")
        .document(message.senderUid!!)
        .collection("conversation")
        .document(message.targetUid!!)
        .collection("message")
        .document().id
}

/**
 * Maps a snapshot onto Message through Firestore's reflection mapping; toObject returns null when
 * the document does not exist.
 */
fun DocumentSnapshot.toMessage(): Message? {
    return this.toObject(Message::class.java)
}

/**
 * Maps every document in the query result, in query order, to a Message.
 */
fun QuerySnapshot.toMessageList(): MutableList<Message> {
    return this.toObjects(Message::class.java)
}

fun DocumentSnapshot.toConversation(): Conversation? {
    return this.toObject(Conversation::class.java)
}

fun QuerySnapshot.toConversationList(): MutableList<Conversation> {
    return this.toObjects(Conversation::class.java)
}
