/*
 * Renders one incoming message row in the message list that ChatFragment holds. bind looks at the
 * neighbouring entries of parent.messageList to decide whether to show the sender avatar, how much
 * top spacing to use and whether to show the date. It loads an attached picture lazily and caches
 * the bitmap and picture date on the Message itself. It also marks an unseen message as seen, both
 * locally and through updateMessageSeen. displayPicture blurs pictures dated after the previous
 * Sunday and shows older ones plainly, and tapping the picture opens DisplayContentFragment with a
 * reveal flag from the same date test.
 */
package com.evvevex.buddies.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.databinding.FragmentChatItemLeftBinding
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.firebase.getPicture
import com.evvevex.buddies.models.firebase.updateMessageSeen
import com.evvevex.buddies.models.firebase.getContentPictureBitmap
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.getDateToMessage
import com.evvevex.buddies.utils.getPreviousSunday
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.extension.setMarginBottom
import com.evvevex.buddies.utils.extension.setMarginTop
import com.evvevex.buddies.utils.support.GlideOptions
import jp.wasabeef.glide.transformations.BlurTransformation

class ChatLeftViewHolder(val binding: FragmentChatItemLeftBinding) :
    RecyclerView.ViewHolder(binding.root) {
    // The message this row shows now; a picture fetch that returns after the row was rebound to
    // another message leaves the row alone.
    private var boundMessage: Message? = null

    fun bind(message: Message, position: Int, parent: ChatFragment) {
        boundMessage = message
        // Show message profile picture if is based on first last message from the same user
        if (ChatFragment.chatUid == "BUDDIESTEAM") {
            // Get drawable image to chat item
            binding.userImageView.setImageDrawable(
                parent.mainContext.resources.getDrawable(
                    R.drawable.ic_picto_buddies_profile_pic
                )
            )
        } else if (!(position != 0
                && parent.messageList[position - 1].senderUid == message.senderUid)
        ) {
            // The avatar shows only on the first message of a run, meaning position 0 or a
            // previous entry from another sender; for senders A, A, B it appears at 0 and 2 only.
            binding.userImageView.visibility = View.VISIBLE
            binding.userImageView.displayPicture(
                parent.mainContext,
                parent.targetProfile.pictureUrl.toString(),
                true
            )
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so consecutive bubbles stay
            // aligned.
            binding.userImageView.visibility = View.INVISIBLE
        }

        // Render message
        if (message.message == null) {
            // With no text, the image card sits flush with a bottom margin of 0; when text is
            // present, a margin of -30 makes the card overlap the text bubble.
            binding.textView.visibility = View.GONE
            binding.imageCardView.setMarginBottom(0)
        } else {
            binding.textView.visibility = View.VISIBLE
            binding.imageCardView.setMarginBottom(-30)
        }
        binding.textView.text = message.message

        binding.dateTextView.text =
            getDateToMessage(
                message.sendDate!!,
                parent.requireContext()
            )

        // Set margin top based on last message is from the same user
        if (position < parent.messageList.size - 1) {
            // The spacing depends on the next entry: 9.5 when the sender changes and 1.5 within a
            // run from the same sender.
            if (message.senderUid != parent.messageList[position + 1].senderUid) {
                binding.container.setMarginTop(9.5f)
            } else {
                binding.container.setMarginTop(1.5f)
            }

            // Show date text view if is the last message of the day
            if (message.sendDate?.let { getDateId(it) } !=
                parent.messageList[position + 1].sendDate?.let { getDateId(it) }
            ) {
                // The date shows when the next message falls on a different day according to
                // getDateId, and always on the last entry.
                binding.dateTextView.visibility = View.VISIBLE
            } else {
                binding.dateTextView.visibility = View.GONE
            }
        } else {
            binding.dateTextView.visibility = View.VISIBLE
        }

        // Display image if picture Id is not null
        if (message.pictureId != null) {
            // The old bitmap is cleared first, so a recycled row does not show the previous
            // message's picture while this one loads.
            binding.imageView.setImageBitmap(null)
            // Display image of model bind
            binding.imageCardView.visibility = View.VISIBLE
            // A bitmap cached on the Message skips both downloads on later binds.
            if (message.pictureBitmap == null) {
                getPicture(
                    message.pictureId!!
                ) { dbPicture ->
                    if (dbPicture != null) {
                        // The picture loads in two steps: getPicture supplies the record whose
                        // sendDate decides blurring, and getContentPictureBitmap fetches the image
                        // itself. Both results are stored on the message before anything is drawn.
                        getContentPictureBitmap(
                            message.pictureId!!
                        ) { bitmap ->
                            message.pictureBitmap = bitmap
                            message.pictureDate = dbPicture.sendDate
                            // The bitmap is drawn only if the row still shows this message;
                            // otherwise it stays cached on the message for the next bind.
                            if (boundMessage == message) displayPicture(message, parent)
                        }
                    } else {
                        // Picture not found
                        if (boundMessage == message) binding.imageCardView.visibility = View.GONE
                        // Clearing pictureId makes later binds skip the lookup and keep the card
                        // hidden.
                        message.pictureId = null
                    }
                }
            } else {
                displayPicture(message, parent)
            }
        } else {
            binding.imageCardView.visibility = View.GONE
        }

        // Set seen message on firestore if not already seen
        if (message.seen != null && !message.seen!!) {
            // The message is flagged seen locally before the remote update, so rebinding does not
            // repeat the write. Messages from "BUDDIESTEAM" are updated under that id, and all
            // others under ChatFragment.chatUid.
            if (message.senderUid == "BUDDIESTEAM") {
                message.seen = true
                updateMessageSeen(
                    currentUser(parent.mainContext).uid!!,
                    "BUDDIESTEAM",
                    message,
                    true
                )
            } else {
                message.seen = true
                updateMessageSeen(
                    currentUser(parent.mainContext).uid!!,
                    ChatFragment.chatUid,
                    message,
                    true
                )
            }
        }

        // Tapping the text only toggles the date when the next message is on the same day;
        // otherwise the date always shows and the tap has no effect.
        binding.textView.setOnClickListener {
            // Toggle date when the next message is from the same day
            if (position < parent.messageList.size - 1) {
                if (message.sendDate?.let { getDateId(it) } ==
                    parent.messageList[position + 1].sendDate?.let { getDateId(it) }
                ) {
                    if (binding.dateTextView.visibility == View.GONE) {
                        binding.dateTextView.visibility = View.VISIBLE
                    } else {
                        binding.dateTextView.visibility = View.GONE
                    }
                }
            }
        }

        // Display full view picture
        binding.imageCardView.setOnClickListener {
            // Until the download has set the picture date, the tap does nothing.
            if  (message.pictureId != null && message.pictureDate != null) {
                // The viewer receives a single-entry list in which only the picture id is set.
                val pictureList: MutableList<Picture> = mutableListOf()
                pictureList.add(
                    Picture(
                        message.pictureId,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )

                val fragment = DisplayContentFragment()
                fragment.pictureList = pictureList
                fragment.displayOnePic = true
                fragment.isBuddyRecap = false
                // isReveal is true when the picture is dated after the previous Sunday, which is
                // the same range that displayPicture blurs.
                fragment.isReveal = getPreviousSunday(parent.requireContext()).time < message.pictureDate!!.time
                fragment.isRevealLock = true
                launchFragment(
                    parent,
                    fragment,
                    null
                )
                // The keyboard is closed after the viewer is launched, so it does not stay open
                // over it.
                closeKeyboardAndFocus(
                    parent.binding.editText,
                    parent.mainContext
                )
            }
        }
    }

    // Display picture bitmap
    fun displayPicture(message: Message, parent: ChatFragment) {
        // For example, a picture sent before the previous Sunday is drawn as the raw bitmap, while
        // one sent after it goes through Glide with BlurTransformation(25, 15).
        if (getPreviousSunday(parent.mainContext).time > message.pictureDate!!.time) {
            // Display bitmap
            binding.imageView.setImageBitmap(message.pictureBitmap)
        } else {
            // Glide.with(parent) is only called while the fragment has an activity; when it is
            // detached, the image view is left empty.
            if (parent.activity != null) {
                Glide.with(parent)
                    .asBitmap()
                    .load(message.pictureBitmap)
                    .apply(
                        GlideOptions.bitmapTransform(
                            BlurTransformation(
                                25,
                                15
                            )
                        )
                    )
                    .into(binding.imageView)
            }
        }
    }
}
