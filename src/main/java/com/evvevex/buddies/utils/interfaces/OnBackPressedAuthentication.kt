/*
 * Single-method callback, onBackPressedAuthentication, for handling a back press.
 */
package com.evvevex.buddies.utils.interfaces

interface OnBackPressedAuthentication {
    fun onBackPressedAuthentication()
}
