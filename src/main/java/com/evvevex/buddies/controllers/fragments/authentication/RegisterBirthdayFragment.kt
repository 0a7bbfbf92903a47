/*
 * Collects the user's age, enables Next only at 13 or more, and on Next completes the profile it
 * was given with fixed starting values. It then writes the user record, then the profile, then
 * saves names and the connected flag to SharedPref, and sends the welcome message. Only after that
 * message's callback does it move on to the profile picture screen. Enter or D-pad center in the
 * age field does the same as tapping Next when Next is enabled.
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
import androidx.fragment.app.Fragment
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnFailureListener
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.activation.SetProfilePicFragment
import com.evvevex.buddies.databinding.FragmentRegisterBirthdayBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.getExportProfile
import com.evvevex.buddies.models.firebase.insertProfile
import com.evvevex.buddies.models.firebase.insertUser
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.sendWelcomeMessage
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.support.SharedPref
import java.util.Locale

class RegisterBirthdayFragment : Fragment() {

    /**
     * Set in onCreateView; the binding getter below throws if it is read while this is null.
     */
    private var _binding: FragmentRegisterBirthdayBinding? = null
    private val binding: FragmentRegisterBirthdayBinding
        get() = _binding!!

    /**
     * Must be set before Next is tapped, since every profile!! in the click handler throws on
     * null. The handler fills in this same object rather than a copy.
     */
    var profile: Profile? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        _binding = FragmentRegisterBirthdayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)
        // SharedPref is initialised here because the Next handler reads and writes it.
        SharedPref.init(requireContext())

        openKeyboardAndFocus(binding.fragmentRegisterBirthdayEdt, context)

        binding.fragmentRegisterBirthdayUpbtn.setOnClickListener { activity?.onBackPressed() }
        binding.fragmentRegisterBirthdayNextBtn.setOnClickListener {

            binding.loadingView.visibility = View.VISIBLE
            // Callbacks may return after this screen is left.
            val appContext = requireContext().applicationContext

            // Next is enabled only while the watcher has parsed this text as 13 or more, so a tap
            // normally sees a value such as "13" or above.
            profile!!.age = binding.fragmentRegisterBirthdayEdt.text.toString().toInt()
            profile!!.dateOfCreation = getCurrentDate()
            profile!!.token = ""
            profile!!.notifyMyArrival = false
            profile!!.cguAgree = true
            profile!!.language = Locale.getDefault().language
            profile!!.daySinceCreation = 0
            profile!!.friendsCounter = 0
            profile!!.publicationCounter = 0
            // A new profile starts with its last activity equal to its creation date.
            profile!!.lastActiveDate = profile!!.dateOfCreation

            // The link value is used once. It is copied into the profile and then cleared, so a
            // later registration on this device does not carry it over.
            if(SharedPref.read(SharedPref.CREATION_FROM_LINK, null) != null){
                profile!!.creationFromLink = SharedPref.read(SharedPref.CREATION_FROM_LINK, null)
                SharedPref.write(SharedPref.CREATION_FROM_LINK, null)
            }

            // The profile is written only after the user record succeeds, and the prefs and
            // welcome message only after both writes succeed. A failed write hides the spinner
            // and says so, and Next can be tapped again.
            val writeFailed = OnFailureListener {
                binding.loadingView.visibility = View.GONE
                toast(appContext, appContext.getString(R.string.error_occurred))
            }
            // The user record holds only first name, last name and uid. The full profile goes
            // through getExportProfile in the next write.
            insertUser(User(profile!!.firstname, profile!!.lastname, profile!!.uid)).addOnSuccessListener {
                insertProfile(profile!!.getExportProfile()).addOnSuccessListener {
                    SharedPref.write(SharedPref.firstname, profile!!.firstname)
                    SharedPref.write(SharedPref.lastname, profile!!.lastname)
                    SharedPref.write(SharedPref.USER_CONNECTED, true)

                    // Analytics events and navigation wait for this callback, so they happen only
                    // once the welcome message step has finished.
                    sendWelcomeMessage(profile!!.uid!!, appContext){
                        sendTag("PC_ProfileCreated")
                        AppsFlyerLib.getInstance().logEvent(appContext, "PC_ProfileCreated", null)
                        launchFragmentFromRight(this@RegisterBirthdayFragment, SetProfilePicFragment(), null)
                        closeKeyboardAndFocus(binding.fragmentRegisterBirthdayEdt, context)
                    }
                }.addOnFailureListener(writeFailed)
            }.addOnFailureListener(writeFailed)
        }

        binding.fragmentRegisterBirthdayEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs on every edit. An empty field disables Next, so it stays off until a number is
            // typed.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Minimum age of 13 to enable the next button
                if (binding.fragmentRegisterBirthdayEdt.text.toString() != "") {
                    // For example, "12" gives false and dims Next, while "13" gives true and
                    // enables it.
                    manageNextButton(binding.fragmentRegisterBirthdayEdt.text.toString().toInt() >= 13)
                } else {
                    manageNextButton(false)
                }
            }
        })

        binding.fragmentRegisterBirthdayEdt.setOnKeyListener(KeyHandler())
    }

    /**
     * Keeps the look in step with the state: full opacity when enabled, 0.3 when disabled.
     */
    private fun manageNextButton(enable: Boolean){
        binding.fragmentRegisterBirthdayNextBtn.isEnabled = enable
        binding.fragmentRegisterBirthdayNextBtn.alpha = if(enable) 1f else 0.3f
    }

    /**
     * Implements both listener types, but only the View listener is attached. The dialog variant
     * never consumes a key.
     */
    private inner class KeyHandler : DialogInterface.OnKeyListener, View.OnKeyListener{

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }

        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Reacting only to key down means one Enter press triggers one click, not a second one
            // on key up.
            return if (event?.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // With Next disabled, Enter only hides the keyboard. Both branches return
                        // true, so the field does not handle the key itself.
                        if (binding.fragmentRegisterBirthdayNextBtn.isEnabled) {
                            binding.fragmentRegisterBirthdayNextBtn.performClick()
                            true
                        } else {
                            closeKeyboardAndFocus(binding.fragmentRegisterBirthdayEdt, context)
                            true
                        }
                    }
                    else -> false
                }
            } else {
                false
            }
        }
    }
}
