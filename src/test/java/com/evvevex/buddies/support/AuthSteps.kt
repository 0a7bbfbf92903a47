package com.evvevex.buddies.support

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** Steps of the sign-in and registration screens, done the way a user does them. */
object AuthSteps {

    /** The screen shown in the authentication activity's frame. */
    fun shown(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.activity_login_frameLayout)

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        World.idle()
    }

    /** Types [text] one key at a time, so the field's filters see each key. */
    fun type(activity: Activity, id: Int, text: String) {
        val edit = activity.findViewById<EditText>(id)
        text.forEach { edit.append(it.toString()) }
        World.idle()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<EditText>(id).text.toString()

    /** A finger down and up on the view. */
    fun touch(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    fun simCountry(iso: String) {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimCountryIso(iso)
    }

    /** The last code the Auth stand-in "texted" to [number] (it writes it to the log instead of an SMS). */
    fun codeFromLog(number: String): String =
        ShadowLog.getLogsForTag("FirebaseAuthStub").map { it.msg }.last { it.startsWith("Verification code for $number:") }
            .substringAfter("$number: ").take(6)

    /** Taps the Google button and hands back the account picker's result for this Google account. */
    fun signInWithGoogle(activity: AuthenticationActivity, subject: String, email: String) {
        tap(activity, R.id.google_btn)
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity // the account picker, now answered
        val payload = android.util.Base64.encodeToString(
            """{"sub":"$subject","email":"$email"}""".toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP
        )
        val account = GoogleSignInAccount.zaa(
            subject, "e30.$payload.sig", email, subject, subject, null, null,
            System.currentTimeMillis() / 1000 + 3600, subject, emptySet()
        )
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        World.idle()
    }

    /** An account that already signed in by phone (its uid), left signed out. */
    fun phoneAccount(number: String): String {
        val auth = FirebaseAuth.getInstance()
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth).setPhoneNumber(number)
            .setTimeout(60L, TimeUnit.SECONDS).setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {}
                override fun onVerificationFailed(e: FirebaseException) = throw e
                override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                    auth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, codeFromLog(number)))
                }
            }).build())
        World.idle()
        val uid = auth.currentUser!!.uid
        auth.signOut()
        return uid
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()
}
