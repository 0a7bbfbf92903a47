package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.databinding.FragmentChatItemRightBinding
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.firebase.getPicture
import com.evvevex.buddies.models.firebase.updateMessageSeen
import com.evvevex.buddies.models.firebase.getContentPictureBitmap
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.getDateToMessage
import com.evvevex.buddies.utils.getPreviousSunday
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.extension.setMarginBottom
import com.evvevex.buddies.utils.extension.setMarginTop
import com.evvevex.buddies.utils.support.GlideOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import java.util.ArrayList

/**
 * Binds one message in the chat list. Holders are recycled, so every visibility and margin is set
 * on both branches to clear what the previous message left.
 */
class ChatRightViewHolder(private val binding : FragmentChatItemRightBinding) : RecyclerView.ViewHolder(binding.root) {

    // The message this row shows now; a picture fetch that returns after the row was rebound to
    // another message leaves the row alone.
    private var boundMessage : Message? = null

    // Binding the data
    fun bind(message : Message, position : Int, parent : ChatFragment){
        boundMessage = message

        // Check if there is a message or not
        if (message.message == null){
            // No text, so the picture card needs no margin. With text, a margin of -30 pulls the
            // card and text bubble together.
            binding.textView.visibility = View.GONE
            binding.imageCardView.setMarginBottom(0)
        } else {
            binding.textView.visibility = View.VISIBLE
            binding.imageCardView.setMarginBottom(-30)
        }

        // Display text message part of views
        binding.textView.text = message.message
        // Every message must carry a send date; a null one throws here.
        binding.dateTextView.text = getDateToMessage(message.sendDate!!, parent.requireContext())

        // If this is not the last message of the list
        if (position < parent.messageList.size - 1){

            // Set margin
            if (message.senderUid != parent.messageList[position + 1].senderUid) {
                // A wider gap (9.5) separates runs from different senders; messages in a run sit
                // 1.5 apart.
                binding.container.setMarginTop(9.5f)
            } else {
                binding.container.setMarginTop(1.5f)
            }

            // Display the date only when the next message is from another day
            if (message.sendDate?.let { getDateId(it) } != parent.messageList[position + 1].sendDate?.let { getDateId(it) }) {
                binding.dateTextView.visibility = View.VISIBLE
            } else {
                binding.dateTextView.visibility = View.GONE
            }

        } else {
            // The last message in the list always shows its date.
            binding.dateTextView.visibility = View.VISIBLE
        }

        // If this message contain a picture
        if (message.pictureId != null){

            // Empty image
            binding.imageView.setImageBitmap(null)
            // Clears the old bitmap first so a recycled holder never shows the previous picture
            // while this one loads.
            binding.imageCardView.visibility = View.VISIBLE

            // If the bitmap is not cached
            if (message.pictureBitmap == null){

                // Get picture
                getPicture(message.pictureId!!) { dbPicture ->

                    // If picture still exist
                    if (dbPicture != null){

                        // Get it from storage
                        getContentPictureBitmap(message.pictureId!!) { bitmap ->
                            message.pictureBitmap = bitmap
                            // The date is set with the bitmap because displayPicture dereferences
                            // pictureDate with !!.
                            message.pictureDate = dbPicture.sendDate
                            if (boundMessage == message) displayPicture(message, parent)
                        }

                        // Else, mean the picture has been deleted from server side
                    } else {
                        if (boundMessage == message) binding.imageCardView.visibility = View.GONE
                        // Clearing the id makes later binds hide the card at once instead of
                        // fetching again.
                        message.pictureId = null
                    }
                }

                // If we've the bitmap
            } else {
                // The bitmap is cached on the message, so no download happens on rebinding.
                displayPicture(message, parent)
            }

        }else {
            binding.imageCardView.visibility = View.GONE
        }


        // If message not seen yet
        if (message.seen != null && !message.seen!!) {

            // If the message comes from the team account
            if (message.senderUid == "BUDDIESTEAM"){

                // Mark it as seen
                message.seen = true
                // Team messages are updated under the fixed "BUDDIESTEAM" id, not the open chat
                // id. seen is set locally first so rebinding does not write again.
                updateMessageSeen(currentUser(parent.mainContext).uid!!, "BUDDIESTEAM", message, true)

                // Else
            } else {

                // Mark it as seen
                message.seen = true
                // Uses the static ChatFragment.chatUid, the chat that was opened last.
                updateMessageSeen(currentUser(parent.mainContext).uid!!, ChatFragment.chatUid, message, true)

            }

        }

        // On click on text message
        binding.textView.setOnClickListener {

            // Check this is not the last message
            if (position < parent.messageList.size - 1) {

                // Check if those message are sent sent at same day
                if (message.sendDate?.let { getDateId(it) } == parent.messageList[position + 1].sendDate?.let { getDateId(it) }) {

                    // Display or not the date
                    if (binding.dateTextView.visibility == View.GONE) {
                        // Tapping toggles the date only when it is hidden by default, meaning the
                        // next message is from the same day.
                        binding.dateTextView.visibility = View.VISIBLE
                    } else {
                        binding.dateTextView.visibility = View.GONE
                    }

                }
            }
        }

        // On picture message click
        binding.imageCardView.setOnClickListener {

            // Ensure it has a picture and a date not null
            if (message.pictureId != null && message.pictureDate != null){

                // Create picture list
                val pictureList = ArrayList<Picture>()

                // Add picture to display
                pictureList.add(
                    Picture(message.pictureId, null, null, null, null, null)
                )

                // Launch display picture fragment
                val fragment = DisplayContentFragment().apply {
                    this.pictureList = pictureList
                    displayOnePic = true
                    isBuddyRecap = false
                    // reveal is true for pictures sent after the previous Sunday, the ones
                    // displayPicture blurs.
                    isReveal = getPreviousSunday(parent.requireContext()).time < message.pictureDate!!.time
                    isRevealLock = true
                }
                launchFragment(parent, fragment, null)
                // Closes the keyboard so it does not stay over the picture viewer.
                closeKeyboardAndFocus(parent.binding.editText, parent.mainContext)

            }
        }
    }

    // Check if it's safe to display picture
    private fun displayPicture(message : Message, parent : ChatFragment){

        // If the date has been sent before last refresh date
        if (getPreviousSunday(parent.mainContext).time > message.pictureDate!!.time){
            // Pictures sent before the previous Sunday are shown as is. Later ones are blurred
            // with radius 25 and sampling 15.
            binding.imageView.setImageBitmap(message.pictureBitmap)

            // Else blur it
        } else {
            // Blur bitmap
            Glide.with(parent.mainContext)
                .asBitmap()
                .load(message.pictureBitmap)
                .apply(
                    GlideOptions.bitmapTransform(BlurTransformation(25, 15))
                )
                .into(binding.imageView)

        }
    }
}
