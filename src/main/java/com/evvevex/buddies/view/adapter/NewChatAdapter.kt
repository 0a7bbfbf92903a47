/*
 * Shows a mutable list of User objects in a RecyclerView. Each row is built from a newly inflated
 * search-item binding in a NewChatViewHolder and is bound with the user at its position plus the
 * NewChatFragment.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.chat.NewChatFragment
import com.evvevex.buddies.databinding.FragmentSearchItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.view.NewChatViewHolder

class NewChatAdapter(
    var userList: MutableList<User>,
    var parent: NewChatFragment
) : RecyclerView.Adapter<NewChatViewHolder>() {

    /**
     * Replaced on every onCreateViewHolder call, so it holds only the last row inflated.
     */
    private lateinit var binding: FragmentSearchItemBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  NewChatViewHolder {
        binding = FragmentSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewChatViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NewChatViewHolder,  position: Int) {
        holder.bind(userList[position], parent)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

}
