/*
 * Wraps Firebase callable Cloud Functions deployed in the europe-west3 region. Each top-level
 * function builds a map from string keys to its arguments, looks up a callable by name on one
 * shared FirebaseFunctions instance, and returns the Task from call() without waiting for it or
 * reading its result. Callers attach their own listeners and read HttpsCallableResult.data. Some
 * requests add values the caller does not pass in: the signed-in user's uid, or dates turned into
 * epoch milliseconds with Date.time. Key spellings differ between calls ("UID", "currentUid",
 * "EID", "ID"), so each map has to match its own callable's fields.
 */
package com.evvevex.buddies.models.firebase

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.getNextBuddyRecapSunday
import java.util.Date

/**
 * Created once, when the file is first used, and shared by every wrapper below; a callable name
 * resolves only within this region.
 */
private val functions = FirebaseFunctions.getInstance("europe-west3")


/**
 * The seven deleteUserData* wrappers differ only in the callable name and each sends just "UID";
 * nothing here orders or chains them, so any sequencing is up to the caller.
 */
fun deleteUserDataRelation(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataRelation").call(delete)
}

fun deleteUserDataBuddyRecap(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataBuddyRecap").call(delete)
}

fun deleteUserDataMyContent(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataMyContent").call(delete)
}

fun deleteUserDataProfileConversation(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataProfileConversation").call(delete)
}

fun deleteUserDataProfileNotification(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataProfileNotification").call(delete)
}

fun deleteUserDataProfileWarning(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataProfileWarning").call(delete)
}

fun deleteUserDataProfile(uid: String) : Task<HttpsCallableResult> {
    val delete = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("deleteUserDataProfile").call(delete)
}

fun updateProfileOnAlgolia(uid: String) : Task<HttpsCallableResult> {
    val request = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("updateProfileOnAlgolia").call(request)
}

fun alwaysBan(uid: String) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("alwaysBan").call(hashMap)
}

/**
 * The key here is "ID", not "UID", because the target is a picture rather than a user.
 */
fun deletePicture(pictureId: String) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "ID" to pictureId
    )

    return functions.getHttpsCallable("deletePicture").call(hashMap)
}

fun sendRevealNotification(targetId: String): Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
        "targetId" to targetId
    )
    return functions.getHttpsCallable("sendRevealNotification").call(hashMap)
}

/**
 * All four values go through unchanged; the message text is neither trimmed nor length-checked on
 * the client.
 */
fun sendMessageNotification(
    targetId: String,
    senderUid: String,
    senderName: String,
    message: String
): Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
        "targetId" to targetId,
        "senderUid" to senderUid,
        "senderName" to senderName,
        "message" to message
    )
    return functions.getHttpsCallable("sendMessageNotification").call(hashMap)
}

fun useReveals(uid: String) : Task<HttpsCallableResult> {

    val request = hashMapOf(
            "UID" to uid
    )

    return functions.getHttpsCallable("useReveals").call(request)

}

/**
 * "sundayDate" is the recap Sunday from getNextBuddyRecapSunday() as epoch milliseconds, and the
 * ignoreList list is sent as an array.
 */
fun getContentToReveal2(uid: String, ignoreList: List<String>): Task<HttpsCallableResult> {
    val getUsers = hashMapOf(
            "UID" to uid,
            "sundayDate" to getNextBuddyRecapSunday().time,
            "ignoreList" to ignoreList
    )

    return functions.getHttpsCallable("getContentToReveal2").call(getUsers)
}

/**
 * getCurrentDate() is evaluated separately for "date" and "appDate", so the two values come from
 * two reads rather than one shared value.
 */
fun getWeekPublicationContent2(uid: String): Task<HttpsCallableResult> {
    val getUsers = hashMapOf(
            "UID" to uid,
            "date" to getCurrentDate().time,
            "appDate" to getCurrentDate().time
    )

    return functions.getHttpsCallable("getWeekPublicationContent2").call(getUsers)
}

/**
 * Here the caller supplies the recap date, while getWeekPublication computes the next recap Sunday
 * itself; "appDate" is still the current date in milliseconds.
 */
fun getUserBuddyRecap(currentUser: User, date: Date): Task<HttpsCallableResult> {
    val getUsers = hashMapOf(
            "UID" to currentUser.uid,
            "firstname" to currentUser.firstname,
            "sundayDate" to date.time,
            "appDate" to getCurrentDate().time
    )

    return functions.getHttpsCallable("getUserBuddyRecap").call(getUsers)
}

fun getNewReveals(currentUserUid: String): Task<HttpsCallableResult> {
    val getUsers = hashMapOf(
            "UID" to currentUserUid
    )

    return functions.getHttpsCallable("getNewReveals").call(getUsers)
}

fun notifyPublicationToFriend(currentUserUid: String): Task<HttpsCallableResult> {
    val getUsers = hashMapOf(
            "UID" to currentUserUid
    )

    return functions.getHttpsCallable("notifyPublicationToFriend").call(getUsers)
}

/**
 * This Kotlin function calls the callable named getWeekPublication3, so a search for the Kotlin
 * name will not find the backend function.
 */
fun getWeekPublication(currentUser: User): Task<HttpsCallableResult> {
    val getUsers = hashMapOf(
            "UID" to currentUser.uid,
            "firstname" to currentUser.firstname,
            "sundayDate" to getNextBuddyRecapSunday().time
    )

    return functions.getHttpsCallable("getWeekPublication3").call(getUsers)
}

fun acceptFriendRequest(currentUid: String, targetUid: String): Task<HttpsCallableResult> {
    val request = hashMapOf(
            "currentUid" to currentUid,
            "targetUid" to targetUid
    )

    return functions.getHttpsCallable("acceptFriendRequest").call(request)
}

fun sendFriendRequest(senderUid: String, targetUid: String): Task<HttpsCallableResult> {
    val request = hashMapOf(
            "senderUid" to senderUid,
            "targetUid" to targetUid
    )

    return functions.getHttpsCallable("sendFriendRequest").call(request)
}

/**
 * The sender id is read from authGetInstance().uid when the call is made, not passed in, and the
 * Int code is forwarded unchanged.
 */
fun notifyAllParticipants(eid: String, code: Int): Task<HttpsCallableResult> {
    val request = hashMapOf(
            "evendId" to eid,
            "userSenderId" to authGetInstance().uid,
            "code" to code
    )

    return functions.getHttpsCallable("notifyAllParticipants").call(request)
}

/**
 * postEvend is sent as a boolean flag next to the id list, to the callable addEvendParticipant.
 */
fun addParticipant(eid: String, uidList: List<String>, postEvend: Boolean): Task<HttpsCallableResult> {
    val request = hashMapOf(
        "EID" to eid,
        "UIDList" to uidList,
        "postEvend" to postEvend
    )

    return functions.getHttpsCallable("addEvendParticipant").call(request)
}

fun joinEvendWithInvitation(eid: String, uid: String): Task<HttpsCallableResult> {
    val request = hashMapOf(
            "EID" to eid,
            "UID" to uid
    )

    return functions.getHttpsCallable("joinEvendWithInvitation").call(request)
}

/**
 * Both removeParticipant overloads call removeEvendParticipant; this one sends a single "UID", and
 * the overload below sends "UIDList". Kotlin picks the overload from the type of the second
 * argument.
 */
fun removeParticipant(eid: String, uid: String): Task<HttpsCallableResult> {
    val request = hashMapOf(
            "EID" to eid,
            "UID" to uid
    )

    return functions.getHttpsCallable("removeEvendParticipant").call(request)
}

fun removeParticipant(eid: String, uidList: List<String>): Task<HttpsCallableResult> {
    val request = hashMapOf(
            "EID" to eid,
            "UIDList" to uidList
    )

    return functions.getHttpsCallable("removeEvendParticipant").call(request)
}

/**
 * The safe call puts null under "UID" when currentUser is null, and the request still goes out to
 * getFlashInProgress.
 */
fun getFeedEvend(lastEvendEid: String?) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "UID" to authGetInstance().currentUser?.uid
    )

    return functions.getHttpsCallable("getFlashInProgress").call(hashMap)
}

/**
 * "lastEvend" can be null and is placed in the map as it is.
 */
fun getAllFeedEvend(lastEvendEid: String?) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "UID" to authGetInstance().currentUser?.uid,
            "lastEvend" to lastEvendEid
    )

    return functions.getHttpsCallable("getAllFeedEvend").call(hashMap)
}

/**
 * Both user ids are required, and only the lastEvend cursor can be null.
 */
fun getEvendInCommon(uid1: String, uid2: String, lastEvendEid: String?) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "UID1" to uid1,
            "UID2" to uid2,
            "lastEvend" to lastEvendEid
    )

    return functions.getHttpsCallable("getEvendInCommon").call(hashMap)
}

/**
 * All three values can be null: currentUID when no user is signed in, and the two ids whenever the
 * caller passes null.
 */
fun getSuggestion(targetUid: String?, lastUserUID: String?) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "currentUID" to authGetInstance().currentUser?.uid,
            "targetUID" to targetUid,
            "lastUserUID" to lastUserUID
    )

    return functions.getHttpsCallable("getSuggestion").call(hashMap)
}

fun deleteEvend(eid: String): Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "EID" to eid
    )

    return functions.getHttpsCallable("deleteEvend").call(hashMap)
}

fun leaveEvend(eid: String, uid: String) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "EID" to eid,
            "UID" to uid
    )

    return functions.getHttpsCallable("leaveEvend").call(hashMap)
}

fun publishEvend(eid: String) : Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "EID" to eid
    )

    return functions.getHttpsCallable("publishEvend").call(hashMap)
}

/**
 * The phone number is sent exactly as given, with no formatting or normalisation on the client.
 */
fun profileAlreadyExist(phoneNumber: String): Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
            "phoneNumber" to phoneNumber
    )

    return functions.getHttpsCallable("profileAlreadyExist").call(hashMap)
}

/**
 * sendTag is called before the request is built or sent, so it runs whether or not the removal
 * later succeeds.
 */
fun removeFriend(targetUid: String): Task<HttpsCallableResult> {
    sendTag("Friend_FriendshipDeleted")
    val hashMap = hashMapOf(
            "currentUid" to authGetInstance().currentUser?.uid,
            "targetUid" to targetUid
    )

    return functions.getHttpsCallable("removeFriend").call(hashMap)
}

/**
 * The phone list and the names go to the callable named "sendSms" without any checks on the
 * client.
 */
fun callableFunctionSendSms(phoneNumberList: List<String>, senderName: String, evendName: String): Task<HttpsCallableResult> {
    val hashMap = hashMapOf(
        "phoneNumberList" to phoneNumberList,
        "senderName" to senderName,
        "evendName" to evendName
    )

    return functions.getHttpsCallable("sendSms").call(hashMap)
}
