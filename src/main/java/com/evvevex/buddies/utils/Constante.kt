/*
 * Shared string keys for Bundle and Intent extras, fragment tags, viewer roles and launch modes,
 * so the code that sends a value and the code that reads it use the same name.
 */
package com.evvevex.buddies.utils

const val ID_BUNDLE_EID = "EID"
const val ID_BUNDLE_TARGET_ID = "TARGET_ID"
const val ID_BUNDLE_UID = "UID"
/**
 * Viewer roles a screen can be shown in.
 */
const val ID_VIEWER_STATE_ORGANIZER = "ORGANIZER"
const val ID_VIEWER_STATE_PARTICIPANT = "PARTICIPANT"
const val ID_VIEWER_STATE_VISITOR = "VISITOR"
const val ID_PARTICIPATE_DISPLAY_FRAG = "PARTICIPATE_DISPLAY_FRAG"
const val ID_LIKE_EVEND = "LIKE_EVEND_DISPLAY_FRAG"
const val ID_BUNDLE_POSITION = "POSITION"
const val ID_BUNDLE_REGISTER = "REGISTER"
const val ID_BUNDLE_URL = "URL"
const val ID_BUNDLE_LAUNCH_MODE = "LAUNCH_MODE"

/**
 * Launch modes for the main activity, told apart only by their string values.
 */
const val ID_MAIN_ACTIVITY_LAUNCH_MODE_FEED ="MAIN_ACTIVITY_LAUNCH_MODE_FEED"
const val ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN ="MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN"
const val ID_MAIN_ACTIVITY_LAUNCH_ACCOUNT_CREATION ="MAIN_ACTIVITY_LAUNCH_ACCOUNT_CREATION"
const val ID_MAIN_ACTIVITY_LAUNCH_EVEND ="MAIN_ACTIVITY_LAUNCH_EVEND"


/**
 * Intent extra name in the Firebase dynamic links namespace.
 */
const val ID_INTENT_DYNAMICS_LINK = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA"

const val ID_USER_ADD_FRIENDS_NONE = "USER_ADD_FRIENDS_NONE"
const val ID_USER_ADD_FRIENDS_PARTICIPANT = "USER_ADD_FRIENDS_PARTICIPANT"



/**
 * Tags for finding fragments again through a fragment manager, so each tag must stay unique.
 */
const val ID_FRAGMENT_TAG_CAMERA="CAMERA"
const val ID_FRAGMENT_TAGE_DISPLAY_COMMENT="DISPLAY_COMMENT"
const val ID_FRAGMENT_TAG_DISPLAY_EVEND="DISPLAY_EVEND"
const val ID_FRAGMENT_TAG_EVEND_IN_COMMON="EVEND_IN_COMMON"
const val ID_FRAGMENT_TAG_FEED="FEED"
const val ID_FRAGMENT_TAG_PROFILE="PROFILE"

/**
 * Unlike the upper-case keys above, these two are lower-case, and lookups must match that case
 * exactly.
 */
const val ID_INTENT_CODE = "code"
const val ID_INTENT_LAUNCH_MODE = "launchMode"
const val ID_BUNDLE_USER_FIRSTNAME = "USER_FIRSTNAME"
const val ID_BUNDLE_USER_OWNER_UID = "USER_OWNER_UID"
