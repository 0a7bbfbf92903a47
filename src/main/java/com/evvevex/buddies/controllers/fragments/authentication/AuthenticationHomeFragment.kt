/*
 * Runs the sign-in screen, starting with a first-run intro slider, then Google and Apple sign-in
 * through Firebase Auth, links to the terms pages and a hidden way into a tester screen. Both
 * sign-in paths end in checkProfileExistAndRedirects once Firebase has a current user. For a user
 * who already has a profile, it caches the profile, saves a profile picture and restarts
 * MainActivity. For a new user, it opens RegisterPhoneFragment with the login method, uid and
 * email already set. The loading overlay goes up when either button is pressed and is hidden again
 * on each failure path it handles.
 */
package com.evvevex.buddies.controllers.fragments.authentication

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.activities.MainActivity
import com.evvevex.buddies.controllers.fragments.WebViewFragment
import com.evvevex.buddies.databinding.FragmentAuthenticationHomeBinding
import com.evvevex.buddies.models.firebase.getBitmapProfilePicture
import com.evvevex.buddies.models.firebase.getProfile
import com.evvevex.buddies.models.firebase.sendTag
import com.evvevex.buddies.utils.ID_INTENT_LAUNCH_MODE
import com.evvevex.buddies.utils.ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN
import com.evvevex.buddies.utils.currentUser
import com.evvevex.buddies.utils.launchFragment
import com.evvevex.buddies.utils.launchFragmentFromRight
import com.evvevex.buddies.utils.saveCurrentProfilePicture
import com.evvevex.buddies.utils.support.SharedPref
import com.evvevex.buddies.utils.toast
import com.evvevex.buddies.view.adapter.ActImagesSliderAdapter
import me.relex.circleindicator.CircleIndicator
import java.util.Locale

class AuthenticationHomeFragment : Fragment() {
    
    private var _binding: FragmentAuthenticationHomeBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!
    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Request code for the Google sign-in activity; onActivityResult ignores results carrying any
     * other code.
     */
    private val RC_SIGN_IN = 9001

    private lateinit var indicator: CircleIndicator
    lateinit var actImagesSliderAdapter: ActImagesSliderAdapter

    /**
     * Time in milliseconds of the previous tap on the tester button, compared against each new
     * tap.
     */
    private var lastPressTime: Long = 0
    private var pressCounter = 0

    // Configure Apple
    private val provider :OAuthProvider.Builder = OAuthProvider.newBuilder("apple.com")
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?


    ): View {

        _binding = FragmentAuthenticationHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initialised with the context before the first read of the activation flag below.
        SharedPref.init(requireContext())
        // The flag defaults to false, so the intro slider shows on first launch and stays hidden
        // once the last page's next button has stored true.
        if (false == SharedPref.read(SharedPref.activationDone, false)){
            binding.fragmentAuthenticationHomeAct.visibility = View.VISIBLE
        }

        actImagesSliderAdapter = ActImagesSliderAdapter(requireContext())
        binding.fragmentAuthenticationHomeActViewpager.adapter = actImagesSliderAdapter
        // The dot indicator is bound to the same view pager, so its dots follow the page being
        // shown.
        indicator = this.requireView().findViewById<CircleIndicator>(R.id.fragment_authentication_home_act_indicator)
        indicator.setViewPager(binding.fragmentAuthenticationHomeActViewpager)

        // Initialize Firebase Auth
        auth = Firebase.auth
        
        // Configure Google Sign In
        configureGoogleSignIn()

        //Configure Apple Sign In
        configureAppleSignIn()
        
        // Play Store tester access
        binding.playStoreTesterAccessBtn.setOnTouchListener { view, event ->
            if(event.action == MotionEvent.ACTION_UP){
                // Unlocks the tester screen after ten taps, each within 250 ms of the one before.
                // The first tap only starts the run, so nine more quick taps bring pressCounter
                // to 9. Any slower gap starts the count again.
                val clickTime = System.currentTimeMillis()
                if (clickTime - lastPressTime <= 250L){
                    pressCounter += 1
                    if (pressCounter == 9){
                        pressCounter = 0
                        launchFragment(this, PlayStoreTesterAccessFragment(), null)}
                }else {
                    pressCounter = 0
                }
                lastPressTime = clickTime
            }

            // Returning true consumes every touch event on this button, not only the ones that
            // count as taps.
            true
        }
        
        // Set up click listeners
        binding.googleBtn.setOnClickListener {
            binding.loadingView.visibility = View.VISIBLE
            val signInIntent = googleSignInClient.signInIntent
            // The result comes back to onActivityResult under RC_SIGN_IN.
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
        
        binding.appleBtn.setOnClickListener {
            binding.loadingView.visibility = View.VISIBLE
            // A pending result means an earlier provider flow is still running, for example after
            // the activity was recreated. Starting a second flow instead of resuming it would
            // fail, so its result is taken up as a new one would be.
            val pending = auth.pendingAuthResult
            if (pending != null) {
                pending.addOnSuccessListener { authResult ->
                    println("mylog checkPending:onSuccess: $authResult")
                    checkProfileExistAndRedirects(authResult.user?.email, "APPLE")
                }.addOnFailureListener { e ->
                    binding.loadingView.visibility = View.GONE
                    println("mylog checkPending:onFailure $e")}
            } else {
                auth
                    .startActivityForSignInWithProvider( requireActivity(), provider.build())
                    .addOnSuccessListener { authResult -> checkProfileExistAndRedirects(authResult.user?.email, "APPLE") }
                    .addOnFailureListener { e ->
                        binding.loadingView.visibility = View.GONE
                        println("mylog activitySignIn:onFailure $e")
                    }
            }
        }


        binding.fragmentAuthenticationAgreeCguBtn.setOnClickListener {

            // A device language of "fr" selects the French terms page, and any other language
            // selects the English one.
            val url =
                if (Locale.getDefault().language == "fr") "https://terms.example/cgu/"
                else "https://terms.example/cgu-en/"
            // The bundle carries the URL and flag for the fragment launched on the next line.
            val bundle = WebViewFragment().getBundle(url, true)
            
            launchFragmentFromRight(this, WebViewFragment(), bundle)
        }

        binding.fragmentAuthenticationAgreeCfdBtn.setOnClickListener {
            val url =
                if (Locale.getDefault().language == "fr") "https://terms.example/cgu/"
                else "https://terms.example/cgu-en/"
            val bundle = WebViewFragment().getBundle(url, true)

            launchFragmentFromRight(this, WebViewFragment(), bundle)
        }

        binding.fragmentAuthenticationHomeActNextBtn.setOnClickListener {
            val index = binding.fragmentAuthenticationHomeActViewpager.currentItem + 1
            // Moves to the next slide unless the current one is the third (index 2 gives index 3).
            // From the third slide, it hides the intro and records it as done.
            if (index != 3) binding.fragmentAuthenticationHomeActViewpager.setCurrentItem(index, true)
            else {
                binding.fragmentAuthenticationHomeAct.visibility = View.GONE
                SharedPref.write(SharedPref.activationDone, true)
            }
        }
    }

    /**
     * Must only be called after Firebase sign-in succeeds, because it reads auth.currentUser with
     * !!. The uid keys the profile lookup. A null item means no profile exists yet. loginMethod is
     * passed unchanged to the registration screen.
     */
    internal fun checkProfileExistAndRedirects(email: String?, loginMethod: String){

        val uid = auth.currentUser!!.uid
        getProfile(uid) {
            item ->
            // The user may have left this screen meanwhile: then nothing more is done.
            if (!isAdded) return@getProfile
            if (item != null){

                // Save it in cache and continue to app
                SharedPref.write(SharedPref.firstname, item.firstname)
                SharedPref.write(SharedPref.lastname, item.lastname)
                SharedPref.write(SharedPref.username, item.username)
                SharedPref.write(SharedPref.countryCode, item.countryCode)
                SharedPref.write(SharedPref.USER_CONNECTED, true)

                sendTag("Login_Profile")

                // Save profile picture
                getBitmapProfilePicture(currentUser(requireContext()).uid!!) { bitmap ->
                    if (!isAdded) return@getBitmapProfilePicture
                    if (null != bitmap) saveCurrentProfilePicture(bitmap, requireContext())
                    else {
                        saveCurrentProfilePicture(resources.getDrawable(R.drawable.ic_picto_blank_profile).toBitmap(), requireContext())
                    }

                    // Restart main activity
                    activity?.finishAffinity()
                    val intent = Intent(getContext(), MainActivity::class.java)
                    intent.putExtra(ID_INTENT_LAUNCH_MODE, ID_MAIN_ACTIVITY_LAUNCH_MODE_UPDATE_TOKEN)
                    startActivity(intent)
                }
            }

            else {
                // The overlay is hidden here because registration continues in
                // RegisterPhoneFragment rather than leaving the screen.
                binding.loadingView.visibility = View.GONE
                val frag = RegisterPhoneFragment()

                //Set the login method (google or apple)
                frag.profile.loginMethod = loginMethod

                // Set the uid of the user
                frag.profile.uid = auth.currentUser!!.uid
                frag.profile.email = email
                // Gives the registration fragment a reference back to this screen.
                frag.parent = this
                launchFragmentFromRight(this, frag, null)
            }
        }
    }
    
    private fun configureGoogleSignIn() {
        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
    }

    private fun configureAppleSignIn(){

        // Request email from Apple
        provider.setScopes(mutableListOf("email"))

        // Localize the Apple authentication screen in French
        provider.addCustomParameter("locale", "fr")

    }
    
    /**
     * Exchanges the Google ID token for a Firebase credential, passing no access token. On
     * success, the email from the Google account is what reaches checkProfileExistAndRedirects. On
     * failure, it hides the overlay and shows an error toast.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount) {
        val idToken = account.idToken
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(requireActivity()) { task ->
                if (task.isSuccessful) {
                    // Check if profile exist
                    checkProfileExistAndRedirects(account.email, "GOOGLE")

                } else {
                    binding.loadingView.visibility = View.GONE
                    toast(context, getString(R.string.error_occurred))
                    println("mylog firebase login fail ${task.exception}")
                }
            }
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when Google sign-in failed or was cancelled, and
                // the catch below hides the overlay.
                val account = task.getResult(ApiException::class.java)!!
                if (account.idToken != null) {
                    firebaseAuthWithGoogle(account)
                }
                // Signs out of the Google client even after a successful sign-in. Firebase sign-in
                // uses the token already taken from the account.
                googleSignInClient.signOut()
            } catch (e: ApiException) {
                binding.loadingView.visibility = View.GONE
                println("mylog Google sign in failed $e")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Let the window extend beyond the screen limits
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    }

}
