/*
 * Shows the current user's relations as a searchable list sorted by first name. On the first
 * onViewCreated it fetches the relation users, then runs a profile lookup and a picture lookup for
 * each one, adding each user to relationList as its lookups finish. When the last picture callback
 * arrives, it fills and sorts displayUserList and builds the RecyclerView through
 * configureRecyclerView. After that, the search listener rebuilds displayUserList from
 * relationList on every query change and notifies the adapter. The root view and the initDone flag
 * are kept for the life of the fragment instance, so loading runs only once.
 */
package com.evvevex.buddies.controllers.fragments.profile

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvevex.buddies.R
import com.evvevex.buddies.databinding.FragmentRelationBinding
import com.evvevex.buddies.models.data.ProfileState
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.getRelation
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.view.adapter.RelationAdapter

class RelationFragment : Fragment() {

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // ViewBinding
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // Variables
    private var _binding: FragmentRelationBinding? = null
    // Properties
    private val binding: FragmentRelationBinding get() = _binding!!

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // Variables
    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // Adapter
    private var adapter: RelationAdapter? = null
    // Data
    val relationList = mutableListOf<User>()
    /**
     * The adapter is built over this list object, so the search code clears and refills it in
     * place and never assigns a new list.
     */
    val displayUserList = mutableListOf<User>()
    // Flag
    private var initDone : Boolean = false
    // View
    private var rootView: View? = null

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // Lifecycle
    //------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated only on the first call, and later calls return the same root. A
        // recreated view therefore comes back with its loaded list and search text, and _binding
        // keeps pointing at it.
        if (rootView == null) {
            _binding = FragmentRelationBinding.inflate(inflater, container, false)
            rootView = binding.root
        }
        return rootView
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // Setup
    //------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initDone stops the fetch and font setup from running again when onViewCreated gets the
        // reused root view. The listeners below are still set again on every call.
        if (!initDone) {
            initDone = true
            initStatusBar(view, requireActivity())
            // 0- SearchView configuration
            binding.searchView.let {
                // search_src_text is the SearchView's inner text field. It is looked up as a TextView
                // only to apply the font, which must exist under assets or createFromAsset throws.
                val textView = it.findViewById<TextView>(R.id.search_src_text)
                val typeface = Typeface.createFromAsset(activity?.assets, "fonts/ProximaNova-Semibold.ttf")
                textView.typeface = typeface
            }
            // 1 - Get relation user List
            getRelation(currentUser(requireContext()).uid!!, )  { userList ->
                if (userList != null) {
                    // Counts finished picture callbacks across all users, so the list is shown
                    // only once every user has passed both lookups. No relation (null) shows the
                    // empty list at once.
                    var counter = 0
                    // Each user starts its own chain of two lookups, and the chains can finish in
                    // any order. relationList therefore fills in completion order, not in userList
                    // order.
                    for (user in userList) {
                        // 2- Get user first / last name
                        getProfile(user.uid!!, ) { profile ->
                            user.firstname = profile?.firstname
                            // A null profile leaves both names null, and that user still counts
                            // toward the total.
                            user.lastname = profile?.lastname
                            // 3- Get user picture
                            getProfilePicture(user.uid!!, ) { profilePicture ->
                                user.pictureUrl = profilePicture
                                user.state = ProfileState.relation
                                relationList.add(user)
                                counter++

                                if (counter == userList.size) {
                                    // The list is filled from userList, which holds the same User
                                    // objects already in relationList. For example, Zoe, Adam, Mia
                                    // become Adam, Mia, Zoe, and a null firstname sorts first
                                    // under sortBy.
                                    displayUserList.addAll(userList)
                                    if (displayUserList.size > 1) {
                                        displayUserList.sortBy { it.firstname }
                                    }
                                    // The adapter is created only here, so until the lookups
                                    // finish, adapter is null and the search code's safe calls to
                                    // notifyDataSetChanged do nothing.
                                    configureRecyclerView()
                                }
                            }
                        }
                    }
                } else configureRecyclerView()
            }
        }

        // 6- SearchView Listener
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Runs on every text change and rebuilds displayUserList from the full relationList.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let {
                    if (newText != "") {
                        displayUserList.clear()
                        for (user in relationList) {
                            // Matching is a case-sensitive substring test on the first and last
                            // name joined by a space, so "n S" matches "Ann Smith". The text
                            // compared is the SearchView's current query rather than newText.
                            if ("${user.firstname} ${user.lastname}".contains(binding.searchView.query)) {
                                displayUserList.add(user)
                            }
                        }
                        if (displayUserList.size > 1) {
                            displayUserList.sortBy { it.firstname }
                        }
                        adapter?.notifyDataSetChanged()
                    } else {
                        // An empty query restores every relation in relationList order, which is
                        // lookup completion order and is not re-sorted.
                        displayUserList.clear()
                        displayUserList.addAll(relationList)
                        adapter?.notifyDataSetChanged()
                    }
                }
                // Returning false lets the SearchView carry out its default action.
                return false
            }
        })

        // 7- Back button
        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    //------------------------------------------------------------------------------------------------------------------------------------------------------
    // RecyclerView
    //------------------------------------------------------------------------------------------------------------------------------------------------------

    internal fun configureRecyclerView() {
        // The adapter receives displayUserList and this fragment, and the search listener later
        // edits that list and notifies only this adapter.
        this.adapter = RelationAdapter(this.displayUserList, this)
        binding.recyclerView.adapter = this.adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
        // Hides the loading view once the list is in place, including when it is empty because
        // there were no relations.
        binding.loadingView.visibility = View.GONE
        // Close keyboard
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any vertical scroll takes focus away from the search field, while
                // horizontal-only movement is ignored.
                if (dy != 0) {
                    binding.searchView.clearFocus()
                }
            }
        })
    }

}
