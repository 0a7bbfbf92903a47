/*
 * Gson type token carrying the full List<RankUser> type for deserialization.
 */
package com.evvevex.buddies.controllers.fragments.camera_evendCrea

import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.models.data.RankUser

class RankUserListToken : TypeToken<List<RankUser>>() {}
