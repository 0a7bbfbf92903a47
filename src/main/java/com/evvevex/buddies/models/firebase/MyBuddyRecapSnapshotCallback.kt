/*
 * Converts a Firestore query snapshot into buddy recaps and requests each recap's first picture.
 * Every request gets a MyBuddyRecapListCallback that shares listToReturn and counter, so the last
 * reply completes the list.
 */
package com.evvevex.buddies.models.firebase

import com.google.firebase.firestore.QuerySnapshot
import com.evvevex.buddies.models.data.BuddyRecap
import kotlin.jvm.internal.Ref

class MyBuddyRecapSnapshotCallback(
  private val uid: String,
  private val completion: (MutableList<BuddyRecap>?) -> Unit,
  private val listToReturn: MutableList<BuddyRecap>,
  private val counter: Ref.IntRef
):((QuerySnapshot) -> Unit){

  override fun invoke(snapshot: QuerySnapshot){
    val buddyRecapList = snapshot.toBuddyRecapList()
    // A null or empty conversion reports null rather than an empty list. Counter must start at 0
    // for the size check to ever match, and each recap id must be non-null.
    if(!buddyRecapList.isNullOrEmpty()){
      for(buddyRecap in buddyRecapList){
        getMyBuddyRecapFirstPic(uid, buddyRecap.id!!,
          MyBuddyRecapListCallback(buddyRecap, listToReturn, counter, buddyRecapList, completion)
        )
      }
    } else {
      completion(null)
    }
  }
}
