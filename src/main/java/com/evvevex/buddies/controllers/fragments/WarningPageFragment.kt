package com.evvevex.buddies.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evvevex.buddies.databinding.FragmentWarningPageBinding
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.extension.initStatusBar

/**
 * Opened by the camera when profiles/{uid}/warning holds a warning with seen == false. It shows
 * the first such warning the query returns and marks it seen on OK; any other unseen warning opens
 * this page again on the next camera resume.
 */
class WarningPageFragment : Fragment() {

    private var _binding: FragmentWarningPageBinding? = null
    private val binding get() = _binding!!

    private var warningId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWarningPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)

        val uid = currentUser(requireContext()).uid!!
        getProfilesCollection().document(uid).collection("warning")
            .whereEqualTo("seen", false)
            .limit(1)
            .get()
            .addOnSuccessListener { snapshot ->
                if (snapshot != null && snapshot.size() > 0) {
                    val warning = snapshot.documents[0]
                    warningId = warning.id
                    binding.warningMessage.text = warning.data?.get("message") as String?
                }
            }

        binding.okBtn.setOnClickListener {
            clickAnim(it)
            // Marked seen only once the warning has been read, so an OK before it arrives leaves
            // it for the next camera resume.
            warningId?.let { id ->
                getProfilesCollection().document(uid).collection("warning").document(id).update("seen", true)
            }
            parentFragmentManager.popBackStack()
        }
    }
}
