/*
 * Loads the signed-in user's profile, with its picture URL, and their buddy recaps, then shows
 * them in an attached ProfileFragment. Creating an instance stores it in PSInst and starts a load
 * at once. The profile and the first page of recaps are fetched in parallel. Each callback sets
 * its own flag and calls manageDataGet, which updates the view only once both flags are true.
 * getMoreData appends later pages to the same list and keeps it sorted newest first.
 */
package com.evvevex.buddies.utils.service

import android.view.View
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.getMoreMyBuddyRecap
import com.evvevex.buddies.models.firebase.getMyBuddyRecap
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.toProfile
import java.util.ArrayList

var PSInst : ProfileService? = null

@JvmName("currentPSInst")
fun getPSInst(): ProfileService? = PSInst

class ProfileService {

    var profile = Profile()
    var profileGet = false

    var buddyRecapList : MutableList<BuddyRecap> = ArrayList()
    var buddyRecapListGet = false
    var canGetMore = false
    /**
     * Turns true once a page returns fewer than 20 recaps or none, so no further page exists.
     */
    var getAllContent = false
    /**
     * Stays true for the whole load; reloadData does nothing while it is set.
     */
    var getDataInProgress = false

    var profileFragment : ProfileFragment? = null

    init {
        PSInst = this
        getData()
    }

    fun reloadData(){
        // Ignored while a load is running; otherwise it resets the flags and fetches again. A
        // profile fetch that fails or finds no profile ends the load, so a reload may follow.
        if (!getDataInProgress){
            profileGet = false

            buddyRecapListGet = false
            canGetMore = false
            getAllContent = false
            getData()
        }
    }

    private fun getData(){

        getDataInProgress = true

        // Both fetches need a signed-in user; the !! throws if there is none.
        getProfile(authGetInstance().currentUser?.uid!!).addOnSuccessListener {
            if (it.toProfile() != null){
                profile = it.toProfile()!!

                getProfilePicture(profile.uid!!){ pictureUrl->
                    profile.pictureUrl = pictureUrl

                    profileGet = true
                    manageDataGet()
                }
            } else getDataInProgress = false
        }.addOnFailureListener {
            getDataInProgress = false
        }

        getMyBuddyRecap(authGetInstance().currentUser?.uid!!){
            if (it != null){

                // A page holds up to 20 recaps, so a shorter one is the last: 13 results set
                // getAllContent true, while 20 leave it false.
                getAllContent = it.size < 20

                buddyRecapList = it.toMutableList()
                canGetMore = true
            }else {
                buddyRecapList.clear()

                getAllContent = true
            }

            buddyRecapListGet = true
            manageDataGet()
        }



    }


    fun getMoreData(){
        // Asks for the recaps after the last one held, so buddyRecapList must not be empty here.
        getMoreMyBuddyRecap(authGetInstance().currentUser?.uid!!, buddyRecapList.last()){
            if (it != null){

                getAllContent = it.size < 20

                buddyRecapList.addAll(it)

                if (buddyRecapList.size > 1){
                    buddyRecapList.sortByDescending { buddyRecap-> buddyRecap.date }
                }

                profileFragment?.adapter?.notifyDataSetChanged()

                canGetMore = true
            }else {
                getAllContent = true
            }
        }
    }

    fun manageDataGet(){
        if (profileGet && buddyRecapListGet){
            getDataInProgress = false

            if (buddyRecapList.size > 1){
                buddyRecapList.sortByDescending { buddyRecap-> buddyRecap.date }
            }

            profileFragment?.binding?.loadingView?.visibility = View.GONE

            // The first finished load builds the RecyclerView; later loads only refresh its
            // adapter.
            if (profileFragment?.adapter == null){
                profileFragment?.configureRecyclerView()
            }else {
                profileFragment?.adapter?.notifyDataSetChanged()
            }

            profileFragment?.binding?.fragmentProfileSwipeContainer?.isRefreshing = false
            profileFragment?.binding?.noConnectionView?.visibility = View.GONE
        }
    }


}
