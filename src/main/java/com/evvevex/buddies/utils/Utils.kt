/*
 * Shared helpers whose only state is SharedPref, the saved profile picture file, a background
 * executor and a print counter. Phone numbers are normalised to E.164 through the phone library,
 * both for input and for contact import, which keeps one entry per number. The share link and the
 * current user are rebuilt from SharedPref and Firebase auth, and blocking writes to Firestore
 * before calling back. manageGetData and getData page through the profiles collection by creation
 * date, 500 documents per query, each page's last document seeding the next query.
 */
package com.evvevex.buddies.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.CountDownTimer
import android.os.Environment
import android.provider.ContactsContract
import android.telephony.TelephonyManager

import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.removeFriend
import com.evvevex.buddies.models.firebase.toProfileList
import com.evvevex.buddies.utils.support.SharedPref

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date

/**
 * region is the default for numbers written without an international prefix; a number starting
 * with + keeps its own country code whatever region says.
 */
fun getE164PhoneNumber(number: String, region: String): String? {
    val phoneUtil : PhoneNumberUtil = PhoneNumberUtil.getInstance()
    try {
        val phone: Phonenumber.PhoneNumber = phoneUtil.parse(number, region)
        // Both unparsable and parsable-but-invalid numbers give null, so callers only see null or
        // an E.164 string such as "+33612345678".
        return if (phoneUtil.isValidNumber(phone)) {
            phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164)
        } else null
    } catch (ignored: NumberParseException) {
    }
    return null
}

/**
 * The region codes the phone library knows, each with the name, flag and calling code the prefix
 * picker shows.
 */
val countryCodeList: List<String>
    get() = PhoneNumberUtil.getInstance().supportedRegions.sorted()

/**
 * An empty language with this region gives a Locale whose displayCountry is the country's name in
 * the device's default language.
 */
fun countryName(countryCode: String): String = java.util.Locale("", countryCode).displayCountry

/**
 * Each letter maps into the Unicode regional indicator block that starts at U+1F1E6 for A; 'F' -
 * 'A' = 5 gives U+1F1EB, and a pair of these, as for "FR", is drawn as a flag. Expects letters A
 * to Z.
 */
fun countryFlag(countryCode: String): String =
    countryCode.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")

/**
 * Digits only, e.g. "33" for "FR"; the library returns 0 for a region it does not know, so that
 * case yields "0".
 */
fun countryPhonePrefix(countryCode: String): String =
    PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode).toString()

/**
 * One worker thread, so no two jobs run at once; a job that throws ends its worker, and the
 * executor starts a new one for the next job.
 */
private val backgroundExecutor = java.util.concurrent.Executors.newSingleThreadExecutor()

/**
 * Runs the Room work off the main thread, one job after another.
 */
fun subscribeOnBackground(function: () -> Unit) {
    backgroundExecutor.execute { function() }
}

/**
 * Masks only the local part and keeps the domain. With 8 or more characters the first and last
 * three stay, e.g. "abcdefghij" becomes "abc****hij" (10 - 6 = 4 stars); with 3 to 7 only the
 * first two stay, e.g. "abcde" becomes "ab***". One or two characters, or no single "@", come back
 * unchanged.
 */
fun maskEmailAddress(email: String): String {
    var newEmail = email
    val emailArray = newEmail.split("@")
    if (emailArray.count() == 2) {
        val localPart = emailArray.first()
        val domain = emailArray.last()
        var n = localPart.length
        // Apple relay addresses are replaced entirely rather than masked.
        if(domain == "privaterelay.appleid.com") { return "private" }
        if(n >= 8) {
            val startString = localPart.substring(0, 3)
            val endString = localPart.substring(n - 3)
            n -= 6
            newEmail = startString + "*".repeat(Math.max(0, n)) + endString + "@" + domain
        } else if(n > 2) {
            val startString = localPart.substring(0, 2)
            n -= 2
            newEmail = startString + "*".repeat(Math.max(0, n)) + "@" + domain
        }
    }
    return newEmail
}

fun shareProfileLink(context: Context) {
    getProfileLink(context) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, it)
        }
        context.startActivity(Intent.createChooser(sendIntent, context.resources.getString(R.string.share_with)))
    }
}

/**
 * Needs a signed-in user, since the link carries the current uid. If building the short link
 * fails, no listener runs, so completion is never called and nothing is cached; the next call
 * tries again.
 */
fun getProfileLink(context: Context, completion: (String) -> Unit) {
    SharedPref.init(context)
    // The short link is built once and cached; later calls reuse it without a network request.
    if(SharedPref.read(SharedPref.SHARE_PROFILE_LINK, null) == null) {
        Firebase.dynamicLinks.shortLinkAsync {
            link = Uri.parse("https://app.example?code=2&value=${currentUser(context).uid!!}")
            domainUriPrefix = "https://share.example"
            androidParameters("com.evvevex.buddies") { }
            iosParameters("com.example.app") { appStoreId = "APP_STORE_ID" }
            socialMetaTagParameters {
                title = context.resources.getString(R.string.share_link_title)
                description =  context.resources.getString(R.string.share_link_desc)
                imageUrl = Uri.parse(context.resources.getString(R.string.share_link_imageUrl))
            }
        }.addOnSuccessListener { (shortLink, flowChartLink) ->
            SharedPref.write(SharedPref.SHARE_PROFILE_LINK, shortLink.toString())
            completion(shortLink.toString())
        }
    } else {
        completion(SharedPref.read(SharedPref.SHARE_PROFILE_LINK, null)!!)
    }
}

/**
 * Builds a new User on each call, with empty strings for names never saved; only the uid comes
 * from Firebase auth, so it is null when nobody is signed in and callers using uid!! throw.
 */
fun currentUser(context: Context): User {
    SharedPref.init(context)
    val currentUser = User(SharedPref.read(SharedPref.firstname, ""),
        SharedPref.read(SharedPref.lastname, ""),authGetInstance().currentUser?.uid)
    currentUser.username = SharedPref.read(SharedPref.username, "")
    // "FR" is used when no country code has been saved.
    currentUser.countryCode = SharedPref.read(SharedPref.countryCode, "FR")
    return currentUser
}

/**
 * simCountryIso is the lowercase ISO code of the SIM's country, or an empty string when it is not
 * available.
 */
fun getDeviceRegion(context: Context): String {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return telephonyManager.simCountryIso
}

fun blockUser(currentUser: User, userToBlock: User, completion: () -> Unit) {
    // completion runs only if both the block record write and the friend removal succeed; a failed
    // removal leaves the block in place with no callback.
    FirebaseFirestore.getInstance().collection("profiles")
        .document(currentUser.uid!!).collection("blockedUser").document(userToBlock.uid!!)
        .set(userToBlock.toUserFirebase()).addOnSuccessListener {
            // Also drop the blocked user from the friends
            removeFriend(userToBlock.uid!!).addOnSuccessListener {
                completion()
            }
        }
}

fun unBlockUser(currentUser: User, userToBlockUid: String, completion: () -> Unit) {
    // Only the blockedUser document is deleted; the friendship blockUser removed is not restored.
    FirebaseFirestore.getInstance().collection("profiles")
        .document(currentUser.uid!!).collection("blockedUser").document(userToBlockUid)
        .delete().addOnSuccessListener {
            completion()
        }
}

fun setTimer(time: Long, completion: () -> Unit) {
    // Because the tick interval equals the total time, this timer only serves to run the
    // completion once, about time ms after start.
    object : CountDownTimer(time, time) {
        override fun onTick(millisUntilFinished: Long) { /* NOP */ }
        /**
         * CountDownTimer posts through a Handler, so setTimer must be called on a thread with a
         * Looper, and completion runs on that thread.
         */
        override fun onFinish() {
            completion()
        }
    }.start()
}

/**
 * Needs the contacts read permission, without which the query throws. Rows come sorted by display
 * name, so a number on several contacts keeps the alphabetically first name. completion runs
 * before the function returns.
 */
fun Context.getContacts(countryCode: String, completion: (List<User>) -> Unit) {
    val contacts: MutableList<User> = ArrayList()
    val cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID), null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC")
    // With a null cursor the loop is skipped and the completion receives an empty list.
    cursor?.moveToFirst()
    while (cursor != null && !cursor.isAfterLast) {
        val phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
        val displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
        val contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
        if (phoneNumber != null){
            val e164FormatPhoneNumber = getE164PhoneNumber(phoneNumber, countryCode)
            // Duplicates are detected on the E.164 form, so one number stored in several formats
            // or on several contacts yields a single entry.
            if(e164FormatPhoneNumber != null && !contacts.contactListContainNumber(e164FormatPhoneNumber)) {
                // The E.164 number is stored in the uid slot, which contactListContainNumber
                // compares against.
                contacts.add(User(displayName, "", e164FormatPhoneNumber))
            }
        }
        cursor.moveToNext()
    }
    cursor?.close()
    completion(contacts)
}

private fun List<User>.contactListContainNumber(number: String): Boolean {
    for(contact in this) {
        if(contact.uid == number) return true
    }
    return false
}

/**
 * Any character in Unicode category So or Sk counts, so pictographic emoji match, but so do
 * symbols such as © or ^.
 */
fun String.containsEmoji(): Boolean = Regex("[\\p{So}\\p{Sk}]").containsMatchIn(this)

/**
 * getExternalFilesDir is the app's own storage, removed with the app; use closes the stream even
 * if compress throws.
 */
fun saveCurrentProfilePicture(bitmap: Bitmap, context: Context) = with(bitmap) {
    val dir = File("${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}${context.getString(R.string.app_name)}${File.separator}currentUserMedia")
    // mkdir creates a single level, so the app-name directory is created before currentUserMedia.
    if(!dir.exists()) {
        val parentDir = File("${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}${context.getString(R.string.app_name)}")
        if(!parentDir.exists()) {
            parentDir.mkdir()
        }
        dir.mkdir()
    }
    val dirString = "${context.getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}${context.getString(R.string.app_name)}${File.separator}currentUserMedia"
    val destFile = File(dirString, "profilePicture.jpg")
    // The file name matches the one getCurrentProfilePicture looks for, and a new picture
    // overwrites the previous one.
    FileOutputStream(destFile).use { out ->
        this.compress(Bitmap.CompressFormat.JPEG, 100, out)
    }
}

fun getCurrentProfilePicture() : Bitmap? {
    // Needs mainActivityInstance to be set. The return inside apply and let leaves
    // getCurrentProfilePicture itself, since both are inline; decodeFile gives null for a file it
    // cannot decode.
    mainActivityInstance!!.applicationContext.apply {
        val dirString = "${getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}${getString(R.string.app_name)}${File.separator}currentUserMedia"
        val dir = File(dirString)
        // Returns null when the directory is missing or holds no profilePicture.jpg.
        dir.listFiles()?.let { files ->
            var result: Bitmap? = null
            for (file in files) {
                if(file.name == "profilePicture.jpg") {
                    result = BitmapFactory.decodeFile(file.path)
                }
            }
            return result
        }
    }
    return null
}

/**
 * Renamed on the JVM because the default getter name would clash with getCurrentProfilePicture
 * above. Each read goes to disk again.
 */
val currentProfilePicture: Bitmap?
    @JvmName("currentProfilePictureValue") get() = getCurrentProfilePicture()

var printedProfileCounter = 0
var septemberNewUserList = mutableListOf("A", "B")
/**
 * A full page of 500 may have more after it, so it recurses with that page's last document as
 * cursor; a shorter page ends the run. When the total is a multiple of 500, the last query returns
 * nothing and only finish is printed. The counter is never reset between runs.
 */
fun manageGetData(lastDocumentSnapshot: DocumentSnapshot?, startDate: Date, endDate: Date) {
    getData(lastDocumentSnapshot, startDate, endDate) { snapshot ->
        snapshot?.let { querySnapshot ->
            if(querySnapshot.size() == 500) {
                querySnapshot.toProfileList().forEach {
                    printedProfileCounter += 1
                    println("mylog \"${it.uid}\",     ${printedProfileCounter}")
                }
                manageGetData(querySnapshot.documents[querySnapshot.size() - 1], startDate, endDate)
            } else {
                querySnapshot.toProfileList().forEach {
                    printedProfileCounter += 1
                    println("mylog \"${it.uid}\",     ${printedProfileCounter}")
                }
                println("mylog finish")
            }
        }
    }
}

/**
 * startAt and endAt are inclusive, so profiles created exactly at startDate or endDate are
 * returned. Only success reaches completion, so a failed query ends a manageGetData run with no
 * output.
 */
fun getData(lastDocumentSnapshot: DocumentSnapshot?, startDate: Date, endDate: Date, completion: (QuerySnapshot) -> Unit) {
    lastDocumentSnapshot?.let {
        // Later pages use startAfter so the cursor document is not returned twice; only the first
        // page starts at startDate.
        FirebaseFirestore.getInstance().collection("profiles").orderBy("dateOfCreation")
            .startAfter(it).endAt(endDate).limit(500).get()
            .addOnSuccessListener { result ->
                completion(result)
            }
    } ?: run {
        FirebaseFirestore.getInstance().collection("profiles").orderBy("dateOfCreation")
            .startAt(startDate).endAt(endDate).limit(500).get()
            .addOnSuccessListener { result ->
                completion(result)
            }
    }
}
