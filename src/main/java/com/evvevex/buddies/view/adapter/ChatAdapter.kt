/*
 * Shows chat messages as rows, using a right-hand layout when a message's senderUid equals the uid
 * from currentUser for the fragment's context, and a left-hand layout otherwise. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the
 * message, its position and the fragment to the holder.
 */
package com.evvevex.buddies.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.databinding.FragmentChatItemLeftBinding
import com.evvevex.buddies.databinding.FragmentChatItemRightBinding
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.view.ChatLeftViewHolder
import com.evvevex.buddies.view.ChatRightViewHolder

/**
 * Nothing in this class reassigns messageList after construction.
 */
class ChatAdapter(
    private var messageList: List<Message>,
    private val parent: ChatFragment
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_LEFT = 0
    private val TYPE_RIGHT = 1

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType:
        Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LEFT -> {
                ChatLeftViewHolder(
                    FragmentChatItemLeftBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            TYPE_RIGHT -> {
                ChatRightViewHolder(
                    FragmentChatItemRightBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            else -> {
                // Unknown view types fall back to the left-hand layout.
                ChatLeftViewHolder(
                    FragmentChatItemLeftBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both checks use is, so a holder of any other class is left unbound.
        if (holder is ChatLeftViewHolder) {
            holder.bind(messageList[position], position, parent)
        }
        if (holder is ChatRightViewHolder) {
            holder.bind(messageList[position], position, parent)
        }
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    override fun getItemViewType(position: Int): Int {
        // requireContext throws if the fragment is detached. currentUser is called again for every
        // position.
        return if (messageList[position].senderUid == currentUser(parent.requireContext()).uid) TYPE_RIGHT
        else TYPE_LEFT
    }
}
