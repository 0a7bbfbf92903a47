/*
 * Wires the share row's button to send the FindFriend_ShareButton tag and then start profile link
 * sharing from the hosting fragment's context. Each bind only replaces this listener.
 */
package com.evvevex.buddies.view

import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.databinding.FragmentSearchShareItemBinding
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.shareProfileLink

class SearchShareViewHolder(private val binding: FragmentSearchShareItemBinding): RecyclerView.ViewHolder(binding.root) {

    fun bind(parent: SearchFragment) {
        binding.shareBtn.setOnClickListener {
            sendTag("FindFriend_ShareButton")
            shareProfileLink(parent.requireContext())
        }
    }


}
