/*
 * Binds one user row in a relation list: it shows the name and picture, styles an action button
 * from the user's ProfileState, and turns button taps into Firebase relation changes. bind sets
 * both click listeners, and the button listener reads user.state at tap time. The two confirmation
 * dialogs write user.state back after the user confirms, so the same User object carries the row's
 * state across taps. Tapping the row opens that user's profile. Most button updates happen locally
 * without waiting for the remote call; cancelling a request instead waits for the lookup callback.
 */
package com.evvevex.buddies.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.profile.ProfileOtherFragment
import com.evvevex.buddies.controllers.fragments.profile.RelationFragment
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.FragmentSearchItemBinding
import com.evvevex.buddies.models.data.ProfileState
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.checkFriendsRequestAlreadySend
import com.evvevex.buddies.models.firebase.deleteNotification
import com.evvevex.buddies.models.firebase.removeFriend
import com.evvevex.buddies.models.firebase.sendFriendRequest
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.extension.setMarginBottom
import com.evvevex.buddies.utils.service.getSSInst

class RelationViewHolder(private val binding: FragmentSearchItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Resets originInfo visibility and replaces both click listeners on every call, so a recycled
     * holder keeps nothing from its previous user. parent supplies the context for strings and
     * drawables and is the fragment passed to launchFragment.
     */
    fun bind(user: User, parent: RelationFragment) = with(binding) {
        originInfo.visibility = View.GONE
        fragmentSearchItemName.text = "${user.firstname} ${user.lastname}"
        fragmentSearchItemPicture.displayPicture(parent.requireContext(), user.pictureUrl.toString(), true)
        // The else branch looks the same as none, so any other state shows Add. A tap in such a
        // state does nothing, because the click handler's else branch is empty.
        when (user.state) {
            ProfileState.none-> {
                actionBtn.text = parent.requireContext().resources.getString(R.string.add)
                actionBtn.background =
                    parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
            }
            // relation shows Added on the translucent white background, while waiting keeps the
            // pink background but reads Pending.
            ProfileState.relation -> {
                actionBtn.text = parent.requireContext().resources.getString(R.string.added)
                actionBtn.background =
                    parent.requireContext().resources.getDrawable(R.drawable.background_white_alpha_10_12dp)
            }
            ProfileState.waiting -> {
                actionBtn.text = parent.requireContext().resources.getString(R.string.pending)
                actionBtn.background =
                    parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
            }else -> {
            actionBtn.text = parent.requireContext().resources.getString(R.string.add)
            actionBtn.background =
                parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
        }
        }

        // The state is read when the button is tapped, not when the row is bound. After the none
        // branch sets waiting, the next tap on the same row opens the cancel dialog.
        actionBtn.setOnClickListener {
            when (user.state) {
                ProfileState.none -> {
                    // The request is sent without waiting for a result, and the button and state
                    // switch to Pending and waiting straight away. Both uids are force-unwrapped,
                    // so a null uid throws here.
                    sendFriendRequest(
                        currentUser(parent.requireContext()).uid!!,
                        user.uid!!
                    )
                    actionBtn.text = parent.requireContext().resources.getString(R.string.pending)
                    actionBtn.background =
                        parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
                    user.state = ProfileState.waiting
                }
                ProfileState.relation -> {
                    displayRemoveRelation(user, parent)
                }
                ProfileState.waiting -> {
                    displayCancelFriendRequest(user, parent)
                }
                else -> {}
            }
        }

        clickOnUser.setOnClickListener {
            launchFragment(parent,
                ProfileOtherFragment().apply {
                    // The profile fragment gets the uid before it is launched; a null uid throws.
                    this.profileUid = user.uid!!
                },
                null,
            )
        }
    }

    /**
     * Builds the title from the remove string, the first name and the from_friends string, joined
     * by spaces, and hides the description line.
     */
    private fun displayRemoveRelation(user: User, parent: RelationFragment) {
        val builder = AlertDialog.Builder(parent.requireContext())
        val dialogBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(parent.requireContext()))
        builder.setView(dialogBinding.root)
        dialogBinding.dialogConfirmationTitle.text =
            "${parent.requireContext().resources.getString(R.string.remove)} ${user.firstname} ${parent.requireContext().resources.getString(R.string.from_friends)}"
        dialogBinding.dialogConfirmationTitle.setMarginBottom(22)
        dialogBinding.dialogConfirmationDesc.visibility = View.GONE
        dialogBinding.dialogConfirmationConfirm.text = parent.getString(R.string.confirm)
        val dialog = builder.create()
        dialog.show()

        // The window is sized after show(): the width is 268dp converted to pixels, the height
        // wraps the content, and the window background is made transparent.
        dialog.window?.setLayout(
            convertDpToPixel(268f, parent.requireContext()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            // The relation counter reloads only when the removal task succeeds. The button and
            // state below are reset to Add and none right away, whatever the outcome.
            removeFriend(user.uid!!).addOnCompleteListener {
                if (!it.isSuccessful) return@addOnCompleteListener
                // getSSInst() is force-unwrapped, so it must be non-null when the task completes.
                getSSInst()!!.reloadRelationCounter()
            }
            binding.actionBtn.text =
                parent.requireContext().resources.getString(R.string.add)
            binding.actionBtn.background =
                parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
            user.state = ProfileState.none
        }
        dialogBinding.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Uses the same dialog layout and sizing as displayRemoveRelation but with a fixed title. On
     * confirm, it looks up requests already sent from the current user to this user.
     */
    private fun displayCancelFriendRequest(user: User, parent: RelationFragment) {
        val builder = AlertDialog.Builder(parent.requireContext())
        val dialogBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(parent.requireContext()))
        builder.setView(dialogBinding.root)
        dialogBinding.dialogConfirmationTitle.text =
            parent.requireContext().resources.getString(R.string.cancel_friend_request)
        dialogBinding.dialogConfirmationTitle.setMarginBottom(22)
        dialogBinding.dialogConfirmationDesc.visibility = View.GONE
        dialogBinding.dialogConfirmationConfirm.text = parent.getString(R.string.confirm)
        val dialog = builder.create()
        dialog.show()

        dialog.window?.setLayout(
            convertDpToPixel(268f, parent.requireContext()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            checkFriendsRequestAlreadySend(
                currentUser(parent.requireContext()).uid!!,
                user.uid!!
            ) { notifications ->
                notifications?.forEach {
                    // Entries with a null done count as pending. The notification for each one is
                    // deleted, and the button resets only if at least one is found. With a null or
                    // empty list the row stays pending.
                    if (it.done == null) {
                        // The notification is deleted under the other user's uid, using the
                        // entry's id.
                        deleteNotification(user.uid!!, it.id!!)
                        binding.actionBtn.text =
                            parent.requireContext().resources.getString(R.string.add)
                        binding.actionBtn.background =
                            parent.requireContext().resources.getDrawable(R.drawable.background_pink_12dp)
                        user.state = ProfileState.none
                    }
                }
            }
        }
        // Cancelling only closes the dialog; the button and user.state stay as they were.
        dialogBinding.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }
}
