/*
 * Callback that a component implements to handle a back press itself.
 */
package com.evvevex.buddies.utils.interfaces

interface OnBackPressed {
    fun onBackPressed()
}
