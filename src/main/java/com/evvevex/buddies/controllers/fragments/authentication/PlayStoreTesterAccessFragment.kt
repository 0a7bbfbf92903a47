/*
 * Hidden sign-in path for one fixed phone account, unlocked by typing a set password. Every text
 * change compares the field with that password, and on a match startLogin signs out any current
 * user and starts phone verification for newPhoneNumber. When Firebase reports the code was sent,
 * onCodeSent builds a credential from the verification id and a fixed code and signs in. signIn
 * then loads the profile, caches its fields and a profile picture, and restarts into MainActivity
 * in token-update mode. The callbacks object is built at the end of onViewCreated, before any
 * typing can reach startLogin.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.databinding.FragmentPlayStoreTesterAccessBinding
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.toProfile
import com.evvevex.buddies.models.firebase.getBitmapProfilePicture
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.longToast
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.saveCurrentProfilePicture
import com.evvevex.buddies.utils.support.SharedPref
import java.util.concurrent.TimeUnit

class PlayStoreTesterAccessFragment : Fragment() {

    private var _binding: FragmentPlayStoreTesterAccessBinding? = null
    private val binding get() = _binding!!

    /**
     * Fixed number that startLogin always verifies, and no user input changes it.
     */
    private val newPhoneNumber = "+33600000003"

    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    /**
     * Assigned in onCodeSent immediately before it is passed to signInWithCredential.
     */
    private lateinit var phoneAuthCredential: PhoneAuthCredential

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPlayStoreTesterAccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        openKeyboardAndFocus(binding.passwordEdt, requireContext())

        // The check runs on every change, so editing away from the password and back to it calls
        // startLogin again.
        binding.passwordEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.passwordEdt.text.toString() == "<TESTER_ACCESS_PASSWORD>") {
                    startLogin()
                }
            }
            override fun afterTextChanged(editable: Editable) {}
        })

        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                // Sign-in is done from onCodeSent
            }

            override fun onVerificationFailed(e: FirebaseException) {
                when (e) {
                    is FirebaseAuthInvalidCredentialsException -> {
                        // Invalid request
                    }
                    is FirebaseTooManyRequestsException -> {
                        // The SMS quota for the project has been exceeded
                    }
                    else -> {
                    }
                }
            }

            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {

                // The credential comes from the received id and a fixed code rather than one typed
                // by the user. Completion is tied to the activity's lifecycle.
                phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, "123456")
                authGetInstance().signInWithCredential(phoneAuthCredential)
                    .addOnCompleteListener(requireActivity()) { task: Task<AuthResult> ->
                        if (task.isSuccessful) {
                            // Only a successful sign-in goes on to load the profile, and a failure
                            // just shows a long toast.
                            signIn()
                        } else {
                            requireContext().longToast("An error has occurred")
                        }
                    }
            }
        }
    }

    /**
     * Hides the keyboard and shows the loading view before the verification request starts.
     */
    private fun startLogin() {
        closeKeyboardAndFocus(binding.passwordEdt, requireContext())
        binding.loadingView.visibility = View.VISIBLE

        // Signing out first means the later currentUser read in signIn refers to the fixed
        // account.
        if (authGetInstance().currentUser != null) {
            authGetInstance().signOut()
        }

        authGetInstance().setLanguageCode("fr")

        val options = PhoneAuthOptions.newBuilder(authGetInstance())
            .setPhoneNumber(
                newPhoneNumber
            ) // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(requireActivity()) // Activity (for callback binding)
            .setCallbacks(callbacks)
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    private fun signIn() {
        // Fetches the profile for the signed-in uid and asserts that toProfile returns a value.
        // Names and the country code are cached in SharedPref before USER_CONNECTED is set to
        // true.
        getProfile(authGetInstance().currentUser!!.uid).addOnSuccessListener {
            val currentProfile = it.toProfile()!!
            SharedPref.write(SharedPref.firstname, currentProfile.firstname)
            SharedPref.write(SharedPref.lastname, currentProfile.lastname)
            SharedPref.write(SharedPref.username, currentProfile.username)
            SharedPref.write(SharedPref.countryCode, currentProfile.countryCode)

            SharedPref.write(SharedPref.USER_CONNECTED, true)

            // When no picture comes back, a bitmap of the blank profile drawable is saved instead,
            // so a picture is stored before leaving in both cases.
            getBitmapProfilePicture(currentUser(requireContext()).uid!!) {
                if (it != null) {
                    saveCurrentProfilePicture(it, requireContext())
                } else {
                    val defaultProfileBitmap = resources.getDrawable(R.drawable.ic_picto_blank_profile).toBitmap()
                    saveCurrentProfilePicture(defaultProfileBitmap, requireContext())
                }

                // Closes this task's activities before MainActivity starts with the token-update
                // launch mode extra.
                activity?.finishAffinity()

                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra(ID_INTENT_LAUNCH_MODE, ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN)
                startActivity(intent)
            }
        }
    }
}
