/*
 * Shows one user in the new-chat search list with the action button and origin info hidden. A tap
 * stores the user's uid in the static ChatFragment.chatUid and then opens a ChatFragment.
 */
package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.controllers.fragments.chat.NewChatFragment
import com.evvevex.buddies.databinding.FragmentSearchItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.launchFragment

class NewChatViewHolder (private val binding : FragmentSearchItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(user : User, parent : NewChatFragment){

        // Hide the action button and origin info
        binding.actionBtn.visibility = View.GONE
        binding.originInfo.visibility = View.GONE

        // Set profile picture
        binding.fragmentSearchItemPicture.displayPicture(parent.requireContext(), user.pictureUrl.toString(), true)

        // Set name
        binding.fragmentSearchItemName.text = user.firstname + " " + user.lastname

        // When click on this user
        binding.container.setOnClickListener {

            // Launch new chat fragment
            val fragment = ChatFragment()
            // Set before launching because ChatFragment has no argument here; this shared value is
            // also what ChatRightViewHolder passes when marking messages seen.
            ChatFragment.chatUid = user.uid!!
            launchFragment(parent, fragment, null)

        }

    }

}
