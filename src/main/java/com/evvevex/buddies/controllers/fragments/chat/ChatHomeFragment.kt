/*
 * Shows the signed-in user's conversations in a list that is loaded through getConversation. The
 * list is cached in companion-object state, so later instances of this fragment reuse it instead
 * of fetching again. onCreateView inflates the layout once, and onViewCreated then either runs
 * initView or shows the no-connection overlay. initView fills the shared list and calls
 * configureRecyclerView to attach a ChatHomeAdapter to it, and updateData refills that same list
 * in place. The lifecycle callbacks publish whether this fragment is showing through
 * chatHomeFragmentIsActive and the main activity's chatHomeFragment reference.
 */
package com.evvevex.buddies.controllers.fragments.chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.databinding.FragmentChatHomeBinding
import com.evvevex.buddies.models.data.Conversation
import com.evvevex.buddies.models.firebase.getConversation
import com.evvevex.buddies.utils.clickAnim
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.view.adapter.ChatHomeAdapter
import java.util.Date

class ChatHomeFragment : Fragment() {

    /**
     * Becomes true only when initView starts a fetch, so later calls to onViewCreated for this
     * instance skip initView.
     */
    private var initDone = false
    var adapter: ChatHomeAdapter? = null
    lateinit var mainContext: Context
    private var _binding: FragmentChatHomeBinding? = null

    /**
     * Non-null accessor; reading it before onCreateView has inflated the layout throws.
     */
    val binding get() = _binding!!

    /**
     * Keeps the inflated root so that a second onCreateView returns the same view tree instead of
     * inflating a new binding.
     */
    private var rootView: View? = null
    /**
     * Read by the load callbacks; in every branch shown, the loading and low-connection views are
     * hidden whether this is null or not.
     */
    var conversationToOpen: String? = null
    private var getConversationInProgress = false

    /**
     * Shared by all instances: a new ChatHomeFragment finds conversationList already filled and
     * takes initView's branch that skips the network fetch.
     */
    companion object {
        var chatHomeFragmentIsActive = false
        /**
         * Copied from the first element of each non-null fetch result.
         */
        var lastConversationLastMessageDate:Date? = null
        var conversationList = mutableListOf<Conversation>()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            _binding = FragmentChatHomeBinding.inflate(inflater, container, false)
            rootView = binding.root
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, requireActivity())
        // Prefers the main activity's application context, so later currentUser lookups do not
        // depend on this fragment staying attached.
        mainContext = if (mainActivityInstance != null) {
            mainActivityInstance!!.applicationContext
        } else requireContext()

        // Without a connection, only the overlay is shown, and reloadBtn is the way to retry
        // initView.
        if (!initDone) {
            if (mainActivityInstance!!.networkConnected) {
                initView()
            }else{
                binding.noConnectionView.visibility = View.VISIBLE
            }
        }

        binding.backBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.noConnectionBackBtn.setOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.newBtn.setOnClickListener {
            launchFragmentFromRight(
                this@ChatHomeFragment,
                NewChatFragment().apply {
                    chatHomeFragment = this@ChatHomeFragment
                },
                null
            )
        }

        binding.reloadBtn.setOnClickListener {
            clickAnim(it)
            if (mainActivityInstance!!.networkConnected) {
                binding.noConnectionView.visibility = View.GONE
                initView()
            }else{
               toast(requireContext(), resources.getString(R.string.no_connection))
            }
        }

        binding.noConnectionView.setOnClickListener {
            //do not delete -> to prevent user to click to recyclerView
        }
    }

    /**
     * Fetches only when no fetch is running and the cached list is empty. If the list already has
     * entries, it just rebuilds the adapter over them. A null result still builds an adapter, so
     * an empty list replaces the loading view.
     */
    fun initView() {
        if (!getConversationInProgress) {
            if (conversationList.isEmpty()) {
                getConversationInProgress = true
                initDone = true
                conversationList.clear()
                getConversation(currentUser(mainContext).uid!!) { conversations ->
                    conversations?.let {
                        conversationList.addAll(it)
                        // Relies on the fetched list having at least one entry.
                        lastConversationLastMessageDate = conversationList[0].lastMessageDate
                        configureRecyclerView()
                        if(conversationToOpen == null){
                            binding.loadingView.visibility = View.GONE
                            binding.lowConnection.visibility = View.GONE
                        }
                        getConversationInProgress = false

                        if (conversationToOpen != null) {
                            binding.loadingView.visibility = View.GONE
                            binding.lowConnection.visibility = View.GONE
                        }
                    } ?: run {
                        configureRecyclerView()
                        if(conversationToOpen == null) {
                            binding.loadingView.visibility = View.GONE
                            binding.lowConnection.visibility = View.GONE
                        }
                        getConversationInProgress = false
                        if (conversationToOpen != null) {
                            binding.loadingView.visibility = View.GONE
                            binding.lowConnection.visibility = View.GONE
                        }
                    }
                }
            } else {
                configureRecyclerView()
                if (conversationToOpen == null) {
                    binding.loadingView.visibility = View.GONE
                    binding.lowConnection.visibility = View.GONE
                }
                getConversationInProgress = false
                if (conversationToOpen != null) {
                    binding.loadingView.visibility = View.GONE
                    binding.lowConnection.visibility = View.GONE
                }
            }
        }
        // After 5000 ms, if the loading view is still visible, the low-connection hint appears.
        // This timer is scheduled on every call, including calls where the in-progress guard
        // skipped all the loading work.
        setTimer(5000L) {
            if(binding.loadingView.visibility == View.VISIBLE){
                binding.lowConnection.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Empties the shared list at once, then refetches after a 1 ms timer. On success, the existing
     * adapter is only notified, because it holds the same list object. On a null result, a new
     * adapter is built over the now-empty list.
     */
    fun updateData() {
        conversationList.clear()
        setTimer(1L) {
            getConversation(currentUser(mainContext).uid!!) { conversations ->
                conversations?.let {
                    conversationList.addAll(it)
                    lastConversationLastMessageDate = conversationList[0].lastMessageDate
                    adapter?.notifyDataSetChanged()

                    if(conversationToOpen == null) {
                        binding.loadingView.visibility = View.GONE
                        binding.lowConnection.visibility = View.GONE
                    }

                    if (conversationToOpen != null) {
                        binding.loadingView.visibility = View.GONE
                        binding.lowConnection.visibility = View.GONE
                    }

                } ?: run {
                    configureRecyclerView()
                    if(conversationToOpen == null) {
                        binding.loadingView.visibility = View.GONE
                        binding.lowConnection.visibility = View.GONE
                    }
                    getConversationInProgress = false
                    if (conversationToOpen != null) {
                        binding.loadingView.visibility = View.GONE
                        binding.lowConnection.visibility = View.GONE
                    }
                }
            }
        }
    }


    fun configureRecyclerView() {
        binding.noConnectionView.visibility = View.GONE
        // The adapter receives the shared list itself rather than a copy, which is what lets
        // updateData refresh the rows with notifyDataSetChanged alone.
        adapter = ChatHomeAdapter(conversationList, this)
        binding.recyclerView.adapter = adapter
        // Layout manager is set on every call, alongside the new adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)
    }

    /**
     * Keeps the first conversation seen for each id, in input order; for example, ids A, B, A give
     * A, B. Every item scans the result built so far, so the cost grows with the square of the
     * list size.
     */
    private fun removeDuplicateInList(conversations: MutableList<Conversation>): List<Conversation> {
        var conversationsList = mutableListOf<Conversation>()
        for (conversation in conversations) {
            if (!newListContainsConversation(conversationsList, conversation))
                conversationsList.add(conversation)
        }

        return conversationsList
    }

    /**
     * Compares ids only, so two conversations with the same id count as equal even if their other
     * fields differ.
     */
    private fun newListContainsConversation(
        list: MutableList<Conversation>,
        conversation: Conversation
    ): Boolean {
        for (item in list) {
            if (item.id == conversation.id)
                return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        chatHomeFragmentIsActive = true
        // Registers this instance with the main activity on each resume, so the activity can reach
        // the fragment that is currently showing.
        mainActivityInstance?.chatHomeFragment = this
    }

    override fun onStop() {
        super.onStop()
        // Only the flag is cleared here; the activity keeps its reference until onDestroy.
        chatHomeFragmentIsActive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        mainActivityInstance?.chatHomeFragment = null
    }


}
