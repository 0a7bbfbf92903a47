/*
 * Shows another user's profile and lets the signed-in user send, accept, cancel or remove a
 * friendship, and block, unblock or report that user. onViewCreated loads the profile and then its
 * picture for profileUid, and only after both arrive runs checkProfileState. That method works out
 * the relation, stores it in profile.state and calls manageView to style the add button. The add
 * button's click handler branches on the same profile.state, so taps act on whatever state was
 * last stored. A separate Firestore read of the caller's blockedUser subcollection sets
 * userBlocked, which the settings sheet and the block dialog use to choose between block and
 * unblock.
 */
package com.evvevex.buddies.controllers.fragments.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.ReportFragment
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.DialogProfileOtherBinding
import com.evvevex.buddies.databinding.FragmentProfileOtherBinding
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.ProfileState
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.checkFriendsRequestAlreadySend
import com.evvevex.buddies.models.firebase.deleteNotification
import com.evvevex.buddies.models.firebase.getFriendRequest
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.getRelation
import com.evvevex.buddies.models.firebase.notificationDone
import com.evvevex.buddies.models.firebase.removeFriend
import com.evvevex.buddies.models.firebase.sendFriendRequest
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.blockUser
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.unBlockUser
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.isInList
import com.evvevex.buddies.utils.extension.setMarginBottom

class ProfileOtherFragment: Fragment() {
    /**
     * Set in onCreateView; the binding getter below unwraps it and throws if it is read while it
     * is still null.
     */
    private var _binding: FragmentProfileOtherBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated, preferring the main activity's application context. Callbacks
     * that may arrive after the fragment is detached use it for resources, where requireContext
     * would throw.
     */
    lateinit var mainContext: Context
    /**
     * Public field the caller fills before the view is created. It is used as the profile to load,
     * as the document id under blockedUser and as the report target.
     */
    var profileUid = ""
    /**
     * Replaced by the loaded profile once getProfile answers. Its state field is the single source
     * the add button reads.
     */
    var profile = Profile()
    /**
     * Flips only inside the block and unblock callbacks. Until those callbacks run, the sheet and
     * dialog labels still reflect the old value.
     */
    var userBlocked = false
    /**
     * Its only effect here is an extra sendTag call when a new friend request is sent.
     */
    var displayProfileFromLink = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProfileOtherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)
        mainContext = mainActivityInstance?.applicationContext ?: requireContext()
        // Gives the placeholder profile the right uid. It is later replaced by whatever getProfile
        // returns.
        profile.uid = profileUid
        // A null profile ends the chain here, so the loading view stays on screen and the state is
        // never checked.
        getProfile(profileUid){
            it?.let { newProfile ->
                profile = newProfile
                // The picture is fetched only after the profile. Name, username, state check and
                // hiding the loader all wait for this second callback.
                getProfilePicture(profileUid){
                    profile.pictureUrl = it
                    binding.profilePic.displayPicture(mainContext, profile.pictureUrl.toString(), true)
                    binding.profileName.text = "${newProfile.firstname} ${newProfile.lastname}"
                    binding.username.text = newProfile.username

                    // Must run after profile was replaced by newProfile, because it writes
                    // profile.state on that object. A state written before the swap would be lost.
                    checkProfileState()
                    binding.loadingView.visibility = View.GONE
                }
            }
        }

        // Runs in parallel with the profile load. The button hide holds whichever finishes first,
        // since manageView never sets the button back to visible. A missing document leaves
        // userBlocked false.
        FirebaseFirestore.getInstance().collection("profiles").document(currentUser(requireContext()).uid!!).collection("blockedUser").document(profileUid).get().addOnSuccessListener {
            if (it != null && it.exists()){
                userBlocked = true
                binding.addBtn.visibility = View.GONE

            }
        }
        binding.backBtn.setOnClickListener {
            clickAnim(it)
            lightVibrate(mainContext)
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.addBtn.setOnClickListener {
            // myProfile and any other state fall into the empty branch, so the button does nothing
            // for them.
            when(profile.state){
                ProfileState.none -> sendFriendRequest()
                ProfileState.relation -> displayRemoveRelation()
                ProfileState.waiting -> displayCancelFriendRequest()
                else -> {}
            }
        }

        binding.settingBtn.setOnClickListener {
            displaySettings()
        }
    }

    /**
     * One confirmation dialog serves both block and unblock; the confirm label is chosen from
     * userBlocked at the moment the dialog opens.
     */
    private fun displayBlockDialog(){
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        builder.setView(dialogView.root)
        dialogView.dialogConfirmationTitle.text = "${resources.getString(R.string.sure_to_block)} ${profile.firstname} ?"
        dialogView.dialogConfirmationTitle.setMarginBottom(22)
        dialogView.dialogConfirmationDesc.visibility = View.GONE
        dialogView.dialogConfirmationConfirm.text = resources.getString(if (userBlocked) R.string.unblock else R.string.block)

        val dialog = builder.create()
        dialog.show()
        // Fixed width of 268 dp with wrapping height. The transparent window background leaves
        // only the inflated layout's own background visible.
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        // The add button's visibility changes at once, without waiting for blockUser or
        // unBlockUser to report back.
        dialogView.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            if (!userBlocked){
                // The blocked entry is built from the loaded profile's first name, last name and
                // uid.
                blockUser(currentUser(requireContext()), User(profile.firstname, profile.lastname, profile.uid)){
                    userBlocked = true
                }
                binding.addBtn.visibility = View.GONE
            } else{
                unBlockUser(currentUser(requireContext()), profileUid){
                    userBlocked = false
                }
                // Unblocking shows the button again with whatever text and style manageView or a
                // later action last gave it.
                binding.addBtn.visibility = View.VISIBLE
            }
        }
        dialogView.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Bottom sheet offering block or unblock and report. The block label is fixed from userBlocked
     * when the sheet opens.
     */
    private fun displaySettings(){
        val dialog = BottomSheetDialog(requireContext())
        val dialogView = DialogProfileOtherBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogView.root)
        dialogView.dialogProfileOtherBlockTitle.text = resources.getString(if (userBlocked) R.string.unblock else R.string.block)
        dialog.show()

        dialogView.dialogProfileOtherBlock.setOnClickListener {
            dialog.cancel()
            displayBlockDialog()
        }
        dialogView.dialogProfileOtherReport.setOnClickListener {
            dialog.cancel()
            // The report screen receives "PROFILE" as its content kind and profileUid as both the
            // reported id and the user to report.
            launchFragmentFromRight(this, ReportFragment().apply {
                this.content = "PROFILE"
                this.id = profileUid
                this.userToReportUid = profileUid
            }, null)
        }
    }

    /**
     * Maps profile.state to the add button's text, background and icon. Only myProfile changes the
     * button's visibility. Nothing is shown once the user has left the screen.
     */
    fun manageView(){
        if (!isAdded) return
        when(profile.state){
            ProfileState.none ->{
                binding.btnGrayView.visibility = View.GONE
                binding.btnText.text = resources.getString(R.string.add)
                binding.addBtn.background = mainContext.resources.getDrawable(R.drawable.background_pink_19dp)
                binding.btnIcon.setImageDrawable(mainContext.resources.getDrawable(R.drawable.ic_picto_profile_other_add_icon))
            }
            ProfileState.relation ->{
                binding.btnGrayView.visibility = View.GONE
                binding.btnText.text = resources.getString(R.string.added)
                binding.addBtn.background = mainContext.resources.getDrawable(R.drawable.background_white_alpha10_19dp)
                binding.btnIcon.setImageDrawable(mainContext.resources.getDrawable(R.drawable.ic_picto_profile_other_friend_icon))
            }
            ProfileState.waiting ->{
                // The gray overlay appears only in the waiting state, marking a pending request
                // over the same pink background the none state uses.
                binding.btnGrayView.visibility = View.VISIBLE
                binding.btnText.text = resources.getString(R.string.pending)
                binding.addBtn.background = mainContext.resources.getDrawable(R.drawable.background_pink_19dp)
                binding.btnIcon.setImageDrawable(mainContext.resources.getDrawable(R.drawable.ic_picto_profile_other_add_icon))
            }
            ProfileState.myProfile ->{
               binding.addBtn.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Decides in order. The signed-in user's own uid gives myProfile. Otherwise isInList on the
     * relations gives relation. Otherwise an outgoing request whose done is null gives waiting,
     * and anything else gives none. Example: requests with done values true then null; the loop
     * reaches the second, sets waiting and stops.
     */
    fun checkProfileState(){
        if (currentUser(mainContext).uid == profileUid){
            profile.state = ProfileState.myProfile
            manageView()
        }else {
            getRelation(currentUser(mainContext).uid!!) { relations ->
                relations?.let {
                    if (it.isInList(profileUid)){
                        profile.state = ProfileState.relation
                        manageView()
                    }  else{
                        checkFriendsRequestAlreadySend(currentUser(mainContext).uid!!, profileUid){
                            it?.let {
                                for (request in it){
                                    if (request.done == null){
                                        //Send friendRequest Already
                                        profile.state = ProfileState.waiting
                                        manageView()
                                        // Leaves the callback so the fall-through lines below
                                        // cannot overwrite waiting with none.
                                        return@checkFriendsRequestAlreadySend
                                    }
                                }
                            }
                            // Reached when the request list is null, empty or holds only requests
                            // with a non-null done.
                            profile.state = ProfileState.none
                            manageView()
                        }
                    }
                } ?: run {
                    checkFriendsRequestAlreadySend(currentUser(mainContext).uid!!, profileUid){
                        it?.let {
                            for (request in it){
                                if (request.done == null){
                                    //Send friendRequest Already
                                    profile.state = ProfileState.waiting
                                    manageView()
                                    return@checkFriendsRequestAlreadySend
                                }
                            }
                        }
                        profile.state = ProfileState.none
                        manageView()
                    }
                }
            }
        }
    }


    private fun sendFriendRequest(){
        // If the other user already sent us a request, accepting it takes the place of sending a
        // new one. The answer may come after the user has left, so resources are read through
        // mainContext.
        getFriendRequest(currentUser(mainContext).uid!!, profileUid){
            // A non-null result is a request the other user sent to the signed-in user. It is
            // accepted instead of sending a new one.
            it?.let { notification ->
                //Other have send friendRequest to us but not already accepted yet
                profile.state = ProfileState.relation
                binding.btnGrayView.visibility = View.GONE
                binding.btnText.text = mainContext.getString(R.string.added)
                binding.addBtn.background = mainContext.resources.getDrawable(R.drawable.background_white_alpha10_19dp)
                binding.btnIcon.setImageDrawable(mainContext.resources.getDrawable(R.drawable.ic_picto_profile_other_friend_icon))
                acceptFriendRequest(currentUser(mainContext).uid!!, profileUid).addOnSuccessListener {
                    notificationDone(currentUser(mainContext).uid!!, notification.id!!, true)
                }
            } ?: run {
                // With no incoming request, the button shows pending before the request is
                // actually written.
                profile.state = ProfileState.waiting
                binding.btnGrayView.visibility = View.VISIBLE
                binding.btnText.text = mainContext.getString(R.string.pending)
                binding.addBtn.background = mainContext.resources.getDrawable(R.drawable.background_pink_19dp)
                binding.btnIcon.setImageDrawable(mainContext.resources.getDrawable(R.drawable.ic_picto_profile_other_add_icon))
                // This two-argument call resolves to the imported top-level function, not to this
                // private no-argument method.
                sendFriendRequest(currentUser(mainContext).uid!!, profileUid)
                if (displayProfileFromLink){
                    sendTag("FriendShip_Request_From_Link")
                }
            }
        }
    }


    /**
     * Confirmation dialog for ending a friendship, sized and styled like the block dialog.
     */
    private fun displayRemoveRelation(){
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        builder.setView(dialogView.root)
        dialogView.dialogConfirmationTitle.text = "${resources.getString(R.string.remove)} ${profile.firstname} ${resources.getString(R.string.from_friends)}"
        dialogView.dialogConfirmationTitle.setMarginBottom(22)
        dialogView.dialogConfirmationDesc.visibility = View.GONE
        dialogView.dialogConfirmationConfirm.text = getString(R.string.confirm)

        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        dialogView.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            // removeFriend is given only profileUid. The button resets to the add look right away,
            // without waiting for any result.
            removeFriend(profileUid)
            profile.state = ProfileState.none
            binding.btnGrayView.visibility = View.GONE
            binding.btnText.text = resources.getString(R.string.add)
            binding.addBtn.background = resources.getDrawable(R.drawable.background_pink_19dp)
            binding.btnIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_picto_profile_other_add_icon))
        }
        dialogView.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Confirmation dialog for withdrawing a pending request the signed-in user sent.
     */
    private fun displayCancelFriendRequest(){
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        builder.setView(dialogView.root)
        dialogView.dialogConfirmationTitle.text = resources.getString(R.string.cancel_friend_request)
        dialogView.dialogConfirmationTitle.setMarginBottom(22)
        dialogView.dialogConfirmationDesc.visibility = View.GONE
        dialogView.dialogConfirmationConfirm.text = getString(R.string.confirm)

        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        dialogView.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            // Requests are fetched again on confirm instead of reusing the ones found by
            // checkProfileState.
            checkFriendsRequestAlreadySend(currentUser(requireContext()).uid!!, profileUid){
                it?.let {
                    // The loop does not stop at the first match, so every request with a null done
                    // is deleted and the button reset is repeated for each. If none is pending,
                    // the button keeps its pending look.
                    for (request in it){
                        if (request.done == null){
                            //Send friendRequest Already
                            deleteNotification(profileUid, request.id!!)
                            profile.state = ProfileState.none
                            binding.btnGrayView.visibility = View.GONE
                            binding.btnText.text = resources.getString(R.string.add)
                            binding.addBtn.background = resources.getDrawable(R.drawable.background_pink_19dp)
                            binding.btnIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_picto_profile_other_add_icon))
                        }
                    }
                }
            }
        }
        dialogView.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }
}
