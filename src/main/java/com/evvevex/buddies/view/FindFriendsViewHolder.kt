/*
 * Shows one user row in the friend-finding list: a profile picture (or the default one), the full
 * name, a bottom margin and an add button. The button's look comes from whether the user's uid is
 * in the fragment's selectedUserList, which is shared by every row, so a row rebound after a tap
 * still shows "added". A tap adds the user to that list and asks the fragment to check and send a
 * friend request; taps on users already in the list do nothing.
 */
package com.evvevex.buddies.view

import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.authentication.FindFriendsFragment
import com.evvevex.buddies.databinding.FragmentFindFriendsItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.containUid
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.defaultPicture
import com.evvevex.buddies.utils.extension.setMarginBottom

class FindFriendsViewHolder(private val binding : FragmentFindFriendsItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * user.uid must be non-null; both the selected-list check and the click handler force-unwrap
     * it.
     */
    fun updateView(user: User, lastItem: Boolean, findFriendsFragment: FindFriendsFragment){

        // Display profile picture
        if (user.pictureUrl != null)
            binding.fragmentFindFriendsItemImg.displayPicture(itemView.context, user.pictureUrl.toString(), true)
        else
            binding.fragmentFindFriendsItemImg.displayPicture(itemView.context, defaultPicture, true)

        // Display name of user
        binding.fragmentFindFriendsItemDisplayName.text = "${user.firstname} ${user.lastname}"

        // If this is the last item of list
        if (lastItem){
            // Only the last row gets the large bottom margin (150 against 7), so the end of the
            // list sits further from the bottom edge.
            binding.fragmentFindFriendsItemContainer.setMarginBottom(150)

            // Else
        } else {
            binding.fragmentFindFriendsItemContainer.setMarginBottom(7)
        }

        // If user is already in selected list
        if (findFriendsFragment.selectedUserList.containUid(user.uid!!)){

            // Display that user has been added
            binding.fragmentFindFriendsItemBtn.background = itemView.context.resources.getDrawable(R.drawable.background_full_pink_15dp)
            // Each bind sets the background and label in both branches, so a recycled row never
            // keeps the previous user's button state.
            binding.fragmentFindFriendsItemBtnTxt.text = findFriendsFragment.requireContext().resources.getString(R.string.added)

            // Else
        } else {
            // Display that user can be added
            binding.fragmentFindFriendsItemBtn.background = itemView.context.resources.getDrawable(R.drawable.background_grayalpha10_15dp)
            binding.fragmentFindFriendsItemBtnTxt.text = findFriendsFragment.requireContext().resources.getString(R.string.add)
        }

        // On add clicked
        binding.fragmentFindFriendsItemBtn.setOnClickListener {

            // If this isn't already added
            if (!findFriendsFragment.selectedUserList.containUid(user.uid!!)){

                // Update view
                binding.fragmentFindFriendsItemBtn.background = itemView.context.resources.getDrawable(R.drawable.background_full_pink_15dp)
                binding.fragmentFindFriendsItemBtnTxt.text = findFriendsFragment.requireContext().resources.getString(R.string.added)

                // Add it to selected list
                findFriendsFragment.selectedUserList.add(user)

                // Make user send friend request
                findFriendsFragment.checkSendFriendRequest(user.uid!!)

                // Analytic
                if (user.uid == findFriendsFragment.profileUidShareLink)
                    // The analytics tag is sent only when the added user's uid equals the
                    // fragment's profileUidShareLink.
                    sendTag("PC_FromLink_FriendShip_RequestSent")
            }

        }
    }

}
