/*
 * Reads the phone's contacts after asking for permission, looks each one up among app profiles,
 * and lists the matches alphabetically, with a profile from a shared link placed first. Typing in
 * the search view replaces that list with Algolia index hits after a short delay, and clearing the
 * text brings the contacts back. Every path edits displayUserList in place, which is the same list
 * the adapter holds, and then refreshes the adapter. The adapter is only created in
 * configureRecyclerView, at the end of the permission, contacts and lookup chain. The next button
 * closes the task and opens MainActivity.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Query
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.databinding.FragmentFindFriendsBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.acceptFriendRequest
import com.evvevex.buddies.models.firebase.getFriendRequest
import com.evvevex.buddies.models.firebase.getPhoneNumberProfileWithPic
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.notificationDone
import com.evvevex.buddies.models.firebase.sendFriendRequest
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.getContacts
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.isInList
import com.evvevex.buddies.view.adapter.FindFriendsAdapter

/**
 * Implements PermissionCallback so that AskPermission reports the contacts request back through
 * onPermissionsGranted and onPermissionsDenied.
 */
class FindFriendsFragment : Fragment(), PermissionCallback {

    private val PERMS_CONTACTS = Manifest.permission.READ_CONTACTS
    /**
     * Replaced as a whole in getContact. Its size is the number of lookups that
     * checkContactInAppAndGet waits for before it builds the list.
     */
    private var contactList = mutableListOf<User>()
    /**
     * Holds the contacts that matched an app profile, minus the current user. The list is kept so
     * it can be restored when the search text is cleared.
     */
    private val contactInAppList = mutableListOf<User>()
    internal lateinit var adapter: FindFriendsAdapter
    /**
     * The adapter is given this same instance, so the code clears and adds to it rather than
     * reassigning it, and calls notifyDataSetChanged after each change.
     */
    internal val displayUserList = mutableListOf<User>()
    private val relationList = mutableListOf<User>()
    var selectedUserList = mutableListOf<User>()
    private val client = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY")
    private val index = client.getIndex("Users")
    private lateinit var completionHandler: CompletionHandler
    /**
     * Holds the latest query text. Each pending timer in launchSearch compares its own query to
     * this value, so only timers for the latest text act.
     */
    internal var textSearched = ""
    lateinit var mainContext: Context
    /**
     * Set by checkSendFriendRequest and read by nextBtnAction to decide whether to send the
     * referral tag.
     */
    var addFriend = false
    var profileUidShareLink : String? = null

    private var _binding : FragmentFindFriendsBinding? = null
    /**
     * Throws if it is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        _binding = FragmentFindFriendsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The application context outlives the fragment, so the asynchronous callbacks below can
        // still use it for toasts and currentUser.
        mainContext = if (activity != null) requireActivity().applicationContext else requireContext()
        val searchText = binding.fragmentFindFriendsSearchView.findViewById<TextView>(R.id.search_src_text)
        val typeface = Typeface.createFromAsset(activity?.assets, "fonts/ProximaNova-Semibold.ttf")
        searchText.typeface = typeface
        // The permission result starts the contacts loading chain, and manageView installs the
        // search listeners.
        askPermissionReadContactsAndGet()
        manageView()
        binding.fragmentFindFriendsNextBtn.setOnClickListener {
            nextBtnAction()
        }
    }

    override fun onPermissionsGranted(requestCode: Int) {
        // 10 is the request code passed to request() in askPermissionReadContactsAndGet.
        if (requestCode == 10)
            getContact()
    }

    override fun onPermissionsDenied(requestCode: Int) {
        // Without the permission no contacts are loaded, so the list can hold at most the profile
        // from a shared link.
        preConfigureRecyclerView()
    }

    private fun askPermissionReadContactsAndGet() {
        AskPermission.Builder(this)
            .setPermissions(PERMS_CONTACTS)
            .setCallback(this)
            .request(10)
    }

    private fun preConfigureRecyclerView() {
        // Sorted by first name before the shared profile is inserted, so that profile stays at
        // index 0.
        displayUserList.addAll(contactInAppList)
        if (displayUserList.size>1)
            displayUserList.sortBy {it.firstname}
        // A profile shared through an invite link is shown first in the list
        if ((SharedPref.read(SharedPref.DISPLAY_USER, null)) != null){
            profileUidShareLink = SharedPref.read(SharedPref.DISPLAY_USER, null)
            // Cleared right after it is read, so a link profile is inserted only once.
            SharedPref.write(SharedPref.DISPLAY_USER, null)
            sendTag("PC_Referral_From_Link")
            // Skipped if the profile is already listed or is the current user.
            if (!displayUserList.isInList(profileUidShareLink!!) && profileUidShareLink != currentUser(mainContext).uid!!) {
                // Every branch ends in configureRecyclerView, so the list is shown whether or not
                // the profile fetch returns a result.
                getProfile(profileUidShareLink!!) {
                    if (it!=null){
                        displayUserList.add(0, User(it.firstname, it.lastname, it.uid))
                        configureRecyclerView()
                    }
                    else configureRecyclerView()
                }
            }
            else configureRecyclerView()
        }
        else configureRecyclerView()
    }

    private fun configureRecyclerView() {
        adapter = FindFriendsAdapter(displayUserList, this)
        binding.fragmentFindFriendsRecyclerView.adapter = adapter
        binding.fragmentFindFriendsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.fragmentFindFriendsLoading.visibility = View.GONE
        // Scrolling the list hides the keyboard and takes focus away from the search field.
        binding.fragmentFindFriendsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(binding.fragmentFindFriendsRecyclerView, newState)
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.fragmentFindFriendsSearchView.windowToken, 0)
                binding.fragmentFindFriendsSearchView.clearFocus()
            }
        })
    }

    private fun manageView() {
        // Handles each Algolia response. It is created here, before search can first run.
        completionHandler = CompletionHandler { content, _ ->
            // A failed search (no network, say) has no content: the spinner goes and the list stays.
            if (content == null) {
                binding.fragmentFindFriendsLoading.visibility = View.GONE
                toast(mainContext, mainContext.getString(R.string.error_occurred))
                return@CompletionHandler
            }
            val hits = content.getJSONArray("hits")
            val nbHits = hits.length()
            // Each hit's picture is fetched asynchronously, and a counter triggers one refresh
            // when the last callback arrives. For example, with 3 hits the third callback sorts
            // and notifies. The callbacks can arrive in any order, hence the sort.
            if (nbHits > 0) {
                displayUserList.clear()
                var nbCheck = 0
                for (i in 0 until nbHits) {
                    val json = hits.getJSONObject(i)
                    val user = User(json.getString("firstname"), json.getString("lastname"), json.getString("uid"))
                    getProfilePicture(user.uid!!) {
                        user.pictureUrl = it
                        user.requestAlreadySend = null
                        displayUserList.add(user)
                        nbCheck +=1
                        // Refresh once every hit has its picture
                        if (nbCheck == hits.length()) {
                            if (displayUserList.size>1)
                                displayUserList.sortBy {it.firstname}
                            adapter.notifyDataSetChanged()
                            binding.fragmentFindFriendsLoading.visibility = View.GONE
                        }
                    }
                }
            } else {
                // With zero hits and a non-empty query, the list is emptied and a no-result
                // message naming the query is shown. With an empty query nothing changes.
                if (binding.fragmentFindFriendsSearchView.query != "") {
                    displayUserList.clear()
                    adapter.notifyDataSetChanged()
                    binding.fragmentFindFriendsLoading.visibility = View.GONE
                    binding.noResult.visibility = View.VISIBLE
                    binding.noResultTxt.text = getString(R.string.user_search_no_result) + " " + binding.fragmentFindFriendsSearchView.query
                }
            }
        }

        binding.fragmentFindFriendsSearchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves the submit to the SearchView's default handling.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Text changes are ignored while the spinner is visible, so typing during a
                // running search does nothing.
                if (binding.fragmentFindFriendsLoading.visibility == View.GONE && newText != null) {
                    displayUserList.clear()
                    adapter.notifyDataSetChanged()
                    textSearched = newText
                    binding.fragmentFindFriendsLoading.visibility = View.GONE
                    binding.noResult.visibility = View.GONE

                    if (newText != "") {
                        binding.fragmentFindFriendsLoading.visibility = View.GONE
                        launchSearch(newText)
                    } else {
                        // Empty text restores the sorted matched contacts without a search.
                        displayUserList.addAll(contactInAppList)
                        if (displayUserList.size>1)
                            displayUserList.sortBy {it.firstname}
                        adapter.notifyDataSetChanged()
                    }
                }
                return false
            }
        })
    }

    private fun launchSearch(query: String) {
        // Shows the spinner after 300 ms if the query is still the latest. For example, typing "a"
        // then "ab" 200 ms later means only the "ab" timer sees a match.
        object : CountDownTimer(300, 300) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (query == textSearched) binding.fragmentFindFriendsLoading.visibility = View.VISIBLE
            }
        }.start()
        // After 1000 ms, runs the search only if no newer text has replaced this query.
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (query == textSearched) {
                    search(query)
                    // Reset so that a second pending timer for the same text does not fire a
                    // duplicate search.
                    textSearched = ""
                }
            }
        }.start()
    }

    internal fun search(query: String) {
        // Runs asynchronously, and the results arrive in completionHandler.
        index.searchAsync(Query(query), completionHandler)
    }

    fun checkSendFriendRequest(targetUid: String) {
        // Set before the request resolves, so the tag is sent even if the call later fails.
        addFriend = true
        // If getFriendRequest finds a request between the two users, it is accepted and its
        // notification is marked done. Otherwise a new request is sent.
        getFriendRequest(currentUser(requireContext()).uid!!, targetUid) { result ->
            if (result != null) {
                acceptFriendRequest(currentUser(mainContext).uid!!, targetUid).addOnSuccessListener {
                    notificationDone(currentUser(mainContext).uid!!, result.id!!, true)
                }
            }
            else {
                sendFriendRequest(currentUser(mainContext).uid!!, targetUid)
            }
        }
    }

     private fun nextBtnAction(){
         if (addFriend) sendTag("OB_Referral")
         // finishAffinity closes this activity and those below it in the task, so Back does not
         // return here from MainActivity.
         activity?.finishAffinity()
         startActivity(Intent(activity, MainActivity::class.java))
     }

    private fun getContact() {
        // Uses the stored country code, or "FR" when none is saved.
        requireActivity().getContacts(SharedPref.read(SharedPref.countryCode, "FR")!!) {
            if (it != null) {
                contactList = it.toMutableList()
                // A null or empty contact list skips straight to the next screen.
                if (contactList.size > 0) {
                    checkContactInAppAndGet()
                } else {
                    nextBtnAction()
                }
            } else {
                nextBtnAction()
            }
        }
    }

    private fun checkContactInAppAndGet() {
        // Each callback branch increments nbCheck, and preConfigureRecyclerView runs when the
        // count equals contactList.size. The branches differ only in whether a user is added.
        var nbCheck = 0
        contactList.forEach {
            getPhoneNumberProfileWithPic(it.uid!!) {
                if (it != null) {
                    // The current user's own number is counted but not listed.
                    if (it.uid != currentUser(mainContext).uid) {
                        val user = User(it.firstname, it.lastname, it.uid)
                        user.pictureUrl = it.pictureUrl
                        contactInAppList.add(user)
                        nbCheck+=1
                        if (nbCheck == contactList.size) {
                            preConfigureRecyclerView()
                        }
                    }
                    else {
                        nbCheck += 1
                        if (nbCheck == contactList.size) {
                            preConfigureRecyclerView()
                        }
                    }
                }
                else {
                    nbCheck += 1
                    if (nbCheck == contactList.size) {
                        preConfigureRecyclerView()
                    }
                }
            }
        }
    }
}
