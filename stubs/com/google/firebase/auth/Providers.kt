// Stand-in for firebase-auth's credentials and providers (AuthCredential, GoogleAuthProvider, OAuthProvider,
// PhoneAuthProvider, PhoneAuthOptions, PhoneAuthCredential). Phone codes are made here and written to the log
// (tag FirebaseAuthStub) in place of an SMS; numbers listed in the system property
// `firebase.auth.testPhoneNumbers` ("+33600000000=123456,...") get their fixed code, as console test numbers do.
package com.google.firebase.auth

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.google.firebase.FirebaseException
import org.json.JSONObject
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit

abstract class AuthCredential internal constructor() {
    internal abstract fun resolveUser(auth: FirebaseAuth): FirebaseUser
}

private class GoogleAuthCredential(private val idToken: String?) : AuthCredential() {
    /** The account is the token's `sub` claim (with its `email`) when it is a JWT, else the token itself. */
    override fun resolveUser(auth: FirebaseAuth): FirebaseUser {
        if (idToken.isNullOrEmpty()) throw FirebaseAuthInvalidCredentialsException("Missing Google ID token")
        val parts = idToken.split(".")
        val claims = if (parts.size == 3) runCatching {
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
        }.getOrNull() else null
        val subject = claims?.optString("sub")?.takeIf { it.isNotEmpty() } ?: idToken
        val uid = stableUid("google.com", subject)
        val user = auth.users[uid] ?: FirebaseUser(uid, null, null)
        claims?.optString("email")?.takeIf { it.isNotEmpty() }?.let { user.email = it }
        return user
    }
}

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken)
}

class OAuthProvider private constructor(internal val providerId: String, internal val scopes: List<String>) {
    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()
        fun setScopes(scopes: List<String>): Builder = apply { this.scopes = scopes.toList() }
        /** Parameters only shape the provider's own sign-in page, which does not exist here. */
        fun addCustomParameter(key: String, value: String): Builder = this
        fun build(): OAuthProvider = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}

class PhoneAuthCredential internal constructor(internal val verificationId: String, val smsCode: String?) : AuthCredential() {
    /** Only the code sent for this verification passes; a number seen before keeps its uid. */
    override fun resolveUser(auth: FirebaseAuth): FirebaseUser {
        val (number, code) = auth.verifications[verificationId]
            ?: throw FirebaseAuthInvalidCredentialsException("Unknown verification id")
        if (smsCode != code) throw FirebaseAuthInvalidCredentialsException("Invalid verification code")
        auth.verifications.remove(verificationId)
        return auth.users.values.firstOrNull { it.phoneNumber == number } ?: FirebaseUser(stableUid("phone", number), null, number)
    }
}

class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth, internal val phoneNumber: String?, internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }
        /** No automatic SMS retrieval happens here, so the timeout and the activity change nothing. */
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = this
        fun setActivity(activity: Activity): Builder = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder = apply { this.callbacks = callbacks }
        fun build(): PhoneAuthOptions = PhoneAuthOptions(auth, phoneNumber, callbacks)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}

class PhoneAuthProvider private constructor() {
    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    companion object {
        private val random = SecureRandom()

        /** Sends a fresh code (or the number's test code) and reports onCodeSent on the main looper. */
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val callbacks = options.callbacks ?: throw IllegalArgumentException("Callbacks are required")
            val main = Handler(Looper.getMainLooper())
            val number = options.phoneNumber
            if (number == null || !Regex("\\+[1-9][0-9]{6,14}").matches(number)) {
                main.post { callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("Invalid phone number: $number")) }
                return
            }
            val testCode = System.getProperty("firebase.auth.testPhoneNumbers", "").split(",")
                .map { it.trim().split("=") }.firstOrNull { it.size == 2 && it[0] == number }?.get(1)
            val code = testCode ?: "%06d".format(random.nextInt(1_000_000))
            val verificationId = UUID.randomUUID().toString()
            options.auth.verifications[verificationId] = number to code
            Log.i(TAG, "Verification code for $number: $code (verificationId $verificationId${if (testCode != null) ", test number" else ""})")
            main.post { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
        }

        @JvmStatic
        fun getCredential(verificationId: String, code: String): PhoneAuthCredential = PhoneAuthCredential(verificationId, code)
    }
}
