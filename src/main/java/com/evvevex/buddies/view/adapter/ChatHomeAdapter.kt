/*
 * Lists conversations with a single row layout, passing each Conversation and the owning fragment
 * to a ChatHomeViewHolder.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.databinding.FragmentChatHomeItemBinding
import com.evvevex.buddies.models.data.Conversation
import com.evvevex.buddies.view.ChatHomeViewHolder

class ChatHomeAdapter(var conversationList: List<Conversation>, var parent: ChatHomeFragment) :
    RecyclerView.Adapter<ChatHomeViewHolder>() {

    /**
     * Holds only the binding from the latest onCreateViewHolder call. Each holder keeps its own
     * binding, and onBindViewHolder never reads this field.
     */
    private lateinit var binding: FragmentChatHomeItemBinding
    override fun onBindViewHolder(holder: ChatHomeViewHolder, position: Int) {
        holder.bind(conversationList[position], parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatHomeViewHolder {
        
        binding = FragmentChatHomeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChatHomeViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return conversationList.size
    }
}
