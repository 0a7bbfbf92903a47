package com.evvevex.buddies.controllers.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatFragment
import com.evvevex.buddies.controllers.fragments.chat.ChatHomeFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileOtherFragment
import com.evvevex.buddies.databinding.ActivityMainBinding
import com.evvevex.buddies.models.Navigation
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.models.firebase.updateToken
import com.evvevex.buddies.utils.ID_INTENT_CODE
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.askCameraAndAudioPermission
import com.evvevex.buddies.utils.askReadContact
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.getContacts
import com.evvevex.buddies.utils.hideStatusBar
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.service.BuddyRecapService
import com.evvevex.buddies.utils.service.ProfileService
import com.evvevex.buddies.utils.service.SearchService
import com.evvevex.buddies.utils.support.SharedPref

/**
 * Top-level and nullable, so callers must handle the case where no instance is stored.
 */
var mainActivityInstance: MainActivity? = null

@JvmName("currentMainActivityInstance")
fun getMainActivityInstance(): MainActivity? = mainActivityInstance

/**
 * The signed-in shell: holds the camera and profile stacks, the shared services and the state the
 * screens read through mainActivityInstance.
 */
class MainActivity : AppCompatActivity() {

    lateinit var binding: ActivityMainBinding
    lateinit var navigation: Navigation

    var networkConnected = true
    var readContactPermission = false
    var buddyRecapService: BuddyRecapService? = null
    var cameraFragment: CameraFragment? = null
    var chatFragment: ChatFragment? = null
    var chatHomeFragment: ChatHomeFragment? = null

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) { networkConnected = true }
        override fun onLost(network: Network) { networkConnected = false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivityInstance = this
        SharedPref.init(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideStatusBar(true)

        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkConnected = connectivityManager.activeNetwork != null
        connectivityManager.registerDefaultNetworkCallback(networkCallback)

        if (intent.getStringExtra(ID_INTENT_LAUNCH_MODE) == ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                authGetInstance().uid?.let { updateToken(it, token) }
            }
        }

        // The services load before the screens that read PSInst, BRSInst and SSInst are shown.
        ProfileService()
        buddyRecapService = BuddyRecapService(currentUser(this))
        // The permission dialog pauses this activity and its answer arrives before it resumes, so
        // CameraFragment.onResume -> initView then starts the preview or shows the denied view.
        // Android refuses a request made while another one is open, so the contacts are asked once
        // the camera and audio answers are in; a refused contacts request leaves Search its settings row.
        askCameraAndAudioPermission {
            askReadContact { granted ->
                readContactPermission = granted
                if (granted) getContacts(currentUser(this).countryCode ?: "FR") { SearchService(this, it) }
                else SearchService(this, null)
            }
        }

        navigation = Navigation(supportFragmentManager, R.id.activity_main_frameLayout, this)
        navigation.initNavigation()
        supportFragmentManager.executePendingTransactions()
        openFromIntent()
    }

    /**
     * A chat push (code 3) opens that conversation; a shared profile link opens that profile. Both open
     * from the camera home, as its own screens do, so back returns there.
     */
    private fun openFromIntent() {
        val evendId = intent.getStringExtra("evendId")
        val camera = navigation.getFirstFragment(navigation.cameraFragmentContainer).fragment
        if (intent.getIntExtra(ID_INTENT_CODE, 0) == 3 && evendId != null) {
            ChatFragment.chatUid = evendId
            launchFragment(camera, ChatFragment())
        } else SharedPref.read(SharedPref.DISPLAY_USER, null)?.let { uid ->
            SharedPref.write(SharedPref.DISPLAY_USER, null)
            launchFragment(camera, ProfileOtherFragment().apply {
                profileUid = uid
                displayProfileFromLink = true
            })
        }
    }

    override fun onDestroy() {
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        if (mainActivityInstance == this) mainActivityInstance = null
        super.onDestroy()
    }
}
