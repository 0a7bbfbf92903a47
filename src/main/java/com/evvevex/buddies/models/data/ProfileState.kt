/*
 * Values for the state field of Profile and User, set by the app.
 */
package com.evvevex.buddies.models.data

enum class ProfileState (){
    relation,
    waiting,
    none,
    myProfile
}
