/*
 * Binds one search result row, which is either a user of the app or a phone contact who is not in
 * it. bind fills the picture, name and origin text, and picks the action button's label and colour
 * from the contact flag and the three-state requestAlreadySend field (true is pending, false is
 * add, null is added). A click on the button then sends an SMS invite, asks through a dialog to
 * cancel a pending request, or sends or accepts a request. The cancel and send paths write
 * requestAlreadySend and the button back, so the next click follows the new state.
 */
package com.evvevex.buddies.view

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileOtherFragment
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.FragmentSearchItemBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.checkFriendsRequestAlreadySend
import com.evvevex.buddies.models.firebase.deleteNotification
import com.evvevex.buddies.models.firebase.getFriendRequest
import com.evvevex.buddies.models.firebase.notificationDone
import com.evvevex.buddies.models.firebase.sendFriendRequest
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.extension.setMarginBottom

class SearchFragmentViewHolder(val binding: FragmentSearchItemBinding): RecyclerView.ViewHolder(binding.root){


    fun bind(user: User, contactNotInApp: Boolean, parent: SearchFragment) {

        // The button is hidden only on the row for the signed-in user; both uids are
        // force-unwrapped, so a null uid throws here.
        binding.actionBtn.visibility = if(user.uid!! == currentUser(parent.requireContext()).uid!!)
            View.GONE
        else
            View.VISIBLE
        // A username replaces originInformation on the model itself, so the origin line below
        // shows the username whenever one exists.
        if(user.username != null) {
            user.originInformation = user.username
        }

        if(contactNotInApp) {
            binding.actionBtn.text = parent.requireContext().resources.getString(R.string.guest)
            binding.actionBtn.background = parent.requireContext().resources.getDrawable(R.drawable.background_white_alpha_10_12dp)
        } else {
            // The three states map to labels: true gives pending, false gives add, and null gives
            // added.
            if(user.requestAlreadySend != null) {
                if(user.requestAlreadySend == true) {
                    binding.actionBtn.text = parent.requireContext().resources.getString(R.string.pending)
                    binding.actionBtn.background = parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
                } else {
                    binding.actionBtn.text = parent.requireContext().resources.getString(R.string.add)
                    binding.actionBtn.background = parent.requireContext().resources.getDrawable(R.drawable.background_white_alpha_10_12dp)
                }
            } else {
                binding.actionBtn.text = parent.requireContext().resources.getString(R.string.added)
                binding.actionBtn.background = parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
            }
        }

        binding.fragmentSearchItemPicture.displayPicture(itemView.context, user.pictureUrl.toString(), true)
        if(user.firstname != null && user.lastname != null) {
            binding.fragmentSearchItemName.text = user.firstname + " " + user.lastname
        }
        if(user.originInformation != null) {
            binding.originInfo.visibility = View.VISIBLE
            binding.originInfo.text = user.originInformation
        } else {
            binding.originInfo.visibility = View.GONE
        }



        // contactNotInApp and user are captured at bind time, but requestAlreadySend is read at
        // click time, so changes made by the request methods change what the next click does.
        binding.actionBtn.setOnClickListener {
            if(contactNotInApp) {

                // The parent's loading view is shown before the 100 ms delay, and user.uid is used
                // as the SMS recipient.
                parent.binding.sendSmsLoading.visibility = View.VISIBLE

                // Invite the contact to the app by SMS
                setTimer(100) {
                    val uri: Uri = Uri.parse("smsto:" + user.uid)
                    val smsIntent = Intent(Intent.ACTION_SENDTO, uri)
                    smsIntent.putExtra("sms_body", "https://invite.example/add-me/")
                    ContextCompat.startActivity(parent.requireContext(), smsIntent, null)
                }
            } else {
                // A null state means already added, so a click on such a row does nothing.
                if (user.requestAlreadySend != null) {
                    if (user.requestAlreadySend == true) {
                        displayCancelFriendRequest(user, parent)
                    } else {
                        sendFriendRequest(user, parent)
                    }
                }
            }
        }

        binding.clickOnUser.setOnClickListener {

            // Only rows for app users open a profile; contact rows ignore the tap.
            if(!contactNotInApp) {
                val fragment = ProfileOtherFragment()
                fragment.profileUid = user.uid!!
                launchFragment(parent, fragment, null)
            }
        }

    }

    /**
     * If a request notification already exists between the two users, it is accepted instead of
     * sending a new one. The button updates before the backend call finishes. The answer uses the
     * row's own context, so it still completes after the screen was closed.
     */
    private fun sendFriendRequest(user: User, parent: SearchFragment) {
        getFriendRequest(currentUser(parent.requireContext()).uid!!, user.uid!!) { notification ->
            if(notification != null) {
                binding.actionBtn.text = itemView.context.resources.getString(R.string.added)
                binding.actionBtn.background = itemView.context.resources.getDrawable(R.drawable.background_pink_12dp)
                user.requestAlreadySend = null

                // The notification is marked done only after the acceptance task reports success.
                acceptFriendRequest(currentUser(itemView.context).uid!!, user.uid!!).addOnSuccessListener {
                    notificationDone(currentUser(itemView.context).uid!!, notification.id!!, true)
                }

            } else {
                binding.actionBtn.text = itemView.context.resources.getString(R.string.pending)
                binding.actionBtn.background = itemView.context.resources.getDrawable(R.drawable.background_pink_12dp)
                // With no existing request, the row switches to pending before the new request is
                // sent.
                user.requestAlreadySend = true
                sendFriendRequest(currentUser(itemView.context).uid!!, user.uid!!)
            }
        }

    }

    /**
     * Builds the confirmation dialog for withdrawing a pending request; only the confirm button
     * touches the backend, and cancel just closes the dialog.
     */
    private fun displayCancelFriendRequest(user: User, parent: SearchFragment) {
        val builder = AlertDialog.Builder(parent.requireContext())
        val dialogBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(parent.requireContext()))
        builder.setView(dialogBinding.root)


        dialogBinding.dialogConfirmationTitle.text = parent.requireContext().resources.getString(R.string.cancel_friend_request)
        dialogBinding.dialogConfirmationTitle.setMarginBottom(22)
        dialogBinding.dialogConfirmationDesc.visibility = View.GONE
        dialogBinding.dialogConfirmationConfirm.text = parent.getString(R.string.confirm)

        val dialog = builder.create()
        dialog.show()

        // The width is fixed at 268dp converted to pixels with wrapping height, and the
        // transparent window background leaves only the inflated view drawn.
        dialog.window?.setLayout(convertDpToPixel(268f, parent.requireContext()).toInt(), RelativeLayout.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.dialogConfirmationConfirm.setOnClickListener {

            // The dialog closes first, and the lookup result then arrives in the callback below.
            dialog.cancel()

            // Each notification with a null done value is deleted under the other user's uid, and
            // the row returns to add. If the list is null or none is open, the row stays pending.
            checkFriendsRequestAlreadySend(currentUser(parent.requireContext()).uid!!, user.uid!!) { notifList ->
                if (notifList != null) {
                    for (notif in notifList) {
                        if (notif.done == null) {
                            deleteNotification(user.uid!!, notif.id!!)
                            binding.actionBtn.text = itemView.context.resources.getString(R.string.add)
                            binding.actionBtn.background = itemView.context.resources.getDrawable(R.drawable.background_white_alpha_10_12dp)
                            user.requestAlreadySend = false
                        }
                    }
                }
            }
        }

        dialogBinding.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }


}
