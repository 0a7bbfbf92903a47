/*
 * Takes a fetched Picture for a buddy recap. A Picture that is present goes to
 * getContentPictureBitmap together with a forwarder to completion. A missing one makes
 * deletePictureRefOfBr run with the reload action as its callback.
 */
package com.evvevex.buddies.models.firebase

import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureReference

class BuddyRecapFirstOwnPicLookup(
  private val uid: String,
  private val recapId: String,
  private val resultList: List<PictureReference>,
  private val completion: (Picture?) -> Unit
):((Picture?) -> Unit){
  override fun invoke(picture: Picture?){
    // On null, the id of resultList[0] is used, so resultList must be non-empty and that id
    // non-null. Completion is not called on this path.
    if(picture != null){
      getContentPictureBitmap(picture, BuddyRecapFirstOwnPicBitmapForwarder(completion))
    } else {
      //delete pic ref
      deletePictureRefOfBr(
        uid, recapId, resultList[0].id!!, BuddyRecapFirstOwnPicReloadAction
      )
    }
  }
}
