/*
 * Hands the received Picture, or null, straight on to the stored completion callback.
 */
package com.evvevex.buddies.models.firebase

import com.evvevex.buddies.models.data.Picture

class BuddyRecapFirstSharedPicBitmapForwarder(private val completion: (Picture?) -> Unit):((Picture?) -> Unit){

  override fun invoke(picture: Picture?){
    if(picture != null){
      completion(picture)
    } else {
      completion(null)
    }
  }
}
