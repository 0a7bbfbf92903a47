/*
 * Collects a phone number, checks that a profile already exists for it, and then starts Firebase
 * phone verification. The country code chosen in the selector is kept in prefix and joined with
 * the typed digits by formattedPhoneNumber each time the number is needed. The Next button starts
 * the existence check, and only a true result leads to verifyPhoneNumber with the callbacks
 * object. When a code is sent, the verification id, number and send date are copied into a
 * ConfirmationPhoneFragment, which is then launched. An automatic verification hands its
 * credential to that same instance.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.evvevex.buddies.R
import com.evvevex.buddies.databinding.FragmentLoginBinding
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.profileAlreadyExist
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.formattedPhoneNumber
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import java.util.concurrent.TimeUnit

class LoginFragment : Fragment() {

    /**
     * Set in onCreateView, so reading binding before that throws on the non-null assertion.
     */
    private var _binding: FragmentLoginBinding? = null
    private val binding get() = _binding!!

    /**
     * Created once with this fragment and filled in by the callbacks, so the launched confirmation
     * screen and an automatic verification work on the same instance.
     */
    val confirmationPhoneFragment = ConfirmationPhoneFragment()

    /**
     * Starts as +33 to match the default label, and each selector button replaces it so later
     * formatting uses the chosen code.
     */
    private var prefix = "+33"

    /**
     * Assigned at the end of onViewCreated and read only inside the Next click handler, which
     * cannot run before that assignment finishes.
     */
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)

        initView()

        // Tapping the prefix label hides the keyboard and shows the country selector overlay on
        // top of the form.
        binding.fragmentLoginPrefix.setOnClickListener {
            closeKeyboardAndFocus(binding.fragmentLoginEdt, context)
            binding.fragmentLoginPrefixSelectorView.visibility = View.VISIBLE
        }

        // Each country button hides the overlay, returns focus to the number field, and updates
        // both the visible label and prefix together.
        binding.fragmentLoginPrefixSelectorFranceBtn.setOnClickListener {
            binding.fragmentLoginPrefixSelectorView.visibility = View.GONE
            openKeyboardAndFocus(binding.fragmentLoginEdt, context)
            binding.fragmentLoginPrefix.text = "\ud83c\uddeb\ud83c\uddf7+33"
            prefix = "+33"
        }

        binding.fragmentLoginPrefixSelectorBelgiqueBtn.setOnClickListener {
            binding.fragmentLoginPrefixSelectorView.visibility = View.GONE
            openKeyboardAndFocus(binding.fragmentLoginEdt, context)
            binding.fragmentLoginPrefix.text = "\ud83c\udde7\ud83c\uddea+32"
            prefix = "+32"
        }

        // The loading view stays visible until an error, a missing profile, or a verification
        // failure hides it. A sent code leaves it visible while the confirmation screen is
        // launched.
        binding.fragmentLoginNextBtn.setOnClickListener {
            binding.fragmentLoginLoading.visibility = View.VISIBLE
            profileAlreadyExist(
                formattedPhoneNumber(binding.fragmentLoginEdt.text.toString(), prefix)
            ).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    binding.fragmentLoginLoading.visibility = View.GONE
                    toast(context, "An error occurred.")
                } else {
                    // The callable result is cast to Boolean, where true means a profile already
                    // exists for this number.
                    val phoneNumberExists = task.result?.data as Boolean
                    // With no profile, the error message is shown and Next is disabled until the
                    // next text change re-evaluates it.
                    if (!phoneNumberExists) {
                        binding.fragmentLoginLoading.visibility = View.GONE
                        binding.fragmentLoginErrorMsg.visibility = View.VISIBLE
                        manageNextButton(false)
                    } else {
                        // Sets the language Firebase uses for the verification SMS.
                        authGetInstance().setLanguageCode("fr")

                        // The number is formatted again from the current field text, with a 60
                        // second timeout and results delivered to callbacks.
                        val options = PhoneAuthOptions.newBuilder(authGetInstance())
                            .setPhoneNumber(
                                formattedPhoneNumber(binding.fragmentLoginEdt.text.toString(), prefix)
                            ) // Phone number to verify
                            .setTimeout(60L, TimeUnit.SECONDS)
                            .setActivity(requireActivity()) // Activity (for callback binding)
                            .setCallbacks(callbacks)
                            .build()
                        PhoneAuthProvider.verifyPhoneNumber(options)
                    }
                }
            }
        }

        binding.fragmentLoginBackBtn.setOnClickListener {
            closeKeyboardAndFocus(binding.fragmentLoginEdt, context)
            activity?.onBackPressed()
        }

        // Next is enabled only for more than 8 characters. For example, 9 digits enable it, while
        // 8 leave it dimmed.
        binding.fragmentLoginEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                manageNextButton(binding.fragmentLoginEdt.text.toString() != "" && binding.fragmentLoginEdt.text?.length!! > 8)
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // On key down, Enter or D-pad center acts like a Next click when the button is enabled.
        // The event is consumed either way, and all other keys fall through. The dialog overload
        // never handles anything.
        binding.fragmentLoginEdt.setOnKeyListener(object: DialogInterface.OnKeyListener, View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            if (binding.fragmentLoginNextBtn.isEnabled) {
                                binding.fragmentLoginNextBtn.performClick()
                            }
                            return true
                        }
                    }
                }
                return false
            }

            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })

        callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // The code was verified without being typed. The credential is passed to the
            // confirmation fragment, which completes the sign-in.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                confirmationPhoneFragment.credential = credential
                confirmationPhoneFragment.completeVerificationCode()
            }

            // Hides the loading view and shows a generic error string, and none of the type
            // branches below add anything.
            override fun onVerificationFailed(e: FirebaseException) {
                println("mylog onVerificationFailed $e")
                binding.fragmentLoginLoading.visibility = View.GONE
                toast(context, getString(R.string.error_occurred))
                when (e) {
                    is FirebaseAuthInvalidCredentialsException -> {
                        // Invalid request
                    }
                    is FirebaseTooManyRequestsException -> {
                    }
                    else -> {
                    }
                }
            }

            // Stores the verification id, formatted number and send time on the confirmation
            // fragment before launching it, so it has them when it starts. The keyboard is closed
            // afterwards.
            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                confirmationPhoneFragment.verificationId = verificationId
                confirmationPhoneFragment.phoneNumber = formattedPhoneNumber(binding.fragmentLoginEdt.text.toString(), prefix)
                confirmationPhoneFragment.sendCodeDate = getCurrentDate()

                launchFragment(
                    parent = this@LoginFragment,
                    fragment = confirmationPhoneFragment,
                    bundle = null
                )
                closeKeyboardAndFocus(binding.fragmentLoginEdt, context)
            }
        }
    }

    /**
     * Sets Next from any text already in the field, then opens the keyboard on the field after a
     * 500 ms delay through setTimer.
     */
    private fun initView() {
        manageNextButton(binding.fragmentLoginEdt.text.toString() != "" && binding.fragmentLoginEdt.text?.length!! > 8)

        setTimer(500L) {
            openKeyboardAndFocus(binding.fragmentLoginEdt, context)
        }
    }

    /**
     * The disabled state is also shown visually by dimming the button to 30% opacity.
     */
    private fun manageNextButton(isEnable: Boolean) {
        binding.fragmentLoginNextBtn.isEnabled = isEnable
        binding.fragmentLoginNextBtn.alpha = if (isEnable) 1F else 0.3F
    }

    // Stops the window from drawing outside the screen limits
    override fun onResume() {
        super.onResume()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
