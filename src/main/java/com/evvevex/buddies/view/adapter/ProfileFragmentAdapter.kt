/*
 * Shows a profile as one header row followed by BuddyRecap rows. Position 0 is the header type and
 * every later position is the item type; onCreateViewHolder builds the matching holder for each
 * type, and onBindViewHolder casts to that holder. Item positions are shifted by one into
 * myBuddyRecapList, and an empty list still yields one placeholder row.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.databinding.FragmentProfileHeaderBinding
import com.evvevex.buddies.databinding.FragmentProfileItemBinding
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.view.ProfileFragmentHeaderViewHolder
import com.evvevex.buddies.view.ProfileFragmentItemViewHolder

class ProfileFragmentAdapter(
    private var myBuddyRecapList: MutableList<BuddyRecap>,
    private val parent: ProfileFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == TYPE_HEADER) {

            viewHolder = ProfileFragmentHeaderViewHolder(
                FragmentProfileHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        } else if (viewType == TYPE_ITEM) {

            viewHolder = ProfileFragmentItemViewHolder(
                FragmentProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        } else {

            // getItemViewType only returns 0 or 1, so this branch builds an item holder as a
            // fallback for any other value.
            viewHolder = ProfileFragmentItemViewHolder(
                FragmentProfileItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (getItemViewType(position) == TYPE_HEADER) {

            holder as ProfileFragmentHeaderViewHolder
            holder.bind(parent)

        } else {

            if (myBuddyRecapList.isNotEmpty()) {

                holder as ProfileFragmentItemViewHolder
                // Subtracts one to skip the header, so position 1 reads myBuddyRecapList[0].
                holder.bind(myBuddyRecapList[position - 1], parent)

            } else {

                // Empty list: bind a placeholder item below the header
                holder as ProfileFragmentItemViewHolder
                holder.bind(BuddyRecap(), parent)
            }


        }

    }

    override fun getItemCount(): Int {

        return if (myBuddyRecapList.isNotEmpty()) {
            // The extra row is the header: with four recaps the view shows five rows.
            myBuddyRecapList.size + 1
        } else {
            // This count covers the header plus the one placeholder row bound in onBindViewHolder.
            2
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    fun updateProfile() {
        // Rebinds only the header row and leaves the item rows untouched.
        notifyItemChanged(0)
    }

    fun updateMyBuddyRecapList(buddyRecapList: MutableList<BuddyRecap>) {
        myBuddyRecapList = buddyRecapList
        // The list object itself is swapped, so every row is rebound, including the header.
        notifyDataSetChanged()

    }

    fun isHeader(position: Int): Boolean {
        return position == 0
    }

}
