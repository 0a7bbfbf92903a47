/*
 * Runs the phone-number step of registration: the user's region comes from the device or from the
 * prefix screen, and Next turns the typed number into E.164 form and asks the backend whether a
 * profile already owns it. If none does, the number and region go into the shared profile and the
 * flow moves on to the name screen. If one does, the stored profile picks the outcome: a dialog
 * naming the linked sign-in method and masked email, a private-email dialog, or Firebase phone
 * verification. In that last case the callbacks fill in confirmationPhoneFragment. The callbacks
 * are assigned in onViewCreated, before any Next tap can reach verifyPhoneNumber.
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
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.PhonePrefixFragment
import com.evvevex.buddies.controllers.fragments.WebViewFragment
import com.evvevex.buddies.databinding.DialogVerticalBtnBinding
import com.evvevex.buddies.databinding.FragmentRegisterPhoneBinding
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.profileAlreadyExist
import com.evvevex.buddies.models.firebase.getProfileFromPhoneNumber
import com.evvevex.buddies.utils.countryFlag
import com.evvevex.buddies.utils.countryPhonePrefix
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.displayTextSafely
import com.evvevex.buddies.utils.getE164PhoneNumber
import com.evvevex.buddies.utils.getDeviceRegion
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.maskEmailAddress
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.shakeView
import java.util.Locale
import java.util.concurrent.TimeUnit

class RegisterPhoneFragment: Fragment() {

    /**
     * Set in onCreateView. The binding getter dereferences it with !!, so touching binding before
     * inflation throws.
     */
    private var _binding: FragmentRegisterPhoneBinding? = null
    /**
     * Assigned at the end of onViewCreated. Next taps can only arrive after that, so the lateinit
     * is set by the time verifyPhoneNumber uses it.
     */
    private lateinit var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    private val binding get() = _binding!!

    var parent = AuthenticationHomeFragment()

    /**
     * Same object is passed on to RegisterNameFragment or ConfirmationPhoneFragment, so fields set
     * here travel with it.
     */
    var profile = Profile()

    /**
     * Created along with this fragment and reused. onCodeSent fills its fields before launching
     * it, and onVerificationCompleted hands it the credential.
     */
    val confirmationPhoneFragment = ConfirmationPhoneFragment()

    /**
     * Region code used by getE164PhoneNumber, countryFlag and countryPhonePrefix. Empty means not
     * chosen yet, and initView then replaces it with the device region.
     */
    var countryCode = ""

    //MANAGE FRAGMENT VIEW
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRegisterPhoneBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view,activity)

        // Runs before the listeners below are attached, so the Next button starts in the state
        // initView picks.
        initView()

        //OPEN PHONE PREFIX VIEW ON CLICK
        binding.fragmentRegisterPhonePrefix.setOnClickListener {
            val phonePrefixFragment = PhonePrefixFragment()
            // Back-reference so the prefix screen can reach this fragment's public members, such
            // as countryCode and updateUI.
            phonePrefixFragment.registerPhoneFragment = this

            launchFragmentFromRight(this,phonePrefixFragment,null)
            closeKeyboardAndFocus(binding.fragmentRegisterPhoneEdt,requireContext())
        }

        //ON CLICK BACK BTN BEHAVIOR
        binding.fragmentRegisterPhoneBackBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        //ON CLICK BACK NEXT BEHAVIOR
        binding.fragmentRegisterPhoneNextBtn.setOnClickListener {

            // Get phone number to the E164 format.
            val phoneNumberE164 = getE164PhoneNumber(
                number = binding.fragmentRegisterPhoneEdt.text.toString(),
                region = countryCode
            )


            // Null means the text isn't a valid number for countryCode. The field shakes and no
            // request is made.
            if(phoneNumberE164 != null){
                // Hidden again by displayLookupError, the dialogs or onVerificationFailed. On the
                // name-screen and code-sent paths it stays, since the screen is left.
                binding.fragmentRegisterPhoneLoading.visibility = View.VISIBLE

                // result.data must be a Boolean. Any other value, null included, makes the cast
                // below throw.
                profileAlreadyExist(phoneNumberE164).addOnCompleteListener { task ->
                    // Once the user has left this screen there is nothing left to show.
                    if(!isAdded) return@addOnCompleteListener
                    // displayLookupError returns Unit, so this both reports the failure and ends
                    // the listener.
                    if(!task.isSuccessful) return@addOnCompleteListener displayLookupError()

                    //DISPLAY ERROR IF PROFILE EXIST
                    if(task.result?.data as Boolean) {
                        // Reached only when the existence check succeeded and reported true. When
                        // the profile can't be read for the number, the lookup error is shown.
                        getProfileFromPhoneNumber(phoneNumberE164) { profileFound ->
                            if(!isAdded) return@getProfileFromPhoneNumber
                            // A null profile, even after the existence check said yes, is reported
                            // as a lookup error.
                            if(profileFound != null) {
                                closeKeyboardAndFocus(binding.fragmentRegisterPhoneEdt, requireContext())

                                // Example: email and loginMethod are set and the masked email
                                // isn't "private", so the method-and-email dialog shows. If it
                                // masks to "private", the next branch shows instead. If either
                                // field is null, phone verification runs.
                                if(profileFound.email != null && profileFound.loginMethod != null && maskEmailAddress(profileFound.email!!) != "private") {
                                    displayMethodAndEmail(profileFound.loginMethod!!,maskEmailAddress(profileFound.email!!))
                                }

                                else if(profileFound.email != null && profileFound.loginMethod != null) {
                                    displayPrivateEmail()
                                }

                                else {
                                    //DISPLAY PHONE VERIFICATION CODE
                                    authGetInstance().signOut()
                                    // The current session is dropped first, and the SMS language
                                    // is fixed to "fr" whatever the device locale is.
                                    authGetInstance().setLanguageCode("fr")

                                    // Verification may take up to 60 seconds. Its outcome arrives
                                    // only through callbacks, not as a return value.
                                    val options = PhoneAuthOptions.newBuilder(authGetInstance())
                                        .setPhoneNumber(phoneNumberE164)
                                        .setTimeout(60L, TimeUnit.SECONDS)
                                        .setActivity(requireActivity())
                                        .setCallbacks(callbacks)
                                        .build()

                                    PhoneAuthProvider.verifyPhoneNumber(options)
                                }
                            }
                            else displayLookupError()
                        }
                    }

                    //OR LAUNCH ACCOUNT INIT IF PROFILE DOESN'T EXIST
                    else {
                        // Only reached for a number with no existing profile.
                        profile.phoneNumber = phoneNumberE164
                        profile.countryCode = countryCode

                        val registerNameFragment = RegisterNameFragment()
                        registerNameFragment.profile = profile

                        launchFragmentFromRight(this,registerNameFragment,null)
                    }
                }
            }

            else { shakeView(binding.fragmentRegisterPhoneEdtContainer) }
        }

        //ON TYPING IN EDT MANAGE NEXT BTN ENABLING
        binding.fragmentRegisterPhoneEdt.addTextChangedListener(object: TextWatcher {
            // The when reduces to "text is not empty". Typing "6" enables Next, and deleting back
            // to "" disables it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int){
                manageNextButton(when {
                    binding.fragmentRegisterPhoneEdt.text.toString() != "" -> binding.fragmentRegisterPhoneEdt.text!!.length >= 1
                    else -> false
                })
            }
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int){}
        })

        // Implements both listener interfaces, but only the View version is installed, on the edit
        // text.
        class KeyListener: DialogInterface.OnKeyListener, View.OnKeyListener {

            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only key-down is handled, so one press of Enter gives one click rather than two.
                if (event?.action != KeyEvent.ACTION_DOWN) return false

                return when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        //ENTER OR DPAD CENTER HAS BEEN PRESSED
                        if (binding.fragmentRegisterPhoneNextBtn.isEnabled) {
                            binding.fragmentRegisterPhoneNextBtn.performClick()
                        }

                        // Consume the event
                        true
                    }

                    else -> false
                }
            }

            // DialogInterface.OnKeyListener implementation
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Passes every dialog key on unhandled.
                return false
            }
        }


        binding.fragmentRegisterPhoneEdt.setOnKeyListener(KeyListener())

        callbacks = object
            : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            // Firebase can verify without a typed code. The credential goes straight to the
            // confirmation fragment, which finishes sign-in. This path doesn't launch that
            // fragment.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                confirmationPhoneFragment.credential = credential
                confirmationPhoneFragment.completeVerificationCode()
            }

            // A failed verification (invalid number, too many requests...) hides the spinner and
            // says so, and Next can be tapped again.
            override fun onVerificationFailed(e: FirebaseException) {
                binding.fragmentRegisterPhoneLoading.visibility = View.GONE
                if (e is FirebaseAuthInvalidCredentialsException) { toast(context, getString(R.string.phone_number_error)) }
                else { toast(context, getString(R.string.error_occurred)) }
            }

            override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
                confirmationPhoneFragment.profile = profile
                confirmationPhoneFragment.verificationId = verificationId
                // Recomputed from the current text and countryCode. The !! relies on the text
                // still forming a valid number when the code arrives.
                confirmationPhoneFragment.phoneNumber = getE164PhoneNumber(binding.fragmentRegisterPhoneEdt.text.toString(),countryCode)!!

                // Records when the code was sent and stores it on the confirmation fragment.
                confirmationPhoneFragment.sendCodeDate = getCurrentDate()
                launchFragment(this@RegisterPhoneFragment,confirmationPhoneFragment,null)

                closeKeyboardAndFocus(binding.fragmentRegisterPhoneEdt,context)
            }
        }
    }

    fun updateUI() {
        // Shows the flag, then "+" and the dialling prefix for countryCode. The prefix screen can
        // call it after changing the region.
        binding.fragmentRegisterPhonePrefix.text = "${countryFlag(countryCode)}+${countryPhonePrefix(countryCode)}"
    }

    private fun initView() {
        manageNextButton(when {
            // Applies a stricter test than the text watcher: existing text enables Next only when
            // it is longer than 8 characters. So "12345678" stays disabled until the user types
            // again.
            binding.fragmentRegisterPhoneEdt.text.toString() != "" -> binding.fragmentRegisterPhoneEdt.text!!.length > 8
            else -> false
        })

        openKeyboardAndFocus(binding.fragmentRegisterPhoneEdt,context)

        //SET FRAGMENT UI DEPENDING ON DEVICE REGION
        countryCode = when (countryCode) {
            "" -> getDeviceRegion(requireContext()).uppercase()
            else -> countryCode
        }

        // Called after countryCode is resolved, so the prefix label never shows an empty region.
        updateUI()
    }

    /** A lookup failed (network or backend): the spinner goes and Next can be tapped again. */
    private fun displayLookupError() {
        binding.fragmentRegisterPhoneLoading.visibility = View.GONE
        toast(context, getString(R.string.error_occurred))
    }

    /**
     * Builds an "account already linked" dialog with Help and OK buttons.
     */
    private fun displayError() {
        binding.fragmentRegisterPhoneLoading.visibility = View.GONE

        val alertDialog = AlertDialog.Builder(requireContext())
        val bindingView = DialogVerticalBtnBinding.inflate(LayoutInflater.from(context))
        alertDialog.setView(bindingView.root)

        displayTextSafely(bindingView.title,getString(R.string.account_already_link))
        displayTextSafely(bindingView.btn1, getString(R.string.help))
        displayTextSafely(bindingView.btn2, "OK")

        val dialog = alertDialog.create()
        dialog.show()
        // Fixed 268dp width with wrapped height. It is applied after show() so it overrides the
        // window's default size. The transparent background leaves the inflated layout's own look.
        dialog.window?.setLayout(convertDpToPixel(268f,context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        //DISPLAY HELP ON CLICK
        bindingView.btn1.setOnClickListener {
            dialog.cancel()
            // French-language devices get the French help page, and every other language gets the
            // other one.
            val url = if(Locale.getDefault().language == "fr") { "https://support.example/signaler-bug/" } else { "https://support.example/report-bug/" }

            launchFragmentFromRight(this,WebViewFragment(),WebViewFragment().getBundle(url,true))

        }

        bindingView.btn2.setOnClickListener {
            dialog.cancel()
            // OK leaves this screen through the back dispatcher.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Shown when the account's email masks to "private". The Help button is hidden, so OK is the
     * only way out.
     */
    fun displayPrivateEmail() {
        binding.fragmentRegisterPhoneLoading.visibility = View.GONE

        val alertDialog = AlertDialog.Builder(requireContext())
        val bindingView = DialogVerticalBtnBinding.inflate(LayoutInflater.from(context))
        alertDialog.setView(bindingView.root)

        displayTextSafely(bindingView.title,"${getString(R.string.account_already_link_apple)} \n\n ${getString(R.string.account_alread_link_message_apple_private)}")
        bindingView.btn1.visibility = View.GONE
        displayTextSafely(bindingView.btn2, "OK")

        val dialog = alertDialog.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f,context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        bindingView.btn2.setOnClickListener {
            dialog.cancel()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }


    /**
     * Any method other than "GOOGLE" gets the Apple wording. The message is the base text, the
     * method text, " :", two line breaks, then the masked email.
     */
    fun displayMethodAndEmail(method: String, email: String) {
        binding.fragmentRegisterPhoneLoading.visibility = View.GONE

        val alertDialog = AlertDialog.Builder(requireContext())
        val bindingView = DialogVerticalBtnBinding.inflate(LayoutInflater.from(context))
        alertDialog.setView(bindingView.root)
        var message = getString(R.string.account_alread_link_message)
        message += " ${if(method == "GOOGLE") {getString(R.string.account_alread_link_message_google) } else { getString(R.string.account_alread_link_message_apple) }} :\n\n";
        message += email

        displayTextSafely(bindingView.title,message)
        displayTextSafely(bindingView.btn1, getString(R.string.help))
        displayTextSafely(bindingView.btn2, "OK")

        val dialog = alertDialog.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f,context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        //DISPLAY HELP ON CLICK
        bindingView.btn1.setOnClickListener {
            dialog.cancel()
            val url = if(Locale.getDefault().language == "fr") { "https://support.example/signaler-bug/" } else { "https://support.example/report-bug/" }

            launchFragmentFromRight(this,WebViewFragment(),WebViewFragment().getBundle(url,true))

        }

        bindingView.btn2.setOnClickListener {
            dialog.cancel()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    //ENABLE NEXT BUTTON
    private fun manageNextButton(enable: Boolean) {
        binding.fragmentRegisterPhoneNextBtn.isEnabled = enable
        binding.fragmentRegisterPhoneNextBtn.alpha = if(enable) 1f else 0.3f
    }

    override fun onResume() {
        super.onResume()

        // Reopens the keyboard whenever the screen comes back, for example after the prefix
        // screen. It also clears FLAG_LAYOUT_NO_LIMITS on the activity window, so the layout is no
        // longer allowed to extend past the screen edges and system bars.
        openKeyboardAndFocus(binding.fragmentRegisterPhoneEdt,requireContext())
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }
}
