/*
 * Holds an optional phone number, operator and code send date.
 */
package com.evvevex.buddies.models.data

import java.util.Date

class CodeNotReceivedReport(
    var phoneNumber: String? = null,
    var operateur: String? = null,
    var sendCodeDate : Date? = null
) {
}
