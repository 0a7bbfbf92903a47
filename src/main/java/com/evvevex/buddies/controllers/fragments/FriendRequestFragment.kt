package com.evvevex.buddies.controllers.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.DialogProfileOtherBinding
import com.evvevex.buddies.databinding.FragmentFriendRequestBinding
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.getProfileWithPic
import com.evvevex.buddies.models.firebase.notificationDone
import com.evvevex.buddies.utils.blockUser
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.launchFragmentWithAnim2
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.setMarginBottom

/**
 * Shows the pending friend requests found by the camera, one sender at a time. userList and
 * notificationIdList are parallel: the sender uid and the id of its request notification. Once
 * every request is answered, the camera is shown again and may look for new requests.
 */
class FriendRequestFragment : Fragment() {

    private var _binding: FragmentFriendRequestBinding? = null
    private val binding get() = _binding!!

    lateinit var mainContext: Context

    var userList: MutableList<String> = mutableListOf()
    var notificationIdList: MutableList<String> = mutableListOf()
    lateinit var parent: CameraFragment

    private var position = 0
    private var profile = Profile()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFriendRequestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)
        mainContext = mainActivityInstance?.applicationContext ?: requireContext()

        displayUser()

        binding.accept.setOnClickListener {
            clickAnim(it)
            lightVibrate(mainContext)
            // The id is read now, because position has moved on by the time the accept answers.
            val notificationId = notificationIdList[position]
            acceptFriendRequest(currentUser(mainContext).uid!!, userList[position]).addOnSuccessListener {
                notificationDone(currentUser(mainContext).uid!!, notificationId, true)
            }
            nextUser()
        }

        binding.decline.setOnClickListener {
            clickAnim(it)
            lightVibrate(mainContext)
            declineRequest()
            nextUser()
        }

        binding.settingBtn.setOnClickListener {
            displaySettings()
        }
    }

    /**
     * A declined request is marked done with false, so it is no longer pending for either user.
     */
    private fun declineRequest() {
        notificationDone(currentUser(mainContext).uid!!, notificationIdList[position], false)
    }

    private fun displayUser() {
        binding.loadingView.visibility = View.VISIBLE
        getProfileWithPic(userList[position]) {
            // A sender whose profile cannot be read is skipped; the request stays pending.
            if (it != null) {
                profile = it
                binding.textView.text = "${it.firstname} ${it.lastname}"
                binding.imageView.displayPicture(mainContext, it.pictureUrl.toString(), true)
                binding.loadingView.visibility = View.GONE
            } else {
                nextUser()
            }
        }
    }

    private fun nextUser() {
        position++
        if (position < userList.size) {
            displayUser()
        } else {
            // checkFriendRequest leaves the flag set after a launch; clearing it here lets the
            // camera look for requests again.
            parent.friendRequestInProgress = false
            parentFragmentManager.popBackStack()
        }
    }

    private fun displaySettings() {
        val dialog = BottomSheetDialog(requireContext())
        val dialogView = DialogProfileOtherBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogView.root)
        dialogView.dialogProfileOtherBlockTitle.text = resources.getString(R.string.block)
        dialog.show()

        dialogView.dialogProfileOtherBlock.setOnClickListener {
            dialog.cancel()
            displayBlockDialog()
        }
        dialogView.dialogProfileOtherReport.setOnClickListener {
            dialog.cancel()
            launchFragmentWithAnim2(this, ReportFragment().apply {
                this.content = "PROFILE"
                this.id = userList[position]
                this.userToReportUid = userList[position]
            }, null)
        }
    }

    private fun displayBlockDialog() {
        val alertLogin = AlertDialog.Builder(requireContext())
        val dialogView = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        alertLogin.setView(dialogView.root)
        dialogView.dialogConfirmationTitle.text = "${resources.getString(R.string.sure_to_block)} ${profile.firstname} ?"
        dialogView.dialogConfirmationTitle.setMarginBottom(22)
        dialogView.dialogConfirmationDesc.visibility = View.GONE
        dialogView.dialogConfirmationConfirm.text = resources.getString(R.string.block)

        val dialog = alertLogin.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            // A blocked sender's request is declined, and the next sender is shown.
            blockUser(currentUser(mainContext), User(profile.firstname, profile.lastname, userList[position])) {}
            declineRequest()
            nextUser()
        }
        dialogView.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }
}
