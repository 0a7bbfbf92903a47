package com.evvevex.buddies.view

import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.databinding.FragmentDisplayContentDisplayUserItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.extension.setMarginLeft

/**
 * Fetched name and picture URL are stored on the User, so each is loaded once per User object.
 */
class DisplayContentDisplayUserViewHolder  (private val binding : FragmentDisplayContentDisplayUserItemBinding) : RecyclerView.ViewHolder(binding.root) {

    // The user this row shows now; a fetch that returns after the row was rebound to another user
    // leaves the row alone, and one that returns after the screen closed does nothing.
    private var boundUser : User? = null

    fun bind(user : User, firstItem : Boolean, parent : DisplayContentFragment){
        boundUser = user

        // If the data is not saved in cache
        if (user.firstname == null){

            // Get it
            getProfile(user.uid!!) { profile ->
                if (!parent.isAdded) return@getProfile

                // If the user still exist
                if (profile != null) {

                    // Display it
                    user.firstname = profile.firstname
                    if (boundUser == user) binding.userName.text = user.firstname

                    // Else
                } else {

                    // Display user not found
                    user.firstname = parent.resources.getString(R.string.delete_user)
                    // A deleted user gets the placeholder text as firstname, which stops later
                    // binds from fetching again.
                    if (boundUser == user) binding.userName.text = user.firstname
                }

            }

            // Else display it
        } else {
            binding.userName.text = user.firstname
        }

        // If the picture url is not cached
        if (user.pictureUrl == null) {

            // Get it from cloud storage
            getProfilePicture(user.uid!!) { pictureUrl ->
                if (!parent.isAdded) return@getProfilePicture

                // Keep the url, or a placeholder when the user has no picture
                user.pictureUrl = pictureUrl ?: Uri.parse("null")
                // A user with no picture is stored as the Uri "null", so the fetch is skipped next
                // time. The string "null" is then passed to displayPicture.
                if (boundUser == user) binding.userPicture.displayPicture(parent.requireContext(), user.pictureUrl.toString(), true)

            }

            // Else
        } else {

            // Display it
            binding.userPicture.displayPicture(parent.requireContext(), user.pictureUrl.toString(), true)
        }

        // If this is the first item of recycler view
        if (firstItem) {
            // The first item gets a left margin of 24; the others get 13.
            binding.container.setMarginLeft(24)
        } else {
            binding.container.setMarginLeft(13)
        }

    }

}
