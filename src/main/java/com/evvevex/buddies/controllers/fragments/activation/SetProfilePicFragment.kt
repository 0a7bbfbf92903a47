/*
 * Onboarding step where the user picks, crops and uploads a profile picture, or skips it. A tap
 * asks for image read access, the granted callback opens the gallery, the picked image goes to an
 * oval cropper, and the cropped result is compressed, uploaded, read back and saved locally before
 * the preview and Next button appear. Skipping instead saves a blank picture locally. Both Skip
 * and Next continue to the notification screen on API 33 and above or to the contact screen
 * otherwise. While resumed, the fragment registers itself as
 * AuthenticationActivity.currentFragment and clears that in onStop.
 */
package com.evvevex.buddies.controllers.fragments.activation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.databinding.FragmentActSetProfilePicBinding
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.firebaseAnalytics
import com.evvevex.buddies.models.firebase.getBitmapProfilePicture
import com.evvevex.buddies.models.firebase.sendAnalytics
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.uploadProfilePicture
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.utils.convertPixelsToDp
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.displayViewWithAnimation
import com.evvevex.buddies.utils.getCompressPicture
import com.evvevex.buddies.utils.hideViewWithAnimation
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.saveCurrentProfilePicture
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.interfaces.OnBackPressedAuthentication
import com.evvevex.buddies.utils.toast
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

class SetProfilePicFragment : Fragment(), PermissionCallback, OnBackPressedAuthentication {

    private var _binding: FragmentActSetProfilePicBinding? = null
    internal val binding :  FragmentActSetProfilePicBinding get() = _binding!!
    lateinit var mainContext: Context
    private val PERMS_READ : String = Manifest.permission.READ_EXTERNAL_STORAGE
    private val PERMS_CAMERA : String = Manifest.permission.CAMERA

    // SYSTEM METHODS
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentActSetProfilePicBinding.inflate(inflater, container,false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Prefers the application context of mainActivityInstance when there is one and falls back
        // to this fragment's context; performCrop and displayPicture use it later.
        mainContext = mainActivityInstance?.applicationContext ?: requireContext()
        // SharedPref is initialised here, before onPermissionsGranted reads and writes
        // SharedPref.allowCamera.
        SharedPref.init(context)

        // Init status bar
        initStatusBar(view, activity)

        // Click on profile picture
        binding.fragmentActProfilePicBtn.setOnClickListener {
            askPermissionChoosePictureFromPhone()
        }

        // Click on skip button
        binding.fragmentActProfilePicSkipBtn.setOnClickListener {

            // Send analytic
            sendTag("OB_SkipProfilePicture")

            // Save default picture
            val blankPicture = resources.getDrawable(R.drawable.ic_picto_blank_profile)
            // The skip path stores the blank drawable as the current profile picture, so a local
            // picture is saved even when the user chooses none.
            saveCurrentProfilePicture(blankPicture.toBitmap(), requireContext())

            // Go to next page
            nextButtonAction()
        }

        // Click on next button
        binding.fragmentActProfilePicDisplayNextBtn.setOnClickListener {

        // Send analytic
        sendTag("OB_AddProfilePicture")

            // Go to next page
            nextButtonAction()
        }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Open edition picture
        val imageUri = data?.data

        // Request code 20 here is the gallery pick started in onPermissionsGranted; a cancelled
        // pick fails the RESULT_OK or null-URI check and nothing happens.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && imageUri != null) {
            performCrop(imageUri)
        }

        // Result of the cropper launched by performCrop; when cropping is cancelled resultCode is
        // not RESULT_OK and the screen stays as it was.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                binding.fragmentActProfilePicLoading.displayViewWithAnimation(1000,0)
                // The picture is compressed with getCompressPicture before upload, and the !! on
                // uid throws if no user is signed in. The callback reports whether the upload
                // succeeded.
                uploadProfilePicture(authGetInstance().currentUser?.uid!!, getCompressPicture(result.uri, activity, 700)) { isPictureExported ->
                    if (isPictureExported) {

                        // Get current picture
                        getBitmapProfilePicture(currentUser(requireContext()).uid!!) { bitmap ->

                            // Save current profile picture
                            if (bitmap != null) { saveCurrentProfilePicture(bitmap, requireContext()) }

                            // End loading
                            binding.fragmentActProfilePicLoading.hideViewWithAnimation()
                            binding.fragmentActProfilePicBtn.displayPicture(mainContext, result.uri.toString(),true)
                            binding.fragmentActProfilePicSkipBtn.visibility = View.GONE
                            binding.fragmentActProfilePicDisplayNextBtn.visibility = View.VISIBLE
                        }
                    } else {
                        // On a failed upload the user sees an error toast but still gets the Next
                        // button, so onboarding can continue without a picture.
                        toast(context,getResources().getString(R.string.save_picture_error))
                        binding.fragmentActProfilePicLoading.hideViewWithAnimation()
                        binding.fragmentActProfilePicSkipBtn.visibility = View.GONE
                        binding.fragmentActProfilePicDisplayNextBtn.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
    
    // PRIVATE METHODS
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------

    private fun performCrop(imageUri: Uri) {

        // Opens the cropper with a fixed-ratio oval frame and 20-pixel borders converted through
        // convertPixelsToDp; starting it with this fragment routes the result back to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
            .setGuidelines(CropImageView.Guidelines.OFF)
            .setCropShape(CropImageView.CropShape.OVAL)
            .setFixAspectRatio(true) // this is for oval
            .setBorderLineColor(Color.WHITE)
            .setAutoZoomEnabled(false)
            .setBorderLineThickness(20f.convertPixelsToDp(context))
            .setBorderCornerThickness(20f.convertPixelsToDp(context))
            .start(mainContext,this)
    }

    /**
     * Dispatches on request code: 20 comes from the image read request and opens the gallery, 30
     * chains to the camera request, and 10, the camera grant, feeds the analytics branch.
     */
    override fun onPermissionsGranted(requestCode: Int) {

        // Open photo
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

        if (requestCode == 20) {
            startActivityForResult(intent, 20)
        }

        if (requestCode == 30) {
            askPermissionCamera()
        }

        // Check - permission allow
        if (requestCode == 10 && !SharedPref.read(SharedPref.allowCamera,false)) {

            // Save in sharedPref
            SharedPref.write(SharedPref.allowCamera,true)

            // Create bundle
            val bundle = Bundle()
            bundle.putString("UID", authGetInstance().currentUser?.uid)

            // Send analytic
            firebaseAnalytics.sendAnalytics("Camera_Allowed", bundle)
        }
    }

    /**
     * A denial does nothing; the user stays here and can tap again or skip.
     */
    override fun onPermissionsDenied(requestCode: Int) {
    }

    /**
     * From API 33 image access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE; both
     * branches use request code 20 so the grant opens the gallery.
     */
    private fun askPermissionChoosePictureFromPhone() {

        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            AskPermission.Builder(this)
                .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                .setCallback(this)
                .request(20)
        } else {

            AskPermission.Builder(this)
                .setPermissions(PERMS_READ)
                .setCallback(this)
                .request(20)
        }
    }

    private fun askPermissionCamera() {

        AskPermission.Builder(this)
            .setPermissions(PERMS_CAMERA)
            .setCallback(this)
            .request(10)
    }

    /**
     * Only API 33 and above get the notification screen, since POST_NOTIFICATIONS must be
     * requested at runtime only there; older devices go straight to contacts.
     */
    private fun nextButtonAction() {

        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launchFragmentFromRight(this, AllowNotificationFragment(), null)
        } else {
            launchFragmentFromRight(this, AllowContactFragment(), null)
        }
    }

    // PUBLIC METHOD
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onResume() {
        super.onResume()
        // Registered while resumed and cleared in onStop, so AuthenticationActivity sees this
        // fragment only while it is on screen.
        AuthenticationActivity.currentFragment = this
    }

    override fun onStop() {
        super.onStop()
        AuthenticationActivity.currentFragment = null
    }

    /**
     * Empty body: a back press handed to this fragment through OnBackPressedAuthentication has no
     * effect.
     */
    override fun onBackPressedAuthentication() {
    }
}
