/*
 * Lets the user write a report about another user, saves it as a new document in the Firestore
 * "report" collection, then offers to block that user or remove them as a friend. The caller must
 * set userToReportUid before the view is created, and id and content before sending. onViewCreated
 * starts a profile lookup that fills userToReport in the background. After a successful write,
 * displaySettings opens a bottom sheet that leads to displayBlock or displayRemove. Each of these
 * ends by closing the keyboard and going back once its backend call reports success.
 */
package com.evvevex.buddies.controllers.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.evvevex.buddies.R
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.DialogReportBinding
import com.evvevex.buddies.databinding.FragmentReportBinding
import com.evvevex.buddies.models.data.Report
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.removeFriend
import com.evvevex.buddies.utils.blockUser
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.setMarginBottom

class ReportFragment : Fragment() {

    private var _binding: FragmentReportBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable between onCreateView and the end
     * of the view's life.
     */
    private val binding get() = _binding!!

    /**
     * Copied into the Report when it is sent; if nothing assigns them, the empty defaults are what
     * gets stored.
     */
    var id = ""
    var userToReport = User()
    var userToReportUid = ""
    var content = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentReportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lookup is asynchronous: until its callback runs with a non-null profile,
        // userToReport keeps its default value, and displaySettings takes its else branch if that
        // default has no uid.
        getProfile(userToReportUid) {
            if (it != null) {
                // Only the first name, last name and uid are kept from the fetched profile.
                userToReport = User(it.firstname, it.lastname, it.uid)
            }
        }

        // The keyboard opens straight away, so the user can start typing the report at once.
        openKeyboardAndFocus(binding.editText, requireContext())

        binding.backBtn.setOnClickListener {
            clickAnim(it)
            // The keyboard is closed before navigating back so it does not stay open over the
            // previous screen.
            closeKeyboardAndFocus(binding.editText, requireContext())
            requireActivity().onBackPressed()
        }

        binding.sendBtn.setOnClickListener {
            // A null or empty text makes the click do nothing: there is no animation, no loading
            // view and no write.
            if (binding.editText.text != null && binding.editText.text!!.isNotEmpty()) {
                clickAnim(it)
                // The loading view stays up until the success or failure listener below runs.
                binding.loadingView.visibility = View.VISIBLE

                // The arguments are passed in the order content, id, then the typed text.
                val report = Report(content, id, binding.editText.text.toString())
                // document() with no path creates a reference with a generated id, so every send
                // adds a new report and none is overwritten.
                FirebaseFirestore.getInstance().collection("report").document().set(report)
                        .addOnSuccessListener {
                            // Reached only when the write succeeds, on a screen still shown.
                            if (!isAdded) return@addOnSuccessListener
                            // Only displaySettings hides the loading view on this path, and only
                            // when a uid is known.
                            displaySettings()
                        }
                        .addOnFailureListener {
                            // The report was not sent: the user is told and may send it again.
                            if (!isAdded) return@addOnFailureListener
                            binding.loadingView.visibility = View.GONE
                            toast(requireContext(), resources.getString(R.string.error_occurred))
                        }
            }
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only a visual hint: the text is dimmed to 0.3 when empty and set to 1 otherwise,
                // while the click handler repeats its own emptiness check.
                binding.sendBtn.alpha = if (binding.editText.text.toString() == "") 0.3f else 1f
            }
        })
    }

    /**
     * Asks the user to confirm blocking, with a title built as the block question, a space, the
     * first name and " ?", and the description hidden.
     */
    private fun displayBlock() {
        val builder = AlertDialog.Builder(requireContext())
        val layoutBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        builder.setView(layoutBinding.root)

        layoutBinding.dialogConfirmationTitle.text = resources.getString(R.string.sure_to_block) + " " + this.userToReport.firstname + " ?"
        layoutBinding.dialogConfirmationTitle.setMarginBottom(22)
        layoutBinding.dialogConfirmationDesc.visibility = View.GONE
        layoutBinding.dialogConfirmationConfirm.text = resources.getString(R.string.block)

        val dialog = builder.create()
        dialog.show()
        // The size is set after show(), giving a 268dp-wide, wrap-content dialog. The transparent
        // window background lets the layout's own background show through.
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        layoutBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            binding.loadingView.visibility = View.VISIBLE
            // A new User with the same three fields is passed, not the userToReport instance
            // itself.
            val blockedUser = User(userToReport.firstname, userToReport.lastname, userToReport.uid)
            // The screen is left only from the completion callback, so the loading view covers the
            // screen until blocking finishes.
            blockUser(currentUser(requireContext()), blockedUser) {
                closeKeyboardAndFocus(binding.editText, requireContext())
                requireActivity().onBackPressed()
            }
        }
        layoutBinding.dialogConfirmationCancel.setOnClickListener { dialog.cancel() }
    }

    /**
     * The same confirmation layout as displayBlock, but the title ends with the from-friends
     * string and confirming removes the friendship.
     */
    private fun displayRemove() {
        val builder = AlertDialog.Builder(requireContext())
        val layoutBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        builder.setView(layoutBinding.root)

        layoutBinding.dialogConfirmationTitle.text = resources.getString(R.string.sure_to_remove) + " " + this.userToReport.firstname + " " + resources.getString(R.string.from_friends)
        layoutBinding.dialogConfirmationTitle.setMarginBottom(22)
        layoutBinding.dialogConfirmationDesc.visibility = View.GONE
        layoutBinding.dialogConfirmationConfirm.text = resources.getString(R.string.remove)

        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        layoutBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            binding.loadingView.visibility = View.VISIBLE
            // The !! relies on displaySettings, the only place that opens this dialog, having
            // checked that the uid is non-null.
            removeFriend(userToReport.uid!!).addOnSuccessListener {
                closeKeyboardAndFocus(binding.editText, requireContext())
                requireActivity().onBackPressed()
            }
        }
        layoutBinding.dialogConfirmationCancel.setOnClickListener { dialog.cancel() }
    }

    /**
     * Called after the report is saved. With a known uid, it replaces the loading view with the
     * block/remove/close sheet; otherwise it leaves the screen directly.
     */
    fun displaySettings() {
        if (this.userToReport.uid != null) {
            binding.loadingView.visibility = View.GONE

            val dialog = BottomSheetDialog(requireContext())
            val layoutBinding = DialogReportBinding.inflate(LayoutInflater.from(requireContext()))
            dialog.setContentView(layoutBinding.root)
            dialog.show()

            layoutBinding.block.setOnClickListener {
                // The sheet is cancelled before the confirmation dialog opens, so only one dialog
                // is shown at a time.
                dialog.cancel()
                displayBlock()
            }
            layoutBinding.remove.setOnClickListener {
                dialog.cancel()
                displayRemove()
            }
            layoutBinding.close.setOnClickListener {
                dialog.cancel()
                closeKeyboardAndFocus(binding.editText, requireContext())
                requireActivity().onBackPressed()
            }

        } else {
            closeKeyboardAndFocus(binding.editText, requireContext())
            requireActivity().onBackPressed()
        }
    }
}
