/*
 * Stores the received picture Uri, possibly null, on the profile the shared reference holds when
 * called, then passes that profile to completion.
 */
package com.evvevex.buddies.models.firebase

import android.net.Uri
import com.evvevex.buddies.models.data.Profile
import kotlin.jvm.internal.Ref

class PhoneNumberProfilePictureCallback(
  private val profile: Ref.ObjectRef<Profile>,
  private val completion: (Profile) -> Unit
):((Uri?) -> Unit){
  override fun invoke(uri: Uri?){
    profile.element.pictureUrl = uri
    completion(profile.element)
  }
}
