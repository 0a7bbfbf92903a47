/*
 * Lets a user report that the verification SMS never arrived. It shows the phone number and takes
 * a free-text message. On the next button it stores a CodeNotReceivedReport built from the number,
 * the message and sendCodeDate, then shows a confirmation dialog that cannot be cancelled. The
 * launcher must set phoneNumber and sendCodeDate before the view is created. Closing the dialog
 * ends the task and starts the authentication flow again.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.databinding.DialogInformationBinding
import com.evvevex.buddies.databinding.FragmentCodeNotReceiveBinding
import com.evvevex.buddies.models.data.CodeNotReceivedReport
import com.evvevex.buddies.models.firebase.insertCodeNotReceiveReport
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.launchActivity
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.extension.initStatusBar
import java.util.Date

class CodeNotReceiveFragment : Fragment() {

    private var _binding: FragmentCodeNotReceiveBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    /**
     * Defaults to the time this fragment was created; ConfirmationPhoneFragment overwrites it with
     * its own send date before launching this screen.
     */
    var sendCodeDate : Date = Date()

    /**
     * Read only once, in onViewCreated, so a change made after the view exists never reaches the
     * label.
     */
    var phoneNumber = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCodeNotReceiveBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Init status bar
        initStatusBar(view, activity)

        sendTag("PC_Code_Help")

        openKeyboardAndFocus(binding.fragmentCodeNotReceiveEdt, context)

        binding.fragmentCodeNotReceivePhoneNumber.text = "\uD83C\uDDEB\uD83C\uDDF7$phoneNumber"

        binding.fragmentCodeNotReceiveBackBtn.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.fragmentCodeNotReceiveNext.setOnClickListener {
            // The keyboard closes before the report is built; the message goes in exactly as
            // typed, even when empty.
            closeKeyboardAndFocus(binding.fragmentCodeNotReceiveEdt, context)
            insertCodeNotReceiveReport(CodeNotReceivedReport(
                phoneNumber,
                binding.fragmentCodeNotReceiveEdt.text.toString(),
                sendCodeDate)
            )
            displayAlertDialog()
        }
    }

    private fun displayAlertDialog(){

        val builder = AlertDialog.Builder(requireContext())

        val dialogBinding: DialogInformationBinding =
            DialogInformationBinding.inflate(LayoutInflater.from(context))
        builder.setView(dialogBinding.root)

        dialogBinding.dialogInformationTitle.text = "Bien reçu ✅"
        dialogBinding.dialogInformationDesc.text = "Nous allons revenir vers toi rapidement pour résoudre le problème"

        val dialog = builder.create()
        // Back presses and outside taps cannot dismiss the dialog, so the close button is the only
        // way out and the restart below always runs.
        dialog.setCancelable(false)
        dialog.show()

        // Applied after show(), once the window exists: the width is 268dp converted to pixels and
        // the height wraps the content. The transparent background lets the inflated layout's own
        // shape show.
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.dialogInformationClose.setOnClickListener {
            dialog.cancel()

            // Closes this activity and those below it with the same affinity, then opens the
            // authentication activity so the flow starts over.
            activity?.finishAffinity()
            activity?.launchActivity(AuthenticationActivity())
        }

    }

}
