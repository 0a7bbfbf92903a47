/*
 * Binds one buddy's row in the recap list, with behavior split on the fragment's selector
 * position. In InProgress mode the first picture loads blurred through Glide, the overlay is
 * hidden, and a tap reveals the fragment's contentHide view. In Ready mode the bitmap is shown
 * directly and a tap opens that buddy's recap with their picture list.
 */
package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.databinding.FragmentBuddyRecapItemBinding
import com.evvevex.buddies.models.data.UserBuddyRecap
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.extension.setMarginBottom
import com.evvevex.buddies.utils.support.GlideOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class BuddyRecapItemViewHolder(private val binding: FragmentBuddyRecapItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(userBuddyRecap: UserBuddyRecap, isLastCell: Boolean, parent: BuddyRecapFragment) {

        if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.InProgress) {
            // BlurTransformation takes a radius of 25 and a sampling of 15, so the bitmap is
            // downscaled before it is blurred.
            Glide.with(parent)
                .asBitmap()
                .load(userBuddyRecap.firstPictureBitmap)
                .apply(GlideOptions.bitmapTransform(BlurTransformation(25, 15)))
                .into(binding.fragmentBuddyRecapItemPicture)
            binding.overlay.visibility = View.GONE
        } else {
            binding.fragmentBuddyRecapItemPicture.setImageBitmap(userBuddyRecap.firstPictureBitmap)
            binding.overlay.visibility = View.VISIBLE
        }

        // Only the last cell in InProgress mode gets the larger bottom margin. Every other case
        // resets it to 4.5, which a recycled holder needs.
        if (isLastCell && parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.InProgress) {
            binding.fragmentBuddyRecapItemContainer.setMarginBottom(100)
        } else {
            binding.fragmentBuddyRecapItemContainer.setMarginBottom(4.5f)
        }

        binding.imageView.displayPicture(parent.requireContext(), userBuddyRecap.userPictureUrl.toString(), true)
        binding.userName.text = userBuddyRecap.firstname
        // A null pictureList shows the text null, because toString on a null Int? yields that
        // string.
        binding.pictureCount.text = userBuddyRecap.pictureList?.size.toString()

        binding.fragmentBuddyRecapItemContainer.setOnClickListener {
            if (parent.currentSelectorPosition == BuddyRecapFragment.SelectorPosition.Ready) {
                sendTag("BuddyRecap_DisplayIndividual")
                // pictureList is asserted non-null and throws here if it is missing.
                parent.launchUserBuddyRecap(userBuddyRecap.pictureList!!)
            } else {
                parent.binding.contentHide.visibility = View.VISIBLE
            }
        }
    }
}
