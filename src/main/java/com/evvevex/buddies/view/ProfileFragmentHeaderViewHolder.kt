/*
 * Fills the profile list's header with the current user's full name, username and profile picture.
 * It also wires the header buttons to ProfileFragment actions: going back, choosing a new picture,
 * opening settings and sharing the profile. Every action is delegated to the parent fragment
 * passed to bind.
 */
package com.evvevex.buddies.view

import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.databinding.FragmentProfileHeaderBinding
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.currentProfilePicture
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.support.SharedPref

class ProfileFragmentHeaderViewHolder(internal val binding: FragmentProfileHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(parent: ProfileFragment) {
        // SharedPref is initialised with the item view's context each time the header is bound,
        // before any user field is read.
        SharedPref.init(itemView.context)
        binding.apply {
            // currentUser is called once for each field, and firstname, lastname and username are
            // force-unwrapped, so a null value throws while binding.
            fragmentProfileName.text = currentUser(parent.requireContext()).firstname!! + " " + currentUser(parent.requireContext()).lastname!!
            username.text = currentUser(parent.requireContext()).username!!
            fragmentProfilePicture.displayPicture(parent.requireContext(), currentProfilePicture, true)

            fragmentProfileBackBtn.setOnClickListener {
                parent.requireActivity().onBackPressed()
            }

            fragmentProfilePicture.setOnClickListener {
                // The fragment handles the permission request and picture selection; this holder
                // only forwards the tap.
                parent.askPermissionAndChoosePictureFromPhone()
            }

            fragmentProfileSettingBtn.setOnClickListener {
                // The button stays disabled until the setTimer(1000) callback re-enables it, so
                // repeated taps in that window do not call displaySettings again.
                fragmentProfileSettingBtn.isEnabled = false
                parent.displaySettings()
                setTimer(1000){
                    fragmentProfileSettingBtn.isEnabled = true
                }
            }

            fragmentProfileShareBtn.setOnClickListener {
                // The tapped view gets the click animation before the share is started.
                clickAnim(it)
                parent.shareProfile()
            }


        }
    }
}
