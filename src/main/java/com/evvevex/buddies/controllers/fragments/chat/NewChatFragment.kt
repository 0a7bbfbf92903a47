/*
 * Shows the current user's relations as a searchable list for starting a chat. On view creation it
 * loads the relations, then fetches a profile picture for each one, and only after the last
 * picture callback does it sort them, fill the displayed list and build the adapter. The search
 * listener refilters relationList into displayUserList in place. The adapter keeps the same list
 * object, so a notifyDataSetChanged call is enough to refresh it.
 */
package com.evvevex.buddies.controllers.fragments.chat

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
import com.evvevex.buddies.databinding.FragmentNewChatBinding
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.getRelation
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.view.adapter.NewChatAdapter

class NewChatFragment : Fragment() {

    private var _binding: FragmentNewChatBinding? = null
    /**
     * Throws if it is read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    var adapter : NewChatAdapter? = null
    /**
     * False only during the first onViewCreated of this instance. When the view is created again,
     * a back press is scheduled after 100 ms.
     */
    private var initDone = false
    /**
     * Holds every loaded relation with its picture set. Search filters copy from here and never
     * change it.
     */
    private var relationList : MutableList<User> = mutableListOf()
    /**
     * This is the object handed to the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private var displayUserList : MutableList<User> = mutableListOf()

    var chatHomeFragment = ChatHomeFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, requireActivity())

        val searchText : TextView = binding.searchView.findViewById(androidx.appcompat.R.id.search_src_text)
        val typeFace: Typeface = Typeface.createFromAsset(activity?.assets, "fonts/ProximaNova-Semibold.ttf")
        searchText.typeface = typeFace

        if(initDone){
            setTimer(100L) {
                requireActivity().onBackPressed()  //call the backCallback
                binding.searchView.clearFocus()
            }
        }
        initDone = true

        val userId = currentUser(requireContext()).uid

        // Throws if the current user has no uid.
        getRelation(userId!!) { users ->
            // The user left the screen before the answer: nothing to show.
            if (!isAdded) return@getRelation
            if(users != null){
                // Counts finished picture callbacks. With 3 relations, the list is finalized on
                // the third callback, whichever user it belongs to.
                var userRead = 0
                users.forEach {  user ->
                    getProfilePicture(user.uid!!) { image ->
                        user.pictureUrl = image
                        relationList.add(user)
                        userRead++
                        if(userRead == users.size){
                            // Sorting happens here because the callbacks add users in arrival
                            // order, not in a fixed order.
                            relationList.sortBy { it.firstname }
                            displayUserList.addAll(relationList)

                            configureRecyclerView()
                            binding.loadingView.visibility = View.GONE
                        }
                    }
                }
            } else{
                configureRecyclerView()
                binding.loadingView.visibility = View.GONE
            }
        }


        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                binding.noResult.visibility = View.GONE
                newText?.let {
                    // The match is a case-sensitive substring test on "firstname lastname" using
                    // the view's current query. For example, "Ann B" matches Ann Brown, while
                    // "ann" does not.
                    if(newText != ""){
                        displayUserList.clear()
                        relationList.forEach {  user ->
                            if((user.firstname + " " + user.lastname).contains(binding.searchView.query))
                                displayUserList.add(user)
                        }
                        displayUserList.sortBy { it.firstname }
                        adapter?.notifyDataSetChanged()

                        if(displayUserList.isEmpty()){
                            binding.noResult.visibility = View.VISIBLE
                            binding.noResultTxt.text = resources.getString(R.string.user_search_no_result) + " " + binding.searchView.query
                        }

                    } else{
                        // An empty query restores the full relation list.
                        displayUserList.clear()
                        displayUserList.addAll(relationList)
                        adapter?.notifyDataSetChanged()

                        if(displayUserList.isEmpty()){
                            binding.noResult.visibility = View.VISIBLE
                            binding.noResultTxt.text = resources.getString(R.string.add_friend_before)
                        }
                    }
                }
                // Returning false leaves the default handling to the SearchView.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })

        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
            binding.searchView.clearFocus()
        }


    }


    private fun configureRecyclerView() {
        // Passing displayUserList by reference lets the later in-place filtering show up after
        // notifyDataSetChanged.
        adapter = NewChatAdapter(displayUserList, this@NewChatFragment)
        binding.recyclerView.adapter = this.adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Takes focus off the search field on any vertical scroll, but not on
                // horizontal-only scrolls.
                if(dy != 0){
                    binding.searchView.clearFocus()
                }
            }
        })

        // The "add a friend" message appears only when there are no relations and no query. With a
        // query typed, the search listener shows its own no-result text.
        if(displayUserList.isEmpty() && binding.searchView.query.isEmpty()){
            binding.noResult.visibility = View.VISIBLE
            binding.noResultTxt.text = resources.getString(R.string.add_friend_before)
        }
    }
}
