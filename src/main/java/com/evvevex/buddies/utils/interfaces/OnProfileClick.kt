/*
 * Single-method callback invoked when a profile is clicked.
 */
package com.evvevex.buddies.utils.interfaces

interface OnProfileClick {
    fun onProfileClick()
}
