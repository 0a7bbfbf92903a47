/*
 * Runs the app's main camera screen: it binds CameraX preview, photo capture and video recording
 * to this fragment, shows a captured photo or video thumbnail for captioning and publishing, and
 * turns taps, swipes and buttons into navigation. onResume starts the flow, and unless a ban flag
 * is stored it calls initView, which checks permissions, starts the camera and queries Firestore
 * for the weekly recap, friend requests, warnings and profile state. A capture fills the shared
 * picture field and displayCapturedImage shows it. Validating hands picture to UploadService, and
 * cancelPublication resets it.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.Image
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Rational
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation

import androidx.appcompat.app.AlertDialog
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.window.WindowManager

import com.bumptech.glide.Glide
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.BanPageFragment
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.controllers.fragments.ChangeUsernameFragment
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.FriendRequestFragment
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.controllers.fragments.WarningPageFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.customView.DrawingView
import com.evvevex.buddies.customView.EvendEditText
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.FragmentCameraBinding
import com.evvevex.buddies.models.data.CameraService
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureMillisDate
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.RankUser
import com.evvevex.buddies.models.firebase.getWeekPublication
import com.evvevex.buddies.models.firebase.getWeekPublicationContent2
import com.evvevex.buddies.models.firebase.getPicture
import com.evvevex.buddies.models.firebase.getUniquePictureId
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.getFirebaseAnalytics
import com.evvevex.buddies.models.firebase.updateCountryCode
import com.evvevex.buddies.models.firebase.usernameCounter
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.updateLastActiveDate
import com.evvevex.buddies.models.firebase.updateDaySinceCreation
import com.evvevex.buddies.models.firebase.getProfilesCollection
import com.evvevex.buddies.models.firebase.updateFriendsCounter
import com.evvevex.buddies.models.firebase.updatePublicationCounter
import com.evvevex.buddies.models.firebase.getFriendRequest
import com.evvevex.buddies.models.firebase.getBitmapProfilePicture
import com.evvevex.buddies.room.model.PictureRevealViewModel
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.getCurrentProfilePicture
import com.evvevex.buddies.utils.saveCurrentProfilePicture
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.getPreviousSunday
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.launchFragmentWithAnim
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.launchFragmentFromLeft
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.horizontalFlip
import com.evvevex.buddies.utils.crop
import com.evvevex.buddies.utils.rotateImage
import com.evvevex.buddies.utils.TimerHelper
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.extension.dayInString
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.setMarginRight
import com.evvevex.buddies.utils.extension.shakeView
import com.evvevex.buddies.utils.service.UploadService
import com.evvevex.buddies.utils.service.getPSInst
import com.evvevex.buddies.utils.support.GlideOptions
import com.evvevex.buddies.utils.support.SharedPref

import java.io.File
import java.nio.ByteBuffer
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Implements EvendEditText.EditTextListener so the description field reports back presses and
 * focus changes to the three editText callbacks below, which close the keyboard and hide or show
 * the date and publish button.
 */
class CameraFragment : Fragment(), EvendEditText.EditTextListener {

    /**
     * Set in onCreateView; the binding getter uses !!, so any access before inflation throws a
     * NullPointerException.
     */
    private var _binding: FragmentCameraBinding? = null
    val binding get() = _binding!!
    /**
     * Created in onViewCreated and scoped to this fragment; checkBuddyRecapAndFriendRequest calls
     * deleteAllPictureReveal on it before opening a new recap.
     */
    lateinit var vm: PictureRevealViewModel

    /**
     * The main activity's application context when the global activity instance exists, otherwise
     * this fragment's context; used for permission checks, file paths, executors and Firestore
     * lookups of the current user.
     */
    lateinit var mainContext: Context
    /**
     * Starts on the back camera. The switch button and a double tap on the preview flip it, and
     * capture and recording read it to choose mirroring and whether flash means the torch or the
     * white front overlay.
     */
    private var backCamera: Boolean = true
    lateinit var uploadService: UploadService
    /**
     * recordingVideo sets this to true; the next ACTION_UP on the preview clears it and hides the
     * recording reticule.
     */
    var recordingInProgress: Boolean = false
    private var cameraService: CameraService? = null
    private val rankUserList: MutableList<RankUser> = mutableListOf()
    /**
     * Keeps only one friend request lookup and launch in flight; checkFriendRequest clears it here
     * only when the lookup returns null.
     */
    var friendRequestInProgress : Boolean = false
    internal var isLongClick = false
    /**
     * Holding the shutter this many milliseconds (500) turns a press into a video recording
     * instead of a photo.
     */
    internal val delayLongClick = 500L
    /**
     * Holds the RecordingTimer started with each recording; cancelPublication cancels it.
     */
    internal var stopVideoTimer : CountDownTimer? = null
    /**
     * Output of the last successful recording; when non-null at publish time, picture gets a
     * videoId.
     */
    private var videoUri: Uri? = null
    private var flashEnable: Boolean = false
    private var descriptionBeforeTxt: String = ""
    /**
     * Asks the Recorder for UHD; if the device cannot give it, CameraX falls back by the rule set
     * with SD as the reference quality.
     */
    private val selector =
        QualitySelector.from(Quality.UHD, FallbackStrategy.higherQualityOrLowerThan(Quality.SD))
    private var videoCapture: VideoCapture<Recorder>? = null

    private lateinit var drawingView: DrawingView
    /**
     * The publication being built: a capture fills bitmap, the validate button fills id, dates,
     * sender and description, and cancelPublication replaces it with a fresh Picture.
     */
    private var picture : Picture = Picture()
    /**
     * Time of the previous ACTION_UP on the preview, used to detect a double tap.
     */
    private var lastPressTime = 0L
    private var cameraProvider: ProcessCameraProvider? = null

    /**
     * Rebuilt on every startCamera call, so flash mode changes made to an older instance are lost;
     * startCamera reapplies flashEnable when it builds a new one.
     */
    internal var imageCapture: ImageCapture? = null
    /**
     * The recording in progress, stopped and set to null when the user releases a long press.
     */
    internal var videoActiveRecording: Recording? = null

    private lateinit var windowManager: WindowManager
    private val TAG = "CameraXBasic"
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Pixel distance and pixels per second that a fling must both exceed on its main axis to count
     * as a swipe.
     */
    private val SWIPE_THRESHOLD = 100
    private val SWIPE_VELOCITY_THRESHOLD = 100

    /**
     * Filled by the BuddyRecapPictureCollector instances that getBuddyRecap starts, then handed to
     * DisplayContentFragment by displayBuddyRecap.
     */
    var buddyRecapPictureList = mutableListOf<Picture>()

    /**
     * Pinch zoom: multiplies the current zoom ratio by the gesture's scale factor, so at 2.0x a
     * factor of 1.1 asks for 2.2x. Returning true lets the detector measure each next factor from
     * this event, so the steps compound smoothly.
     */
    val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Null while no camera is bound or the zoom state has no value yet; then the pinch is
            // ignored.
            val zoomRatio = imageCapture?.camera?.cameraInfo?.zoomState?.value?.zoomRatio
            zoomRatio?.let {
                val scale = imageCapture?.camera?.cameraInfo?.zoomState?.value?.zoomRatio!! * detector.scaleFactor
                imageCapture?.camera?.cameraControl?.setZoomRatio(scale)
            }
            return true
        }
    }

    val flingListener = object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps GestureDetector tracking the gesture; without it onFling
        // would never be called.
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // Turns a fling into navigation; e1 can be null when the down event was not seen, and the
        // fling is then not consumed.
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if(e1 != null){
                var result = false
                try {
                    val diffY = e2.y - e1.y
                    val diffX = e2.x - e1.x
                    // The larger axis decides the direction. For example diffX = -180, diffY = 40
                    // and velocityX = -900 is a left swipe that opens the chat screen; a right
                    // swipe opens the profile. Navigation only happens while the activation view
                    // and the captured image are both hidden.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                if(binding.fragmentCameraActView.visibility == View.GONE && binding.fragmentCameraCapturedImageContainer.visibility == View.GONE) {
                                    launchFragmentFromLeft(this@CameraFragment, ProfileFragment())
                                }
                            } else {
                                if(binding.fragmentCameraActView.visibility == View.GONE && binding.fragmentCameraCapturedImageContainer.visibility == View.GONE) {
                                    launchFragmentFromRight(this@CameraFragment, ChatHomeFragment())
                                }
                            }
                            result = true
                        }
                    } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {

                        } else {
                            if(binding.fragmentCameraActView.visibility == View.GONE && binding.fragmentCameraCapturedImageContainer.visibility == View.GONE) {
                                launchBuddyRecapFragment()
                            }
                        }
                        result = true
                    }
                } catch (exception: java.lang.Exception) {
                    exception.printStackTrace()
                }
                return result
            }
            return false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // root itself.
        _binding = FragmentCameraBinding.inflate(inflater, container, false)
        val view: View = binding.root
        // A z of 1 draws this root above sibling views with a lower z in the same parent.
        view.z = 1.0f
        return view
    }

    /**
     * Only sets up services and listeners; the camera start and all network checks run later in
     * initView, called from onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, requireActivity())
        SharedPref.init(requireContext())
        mainContext = if(mainActivityInstance != null) mainActivityInstance!!.applicationContext else requireContext()
        uploadService = UploadService(this@CameraFragment)
        cameraService = CameraService(requireActivity())
        // A single worker thread; the capture and recording callbacks in this class run on the
        // main executor instead.
        cameraExecutor = Executors.newSingleThreadExecutor()
        windowManager = WindowManager(view.context)
        vm = ViewModelProvider(this@CameraFragment).get(PictureRevealViewModel::class.java)
        binding.desciptionEditTxt.setListener(this@CameraFragment)
        // Both detectors are created once and fed by the preview's touch listener below.
        val scaleDetector = ScaleGestureDetector(mainContext, scaleListener)
        val flingDetector = GestureDetector(requireActivity(), flingListener)

       // Opens the system details page for this app so the user can grant camera and audio
       // permissions after refusing them.
       binding.fragmentCameraPermissionDeniedBtn.setOnClickListener {
            clickAnim(it)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", mainContext.packageName, null)
            startActivity(intent)
        }

        // Every ACTION_UP focuses on the touch point. Two ups within 250 ms flip the camera
        // through the switch button's click. For example, ups at 1000 and 1200 ms give 200 <= 250,
        // so it flips; lastPressTime is updated after the check, so a third up at 1400 ms flips
        // again.
        binding.fragmentCameraPreviewView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                cameraFocus(event.x, event.y)
                val clickTime = System.currentTimeMillis()
                if (clickTime - lastPressTime <= 250L) {
                    binding.fragmentCameraChangeStateBtn.performClick()
                }
                lastPressTime = clickTime

                // This clears the flag and reticule only; the recording itself is stopped by the
                // shutter's ACTION_UP.
                if (recordingInProgress) {
                    binding.fragmentCameraRecordingVideoReticule.visibility = View.GONE
                    recordingInProgress = false
                }


            }
            // All events, not just ACTION_UP, reach both detectors so pinches and flings are
            // recognised; returning true keeps the gesture stream coming.
            scaleDetector.onTouchEvent(event)
            flingDetector.onTouchEvent(event)
            true
        }

        // A touch down on the countdown opens the recap path, and consuming every event stops the
        // touch from reaching views underneath.
        binding.fragmentCameraTimerView.setOnTouchListener { view: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                launchBuddyRecapFragment()
            }
            true
        }

        // Short press takes a picture, long press records a video until release
        binding.fragmentCameraTakePictureBtn.setOnTouchListener(object : View.OnTouchListener {
            // Posts to the main looper, so startRecording runs on the UI thread with the other
            // touch handling.
            private val longClickHandler = Handler(Looper.getMainLooper())
            // Sets isLongClick before starting, so the following ACTION_UP knows to stop a
            // recording instead of taking a photo.
            private val startRecording = Runnable {
                isLongClick = true
                recordingVideo()
            }

            // Press at 0 ms and release at 300 ms: the pending runnable is removed and a photo is
            // taken. Release at 800 ms: the runnable fired at 500 ms, so the roughly 300 ms
            // recording is stopped.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isLongClick = false
                        longClickHandler.postDelayed(startRecording, delayLongClick)
                    }
                    MotionEvent.ACTION_UP -> {
                        longClickHandler.removeCallbacks(startRecording)
                        if (isLongClick) {
                            // Stopping makes CameraX deliver a Finalize event to
                            // videoRecordingListener, which builds the thumbnail and shows it.
                            videoActiveRecording?.stop()
                            videoActiveRecording = null
                            isLongClick = false
                        } else {
                            takePictureClicAction()
                        }
                    }
                }
                return true
            }
        })

        // With the back camera the new flash mode is applied to the current ImageCapture at once.
        // With the front camera the flag is only read at capture time, when takePictureClicAction
        // shows the white front flash view.
        binding.fragmentCameraFlashBtn.setOnClickListener {
            clickAnim(it)
            flashEnable = !flashEnable
            if(backCamera){
                imageCapture?.flashMode = if(flashEnable == false) ImageCapture.FLASH_MODE_OFF else ImageCapture.FLASH_MODE_ON
            }
            if(flashEnable){
                binding.fragmentCameraFlashBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_picto_flash_enable))
                setMarginRight(binding.fragmentCameraFlashBtn, 5)
            }else{
                binding.fragmentCameraFlashBtn.setImageDrawable(resources.getDrawable(R.drawable.ic_picto_flash_disable))
                setMarginRight(binding.fragmentCameraFlashBtn, 0)
            }
        }

       // Flips the lens and rebuilds every use case through startCamera, since the bound camera
       // cannot change its lens in place.
       binding.fragmentCameraChangeStateBtn.setOnClickListener {
            clickAnim(it)
            backCamera = !backCamera
            startCamera(backCamera)
        }

        binding.fragmentCameraPubliCancel.setOnClickListener {
            cancelPublication()
        }

        // Identity and dates are set at publish time, not at capture. A recorded video gets the id
        // "video_" plus the picture id.
        binding.fragmentCameraPubliValidate.setOnClickListener {
            lightVibrate(activity)
            picture.id = getUniquePictureId()
            picture.sendDate = getCurrentDate()
            picture.senderUid = currentUser(mainContext).uid
            if(videoUri != null){
                picture.videoId = "video_"+picture.id
            }
            // Empty text and a single space are ignored and leave pictureDescription as it was.
            if(binding.desciptionEditTxt.text != null && "${binding.desciptionEditTxt.text}".isNotEmpty() && "${binding.desciptionEditTxt.text}" != " "){
                picture.pictureDescription = "${binding.desciptionEditTxt.text}"
            }
            // Reports to analytics whether the publication carries a description.
            if(picture.pictureDescription == null){
                sendTag("Content_without_description")
            }else{
                sendTag("Content_with_description")
            }
            // Hides the caption controls and shows the progress bar, then hands the picture, the
            // lens choice and a PublicationResetAction to the upload service.
            binding.fragmentCameraCapturedImageDate.visibility = View.GONE
            binding.fragmentCameraCapturedImageBtn.visibility = View.GONE
            binding.fragmentCameraCapturedImageUploadProgress.visibility = View.VISIBLE
            binding.desciptionEditTxt.visibility = View.GONE
            uploadService.uploadPicture(picture, backCamera, PublicationResetAction(this@CameraFragment))
        }

       // Dismisses the reveal overlay without opening the recap.
       binding.fragmentCameraLater.setOnClickListener {
            binding.fragmentCameraGetRevealView.visibility = View.GONE
        }

       // Opens the recap in reveal mode and hides the overlay that offered it.
       binding.fragmentCameraRevealBud.setOnClickListener {
            lightVibrate(requireActivity())
            val buddyRecapFragment = BuddyRecapFragment()
            buddyRecapFragment.useReveal = true
            launchFragmentWithAnim(this@CameraFragment, buddyRecapFragment)
            binding.fragmentCameraGetRevealView.visibility = View.GONE
        }

        binding.fragmentCameraProfilePicView.setOnClickListener {
            clickAnim(it)
            launchFragmentFromLeft(this@CameraFragment, ProfileFragment())
        }

       binding.fragmentCameraSearchBtn.setOnClickListener {
            clickAnim(it)
            launchFragment(this@CameraFragment, SearchFragment())
        }

       binding.fragmentCameraChatBtn.setOnClickListener {
            clickAnim(it)
            launchFragmentFromRight(this@CameraFragment, ChatHomeFragment())
        }

       // Tapping the captured image area dismisses the keyboard and drops focus from the
       // description.
       binding.fragmentCameraCapturedImageContainer.setOnClickListener {
            closeKeyboardAndFocus(binding.desciptionEditTxt, requireContext())
        }

        // Clears the hint while there is text and restores the grey "add a message" hint when the
        // field becomes empty.
        binding.desciptionEditTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                descriptionBeforeTxt = s.toString()
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if("${binding.desciptionEditTxt.text}".isNotEmpty()){
                    binding.desciptionEditTxt.hint = ""
                }else{
                   binding.desciptionEditTxt.hint = resources.getString(R.string.add_a_message)
                   binding.desciptionEditTxt.setHintTextColor(Color.GRAY)
                }
            }
            // Caps the description at 35 characters: a 40-character paste keeps the first 35, puts
            // the cursor at 35, and shakes and vibrates. The watcher removes itself around setText
            // so the change does not call it again.
            override fun afterTextChanged(s: Editable) {
                if(s.length > 35){
                    binding.desciptionEditTxt.removeTextChangedListener(this)
                    binding.desciptionEditTxt.setText(s.subSequence(0, 35))
                    binding.desciptionEditTxt.setSelection(35)
                    binding.desciptionEditTxt.addTextChangedListener(this)
                    shakeView(binding.desciptionEditTxt)
                    lightVibrate(requireContext())
                }
            }
        })

        // The object implements both key interfaces, but only the View one is registered. On key
        // down, Enter or DPAD center closes the keyboard and consumes the key; other keys pass
        // through.
        binding.desciptionEditTxt.setOnKeyListener(object: View.OnKeyListener, DialogInterface.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                            closeKeyboardAndFocus(binding.desciptionEditTxt, context)
                            return true
                        }
                    }
                }
                return false
            }

            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }

        })
    }

    /**
     * Back while typing closes the keyboard instead of leaving the screen.
     */
    override fun editTextBackPressed(it: EvendEditText) {
        closeKeyboardAndFocus(binding.desciptionEditTxt, requireContext())
    }

    /**
     * Hides the publish button and the date while typing so they do not crowd the field.
     */
    override fun editTextIsFocus(it: EvendEditText) {
        binding.desciptionEditTxt.setHintTextColor(Color.GRAY)
        binding.fragmentCameraCapturedImageBtn.visibility = View.GONE
        binding.fragmentCameraCapturedImageDate.visibility = View.GONE
    }

    /**
     * Passes the restore to setTimer with 100, and it brings back the white hint, the publish
     * button and the date.
     */
    override fun editTextLostFocus(it: EvendEditText) {
        setTimer(100) {
            binding.desciptionEditTxt.setHintTextColor(Color.WHITE)
            binding.fragmentCameraCapturedImageBtn.visibility = View.VISIBLE
            binding.fragmentCameraCapturedImageDate.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every onResume. The camera starts only when both CAMERA and RECORD_AUDIO are
     * granted; otherwise the permission screen shows. The activation view shows until FIRST_BUD is
     * stored. The profile picture is fetched and cached when no cached one exists, falling back to
     * the blank drawable. Then the recap, warning and profile checks run.
     */
    private fun initView() {
        if (ContextCompat.checkSelfPermission(mainContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(mainContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            setTimer(100){
                startCamera(backCamera)
            }
            binding.fragmentCameraPermissionDeniedView.visibility = View.GONE
        } else {
            binding.fragmentCameraPermissionDeniedView.visibility = View.VISIBLE
        }
        binding.desciptionEditTxt.setHintTextColor(Color.WHITE)
        drawingView = binding.fragmentCameraDrawingView
        initTimerInfo()
        activationVisible(!SharedPref.read(SharedPref.FIRST_BUD, false))
        if(getCurrentProfilePicture() == null){
            getBitmapProfilePicture(currentUser(mainContext).uid!!){ bitmap ->
                if(bitmap != null){
                    saveCurrentProfilePicture(bitmap, mainContext)
                }else{
                    saveCurrentProfilePicture(resources.getDrawable(R.drawable.ic_picto_blank_profile).toBitmap(), mainContext)
                }
                binding.fragmentCameraProfilePic.displayPicture(mainContext, getCurrentProfilePicture(), true)
            }
        }else{
            binding.fragmentCameraProfilePic.displayPicture(mainContext, getCurrentProfilePicture(), true)
        }
        checkBuddyRecapAndFriendRequest()
        checkWarning()
        checkProfile()
    }

    /**
     * Turns the week result into RankUser objects by a Gson round trip, then sums their picture
     * counts: two users with 3 and 2 pictures show "5" pictures and "2" users. The countdown is
     * filled at once without waiting for this query.
     */
    fun initTimerInfo() {
        getWeekPublication(currentUser(mainContext)).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                rankUserList.clear()
                rankUserList.addAll(Gson().fromJson(Gson().toJson(task.result?.data), object : TypeToken<MutableList<RankUser>>() {}.type))
                var pictureCount = 0
                for (rankUser in rankUserList) {
                    pictureCount += (rankUser.pictureCount!!)
                }
                binding.fragmentCameraTimerPictureCounter.text = "${pictureCount}"
                binding.fragmentCameraTimerUserCounter.text = "${rankUserList.size}"
                binding.fragmentCameraTimerUserCounterWhite.text = "${rankUserList.size}"
            }
        }
        initTimer()
    }

    /**
     * Each value is read from its own new TimerHelper instance.
     */
    private fun initTimer(){
        binding.fragmentCameraDayValue.text = TimerHelper().stringDay
        binding.fragmentCameraHourValue.text = TimerHelper().stringHour
        binding.fragmentCameraMinuteValue.text = TimerHelper().stringMin
    }

    /**
     * Runs only while the profile has a phone number and no country code, and the number must be
     * longer than three characters. A number starting "+33" stores FR, and one starting "+32"
     * stores BE, both in Firestore and in SharedPref. Any other prefix stores nothing, so the
     * check repeats on every profile load.
     */
    private fun checkCountryCode(profile: Profile) {
        if(profile.phoneNumber != null && profile.countryCode == null){
            if(profile.phoneNumber!!.toCharArray().isNotEmpty()){
                if(profile.phoneNumber!!.toCharArray().size > 3){
                    if(profile.phoneNumber!!.toCharArray()[0] == '+' &&
                        profile.phoneNumber!!.toCharArray()[1] == '3' &&
                        profile.phoneNumber!!.toCharArray()[2] == '3')
                    {
                        updateCountryCode("FR")
                        SharedPref.write(SharedPref.countryCode, "FR")
                    }
                    if(profile.phoneNumber!!.toCharArray()[0] == '+' &&
                        profile.phoneNumber!!.toCharArray()[1] == '3' &&
                        profile.phoneNumber!!.toCharArray()[2] == '2'){
                        updateCountryCode("BE")
                        SharedPref.write(SharedPref.countryCode, "BE")
                    }
                }
            }
        }
    }

    /**
     * A missing username forces the change username screen. If more than one profile holds the
     * username, a dialog asks the user to pick another.
     */
    private fun checkUsername(profile: Profile) {
        if (profile.username == null) {
            launchFragmentWithAnim(this@CameraFragment, ChangeUsernameFragment())
        } else if (profile.username != null) {
            usernameCounter(profile.username!!) { usernameCount ->
                if (usernameCount > 1) {
                    displayChangeUsernameDialog()
                }
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, and only the confirm button shows.
     * Its width is 268 dp and its window is transparent so the layout's own background shows. The
     * local binding hides the fragment's binding inside this method.
     */
    private fun displayChangeUsernameDialog() {
        val builder = AlertDialog.Builder(requireContext())
        val binding = DialogConfirmationBinding.inflate(LayoutInflater.from(requireContext()))
        builder.setView(binding.root)
        builder.setCancelable(false)
        binding.dialogConfirmationTitle.text = resources.getString(R.string.username_already_taken)
        binding.dialogConfirmationDesc.text = resources.getString(R.string.username_already_taken_message)
        binding.dialogConfirmationConfirm.text = resources.getString(R.string.ok)
        binding.dialogConfirmationCancel.visibility = View.GONE
        val dialog = builder.create()
        dialog.show()
        dialog.window?.setLayout(convertDpToPixel(268f, requireContext()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Confirming opens the change username screen, then closes the dialog.
        binding.dialogConfirmationConfirm.setOnClickListener {
            launchFragmentWithAnim(this@CameraFragment, ChangeUsernameFragment())
            dialog.cancel()
        }
    }

    fun launchBuddyRecap() {
        launchFragmentWithAnim(this@CameraFragment, BuddyRecapFragment())
    }

    /**
     * Writes the last active date and recomputes days since creation, truncated: a profile created
     * 36 hours ago gives 1. The stored value is written only when it differs. Two server count
     * queries then fix the friend and publication counters when they disagree with the real
     * subcollection sizes.
     */
    private fun updateProfileInfo(profile: Profile) {
        updateLastActiveDate(getCurrentDate())
        if (profile.dateOfCreation != null) {
            val diff: Long = getCurrentDate().time - profile.dateOfCreation!!.time
            val diffInDays: Int = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
            if (profile.daySinceCreation == null || profile.daySinceCreation!! != diffInDays) {
                updateDaySinceCreation(diffInDays)
            }
        }
        getProfilesCollection().document(profile.uid!!).collection("relation")
            .count()
            .get(AggregateSource.SERVER).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val snapshot = task.result
                    if ((profile.friendsCounter == null) || (profile.friendsCounter != snapshot.count.toInt())) {
                        updateFriendsCounter(snapshot.count.toInt())
                    }
                    // More than three relations (for example 4) sets a one-time analytics user
                    // property, and the SharedPref flag stops it being sent again.
                    if (snapshot.count.toInt() > 3) {
                        if(!SharedPref.read(SharedPref.friends_counter_3more_send, false)) {
                            getFirebaseAnalytics().setUserProperty("friends_counter", "friends_counter_3_more")
                            SharedPref.write(SharedPref.friends_counter_3more_send, true)
                            println("mylog friends_counter_3more_send")
                        }
                    }
                }
            }

        getProfilesCollection().document(profile.uid!!).collection("myContent")
            .count()
            .get(AggregateSource.SERVER).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val snapshot = task.result
                    if ((profile.publicationCounter == null) || (profile.publicationCounter != snapshot.count.toInt())) {
                        updatePublicationCounter(snapshot.count.toInt())
                    }
                }
            }
    }

    /**
     * Looks for any unseen warning; one result is enough because only its existence matters, and
     * it opens the warning page.
     */
    private fun checkWarning() {
        FirebaseFirestore.getInstance().collection("profiles")
            .document(currentUser(mainContext).uid!!).collection("warning")
            .whereEqualTo("seen", false)
            .limit(1)
            .get()
            .addOnSuccessListener { snapshot ->
                if(snapshot != null){
                    if(snapshot.size() > 0){
                        launchFragment(this@CameraFragment, WarningPageFragment())
                    }
                }
            }
    }

    /**
     * With a loaded profile the checks run in order: username, ban, counters, country code. A null
     * profile skips them all.
     */
    private fun checkProfile() {
        getProfile(currentUser(requireContext()).uid!!) { profile: Profile? ->
            profile?.let {
                checkUsername(profile)
                checkProfileBan(profile)
                updateProfileInfo(profile)
                checkCountryCode(profile)
            }
        }
    }

    /**
     * A permanent ban (banDef true) or a banDate still in the future stores USER_BAN and opens the
     * ban page; onResume then reads this flag before doing anything else.
     */
    private fun checkProfileBan(profile: Profile) {
        if(profile.banDef != null && profile.banDef == true){
            SharedPref.write(SharedPref.USER_BAN, true)
            launchFragment(this@CameraFragment, BanPageFragment())
        }else if(profile.banDate != null && getCurrentDate().compareTo(profile.banDate!!) < 0){
            SharedPref.write(SharedPref.USER_BAN, true)
            launchFragment(this@CameraFragment, BanPageFragment())
        }
    }

    /**
     * Outside the recap period, or once today's recap is marked seen, the recap screen opens
     * directly. Otherwise checkBuddyRecapAndFriendRequest starts the recap display, which marks it
     * seen.
     */
    private fun launchBuddyRecapFragment(){
        if(!TimerHelper().isBuddyRecap
            || SharedPref.read(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, "") == getDateId(getCurrentDate())){
            launchFragmentWithAnim(this@CameraFragment, BuddyRecapFragment())
        }else{
            checkBuddyRecapAndFriendRequest()
        }
    }

    /**
     * Opens the recap screen and then the content viewer over it, filled with the collected week
     * pictures in recap mode.
     */
    internal fun displayBuddyRecap() {
        val displayContentFragment = DisplayContentFragment()
        displayContentFragment.pictureList = buddyRecapPictureList
        displayContentFragment.isBuddyRecap = true
        launchFragmentWithAnim(this@CameraFragment, BuddyRecapFragment())
        launchFragment(this@CameraFragment, displayContentFragment)
    }

    /**
     * Shows the loading view and converts the function result into PictureMillisDate objects,
     * turning each sendDate from milliseconds into a Date. Each picture is then fetched
     * separately, and the shared counter lets the collectors tell when all lookups have answered.
     */
    fun getBuddyRecap() {
        binding.buddyRecapLoadingView.visibility = View.VISIBLE
        getWeekPublicationContent2(currentUser(mainContext).uid!!).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val weekPictureList = mutableListOf<Picture>()
                val pictureMillisDateList: MutableList<PictureMillisDate> = Gson().fromJson(Gson().toJson(task.result?.data), object : TypeToken<MutableList<PictureMillisDate>>() {}.type)
                for(pictureMillisDate in pictureMillisDateList){
                    weekPictureList.add(Picture(pictureMillisDate.id, Date(pictureMillisDate.sendDate!!), pictureMillisDate.senderUid, pictureMillisDate.videoId, pictureMillisDate.pictureDescription, pictureMillisDate.visibility))
                }
                buddyRecapPictureList.clear()
                // An empty week or a failed call still marks the recap seen, so it is not offered
                // again in a loop. During the recap period that mark is today's date id, otherwise
                // the previous Sunday's.
                if (weekPictureList.size > 0) {
                    val counter = Ref.IntRef()
                    // The collectors share the counter, which rises for null results too, so one
                    // failed lookup does not block the display. If any callback never fires, the
                    // loading view stays visible.
                    weekPictureList.forEach { pic ->
                        getPicture(pic.id!!, BuddyRecapPictureCollector(this@CameraFragment, counter, weekPictureList))
                    }
                } else {
                    if (TimerHelper().isBuddyRecap) {
                        SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))
                    } else {
                        SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getPreviousSunday(requireContext())))
                    }
                    binding.buddyRecapLoadingView.visibility = View.GONE
                }
            } else {
                if (TimerHelper().isBuddyRecap) {
                    SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getCurrentDate()))
                } else {
                    SharedPref.write(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, getDateId(getPreviousSunday(requireContext())))
                }
                binding.buddyRecapLoadingView.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing while the activation view is shown. When a recap is due and not seen today, it
     * clears the stored picture reveals, reloads data through getPSInst and opens the recap viewer
     * with a reference back here. Otherwise it looks for friend requests.
     */
    private fun checkBuddyRecapAndFriendRequest() {
        if(binding.fragmentCameraActView.visibility == View.GONE){
            if (TimerHelper().isBuddyRecap && SharedPref.read(SharedPref.LAST_BUDDY_RECAP_SEEN_DATE, "") != getDateId(getCurrentDate())) {
                vm.deleteAllPictureReveal()
                getPSInst()?.reloadData()
                val displayContentFragment = DisplayContentFragment()
                displayContentFragment.isBuddyRecap = true
                displayContentFragment.cameraFragment = this@CameraFragment
                launchFragment(this@CameraFragment, displayContentFragment)
            }else{
                checkFriendRequest()
            }
        }
    }

    /**
     * A non-null result opens FriendRequestFragment with matching lists of sender ids and
     * notification ids, one pair per request, and a reference back to this fragment.
     */
    private fun checkFriendRequest() {
        if (!friendRequestInProgress) {
            friendRequestInProgress = true
            getFriendRequest(currentUser(mainContext).uid!!) { resultList ->
                if (resultList != null) {
                    val userIdList = mutableListOf<String>()
                    val notificationIdList = mutableListOf<String>()
                    resultList.forEach { notif ->
                        userIdList.add(notif.userSenderId!!)
                        notificationIdList.add(notif.id!!)
                    }
                    val friendRequestFragment = FriendRequestFragment()
                    friendRequestFragment.userList = userIdList
                    friendRequestFragment.notificationIdList = notificationIdList
                    friendRequestFragment.parent = this@CameraFragment
                    launchFragment(this@CameraFragment, friendRequestFragment)
                } else {
                    friendRequestInProgress = false
                }
            }
        }
    }

    /**
     * true shows the activation view and hides profile, search, chat and timer; false does the
     * reverse. The swipe navigation also checks this view's visibility.
     */
    internal fun activationVisible(visible: Boolean) {
        binding.fragmentCameraProfilePicView.visibility = if (visible) View.GONE else View.VISIBLE
        binding.fragmentCameraSearchBtn.visibility = if (visible) View.GONE else View.VISIBLE
        binding.fragmentCameraChatBtn.visibility = if (visible) View.GONE else View.VISIBLE
        binding.fragmentCameraTimerView.visibility = if (visible) View.GONE else View.VISIBLE
        binding.fragmentCameraActView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Logs the reveal event, shows the reveal overlay and plays first_reveal.json once.
     */
    internal fun getNewRevealAnim() {
        sendTag("Reveal_Give")
        binding.fragmentCameraGetRevealView.visibility = View.VISIBLE
        lightVibrate(activity)
        binding.fragmentCameraRevealAnimation.setAnimation("first_reveal.json")
        binding.fragmentCameraRevealAnimation.playAnimation()
        binding.fragmentCameraRevealAnimation.loop(false)
    }

    /**
     * Swaps the counter for its white version and pops it from 1.2x to normal size over 200 ms.
     */
    internal fun publicationCounterAnim(){
        binding.fragmentCameraTimerCounterViewWhite.visibility = View.VISIBLE
        binding.fragmentCameraTimerCounterView.visibility = View.GONE
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.fragmentCameraTimerCounterViewWhite, "scaleX", 1.2f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.fragmentCameraTimerCounterViewWhite, "scaleY", 1.2f, 1f)
        scaleXAnimator.repeatCount = 0
        scaleYAnimator.repeatCount = 0
        val set = AnimatorSet()
        set.duration = 200
        set.play(scaleXAnimator).with(scaleYAnimator)
        set.start()
    }

    /**
     * Pops the success view the same way, then passes HideSuccessViewAction to setTimer with 1500
     * after the animation ends.
     */
    internal fun publicationSuccessAnim(){
        binding.fragmentCameraPubliSuccesView.visibility = View.VISIBLE
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.fragmentCameraPubliSuccesView, "scaleX", 1.2f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.fragmentCameraPubliSuccesView, "scaleY", 1.2f, 1f)
        scaleXAnimator.repeatCount = 0
        scaleYAnimator.repeatCount = 0
        val set = AnimatorSet()
        set.duration= 200
        set.play(scaleXAnimator).with(scaleYAnimator)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                setTimer(1500, HideSuccessViewAction(this@CameraFragment))
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    /**
     * Used by the cancel button and by a failed recording. clearAnimation matters because the
     * fade-in uses fillAfter, which would keep its effect on the container. Resetting picture and
     * videoUri makes the next capture start from scratch.
     */
    internal fun cancelPublication() {
        binding.fragmentCameraCapturedImageContainer.clearAnimation()
        binding.fragmentCameraCapturedImageContainer.visibility = View.GONE
        binding.fragmentCameraFlashBtn.visibility = View.VISIBLE
        binding.fragmentCameraChangeStateBtn.visibility = View.VISIBLE
        binding.fragmentCameraTimerView.visibility = View.VISIBLE
        binding.fragmentCameraProfilePicView.visibility = View.VISIBLE
        binding.fragmentCameraSearchBtn.visibility = View.VISIBLE
        binding.fragmentCameraChatBtn.visibility = View.VISIBLE
        binding.fragmentCameraTakePictureBtn.visibility = View.VISIBLE
        binding.desciptionEditTxt.setText(null)
        binding.desciptionEditTxt.setHintTextColor(Color.WHITE)
        stopVideoTimer?.cancel()
        videoUri = null
        picture = Picture()
        activationVisible(!SharedPref.read(SharedPref.FIRST_BUD, false))
    }

    /**
     * Vibrates and pops the shutter button from 1.2x to normal size over 200 ms as capture
     * feedback.
     */
    private fun startAnimation() {
        lightVibrate(activity)
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.fragmentCameraTakePictureBtn, "scaleX", 1.2f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(binding.fragmentCameraTakePictureBtn, "scaleY", 1.2f, 1f)
        scaleXAnimator.repeatCount = 0
        scaleYAnimator.repeatCount = 0
        val set = AnimatorSet()
        set.duration = 200
        set.play(scaleXAnimator).with(scaleYAnimator)
        set.start()
    }

    /**
     * Draws the focus ring at the tap point and hides it again after 1000 ms; Handler() binds to
     * the calling thread's looper, here the main one.
     */
    private fun displayFocusView(x: Float, y: Float) {
        drawingView.visibility = View.VISIBLE
        drawingView.setHaveTouch(true, x, y)
        drawingView.invalidate()
        Handler().postDelayed({
            drawingView.visibility = View.INVISIBLE
            drawingView.invalidate()
        }, 1000)
    }

    /**
     * Hides the caption controls first, shows the bitmap blurred (radius 25, sampling 15) and
     * fades the container in from 0.2 to full over 250 ms. After 500 ms it shows the publish
     * button, the date and the description field.
     */
    private fun displayCapturedImage() {
        binding.fragmentCameraCapturedImageBtn.visibility = View.GONE
        binding.fragmentCameraCapturedImageDate.visibility = View.GONE
        binding.desciptionEditTxt.visibility = View.GONE
        binding.fragmentCameraCapturedImageUploadProgress.visibility = View.GONE
        binding.fragmentCameraCapturedImageContainer.visibility = View.VISIBLE
        Glide.with(this).load(picture.bitmap).centerCrop().apply(GlideOptions.bitmapTransform(BlurTransformation(25, 15))).into(binding.afterCaptureImg)
        // Capitalises the first letter of the day name in the default locale, so "monday" becomes
        // "Monday".
        binding.fragmentCameraCapturedImageDateDay.text = getCurrentDate().dayInString().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        binding.fragmentCameraCapturedImageDateHour.text = android.text.format.DateFormat.getTimeFormat(context).format(getCurrentDate())
        val anim = AlphaAnimation(0.2f, 1.0f)
        anim.duration = 250L
        anim.fillAfter = true
        binding.fragmentCameraCapturedImageContainer.startAnimation(anim)
        object : CountDownTimer(500, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                binding.fragmentCameraCapturedImageBtn.visibility = View.VISIBLE
                binding.fragmentCameraCapturedImageDate.visibility = View.VISIBLE
                binding.desciptionEditTxt.visibility = View.VISIBLE
            }
        }.start()
    }

    /**
     * Picks the CameraX ratio nearer to the screen's long-to-short ratio. 1080x2400 gives 2.22,
     * which is 0.44 from 16:9 and 0.89 from 4:3, so RATIO_16_9; 1200x1600 gives 1.33, so
     * RATIO_4_3. Ties go to 4:3.
     */
    private fun aspectRatio(width: Int, height: Int): Int = java.lang.Double.max(width.toDouble(), height.toDouble()).div(java.lang.Double.min(width.toDouble(), height.toDouble())).let {
        if (abs(it - (4.0 / 3.0)) <= abs(it - (16.0 / 9.0))) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    internal fun takePictureClicAction() {
        // The button stays disabled until onCaptureSuccess (or onError) re-enables it, which
        // blocks double captures.
        binding.fragmentCameraTakePictureBtn.isEnabled = false
        startAnimation()
        takePicture()
        // The front camera has no hardware flash, so a white overlay lights the face; the capture
        // callbacks hide it again.
        if(!backCamera && flashEnable){
            binding.fragmentCameraFrontFlash.visibility = View.VISIBLE
        }
    }

    /**
     * Every recording writes to the same video.mp4 in the app's own DCIM folder, replacing the
     * last one; mkdir creates only the final folder. Audio is recorded, and nothing starts unless
     * RECORD_AUDIO is granted.
     */
    internal fun recordingVideo() {
        recordingInProgress = true
        val videoDir = File(mainContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString() + File.separator + mainContext.getString(R.string.app_name))
        if (!videoDir.exists()) videoDir.mkdir()
        val videoFile = File(mainContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString() + File.separator + mainContext.getString(R.string.app_name) + "/video.mp4")
        val fileOutputOption = FileOutputOptions.Builder(videoFile).build()
        if(ActivityCompat.checkSelfPermission(mainContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            videoActiveRecording = videoCapture!!.output
                .prepareRecording(mainContext, fileOutputOption)
                .withAudioEnabled()
                .start(ContextCompat.getMainExecutor(mainContext), videoRecordingListener)
            // Keeps the timer so cancelPublication can cancel it.
            stopVideoTimer = RecordingTimer(this@CameraFragment).start()
            // The back camera uses the torch for the whole recording; the front camera shows the
            // white overlay, and both are turned off when the Finalize event arrives.
            if(flashEnable) {
                if(backCamera) {
                    videoCapture?.camera?.cameraControl?.enableTorch(true)
                }else{
                    binding.fragmentCameraFrontFlash.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun takePicture() {
        // Returns without capturing when startCamera has not built a use case yet.
        imageCapture ?: return
        imageCapture!!.takePicture(ContextCompat.getMainExecutor(mainContext), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                if(binding.fragmentCameraFrontFlash.visibility == View.VISIBLE){
                    binding.fragmentCameraFrontFlash.visibility = View.GONE
                }
                // The JPEG is decoded, rotated by the sensor's rotationDegrees and cropped to the
                // preview's height and width so it matches what was framed. Front camera shots are
                // also mirrored.
                if(!backCamera) {
                    picture.bitmap = horizontalFlip(crop(image.image?.toBitmap()!!.rotateImage(image.imageInfo.rotationDegrees.toFloat()),
                        binding.fragmentCameraPreviewView.height, binding.fragmentCameraPreviewView.width)!!)
                }else {
                    picture.bitmap = crop(image.image?.toBitmap()!!.rotateImage(image.imageInfo.rotationDegrees.toFloat()),
                        binding.fragmentCameraPreviewView.height, binding.fragmentCameraPreviewView.width)!!
                }
                displayCapturedImage()
                binding.fragmentCameraTakePictureBtn.isEnabled = true
                // Closing the ImageProxy frees its buffer so CameraX can deliver later captures.
                image.close()
            }
            override fun onError(exception: ImageCaptureException) {
                println(exception)
                // No picture: the front flash goes and the shutter works again.
                binding.fragmentCameraFrontFlash.visibility = View.GONE
                binding.fragmentCameraTakePictureBtn.isEnabled = true
            }
        })
    }

    /**
     * Reads all bytes of the first plane, which for an in-memory capture holds the JPEG data. The
     * rewind makes the read start at position 0, and decodeByteArray returns null for data it
     * cannot decode.
     */
    fun Image.toBitmap(): Bitmap {
        val buffer: ByteBuffer = planes[0].buffer
        buffer.rewind()
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * The provider arrives asynchronously, and its listener runs on the main executor. There it
     * builds preview and photo capture with the screen's aspect ratio and unbinds everything
     * first. A ViewPort from the preview size and display rotation makes the preview and the photo
     * share one crop.
     */
    private fun startCamera(backCamera: Boolean) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(mainContext)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            val metrics = windowManager.getCurrentWindowMetrics().bounds
            val screenAspectRatio = aspectRatio(metrics.width(), metrics.height())
            val preview: Preview = Preview.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .build().also {
                    it.setSurfaceProvider(binding.fragmentCameraPreviewView.surfaceProvider)
                }
            imageCapture = ImageCapture.Builder()
                .setTargetAspectRatio(screenAspectRatio)
                .setFlashMode(if(backCamera && flashEnable) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
                .build()
            val cameraSelector = if(backCamera) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
            try {
                cameraProvider?.unbindAll()
                val vp = ViewPort.Builder(Rational(binding.fragmentCameraPreviewView.width, binding.fragmentCameraPreviewView.height),
                    activity?.display?.rotation!!
                ).build()
                val useCaseGroup = UseCaseGroup.Builder()
                    .addUseCase(preview)
                    .setViewPort(vp)
                    .addUseCase(imageCapture!!)
                    .build()
                cameraProvider?.bindToLifecycle(this, cameraSelector, useCaseGroup)
            } catch (exc: Exception) {
                Log.e(TAG, "Use case binding failed", exc)
            }
            // A fresh Recorder and VideoCapture are made each time, bound with the preview to the
            // same lens and this fragment's lifecycle; binding errors are only logged.
            val recorder = Recorder.Builder().setQualitySelector(selector).build()
            videoCapture = VideoCapture.withOutput(recorder)
            try {
                // Bind use cases to camera
                cameraProvider?.bindToLifecycle(this, if(backCamera) CameraSelector.DEFAULT_BACK_CAMERA else
                    CameraSelector.DEFAULT_FRONT_CAMERA, preview, videoCapture)
            } catch (exc: Exception) {
                Log.e(TAG, "Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(mainContext))
        // A new global layout listener is added on every call; FocusOnMeasuredListener receives
        // the preview view and this fragment.
        val view:View = binding.fragmentCameraPreviewView
        // Once the preview is measured, focus on its center
        view.viewTreeObserver.addOnGlobalLayoutListener(FocusOnMeasuredListener(view, this@CameraFragment))
    }

    /**
     * Created on first use by the first recording. Pause and Status events are ignored, and only
     * Finalize matters.
     */
    private val videoRecordingListener by lazy {
        Consumer<VideoRecordEvent> { event ->
            when (event) {
                is VideoRecordEvent.Finalize -> {
                    // On error the draft is discarded and the flash is turned off; the file is not
                    // read.
                    if (event.hasError()) {
                        cancelPublication()
                        if (flashEnable) {
                            if (backCamera) {
                                videoCapture?.camera?.cameraControl?.enableTorch(false)
                            }else{
                                binding.fragmentCameraFrontFlash.visibility = View.GONE
                            }
                        }
                    } else {
                        if (flashEnable) {
                            if (backCamera) {
                                videoCapture?.camera?.cameraControl?.enableTorch(false)
                            }else{
                                binding.fragmentCameraFrontFlash.visibility = View.GONE
                            }
                        }
                        // On success the URI is kept for publishing, and a full-screen thumbnail
                        // made from the shared video.mp4 path becomes the picture bitmap.
                        videoUri = event.outputResults.outputUri
                        val videoFile = File(mainContext.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString() + File.separator + mainContext.getString(R.string.app_name) + "/video.mp4")
                        picture.bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                        // Mirrored for the front camera so the thumbnail matches the mirrored
                        // photos.
                        if(!backCamera){
                            picture.bitmap = horizontalFlip(picture.bitmap!!)
                        }
                        displayCapturedImage()
                    }
                }
                is VideoRecordEvent.Pause -> {
                }
                is VideoRecordEvent.Status -> {
                }
            }
        }
    }

    /**
     * Maps the tap to a point on the preview's surface and asks for autofocus only;
     * disableAutoCancel keeps focus locked there. With the safe call the action, and so the focus
     * ring, is built only when a camera control exists.
     */
    private fun cameraFocus(x: Float, y: Float) {
        val factory: SurfaceOrientedMeteringPointFactory = SurfaceOrientedMeteringPointFactory(
            binding.fragmentCameraPreviewView.width.toFloat(), binding.fragmentCameraPreviewView.height.toFloat()
        )
        val autoFocusPoint = factory.createPoint(x, y)
        try {
            imageCapture?.camera?.cameraControl?.startFocusAndMetering(
                FocusMeteringAction.Builder(
                    autoFocusPoint,
                    FocusMeteringAction.FLAG_AF
                ).apply {
                    displayFocusView(x, y)
                    this.disableAutoCancel()
                }.build()
            )
        } catch (e: CameraInfoUnavailableException) {
            Log.d("ERROR", "cannot access camera", e)
        }
    }

    /**
     * Drops the activity's global reference so it no longer points at a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainActivityInstance?.cameraFragment = null
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the fragment is in the background; onResume calls initView,
        // which rebinds it when permissions allow.
        cameraProvider?.unbindAll()
    }

    /**
     * Registers this fragment with the activity again. A stored ban opens the ban page and skips
     * the camera and all checks.
     */
    override fun onResume() {
        super.onResume()
        mainActivityInstance?.cameraFragment = this@CameraFragment
        if(SharedPref.read(SharedPref.USER_BAN, false)){
            launchFragment(this@CameraFragment, BanPageFragment())
        }else{
            initView()
        }
    }

    override fun onStop() {
        super.onStop()
    }

}
