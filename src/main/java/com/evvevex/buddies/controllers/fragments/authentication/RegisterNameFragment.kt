/*
 * Collects a first and last name as one registration step and hands them on. Each keystroke passes
 * an input filter that allows only listed characters and at most 20 characters, and a rejected
 * edit shakes the field and vibrates. Every change in either field re-evaluates whether Next is
 * enabled. Next, or Enter in the last-name field, writes both names into the shared Profile and
 * opens RegisterUsernameFragment with that same Profile.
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
import androidx.fragment.app.Fragment
import com.evvevex.buddies.databinding.FragmentRegisterNameBinding
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.shakeView

class RegisterNameFragment : Fragment() {

    /**
     * Set in onCreateView; binding's !! throws if it is read before that.
     */
    private var _binding: FragmentRegisterNameBinding? = null
    private val binding get() = _binding!!

    /**
     * Public var, so it can be replaced from outside before Next is pressed. This screen writes
     * only firstname and lastname.
     */
    var profile= Profile()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRegisterNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initStatusBar(view, activity)

        // Focus and keyboard start on the first-name field.
        openKeyboardAndFocus(binding.fragmentRegisterNameFirstnameEdt, context)

        binding.fragmentRegisterNameUpbtn.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.fragmentRegisterNameNextBtn.setOnClickListener {

            // The event is sent on every press, before the fields are read.
            sendTag("PC_Name_ButtonNext")

            profile.firstname = binding.fragmentRegisterNameFirstnameEdt.text.toString()
            profile.lastname = binding.fragmentRegisterNameLastnameEdt.text.toString()

            // The assignment passes the Profile reference itself, so later steps fill in the same
            // object.
            launchFragmentFromRight(this, RegisterUsernameFragment().apply { profile = this@RegisterNameFragment.profile }, null)

            // Both fields are closed because either one may hold focus when Next is pressed.
            closeKeyboardAndFocus(binding.fragmentRegisterNameFirstnameEdt, context)
            closeKeyboardAndFocus(binding.fragmentRegisterNameLastnameEdt, context)
        }

        // Both watchers call manageNextButton, so the button reflects the two fields together
        // after any edit.
        binding.fragmentRegisterNameFirstnameEdt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                manageNextButton()
            }

        })

        binding.fragmentRegisterNameLastnameEdt.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                manageNextButton()
            }

        })

        // setOnKeyListener uses only the View overload; the DialogInterface overload just returns
        // false.
        binding.fragmentRegisterNameLastnameEdt.setOnKeyListener(object : View.OnKeyListener,
            DialogInterface.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only key-down is handled, so one press doesn't submit a second time on key-up.
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            // Enter submits only while Next is enabled (both names long enough). Otherwise it
                            // just closes the keyboard. Returning true consumes the key either way.
                            if(binding.fragmentRegisterNameNextBtn.isEnabled)binding.fragmentRegisterNameNextBtn.performClick()
                            else closeKeyboardAndFocus(binding.fragmentRegisterNameLastnameEdt, context)
                            return true
                        }
                    }
                }
                // Other keys and actions fall through to the field's default handling.
                return false
            }

            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })

        // Rejected input (a disallowed character, typed or pasted, or too long) shakes the field and restores the previous text
        val allowedCharacterSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-ÀÁÂÆÇÈÉÊËÌÍÎÏÑÒÓÔŒÙÚÛÜÝŸàáâæçèéêëìíîïñòóôœùúûüýÿ"
        // Deletions arrive with an empty source and always pass. For example, with dest "Jean" (4
        // characters), pasting 17 letters gives 21, which is over 20 and is rejected. Typing "1"
        // is rejected because it is not in the set.
        val filter = InputFilter { source, _, _, dest, _, _ ->
            if(source.isNotEmpty() &&
                (source.any { !allowedCharacterSet.contains(it) } || dest.length + source.length > 20)){
                shakeView(binding.fragmentRegisterNameFirstnameEdt)
                lightVibrate(requireContext())
                // setText runs this filter again with the whole dest as source (and an empty dest),
                // and it passes: that text holds only allowed characters and at most 20.
                binding.fragmentRegisterNameFirstnameEdt.setText(dest.toString())
                // setText leaves the cursor at the start, so it is moved back to the end of the
                // text.
                binding.fragmentRegisterNameFirstnameEdt.setSelection(binding.fragmentRegisterNameFirstnameEdt.text!!.length)
            }
            null
        }

        // Same set as the first name plus a trailing space, so only last names can contain spaces.
        val allowedCharacterSetLastname = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-ÀÁÂÆÇÈÉÊËÌÍÎÏÑÒÓÔŒÙÚÛÜÝŸàáâæçèéêëìíîïñòóôœùúûüýÿ "
        val filterLastname = InputFilter { source, _, _, dest, _, _ ->
            if(source.isNotEmpty() &&
                (source.any { !allowedCharacterSetLastname.contains(it) } || dest.length + source.length > 20)){
                shakeView(binding.fragmentRegisterNameLastnameEdt)
                lightVibrate(requireContext())
                binding.fragmentRegisterNameLastnameEdt.setText(dest.toString())
                binding.fragmentRegisterNameLastnameEdt.setSelection(binding.fragmentRegisterNameLastnameEdt.text!!.length)
            }
            null
        }

        // Assigning the array replaces any filters the field already had rather than adding to
        // them.
        binding.fragmentRegisterNameFirstnameEdt.filters = arrayOf(filter)
        binding.fragmentRegisterNameLastnameEdt.filters = arrayOf(filterLastname)

    }

    private fun manageNextButton(){
        // Both names need at least 2 characters. For example, "Al" and "Li" enable Next at full
        // alpha, while "A" and "Li" disable it and dim it to 0.3.
        if(binding.fragmentRegisterNameFirstnameEdt.text.toString().length>=2 && binding.fragmentRegisterNameLastnameEdt.text.toString().length>=2){
            binding.fragmentRegisterNameNextBtn.isEnabled = true
            binding.fragmentRegisterNameNextBtn.alpha=1f
        } else {
            binding.fragmentRegisterNameNextBtn.isEnabled = false
            binding.fragmentRegisterNameNextBtn.alpha=0.3f
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the window is laid out within normal bounds again whenever this
        // screen is shown.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

}
