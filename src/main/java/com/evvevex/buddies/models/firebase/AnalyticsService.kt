/*
 * Sends named events to Firebase Analytics. Every helper here calls sendAnalytics on the shared
 * top-level firebaseAnalytics instance, and sendAnalytics just calls logEvent. sendTag sends a
 * bare event name with no parameters, while the analyticsSend helpers first build a Bundle of
 * string parameters. The constants hold event names, and two of them are used by the session-start
 * and sharing-page helpers below.
 */
package com.evvevex.buddies.models.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.evvevex.buddies.models.data.Profile

/**
 * The string value, not the constant's name, is what gets logged. Renaming a constant leaves the
 * event unchanged, but changing its value changes the logged event name.
 */
const val Reveal_Use = "Reveal_Use"
const val Reveal_Give = "Reveal_Give"
const val Content_DeletedContent = "Content_DeletedContent"
const val Content_Reported = "Content_Reported"
const val Profile_DeletedAccount = "Profile_DeletedAccount"
const val Content_SaveContent = "Content_SaveContent"
const val Message_Sent = "Message_Sent"
const val Chat_NewConversation = "Chat_NewConversation"
const val Content_AddLike = "Content_AddLike"
const val Content_EmojiSent = "Content_EmojiSent"
const val Friend_FriendshipDeleted = "Friend_FriendshipDeleted"
const val FriendShip_Request_From_Link = "FriendShip_Request_From_Link"
const val PC_FromLink_FriendShip_RequestSent = "PC_FromLink_FriendShip_RequestSent"
const val Login_Profile = "Login_Profile"
const val Change_name = "Change_name"
const val Change_username = "Change_username"
const val BuddyRecap_DisplayIndividual = "BuddyRecap_DisplayIndividual"
const val BuddyRecap_DisplayGlobal = "BuddyRecap_DisplayGlobal"
const val BuddyRecap_ShareButton = "BuddyRecap_ShareButton"
const val PC_ProfileCreated = "PC_ProfileCreated"
const val PC_Code_Help = "PC_Code_Help"
const val PC_Name_ButtonNext = "PC_Name_ButtonNext"
const val OB_AddProfilePicture = "OB_AddProfilePicture"
const val OB_SkipProfilePicture = "OB_SkipProfilePicture"
const val OB_Referral = "OB_Referral"
const val PC_Referral_From_Link = "PC_Referral_From_Link"
const val PC_allow_contact = "PC_allow_contact"
const val PC_deny_contact = "PC_deny_contact"
const val PC_allow_notification = "PC_allow_notification"
const val PC_deny_notification = "PC_deny_notification"
const val OB_Contact_Allowed = "OB_Contact_Allowed"
const val ID_ANALYTICS_PASS_SHARING_PAGE = "PASS_SHARING_PAGE"
const val ID_ANALYTICS_SESSION_START = "SESSION_START"
const val Picture_Posted = "Picture_Posted"
const val OB_Picture_Posted = "OB_Picture_Posted"
const val Content_with_description = "Content_with_description"
const val Content_without_description = "Content_without_description"
const val Content_ViewPage = "Content_ViewPage"
const val Profile_ShareButton = "Profile_ShareButton"
const val ProfileDisplay_From_Link = "ProfileDisplay_From_Link"
const val FindFriend_ShareButton = "FindFriend_ShareButton"

/**
 * A top-level var read at each call, so assigning a new instance redirects every helper below.
 */
var firebaseAnalytics = Firebase.analytics

/**
 * JvmName gives this getter its own JVM name. The var's generated getter is already
 * getFirebaseAnalytics, and the two would otherwise clash.
 */
@JvmName("currentFirebaseAnalytics")
fun getFirebaseAnalytics() = firebaseAnalytics

/**
 * Logs the event with null params, so only the name is sent.
 */
fun sendTag(event: String) {
    firebaseAnalytics.sendAnalytics(event = event, params = null)
}

/**
 * The single point where events reach logEvent. params may be null when an event carries no data.
 */
fun FirebaseAnalytics.sendAnalytics(event: String, params: Bundle?) {
    this.logEvent(event, params)
}

fun analyticsSendSessionStart() {
    val bundle = Bundle()
    // currentUser is null before sign-in, so UID is then put as null and the event is still sent.
    bundle.putString("UID", authGetInstance().currentUser?.uid)
    firebaseAnalytics.sendAnalytics(
        event = ID_ANALYTICS_SESSION_START,
        params = bundle
    )
}

fun analyticsSendPassSharingPage() {
    firebaseAnalytics.sendAnalytics(
        event = ID_ANALYTICS_PASS_SHARING_PAGE,
        params = null
    )
}

fun analyticsSendProfileCreated(profile: Profile, profileOrigin: String) {
    val bundle = Bundle()
    // age and dateOfCreation are nullable, and Kotlin's toString on null gives the text "null". A
    // profile missing them logs that string instead of dropping the param, and the date uses
    // Date.toString's default format.
    bundle.putString("Profile_age",profile.age.toString())
    bundle.putString("Profile_origin",profileOrigin)
    bundle.putString("Profile_creation_date",profile.dateOfCreation.toString())
    bundle.putString("Profile_UID",profile.uid)
    firebaseAnalytics.sendAnalytics("Profile_created", bundle)
}

/**
 * The two referral helpers differ only in event name, Referal here and Referral_dynamic_link
 * below. Each sends Profile_origin as its only param.
 */
fun analyticsSendReferal(profileOrigin: String) {
    val bundle = Bundle()
    bundle.putString("Profile_origin",profileOrigin)
    firebaseAnalytics.sendAnalytics("Referal", bundle)
}

fun analyticsSendReferalDynamicLink(profileOrigin: String) {
    val bundle = Bundle()
    bundle.putString("Profile_origin",profileOrigin)
    firebaseAnalytics.sendAnalytics("Referral_dynamic_link", bundle)
}
