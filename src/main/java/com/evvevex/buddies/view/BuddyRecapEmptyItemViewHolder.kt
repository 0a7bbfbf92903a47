/*
 * Binds the placeholder row of the buddy recap list, showing either the ready or the in-progress
 * view according to the flag passed to bind.
 */
package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.databinding.FragmentBuddyRecapEmptyItemBinding
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.shareProfileLink

class BuddyRecapEmptyItemViewHolder(private val binding: FragmentBuddyRecapEmptyItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(isReady: Boolean, parent: BuddyRecapFragment) {

        if (isReady) {
            binding.ready.visibility = View.VISIBLE
            binding.inProgress.visibility = View.GONE
        }else{
            binding.ready.visibility = View.GONE
            binding.inProgress.visibility = View.VISIBLE
        }

        // Both listeners are set on every bind whichever view is visible, so a recycled holder
        // keeps working when isReady flips.
        binding.inProgress.setOnClickListener {
            parent.requireActivity().onBackPressed()
        }

        binding.ready.setOnClickListener {
            // Logs an analytics tag before opening the share flow with the fragment's context.
            sendTag("BuddyRecap_ShareButton")
            shareProfileLink(parent.requireContext())
        }
    }

}
