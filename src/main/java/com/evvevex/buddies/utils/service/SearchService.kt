package com.evvevex.buddies.utils.service

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.SearchFragment
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.containUid
import com.evvevex.buddies.models.data.getPosition
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.checkFriendsRequestAlreadySend
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.getProfileFromPhoneNumber
import com.evvevex.buddies.models.firebase.getRelation
import com.evvevex.buddies.utils.containsEmoji
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.extension.isInList

/**
 * Set by each SearchService init; a later construction replaces the earlier one.
 */
var SSInst : SearchService? = null

@JvmName("currentSSInst")
fun getSSInst(): SearchService? = SSInst

/**
 * Loads the current user's relations, matches phone contacts to app profiles, adds up to 15
 * friends of friends, then refreshes searchFragment. When searchFragment is null, the UI steps are
 * skipped but the lists are still filled.
 */
class SearchService(val activity : AppCompatActivity, private val contactList: List<User>?) {

    var searchFragment : SearchFragment? = null

    var relationList = mutableListOf <User> ()
    var contactDataGet = false
    var relationCounterGet = false

    private var getDataInProgress = false

    var contactInApp = mutableListOf <User> ()
    var contactNotInApp = mutableListOf <User> ()


    init {
        SSInst = this
        // Stays true until loading finishes, in sortContactNotInApp or in the null contactList
        // branch, so reloadData ignores calls made meanwhile.
        getDataInProgress = true
        getRelation(authGetInstance().currentUser?.uid!!) { relations ->
            if (relations != null)relationList = relations.toMutableList()
            searchFragment?.binding?.relationCounter?.text = relationList.size.toString()
            relationCounterGet = true
            if(contactList != null){
                manageContact(contactList)
            }else {
                getDataInProgress = false
                contactDataGet = true
                if (searchFragment?.adapter == null){
                    searchFragment?.configureRecyclerView()
                } else{
                    searchFragment?.adapter?.updateData()
                }
                searchFragment?.binding?.fragmentSearchLoading?.visibility = View.GONE
                searchFragment?.binding?.lowConnection?.visibility = View.GONE
                searchFragment?.binding?.swiperRefresh?.isRefreshing = false
            }
        }
    }

    fun reloadData(){
        // A reload is dropped, not queued, while a load is running.
        if (!getDataInProgress) {
            contactDataGet = false
            relationCounterGet = false

            getRelation(authGetInstance().currentUser?.uid!!) { relations ->
                if (relations != null) relationList = relations.toMutableList() else relationList.clear()
                searchFragment?.binding?.relationCounter?.text = relationList.size.toString()
                relationCounterGet = true

                if (contactList != null) {
                    manageContact(contactList)
                }else {
                    getDataInProgress = false
                    contactDataGet = true
                    if (searchFragment?.adapter == null) {
                        searchFragment?.configureRecyclerView()
                    } else {
                        searchFragment?.adapter?.updateData()
                    }
                    searchFragment?.binding?.swiperRefresh?.isRefreshing = false
                    searchFragment?.binding?.noConnectionView?.visibility = View.GONE
                }
            }
        }
    }

    fun reloadRelationCounter(){
        getRelation(authGetInstance().currentUser?.uid!!) { relations ->
            if (relations != null) relationList = relations.toMutableList() else relationList.clear()
            searchFragment?.binding?.relationCounter?.text = relationList.size.toString()
            relationCounterGet = true
        }
    }

    /**
     * Any value of 1 or less gives the singular text with "1". A value of 3 gives "3 " followed by
     * the plural string.
     */
    internal fun getCommonFriendString(number: Int) : String {
        return if (number > 1){
            "$number ${activity.resources.getString(R.string.friends_in_common_)}"
        }else{
            "1 ${activity.resources.getString(R.string.friend_in_common_)}"
        }
    }

    internal fun getFriendOfFriendAndAddToContactInApp(){
        val list2 = ArrayList<User>()
        var iterator = 0
        if (relationList.isNotEmpty()){
            for (user in relationList){
                getRelation(user.uid!!) { relations ->
                    iterator++
                    if (relations != null){
                        for (rel in relations){
                            // Candidates exclude users already in contactInApp, direct relations,
                            // and the current user.
                            if (!contactInApp.containUid(rel.uid!!) && !relationList.containUid(rel.uid!!) && rel.uid != authGetInstance().currentUser?.uid!!){
                                if (list2.containUid(rel.uid!!)){
                                    if (list2.getPosition(rel.uid!!) != null){
                                        // Each extra relation that leads to the same user adds
                                        // one. A user reached through 3 relations ends with a
                                        // counter of 3.
                                        list2[list2.getPosition(rel.uid!!)!!].friendOfFriendCounter += 1
                                    }
                                }else{
                                    rel.friendOfFriendCounter = 1
                                    list2.add(rel)
                                }
                            }
                        }
                    }
                    // Runs once, in the callback of the last relation to answer.
                    if(iterator == relationList.size){
                        // Keep only the 15 users with the most relations in common
                        val topFriendOfFriend = ArrayList<User>()
                        // Sorting before the cut keeps the highest counters. With 20 candidates,
                        // the 15 highest are kept.
                        if (list2.size > 1)list2.sortByDescending { it.friendOfFriendCounter }
                        var i = 0
                        for (x in list2){
                            if (i < 15)topFriendOfFriend.add(x)
                            i++
                        }
                        list2.clear()
                        list2.addAll(topFriendOfFriend)
                        if (list2.size > 0){
                            var pictureCounter = 0

                            for (item in list2){
                                item.originInformation = getCommonFriendString(item.friendOfFriendCounter)
                                // Each kept user waits on two async calls. pictureCounter marks
                                // when all of them have returned.
                                getProfilePicture(item.uid!!){ profilePicture ->
                                    item.pictureUrl = profilePicture
                                    checkFriendsRequestAlreadySend(currentUser(activity.applicationContext).uid!!,item.uid!!){
                                        if (it != null){
                                            item.requestAlreadySend = false
                                            for (elem in it){
                                                // Any request whose done is null marks a request as
                                                // already sent.
                                                if (elem.done == null){
                                                    item.requestAlreadySend = true
                                                }
                                            }
                                        }else{
                                            item.requestAlreadySend = false
                                        }
                                        pictureCounter++
                                        if ( pictureCounter == list2.size ){
                                            if (list2.size > 1)list2.sortByDescending { it.friendOfFriendCounter }
                                            // These are appended after the phone-contact matches,
                                            // which are sorted by first name, so friends of
                                            // friends come last, highest counter first.
                                            contactInApp.addAll(list2)
                                            sortContactNotInApp()
                                        }
                                    }
                                }
                            }
                        }else{
                            sortContactNotInApp()
                        }
                    }
                }
            }
        }else{
            sortContactNotInApp()
        }
    }

    private fun manageContact(contactList: List<User>){
        val list = ArrayList<User>()
        val list1 = ArrayList<User>()
        var iterator = 0
        // No contact means no lookup to wait for: the friends of friends come next at once.
        if (contactList.isEmpty()) { contactInApp = list; contactNotInApp = list1; getFriendOfFriendAndAddToContactInApp() }
        for (contact in contactList){
            // The contact's uid is used as the phone-number lookup key.
            getProfileFromPhoneNumber(contact.uid!!){
                // A contact with no profile, or whose profile is the current user, counts as not
                // in the app.
                if (it != null && it.uid != currentUser(activity.applicationContext).uid){
                    checkFriendsRequestAlreadySend( currentUser(activity.applicationContext).uid!!, it.uid!! ) { notif ->
                        if (notif != null){
                            it.requestAlreadySend = false
                            for (elem in notif){
                                if (elem.done == null){
                                    it.requestAlreadySend = true
                                }
                            }
                        }else{
                            it.requestAlreadySend = false
                        }

                        val user = User(it.firstname,it.lastname,it.uid)
                        user.requestAlreadySend = it.requestAlreadySend
                        user.pictureUrl = it.pictureUrl
                        // A null, empty or single-space last name shows the first name only, for
                        // example "Ana (contact)".
                        if (contact.lastname != null && contact.lastname != "" && contact.lastname != " "){
                            user.originInformation = "${contact.firstname} ${contact.lastname} (contact)"
                        }else{
                            user.originInformation = "${contact.firstname} (contact)"
                        }

                        // Existing relations, and profiles whose uid equals their phone number,
                        // are left out of contactInApp but still counted.
                        if ( !relationList.isInList(it.uid!!) && it.uid != it.phoneNumber ){ list.add(user) }

                        // Both branches increment the same counter, so whichever callback arrives
                        // last starts getFriendOfFriendAndAddToContactInApp.
                        iterator++
                        if(iterator == contactList.size){
                            if (list.size > 1)list.sortBy { it.firstname }
                            contactInApp = list
                            contactNotInApp = list1
                            getFriendOfFriendAndAddToContactInApp()
                        }
                    }
                }else{
                    list1.add(contact)
                    iterator++
                    if(iterator == contactList.size){
                        if (list.size > 1)list.sortBy { it.firstname }
                        contactInApp = list
                        contactNotInApp = list1
                        getFriendOfFriendAndAddToContactInApp()
                    }
                }
            }
        }
    }

    private fun manageDataGet(){
        getDataInProgress = false
        contactDataGet = true
        if (searchFragment?.adapter == null) {
            searchFragment?.configureRecyclerView()
        } else {
            searchFragment?.adapter?.updateData()
        }
        searchFragment?.binding?.fragmentSearchLoading?.visibility = View.GONE
        searchFragment?.binding?.lowConnection?.visibility = View.GONE
        searchFragment?.binding?.swiperRefresh?.isRefreshing = false
    }

    internal fun sortContactNotInApp(){
        val list = ArrayList<User>()
        val list2 = ArrayList<User>()
        val list3 = ArrayList<User>()

        for (item in contactNotInApp){
            // A contact not in the app shows its uid (the number used for lookup) as its origin
            // line.
            item.originInformation = item.uid
            if (item.pictureUrl != null){
                list.add(item)
            }else{
                // Contacts without a picture are split by whether their name contains an emoji.
                if ((item.firstname + item.lastname).containsEmoji()){
                    list2.add(item)
                }else{
                    list3.add(item)
                }
            }
        }

        if (list.size > 1) list.sortBy { it.firstname }
        if (list2.size > 1) list2.sortBy { it.firstname }
        if (list3.size > 1) list3.sortBy { it.firstname }

        contactNotInApp.clear()
        contactNotInApp = list3

        getDataInProgress = false
        contactDataGet = true
        if (searchFragment?.adapter == null) {
            searchFragment?.configureRecyclerView()
        } else {
            searchFragment?.adapter?.updateData()
        }
        searchFragment?.binding?.fragmentSearchLoading?.visibility = View.GONE
        searchFragment?.binding?.lowConnection?.visibility = View.GONE
        searchFragment?.binding?.swiperRefresh?.isRefreshing = false
    }
}
