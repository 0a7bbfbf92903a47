/*
 * Shows a banned user their ban message and decides whether they may leave this screen. Once the
 * view exists it loads the current user's profile. If the ban is not marked permanent, it either
 * lifts it at once when there is no ban date or asks alwaysBan and lifts it only if the answer
 * parses to false. Lifting clears the stored ban flag, closes every activity in the task and
 * starts MainActivity. The back button instead signs out and restarts at AuthenticationActivity.
 */
package com.evvevex.buddies.controllers.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.databinding.FragmentBanPageBinding
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.alwaysBan
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.utils.launchActivity
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.support.SharedPref

class BanPageFragment : Fragment() {

    private var _binding: FragmentBanPageBinding? = null
    /**
     * Throws if read while _binding is null, such as before onCreateView has run.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBanPageBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the SharedPref.write calls below.
        SharedPref.init(requireContext())

        getProfile(currentUser(requireContext()).uid!!) { profile ->
            // The user signed out or left before the answer: nothing to do.
            if (!isAdded) return@getProfile

            if(profile != null) {
                binding.banMessage.text = profile.banMessage

                // A false or null banDef both count as not permanent, while true leaves the user
                // on this page.
                if(profile.banDef != true) {
                    if(profile.banDate != null) {
                        val context = requireContext()
                        // Ask the backend whether the temporary ban is still active
                        alwaysBan(currentUser(context).uid!!).addOnCompleteListener { task ->
                            if(task.isSuccessful) {
                                val gson = Gson()

                                // The callable's data is turned into JSON and parsed back as a
                                // Boolean, so a returned false reaches the branch below and lifts
                                // the ban.
                                val result = gson.fromJson<Boolean>(
                                    gson.toJson(task.result?.data), object :
                                        TypeToken<Boolean>() {
                                    }.type
                                )

                                if(!result) {
                                    SharedPref.write(SharedPref.USER_BAN, false)
                                    activity?.finishAffinity()
                                    activity?.launchActivity(MainActivity())
                                }
                            }
                        }
                    } else {
                        SharedPref.write(SharedPref.USER_BAN, false)
                        activity?.finishAffinity()
                        activity?.launchActivity(MainActivity())
                    }
                }
            }
        }

        binding.backBtn.setOnClickListener {
            authGetInstance().signOut()
            // Marks the user as disconnected before the task is cleared and the login screen
            // opens.
            SharedPref.write(SharedPref.USER_CONNECTED, false)
            activity?.finishAffinity()
            activity?.launchActivity(AuthenticationActivity())
        }
    }
}
