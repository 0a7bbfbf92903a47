/*
 * Passes the first picture to completion unless its visibility is "friends", in which case null
 * goes on. A null input also passes null.
 */
package com.evvevex.buddies.models.firebase

import com.evvevex.buddies.models.data.Picture

class BuddyRecapFirstPicFriendsFilter(private val completion: (Picture?) -> Unit):((Picture?) -> Unit){

  override fun invoke(firstPic: Picture?){
    if(firstPic?.visibility != "friends") {
      completion(firstPic)
    } else {
      completion(null)
    }
  }
}
