/*
 * Lets the user search other users in the Algolia "Users" index and lists the matches in a
 * RecyclerView. Typing goes through a one-second debounce in launchSearch, then search sends the
 * query, and the answer reaches completionHandler, which manageView builds. That handler turns
 * each hit into a User, fills in its picture and friend-request state through the Firebase
 * helpers, and sorts and refreshes the adapter once every hit has been counted. searchCounter and
 * textSearched are shared by the listener, the timers and the async callbacks, so that only the
 * latest query gets searched and only its results reach userList. manageView must run before any
 * search, because completionHandler is lateinit.
 */
package com.evvevex.buddies.controllers.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.algolia.search.saas.Client
import com.algolia.search.saas.CompletionHandler
import com.algolia.search.saas.Query
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.controllers.fragments.profile.RelationFragment
import com.evvevex.buddies.databinding.FragmentSearchBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.data.containUid
import com.evvevex.buddies.models.firebase.checkFriendsRequestAlreadySend
import com.evvevex.buddies.models.firebase.getProfileWithPic
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.service.SSInst
import com.evvevex.buddies.utils.support.ItemClickSupport
import com.evvevex.buddies.view.adapter.SearchFragmentAdapter

import org.json.JSONArray

class SearchFragment : Fragment() {

    /**
     * Assigned only on the first inflation. The binding getter throws if it is read before
     * onCreateView or after _binding is cleared.
     */
    private var _binding: FragmentSearchBinding? = null
    val binding get() = _binding!!
    /**
     * Cached so that later onCreateView calls return the same view, which keeps binding pointing
     * at the views actually shown.
     */
    private var rootView: View? = null
    /**
     * Set in onViewCreated. The completion handler passes it to currentUser.
     */
    lateinit var mainContext: Context

    /**
     * Null until configureRecyclerView runs. Every call goes through ?., so results that arrive
     * earlier only fill userList.
     */
    var adapter: SearchFragmentAdapter? = null
    /**
     * Passed to the adapter. Every change here is followed by adapter?.updateData() to show it.
     */
    val userList: MutableList<User> = mutableListOf()
    /**
     * Assigned in manageView, which onViewCreated calls before any listener can start a search.
     */
    private lateinit var completionHandler: CompletionHandler
    private val client = Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY")
    private val index = client.getIndex("Users")
    /**
     * Latest typed text. launchSearch timers act only while their query still equals it.
     */
    var textSearched = ""
    // Counts the searches answered and the queries typed: a lookup of an older one adds nothing.
    private var searchCounter = 0

    /**
     * Set by initView, so a recreated view does not run initialisation again.
     */
    private var initDone = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        if (rootView == null) {
            _binding = FragmentSearchBinding.inflate(inflater, container, false)
            rootView = binding.root
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, activity)
        // Prefers the main activity's application context and falls back to the fragment's own
        // context.
        mainContext = mainActivityInstance?.applicationContext ?: requireContext()
        val typeface = Typeface.createFromAsset(activity?.assets, "fonts/ProximaNova-Semibold.ttf")
        // search_src_text is the text field inside the androidx SearchView. It is looked up by id
        // only to apply the font.
        val searchTextView = binding.fragmentSearchSearchView.findViewById<TextView>(R.id.search_src_text)
        searchTextView.typeface = typeface

        configureSwipeRefreshLayout()

        // Must come before anything can start a search, since it assigns completionHandler.
        manageView()

        SSInst?.searchFragment = this
        // Only the first time. Without a network the overlay is shown, and reloadBtn retries
        // initView.
        if (!initDone) {
            if (mainActivityInstance!!.networkConnected) {
                initView()
            } else {
                binding.noConnectionView.visibility = View.VISIBLE
            }
        }

        binding.closeBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.noConnectionBackBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.relationBtn.setOnClickListener {
            // "-" means no count yet. RelationFragment opens only when the counter holds a number
            // above zero.
            if (binding.relationCounter.text.toString() != "-") {
                if (binding.relationCounter.text.toString().toInt() > 0)
                    launchFragment(this@SearchFragment, RelationFragment(), null)
            }
        }

        binding.reloadBtn.setOnClickListener {
            clickAnim(it)
            if (mainActivityInstance!!.networkConnected) {
                binding.noConnectionView.visibility = View.GONE
                initView()
            } else {
                toast(requireContext(), resources.getString(R.string.no_connection))
            }
        }

        // Giving the overlay a click listener makes it consume taps, so views underneath cannot be
        // clicked while it is visible.
        binding.noConnectionView.setOnClickListener {}
    }

    private fun configureSwipeRefreshLayout() {
        // The refresh spinner is turned off later by the completion handler or by a query change.
        binding.swiperRefresh.setOnRefreshListener { reloadData() }
    }

    /**
     * The SSInst flags decide what appears at once. The relation count shows when it has been
     * fetched. The list is set up when contact data is loaded, or when contacts cannot be read at
     * all. reloadData then asks for fresh data in both cases.
     */
    private fun initView() {
        initDone = true
        SSInst?.apply {
            if (relationCounterGet) {
                binding.relationCounter.text = relationList.size.toString()
            }
            if (contactDataGet) {
                configureRecyclerView()
                binding.fragmentSearchLoading.visibility = View.GONE
                binding.lowConnection.visibility = View.GONE
                binding.noConnectionView.visibility = View.GONE
            }
            if (!mainActivityInstance!!.readContactPermission) {
                configureRecyclerView()
                binding.fragmentSearchLoading.visibility = View.GONE
                binding.lowConnection.visibility = View.GONE
            }
            reloadData()
        }
        // When the timer fires, the low-connection notice appears only if nothing has hidden the
        // loading spinner in the meantime.
        setTimer(5000) {
            if (binding.fragmentSearchLoading.visibility == View.VISIBLE) {
                binding.lowConnection.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Without a network the no-connection overlay is shown instead of asking SSInst to reload.
     */
    private fun reloadData() {
        if (mainActivityInstance!!.networkConnected) {
            SSInst!!.reloadData()
        } else {
            binding.noConnectionView.visibility = View.VISIBLE
        }
    }

    /**
     * Creates a new adapter over the same userList on every call. It is public, so SSInst-driven
     * code can call it.
     */
    fun configureRecyclerView() {
        adapter = SearchFragmentAdapter(userList, this@SearchFragment)
        binding.fragmentSearchRecyclerView.adapter = adapter
        binding.fragmentSearchRecyclerView.layoutManager = LinearLayoutManager(context)

        ItemClickSupport.addTo(binding.fragmentSearchRecyclerView, R.layout.fragment_search_item)
                .setOnItemClickListener { recyclerView, position, v ->
                }

        // Any vertical scroll takes focus away from the search field.
        binding.fragmentSearchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    binding.fragmentSearchSearchView.clearFocus()
                }
            }
        })
    }

    private fun manageView() {


        // Every hit advances answeredHits exactly once, on each branch, some of them inside async
        // callbacks, so the block that sorts and refreshes runs once, when the last lookup
        // returns. For example, with 3 hits where one has no uid, that hit counts at once, and
        // whichever of the other two callbacks finishes second triggers the refresh. A null
        // content leaves the list and spinners as they are.
        completionHandler = CompletionHandler { content, _ ->
            if (content != null) {
                // Ties this answer to the counter. Example: this answer takes 5; the user types
                // again, so the counter becomes 6; every pending callback then sees 5 ≠ 6 and
                // returns without touching the list.
                val searchId = ++searchCounter
                // getJSONArray throws JSONException if the response has no "hits".
                val hits: JSONArray = content.getJSONArray("hits")
                if (hits.length() > 0) {
                    // Cleared before the lookups start; users come back one by one as their
                    // callbacks finish.
                    userList.clear()
                    var answeredHits = 0
                    for (i in 0 until hits.length()) {
                        val hit = hits.getJSONObject(i)
                        // firstname and lastname are read with getString, which throws if they are
                        // missing; uid and username are optional.
                        val user = User(firstname = hit.getString("firstname"), lastname = hit.getString("lastname"), uid = if (hit.has("uid")) hit.getString("uid") else null)
                        if(hit.has("username")){
                            user.username = hit.getString("username")
                        }
                        if (user.uid != null) {
                            // People already in relationList need only their picture; everyone
                            // else also needs a check for a pending friend request.
                            if (!SSInst!!.relationList.containUid(user.uid!!)) {
                                getProfileWithPic(user.uid!!) {
                                    if (searchId != searchCounter) return@getProfileWithPic
                                    if (it != null) {
                                        user.pictureUrl = it.pictureUrl
                                        // Both uids are unwrapped with !!, so a current user or a
                                        // profile without a uid throws here.
                                        checkFriendsRequestAlreadySend(currentUser(mainContext).uid!!, it.uid!!) { requests ->
                                            if (searchId != searchCounter) return@checkFriendsRequestAlreadySend
                                            if (requests != null) {
                                                // True if any request has done == null. Example:
                                                // requests with done set and done null gives true;
                                                // no requests, or a null list, gives false.
                                                user.requestAlreadySend = false
                                                requests.forEach { request ->
                                                    if (request.done==null) {
                                                        user.requestAlreadySend = true
                                                    }
                                                }
                                            } else {
                                                user.requestAlreadySend = false
                                            }
                                            // Added only after both lookups have finished, so the
                                            // list never shows a half-filled user.
                                            userList.add(user)
                                            answeredHits++
                                            if (answeredHits == hits.length()) {
                                                // Sorted by firstname only when there is more than
                                                // one entry.
                                                if (userList.size > 1) {
                                                    userList.sortBy { it.firstname }
                                                }
                                                adapter?.updateData()
                                                binding.fragmentSearchLoading.visibility = View.GONE
                                                binding.swiperRefresh.isRefreshing = false
                                            }
                                        }
                                    } else {
                                        // A null profile leaves the user out of the list, yet it
                                        // still counts toward the total.
                                        answeredHits++
                                        if (answeredHits == hits.length()) {
                                            if (userList.size > 1) {
                                                userList.sortBy { it.firstname }
                                            }
                                            adapter?.updateData()
                                            binding.fragmentSearchLoading.visibility = View.GONE
                                            binding.swiperRefresh.isRefreshing = false
                                        }
                                    }
                                }
                            } else {
                                getProfilePicture(user.uid!!) {
                                    if (searchId != searchCounter) return@getProfilePicture
                                    user.pictureUrl = it
                                    // Null stands for an existing relation, distinct from the true
                                    // and false that other users get.
                                    user.requestAlreadySend = null
                                    userList.add(user)
                                    answeredHits++
                                    if (answeredHits == hits.length()) {
                                        if (userList.size > 1) {
                                            userList.sortBy { it.firstname }
                                        }
                                        adapter?.updateData()
                                        binding.fragmentSearchLoading.visibility = View.GONE
                                        binding.swiperRefresh.isRefreshing = false
                                    }
                                }
                            }
                        } else {
                            // Hits without a uid are counted at once and never added to the list.
                            answeredHits++
                            if (answeredHits == hits.length()) {
                                if (userList.size > 1) {
                                    userList.sortBy { it.firstname }
                                }
                                adapter?.updateData()
                                binding.fragmentSearchLoading.visibility = View.GONE
                                binding.swiperRefresh.isRefreshing = false
                            }
                        }
                    }
                } else {
                    // An empty result clears the list and shows the no-result message with the
                    // current query appended.
                    userList.clear()
                    adapter?.updateData()
                    binding.fragmentSearchLoading.visibility = View.GONE
                    binding.swiperRefresh.isRefreshing = false
                    binding.noResult.visibility = View.VISIBLE
                    binding.noResultTxt.text = (resources.getString(R.string.user_search_no_result) + " " + binding.fragmentSearchSearchView.query)
                }
            }
        }

        //SearchView from AndroidX
        binding.fragmentSearchSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; searches start only
            // from text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Each change raises searchCounter, so callbacks from earlier answers are dropped. The
            // list is emptied and the spinner and no-result message are hidden. An empty text
            // stops there and leaves the list empty.
            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    searchCounter++
                    userList.clear()
                    adapter?.updateData()
                    textSearched = newText
                    binding.fragmentSearchLoading.visibility = View.GONE
                    binding.swiperRefresh.isRefreshing = false
                    binding.noResult.visibility = View.GONE
                    if (newText != "") {
                        binding.fragmentSearchLoading.visibility = View.GONE
                        binding.swiperRefresh.isRefreshing = false
                        launchSearch(newText)
                    }
                }
                return false
            }
        })
    }

    //Launch timer if user type to much search query
    private fun launchSearch(query: String) {
        // Both timers count in milliseconds and act only if no keystroke has replaced
        // textSearched. Example: typing "ab" and then "abc" 200 ms apart makes both "ab" timers do
        // nothing. The spinner for "abc" appears after 300 ms, and the query is sent after 1000
        // ms.
        object : CountDownTimer(300, 300) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (query == textSearched) {
                    binding.fragmentSearchLoading.visibility = View.VISIBLE
                }
            }
        }.start()
        object : CountDownTimer(1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (query == textSearched) {
                    search(query)
                    // Cleared after sending, so a second pending timer for the same text does
                    // nothing. Typing "a", "ab", "a" within a second therefore sends "a" only
                    // once.
                    textSearched = ""
                }

            }
        }.start()
    }

    //Launch Algolia search
    internal fun search(query: String) {
        // The answer is delivered to completionHandler, so manageView must already have run.
        index.searchAsync(Query(query), completionHandler)
    }

    override fun onResume() {
        super.onResume()
        // Hides the SMS spinner whenever the fragment comes back to the foreground.
        binding.sendSmsLoading.visibility = View.GONE
    }
}
