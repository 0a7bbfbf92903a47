package com.evvevex.buddies.utils.service

import android.net.Uri

/**
 * Set by each UploadService init; a later construction replaces the earlier one.
 */
var UPSInst : UploadService? = null

class UploadService {

    var selectBitmapUri : Uri? = null
    var rotateBitmapUri : Uri? = null
    var maskBitmapUri : Uri? = null
    var filterBitmapUri : Uri? = null


    init {
        UPSInst = this
    }

}
