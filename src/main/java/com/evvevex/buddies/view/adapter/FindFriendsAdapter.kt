/*
 * Shows a list of User objects in a RecyclerView. Each created row gets a freshly inflated binding
 * wrapped in a FindFriendsViewHolder, and each bind passes that holder its user, a last-row flag
 * and the fragment.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.authentication.FindFriendsFragment
import com.evvevex.buddies.databinding.FragmentFindFriendsItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.view.FindFriendsViewHolder

class FindFriendsAdapter(
    var userList: MutableList<User>,
    var findFriendsFragment: FindFriendsFragment
) : RecyclerView.Adapter<FindFriendsViewHolder>() {
    /**
     * Overwritten on every bind, so it points only at the most recently bound holder.
     */
    lateinit var holder: FindFriendsViewHolder
    private lateinit var binding: FragmentFindFriendsItemBinding

    override fun onBindViewHolder(holder: FindFriendsViewHolder, position: Int) {
        this.holder = holder
        // The flag is true only for the last row: with three users, position 2 gives true.
        holder.updateView(userList[position], position == userList.size-1, findFriendsFragment)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FindFriendsViewHolder {
        binding = FragmentFindFriendsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FindFriendsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

}
