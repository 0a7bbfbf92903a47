package com.evvevex.buddies.models.data

/**
 * A report on some content: content names what is reported, id identifies it and text is the
 * user's message.
 */
class Report (
    var content: String? = null,
    var id: String? = null,
    var text: String? = null
) {

}
