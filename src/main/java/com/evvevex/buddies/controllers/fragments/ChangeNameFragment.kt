/*
 * Lets the signed-in user edit their first and last name and save them. Both fields start from the
 * locally stored user. Input filters reject disallowed characters or overlong input, and text
 * watchers keep the next button enabled only while both names have at least two characters and
 * differ from the stored pair. Saving runs a chain of remote updates, then writes the local
 * copies, refreshes the attached profile screen and navigates back. Every listener reads views
 * through the binding created in onCreateView.
 */
package com.evvevex.buddies.controllers.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.databinding.FragmentChangeNameBinding
import com.evvevex.buddies.models.firebase.updateFirstname
import com.evvevex.buddies.models.firebase.updateLastname
import com.evvevex.buddies.models.firebase.updateProfileOnAlgolia
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.shakeView
import com.evvevex.buddies.utils.support.SharedPref

class ChangeNameFragment : Fragment() {

    /**
     * Assigned in onCreateView; the binding getter throws if it is read while this is still null.
     */
    private var _binding: FragmentChangeNameBinding? = null
    private val binding get() = _binding!!

    /**
     * Set by whoever opens this screen; when it is null, the profile list is not reloaded after a
     * save.
     */
    var profileFragment: ProfileFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentChangeNameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)
        // The texts are set before the filters and watchers are attached, so the stored names are
        // not checked against the character rules or the 20-character limit. Both stored names
        // must be non-null here.
        binding.firstnameEdt.setText(currentUser(requireContext()).firstname!!)
        binding.lastnameEdt.setText(currentUser(requireContext()).lastname!!)

        // The block is run through setTimer with 200. It gives the first-name field focus and the
        // keyboard, then puts the cursor after its last character.
        setTimer(200) {
            openKeyboardAndFocus(binding.firstnameEdt, this.context)
            binding.firstnameEdt.setSelection(binding.firstnameEdt.text!!.length)
        }

        // Rejects characters outside the allowed set and input once the field holds 20 characters
        val firstnameFilter = object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                if (source.isNotEmpty()) {
                    // Every character of the inserted text (typed or pasted) is checked. A rejected
                    // edit is undone by writing back dest, the text as it was before the edit.
                    // Returning null then keeps the source unchanged. An insertion that would take
                    // the field past 20 characters is reverted.
                    if(source.any { it !in "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-ÀÁÂÆÇÈÉÊËÌÍÎÏÑÒÓÔŒÙÚÛÜÝŸàáâæçèéêëìíîïñòóôœùúûüýÿ" } || dest.length + source.length > 20) { shakeView(binding.firstnameEdt); lightVibrate(requireContext()); binding.firstnameEdt.setText(dest.toString()); binding.firstnameEdt.setSelection(binding.firstnameEdt.text!!.length) }
                }
                return null
            }
        }

        // Same rules as the first-name filter, except that a space is also allowed. A name such as
        // "Van Dyke" passes here but would be reverted in the first-name field.
        val lastnameFilter = object : InputFilter {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                if (source.isNotEmpty()) {
                    if(source.any { it !in "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-ÀÁÂÆÇÈÉÊËÌÍÎÏÑÒÓÔŒÙÚÛÜÝŸàáâæçèéêëìíîïñòóôœùúûüýÿ " } || dest.length + source.length > 20) { shakeView(binding.lastnameEdt); lightVibrate(requireContext()); binding.lastnameEdt.setText(dest.toString()); binding.lastnameEdt.setSelection(binding.lastnameEdt.text!!.length) }
                }
                return null
            }
        }

        // Assigning a new array replaces any filters the layout gave these fields.
        binding.firstnameEdt.filters = arrayOf(firstnameFilter)
        binding.lastnameEdt.filters = arrayOf(lastnameFilter)

        // Called once by hand because the watchers are attached only further down, so the
        // prefilled text triggered none of them.
        manageNextButton()

        // Hides the keyboard for both fields before leaving the screen.
        binding.fragmentRegisterNameUpbtn.setOnClickListener {
            closeKeyboardAndFocus(binding.lastnameEdt, requireContext())
            closeKeyboardAndFocus(binding.firstnameEdt, requireContext())

            activity?.onBackPressed()
        }

        binding.nextBtn.setOnClickListener {
            // The loading view stays up until either a full success closes the screen or
            // updateFailed hides it.
            binding.loadingView.visibility = View.VISIBLE

            // The stored user must have a uid; the same uid is used for all three remote updates.
            val uid = currentUser(requireContext()).uid!!

            // Each step starts only after the previous one succeeds: first name, then last name,
            // then the Algolia profile. The local copies are written and the screen is closed only
            // after all three succeed; a failure hides the loading view and tells the user. The
            // steps go on if the user leaves the screen meanwhile.
            updateFirstname(uid, binding.firstnameEdt.text.toString()).addOnSuccessListener {
                updateLastname(uid, binding.lastnameEdt.text.toString()).addOnSuccessListener {
                    updateProfileOnAlgolia(uid).addOnSuccessListener {

                        SharedPref.write(SharedPref.firstname, binding.firstnameEdt.text.toString())
                        SharedPref.write(SharedPref.lastname, binding.lastnameEdt.text.toString())

                        // Records a "Change_name" tag only after all updates and both local writes
                        // are done.
                        sendTag("Change_name")

                        closeKeyboardAndFocus(binding.lastnameEdt, context)
                        closeKeyboardAndFocus(binding.firstnameEdt, context)

                        // Refreshes the profile list so it shows the new name once this screen is
                        // popped.
                        profileFragment?.reloadRecyclerView()
                        activity?.onBackPressed()
                    }.addOnFailureListener { updateFailed() }
                }.addOnFailureListener { updateFailed() }
            }.addOnFailureListener { updateFailed() }
        }

        // Runs on every change, including the setText that a filter uses to revert a rejected
        // edit, so the button state always follows the current text.
        binding.firstnameEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                manageNextButton()
            }
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        binding.lastnameEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                manageNextButton()
            }
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })

        // The object implements both listener types. setOnKeyListener uses only the View variant;
        // the dialog variant always returns false.
        binding.lastnameEdt.setOnKeyListener(object: DialogInterface.OnKeyListener, View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if(null != event) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                                // Pressing Enter submits only when both fields are non-empty and
                                // the button is enabled. Otherwise it just hides the keyboard.
                                if(binding.firstnameEdt.text.toString() != "" && binding.lastnameEdt.text.toString() != "" && binding.nextBtn.isEnabled) binding.nextBtn.performClick()
                                else closeKeyboardAndFocus(binding.lastnameEdt, this@ChangeNameFragment.context)
                                // Returning true consumes Enter or the D-pad centre key so the
                                // field does not handle it too. Other keys fall through to false
                                // and get normal handling.
                                return true
                            }
                        }
                    }
                }
                return false
            }

            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        })
    }

    /**
     * Update failure: the loading view hides and the user is told, while the screen is still shown.
     */
    private fun updateFailed() {
        // Guards against failure callbacks that arrive after the fragment is detached, when
        // requireContext and resources would throw.
        if (!isAdded) return
        binding.loadingView.visibility = View.GONE
        toast(requireContext(), resources.getString(R.string.error_occurred))
    }

    private fun manageNextButton() {
        // Compares the concatenated field texts with the concatenated stored names. For example,
        // with stored "Anna" and "Lee", the unchanged fields give "AnnaLee" and the button stays
        // disabled. Changing the first name to "Anne" gives "AnneLee" and enables it. A one-letter
        // name in either field always disables the button.
        if (binding.firstnameEdt.text.toString().length < 2 || binding.lastnameEdt.text.toString().length < 2 || "" + binding.firstnameEdt.text + binding.lastnameEdt.text == currentUser(requireContext()).firstname!! + currentUser(requireContext()).lastname!!) {
            binding.nextBtn.isEnabled = false
            binding.nextBtn.alpha = 0.3f
        } else {
            binding.nextBtn.isEnabled = true
            binding.nextBtn.alpha = 1f
        }
    }
}
