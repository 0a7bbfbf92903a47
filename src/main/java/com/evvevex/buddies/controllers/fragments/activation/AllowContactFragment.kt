/*
 * Onboarding step that asks for read-contacts access when the user taps the settings button, then
 * moves on to FindFriendsFragment whatever the answer. The fragment is its own PermissionCallback,
 * so AskPermission reports back through onPermissionsGranted or onPermissionsDenied, which send
 * different analytics tags before the same navigation.
 */
package com.evvevex.buddies.controllers.fragments.activation

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.kishan.askpermission.AskPermission
import com.kishan.askpermission.PermissionCallback
import com.evvevex.buddies.controllers.fragments.authentication.FindFriendsFragment
import com.evvevex.buddies.databinding.FragmentAllowContactBinding
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.extension.initStatusBar

class AllowContactFragment : Fragment(), PermissionCallback {

    private var _binding: FragmentAllowContactBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreateView has set _binding throws a
     * NullPointerException.
     */
    private val binding: FragmentAllowContactBinding   get() = _binding!!

    // SYSTEM METHODS
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAllowContactBinding.inflate(inflater, container,false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        initStatusBar(view, requireActivity())

        // Click on open settings button
        binding.openSettingsBtn.setOnClickListener {
            askPermission()
        }
    }
    
    // PRIVATE METHODS
    // ------------------------------------------------------------------------------------------------------------------------------------------------------------
    
    override fun onPermissionsGranted(requestCode: Int) {
        sendTag("PC_allow_contact")
        launchFragmentFromRight(this, FindFriendsFragment(), null)
    }

    override fun onPermissionsDenied(requestCode: Int) {
        sendTag("PC_deny_contact")
        // Denial leads to the same next screen as a grant, so the onboarding never stops on this
        // permission; only the tag differs.
        launchFragmentFromRight(this, FindFriendsFragment(), null)
    }

    private fun askPermission() {
        // Request code 20 is handed back to the callbacks, which ignore it because this screen
        // asks for a single permission.
        AskPermission.Builder(this)
            .setPermissions(Manifest.permission.READ_CONTACTS)
            .setCallback(this)
            .request(20)
    }
}
