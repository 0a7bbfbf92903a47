/*
 * Reads and writes user profiles and their subcollections in Firestore, always starting from the
 * "profiles" collection keyed by user uid. Below each profile sit the "relation", "notification",
 * "blockedUser" and "buddyRecap" subcollections, and each buddy recap holds "pictureRef"
 * documents. Writes return Firebase Tasks or call a completion lambda, and the current-user writes
 * resolve the uid from the signed-in Firebase user. Callback-style reads report a failed query as
 * null, so callers get the same value for "not found" and "error". The buddy recap loaders chain
 * calls: a start date is computed first, then a page is fetched, then a first picture is fetched
 * for each recap.
 */
package com.evvevex.buddies.models.firebase

import android.provider.ContactsContract

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.data.Notification
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureReference
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.ProfileToExport
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.UserFirebase
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.getNextBuddyRecapSunday
import com.evvevex.buddies.utils.extension.getDateId

import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Collection and subcollection names shared by every path built below; renaming one points reads
 * and writes at a different Firestore location.
 */
private const val PROFILE_COLLECTION_KEY = "profiles"
private const val RELATION_COLLECTION_KEY = "relation"
private const val NOTIFICATION_KEY = "notification"
private const val BUDDYRECAP_COLLECTION_KEY: String = "buddyRecap"
private const val BLOCKEDUSER_KEY = "blockedUser"

/**
 * Captured once when the file's static state is initialised; only getCurrentProfile reads it,
 * while the other current-user writes call authGetInstance instead.
 */
private val auth = FirebaseAuth.getInstance()

/**
 * Asks the default Firestore instance for the collection on each call, so every helper here uses
 * the default project.
 */
fun getProfilesCollection(): CollectionReference = FirebaseFirestore.getInstance().collection(PROFILE_COLLECTION_KEY)
/**
 * The JvmName is required because the property's default JVM getter would be named
 * getProfilesCollection and clash with the function above.
 */
val profilesCollection: CollectionReference
    @JvmName("profilesCollectionReference") get() = getProfilesCollection()

/**
 * set() replaces the whole document at the profile's uid, so fields absent from ProfileToExport
 * are removed; a null uid throws before any write.
 */
fun insertProfile(profileToExport: ProfileToExport) =
        getProfilesCollection().document(profileToExport.uid!!).set(profileToExport)

/**
 * toObject yields null when the snapshot has no document, so callers of toProfile must handle a
 * null Profile.
 */
fun DocumentSnapshot.toProfile() = this.toObject(Profile::class.java)
fun QuerySnapshot.toProfileList(): List<Profile> = this.toObjects(Profile::class.java)
fun QuerySnapshot.toNotificationList(): List<Notification> = this.toObjects(Notification::class.java)
fun QuerySnapshot.toBuddyRecapList(): List<BuddyRecap> = this.toObjects(BuddyRecap::class.java)
fun QuerySnapshot.toPictureReferenceList(): List<PictureReference> = this.toObjects(PictureReference::class.java)
fun QuerySnapshot.toRelationList(): List<ContactsContract.CommonDataKinds.Relation> = this.toObjects(ContactsContract.CommonDataKinds.Relation::class.java)

/**
 * Stores the blocked user under the signed-in user's own blockedUser subcollection, keyed by the
 * blocked uid, so blocking the same user twice overwrites one document; throws if nobody is signed
 * in or the user has no uid.
 */
fun insertBlockedUser(user: UserFirebase) =
    getProfilesCollection().document(authGetInstance().currentUser?.uid!!).collection(BLOCKEDUSER_KEY).document(user.uid!!).set(user)

/**
 * Counts profiles whose username equals the given value exactly; a failed query also reports 0, so
 * an error reads the same as "username unused".
 */
fun usernameCounter(username: String, completion: (Int) -> Unit) {
    getProfilesCollection()
        .whereEqualTo("username", username)
        .get()
        .addOnSuccessListener { result -> completion(result.size()) }
        .addOnFailureListener { completion(0) }
}

/**
 * Finds at most one profile by phone number and attaches a picture URL, trying the
 * "<uid>_1000x1000" storage key, then the plain uid, then leaving pictureUrl null. Once a profile
 * is found, completion gets it with whatever URL resolved, so a missing picture never hides the
 * profile.
 */
fun getPhoneNumberProfileWithPic(phoneNumber: String, completion: (Profile?) -> Unit) {
    getProfilesCollection()
        .whereEqualTo("phoneNumber", phoneNumber)
        .limit(1)
        .get()
        .addOnSuccessListener { documentSnapshot ->
            if (documentSnapshot.documents.size > 0) {
                documentSnapshot.toProfileList()[0].let { profile ->
                    //Try to get 1000x1000 resolution
                    storageGetPictureUrl(profile.uid + "_1000x1000")
                        .addOnSuccessListener { uri ->
                            profile.pictureUrl = uri
                            completion(profile)
                        }.addOnFailureListener {
                            //Try to get default resolution
                            storageGetPictureUrl(profile.uid!!)
                                .addOnSuccessListener { uri ->
                                    profile.pictureUrl = uri
                                    completion(profile)
                                }
                                .addOnFailureListener {
                                    profile.pictureUrl = null
                                    completion(profile)
                                }
                        }
                }
            } else {
                // An empty result and a failed query both report null.
                completion(null)
            }
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Returns the raw query Task; the caller decides whether an empty snapshot means the number is
 * free.
 */
fun checkProfileExist(phoneNumber: PhoneNumber) =
        getProfilesCollection().whereEqualTo("phoneNumber", phoneNumber).get()

/**
 * Callback form of the lookup by uid; completion gets null both when the document is missing
 * (toProfile yields null) and when the read fails.
 */
fun getProfile(uid: UID, completion: (Profile?) -> Unit) {
    getProfilesCollection()
        .document(uid)
        .get()
        .addOnSuccessListener { documentSnapshot ->
            completion(documentSnapshot.toProfile())
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Reads the profile, then waits for getProfilePicture before calling completion, so completion
 * fires once, after both reads.
 */
fun getProfileWithPic(uid: UID, completion: (Profile?) -> Unit) {
    getProfilesCollection()
        .document(uid)
        .get()
        .addOnSuccessListener { documentSnapshot ->
            val profile = documentSnapshot.toProfile()
            if (profile != null) {
                // A profile document without a uid field is treated as not found, because the
                // picture lookup needs the uid.
                if (profile.uid != null) {
                    getProfilePicture(profile.uid!!) { url ->
                        profile.pictureUrl = url
                        completion(profile)
                    }
                } else {
                    completion(null)
                }
            } else {
                completion(null)
            }
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Task-returning overload of getProfile for callers that chain their own listeners.
 */
fun getProfile(uid: UID) = getProfilesCollection().document(uid).get()

/**
 * Same lookup as getPhoneNumberProfileWithPic, but the picture URL comes from getProfilePicture
 * instead of the two storage keys.
 */
fun getProfileFromPhoneNumber(phoneNumber: String, completion: (Profile?) -> Unit) {
    getProfilesCollection()
        .whereEqualTo("phoneNumber", phoneNumber)
        .limit(1)
        .get()
        .addOnSuccessListener { documentSnapshot ->
            if (!documentSnapshot.isEmpty) {
                documentSnapshot.toProfileList()[0].let { profile ->
                    getProfilePicture(profile.uid!!) { url ->
                        profile.pictureUrl = url
                        completion(profile)
                    }
                }
            } else {
                completion(null)
            }
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Throws a NullPointerException when no user is signed in, as do all the other current-user
 * helpers that use !!.
 */
fun getCurrentProfile() = getProfilesCollection().document(auth.currentUser?.uid!!).get()

/**
 * Each of these single-field writes uses update(), which fails its Task when the profile document
 * does not exist yet, unlike set() in insertProfile.
 */
fun updateCountryCode(countryCode: String) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("countryCode", countryCode)

fun updateLastPublicationDate(date: Date) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("lastPublicationDate", date)

fun updateLastActiveDate(date: Date) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("lastActiveDate", date)

fun updatePublicationCounter(count: Int) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("publicationCounter", count)

/**
 * Works out the date the buddy recap page must start after. It defaults to the current date, so
 * recaps dated later are skipped in the descending query. If the newest recap's id matches
 * getDateId of the next buddy recap Sunday, its own date is used instead, so that recap is
 * excluded and the page starts with the one before it.
 */
fun getMyBuddyRecapStartAfterDate(uid: UID, completion: (Date) -> Unit) {
    var startAfterDate: Date? = getCurrentDate()
    getProfilesCollection()
        .document(uid)
        .collection(BUDDYRECAP_COLLECTION_KEY)
        .orderBy("date", Query.Direction.DESCENDING)
        .limit(1)
        .get()
        .addOnSuccessListener { querySnapshot ->
            if (!querySnapshot.documents.isEmpty()) {
                val buddyRecap = querySnapshot.toBuddyRecapList()[0]
                val nextAvailableBR = getNextBuddyRecapSunday()

                if (buddyRecap.id == getDateId(nextAvailableBR)) {
                    startAfterDate = buddyRecap.date
                }
            }
            // startAfterDate starts non-null and is only replaced by buddyRecap.date, so the !!
            // here relies on that recap having a date.
            completion(startAfterDate!!)
        }
        .addOnFailureListener {
            // On failure the current date is still passed on, so getMyBuddyRecap runs its query
            // anyway.
            completion(startAfterDate!!)
        }
}

/**
 * Loads every pictureRef of one recap; an empty subcollection is reported as null, the same as a
 * failed read.
 */
fun getMyBuddyRecapPicture(uid: UID, id: String, completion: (List<Picture>?) -> Unit) {
    getProfilesCollection()
        .document(uid)
        .collection(BUDDYRECAP_COLLECTION_KEY)
        .document(id)
        .collection("pictureRef")
        .get()
        .addOnSuccessListener { querySnapshot ->
            querySnapshot.toPictureList().let { pictureList ->
                if (!pictureList.isEmpty()) {
                    completion(pictureList)
                }
                else {
                    completion(null)
                }
            }
        }.addOnFailureListener {
            completion(null)
        }
}

/**
 * Picks the oldest pictureRef by sendDate, with no visibility or owner filter, and loads the full
 * Picture for it.
 */
fun getMyBuddyRecapFirstPic(uid: UID, id: String, completion: (Picture?) -> Unit) {
    getProfilesCollection()
        .document(uid)
        .collection(BUDDYRECAP_COLLECTION_KEY)
        .document(id)
        .collection("pictureRef")
        .orderBy("sendDate")
        .limit(1)
        .get()
        .addOnSuccessListener {
            val pictureList =
                it.toPictureReferenceList()
            if (pictureList.isNotEmpty()) {
                getPicture(pictureList[0].id!!) { picture ->
                    if (picture != null) {
                        // Copies the reference's id and sendDate and the owning uid and recap id
                        // onto the loaded Picture, so the result carries where it came from.
                        picture.id = pictureList[0].id
                        picture.sendDate = pictureList[0].sendDate
                        picture.linkToUserUid = uid
                        picture.localisationId = id
                        // The found and not-found cases both go to the lookup object built from
                        // the same arguments; only the picture passed to it differs.
                        MyBuddyRecapFirstPicLookup(uid, id, pictureList, completion)(picture)
                    } else {
                        MyBuddyRecapFirstPicLookup(uid, id, pictureList, completion)(null)
                    }
                }
            } else {
                completion(null)
            }
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Falls back in order: the oldest picture shared with visibility "buddyRecap", then the oldest
 * picture flagged myPicture. Null comes out only when both lookups give null.
 */
fun getBuddyRecapFirstPic(uid: UID, id: String, completion: (Picture?) -> Unit) {
    //Try get first picture from buddy recap
    getBuddyRecapFirstSharedPic(uid, id) {
        if(it != null) {
            completion(it)
        }
        else {
            //Otherwise try get first of my own pictures
            getBuddyRecapFirstOwnPic(uid, id) { picture ->
                completion(picture)
            }
        }
    }
}

/**
 * Filters pictureRefs on myPicture == true and orders them by sendDate; Firestore may need a
 * composite index for this equality-plus-order query.
 */
fun getBuddyRecapFirstOwnPic(uid: UID, id: String, completion: (Picture?) -> Unit) {
    getProfilesCollection()
        .document(uid)
        .collection(BUDDYRECAP_COLLECTION_KEY)
        .document(id)
        .collection("pictureRef")
        .orderBy("sendDate")
        .whereEqualTo("myPicture", true)
        .limit(1)
        .get()
        .addOnSuccessListener {
            val pictureList =
                it.toPictureReferenceList()
            if (pictureList.isNotEmpty()) {
                getPicture(pictureList[0].id!!) { picture ->
                    if (picture != null) {
                        picture.id = pictureList[0].id
                        picture.sendDate = pictureList[0].sendDate
                        picture.linkToUserUid = uid
                        picture.localisationId = id
                    }
                    // Unlike getMyBuddyRecapFirstPic, the lookup object is called with the picture
                    // whether or not getPicture found one.
                    BuddyRecapFirstOwnPicLookup(uid, id, pictureList, completion)(picture)
                }
            } else {
                completion(null)
            }
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Same steps as getBuddyRecapFirstOwnPic, but it selects references whose visibility is
 * "buddyRecap".
 */
fun getBuddyRecapFirstSharedPic(uid: UID, id: String, completion: (Picture?) -> Unit) {
    getProfilesCollection()
        .document(uid)
        .collection(BUDDYRECAP_COLLECTION_KEY)
        .document(id)
        .collection("pictureRef")
        .orderBy("sendDate")
        .whereEqualTo("visibility", "buddyRecap")
        .limit(1)
        .get()
        .addOnSuccessListener {
            val pictureList =
                it.toPictureReferenceList()
            if (pictureList.isNotEmpty()) {
                getPicture(pictureList[0].id!!) { picture ->
                    if (picture != null) {
                        picture.id = pictureList[0].id
                        picture.sendDate = pictureList[0].sendDate
                        picture.linkToUserUid = uid
                        picture.localisationId = id
                    }
                    BuddyRecapFirstSharedPicLookup(uid, id, pictureList, completion)(picture)
                }
            } else {
                completion(null)
            }
        }
        .addOnFailureListener {
            completion(null)
        }
}

/**
 * Fetches up to 20 recaps, newest first, starting after the date from
 * getMyBuddyRecapStartAfterDate. The counter and list are created once per call and handed to
 * MyBuddyRecapSnapshotCallback, so each call starts with an empty list and a zero count.
 */
fun getMyBuddyRecap(uid: UID, completion: (List<BuddyRecap>?) -> Unit) {
    val counter = Ref.IntRef()
    val listToReturn: MutableList<BuddyRecap> = ArrayList()

    getMyBuddyRecapStartAfterDate(uid) { startAfterDate ->
        getProfilesCollection()
            .document(uid)
            .collection(BUDDYRECAP_COLLECTION_KEY)
            .orderBy("date", Query.Direction.DESCENDING)
            .startAfter(startAfterDate)
            .limit(20)
            .get()
            .addOnSuccessListener(MyBuddyRecapSnapshotCallback(uid, completion, listToReturn, counter))
            .addOnFailureListener {
                completion(null)
            }
    }
}

/**
 * Next page of 20 recaps after the date of lastBuddyRecap, which must be the last item of the
 * previous page or recaps are skipped or repeated. Recaps with the same date as lastBuddyRecap are
 * also skipped, because startAfter compares only the date.
 */
fun getMoreMyBuddyRecap(uid: UID, lastBuddyRecap: BuddyRecap, completion: (List<BuddyRecap>?) -> Unit) {
    val counter = Ref.IntRef()
    val listToReturn: MutableList<BuddyRecap> = ArrayList()

    getProfilesCollection()
            .document(uid)
            .collection(BUDDYRECAP_COLLECTION_KEY)
            .orderBy("date", Query.Direction.DESCENDING)
            .startAfter(lastBuddyRecap.date)
            .limit(20)
            .get()
            .addOnSuccessListener { querySnapshot ->
                val brList = querySnapshot.toBuddyRecapList()
                if (brList.isNotEmpty()){
                    // Starts one first-picture lookup per recap at the same time. Every callback
                    // shares listToReturn and counter and gets brList, so results can come back in
                    // any order.
                    brList.forEach { buddyRecap ->
                        //Get first pic of buddy recape
                        getBuddyRecapFirstPic(uid, buddyRecap.id!!,
                            MoreMyBuddyRecapFirstPicCallback(buddyRecap, listToReturn, counter, brList, completion))
                }
            } else {
                    // An empty page reports null rather than an empty list, so null also marks the
                    // end of the pages.
                    completion(null)
                }
            }.addOnFailureListener {
                completion(null)
            }
    }

/**
 * Task form of the relation query; Firestore's orderBy drops relation documents that lack a
 * firstname field.
 */
fun getRelation(uid: UID) = getProfilesCollection().document(uid).collection(RELATION_COLLECTION_KEY).orderBy("firstname").get()

/**
 * Callback form of getRelation; an empty relation list and a failed read both report null.
 */
fun getRelation(uid: UID, completion: (List<User>?) -> Unit) {
    getProfilesCollection()
            .document(uid)
            .collection(RELATION_COLLECTION_KEY)
            .orderBy("firstname")
            .get()
            .addOnSuccessListener { querySnapshot ->
                querySnapshot.toUserList().let { userList ->
                    if (userList.isNotEmpty()) {
                        completion(userList)
                    }
                    else {
                        completion(null)
                    }
                }
            }.addOnFailureListener {
                completion(null)
            }
}

/**
 * Pending friend requests are notifications with code 1 whose done field equals null; requests
 * that were answered have done set and are excluded.
 */
fun getFriendRequest(currentUid: UID, completion: (List<Notification>?) -> Unit) {
    getProfilesCollection().document(currentUid).collection(NOTIFICATION_KEY)
            .whereEqualTo("code", 1)
            .whereEqualTo("done", null)
            .get()
            .addOnSuccessListener { querySnapshot ->
                if (!querySnapshot.isEmpty ) {
                    completion(querySnapshot.toNotificationList())
                }
                else {
                    completion(null)
                }
            }.addOnFailureListener {
                completion(null)
            }
}

/**
 * Reads only the newest code-1 notification from this sender. If that one is already answered,
 * null is returned even when an older request is still unanswered.
 */
fun getFriendRequest(targetUid: UID, userSenderId: UID, completion: (Notification?) -> Unit) {
    getProfilesCollection().document(targetUid).collection(NOTIFICATION_KEY).whereEqualTo("userSenderId", userSenderId)
            .whereEqualTo("code", 1)
            .orderBy("sendDate", Query.Direction.DESCENDING)
            .limit(1)
            .get()
            .addOnSuccessListener { querySnapshot ->
                if (querySnapshot.documents.count() > 0 ) {
                    val notification = querySnapshot.toNotificationList()[0]
                    if (notification.done == null) {
                        completion(notification)
                    }
                    else {
                        completion(null)
                    }
                }
                else {
                    completion(null)
                }
            }.addOnFailureListener {
                completion(null)
            }
}

/**
 * Returns every code-1 notification the current user has sent to the target, answered or not;
 * callers must check done themselves.
 */
fun checkFriendsRequestAlreadySend(currentUid: UID, targetUid: UID, completion: (List<Notification>?) -> Unit) {
    getProfilesCollection().document(targetUid).collection(NOTIFICATION_KEY).whereEqualTo("userSenderId", currentUid).whereEqualTo("code", 1)
            .get()
            .addOnSuccessListener { querySnapshot ->
                querySnapshot.toNotificationList().let { notificationList ->
                    if (notificationList.isNotEmpty()) {
                        completion(notificationList)
                    }
                    else {
                        completion(null)
                    }
                }
            }.addOnFailureListener {
                completion(null)
            }
}

fun updateProfileLanguage(language: String) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("language", language)

fun updateDaySinceCreation(day: Int) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("daySinceCreation", day)

fun updateFriendsCounter(count: Int) =
        getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("friendsCounter", count)

/**
 * push().key makes a Realtime Database key on the client without writing anything, and the key is
 * used only as a Firestore document id.
 */
fun getUniqueNotificationId(): String? = FirebaseDatabase.getInstance().getReference("notification").push().key

/**
 * Returns an unexecuted query for the ten newest notifications; the caller attaches the listener
 * and must remove it.
 */
fun listenNotification(uid: UID): Query {
    return getProfilesCollection()
            .document(uid)
            .collection(NOTIFICATION_KEY)
            .orderBy("sendDate", Query.Direction.DESCENDING)
            .limit(10)
}

/**
 * Replaces any id already on the notification and mutates the passed object, so the caller can
 * read the new id after this returns. Throws if targetId is null.
 */
fun addNotification(notification: Notification): Task<Void> {
    notification.id = getUniqueNotificationId()
    return getProfilesCollection()
            .document(notification.targetId!!)
            .collection(NOTIFICATION_KEY)
            .document(notification.id!!)
            .set(notification)
}

/**
 * Unlike addNotification, this keeps the notification's existing id, which must be set beforehand.
 * completion runs only on success; nothing is signalled on failure.
 */
fun insertNotification(notification: Notification, completion: () -> Unit) {
    getProfilesCollection()
            .document(notification.targetId!!)
            .collection(NOTIFICATION_KEY)
            .document(notification.id!!)
            .set(notification)
            .addOnSuccessListener {
                completion()
            }
}

/**
 * Overwrites the token field of any profile by uid, not only the signed-in user's.
 */
fun updateToken(profileUid: String, token: Token) =
        getProfilesCollection().document(profileUid).update("token", token)

fun updateFirstname(uid: String, firstname: String) =
    getProfilesCollection().document(uid).update("firstname", firstname)

fun updateLastname(uid: String, lastname: String) =
    getProfilesCollection().document(uid).update("lastname", lastname)

/**
 * The callback is inverted from what its type suggests: null means the update succeeded, true
 * means it failed.
 */
fun updateUsername(uid: String, username: String, completion: (Boolean?) -> Unit) {
    getProfilesCollection().document(uid).update("username", username)
        .addOnSuccessListener {
            completion(null)
        }
        .addOnFailureListener {
            completion(true)
        }
}

/**
 * Marking done removes the notification from the pending-request queries, which match done ==
 * null. A null uid throws.
 */
fun notificationDone(uid: String?, notificationId: String, done: Boolean?) =
        getProfilesCollection().document(uid!!).collection(NOTIFICATION_KEY).document(notificationId).update("done", done)

fun updatePhoneNumber(uid: String, phoneNumber: String) =
        getProfilesCollection().document(uid).update("phoneNumber", phoneNumber)

/**
 * Only ever sets the flag to true; nothing here resets it.
 */
fun updateNotifyMyArrival() = getProfilesCollection().document(authGetInstance().currentUser?.uid!!).update("notifyMyArrival", true)

/**
 * Reports the stored notifyMyArrival value, false when the profile is missing or the field is
 * unset, and null only when the read fails.
 */
fun profileNotifyArrivalDone(uid: String, completion: (Boolean?) -> Unit) {
    getProfilesCollection().document(uid).get()
            .addOnSuccessListener { documentSnapshot ->
                if (documentSnapshot != null) {
                    documentSnapshot.toProfile().let {
                        if (it?.notifyMyArrival != null) {
                            completion(it.notifyMyArrival)
                        }
                        else {
                            completion(false)
                        }
                    }
                }
                else {
                    completion(null)
                }
            }.addOnFailureListener{
                completion(null)
            }
}

fun deleteBuddyRecap(uid: UID, brId: String, completion: () -> Unit) {
    completion()
}

/**
 * Deletes one picture reference from a recap.
 */
fun deletePictureRefOfBr(uid: UID, brId: String, pictureId: String, completion: () -> Unit) {
    getProfilesCollection()
        .document(uid)
        .collection(BUDDYRECAP_COLLECTION_KEY)
        .document(brId)
        .collection("pictureRef")
        .document(pictureId).delete()
        .addOnSuccessListener {
            completion()
        }
    completion()
}

/**
 * No listener is attached, so the caller cannot tell whether the deletion succeeded.
 */
fun deleteNotification(uid: UID, notificationId: String) {
    getProfilesCollection()
            .document(uid)
            .collection(NOTIFICATION_KEY)
            .document(notificationId)
            .delete()
}
