package com.evvevex.buddies.controllers.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.databinding.FragmentChangeUsernameBinding
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.updateProfileOnAlgolia
import com.evvevex.buddies.models.firebase.updateUsername
import com.evvevex.buddies.models.firebase.usernameCounter
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.shakeView
import com.evvevex.buddies.utils.service.getPSInst
import com.evvevex.buddies.utils.support.SharedPref

class ChangeUsernameFragment : Fragment() {
    private var _binding: FragmentChangeUsernameBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    internal val binding get() = _binding!!
    var profileFragment: ProfileFragment? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChangeUsernameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Init status bar color of fragment
        initStatusBar(view, activity)
        // The current username is shown as a hint only when it is non-empty.
        if (currentUser(requireContext()).username != "") {
            binding.usernameEdt.hint = currentUser(requireContext()).username!!
        }
        // Show keyboard and focus on username edit text
        setTimer(200) {
            // The keyboard opens 200 ms after the view is created.
            openKeyboardAndFocus(binding.usernameEdt, context)
        }

        // Edit text input filters for verifying input
        val filter = InputFilter { source, _, _, dest, _, _ ->
            // Check that every input char (typed or pasted) is allowed and that the text stays
            // within 20 chars. Clear the input otherwise.
            if (source.isNotEmpty() && (!source.all { "abcdefghijklmnopqrstuvwxyz0123456789-_.".contains(it) } ||
                        dest.length + source.length > 20 ||
                        !usernameConform(source.toString(), dest))
            ) {
                // Shake edit text view
                shakeView(binding.edtView)

                // Light vibration
                lightVibrate(requireContext())

                // Restore previous text
                binding.usernameEdt.setText(dest.toString())

                // Move the cursor to the right-most position
                binding.usernameEdt.setSelection(binding.usernameEdt.text!!.length)
            }
            // Returning null always keeps the source as typed, so a rejected char is undone by the
            // setText above rather than by the return value.
            null
        }

        // The field starts empty, so the button starts disabled.
        manageNextButton(false)

        // Replaces any filters already set on the field, so this filter is the only input rule
        // applied.
        binding.usernameEdt.filters = arrayOf(filter)

        // Check back pressed on up button
        binding.fragmentRegisterNameUpbtn.setOnClickListener {
            closeKeyboardAndFocus(binding.usernameEdt, requireContext())
            activity?.onBackPressed()
        }

        binding.nextBtn.setOnClickListener {
            binding.loadingView.visibility = View.VISIBLE
            val uid = currentUser(requireContext()).uid!!
            // A counter of 0 means no user holds this name. The database update, then the search
            // index update, must both succeed before local state changes and the screen closes.
            // A failure hides the loading view and tells the user.
            usernameCounter(binding.usernameEdt.text.toString()) { counter ->
                // The user left before the answer: nothing is changed.
                if (!isAdded) return@usernameCounter
                if (counter == 0) {
                    // Username is free: update it
                    updateUsername(uid, binding.usernameEdt.text.toString()) {
                        if (it == null) {
                            updateProfileOnAlgolia(uid).addOnSuccessListener {
                                // Local copies are written only after both remote updates succeed,
                                // so they never run ahead of the stored profile.
                                SharedPref.write(SharedPref.username ,binding.usernameEdt.text.toString())
                                getPSInst()?.profile?.username = binding.usernameEdt.text.toString()
                                sendTag("Change_username")
                                closeKeyboardAndFocus(binding.usernameEdt, context)
                                profileFragment?.reloadRecyclerView()
                                activity?.onBackPressed()
                            }.addOnFailureListener { updateFailed() }
                        } else updateFailed()
                    }
                } else {
                    binding.loadingView.visibility = View.GONE
                    // Stays disabled until the next edit, when the text watcher re-checks the
                    // length and hides the taken message.
                    binding.nextBtn.isEnabled = false
                    binding.nextBtn.alpha = 0.3f
                    binding.usernameAlreadyTakenMsg.visibility = View.VISIBLE
                }
            }
        }

        // Username editText listener for enabling next button when longer than 3 chars
        binding.usernameEdt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.usernameAlreadyTakenMsg.visibility = View.GONE
                // Enabled only from 4 chars up; 1 to 3 chars keep it disabled.
                if (binding.usernameEdt.text.toString() != "" && binding.usernameEdt.text.toString().length > 3) {
                    manageNextButton(true)
                } else {
                    manageNextButton(false)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })


        // On key event for username edit text
        val listener = object : DialogInterface.OnKeyListener, View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter is consumed on key down only; the matching key up returns false.
                return if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            if (binding.usernameEdt.text.toString() == "" || !binding.nextBtn.isEnabled) {
                                closeKeyboardAndFocus(
                                    binding.usernameEdt,
                                    context
                                )
                            } else {
                                // Enter submits through the same path as a tap on the button, and
                                // only while the button is enabled.
                                binding.nextBtn.performClick()
                            }
                            true
                        }
                        else -> false
                    }
                } else {
                    // For key-button events other than event-down
                    false
                }
            }

            override fun onKey(
                dialog: DialogInterface?,
                keyCode: Int,
                event: KeyEvent?
            ): Boolean {
                // Dialog key events are never consumed.
                return false
                // For key-dialog events without keyaction.
            }
        }
        binding.usernameEdt.setOnKeyListener(listener)
    }

    /**
     * Username conformity check function: a separator ('.', '_' or '-')
     * is only accepted if the username doesn't contain one yet
     *
     * @param newString the typed input
     * @param text the text the input goes into
     * @return true if the input is accepted
     */
    private fun usernameConform(newString: String?, text: CharSequence): Boolean {
        // A username may hold at most one of '.', '_' or '-' in total. For example, with "ab.c"
        // present, typing '_' is rejected, and so is pasting "d_e" or "d.e".
        when (newString) {
            "." -> {
                return !(text.count { it == '.' } > 0 || text.count { it == '_' } > 0 || text.count { it == '-' } > 0)
            }
            "_" -> {
                return !(text.count { it == '_' } > 0 || text.count { it == '.' } > 0 || text.count { it == '-' } > 0)
            }
            "-" -> {
                return !(text.count { it == '-' } > 0 || text.count { it == '_' } > 0 || text.count { it == '.' } > 0)
            }
        }
        return (text.toString() + newString).count { it in "._-" } < 2
    }

    /**
     * Update failure: the loading view hides and the user is told, while the screen is still shown.
     */
    private fun updateFailed() {
        if (!isAdded) return
        binding.loadingView.visibility = View.GONE
        toast(requireContext(), resources.getString(R.string.error_occurred))
    }

    /**
     * Manage next button state
     *
     * @param state true to enable the button
     */
    private fun manageNextButton(state: Boolean) {
        binding.nextBtn.isEnabled = state
        binding.nextBtn.alpha = if (state) {
            1.0f
        } else {
            0.3f
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
