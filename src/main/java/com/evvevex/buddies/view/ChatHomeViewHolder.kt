/*
 * Fills one row of the chat home list from a Conversation and wires up its tap and long press.
 * bind sets the picture, first name, last message text, its date and an unread marker driven by
 * lastMessage.seen. A tap stores the target user's uid in the static ChatFragment.chatUid and then
 * launches a new ChatFragment. A long press opens a confirmation dialog. Confirming shows the
 * parent's loading view and calls deleteConversation for the current user; its callback removes
 * the entry from the shared ChatHomeFragment.conversationList and refreshes the parent's adapter.
 */
package com.evvevex.buddies.view

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.FragmentChatHomeItemBinding
import com.evvevex.buddies.models.data.Conversation
import com.evvevex.buddies.models.data.removeId
import com.evvevex.buddies.models.firebase.deleteConversation
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.getDateToConversation
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.extension.setMarginBottom

class ChatHomeViewHolder(private val binding: FragmentChatHomeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
    fun bind(conversation: Conversation, parent: ChatHomeFragment) {
        // The conversation whose id is "BUDDIESTEAM" uses a bundled drawable instead of loading
        // the target user's picture URL.
        if (conversation.id == "BUDDIESTEAM") {
            // Get drawable image to chat item
            binding.imageView.setImageDrawable(parent.requireContext().resources.getDrawable(R.drawable.ic_picto_buddies_profile_pic))
        } else {
            // Get profile picture to chat item
            binding.imageView.displayPicture(
                    parent.requireContext(),
                    conversation.targetUser?.pictureUrl.toString(),
                    true
            )
        }

        // Set user first name
        binding.firstname.text = conversation.targetUser?.firstname

        // Set user last message
        binding.lastMessage.text = conversation.lastMessage?.message

        // Set user last message date
        if (conversation.lastMessage?.sendDate != null) {
            // The date text is cleared explicitly when there is no send date, so a recycled row
            // never keeps the previous conversation's date.
            binding.date.text =
                    getDateToConversation(
                            conversation.lastMessage?.sendDate!!,
                            parent.requireContext()
                    )
        } else binding.date.text = null

        // Set icon new message if not seen
        if (conversation.lastMessage?.seen != null) {
            // Both seen and null render as read, with the marker hidden and the text at 60%
            // opacity; only an explicit false shows the marker at full opacity.
            if (conversation.lastMessage?.seen!!) {
                // Hide new message icon
                binding.newMessage.visibility = View.GONE
                binding.lastMessage.alpha = .6F
            } else {
                // Show new message icon
                binding.newMessage.visibility = View.VISIBLE
                binding.lastMessage.alpha = 1F
            }
        } else {
            // Hide new message icon
            binding.newMessage.visibility = View.GONE
            binding.lastMessage.alpha = .6F
        }

        // Show delete alert dialog
        binding.container.setOnLongClickListener {
            // Returning true consumes the long press, so the click listener that opens the chat
            // does not also fire.
            displayDeleteAlertDialog(conversation, parent)
            true
        }

        // Open chat fragment
        binding.container.setOnClickListener {
            val fragment = ChatFragment()
            // The target uid reaches ChatFragment through a static field rather than fragment
            // arguments, so it must be set before the fragment is launched.
            ChatFragment.chatUid = conversation.targetUser?.uid!!
            launchFragmentFromRight(
                    parent,
                    fragment,
                    null
            )
        }
    }

    // Alert dialog to delete conversation
    private fun displayDeleteAlertDialog(conversation: Conversation, parent: ChatHomeFragment) {
        // Create dialog
        val builder = AlertDialog.Builder(parent.requireContext())
        // The generic confirmation layout is reused: the title gets the delete text, the
        // description is hidden, and the confirm button is relabelled.
        val dialogBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(parent.requireContext()))

        // Initialize dialog
        builder.setView(dialogBinding.root)
        dialogBinding.dialogConfirmationTitle.text = parent.resources.getString(R.string.delete_conversation)
        dialogBinding.dialogConfirmationTitle.setMarginBottom(22)
        dialogBinding.dialogConfirmationDesc.visibility = View.GONE
        dialogBinding.dialogConfirmationConfirm.text = parent.resources.getString(R.string.delete)


        // Show dialog
        val dialog = builder.create()
        // The dialog is shown before its window is sized; the width becomes 268dp converted to
        // pixels for this context, and the height wraps the content.
        dialog.show()
        // Set width
        dialog.window?.setLayout(
                convertDpToPixel(268F,parent.requireContext()).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
        )
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // BUTTONS

        // Confirm button
        dialogBinding.dialogConfirmationConfirm.setOnClickListener {
            // The dialog closes at once, and the parent's loading view stays visible until the
            // deletion callback hides it.
            dialog.cancel()
            parent.binding.loadingView.visibility = View.VISIBLE
            deleteConversation(
                    currentUser(parent.requireContext()).uid!!,
                    conversation.id!!
            ) {
                // In the deletion callback the entry is removed by id from the static list the
                // adapter reads, and the whole list is redrawn because the removed index is not
                // known here.
                parent.binding.loadingView.visibility = View.GONE
                // Remove user item display
                ChatHomeFragment.conversationList.removeId(
                        conversation.id!!
                )
                parent.adapter?.notifyDataSetChanged()
            }
        }

        // Cancel button
        dialogBinding.dialogConfirmationCancel.setOnClickListener {
            // Cancel only closes the dialog, so the conversation is left untouched.
            dialog.cancel()
        }
    }
}
