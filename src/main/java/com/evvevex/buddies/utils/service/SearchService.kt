package com.evvevex.buddies.utils.service

/**
 * Set by each SearchService init; a later construction replaces the earlier one.
 */
var SSInst : SearchService? = null

class SearchService {



    init {
        SSInst = this
    }
}
