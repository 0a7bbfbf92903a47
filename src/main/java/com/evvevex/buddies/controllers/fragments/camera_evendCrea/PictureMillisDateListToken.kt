/*
 * Gson type token that keeps the List<PictureMillisDate> generic type for deserialization.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.models.data.PictureMillisDate

class PictureMillisDateListToken : TypeToken<List<PictureMillisDate>>() {}
