/*
 * Shows a list of photo or video posts one at a time, full screen, and lets the viewer like them,
 * see who viewed or liked them, send a reply message or emoji, save, delete or report them, and
 * unlock blurred "reveal" posts. onViewCreated builds the video player and then fills pictureList
 * through initView, going first through initDisplayOnePic when a single item was asked for. Once
 * the list is known, preChargePicture resolves and preloads the later items while
 * getAndDisplayContent fills every control for the item at picturePosition, and displayContent
 * puts its image or video on screen. Network answers come back through callbacks, so they check
 * isAdded or whether the item they asked about is still the current one before they touch the
 * views.
 */
package com.evvevex.buddies.controllers.fragments

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.customView.EvendEditText
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.DialogDisplayContentBinding
import com.evvevex.buddies.databinding.DialogDisplayContentDisplayUserBinding
import com.evvevex.buddies.databinding.FragmentDisplayContentBinding
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.Notification
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.deletePictureLike
import com.evvevex.buddies.models.firebase.deletePicture
import com.evvevex.buddies.models.firebase.downloadVideoOnDevice
import com.evvevex.buddies.models.firebase.getContentPictureBitmap
import com.evvevex.buddies.models.firebase.getContentPictureUrl
import com.evvevex.buddies.models.firebase.getMessageId
import com.evvevex.buddies.models.firebase.getMyBuddyRecapPicture
import com.evvevex.buddies.models.firebase.getPicture
import com.evvevex.buddies.models.firebase.getPictureUserLike
import com.evvevex.buddies.models.firebase.getPictureUserSeen
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.getUniqueNotificationId
import com.evvevex.buddies.models.firebase.insertMessage
import com.evvevex.buddies.models.firebase.insertNotification
import com.evvevex.buddies.models.firebase.insertPictureLike
import com.evvevex.buddies.models.firebase.insertPictureSeen
import com.evvevex.buddies.models.firebase.sendMessageNotification
import com.evvevex.buddies.models.firebase.sendRevealNotification
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.useReveals
import com.evvevex.buddies.utils.TimerHelper
import com.evvevex.buddies.utils.ImageDownloader
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.getBuddyRecap
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.getDateForDisplayContent
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.getPreviousSunday
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.isInList
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.longToast
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.extension.setMarginBottom
import com.evvevex.buddies.utils.extension.setMarginRight
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.service.BRSInst
import com.evvevex.buddies.utils.service.PSInst
import com.evvevex.buddies.utils.support.GlideOptions
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.view.adapter.DisplayContentDisplayUserAdapter
import jp.wasabeef.glide.transformations.BlurTransformation

class DisplayContentFragment : Fragment(), PermissionCallback, EvendEditText.EditTextListener {

    /**
     * Set in onCreateView; the binding getter below throws if it is read before that.
     */
    private var _binding: FragmentDisplayContentBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated and used for Glide, toasts, the keyboard helpers and currentUser,
     * so none of those may run before onViewCreated.
     */
    lateinit var mainContext: Context

    /**
     * When true, onViewCreated goes through initDisplayOnePic, which expects pictureList to
     * already hold an item with an id at index 0.
     */
    var displayOnePic = false
    /**
     * Filled or replaced by the getBuddyRecap callbacks in initView; entries are later swapped in
     * place for copies with a resolved pictureUri, and deleting a post removes its entry.
     */
    var pictureList: MutableList<Picture> = mutableListOf()
    /**
     * Index of the item on screen; getAndDisplayContent steps it back by one when it equals the
     * list size, which happens after the last item is deleted.
     */
    var picturePosition = 0
    /**
     * Delays the loading indicator; managePictureLoading cancels it on every call, so at most one
     * is pending.
     */
    private var pictureLoadingTimer: CountDownTimer? = null
    private var imageDownloader: ImageDownloader? = null

    /**
     * Created in initPlayer for each new view and released in onDestroyView.
     */
    private var player: ExoPlayer? = null

    /**
     * When non-null, initView loads that recap through getMyBuddyRecapPicture instead of using
     * pictureList or the current user's recap.
     */
    var profileBuddyRecapId: String? = null

    /**
     * A reveal post is shown behind a blurred overlay and without the seen, setting and like
     * buttons; isRevealLock keeps the overlay until revealBtn spends a reveal through useReveals.
     */
    var isReveal = false
    var isRevealLock = false

    /**
     * Refilled by getAndDisplayContent (seen) and manageUserLike (likes) each time an item is
     * displayed; the like button reads userLikeList to decide between adding and removing.
     */
    var userSeenList: MutableList<User> = mutableListOf()
    var userLikeList: MutableList<User> = mutableListOf()

    var isLongClick = false
    val delayLongClick: Long = 500

    /**
     * Only makes buddyrecapReadyView visible when the view is created; tapping that view hides it
     * and records the seen date.
     */
    var isBuddyRecap = false
    /**
     * When set, deleting the last item also removes it from PSInst.buddyRecapList and refreshes
     * that fragment's adapter.
     */
    var profileFragment: ProfileFragment? = null
    /**
     * When set, onStop calls its launchBuddyRecap as long as pictureList still has items.
     */
    var cameraFragment: CameraFragment? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentDisplayContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Prefers the application context of the main activity when one is registered, falling
        // back to this fragment's context.
        mainContext = if (mainActivityInstance != null) {
            mainActivityInstance!!.applicationContext
        } else {
            requireContext()
        }
        // Must come before the recap-ready listener and initView, since both write
        // LAST_BUDDY_RECAP_SEEN_DATE.
        SharedPref.init(mainContext)

        // Runs after inflation because it attaches the new player to binding.playerView.
        initPlayer()

        initStatusBar(view, requireActivity())
        imageDownloader = ImageDownloader(requireContext())

        if (isBuddyRecap) binding.buddyrecapReadyView.visibility = View.VISIBLE

        // Both paths end in initView; initDisplayOnePic first reloads the single item and its
        // bitmap.
        if (!displayOnePic) {
            initView()
        } else {
            initDisplayOnePic()
        }

        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Listener pour le passage des image
        binding.leftBtn.setOnTouchListener(LeftButtonTouchListener(this))
        // Both touch listeners get this fragment so they can use its internal methods such as
        // getAndDisplayContent and hideOverlay.
        binding.rightBtn.setOnTouchListener(RightButtonTouchListener(this))

        binding.likeBtn.setOnClickListener {
            clickAnim(it)
            lightVibrate(requireActivity())
            // Membership is checked against userLikeList, which holds what the last manageUserLike
            // call returned, so a tap during its refresh may see an emptied list.
            if (userLikeList.isInList(currentUser(mainContext).uid!!)) {
                deletePictureLike(pictureList[picturePosition].id!!, currentUser(mainContext).uid!!)
                binding.likeRedBtn.visibility = View.GONE
            } else {
                insertPictureLike(currentUser(mainContext), pictureList[picturePosition].id!!)
                // Liking your own post records the like but sends no notification or tag.
                if (currentUser(mainContext).uid != pictureList[picturePosition].senderUid) {
                    sendTag("Content_AddLike")
                    insertNotification(
                        Notification(
                            currentUser(mainContext).uid!!,
                            pictureList[picturePosition].senderUid,
                            pictureList[picturePosition].id,
                            "",
                            9,
                            getCurrentDate(),
                            false,
                            false,
                            getUniqueNotificationId()
                        )
                    ) {  }
                }
                // The red heart is set at once; manageUserLike then reloads the likes and sets it
                // again from the stored data.
                binding.likeRedBtn.visibility = View.VISIBLE
            }
            // Also refreshes likeCountTextView with the new count.
            manageUserLike()
        }

        binding.seenBtn.setOnClickListener {
            clickAnim(it)
            lightVibrate(requireActivity())
            // The list is shown as it stands from the last getAndDisplayContent call; it is not
            // reloaded here.
            displayUserList(resources.getString(R.string.seen_by), userSeenList)
            sendTag("Content_ViewPage")
        }

        binding.likeCountBtn.setOnClickListener {
            // With no likes the tap does nothing, so no empty sheet opens.
            if (userLikeList.size > 0) {
                clickAnim(it)
                lightVibrate(requireActivity())
                displayUserList(resources.getString(R.string.like_by), userLikeList)
            }
        }

        binding.settingBtn.setOnClickListener {
            clickAnim(it)
            lightVibrate(requireActivity())
            displaySettings()
        }

        binding.buddyrecapReadyView.setOnClickListener {
            binding.buddyrecapReadyView.visibility = View.GONE
            // Stores today's date id while TimerHelper reports recap time, and the previous
            // Sunday's otherwise; initView writes the same value when the current user's recap
            // comes back empty.
            if (TimerHelper().isBuddyRecap) {
                SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))
            } else {
                SharedPref.write(
                    SharedPref.LAST_BUDDY_RECAP_SEEN_DATE,
                    getDateId(getPreviousSunday(requireContext()))
                )
            }
        }

        // Reveal Views
        binding.blurView.setOnClickListener {

        }

        binding.useRevealBtnDisable.setOnClickListener {

        }

        binding.blurViewBackBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.revealBtn.setOnClickListener {
            // Hidden before the request so the player listener may start playback as soon as the
            // video is ready.
            binding.revealBtnView.visibility = View.GONE
            lightVibrate(requireActivity())
            // useReveals is asked to spend one of the current user's reveals, and the overlay only
            // lifts if that task succeeds.
            useReveals(currentUser(mainContext).uid!!).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Same one-second fade as the unlocked case in initView; the listener removes
                    // the view so it no longer catches touches once transparent.
                    binding.blurView.alpha = 1f
                    binding.blurView.animate()
                        .alpha(0f)
                        .setDuration(1000)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding.blurView.visibility = View.GONE
                            }
                        })
                    // Needed because STATE_READY may already have fired while the reveal button
                    // was visible, and at that point the listener skipped play.
                    player?.play()
                } else {
                    // Nothing spent: the video waits again and the button comes back.
                    player?.pause()
                    binding.revealBtnView.visibility = View.VISIBLE
                }
            }
        }

        binding.sendMessageView.setOnClickListener {
            binding.messageView.visibility = View.VISIBLE
            // Opening the message bar shows the reaction row first, since the text is empty.
            openKeyboardAndFocus(binding.editText, mainContext)
        }

        binding.closeMessageView.setOnClickListener {
            binding.messageView.visibility = View.GONE
            closeKeyboardAndFocus(binding.editText, mainContext)
            // Clearing the text makes the TextWatcher restore the reaction row and hide the send
            // button.
            binding.editText.setText("")
        }

        binding.sendBtn.setOnClickListener {
            // The text box is not checked for emptiness here; the send button is only visible
            // while it holds text.
            sendMessage(binding.editText.text.toString())
        }

        binding.reactionBtn1.setOnClickListener {
            sendTag("Content_EmojiSent ")
            // Each reaction button sends its fixed emoji as the message text through the same
            // sendMessage path as typed text.
            sendMessage("\uD83D\uDE02")
        }

        binding.reactionBtn2.setOnClickListener {
            sendTag("Content_EmojiSent ")
            sendMessage("\uD83D\uDE2E")
        }

        binding.reactionBtn3.setOnClickListener {
            sendTag("Content_EmojiSent ")
            sendMessage("\uD83D\uDE0D")
        }

        binding.reactionBtn4.setOnClickListener {
            sendTag("Content_EmojiSent ")
            sendMessage("\uD83D\uDE2D")
        }

        binding.reactionBtn5.setOnClickListener {
            sendTag("Content_EmojiSent ")
            sendMessage("\uD83E\uDD79")
        }

        binding.reactionBtn6.setOnClickListener {
            sendTag("Content_EmojiSent ")
            sendMessage("\uD83D\uDD25")
        }

        binding.shareContentBtn.setOnClickListener {
            // Sharing is not wired up; the button only shows a long toast.
            mainContext.longToast(resources.getString(R.string.content_sharing_coming_soon))
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // With text, the field's right margin grows from 16 to 58 to make room for the
                // send button, and the reaction row is hidden; emptying it reverses both.
                if (binding.editText.text.toString() != "") {
                    setMarginRight(binding.editText, 58)
                    binding.sendBtn.visibility = View.VISIBLE
                    binding.reactionView.visibility = View.GONE
                } else {
                    setMarginRight(binding.editText, 16)
                    binding.sendBtn.visibility = View.GONE
                    binding.reactionView.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Called by EvendEditText when back is pressed while it has focus, because initView registers
     * this fragment with setListener; it closes the message bar the same way closeMessageView
     * does.
     */
    override fun editTextBackPressed(editText: EvendEditText?) {
        binding.messageView.visibility = View.GONE
        closeKeyboardAndFocus(binding.editText, mainContext)
        binding.editText.setText("")
    }

    override fun editTextIsFocus(editText: EvendEditText?) {

    }

    override fun editTextLostFocus(editText: EvendEditText?) {

    }

    /**
     * Sets up reveal mode and then decides where the items come from, and each successful branch
     * ends with preChargePicture(1) and getAndDisplayContent. An empty or null answer closes the
     * screen through onBackPressed. The loading view shown first stays up until displayContent's
     * Glide request succeeds.
     */
    internal fun initView() {

        binding.loadingView.visibility = View.VISIBLE

        // REVEAL
        if (isReveal) {
            binding.seenBtn.visibility = View.GONE
            binding.settingBtn.visibility = View.GONE
            binding.likeBtn.visibility = View.GONE

            // Draws a blurred copy of the item's bitmap under the overlay; on the single-item path
            // that bitmap comes from getContentPictureBitmap.
            Glide.with(mainContext)
                .asBitmap()
                .load(pictureList[picturePosition].bitmap)
                .apply(GlideOptions.bitmapTransform(BlurTransformation(25, 15)))
                .into(binding.blurViewImageView)

            binding.blurView.visibility = View.VISIBLE
            // An unlocked reveal fades away at once, and the sender is notified unless the viewer
            // is the sender.
            if (!isRevealLock) {
                binding.blurView.alpha = 1f
                binding.blurView.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.blurView.visibility = View.GONE
                        }
                    })
                if (currentUser(mainContext).uid != pictureList[picturePosition].senderUid)
                    sendRevealNotification(pictureList[picturePosition].senderUid!!)
            } else {
                binding.revealBtnView.visibility = View.VISIBLE
                // For a locked reveal the counter shows the viewer's reveals; useRevealBtnDisable
                // stays visible when the profile or its reveals count is missing or the count is
                // not above 0.
                getProfile(currentUser(mainContext).uid!!) {
                    if (it != null) {
                        if (it.reveals != null) {
                            binding.revealCounter.text = it.reveals.toString()
                            binding.useRevealBtnDisable.visibility = if (it.reveals!! > 0) View.GONE else View.VISIBLE
                        } else {
                            binding.revealCounter.text = "0"
                            binding.useRevealBtnDisable.visibility = View.VISIBLE
                        }
                    } else {
                        binding.revealCounter.text = "0"
                        binding.useRevealBtnDisable.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Registers this fragment for the EvendEditText callbacks such as editTextBackPressed.
        binding.editText.setListener(this)

        // DISPLAY CONTENT
        if (profileBuddyRecapId == null) {
            if (pictureList.size == 0) {
                binding.loadingProgressBar.visibility = View.VISIBLE

                // Loads the signed-in user's own recap, so a signed-in Firebase user is required
                // here.
                getBuddyRecap(
                    authGetInstance().currentUser?.uid!!,
                    binding.loadingProgressBar
                ) {
                    // The user left before the answer: nothing to show or close.
                    if (!isAdded) return@getBuddyRecap
                    if (it != null) {
                        if (it.size > 0) {
                            pictureList = it.toMutableList()
                            // Preloading starts at index 1 because getAndDisplayContent handles
                            // the item at the current position itself.
                            preChargePicture(1)
                            getAndDisplayContent()
                        } else {
                            // An empty or missing recap still counts as seen, so the date is
                            // stored before leaving.
                            if (TimerHelper().isBuddyRecap) {
                                SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))
                            } else {
                                SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE,
                                    getDateId(getPreviousSunday(requireContext()))
                                )
                            }
                            requireActivity().onBackPressed()
                        }
                    } else {
                        if (TimerHelper().isBuddyRecap) {
                            SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))
                        } else {
                            SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE,
                                getDateId(getPreviousSunday(requireContext()))
                            )
                        }
                        requireActivity().onBackPressed()
                    }
                }
            } else {
                binding.loadingContentSpinner.visibility = View.VISIBLE
                // A list handed in by the caller is passed through getBuddyRecap; an empty or null
                // result closes the screen without writing the seen date.
                getBuddyRecap(
                    pictureList,
                    binding.loadingProgressBar
                ) {
                    if (!isAdded) return@getBuddyRecap
                    if (it != null) {
                        if (it.size > 0) {
                            pictureList = it.toMutableList()
                            preChargePicture(1)
                            getAndDisplayContent()
                        } else {
                            requireActivity().onBackPressed()
                        }
                    } else {
                        requireActivity().onBackPressed()
                    }
                }
            }
        } else {
            binding.loadingContentSpinner.visibility = View.VISIBLE
            // The recap named by profileBuddyRecapId is fetched first and then passed through the
            // same getBuddyRecap step as the other branches.
            getMyBuddyRecapPicture(currentUser(mainContext).uid!!, profileBuddyRecapId!!) {
                if (!isAdded) return@getMyBuddyRecapPicture
                if (it != null) {
                    getBuddyRecap(it, binding.loadingProgressBar) { buddyRecap ->
                        if (!isAdded) return@getBuddyRecap
                        if (buddyRecap != null) {
                            if (buddyRecap.size > 0) {
                                pictureList = buddyRecap.toMutableList()
                                preChargePicture(1)
                                getAndDisplayContent()
                            } else {
                                requireActivity().onBackPressed()
                            }
                        } else {
                            requireActivity().onBackPressed()
                        }
                    }
                } else {
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    /**
     * Reloads the one requested item by id, adds its bitmap, stores it back at index 0 and then
     * runs initView. Since the list is then non-empty, initView takes the branch that processes
     * the given list unless profileBuddyRecapId is set. A null item closes the screen.
     */
    private fun initDisplayOnePic() {
        binding.revealLoading.visibility = View.VISIBLE
        getPicture(pictureList[0].id!!) {
            if (!isAdded) return@getPicture
            if (it != null) {
                getContentPictureBitmap(it) {
                    // Assumes getContentPictureBitmap returns an item; a null one throws here.
                    pictureList[0] = it!!
                    initView()
                }
            } else requireActivity().onBackPressed()
        }
    }

    /**
     * Builds a player for this view, crops the video to fill the frame, and on STATE_READY hides
     * the video spinner and starts playback unless the reveal button is still showing. That keeps
     * a locked reveal from playing until revealBtn succeeds.
     */
    private fun initPlayer() {
        player = ExoPlayer.Builder(mainContext).build()
        binding.playerView.player = player
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                if (playbackState == Player.STATE_READY) {
                    binding.videoLoading.visibility = View.GONE
                    if (binding.revealBtnView.visibility == View.GONE) player?.play()
                }
            }
        })
    }

    /**
     * Fades the top overlay, progress bar and top view out (1 to 0) when needToHide is true and
     * back in (0 to 1) otherwise, over 250 ms. fillAfter keeps the final alpha after the animation
     * ends. The description is toggled only when the item has one; INVISIBLE keeps its space in
     * the layout.
     */
    internal fun hideOverlay(needToHide: Boolean) {
        val start: Float
        val end: Float
        if (needToHide) {
            start = 1.0f
            end = 0.0f
        } else {
           start = 0.0f
           end = 1.0f
        }
        val fadeAnimation: Animation = AlphaAnimation(start, end).apply {
            duration = 250
            fillAfter = true
        }

        binding.topOverlay.startAnimation(fadeAnimation)
        binding.progressBar.startAnimation(fadeAnimation)
        binding.topView.startAnimation(fadeAnimation)

        if (pictureList[picturePosition].pictureDescription != null) {
            binding.descriptionTextview.visibility = if (needToHide) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Shows the player and its spinner, drops the picture loading overlay and prepares the new
     * media; playback itself starts from the STATE_READY listener in initPlayer. A reveal video
     * loops on one item.
     */
    private fun playVideo(uri: Uri) {
        binding.playerView.visibility = View.VISIBLE
        binding.videoLoading.visibility = View.VISIBLE

        managePictureLoading(false)
        val mediaItem = MediaItem.fromUri(uri)
        player?.setMediaItem(mediaItem)
        player?.prepare()
        if (isReveal) {
            player?.setRepeatMode(Player.REPEAT_MODE_ONE)
        }
    }

    /**
     * Asks for confirmation in a 268 dp wide dialog with a transparent window background. On
     * confirm, the item is removed from the local list first, so the screen moves on or closes
     * right away. The backend delete runs after that, and the other screens' data is reloaded only
     * when it succeeds.
     */
    private fun displayDeleteContent(picture: Picture) {

        val builder = AlertDialog.Builder(requireContext())
        val dialogBinding: DialogConfirmationBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(context))
        builder.setView(dialogBinding.root)

        // Title
        dialogBinding.dialogConfirmationTitle.text = resources.getString(R.string.sure)
        dialogBinding.dialogConfirmationTitle.setMarginBottom(22)

        // Description
        dialogBinding.dialogConfirmationDesc.visibility = View.GONE

        // First button text
        dialogBinding.dialogConfirmationConfirm.text = resources.getString(R.string.delete)

        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            var pictureIndex = 0
            // Keeps the index of the last entry whose id matches the post being deleted.
            pictureList.forEachIndexed { index, it ->
                if (it.id == picture.id) pictureIndex = index
            }
            pictureList.removeAt(pictureIndex)
            // The same position now holds the following item; when the last item was removed,
            // getAndDisplayContent steps back, e.g. size 3 at position 2 becomes size 2 and
            // position 1.
            if (pictureList.size > 0) {
                getAndDisplayContent()
            } else {
                // With nothing left the screen closes after 500 ms, and when opened from a profile
                // the post is first dropped from PSInst.buddyRecapList and its adapter updated.
                if (!displayOnePic) {
                    if (profileFragment != null) {
                        var buddyRecapIndex = 0
                        PSInst!!.buddyRecapList.forEachIndexed { index, it ->
                            if (it.id == picture.id) buddyRecapIndex = index
                        }
                        PSInst!!.buddyRecapList.removeAt(buddyRecapIndex)

                        profileFragment?.adapter?.updateMyBuddyRecapList(PSInst!!.buddyRecapList)
                        setTimer(500) {
                            requireActivity().onBackPressed()
                        }
                    } else {
                        setTimer(500) {
                            requireActivity().onBackPressed()
                        }
                    }
                } else {
                    setTimer(500) {
                        requireActivity().onBackPressed()
                    }
                }
            }

            // Runs even when the screen is about to close, so its callback may arrive after the
            // fragment is gone.
            deletePicture(picture.id!!).addOnCompleteListener {
                if (it.isSuccessful) {
                    BRSInst!!.needRecyclerViewReconfiguration = true
                    BRSInst!!.reloadData()
                    PSInst!!.reloadData()
                    sendTag("Content_DeletedContent")
                }
            }
        }

        dialogBinding.dialogConfirmationCancel.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * Builds a reply to the sender of the item on screen, with its id computed by getMessageId
     * from the filled message. The input is cleared and the loading spinner shown at once. When
     * insertMessage answers, the bar is closed, a toast is shown and a push notification carries
     * the current user's full name and the text.
     */
    private fun sendMessage(textMessage: String) {
        lightVibrate(requireActivity())
        val message = Message(
            "",
            getCurrentDate(),
            currentUser(mainContext).uid!!,
            pictureList[picturePosition].senderUid,
            pictureList[picturePosition].id,
            textMessage,
            false
        )
        message.id = getMessageId(message)
        binding.editText.setText("")
        binding.reactionView.visibility = View.GONE
        binding.sendMessageLoading.visibility = View.VISIBLE
        insertMessage(message) {
            binding.messageView.visibility = View.GONE
            closeKeyboardAndFocus(binding.editText, mainContext)
            binding.sendMessageLoading.visibility = View.GONE
            binding.reactionView.visibility = View.VISIBLE
            toast(mainContext,resources.getString(R.string.message_sent))
            sendMessageNotification(
                message.targetUid!!,
                currentUser(mainContext).uid!!,
                currentUser(mainContext).firstname + " " + currentUser(mainContext).lastname,
                message.message!!
            )
        }
    }

    /**
     * Opens a bottom sheet whose first button saves and whose second deletes or reports the
     * current item. bottomView is shown 100 ms after opening and hidden again when the sheet is
     * dismissed.
     */
    private fun displaySettings() {
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = DialogDisplayContentBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogBinding.root)

        dialogBinding.firstBtn.text = resources.getString(R.string.save)
        dialogBinding.secondBtn.text = resources.getString(R.string.delete)

        // Bottom view
        setTimer(100) {
            binding.bottomView.visibility = View.VISIBLE
        }
        dialog.show()
        dialog.setOnDismissListener {
            binding.bottomView.visibility = View.GONE
        }

        dialogBinding.firstBtn.setOnClickListener {
            // Items without a videoId are saved as images through ImageDownloader, and the toast
            // appears without waiting for the download.
            if (pictureList[picturePosition].videoId == null) {
                imageDownloader?.downloadAndSaveImageFromFirebaseStorage(pictureList[picturePosition].id!!)
                toast(mainContext, resources.getString(R.string.picture_save))
                sendTag("Content_SaveContent")
                dialog.cancel()
            } else {
                // Videos go through a two-step permission chain first, and onPermissionsGranted
                // starts the download at its end.
                askPermissionReadExternalStorage()
                dialog.cancel()
            }
        }

        dialogBinding.secondBtn.setOnClickListener {
            // Deleting is offered only for your own posts; anyone else's post opens ReportFragment
            // with its id and sender.
            if (pictureList[picturePosition].senderUid == currentUser(requireContext()).uid) {
                dialog.cancel()
                displayDeleteContent(pictureList[picturePosition])
            } else {
                dialog.cancel()
                sendTag("Content_Reported")
                val reportFragment = ReportFragment()
                reportFragment.content = "PICTURE"
                reportFragment.id = pictureList[picturePosition].id!!
                reportFragment.userToReportUid = pictureList[picturePosition].senderUid!!
                launchFragmentFromRight(this, reportFragment, null)
            }
        }
    }

    /**
     * Shows the given users in a horizontal list inside a bottom sheet, with bottomView shown
     * after 100 ms and hidden on dismiss like in displaySettings.
     */
    private fun displayUserList(title: String, userList: MutableList<User>) {
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = DialogDisplayContentDisplayUserBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogBinding.root)

        // Bottom view
        setTimer(100) {
            binding.bottomView.visibility = View.VISIBLE
        }
        dialog.show()

        dialogBinding.title.text = title
        val displayContentDisplayUserAdapter = DisplayContentDisplayUserAdapter(userList, this)
        dialogBinding.recyclerView.adapter = displayContentDisplayUserAdapter
        dialogBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        dialog.setOnDismissListener {
            binding.bottomView.visibility = View.GONE
        }
    }

    private fun displaySenderInfo() {
        // The answers are cached on the item asked for and shown only while it is still the
        // current one, as the user may move on meanwhile.
        val picture = pictureList[picturePosition]

        // The sender's picture and first name are fetched once per item and cached on it; later
        // visits read the cached values.
        if (pictureList[picturePosition].pictureSender == null) {
            getProfilePicture(pictureList[picturePosition].senderUid!!) {
                if (it != null) {
                    picture.pictureSender = it
                } else {
                    // A missing profile picture is cached as a Uri of the text "null", so it is
                    // not fetched again.
                    picture.pictureSender = Uri.parse("null")
                }
                if (pictureList.getOrNull(picturePosition) === picture) binding.pictureSender.displayPicture(mainContext, it.toString(), true)
            }
        } else {
            binding.pictureSender.displayPicture(mainContext, pictureList[picturePosition].pictureSender.toString(), true)
        }

        if (pictureList[picturePosition].senderFirstname == null) {
            getProfile(pictureList[picturePosition].senderUid!!) {
                // A null profile leaves senderFirstname null, so the lookup repeats the next time
                // the item is shown.
                picture.senderFirstname = it?.firstname
                picture.senderLastname = it?.lastname
                if (pictureList.getOrNull(picturePosition) === picture) binding.senderFirstname.text = it?.firstname.toString()
            }
        } else {
            binding.senderFirstname.text = pictureList[picturePosition].senderFirstname.toString()
        }
    }

    /**
     * Empties userLikeList at once and refills it when getPictureUserLike answers, then sets the
     * count and the red heart from whether the current user is among the likers. A null answer
     * shows the count of the emptied list, which is 0.
     */
    private fun manageUserLike() {
        userLikeList.clear()
        getPictureUserLike(pictureList[picturePosition].id!!) {
            if (it != null) {
                userLikeList.addAll(it)
                binding.likeCountTextView.text = userLikeList.size.toString()
                if (userLikeList.isInList(currentUser(mainContext).uid!!)) binding.likeRedBtn.visibility = View.VISIBLE
                else binding.likeRedBtn.visibility = View.GONE
            } else {
                binding.likeRedBtn.visibility = View.GONE
                binding.likeCountTextView.text = userLikeList.size.toString()
            }
        }
    }

    /**
     * Walks the list one item at a time from index to the end: each item's URL is resolved, the
     * item is replaced and its image preloaded into Glide's cache before the next index is asked
     * for. The walk stops at the end of the list or once the fragment is not visible. For example,
     * a list of 4 started at 1 resolves items 1, 2 and 3 in turn; a failed lookup just moves on.
     */
    internal fun preChargePicture(index: Int) {
       if (index < pictureList.size && this@DisplayContentFragment.isVisible) {
           getContentPictureUrl(pictureList[index]) {
               if (it != null) {
                   pictureList[index] = it
                   Glide.with(mainContext).load(pictureList[index].pictureUri).preload()
                   preChargePicture(index + 1)
               } else {
                   preChargePicture(index + 1)
               }
           }
       }
    }

    /**
     * Shows the loading overlay at once but its indicator only after 100 ms, so quick loads do not
     * flash a spinner; hiding cancels the pending timer first so the indicator cannot appear
     * afterwards.
     */
    private fun managePictureLoading(needToDisplay: Boolean) {
        if (needToDisplay) {
            binding.pictureLoading.visibility = View.VISIBLE
            binding.pictureLoadingIndicator.visibility = View.GONE

            pictureLoadingTimer?.cancel()
            pictureLoadingTimer = object: CountDownTimer(100, 100) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    binding.pictureLoadingIndicator.visibility = View.VISIBLE
                }
            }.start()
        } else {
            pictureLoadingTimer?.cancel()
            binding.pictureLoading.visibility = View.GONE
            binding.pictureLoadingIndicator.visibility = View.GONE
        }
    }

    /**
     * Loads the given item's image with Glide tied to this fragment, and hides the loading
     * overlays only when it arrives; returning false from both callbacks leaves Glide to set the
     * image or error itself. On failure the overlays stay up. The video part reads the item at
     * picturePosition and either plays it or stops the player and hides its views.
     */
    private fun displayContent(picture: Picture) {
        if (picturePosition <= pictureList.size - 1) {
            Glide.with(this)
                .load(picture.pictureUri)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        managePictureLoading(false)
                        binding.loadingView.visibility = View.GONE
                        return false
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(binding.imageView)
        }

        // Stopping the player matters when moving from a video to a photo, or the previous video
        // would keep playing under the image.
        if (pictureList[picturePosition].videoUri != null)  {
            playVideo(pictureList[picturePosition].videoUri!!)
        } else {
            binding.playerView.visibility = View.GONE
            binding.videoLoading.visibility = View.GONE
            player?.stop()
        }
    }

    /**
     * Refreshes every part of the screen for the item at picturePosition: image or video, seen and
     * like data, description, sender, date, progress and the buttons that depend on who posted it.
     * A position outside the list after clamping does nothing.
     */
    internal fun getAndDisplayContent() {
        if (picturePosition == pictureList.size) picturePosition--

        if (picturePosition in 0..pictureList.size - 1) {

            managePictureLoading(true)
            if (pictureList[picturePosition].pictureUri == null) {
                val picture = pictureList[picturePosition]
                getContentPictureUrl(picture) {
                    // The user may have moved to another item meanwhile: that one is shown by
                    // its own lookup.
                    if (it != null && pictureList.getOrNull(picturePosition) === picture) {
                        pictureList[picturePosition] = it
                        displayContent(pictureList[picturePosition])
                    }
                }
            } else {
                displayContent(pictureList[picturePosition])
            }

            // The seen list is reloaded for every item, also in reveal mode, while likes are
            // skipped there.
            getPictureUserSeen(pictureList[picturePosition].id!!) {
                userSeenList.clear()
                if (it != null) userSeenList.addAll(it)
                binding.seenCounter.text = userSeenList.size.toString()
            }

            if (!isReveal) manageUserLike()

            binding.descriptionTextview.visibility = View.GONE
            if (pictureList[picturePosition].pictureDescription != null) {
                binding.descriptionTextview.text = pictureList[picturePosition].pictureDescription
                binding.descriptionTextview.visibility = View.VISIBLE
            } else {
                binding.descriptionTextview.visibility = View.GONE
            }

            displaySenderInfo()

            binding.sendDate.text = getDateForDisplayContent(pictureList[picturePosition].sendDate!!, mainContext)

            // Manage the progressBar
            if (pictureList.size > 1) {
                // Progress is the position over the last index, e.g. position 1 of 4 items gives 1
                // / 3 * 100 = 33, and a single item shows 100.
                binding.progressBar.progress = ((picturePosition.toFloat() / (pictureList.size - 1)) * 100).toInt()
            } else {
                binding.progressBar.progress = 100
            }

            // Senders see who viewed and liked their post (except for reveals) and cannot message
            // themselves; other viewers get the message bar and are recorded as having seen the
            // post.
            if (pictureList[picturePosition].senderUid == currentUser(mainContext).uid) {
                binding.sendMessageView.visibility = View.GONE
                if (!isReveal) {
                    binding.seenBtn.visibility = View.VISIBLE
                    binding.likeCountBtn.visibility = View.VISIBLE
                } else {
                    binding.seenBtn.visibility = View.GONE
                    binding.likeCountBtn.visibility = View.GONE
                }
            } else {
                binding.sendMessageView.visibility = View.VISIBLE
                binding.seenBtn.visibility = View.GONE
                // Runs every time someone else's item is displayed, including repeat visits to the
                // same item.
                insertPictureSeen(currentUser(mainContext), pictureList[picturePosition].id!!)
                binding.likeCountBtn.visibility = View.GONE
            }
            binding.revealLoading.visibility = View.GONE
        }
    }

    /**
     * Stopping the player keeps a video from playing on after the screen is left; when opened from
     * the camera, its recap is launched as long as items remain.
     */
    override fun onStop() {
        super.onStop()
        player?.stop()
        if (cameraFragment != null && pictureList.size > 0) {
            cameraFragment?.launchBuddyRecap()
        }
    }

    /**
     * Each view creation makes its own player (initPlayer), so the view's player is released
     * with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        player?.release()
    }

    /**
     * Request 10 is the write permission from askPermissionReadExternalStorage; once granted, the
     * read permission is requested as 11, and only after that is the video downloaded.
     */
    override fun onPermissionsGranted(requestCode: Int) {
        if (requestCode == 10) {
            AskPermission.Builder(this)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setCallback(this)
                .request(11)
        }
        if (requestCode == 11) {
            // Uses the item on screen when the grant arrives, not when the save button was
            // pressed.
            downloadVideoOnDevice(pictureList[picturePosition].videoId!!, requireActivity())
        }
    }

    /**
     * Any denial in the chain shows the same toast and stops it.
     */
    override fun onPermissionsDenied(requestCode: Int) {
        toast(mainContext,resources.getString(R.string.permission_deny))
    }

    /**
     * Starts the chain with the write permission under request code 10.
     */
    private fun askPermissionReadExternalStorage() {
        AskPermission.Builder(this)
            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .setCallback(this)
            .request(10)
    }
}
