/*
 * Onboarding step that asks for permission to post notifications and then moves on to
 * AllowContactFragment, both when the user grants it and when they deny it. AskPermission calls
 * back into this fragment as its PermissionCallback, and each outcome sends its own analytics tag
 * before the shared navigation.
 */
package com.evvevex.buddies.controllers.fragments.activation

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.evvevex.buddies.databinding.FragmentAllowNotificationBinding
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.extension.initStatusBar

class AllowNotificationFragment : Fragment(), PermissionCallback {

    private var _binding: FragmentAllowNotificationBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding: FragmentAllowNotificationBinding   get() = _binding!!

    // SYSTEM METHODS
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAllowNotificationBinding.inflate(inflater, container,false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initStatusBar(view, requireActivity())

        // Click on open settings button
        binding.openSettingsBtn.setOnClickListener {
            askNotificationPermission()
        }
    }
    
    // PRIVATE METHODS
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    override fun onPermissionsGranted(requestCode: Int) {
        sendTag("PC_allow_notification")
        launchFragmentFromRight(this, AllowContactFragment(), null)
    }

    override fun onPermissionsDenied(requestCode: Int) {
        sendTag("PC_deny_notification")
        // As with a grant, denial still advances, so a refusal only changes the analytics tag.
        launchFragmentFromRight(this, AllowContactFragment(), null)
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33; on older devices no request is
     * made, so neither callback runs and tapping the button does not leave this screen.
     * SetProfilePicFragment only opens this screen on API 33 and above.
     */
    private fun askNotificationPermission() {

        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            AskPermission.Builder(this)
                .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                .setCallback(this)
                .request(20)
        }
    }
}
