/*
 * Builds the suggestion lists for the search screen: the user's relations, phone contacts that
 * match an app profile, contacts that match none, and friends of friends. A load starts in init
 * and in reloadData with getRelation. When a contact list was given, manageContact looks up each
 * contact, then getFriendOfFriendAndAddToContactInApp ranks the relations of each relation, and
 * sortContactNotInApp ends the load by building or refreshing the fragment's list. Each stage
 * fires its lookups in parallel and moves on only when a counter of answers reaches the size of
 * its input. relationList, contactInApp and contactNotInApp are shared by all stages and read by
 * the attached SearchFragment.
 */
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

var SSInst : SearchService? = null

@JvmName("currentSSInst")
fun getSSInst(): SearchService? = SSInst

/**
 * A null contactList skips contact matching and the friend-of-friend step. Each contact's uid is
 * passed to getProfileFromPhoneNumber, so here it holds a phone number.
 */
class SearchService(val activity : AppCompatActivity, private val contactList: List<User>?) {

    var searchFragment : SearchFragment? = null

    var relationList = mutableListOf <User> ()
    var contactDataGet = false
    var relationCounterGet = false

    /**
     * True from the start of a load until its last stage updates the fragment; reloadData is
     * ignored meanwhile.
     */
    private var getDataInProgress = false

    var contactInApp = mutableListOf <User> ()
    var contactNotInApp = mutableListOf <User> ()


    init {
        SSInst = this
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

    /**
     * Refreshes only the relation list and its counter; it neither checks nor sets
     * getDataInProgress.
     */
    fun reloadRelationCounter(){
        getRelation(authGetInstance().currentUser?.uid!!) { relations ->
            if (relations != null) relationList = relations.toMutableList() else relationList.clear()
            searchFragment?.binding?.relationCounter?.text = relationList.size.toString()
            relationCounterGet = true
        }
    }

    /**
     * Builds the label for a suggested user: 3 gives "3 " plus the friends_in_common_ string,
     * while any number up to 1, 0 included, gives "1 " plus the singular string.
     */
    internal fun getCommonFriendString(number: Int) : String {
        return if (number > 1){
            "$number ${activity.resources.getString(R.string.friends_in_common_)}"
        }else{
            "1 ${activity.resources.getString(R.string.friend_in_common_)}"
        }
    }

    /**
     * Each relation's own relations are fetched in parallel. A candidate must not already be in
     * contactInApp or relationList and must not be the user. Its friendOfFriendCounter counts how
     * many relations know it, so a person listed by two relations ends with 2.
     */
    internal fun getFriendOfFriendAndAddToContactInApp(){
        val friendOfFriendList = ArrayList<User>()
        // Counts every answer, null ones too, so the ranking below runs in the last callback to
        // answer.
        var answeredRelations = 0
        if (relationList.isNotEmpty()){
            for (user in relationList){
                getRelation(user.uid!!) { relations ->
                    answeredRelations++
                    if (relations != null){
                        for (rel in relations){
                            if (!contactInApp.containUid(rel.uid!!) && !relationList.containUid(rel.uid!!) && rel.uid != authGetInstance().currentUser?.uid!!){
                                if (friendOfFriendList.containUid(rel.uid!!)){
                                    if (friendOfFriendList.getPosition(rel.uid!!) != null){
                                        friendOfFriendList[friendOfFriendList.getPosition(rel.uid!!)!!].friendOfFriendCounter += 1
                                    }
                                }else{
                                    // On first sighting the counter starts at 1 on the fetched
                                    // object, which then collects later hits.
                                    rel.friendOfFriendCounter = 1
                                    friendOfFriendList.add(rel)
                                }
                            }
                        }
                    }
                    if(answeredRelations == relationList.size){
                        // Keep only the 15 users with the most relations in common
                        val topFriendOfFriend = ArrayList<User>()
                        // Sorting by counter first means the loop keeps the 15 best: with 20
                        // candidates, the 5 with the fewest common relations are dropped.
                        if (friendOfFriendList.size > 1)friendOfFriendList.sortByDescending { it.friendOfFriendCounter }
                        var i = 0
                        for (candidate in friendOfFriendList){
                            if (i < 15)topFriendOfFriend.add(candidate)
                            i++
                        }
                        friendOfFriendList.clear()
                        friendOfFriendList.addAll(topFriendOfFriend)
                        if (friendOfFriendList.size > 0){
                            // Counts users whose picture and request state have both arrived; the
                            // list is handed on only when all have.
                            var pictureCounter = 0

                            for (item in friendOfFriendList){
                                item.originInformation = getCommonFriendString(item.friendOfFriendCounter)
                                getProfilePicture(item.uid!!){ profilePicture ->
                                    item.pictureUrl = profilePicture
                                    checkFriendsRequestAlreadySend(currentUser(activity.applicationContext).uid!!,item.uid!!){
                                        if (it != null){
                                            item.requestAlreadySend = false
                                            for (elem in it){
                                                // A request with no done value counts as still open,
                                                // so one such entry marks the user as already asked.
                                                if (elem.done == null){
                                                    item.requestAlreadySend = true
                                                }
                                            }
                                        }else{
                                            item.requestAlreadySend = false
                                        }
                                        pictureCounter++
                                        if ( pictureCounter == friendOfFriendList.size ){
                                            if (friendOfFriendList.size > 1)friendOfFriendList.sortByDescending { it.friendOfFriendCounter }
                                            // Friends of friends go after the matched contacts,
                                            // which were sorted by first name in manageContact.
                                            contactInApp.addAll(friendOfFriendList)
                                            sortContactNotInApp()
                                        }
                                    }
                                }
                            }
                        }else{
                            // No candidate passed the filter, so the load goes straight to the
                            // last stage.
                            sortContactNotInApp()
                        }
                    }
                }
            }
        }else{
            sortContactNotInApp()
        }
    }

    /**
     * Looks up every contact by phone number in parallel. A match gets a new User that carries the
     * profile's names and picture, with the contact's own name as originInformation. A contact
     * with no match goes to notInAppList. The last answer to arrive sorts the matches, publishes
     * both lists and starts the friend-of-friend stage.
     */
    private fun manageContact(contactList: List<User>){
        val inAppList = ArrayList<User>()
        val notInAppList = ArrayList<User>()
        var answeredContacts = 0
        // No contact means no lookup to wait for: the friends of friends come next at once.
        if (contactList.isEmpty()) { contactInApp = inAppList; contactNotInApp = notInAppList; getFriendOfFriendAndAddToContactInApp() }
        for (contact in contactList){
            getProfileFromPhoneNumber(contact.uid!!){
                // A number that resolves to the user's own profile is treated like one with no
                // profile.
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
                        // When the contact's last name is null, empty or a single space, only the
                        // first name is shown, followed by " (contact)".
                        if (contact.lastname != null && contact.lastname != "" && contact.lastname != " "){
                            user.originInformation = "${contact.firstname} ${contact.lastname} (contact)"
                        }else{
                            user.originInformation = "${contact.firstname} (contact)"
                        }

                        // Existing relations and profiles whose uid equals their phone number are
                        // left out, but they are still counted as answered below.
                        if ( !relationList.isInList(it.uid!!) && it.uid != it.phoneNumber ){ inAppList.add(user) }

                        answeredContacts++
                        if(answeredContacts == contactList.size){
                            if (inAppList.size > 1)inAppList.sortBy { it.firstname }
                            contactInApp = inAppList
                            contactNotInApp = notInAppList
                            getFriendOfFriendAndAddToContactInApp()
                        }
                    }
                }else{
                    notInAppList.add(contact)
                    answeredContacts++
                    if(answeredContacts == contactList.size){
                        if (inAppList.size > 1)inAppList.sortBy { it.firstname }
                        contactInApp = inAppList
                        contactNotInApp = notInAppList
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

    /**
     * Finishes every load that had a contact list. Each remaining contact's originInformation is
     * set to its uid, the phone number. The contacts are split into those with a picture, those
     * whose name holds an emoji and the rest, and each group is sorted by first name.
     */
    internal fun sortContactNotInApp(){
        val pictureList = ArrayList<User>()
        val emojiNameList = ArrayList<User>()
        val otherList = ArrayList<User>()

        for (item in contactNotInApp){
            item.originInformation = item.uid
            if (item.pictureUrl != null){
                pictureList.add(item)
            }else{
                if ((item.firstname + item.lastname).containsEmoji()){
                    emojiNameList.add(item)
                }else{
                    otherList.add(item)
                }
            }
        }

        if (pictureList.size > 1) pictureList.sortBy { it.firstname }
        if (emojiNameList.size > 1) emojiNameList.sortBy { it.firstname }
        if (otherList.size > 1) otherList.sortBy { it.firstname }

        contactNotInApp.clear()
        contactNotInApp = otherList

        // Ending the load here lets reloadData start again. It also makes the fragment build its
        // list on the first load or refresh it on later ones.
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
