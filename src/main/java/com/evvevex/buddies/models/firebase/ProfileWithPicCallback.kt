/*
 * Assigns the received Uri, or null, to the profile's pictureUrl and then calls completion with
 * that profile.
 */
package com.evvevex.buddies.models.firebase

import android.net.Uri
import com.evvevex.buddies.models.data.Profile

class ProfileWithPicCallback(
  private val profile: Profile,
  private val completion: (Profile) -> Unit
):((Uri?) -> Unit){

  override fun invoke(uri: Uri?){
    profile.pictureUrl = uri
    completion(profile)
  }
}
