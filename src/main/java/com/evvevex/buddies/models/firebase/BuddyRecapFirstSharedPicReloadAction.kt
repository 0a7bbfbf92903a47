/*
 * Resets the in-progress flag on both service instances and then triggers a reload on each. Null
 * instances are skipped through safe calls.
 */
package com.evvevex.buddies.models.firebase

import com.evvevex.buddies.utils.service.getBRSInst
import com.evvevex.buddies.utils.service.getPSInst

object BuddyRecapFirstSharedPicReloadAction: (() -> Unit){
  override fun invoke(){
    reloadServices()
  }

  private fun reloadServices(){
    getPSInst()?.getDataInProgress = false
    getPSInst()?.reloadData()
    getBRSInst()?.getDataInProgress = false
    getBRSInst()?.reloadData()
  }
}
