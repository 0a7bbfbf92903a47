/*
 * Collects and validates a username during sign-up, then creates the user's profile and moves on
 * to the profile-picture screen. An input filter and a text watcher on the same field limit what
 * can be typed and enable Next at four or more characters. Next, or Enter, first asks for the
 * number of existing profiles with that username. Only a count of zero leads to inserting the
 * profile, saving identity fields to SharedPref, and sending a welcome message before navigating.
 * The insert, the local writes and the navigation are chained through callbacks in that order.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.appsflyer.AppsFlyerLib
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.activation.SetProfilePicFragment
import com.evvevex.buddies.databinding.FragmentRegisterUsernameBinding
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.getExportProfile
import com.evvevex.buddies.models.firebase.insertProfile
import com.evvevex.buddies.models.firebase.usernameCounter
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.sendWelcomeMessage
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.shakeView
import androidx.fragment.app.Fragment
import java.util.Locale

class RegisterUsernameFragment : Fragment() {

    private var _binding : FragmentRegisterUsernameBinding? = null
    /**
     * Throws if read before onCreateView has set the backing field.
     */
    internal val binding get() = _binding!!

    /**
     * Public and mutable, so fields such as firstname, lastname, countryCode and uid can already
     * be set when this screen opens; Next fills in the rest.
     */
    var profile = Profile()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRegisterUsernameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initStatusBar(view, activity)

        openKeyboardAndFocus(binding.usernameEdt, context)

        //Filter edit text
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.isNotEmpty()) {
                // Every character of the inserted text (typed or pasted) is checked, so uppercase
                // letters and any other symbol are refused. Returning null keeps the change as typed; a
                // rejected change is undone by writing back the previous text (dest) and moving
                // the cursor to its end.
                val allowedCharacters = "abcdefghijklmnopqrstuvwxyz0123456789-_."
                // Input stops once the text would pass 20 characters.
                if (!source.all { allowedCharacters.contains(it) } || dest.length + source.length > 20 || !usernameConform(source.toString(), dest)) {
                    // The shake and vibration tell the user why the keystroke had no effect.
                    shakeView(binding.edtView)
                    lightVibrate(requireContext())
                    binding.usernameEdt.setText(dest.toString())
                    binding.usernameEdt.setSelection(binding.usernameEdt.text!!.length)
                }
            }
            null
        }

        // Assigning a new array replaces any filters already on the view, so only this one runs.
        binding.usernameEdt.filters = arrayOf(filter)

        //Up button
        binding.fragmentRegisterNameUpbtn.setOnClickListener {
            // Leaves the screen without saving anything.
            activity?.onBackPressed()
        }

        //Next button
        binding.nextBtn.setOnClickListener {

            binding.loadingView.visibility = View.VISIBLE
            // Callbacks may return after this screen is left.
            val appContext = requireContext().applicationContext

            // The username needs no further checks here, because the filter already limited its
            // characters, length and separators.
            profile.username = binding.usernameEdt.text.toString()
            profile.dateOfCreation = getCurrentDate()
            // A new profile starts with an empty token, zero counters and lastActiveDate equal to
            // its creation date.
            profile.token = ""
            profile.notifyMyArrival = false
            profile.cguAgree = true
            profile.language = Locale.getDefault().language
            profile.daySinceCreation = 0
            profile.friendsCounter = 0
            profile.publicationCounter = 0
            profile.lastActiveDate = profile.dateOfCreation

            // The callback gets how many profiles already use this username.
            usernameCounter(profile.username!!) {
                if (it == 0) {
                    //Insert profile and move on
                    if (SharedPref.read(SharedPref.CREATION_FROM_LINK, null) != null) {
                        // The referral value is cleared right after it is copied, so it is
                        // attached to one profile creation only.
                        profile.creationFromLink = SharedPref.read(SharedPref.CREATION_FROM_LINK, null)
                        SharedPref.write(SharedPref.CREATION_FROM_LINK, null)

                        //Send tag
                        sendTag("PC_Referral_From_Link")


                    }

                    // The referral value is set before this point so that the exported profile is
                    // built with it.
                    insertProfile(profile.getExportProfile()).addOnSuccessListener {
                        // These writes happen only after the server insert succeeds; on failure
                        // the local session stays unconnected.
                        SharedPref.write(SharedPref.firstname, profile.firstname)
                        SharedPref.write(SharedPref.lastname, profile.lastname)
                        SharedPref.write(SharedPref.username, profile.username)
                        SharedPref.write(SharedPref.countryCode, profile.countryCode)
                        SharedPref.write(SharedPref.USER_CONNECTED, true)

                        // The uid must already be set on the profile before Next is used, as the
                        // !! throws otherwise.
                        sendWelcomeMessage(profile.uid!!, appContext) {
                            //Send tag
                            sendTag("PC_ProfileCreated")
                            AppsFlyerLib.getInstance().logEvent(appContext, "PC_ProfileCreated", null)

                            // Navigation waits for the welcome message callback, so the next
                            // screen opens after the message is sent.
                            launchFragmentFromRight(this@RegisterUsernameFragment, SetProfilePicFragment(), null)

                            closeKeyboardAndFocus(binding.usernameEdt, context)
                        }
                    }.addOnFailureListener {
                        // Nothing was saved: the spinner goes and Next can be tapped again.
                        binding.loadingView.visibility = View.GONE
                        toast(appContext, appContext.getString(R.string.error_occurred))
                    }

                } else {
                    //Show username already taken error
                    binding.loadingView.visibility = View.GONE
                    // Next stays disabled until the text changes, when the watcher hides the
                    // message and decides again.
                    binding.nextBtn.isEnabled = false
                    binding.nextBtn.alpha = 0.3f
                    binding.usernameAlreadyTakenMsg.visibility = View.VISIBLE
                }
            }

        }

        //Username Edt
        binding.usernameEdt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit clears a previous "already taken" result, because that result applied
                // to the old text.
                binding.usernameAlreadyTakenMsg.visibility = View.GONE
                // Needs at least four characters: "abc" leaves Next disabled and "abcd" enables
                // it.
                if (binding.usernameEdt.text.toString() != "" && binding.usernameEdt.text.toString().length > 3) {
                    manageNextButton(true)
                } else {
                    manageNextButton(false)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        //OnkeyDown listener
        binding.usernameEdt.setOnKeyListener(object : View.OnKeyListener, DialogInterface.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only key-down is handled, so a single press is not acted on twice for its down
                // and up events.
                return if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        // Enter submits through the same path as the Next button. While Next is
                        // disabled it only hides the keyboard.
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            if (binding.nextBtn.isEnabled) {
                                binding.nextBtn.performClick()
                            } else {
                                closeKeyboardAndFocus(binding.usernameEdt, context)
                            }
                            true
                        }
                        else -> {
                            // Returning false lets the field handle every other key normally.
                            false
                        }
                    }
                } else false
            }

            // Only the View overload is used by setOnKeyListener; this overload exists to satisfy
            // the second interface and does nothing.
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })

    }

    /**
     * Allows at most one separator in the whole username. When the typed text is exactly "-", "."
     * or "_", it is refused if the field already holds any of the three. For example, "ab-c"
     * refuses "." as well as a second "-", and a pasted "d_e" as well.
     *
     * @param text the text the input goes into
     */
    private fun usernameConform(newString: String?, text: CharSequence) : Boolean {
        // For example, typing "." into "abc" is allowed, but typing it into "a_b" is refused by
        // the underscore check.
        if (newString == "-" || newString == "." || newString == "_") {
            var countDash = 0
            text.forEach {
                if (it == '-') {
                    countDash += 1
                }
            }
            if (countDash > 0) {
                return false
            }

            var countUnderscore = 0
            text.forEach {
                if (it == '_') {
                    countUnderscore += 1
                }
            }
            if (countUnderscore > 0) {
                return false
            }

            var countDot = 0
            text.forEach {
                if (it == '.') {
                    countDot += 1
                }
            }
            if (countDot > 0) {
                return false
            }

            return true
        } else {
            // Counts separators in the existing text plus the insertion, so pasting "x.y" after
            // "ab" gives 1 and is allowed, while pasting it after "a-b" gives 2 and is refused.
            return (text.toString() + newString).count { it in "-._" } < 2
        }
    }

    private fun manageNextButton(enable: Boolean) {
        binding.nextBtn.isEnabled = enable
        // A dimmed alpha of 0.3 shows the disabled state, the same value used when a username is
        // taken.
        binding.nextBtn.alpha = if (enable) 1f else 0.3f
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, so the window stops drawing outside
        // the screen's normal layout bounds.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

}
