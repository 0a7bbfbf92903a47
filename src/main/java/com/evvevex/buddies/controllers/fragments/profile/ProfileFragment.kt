/*
 * Shows the signed-in user's profile as a two-column grid of buddy recaps taken from the list held
 * by PSInst, with header rows spanning the full width. It also offers settings, profile editing,
 * log out and account deletion through bottom sheets and confirmation dialogs. onViewCreated
 * registers the fragment with PSInst and builds the grid only when the profile and recap list are
 * already loaded; otherwise reloadRecyclerView builds it on its first call. Changing the picture
 * is a chain: permission request, gallery pick under request code 20, oval crop, compressed
 * upload, then a fresh download saved locally. Log out and deletion both end by signing out,
 * clearing the connected flag and relaunching AuthenticationActivity.
 */
package com.evvevex.buddies.controllers.fragments.profile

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
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.AuthenticationActivity
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.ChangeNameFragment
import com.evvevex.buddies.controllers.fragments.ChangeUsernameFragment
import com.evvevex.buddies.controllers.fragments.DisplayContentFragment
import com.evvevex.buddies.controllers.fragments.WebViewFragment
import com.evvevex.buddies.databinding.DialogConfirmationBinding
import com.evvevex.buddies.databinding.DialogProfileBinding
import com.evvevex.buddies.databinding.DialogProfileEditBinding
import com.evvevex.buddies.databinding.DialogProfileMoreBinding
import com.evvevex.buddies.databinding.FragmentProfileBinding
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.deleteUserDataBuddyRecap
import com.evvevex.buddies.models.firebase.deleteUserDataMyContent
import com.evvevex.buddies.models.firebase.deleteUserDataProfile
import com.evvevex.buddies.models.firebase.deleteUserDataProfileConversation
import com.evvevex.buddies.models.firebase.deleteUserDataProfileNotification
import com.evvevex.buddies.models.firebase.deleteUserDataProfileWarning
import com.evvevex.buddies.models.firebase.deleteUserDataRelation
import com.evvevex.buddies.models.firebase.getBitmapProfilePicture
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.updateToken
import com.evvevex.buddies.models.firebase.uploadProfilePicture
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.convertPixelsToDp
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.getCompressPicture
import com.evvevex.buddies.utils.launchActivity
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.saveCurrentProfilePicture
import com.evvevex.buddies.utils.service.PSInst
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.shareProfileLink
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.view.adapter.ProfileFragmentAdapter
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.util.Locale

class ProfileFragment: Fragment(), PermissionCallback {

    /**
     * Backing field for the view binding; binding throws if read while this is null.
     */
    private var _binding: FragmentProfileBinding? = null
    /**
     * Non-null accessor used throughout; calls made before onCreateView would fail here.
     */
    val binding get() = _binding!!
    /**
     * Set in onViewCreated and used to build the grid's layout manager, so configureRecyclerView
     * must not run before onViewCreated.
     */
    lateinit var mainContext: Context
    /**
     * Null means the grid has not been built yet; reloadData sets it back to null so the next
     * reloadRecyclerView builds a fresh adapter instead of notifying the old one.
     */
    var adapter: ProfileFragmentAdapter? = null
    /**
     * Holds the URI of the most recently cropped image.
     */
    private var uriImageSelected: Uri? = null
    /**
     * Makes initView run once per fragment instance, even when onViewCreated runs again. It stays
     * false while offline, so a later onViewCreated retries.
     */
    private var initDone = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates only on the first call; later calls return the same root view, keeping the list
        // and overlays as they were.
        if (_binding == null) _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)

        /************** Variable ***************/
        mainContext = if (mainActivityInstance != null) mainActivityInstance!!.applicationContext else requireContext()
        // The pull-to-refresh listener is set on every view creation, before the connection check.
        configureSwipeRefreshLayout()
        SharedPref.init(context)
        // Registers this fragment with PSInst; the double bang throws if PSInst has not been
        // created yet.
        PSInst!!.profileFragment = this

        // On first setup, data is loaded only with a connection; otherwise the full-screen
        // no-connection overlay is shown instead.
        if (!initDone) {
            if (mainActivityInstance!!.networkConnected) {
                initView()
            }
            else binding.noConnectionView.visibility = View.VISIBLE
        }

        // The overlay's back button pops this screen.
        binding.noConnectionBackBtn.setOnClickListener {
            clickAnim(it)
            requireActivity().onBackPressed()
        }
        // Reload hides the overlay only when a connection exists; offline it just shows a toast
        // and leaves the overlay up.
        binding.reloadBtn.setOnClickListener {
            clickAnim(it)
            if (mainActivityInstance!!.networkConnected) {
                binding.noConnectionView.visibility = View.GONE
                reloadData()
            }
            else toast(requireContext(), resources.getString(R.string.no_connection))
        }
        // An empty listener makes the overlay consume taps so views underneath don't react while
        // it is shown.
        binding.noConnectionView.setOnClickListener {}
    }

    /**
     * Builds the adapter on the recap list and a two-column grid. Header positions take both
     * spans, every other item takes one, so a header fills a row and recaps sit two per row.
     */
    fun configureRecyclerView(){
        adapter = ProfileFragmentAdapter(PSInst!!.buddyRecapList, this)
        val manager = GridLayoutManager(mainContext, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.isHeader(position)) manager.spanCount else 1
            }
        }
        binding.fragmentProfileRecyclerView.layoutManager = manager
        binding.fragmentProfileRecyclerView.adapter = adapter

        /***********************************/
        /************ Pagination ***********/
        /***********************************/

        binding.fragmentProfileRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Requests the next page when the last item is on screen. Example: 24 items with last
            // visible position 23 gives 23 + 1 >= 24, and 24 > 20, so a fetch starts. Lists of 20
            // items or fewer never request more.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager  = recyclerView.layoutManager as GridLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val isLastItem = lastVisibleItem + 1 >= totalItemCount

                if (totalItemCount > 0 && isLastItem && totalItemCount > 20) {
                    // getAllContent being true stops all further fetches. canGetMore is cleared
                    // before the call so the many scroll events that follow don't start another
                    // fetch until it is set true again.
                    if (!PSInst!!.getAllContent && PSInst!!.canGetMore) {
                        PSInst!!.canGetMore = false
                        PSInst!!.getMoreData()
                    }
                }
            }
        })
    }

    /**
     * First call builds the grid; later calls redraw every item with the current list contents.
     */
    fun reloadRecyclerView(){
        if(adapter == null) configureRecyclerView()
        else if(adapter!=null) adapter!!.notifyDataSetChanged()
    }

    private fun configureSwipeRefreshLayout(){
        // Pull-to-refresh follows the same path as the reload button.
        binding.fragmentProfileSwipeContainer.setOnRefreshListener { reloadData() }
    }

    /**
     * Builds the grid right away only when both profile and recap list are already loaded;
     * otherwise the loading view stays up until reloadRecyclerView builds the grid.
     */
    private fun initView(){
        initDone = true
        if (PSInst != null && PSInst!!.profileGet && PSInst!!.buddyRecapListGet){
            configureRecyclerView()
            binding.loadingView.visibility = View.GONE
            binding.lowConnection.visibility =  View.GONE
        }

        // After 5000 ms, the low-connection notice appears only if the loading view is still
        // showing, so a grid built in time suppresses it.
        setTimer(5000){ // After 5 sec we want to show user that the app have issue to load content
            if(binding.loadingView.visibility == View.VISIBLE) binding.lowConnection.visibility = View.VISIBLE
        }
    }

    /**
     * Offline, shows the overlay and leaves the current list untouched. Online, drops the adapter
     * so the reloaded data is shown through a newly built one.
     */
    private fun reloadData(){
        if (!mainActivityInstance!!.networkConnected){
            binding.noConnectionView.visibility = View.VISIBLE
        }
        else {
            adapter = null
            PSInst!!.reloadData()
        }
    }

    /**********************************************************************************************/
    /*********************************** PERMISSION CHECK *****************************************/
    /**********************************************************************************************/

    override fun onPermissionsDenied(requestCode: Int) {
        // Denial only shows a toast; the picture flow stops here.
        toast(context, resources.getString(R.string.permission_deny))
    }

    /**
     * Runs after the storage or media permission is granted; request code 20 is what
     * onActivityResult checks to recognise the gallery result.
     */
    override fun onPermissionsGranted(requestCode: Int) {
        //Permission granted, start activity here
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(photoPickerIntent, 20)
    }


    /**********************************************************************************************/
    /************************************ INTENT RESULT *******************************************/
    /**********************************************************************************************/


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles two stages: a gallery pick (code 20) goes to cropping, and a crop result goes to
        // upload. A cancelled pick or crop, or a pick with no URI, does nothing.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            performCrop(data.data!!)
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful crop is stored and uploaded.
                uriImageSelected = result.uri
                uploadPhotoInFirebase(result)
            }
        }
    }


    /**********************************************************************************************/
    /***************************************** FUNCTIONS ******************************************/
    /**********************************************************************************************/

    fun askPermissionAndChoosePictureFromPhone() {
        // When we choose a picture in gallery
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) AskPermission.Builder(this).setPermissions(Manifest.permission.READ_MEDIA_IMAGES).setCallback(this).request(20)
        else AskPermission.Builder(this).setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE).setCallback(this).request(20)
    }

    /**
     * Vibrates, opens the share flow for the profile link, and records the share as a tag event.
     */
    fun shareProfile(){
        lightVibrate(requireContext())

        shareProfileLink(requireContext())
        sendTag("Profile_ShareButton")
    }

    /**
     * Opens the recap with the given id in the content viewer.
     */
    fun getAndDisplayBuddyRecap(id: String){
        val displayContentFragment = DisplayContentFragment()
        displayContentFragment.profileBuddyRecapId = id
        launchFragment(this, displayContentFragment, null)
    }

    /**
     * Settings sheet. Each option starts its action and then closes the sheet, so only one sheet
     * is open at a time.
     */
    fun displaySettings(){
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = DialogProfileBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogBinding.root)
        dialog.show()

        dialogBinding.dialogProfileCgu.setOnClickListener {
            // French locales get the French page; every other language gets the English one.
            val link = if (Locale.getDefault().language == "fr") {"https://app.example/cgu/"} else {"https://app.example/cgu-en/"}
            // The bundle comes from a second WebViewFragment instance; only the first one is
            // launched.
            launchFragmentFromRight(this, WebViewFragment(), WebViewFragment().getBundle(link, true))
            dialog.cancel()
        }

        dialogBinding.dialogProfileEdit.setOnClickListener {
            displayEditProfileDialog()
            dialog.cancel()
        }

        /********** Report Bug **********/
        dialogBinding.dialogProfileReportBug.setOnClickListener {
            val link = if (Locale.getDefault().language == "fr") {"https://app.example/signaler-bug/"} else {"https://app.example/report-bug/"}
            launchFragmentFromRight(this, WebViewFragment(), WebViewFragment().getBundle(link, true))
            dialog.cancel()
        }

        /********** More Dialog **********/
        dialogBinding.dialogProfileMore.setOnClickListener {
            displayMoreDialog()
            dialog.cancel()
        }

        /********** Close Dialog **********/
        dialogBinding.dialogProfileClose.setOnClickListener { dialog.cancel() }
    }

    /**
     * Second-level sheet reached from settings; both options lead to a confirmation dialog before
     * anything happens.
     */
    private fun displayMoreDialog(){
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = DialogProfileMoreBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogBinding.root)
        dialog.show()

        /********** Delete Account Dialog + Action **********/
        dialogBinding.dialogProfileDelete.setOnClickListener {
            displayDeleteAreYouSureAlertDialog()
            dialog.cancel()
        }

        /********** Logout Action **********/
        dialogBinding.dialogProfileLogout.setOnClickListener {
            displayLogOutAreYouSureAlertDialog()
            dialog.cancel()
        }

        /********** Close Dialog **********/
        dialogBinding.dialogProfileClose.setOnClickListener { dialog.cancel() }
    }

    /**
     * Edit sheet. The name and username screens get a reference to this fragment, and the picture
     * option starts the permission, pick and crop chain.
     */
    private fun displayEditProfileDialog(){
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = DialogProfileEditBinding.inflate(LayoutInflater.from(requireContext()))
        dialog.setContentView(dialogBinding.root)
        dialog.show()

        /********** Change name **********/
        dialogBinding.dialogProfileChangeName.setOnClickListener {
            val changeNameFragment = ChangeNameFragment()
            changeNameFragment.profileFragment = this
            launchFragmentFromRight(this, changeNameFragment, null)
            dialog.cancel()
        }

        /********** Change username **********/
        dialogBinding.dialogProfileChangeUsername.setOnClickListener {
            val changeUsernameFragment = ChangeUsernameFragment()
            changeUsernameFragment.profileFragment = this
            launchFragmentFromRight(this, changeUsernameFragment, null)
            dialog.cancel()
        }

        /********** Change profile picture **********/
        dialogBinding.dialogProfileChangePic.setOnClickListener {
            // Begins the picture change chain that ends in uploadPhotoInFirebase.
            askPermissionAndChoosePictureFromPhone()
            dialog.cancel()
        }

        /********** Close Dialog **********/
        dialogBinding.dialogProfileClose.setOnClickListener { dialog.cancel() }
    }

    /**
     * Confirmation dialog for log out, built on the shared confirmation layout with log-out texts.
     */
    private fun displayLogOutAreYouSureAlertDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val dialogBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(requireContext()))
        builder.setView(dialogBinding.root)

        dialogBinding.dialogConfirmationTitle.text = getString(R.string.log_out)
        dialogBinding.dialogConfirmationDesc.text = getString(R.string.sure_to_log_out)
        dialogBinding.dialogConfirmationConfirm.text = getString(R.string.confirm)

        // create and show the alert dialog
        val dialog: AlertDialog = builder.create()
        dialog.show()

        // Fixes the width at 268dp converted to pixels with height wrapping content; the
        // transparent window background leaves only the layout's own drawing visible.
        dialog.window?.setLayout(convertDpToPixel(268F, requireContext()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        /*********** Confirm and cancel actions ***********/

        /************************************/
        /************ CONFIRM ***************/
        /************************************/
        dialogBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            // Throws if no user is signed in. The stored token is replaced by an empty string
            // first, and sign out happens only after that write succeeds; if it fails, the user
            // stays signed in with no feedback.
            val user = authGetInstance().currentUser
            updateToken(user!!.uid, "").addOnSuccessListener {
                // When the user deconnect
                authGetInstance().signOut()
                SharedPref.write(SharedPref.USER_CONNECTED, false)
                // Closes every activity in the task before opening authentication, so back cannot
                // return to the signed-in screens.
                activity?.finishAffinity()
                activity?.launchActivity(AuthenticationActivity())
            }
        }

        /************************************/
        /*********** CANCEL *****************/
        /************************************/
        dialogBinding.dialogConfirmationCancel.setOnClickListener { dialog.cancel() }
    }

    /**
     * Confirmation dialog for account deletion; same layout, size and background handling as the
     * log-out dialog.
     */
    private fun displayDeleteAreYouSureAlertDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        val dialogBinding = DialogConfirmationBinding.inflate(LayoutInflater.from(requireContext()))
        builder.setView(dialogBinding.root)

        dialogBinding.dialogConfirmationTitle.text = resources.getString(R.string.delete_account)
        dialogBinding.dialogConfirmationDesc.text = resources.getString(R.string.sure_delete_account)
        dialogBinding.dialogConfirmationConfirm.text = resources.getString(R.string.delete)

        // create and show the alert dialog
        val dialog: AlertDialog = builder.create()
        dialog.show()

        dialog.window?.setLayout(convertDpToPixel(268F, requireContext()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        /*********** Confirm and cancel actions ***********/

        /************************************/
        /************ CONFIRM ***************/
        /************************************/

        dialogBinding.dialogConfirmationConfirm.setOnClickListener {
            dialog.cancel()
            // The full-screen loading view stays up for the whole deletion and is hidden by none
            // of the shown code.
            binding.deleteAccountLoadingView.visibility = View.VISIBLE

            sendTag("Profile_DeletedAccount")

            /******************************************/
            /********** DELETE FROM ALL THE DB ********/
            /******************************************/
            val user = currentUser(requireContext())
            // The uid here comes from currentUser rather than the auth instance; the double bang
            // throws if that value has no uid.
            val uid = user.uid!!
            // Seven deletions run at once, and each one counts its success. Only the seventh
            // success signs out, clears the connected flag as log out does, and leaves. If any
            // deletion fails, the count never reaches 7 and the loading view stays up. Success
            // listeners run on the main thread, so the increments don't interleave.
            var deletedCount = 0
            deleteUserDataMyContent(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }
            deleteUserDataBuddyRecap(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }
            deleteUserDataRelation(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }
            deleteUserDataProfileConversation(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }
            deleteUserDataProfileNotification(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }

            deleteUserDataProfileWarning(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }

            deleteUserDataProfile(uid).addOnSuccessListener {
                deletedCount++
                if (deletedCount == 7){
                    authGetInstance().signOut()
                    SharedPref.write(SharedPref.USER_CONNECTED, false)
                    activity?.finishAffinity()
                    activity?.launchActivity(AuthenticationActivity())
                }
            }
        }

        /************************************/
        /*********** CANCEL *****************/
        /************************************/
        dialogBinding.dialogConfirmationCancel.setOnClickListener { dialog.cancel() }
    }

    /**
     * Uploads the cropped picture after passing it through getCompressPicture with 700. On success
     * it downloads the stored picture again, saves it locally and refreshes the profile header; on
     * failure it shows an error toast.
     */
    private fun uploadPhotoInFirebase(result: CropImage.ActivityResult) {
        /******* Upload photo in firebase store ********/
        val user = authGetInstance().currentUser
        uploadProfilePicture(user!!.uid, getCompressPicture(result.uri, activity, 700))
        { isSuccess: Boolean ->
            if (isSuccess) {
                // Save upload photo in local
                getBitmapProfilePicture(currentUser(requireContext()).uid!!) {
                    // A null bitmap skips the local save, but the header refresh below still runs.
                    if (it != null) saveCurrentProfilePicture(it, requireContext())

                    // With no adapter yet, nothing is refreshed; the saved picture is only picked
                    // up when the grid is built later.
                    if (adapter != null) adapter!!.updateProfile()
                }
            } else toast(context, resources.getString(R.string.save_picture_error))
        }
    }

    /**
     * Opens the cropper with an oval shape, fixed aspect ratio, no guidelines and no auto zoom,
     * and a border thickness of 20 converted with convertPixelsToDp. Passing this fragment to
     * start makes the result arrive in onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun performCrop(imageUri: Uri) {
        CropImage.activity(imageUri)
            .setGuidelines(CropImageView.Guidelines.OFF)
            .setCropShape(CropImageView.CropShape.OVAL)
            .setFixAspectRatio(true)
            .setBorderLineColor(Color.WHITE)
            .setAutoZoomEnabled(false)
            .setBorderLineThickness(20F.convertPixelsToDp(context))
            .setBorderCornerThickness(20F.convertPixelsToDp(context))
            .start(requireContext(), this)
    }
}
