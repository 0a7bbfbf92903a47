/*
 * Holds a nullable picture id, send date, myPicture flag and visibility.
 */
package com.evvevex.buddies.models.data

import java.util.Date

class PictureReference (
    var id : String? = null,
    var sendDate : Date? = null,
    var myPicture : Boolean? = null,
    var visibility: String? = null
){

}
