/*
 * Shows one chat conversation. It loads the other person's profile and a first page of messages,
 * then keeps a snapshot listener on the newest twenty messages and puts any unseen one at the head
 * of a newest-first list. The RecyclerView uses a reversed layout, so index 0 sits at the bottom,
 * and scrolling up to the oldest loaded item fetches an older page. Sending inserts a message,
 * sends a notification, then adds the message locally unless the listener already did; ids are
 * used to avoid duplicates. manageChatHome copies the newest message into ChatHomeFragment's
 * shared conversation list, and the companion chatUid must be set before the view is created.
 */
package com.evvevex.buddies.controllers.fragments.chat

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.databinding.FragmentChatBinding
import com.evvevex.buddies.models.data.Conversation
import com.evvevex.buddies.models.data.Message
import com.evvevex.buddies.models.data.Profile
import com.evvevex.buddies.models.data.User
import com.evvevex.buddies.models.firebase.profilesCollection
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.models.firebase.getMessage
import com.evvevex.buddies.models.firebase.getMessageId
import com.evvevex.buddies.models.firebase.getMoreMessage
import com.evvevex.buddies.models.firebase.insertMessage
import com.evvevex.buddies.models.firebase.toMessage
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.getProfilePicture
import com.evvevex.buddies.models.firebase.sendMessageNotification
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.closeKeyboardAndFocus
import com.evvevex.buddies.utils.lightVibrate
import com.evvevex.buddies.utils.openKeyboardAndFocus
import com.evvevex.buddies.utils.displayPicture
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.extension.initStatusBar
import com.evvevex.buddies.utils.extension.setMarginRight
import com.evvevex.buddies.view.adapter.ChatAdapter

class ChatFragment : Fragment() {
    companion object{
        /**
         * Shared by all instances. It must be set before the fragment is created, because
         * onViewCreated reads it to pick the conversation; each instance sets it back to its own
         * conversation when it resumes.
         */
        var chatUid = ""
        /**
         * True from onResume to onStop of any instance; it is only written in this class.
         */
        var chatFragmentIsActive = false
    }

    /**
     * Set in onViewCreated, from the main activity's application context when that instance
     * exists, otherwise from requireContext; being lateinit, any read before onViewCreated throws.
     */
    lateinit var mainContext : Context
    private lateinit var rootView: View
    private var _binding: FragmentChatBinding? = null
    /**
     * Throws if _binding is null; _binding is only assigned in onCreateView, which reuses an
     * existing binding.
     */
    val binding get() = _binding!!
    private var adapter: ChatAdapter? = null
    private var listener: ListenerRegistration? = null
    /**
     * Becomes true once a page returns fewer than 20 messages or a page load returns null, and
     * then stops all further paging.
     */
    private var getAllMessage = false
    /**
     * Lets only one older-page request run at a time: cleared when a request starts, set again
     * only when it returns a list.
     */
    private var canGetMore = true

    var targetProfile = Profile()
    /**
     * Raised while the list is scrolled after the keyboard opens, so the scroll listener does not
     * close the keyboard that caused the scroll.
     */
    private var notCloseKeyboard = false

    /**
     * Loading and listener setup run only on the first onViewCreated; later view creations reuse
     * messageList and the running listener.
     */
    private var initDone = false
    // The conversation this instance shows, kept from chatUid at its first view creation.
    private var conversationUid = ""

    /**
     * Newest first: index 0 is the newest message and last() the oldest loaded. The adapter is
     * given this same list, so changes here only need a notify.
     */
    var messageList = mutableListOf<Message>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (_binding == null) {
            _binding = FragmentChatBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusBar(view, requireActivity())
        mainContext = if (mainActivityInstance != null) mainActivityInstance!!.applicationContext else requireContext()
        if(!initDone) {
            initDone = true
            // Keeps this instance's conversation, because another instance may change the shared
            // chatUid later.
            conversationUid = chatUid
            // The team conversation is read-only and has no profile to load
            if (chatUid != "BUDDIESTEAM") {
                getProfile(chatUid) {
                    if (it != null) {
                        targetProfile = it
                        binding.apply {
                            textView.text = targetProfile.firstname
                            getProfilePicture(chatUid) {
                                targetProfile.pictureUrl = it
                                imageView.displayPicture(mainContext, targetProfile.pictureUrl.toString(), true)
                                loadingView.visibility = View.GONE
                            }

                        }
                    }
                }
            } else {
                binding.apply {
                    textView.text = "Team Buddies"
                    imageView.setImageDrawable(mainContext.resources.getDrawable(R.drawable.ic_picto_buddies_profile_pic))
                    loadingView.visibility = View.GONE
                    editTextContainer.visibility = View.GONE
                }
            }

            // The listener starts only after the first page is in messageList. Its first snapshot
            // reports every document as ADDED, and containMessage drops the ones already loaded.
            getMessage(currentUser(mainContext).uid!!, chatUid) {
                if(it!=null){
                    messageList.addAll(it)
                }
                configureRecyclerView()
                if(messageList.size > 0){
                    // Index 0 is the newest message, which then appears in the home list as this
                    // conversation's last message, marked seen.
                    manageChatHome(messageList[0])
                }
                if(chatUid != "BUDDIESTEAM")openKeyboardAndFocus(binding.editText, mainContext)
                listenNewMessage()
            }
        }



        // With text present, the right margin grows from 16 to 58 so the send button fits beside
        // the field.
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding.editText.text?.toString() != "") {
                    setMarginRight(binding.editText, 58)
                    binding.sendBtn.visibility = View.VISIBLE
                } else {
                    setMarginRight(binding.editText, 16)
                    binding.sendBtn.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

        })

        binding.backBtn.setOnClickListener {
            closeKeyboardAndFocus(binding.editText, mainContext)
            requireActivity().onBackPressed()
        }

        binding.sendBtn.setOnClickListener {
            lightVibrate(requireActivity())
            // Built with an empty id and a false seen flag; the id is filled in by getMessageId on
            // the next line.
            val message = Message(
                "", getCurrentDate(), currentUser(
                    mainContext
                ).uid, chatUid, null, binding.editText.text.toString(), false
            )
            message.id = getMessageId(message)

            // The field is cleared before the insert finishes; the watcher then hides the send
            // button.
            binding.editText.setText("")
            // An empty messageList means no message has been loaded or received yet, so this
            // counts as a new conversation.
            sendTag(if(messageList.isEmpty())"Chat_NewConversation" else "Message_Sent")


            val displayName = "${currentUser(
                mainContext
            ).firstname} ${currentUser(mainContext).lastname}"
            // The local add waits for both the insert and the notification. If the notification
            // fails, the message only shows up when the snapshot listener reports it.
            insertMessage(message) {
                sendMessageNotification(message.targetUid!!, currentUser(
                    mainContext
                ).uid!!, displayName, message.message!!).addOnSuccessListener {
                    // The snapshot listener may already have added this id after the insert.
                    if(!containMessage(message)) {
                        messageList.add(0, message)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * reverseLayout with stackFromEnd puts position 0, the newest message, at the bottom and the
     * oldest loaded message at the top.
     */
    private fun configureRecyclerView() {
        adapter = ChatAdapter(messageList, this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        binding.apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
            recyclerView.scrollToPosition(0)
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy != 0 && !notCloseKeyboard)closeKeyboardAndFocus(binding.editText, mainContext)
                    val linearLayoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = linearLayoutManager.itemCount
                    val lastVisible = linearLayoutManager.findLastVisibleItemPosition()

                    // Load older messages once the oldest loaded one is visible
                    val endHasBeenReached: Boolean = lastVisible + 1 >= totalItemCount
                    if (endHasBeenReached && totalItemCount > 19 && !getAllMessage && canGetMore) {
                        canGetMore = false
                        getMoreMessage()
                    }

                }
            })
            // When the keyboard opens, keep the newest message visible without closing the keyboard
            recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->

                if (bottom < oldBottom) {
                    notCloseKeyboard = true
                    recyclerView.postDelayed({
                        binding.recyclerView.smoothScrollToPosition(
                            0
                        )
                        setTimer(1000) {
                            notCloseKeyboard = false
                        }
                    }, 100)

                }
            }
        }
    }

    /**
     * Copies the message with seen set to true and looks up this conversation in
     * ChatHomeFragment.conversationList by id. The loop keeps the last match: with ids [x, y, x]
     * and chatUid x, index is 2. A match is updated, the list is re-sorted by date with newest
     * first, and the home list is rebuilt. With no match, a new conversation is added, but only
     * while targetProfile.uid is non-null.
     */
    private fun manageChatHome(message: Message) {
        val seenMessage = Message(
            message.id, message.sendDate, message.senderUid, message.targetUid,
            message.pictureId, message.message, true
        )
        var i = 0
        var index: Int? = null
        for (conversation in ChatHomeFragment.conversationList) {
            if (conversation.id == chatUid) {
                index = i
            }
            i++
        }
        if (index != null) {
            ChatHomeFragment.conversationList[index].lastMessage = seenMessage
            ChatHomeFragment.conversationList[index].lastMessageDate = seenMessage.sendDate
            if(ChatHomeFragment.conversationList.size>1) {
                ChatHomeFragment.conversationList.sortByDescending { it.lastMessageDate }
            }
            mainActivityInstance?.chatHomeFragment?.configureRecyclerView()
        } else {
            if(targetProfile.uid!=null) {
                val conversation = Conversation(chatUid, seenMessage.sendDate)
                val user = User(
                    targetProfile.firstname,
                    targetProfile.lastname,
                    targetProfile.uid
                )
                user.pictureUrl = targetProfile.pictureUrl
                conversation.lastMessage = seenMessage
                conversation.targetUser = user
                ChatHomeFragment.conversationList.add(conversation)
                if(ChatHomeFragment.conversationList.size>1) {
                    ChatHomeFragment.conversationList.sortByDescending { it.lastMessageDate }
                }
                mainActivityInstance?.chatHomeFragment?.adapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Listens on profiles/{current uid}/conversation/{chatUid}/message, newest twenty by sendDate.
     * An error snapshot is ignored. Each new message goes to index 0, is copied into the home
     * list, and the list scrolls to the bottom after 200 ms.
     */
    private fun listenNewMessage(){
        listener = profilesCollection.document(currentUser(mainContext).uid!!).collection("conversation").document(chatUid)
            .collection("message").orderBy("sendDate", Query.Direction.DESCENDING).limit(20L).addSnapshotListener{ value, error ->
                if(error!=null){
                    return@addSnapshotListener
                }
                for(change in value!!.documentChanges){
                    if(change.type==DocumentChange.Type.ADDED){
                        val message = change.document.toMessage()
                        if(message!=null && !containMessage(message)) {
                            messageList.add(0, message)
                            manageChatHome(message)
                            adapter?.notifyDataSetChanged()
                            setTimer(200) {
                                binding.recyclerView.scrollToPosition(
                                    0
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * Uses the oldest loaded message, messageList.last(), as the paging cursor. The scroll
     * listener calls this only with more than 19 items, so the list is not empty. A page of 20
     * leaves paging open; a page of 7 marks the end. A null result ends paging and leaves
     * canGetMore false.
     */
    private fun getMoreMessage(){
        getMoreMessage(currentUser(mainContext).uid!!, chatUid, messageList.last()) {
            if(it!=null) {
                messageList.addAll(it)
                getAllMessage = it.size<20
                canGetMore = true
                adapter?.notifyDataSetChanged()
            }else{
                getAllMessage = true
            }
        }
    }

    /**
     * Linear search by id. A null message has a null id, so it matches any item whose id is null.
     */
    private fun containMessage(message: Message?): Boolean{
        messageList.forEach{
            if(it.id == message?.id){
                return true
            }
        }
        return false
    }

    /**
     * Keeps the first conversation for each id and preserves order: ids [a, b, a] become [a, b].
     */
    private fun removeDuplicateInList(list: List<Conversation>): List<Conversation>{
        val uniqueList = mutableListOf<Conversation>()
        list.forEach{
            if(!conversationIsInList(uniqueList, it)) {
                uniqueList.add(it)
            }
        }
        return uniqueList
    }

    /**
     * Linear scan by id; calling it for every element, as removeDuplicateInList does, takes
     * quadratic time in the list size.
     */
    private fun conversationIsInList(list: List<Conversation>, conversation: Conversation): Boolean{
        list.forEach{
            if(it.id == conversation.id){
                return true
            }
        }
        return false
    }


    /**
     * Registers this instance with the main activity again and restores the shared chatUid to this
     * instance's conversation.
     */
    override fun onResume() {
        super.onResume()

        mainActivityInstance?.chatFragment = this
        chatUid = conversationUid
        chatFragmentIsActive = true
    }

    override fun onStop() {
        super.onStop()
        // Only the flag is cleared here, so the snapshot listener keeps running while the fragment
        // is stopped, until onDestroy removes it.
        chatFragmentIsActive = false
    }

    /**
     * Removes the snapshot listener and unregisters this fragment from the main activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainActivityInstance?.chatFragment = null
        listener?.remove()
    }
}
