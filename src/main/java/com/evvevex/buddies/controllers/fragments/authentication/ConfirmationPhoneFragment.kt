/*
 * Checks the SMS code for phone sign-in and then loads the user's stored profile. The launcher
 * must set verificationId, phoneNumber and sendCodeDate first. The next button builds a credential
 * from verificationId and the typed code. It signs in through Firebase Auth only when no user is
 * signed in, and both paths end in signIn. signIn fetches the profile, copies its fields into
 * SharedPref, saves a profile picture on the device and restarts into MainActivity. A 30-second
 * countdown turns into a link that hands phoneNumber and sendCodeDate to CodeNotReceiveFragment.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.databinding.FragmentConfirmationPhoneBinding
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getBitmapProfilePicture
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.toProfile
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.saveCurrentProfilePicture
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.support.SharedPref
import java.util.Date

class ConfirmationPhoneFragment : Fragment() {

    private var _binding: FragmentConfirmationPhoneBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    internal val binding get() = _binding!!

    /**
     * Must be set by whoever shows this fragment; it is paired with the typed code to build the
     * credential.
     */
    var verificationId = ""
    var phoneNumber = ""
    var sendCodeDate : Date = Date()


    // User entered code
    lateinit var credential: PhoneAuthCredential

    var profile: Profile? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConfirmationPhoneBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Init status bar
        initStatusBar(view, activity)

        initView()

        // Init SharedPref
        SharedPref.init(context)

        binding.fragmentConfirmationPhoneBackBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.fragmentConfirmationPhoneNextBtn.setOnClickListener {
            // Each attempt shows the spinner and hides the error from any earlier attempt.
            binding.fragmentConfirmationPhoneLoading.visibility = View.VISIBLE
            binding.fragmentConfirmationPhoneErrorMsg.visibility = View.GONE

            // User entered code
            credential = PhoneAuthProvider.getCredential(
                    verificationId, binding.fragmentConfirmationPhoneEdt.text.toString()
            )

            // Sign-in only runs when no user is signed in yet; a user already signed in (after
            // a failed profile fetch) goes straight to the profile fetch again.
            if (authGetInstance().currentUser == null) {
                // The listener is tied to the activity, so the Task API drops it if the activity
                // stops before the sign-in completes.
                authGetInstance()
                    .signInWithCredential(credential)
                    .addOnCompleteListener(requireActivity()) { task ->
                        if (task.isSuccessful) {
                            // User signedIn successfully
                            signIn()

                        } else {
                            // Sign in failed, display a message and update the UI
                            binding.fragmentConfirmationPhoneLoading.visibility = View.GONE
                            binding.fragmentConfirmationPhoneErrorMsg.visibility = View.VISIBLE
                            // The timer and the "code not received" link are hidden as well, so
                            // the countdown's onFinish will not bring the link back while this
                            // error shows.
                            binding.fragmentConfirmationPhoneTimer.visibility = View.GONE
                            binding.fragmentConfirmationPhoneCodeErr.visibility = View.GONE

                            // The button stays disabled until the user edits the code, because
                            // only the text watcher enables it again.
                            manageNextButton(false)
                        }
                    }
            }
            else signIn()
        }

        binding.fragmentConfirmationPhoneCodeErr.setOnClickListener {
            val codeNotReceiveFragment = CodeNotReceiveFragment()
            // Passes on the number and the original send date so the report can carry them.
            codeNotReceiveFragment.phoneNumber = phoneNumber
            codeNotReceiveFragment.sendCodeDate = sendCodeDate
            launchFragmentFromRight(this, codeNotReceiveFragment, null)
        }

        binding.fragmentConfirmationPhoneEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit and enables the button only at exactly six characters: "12345"
            // leaves it disabled and "123456" enables it.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                manageNextButton(
                        !(binding.fragmentConfirmationPhoneEdt.text.toString() == "")
                                && binding.fragmentConfirmationPhoneEdt.text?.length == 6
                )
            }
        })

        // On key-down, Enter or D-pad centre acts as a tap on the next button, and only while that
        // button is enabled. The key is consumed either way, so it never adds a newline.
        binding.fragmentConfirmationPhoneEdt.setOnKeyListener { v, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        if (binding.fragmentConfirmationPhoneNextBtn.isEnabled) {
                            binding.fragmentConfirmationPhoneNextBtn.performClick()
                        }

                        return@setOnKeyListener true
                    }
                    else -> {
                        return@setOnKeyListener false
                    }
                }
            }

            // Key-up and other actions are not consumed.
            false
        }
    }

    private fun initView() {
        manageNextButton(
            !(binding.fragmentConfirmationPhoneEdt.text.toString() == "")
                    && binding.fragmentConfirmationPhoneEdt.text?.length == 9
        )

        closeKeyboardAndFocus(binding.fragmentConfirmationPhoneEdt, context)

        // A timer whose single interval equals its length only fires onFinish, which reopens the
        // keyboard with focus half a second after it was closed above.
        object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                openKeyboardAndFocus(binding.fragmentConfirmationPhoneEdt, context)
            }
        }.start()

        var timeSeconds = 30
        // The first tick fires at start, so the label shows 29, then about one number less each
        // second.
        object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeSeconds--
                binding.fragmentConfirmationPhoneTimer.text = timeSeconds.toString()
            }

            override fun onFinish() {
                // The link replaces the timer only when no sign-in error is showing.
                if (binding.fragmentConfirmationPhoneErrorMsg.visibility == View.GONE) {
                    binding.fragmentConfirmationPhoneTimer.visibility = View.GONE
                    binding.fragmentConfirmationPhoneCodeErr.visibility = View.VISIBLE
                }
            }
        }.start()
    }

    /**
     * Fills the field with the credential's SMS code. It throws if credential was never assigned.
     */
    fun completeVerificationCode() {
        binding.fragmentConfirmationPhoneEdt.setText(credential.smsCode)
    }


    /** Sign in user */
    private fun signIn() {
        // Both callers reach this point only with a signed-in user: either sign-in has just
        // succeeded, or the user was already signed in.
        val user = authGetInstance().currentUser!!

        // A failed fetch, or an account with no stored profile, hides the spinner and says so.
        val profileNotFetched = {
            binding.fragmentConfirmationPhoneLoading.visibility = View.GONE
            toast(binding.root.context, binding.root.resources.getString(R.string.error_occurred))
        }
        // A failed fetch and a document that toProfile cannot turn into a profile both end in the
        // same toast.
        getProfile(user.uid).addOnFailureListener { profileNotFetched() }.addOnSuccessListener {
            // The user may have left this screen meanwhile: then nothing more is done.
            if (!isAdded) return@addOnSuccessListener
            val profile = it.toProfile() ?: return@addOnSuccessListener profileNotFetched()

            SharedPref.write(SharedPref.firstname, profile.firstname)
            SharedPref.write(SharedPref.lastname, profile.lastname)
            SharedPref.write(SharedPref.username, profile.username)
            SharedPref.write(SharedPref.countryCode, profile.countryCode)
            // The connected flag is written after the profile fields.
            SharedPref.write(SharedPref.USER_CONNECTED, true)

            sendTag("Login_Profile")

            // Insert the profile picture in the device
            val uid = currentUser(requireContext()).uid!!
            // isAdded is checked first because requireContext and resources throw once the
            // fragment is detached.
            getBitmapProfilePicture(uid) { bitmap ->
                if (!isAdded) return@getBitmapProfilePicture
                if(bitmap != null){
                    saveCurrentProfilePicture(bitmap, requireContext())
                }
                else{
                    // Save a blank profile picture by default
                    val blankProfilePicture = resources.getDrawable(R.drawable.ic_picto_blank_profile).toBitmap()
                    // When no picture is found, a blank one is stored in its place, so a local
                    // picture exists for the next screen either way.
                    saveCurrentProfilePicture(blankProfilePicture, requireContext())
                }

                // Closes the authentication activities, then starts MainActivity with the
                // launch-mode extra that asks it to update the token.
                activity?.finishAffinity()
                val intent = Intent(context, MainActivity::class.java)
                intent.putExtra(ID_INTENT_LAUNCH_MODE, ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN)
                startActivity(intent)

                closeKeyboardAndFocus(binding.fragmentConfirmationPhoneEdt, context)
            }
        }
    }

    private fun manageNextButton(enable: Boolean) {
        binding.fragmentConfirmationPhoneNextBtn.isEnabled = enable
        // At 0.3 alpha the disabled button looks visibly dimmed.
        binding.fragmentConfirmationPhoneNextBtn.alpha = if (enable) 1f else 0.3f
    }

}
