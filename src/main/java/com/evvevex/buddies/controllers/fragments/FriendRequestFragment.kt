package com.evvevex.buddies.controllers.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.databinding.FragmentFriendRequestBinding
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.getProfileWithPic
import com.evvevex.buddies.models.firebase.notificationDone
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.extension.initStatusBar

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
            binding.loadingView.visibility = View.VISIBLE
            // The request is marked done and the next sender shown once the accept answers, so the
            // camera, shown again after the last one, does not find it still pending.
            acceptFriendRequest(currentUser(mainContext).uid!!, userList[position]).addOnCompleteListener { task ->
                if (task.isSuccessful) notificationDone(currentUser(mainContext).uid!!, notificationIdList[position], true)
                nextUser()
            }
        }

        binding.decline.setOnClickListener {
            clickAnim(it)
            lightVibrate(mainContext)
            declineRequest()
            nextUser()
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
            // A sender whose profile cannot be read is skipped and the request settled as a decline,
            // so the camera does not find it pending again.
            if (it != null) {
                binding.textView.text = "${it.firstname} ${it.lastname}"
                binding.imageView.displayPicture(mainContext, it.pictureUrl.toString(), true)
                binding.loadingView.visibility = View.GONE
            } else {
                declineRequest()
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
}
