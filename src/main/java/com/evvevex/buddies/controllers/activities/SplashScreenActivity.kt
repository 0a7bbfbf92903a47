/*
 * Decides the first screen at launch. If a launch URI has both code and value parameters, the
 * value goes into CREATION_FROM_LINK and DISPLAY_USER; a Firebase dynamic link with code "2" does
 * the same. MainActivity.openFromIntent later reads DISPLAY_USER, clears it and opens that
 * profile. Once the dynamic link lookup completes, successfully or not, it opens MainActivity or
 * AuthenticationActivity and finishes.
 */
package com.evvevex.buddies.controllers.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.evvevex.buddies.models.firebase.authGetInstance
import com.evvevex.buddies.utils.launchActivity
import com.evvevex.buddies.utils.support.SharedPref

class SplashScreenActivity:AppCompatActivity()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedPref.init(this)

        val appLinkIntent: Intent = intent
        val appLinkData: Uri? = appLinkIntent.data
        appLinkData?.let {
            val codeQueryParam = it.getQueryParameter("code")
            val valueQueryParam = it.getQueryParameter("value")

            // Any code value is accepted here, unlike the dynamic link below. A code "2" dynamic
            // link with a value arrives later and overwrites both keys.
            if (codeQueryParam != null && valueQueryParam != null){
                SharedPref.write(SharedPref.CREATION_FROM_LINK, valueQueryParam)
                SharedPref.write(SharedPref.DISPLAY_USER, valueQueryParam)
            }
        }

        //Handling dynamic links
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                pendingDynamicLinkData?.link?.let {
                    if (it.getQueryParameter("code") != null) {
                        if (it.getQueryParameter("code") == "2" && it.getQueryParameter("value") != null) {
                            SharedPref.write(SharedPref.CREATION_FROM_LINK, it.getQueryParameter("value"))
                            SharedPref.write(SharedPref.DISPLAY_USER, it.getQueryParameter("value"))
                        }
                    }
                }
            }
            // Routing waits until the link is read (or fails to be), so the next screen sees the
            // values stored above.
            .addOnCompleteListener {
                if (authGetInstance().currentUser != null){
                    // A Firebase session alone is not enough: unless USER_CONNECTED was saved as
                    // true, the user is signed out and sent back to authentication.
                    if (SharedPref.read(SharedPref.USER_CONNECTED, false))
                        launchActivity(MainActivity())
                    else{
                        authGetInstance().signOut()
                        SharedPref.write(SharedPref.USER_CONNECTED, false)
                        launchActivity(AuthenticationActivity())
                    }
                    // Finishing takes the splash screen off the back stack, so back does not
                    // return to it.
                    finish()
                } else {
                    launchActivity(AuthenticationActivity())
                    finish()
                }
            }
    }
}
