package com.evvevex.buddies.models.data

/**
 * One entry of the phone prefix picker. phonePrefix is the calling code without the "+".
 */
class Country (
    var code: String? = null,
    var name: String? = null,
    var flag: String? = null,
    var phonePrefix: String? = null
) {

}
