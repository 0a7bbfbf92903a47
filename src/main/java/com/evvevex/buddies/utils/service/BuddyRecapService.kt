/*
 * Loads the current user's buddy recaps for two dates, the next recap Sunday and the previous
 * Sunday, and pushes them into a BuddyRecapFragment when one is attached. Constructing the service
 * registers it in BRSInst and starts getData at once, and reloadData snapshots the lists and
 * fetches again. For each recap, getData fetches the profile picture and then the first recap
 * picture, and counts finished items per list. A list is marked loaded when its count reaches the
 * list size or when the list is empty. Only after both lists are loaded does manageDataGet sort
 * them and refresh the fragment.
 */
package com.evvevex.buddies.utils.service

import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.controllers.activities.getMainActivityInstance
import com.evvevex.buddies.controllers.fragments.BuddyRecapFragment
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.UserBuddyRecap
import com.evvevex.buddies.models.firebase.getBuddyRecapFirstPic
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.getUserBuddyRecap
import com.evvevex.buddies.utils.getNextBuddyRecapSunday
import com.evvevex.buddies.utils.getPreviousSunday

/**
 * Each new BuddyRecapService overwrites this, so it always refers to the most recently constructed
 * instance.
 */
var BRSInst : BuddyRecapService? = null

/**
 * A top-level var BRSInst already generates a JVM getter named getBRSInst, so this function needs
 * a different JVM name to avoid a signature clash.
 */
@JvmName("currentBRSInst")
fun getBRSInst(): BuddyRecapService? = BRSInst

class BuddyRecapService(currentUser: User) {
    /**
     * Assigned from outside. manageDataGet only touches the UI while this is non-null, so data
     * that arrives earlier stays in the lists without being shown.
     */
    var buddyRecapFragment: BuddyRecapFragment? = null
    private var currentUser: User = User()

    /**
     * Each successful fetch replaces these lists as a whole instead of clearing them, so the old
     * items stay in place until the new ones arrive.
     */
    var nextUserBuddyRecapList = mutableListOf<UserBuddyRecap>()
    var previousUserBuddyRecapList = mutableListOf<UserBuddyRecap>()
    /**
     * Hold the same UserBuddyRecap objects the live lists held just before the latest reload.
     */
    var saveNextUserBuddyRecapList = mutableListOf<UserBuddyRecap>()
    var savePreviousUserBuddyRecapList = mutableListOf<UserBuddyRecap>()

    /**
     * manageDataGet compares these with the adapter's own flags to choose between a plain notify
     * and a full RecyclerView rebuild.
     */
    var nextUserBuddyRecapEmpty = false
    var previousUserBuddyRecapEmpty = false
    /**
     * Each flag turns true once its date's list is fully loaded, and manageDataGet does nothing
     * until both are true.
     */
    var nextUserBuddyRecapIsGET = false
    var previousUserBuddyRecapIsGET = false
    var needRecyclerViewReconfiguration = false
    var getDataInProgress = false

    init {
        BRSInst = this
        // Must be set before getData, which passes it to both requests.
        this.currentUser = currentUser
        getData()
    }

    fun reloadData() {
        // This stops a second fetch from overlapping the first. The flag is set in getData and
        // cleared in manageDataGet or on failure of either Sunday's request.
        if (!getDataInProgress) {
            // Without this reset, the IsGET flags from the last run would still be true, and
            // manageDataGet would finish as soon as the first list arrived.
            nextUserBuddyRecapEmpty = false
            previousUserBuddyRecapEmpty = false
            nextUserBuddyRecapIsGET = false
            previousUserBuddyRecapIsGET = false

            // Clearing before addAll makes the snapshot mirror the current lists instead of
            // growing with each reload.
            saveNextUserBuddyRecapList.clear()
            savePreviousUserBuddyRecapList.clear()

            saveNextUserBuddyRecapList.addAll(nextUserBuddyRecapList)
            savePreviousUserBuddyRecapList.addAll(previousUserBuddyRecapList)

            getData()
        }
    }

    private fun getData() {
        getDataInProgress = true

        val nextBuddyRecapDate = getNextBuddyRecapSunday()

        getUserBuddyRecap(currentUser, nextBuddyRecapDate).addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener

            // Serializing the untyped result to JSON and parsing it back with a TypeToken turns it
            // into typed UserBuddyRecap objects.
            val nullableUserBuddyRecapList = Gson().fromJson<List<UserBuddyRecap>>(
                Gson().toJson(task.result?.data), object : TypeToken<List<UserBuddyRecap>>() {}.type
            )

            // The cast works because Gson builds an ArrayList when asked for a List type.
            nextUserBuddyRecapList = nullableUserBuddyRecapList as MutableList<UserBuddyRecap>
            if (nextUserBuddyRecapList.isNotEmpty()) {
                nextUserBuddyRecapEmpty = false
                // This counter is shared by every callback of this list. With 3 recaps,
                // manageDataGet runs once, when the third inner callback finishes, whatever order
                // they complete in.
                var getNextUserPictureCount = 0
                for (nextUserBuddyRecap in nextUserBuddyRecapList) {
                    // The count only goes up in the inner callback, so a recap counts as done only
                    // after both of its pictures have been requested and returned. The bitmap
                    // stays null when no first picture comes back.
                    getProfilePicture(nextUserBuddyRecap.uid!!) { uri ->
                        nextUserBuddyRecap.userPictureUrl = uri

                        getBuddyRecapFirstPic(nextUserBuddyRecap.uid!!, nextUserBuddyRecap.id!!) { userBuddyRecapPicture ->
                            nextUserBuddyRecap.firstPictureBitmap = userBuddyRecapPicture?.bitmap
                            getNextUserPictureCount++

                            if (getNextUserPictureCount == nextUserBuddyRecapList.size) {
                                nextUserBuddyRecapEmpty = false
                                nextUserBuddyRecapIsGET = true

                                manageDataGet()
                            }
                        }
                    }

                }
            } else {
                // An empty list counts as loaded immediately, so the other list's completion can
                // still finish the run.
                nextUserBuddyRecapEmpty = true
                nextUserBuddyRecapIsGET = true

                manageDataGet()
            }
        }.addOnFailureListener {
            getDataInProgress = false
        }

        // The second request is sent without waiting for the first, so either one may complete
        // first.
        val previousBuddyRecapDate = getPreviousSunday(getMainActivityInstance()!!.applicationContext)

        getUserBuddyRecap(currentUser, previousBuddyRecapDate).addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener

            val nullablePreviousUserBuddyRecapList = Gson().fromJson<List<UserBuddyRecap>>(
                Gson().toJson(task.result?.data), object : TypeToken<List<UserBuddyRecap>>() {}.type
            )

            previousUserBuddyRecapList = nullablePreviousUserBuddyRecapList as MutableList<UserBuddyRecap>
            if (previousUserBuddyRecapList.isNotEmpty()) {
                previousUserBuddyRecapEmpty = false
                var getPreviousUserPictureCount = 0

                for (previousUserBuddyRecap in previousUserBuddyRecapList) {
                    getProfilePicture(previousUserBuddyRecap.uid!!) { uri ->
                        previousUserBuddyRecap.userPictureUrl = uri

                        getBuddyRecapFirstPic(previousUserBuddyRecap.uid!!, previousUserBuddyRecap.id!!) { userBuddyRecapPicture ->
                            previousUserBuddyRecap.firstPictureBitmap = userBuddyRecapPicture?.bitmap
                            getPreviousUserPictureCount++

                            if (getPreviousUserPictureCount == previousUserBuddyRecapList.size) {
                                previousUserBuddyRecapEmpty = false
                                previousUserBuddyRecapIsGET = true

                                manageDataGet()
                            }
                        }
                    }
                }
            } else {
                previousUserBuddyRecapEmpty = true
                previousUserBuddyRecapIsGET = true

                manageDataGet()
            }
        }.addOnFailureListener {
            getDataInProgress = false
        }
    }

    private fun manageDataGet() {
        // Whichever list finishes second triggers the work below. The earlier call returns without
        // doing anything.
        if (nextUserBuddyRecapIsGET && previousUserBuddyRecapIsGET) {
            getDataInProgress = false

            for (nextUserBuddyRecap in nextUserBuddyRecapList) {
                nextUserBuddyRecap.pictureCount = nextUserBuddyRecap.pictureList?.size
            }

            for (previousUserBuddyRecap in previousUserBuddyRecapList) {
                previousUserBuddyRecap.pictureCount = previousUserBuddyRecap.pictureList?.size
            }

            // Sorts recaps with the most pictures first. Null counts compare lowest, so recaps
            // without a pictureList go last.
            if (nextUserBuddyRecapList.size > 1) nextUserBuddyRecapList.sortByDescending { it.pictureCount }
            if (previousUserBuddyRecapList.size > 1) previousUserBuddyRecapList.sortByDescending { it.pictureCount }

            buddyRecapFragment?.let { buddyRecapFragment ->
                buddyRecapFragment.binding?.loadingView?.visibility = View.GONE
                buddyRecapFragment.binding?.lowConnection?.visibility = View.GONE
                buddyRecapFragment.binding?.noConnectionView?.visibility = View.GONE

                // The let yields null when there is no adapter, so the check against true forces a
                // rebuild both when no adapter exists and when the empty state changed, for
                // example when a previously empty next list now has items.
                if (buddyRecapFragment.adapter?.let { nextUserBuddyRecapEmpty == it.nextUserBuddyRecapEmpty } != true) {
                    needRecyclerViewReconfiguration = true
                }

                if (buddyRecapFragment.adapter?.let { previousUserBuddyRecapEmpty == it.previousUserBuddyRecapEmpty } != true) {
                    needRecyclerViewReconfiguration = true
                }

                // A plain notify is only enough when the adapter exists and both empty states
                // match. Otherwise the flag is reset and the RecyclerView is rebuilt.
                if (buddyRecapFragment.adapter != null && !needRecyclerViewReconfiguration) {
                    buddyRecapFragment.adapter?.notifyDataSetChanged()
                } else {
                    needRecyclerViewReconfiguration = false
                    buddyRecapFragment.configureRecyclerView()
                }
            }
        }
    }

    // Compare chaque élément de la liste afin de vérifier les différences
    private fun listDifferent(newList: List<UserBuddyRecap>, previousList: List<UserBuddyRecap>): Boolean {
        return if (newList.size == previousList.size) {
            for (i in newList.indices) {
                if (newList[i].id == previousList[i].id) {
                    if (newList[i].firstPictureBitmap != previousList[i].firstPictureBitmap) return true
                    if (newList[i].pictureCount != previousList[i].pictureCount) return true
                } else return true
            }
            false
        } else false
    }
}
