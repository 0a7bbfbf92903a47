/*
 * Shows how many reveals the signed-in user has and offers three purchase buttons, all of which
 * open the same dialog saying that buying reveals is not available. The counter is filled
 * asynchronously from the user's profile, and the close button goes back.
 */
package com.evvevex.buddies.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.evvevex.buddies.R
import com.evvevex.buddies.databinding.DialogInformationBinding
import com.evvevex.buddies.databinding.FragmentRevealsBinding
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.displayTextSafely
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.setMarginBottom

class RevealsFragment : Fragment() {

    private var _binding: FragmentRevealsBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRevealsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets up the status bar area for this screen before the listeners are attached.
        initStatusBar(view, requireActivity())

        // All three offers share one handler, so each one shows the same not-available dialog
        // whatever its amount.
        binding.offer10.setOnClickListener { displayInfo() }
        binding.offer25.setOnClickListener { displayInfo() }
        binding.offer100.setOnClickListener { displayInfo() }
        binding.closeBtn.setOnClickListener { requireActivity().onBackPressed() }

        // Needs a signed-in user: with no current user, uid is null and the !! on the next line
        // throws.
        val uid = authGetInstance().currentUser?.uid
        getProfile(uid!!) {
            // The counter is only changed when the profile and its reveals value are both present;
            // otherwise it keeps the text from the layout.
            if (it != null && it.reveals != null) {
                binding.revealCounter.text = it.reveals.toString()
            }
        }
    }

    private fun displayInfo() {
        val builder = AlertDialog.Builder(requireContext())
        val layoutBinding = DialogInformationBinding.inflate(LayoutInflater.from(context))
        builder.setView(layoutBinding.root)

        // The title text is set through displayTextSafely, not assigned directly.
        displayTextSafely(layoutBinding.dialogInformationTitle, resources.getString(R.string.purchasing_reveal_not_available))
        layoutBinding.dialogInformationTitle.setMarginBottom(15)
        layoutBinding.dialogInformationDesc.visibility = View.GONE

        val dialog = builder.create()
        dialog.show()
        // The size is set after show(): a 268dp wide, wrap-content window, with a transparent
        // background so the layout's own shape is visible.
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        layoutBinding.dialogInformationClose.setOnClickListener { dialog.cancel() }
    }
}
