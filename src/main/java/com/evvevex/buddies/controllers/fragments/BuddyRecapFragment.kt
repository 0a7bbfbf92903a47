/*
 * Shows a two-tab grid ("in progress" and "ready") of buddy pictures, an offline fallback screen,
 * and a flow that spends one reveal credit to open a picture. onCreateView inflates the layout
 * once and reuses it. onViewCreated wires the click listeners and, while initDone is false and the
 * network is up, runs initView. initView picks the tab, builds the list from BRSInst data, loads
 * the reveal count with getProfile and fills ignoreList from Room. useReveal sends ignoreList to
 * getContentToReveal2, stores the first returned id, lowers the counter and opens
 * DisplayContentFragment.
 */
package com.evvevex.buddies.controllers.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.databinding.DialogInformationBinding
import com.evvevex.buddies.databinding.FragmentBuddyRecapBinding
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureMillisDate
import com.evvevex.buddies.models.firebase.getContentToReveal2
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.useReveals
import com.evvevex.buddies.room.model.PictureReveal
import com.evvevex.buddies.room.model.PictureRevealViewModel
import com.evvevex.buddies.utils.TimerHelper
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.convertDpToPixel
import com.evvevex.buddies.utils.currentProfilePicture
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.displayTextSafely
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.setMarginBottom
import com.evvevex.buddies.utils.extension.setMarginLeft
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.service.BRSInst
import com.evvevex.buddies.utils.service.UPSInst
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.support.GlideOptions
import com.evvevex.buddies.view.adapter.BuddyRecapAdapter
import jp.wasabeef.glide.transformations.BlurTransformation

class BuddyRecapFragment : Fragment() {

    /**
     * Set in onViewCreated to the main activity's application context when that activity exists,
     * otherwise to this fragment's context; reading it earlier throws because it is lateinit.
     */
    lateinit var mainContext: Context
    private var _binding: FragmentBuddyRecapBinding? = null
    /**
     * Throws if read before the first onCreateView; nothing here ever clears _binding, so it lives
     * as long as the cached rootView.
     */
    val binding get() = _binding!!
    var adapter: BuddyRecapAdapter? = null
    /**
     * Cached so that a recreated view (after returning from a launched fragment) gets the same
     * inflated hierarchy, with its list and visibility state kept.
     */
    private var rootView: View? = null
    var parent: CameraFragment? = null

    /**
     * Set only at the end of initView, so an offline first visit leaves it false and a later
     * onViewCreated tries initView again.
     */
    private var initDone = false
    /**
     * Public request flag; when true, the getProfile callback in initView calls useReveal once the
     * counter is loaded, and useReveal clears it first.
     */
    var useReveal = false

    lateinit var vm: PictureRevealViewModel
    /**
     * Ids already revealed, sent to getContentToReveal2; each LiveData emission appends every
     * stored id again without clearing, so the list can hold the same id more than once.
     */
    private val ignoreList = mutableListOf<String>()

    var currentSelectorPosition = SelectorPosition.InProgress

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (rootView == null) {
            _binding = FragmentBuddyRecapBinding.inflate(inflater, container, false)
            rootView = binding.root
            // Raises this view above siblings with a lower z in the same parent.
            rootView!!.z = 2f
        }
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, requireActivity())

        mainContext = if (mainActivityInstance != null) mainActivityInstance!!.applicationContext else requireContext()

        // Registers with buddyRecapService; onDestroy clears this reference.
        mainActivityInstance?.buddyRecapService?.buddyRecapFragment = this

        vm = ViewModelProvider(this).get(PictureRevealViewModel::class.java)

        if ( !initDone) {
            if (mainActivityInstance!!.networkConnected) {
                initView()
            } else {
                binding.noConnectionView.visibility = View.VISIBLE
                binding.noConnectionUserName.text = currentUser(mainContext).firstname
                binding.noConnectionUserPicture.displayPicture(mainContext, currentProfilePicture, true)
                if (UPSInst?.pictureWaitingCounter != null) {
                    if (UPSInst?.pictureWaitingCounter!! > 0) {
                        binding.noConnectionBudCount.text = "+${UPSInst?.pictureWaitingCounter}"
                        if (UPSInst?.lastWaitingPictureId != null) {
                            Glide.with(mainContext).asBitmap()
                                .load(UPSInst?.getPicture(UPSInst!!.lastWaitingPictureId!!))
                                .apply(GlideOptions.bitmapTransform(BlurTransformation(25, 15)))
                                .into(binding.noConnectionBud)
                        }
                    } else binding.noConnectionBudCount.text = "0"
                }
            }
        }

        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.noConnectionBackBtn.setOnClickListener {
            clickAnim(it)
            requireActivity().onBackPressed()
        }

        binding.noConnectionTakeBud.setOnClickListener {
            clickAnim(it)
            requireActivity().onBackPressed()
        }

        // Only acts when the tab actually changes, so tapping the active tab neither rebuilds nor
        // scrolls the list.
        binding.inProgressBtn.setOnClickListener {
            if (currentSelectorPosition != SelectorPosition.InProgress) {
                currentSelectorPosition = SelectorPosition.InProgress
                binding.inProgressTxt.alpha = 1.0f
                binding.readyTxt.alpha = 0.3f
                binding.btnBackground.setMarginLeft(0)
                binding.useRevealBtn.visibility = View.VISIBLE

                // The position field is updated before the new adapter is created.
                configureRecyclerView()
                binding.recyclerView.smoothScrollToPosition(0)
            }
        }

        binding.readyBtn.setOnClickListener {
            if (currentSelectorPosition != SelectorPosition.Ready) {
                currentSelectorPosition = SelectorPosition.Ready
                binding.inProgressTxt.alpha = 0.3f
                binding.readyTxt.alpha = 1f
                // Margin 0 places the highlight under the first label and 99 under the second;
                // initView uses the same values for the Ready state.
                binding.btnBackground.setMarginLeft(99)
                binding.useRevealBtn.visibility = View.GONE

                configureRecyclerView()
                binding.recyclerView.smoothScrollToPosition(0) //back to top
            }
        }

        binding.revealBtn.setOnClickListener {
            launchFragment(this, RevealsFragment(), null)
        }

        binding.contentHideCloseBtn.setOnClickListener {
            binding.contentHide.visibility = View.GONE
        }

        binding.contentHideBackground.setOnClickListener {
            binding.contentHide.visibility = View.GONE
        }

        binding.useRevealBtn.setOnClickListener {
            useReveal()
        }

        binding.noConnectionView.setOnClickListener {/**Consume clicks so the views behind don't get them**/ }

        binding.revealLoading.setOnClickListener {/**Consume clicks so the views behind don't get them**/ }
    }

    private fun initView() {
        // When TimerHelper reports isBuddyRecap, the screen opens on the Ready tab instead of
        // InProgress.
        if (TimerHelper().isBuddyRecap) {
            currentSelectorPosition = SelectorPosition.Ready
            binding.inProgressTxt.alpha = 0.3f
            binding.readyTxt.alpha = 1f
            binding.btnBackground.setMarginLeft(99)
            binding.useRevealBtn.visibility = View.GONE
            if (adapter == null) configureRecyclerView() else adapter?.notifyDataSetChanged()
        }
        if (BRSInst != null) {
            // The list is shown and the loading views hidden only when both flags are true;
            // otherwise loadingView stays up while reloadData runs.
            if (BRSInst!!.nextUserBuddyRecapIsGET && BRSInst!!.previousUserBuddyRecapIsGET) {
                configureRecyclerView()
                binding.loadingView.visibility = View.GONE
                binding.lowConnection.visibility = View.GONE
                binding.noConnectionView.visibility = View.GONE
            }
            BRSInst!!.reloadData()
            // After 5000 ms, a loading view that is still visible gains the low-connection notice.
            setTimer(5000) {
                if (binding.loadingView.visibility == View.VISIBLE) binding.lowConnection.visibility = View.VISIBLE
            }
        }
        // The counter text set here is what useReveal and decrementReveal later read.
        getProfile(currentUser(mainContext).uid!!) { user ->
            user?.reveals?.let { binding.revealCounter.text = it.toString() }
            if (useReveal) useReveal()
        }
        binding.dayTxt.text = TimerHelper().stringDay
        binding.hourTxt.text = TimerHelper().stringHour
        binding.minuteTxt.text = TimerHelper().stringMin
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
        vm.getAllPictureReveal().observe(viewLifecycleOwner, {
            for (i in 0 until it.size) ignoreList.add(it[i].id)
        })
        initDone = true
    }

    /**
     * Always creates a new adapter rather than reusing the old one. In the two-column grid,
     * positions the adapter marks as headers take both spans and every other item takes one, so
     * ordinary items sit two per row.
     */
    fun configureRecyclerView() {
        adapter = BuddyRecapAdapter(this)
        val manager = GridLayoutManager(mainContext, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (adapter!!.isHeader(position)) manager.spanCount else 1
            }
        }
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = adapter
    }

    fun launchCurrentBuddyRecap() {
        launchFragment(this@BuddyRecapFragment, DisplayContentFragment(), null)
    }

    /**
     * Each Picture carries only its id; DisplayContentFragment receives the list before launch.
     */
    fun launchUserBuddyRecap(pictureIdList: List<String>) {
        val fragment = DisplayContentFragment()
        val pictureList = mutableListOf<Picture>()
        for (i in 0 until pictureIdList.size) {
            val picture = Picture()
            picture.id = pictureIdList[i]
            pictureList.add(picture)
        }
        fragment.pictureList = pictureList
        launchFragment(this@BuddyRecapFragment, fragment, null)
    }

    /**
     * Compares the displayed counter text with "0"; at "0" it opens RevealsFragment instead of
     * calling the server. The loading overlay blocks clicks until the call finishes.
     */
    private fun useReveal() {
        useReveal = false
        if (binding.revealCounter.text != "0") {
            binding.revealLoading.visibility = View.VISIBLE
            getContentToReveal2(currentUser(mainContext).uid!!, ignoreList)
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // Nothing was revealed: the overlay goes and the user is told.
                        binding.revealLoading.visibility = View.GONE
                        toast(mainContext, mainContext.getString(R.string.error_occurred))
                        return@addOnCompleteListener
                    }
                    val pictureList: MutableList<Picture> = mutableListOf()
                    // The callable result is turned back into JSON and parsed as a list of
                    // PictureMillisDate, and only each entry's id is kept.
                    val listPictureInfo: List<PictureMillisDate> = Gson().fromJson(Gson().toJson(task.result?.data), object : TypeToken<List<PictureMillisDate?>?>() {}.type)
                    for (i in listPictureInfo.indices) pictureList.add(Picture(id = listPictureInfo[i].id))
                    // Only the first id is added to ignoreList and Room, and one credit is spent,
                    // even though the whole list is handed on with displayOnePic set.
                    if (pictureList.isNotEmpty()) {
                        ignoreList.add(pictureList[0].id!!)
                        vm.insert(PictureReveal(pictureList[0].id!!))
                        decrementReveal()
                        sendTag("Reveal_Use")
                        val fragment = DisplayContentFragment()
                        fragment.pictureList = pictureList
                        fragment.displayOnePic = true
                        fragment.isReveal = true
                        launchFragment(this@BuddyRecapFragment, fragment, null)
                        binding.revealLoading.visibility = View.GONE
                    } else {
                        // Nothing came back: the dialog says nothing can be revealed when
                        // ignoreList is empty, or that everything is already revealed otherwise.
                        // The overlay stays until the dialog closes.
                        displayRevealEmpty(ignoreList.size)
                    }
                }
        } else launchFragment(this@BuddyRecapFragment, RevealsFragment(), null)
    }

    /**
     * Parses the counter text, for example "3" becomes "2" and useReveals is called; at 0 nothing
     * changes. Text that is not a number makes toInt throw.
     */
    private fun decrementReveal() {
        if (binding.revealCounter.text.toString().toInt() > 0) {
            binding.revealCounter.text = (binding.revealCounter.text.toString().toInt() - 1).toString()
            useReveals(currentUser(mainContext).uid!!)
        }
    }

    private fun displayRevealEmpty(ignoreListSize: Int) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogInformationBinding = DialogInformationBinding.inflate(LayoutInflater.from(context))
        builder.setView(dialogInformationBinding.root)

        // Message chosen by size: 0 gives no_bud_to_reveal, any larger value gives all_bud_reveal.
        displayTextSafely(dialogInformationBinding.dialogInformationTitle, if (ignoreListSize == 0) resources.getString(R.string.no_bud_to_reveal) else resources.getString(R.string.all_bud_reveal))
        dialogInformationBinding.dialogInformationTitle.setMarginBottom(15)
        dialogInformationBinding.dialogInformationDesc.visibility = View.GONE

        val dialog: AlertDialog = builder.create()
        dialog.show()
        // The layout is set after show(), giving a width of 268 dp converted to pixels.
        dialog.window?.setLayout(convertDpToPixel(268f, context).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // A transparent window background lets the inflated layout's own background show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogInformationBinding.dialogInformationClose.setOnClickListener {
            dialog.cancel()
            binding.revealLoading.visibility = View.GONE
        }
        // Back or a tap outside closes it too, and removes the overlay as well.
        dialog.setOnCancelListener { binding.revealLoading.visibility = View.GONE }
    }

    enum class SelectorPosition {
        InProgress, Ready
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference set in onViewCreated.
        mainActivityInstance?.buddyRecapService?.buddyRecapFragment = null
    }

    override fun onResume() {
        super.onResume()
        // Registers with UPSInst while resumed; onStop removes the registration.
        UPSInst?.buddyRecapFragment = this
        if (UPSInst?.pictureWaitingCounter != null && UPSInst?.pictureWaitingCounter!! > 0) {
            binding.uploadInProgressView.visibility = View.VISIBLE
            // With a positive waiting counter, the upload banner starts at "0/N", for example
            // "0/4".
            binding.uploadingViewCounter.text = "0/${UPSInst?.pictureWaitingCounter}"
        }
    }

    override fun onStop() {
        super.onStop()
        UPSInst?.buddyRecapFragment = null
    }
}
