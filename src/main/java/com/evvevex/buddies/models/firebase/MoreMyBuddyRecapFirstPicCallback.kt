/*
 * Runs once for each recap's first-picture lookup. It stores the bitmap, or null, on that recap
 * and appends the recap to a shared result list. It then raises a shared counter. The call that
 * raises the counter to buddyRecapList's size delivers the list to completion.
 */
package com.evvevex.buddies.models.firebase

import com.evvevex.buddies.models.data.BuddyRecap
import com.evvevex.buddies.models.data.Picture
import kotlin.jvm.internal.Ref

class MoreMyBuddyRecapFirstPicCallback(
  private val buddyRecap: BuddyRecap,
  private val listToReturn: MutableList<BuddyRecap>,
  private val counter: Ref.IntRef,
  private val buddyRecapList: List<BuddyRecap>,
  private val completion: (MutableList<BuddyRecap>?) -> Unit
):((Picture?) -> Unit){

  override fun invoke(picture: Picture?){
    if(picture != null){
      buddyRecap.firstPic = picture.bitmap
      listToReturn.add(buddyRecap)
      // Pre-increment: with 3 recaps, the third reply moves the counter from 2 to 3 and fires
      // completion. The list follows reply order, not input order.
      if(++counter.element == buddyRecapList.size){
        completion(listToReturn)
      }
    } else {
      buddyRecap.firstPic = null
      listToReturn.add(buddyRecap)
      if(++counter.element == buddyRecapList.size){
        completion(listToReturn)
      }
    }
  }
}
