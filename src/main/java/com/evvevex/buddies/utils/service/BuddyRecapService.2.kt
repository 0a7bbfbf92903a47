package com.evvevex.buddies.utils.service

import android.view.View
import com.evvevex.buddies.controllers.fragments.buddyrecap.BuddyRecapFragment
import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.getBuddyRecap
import com.evvevex.buddies.models.firebase.getFollowingBuddyRecapMax10
import com.evvevex.buddies.models.firebase.getMoreBuddyRecap
import com.evvevex.buddies.models.firebase.getMoreFollowingBuddyRecapMax10

/**
 * Set by each BuddyRecapService init; a later construction replaces the earlier instance.
 */
var BRSInst : BuddyRecapService? = null

class BuddyRecapService {

    var myBuddyRecapList : MutableList<BuddyRecap> = ArrayList()
    var myBuddyRecapListGet = false
    var canGetMySubsVideos = false
    var getAllMyBuddyRecap = false
    var getDataInProgress = false


    var followingBuddyRecapList : MutableList<BuddyRecap> = ArrayList()
    var followingBuddyRecapListGet = false
    var canGetFollowingBuddyRecap = false
    var getAllFollowingBuddyRecap = false

    var buddyRecapFragment : BuddyRecapFragment? = null

    init {
        BRSInst = this
        // Loading starts as soon as the service is built.
        getData()
    }

    fun reloadData(){
        // Ignored while a load is running, so two loads never overlap.
        if (!getDataInProgress){
            myBuddyRecapListGet = false
            canGetMySubsVideos = false
            getAllMyBuddyRecap = false

            followingBuddyRecapListGet = false
            canGetFollowingBuddyRecap = false
            getAllFollowingBuddyRecap = false
            getData()
        }
    }

    private fun getData(){

        // Cleared only in manageDataGet, after both callbacks have reported.
        getDataInProgress = true

        // Throws NullPointerException if no user is signed in.
        getBuddyRecap(authGetInstance().currentUser?.uid!!){
            if (it != null){

                // A count below 20 marks the end: 12 results means nothing is left to fetch.
                getAllMyBuddyRecap = it.second < 20

                myBuddyRecapList = it.first
                canGetMySubsVideos = true
            }else {
                myBuddyRecapList.clear()

                getAllMyBuddyRecap = true
            }

            myBuddyRecapListGet = true
            // Each of the two callbacks calls this; only the later one passes its check.
            manageDataGet()
        }

//        following has limit in firebase to 10 max values
        getFollowingBuddyRecapMax10{
            if (it != null){

                getAllFollowingBuddyRecap = it.second < 20

                followingBuddyRecapList = it.first
                canGetFollowingBuddyRecap = true
            }else {
                followingBuddyRecapList.clear()

                getAllFollowingBuddyRecap = true
            }

            followingBuddyRecapListGet = true
            manageDataGet()
        }
    }



    fun getMoreData() {
//        get my buddy recap
        getMoreBuddyRecap(authGetInstance().currentUser?.uid!!, myBuddyRecapList.last()){
            if (it != null){

                getAllMyBuddyRecap = it.second < 20

                // New items are appended, then the whole list is sorted again, newest first.
                myBuddyRecapList.addAll(it.first)

                if (myBuddyRecapList.size > 1){
                    myBuddyRecapList.sortByDescending { buddyRecap-> buddyRecap.date }
                }


                buddyRecapFragment?.adapter?.notifyDataSetChanged()

                canGetMySubsVideos = true
            }else {
                getAllMyBuddyRecap = true
            }
        }


//        following has limit in firebase to 10 max values
        getMoreFollowingBuddyRecapMax10(followingBuddyRecapList.last()){
            if (it != null){

                getAllFollowingBuddyRecap = it.second < 20

                followingBuddyRecapList = it.first
                canGetFollowingBuddyRecap = true
            }else {
                followingBuddyRecapList.clear()

                getAllFollowingBuddyRecap = true
            }
        }
    }


    fun manageDataGet(){
        // Runs its body only once both lists have arrived, whichever callback finishes last.
        if (myBuddyRecapListGet && followingBuddyRecapListGet){
            getDataInProgress = false

            buddyRecapFragment?.binding?.noConnectionView?.visibility = View.GONE

            buddyRecapFragment?.binding?.loadingView?.visibility = View.GONE


            if (myBuddyRecapList.size > 1){
                myBuddyRecapList.sortByDescending { buddyRecap-> buddyRecap.date }
            }

            //            sorting
            if (followingBuddyRecapList.size > 1){

//            remove my buddy recap
                followingBuddyRecapList = followingBuddyRecapList.filter { it.uid != authGetInstance().currentUser?.uid!! }.toMutableList()

                followingBuddyRecapList = followingBuddyRecapList.sortedByDescending { buddyRecap-> buddyRecap.date }.toMutableList()
            }



            // The first completed load builds the RecyclerView; later loads only refresh the
            // adapter.
            if (buddyRecapFragment?.adapter == null){
                buddyRecapFragment?.configureRecyclerView()
            }else {
                buddyRecapFragment?.adapter?.notifyDataSetChanged()
            }

            // Stops the pull-to-refresh spinner.
            buddyRecapFragment?.binding?.fragmentBuddyRecapSwipeContainer?.isRefreshing = false
        }
    }
}
