/*
 * Keeps one stack of fragments for the profile tab and one for the camera tab, and drives the
 * FragmentManager so the screen matches them. initNavigation must run first: it seeds each stack
 * with a root, adds both roots to the container with the profile root hidden, and makes the camera
 * root active. Each launch method adds a fragment over the active one, records where it came from,
 * and pushes that record onto the stack the active fragment tops. goBack undoes one launch, and
 * tab selection either hides one stack's top and shows the other's, or unwinds the profile stack
 * to its root.
 */
package com.evvevex.buddies.models

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evvevex.buddies.R
import com.evvevex.buddies.controllers.fragments.camera_evendCrea.CameraFragment
import com.evvevex.buddies.controllers.fragments.profile.ProfileFragment
import com.evvevex.buddies.utils.interfaces.OnCameraPressed
import com.evvevex.buddies.utils.interfaces.OnProfileClick

class Navigation(private val supportFragmentManager: FragmentManager,
                 private val frameLayout: Int,
                 private val activity: AppCompatActivity) {

    // ---------------------- Variables ----------------------

    var profileFragmentContainer = mutableListOf<NavigationFragment>()
    var cameraFragmentContainer = mutableListOf<NavigationFragment>()

    /**
     * initNavigation replaces this with the camera root. Because NavigationFragment defines no
     * equals, every == comparison against it is an identity check.
     */
    var activeFragment: NavigationFragment = NavigationFragment(ProfileFragment(), null)

    // ---------------------- Init ----------------------

    fun initNavigation() {
        // Clearing first means a second call starts from fresh roots instead of stacking extra
        // entries.
        profileFragmentContainer.clear(); cameraFragmentContainer.clear()
        profileFragmentContainer.add(NavigationFragment(ProfileFragment(), null))
        cameraFragmentContainer.add(NavigationFragment(CameraFragment(), null))

        activeFragment = getNavigationFragment(cameraFragmentContainer)
        // Neither root is added to the back stack, so a back-stack pop never removes them. The
        // profile root is added hidden, so the camera root is what shows first.
        supportFragmentManager.beginTransaction().add(R.id.activity_main_frameLayout, getFragment(profileFragmentContainer), "CAMERA").hide(getFragment(profileFragmentContainer)).commit()
        supportFragmentManager.beginTransaction().add(R.id.activity_main_frameLayout, getFragment(cameraFragmentContainer), "PROFILE").commit()
    }

    // ---------------------- Fragment block ----------------------

    private fun getNavigationFragment(list: MutableList<NavigationFragment>) : NavigationFragment {
        // The top of a stack is its last element. An empty list throws IndexOutOfBoundsException,
        // so each stack must always keep its root.
        return list[list.size-1]
    }

    private fun getFragment(list: MutableList<NavigationFragment>) : Fragment {
        return list[list.size - 1].fragment
    }

    fun getFirstFragment(list: MutableList<NavigationFragment>) : NavigationFragment {
        return list[0]
    }

    // ---------------------- Launch fragment block ----------------------

    fun launchFragment(fragmentToLaunch: Fragment, bundle: Bundle?, tag: String?) {
        if (bundle != null) {
            fragmentToLaunch.arguments = bundle
        }
        // The new fragment is added over the active one through the active fragment's own
        // FragmentManager and goes on the back stack. The covered fragment stays in the container.
        activeFragment.fragment.fragmentManager!!.beginTransaction().add(frameLayout, fragmentToLaunch, tag).addToBackStack(null).commit()
        // Records the previous fragment as the return target, which also marks the new entry as
        // non-root for goBack.
        manageNavigation(NavigationFragment(fragmentToLaunch, activeFragment.fragment))
    }

    fun launchFragmentWithAnim(fragmentToLaunch: Fragment, bundle: Bundle?, tag: String?) {
        if (bundle != null) {
            fragmentToLaunch.arguments = bundle
        }
        // The two-argument form sets only the enter and exit animations, so popping this entry off
        // the back stack plays no custom animation.
        activeFragment.fragment.fragmentManager!!.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up)
            .add(frameLayout, fragmentToLaunch, tag).addToBackStack(null).commit()
        manageNavigation(NavigationFragment(fragmentToLaunch, activeFragment.fragment))
    }

    fun launchFragmentFromRight(fragmentToLaunch: Fragment, bundle: Bundle?, tag: String?) {
        if (bundle != null) {
            fragmentToLaunch.arguments = bundle
        }
        // The four-argument form sets enter, exit, popEnter and popExit. The new fragment enters
        // from the right and leaves to the right on a pop, while the covered fragment uses no_anim
        // both ways.
        activeFragment.fragment.fragmentManager!!.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.no_anim, R.anim.no_anim, R.anim.exit_to_right)
            .add(frameLayout, fragmentToLaunch, tag).addToBackStack(null).commit()
        manageNavigation(NavigationFragment(fragmentToLaunch, activeFragment.fragment))
    }

    fun launchFragmentFromLeft(fragmentToLaunch: Fragment, bundle: Bundle?, tag: String?) {
        if (bundle != null) {
            fragmentToLaunch.arguments = bundle
        }
        // Same as launchFragmentFromRight, but the fragment enters from and leaves to the left.
        activeFragment.fragment.fragmentManager!!.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_left, R.anim.no_anim, R.anim.no_anim, R.anim.exit_to_left)
            .add(frameLayout, fragmentToLaunch, tag).addToBackStack(null).commit()
        manageNavigation(NavigationFragment(fragmentToLaunch, activeFragment.fragment))
    }

    fun launchFragmentFromBottom(fragmentToLaunch: Fragment, bundle: Bundle?, tag: String?) {
        if (bundle != null) {
            fragmentToLaunch.arguments = bundle
        }
        // Same pattern again, with slide_in_up on enter and slide_out_up on pop.
        activeFragment.fragment.fragmentManager!!.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.no_anim, R.anim.no_anim, R.anim.slide_out_up)
            .add(frameLayout, fragmentToLaunch, tag).addToBackStack(null).commit()
        manageNavigation(NavigationFragment(fragmentToLaunch, activeFragment.fragment))
    }

    // ---------------------- GoBack block ----------------------

    fun goBack() {
        // Roots have no fragmentToBack, so a tab root is never removed. The back stack is shared by
        // both tabs, so the active fragment itself is removed rather than the newest entry popped.
        if (activeFragment.fragmentToBack != null) {
            activeFragment.fragment.fragmentManager!!.beginTransaction().remove(activeFragment.fragment).commit()
            // Takes the removed record off the stack it tops and makes that stack's new top the
            // active fragment.
            manageNavigationLeave(activeFragment)
        }
    }

    // ---------------------- Navigation block ----------------------

    fun updateMainFragment(itemID: Int): Boolean {
        when (itemID) {
            R.id.action_profile -> {
                // Tapping profile while the profile top is active unwinds to the root if the stack
                // is deeper; tapping it from the camera tab just switches tabs. In both cases the
                // fragment then active gets onProfileClick if it implements OnProfileClick.
                if (activeFragment == getNavigationFragment(profileFragmentContainer)) {
                    // We want to go to 1st Start Fragment
                     if (!isFirstFragment(profileFragmentContainer)) {
                         bottomNavigationGoToFirstFragment(profileFragmentContainer)
                      }
                } else {
                     bottomNavigationDisplayFragment(profileFragmentContainer)
                }
                (activeFragment.fragment as? OnProfileClick)?.onProfileClick()
            }
            R.id.action_camera -> {
                // Camera taps never unwind the camera stack. Switching to the tab calls
                // onClickCamera on the shown top, and a repeat tap calls onClickCameraAgain.
                if (activeFragment != getNavigationFragment(cameraFragmentContainer)) {
                    bottomNavigationDisplayFragment(cameraFragmentContainer)
                    (activeFragment.fragment as? OnCameraPressed)?.onClickCamera()
                } else {
                    (activeFragment.fragment as? OnCameraPressed)?.onClickCameraAgain()
                }
            }
        }
        // Returns true for every item ID, including unknown ones, which do nothing.
        return true
    }

    private fun isFirstFragment(fragmentContainer: MutableList<NavigationFragment>): Boolean {
        // Compares by identity, so this is true only when the stack holds just its root record.
        return (getNavigationFragment(fragmentContainer) == getFirstFragment(fragmentContainer))
    }

    // ---------------------- Navigation functions ----------------------

    private fun bottomNavigationGoToFirstFragment(fragmentContainer: MutableList<NavigationFragment>) {
        // When only the root is left, there is nothing to unwind and nothing is shown.
        if (fragmentContainer.size > 1) {
            resetFragmentContainer(fragmentContainer)
            supportFragmentManager.beginTransaction().show(getFragment(fragmentContainer)).commit()
        }
    }

    private fun bottomNavigationDisplayFragment(fragmentContainer: MutableList<NavigationFragment>) {
        // The old fragment is hidden rather than removed, so each tab's top keeps its state while
        // the other tab is on screen.
        supportFragmentManager.beginTransaction()
            .hide(activeFragment.fragment).show(getFragment(fragmentContainer)).commit()
        activeFragment = getNavigationFragment(fragmentContainer)
    }

    // Manage fragment navigation
    private fun manageNavigation(fragment: NavigationFragment) {
        // The new record joins whichever stack has the active fragment on top. If neither top
        // matches, the record is dropped and activeFragment stays the same.
        if (activeFragment == getNavigationFragment(profileFragmentContainer)) {
            profileFragmentContainer.add(fragment)
            activeFragment = fragment
        } else if (activeFragment == getNavigationFragment(cameraFragmentContainer)) {
            cameraFragmentContainer.add(fragment)
            activeFragment = fragment
        }
    }

    private fun manageNavigationLeave(currentFragment: NavigationFragment) {
        // goBack passes activeFragment itself, so the record removed here is the top of the
        // matching stack.
        if (activeFragment == getNavigationFragment(profileFragmentContainer)) {
            profileFragmentContainer.remove(currentFragment)
            activeFragment = getNavigationFragment(profileFragmentContainer)
        } else if (activeFragment == getNavigationFragment(cameraFragmentContainer)) {
            cameraFragmentContainer.remove(currentFragment)
            activeFragment = getNavigationFragment(cameraFragmentContainer)
        }
    }

    // Remove all Fragment except first
    private fun resetFragmentContainer(fragmentContainer: MutableList<NavigationFragment>) {
        // The root is saved before reversing, because reverse changes what index 0 holds.
        val first = fragmentContainer[0]
        // Reversing removes fragments from the newest down to the one just above the root. For
        // example, [root, A, B] removes B, then A.
        fragmentContainer.reverse()
        for (item in fragmentContainer) {
            if (item != first) {
                // Each removal is committed as its own separate transaction.
                supportFragmentManager.beginTransaction().remove(item.fragment).commit()
            }
        }
        fragmentContainer.clear()
        fragmentContainer.add(first)
        // Makes the root active without showing it here; the caller shows it.
        activeFragment = getNavigationFragment(fragmentContainer)
    }
}
