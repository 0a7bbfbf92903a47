/*
 * Pairs a fragment with the fragment it was launched from, where null marks a tab root.
 */
package com.evvevex.buddies.models

import androidx.fragment.app.Fragment

class NavigationFragment(val fragment: Fragment, val fragmentToBack: Fragment?)
