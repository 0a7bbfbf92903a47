/*
 * Shows the sign-in screens. It initialises SharedPref and reads any Firebase dynamic link; for
 * code "1" with a value, it stores that value under CREATION_FROM_LINK. It then places
 * AuthenticationHomeFragment in the frame layout, marks the profile origin as DIRECT and clears
 * the shared currentFragment. The link result arrives asynchronously, so the value may be written
 * after the home fragment is already shown.
 */
package com.evvevex.buddies.controllers.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.authentication.AuthenticationHomeFragment
import com.evvevex.buddies.databinding.ActivityAuthenticationBinding
import com.evvevex.buddies.utils.addFragment
import com.evvevex.buddies.utils.hideStatusBar
import com.evvevex.buddies.utils.interfaces.OnBackPressedAuthentication
import com.evvevex.buddies.utils.support.SharedPref

class AuthenticationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAuthenticationBinding
    companion object {
        /**
         * Held in the companion, so it outlives any one activity instance; when non-null, back
         * presses go to it instead of closing the activity.
         */
        var currentFragment: Fragment? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        application.setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        binding = ActivityAuthenticationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        SharedPref.init(this)

        //Handling dynamic links
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                pendingDynamicLinkData?.link?.let {
                    if (it.getQueryParameter("code") != null) {
                        // Only code "1" is stored here; code "2" links are handled by
                        // SplashScreenActivity instead.
                        if (it.getQueryParameter("code") == "1" && it.getQueryParameter("value") != null) {
                            SharedPref.write(SharedPref.CREATION_FROM_LINK, it.getQueryParameter("value"))
                        }
                    }
                }
            }
            .addOnFailureListener(this) {
                println("mylog onfailure")
            }

        addFragment(AuthenticationHomeFragment(), R.id.activity_login_frameLayout, null)

        SharedPref.init(this)

        hideStatusBar(true)
        SharedPref.write(SharedPref.profileOrigin, "DIRECT")
        // Reset on each creation so a fragment kept from an earlier instance no longer takes back
        // presses.
        currentFragment = null
    }

    override fun onBackPressed() {
        val fragment = currentFragment
        // A current fragment that does not implement OnBackPressedAuthentication makes the press
        // do nothing.
        if (fragment != null) {
            (fragment as? OnBackPressedAuthentication)?.onBackPressedAuthentication()
        } else {
            super.onBackPressed()
        }
    }
}
