/*
 * Runs on the main scope: cancels the pending publication, then inside setTimer(500) plays the
 * success and counter animations and reloads the buddy recap data. Two preference keys gate the
 * new-reveal animation: FIRST_BUD marks that the first-buddy path has run, and
 * REVEAL_GET_ANIMATION holds the date id of the last day a reveal was granted.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import com.evvevex.buddies.controllers.activities.mainActivityInstance
import com.evvevex.buddies.utils.currentDate
import com.evvevex.buddies.utils.extension.getDateId
import com.evvevex.buddies.utils.setTimer
import com.evvevex.buddies.utils.support.SharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PublicationResetAction(private val fragment: CameraFragment) : () -> Unit {
    override fun invoke() {
        MainScope().launch {
            withContext(Dispatchers.Default) {

            }
            fragment.cancelPublication()
            var firstBudGetReveal = false
            if (!SharedPref.read(SharedPref.FIRST_BUD, false)) {
                firstBudGetReveal = true
                SharedPref.write(SharedPref.FIRST_BUD, true)
                fragment.activationVisible(false)
            }
            setTimer(500) {
                // The reveal animation is shown at most once per day
                var revealGet = false
                if (SharedPref.read(SharedPref.REVEAL_GET_ANIMATION, "") != getDateId(currentDate)) {
                    SharedPref.write(SharedPref.REVEAL_GET_ANIMATION, getDateId(currentDate))
                    revealGet = true
                }
                fragment.publicationSuccessAnim()
                fragment.publicationCounterAnim()
                mainActivityInstance?.buddyRecapService?.reloadData()
                // Plays only if today's date id was newly stored on this call and this was not the
                // first-buddy run; a second publication the same day finds an equal id and skips
                // it.
                if (revealGet && !firstBudGetReveal) fragment.getNewRevealAnim()
            }
        }
    }
}
