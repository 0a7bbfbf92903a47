/*
 * Builds a picture recap, either from the user's week publications fetched through a task or from
 * a given list, and reloads each picture through getPicture. Both overloads count answered
 * callbacks in a shared counter and update the progress bar as each one arrives. They call
 * completion once, when the last fetch answers, with the loaded pictures sorted by sendDate.
 */
package com.evvevex.buddies.utils

import android.widget.ProgressBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evvevex.buddies.models.data.Picture
import com.evvevex.buddies.models.data.PictureMillisDate
import com.evvevex.buddies.models.firebase.getPicture
import com.evvevex.buddies.models.firebase.getWeekPublicationContent2
import java.util.Date

// Fetches the week's publications of the user, loads each picture and returns them sorted by send date
fun getBuddyRecap(
    currentUid: String, progressBar : ProgressBar,
    completion:(List<Picture>?) -> Unit) {
    val photoWeekFormatted = ArrayList<Picture>()
    // The task result is untyped data, and a failed task gives completion null.
    getWeekPublicationContent2(currentUid).addOnCompleteListener { task ->
        if (task.isSuccessful) {
            val gson = Gson()
            // Going through JSON and back turns the untyped result into a typed PictureMillisDate
            // list, so no fields have to be mapped by hand.
            val json: String = gson.toJson(task.result?.data)
            val pictureMillisDateList = gson.fromJson<List<PictureMillisDate>>(json,
                    object : TypeToken<List<PictureMillisDate>>() {}.type)

            for (pictureMillisDate in pictureMillisDateList) {
                // Send dates arrive as epoch milliseconds and are wrapped in Date here.
                photoWeekFormatted.add(Picture(pictureMillisDate.id,
                        Date((pictureMillisDate.sendDate)!!),
                        pictureMillisDate.senderUid,
                        pictureMillisDate.videoId,
                        pictureMillisDate.pictureDescription, pictureMillisDate.visibility))
            }

            // i counts every answered fetch, null ones included, so a missing picture still lets
            // the recap finish, while tmpPictArray holds only the pictures that loaded.
            var i = 0
            val tmpPictArray = ArrayList<Picture>()
            if(photoWeekFormatted.size > 0) {
                for (weekPicture in photoWeekFormatted) {
                    getPicture((weekPicture.id)!!) { picture ->
                        if (picture != null) {
                            tmpPictArray.add(picture)
                            i += 1
                            // Progress scales i against size minus one, so with three pictures the
                            // first answer sets 50.
                            progressBar.progress = ((i.toFloat()/(photoWeekFormatted.size-1))*100).toInt()
                            // Fetches can answer in any order, so the list is sorted by sendDate
                            // only after all of them have answered.
                            if (i == photoWeekFormatted.size) {
                                if(tmpPictArray.size >1) {
                                    tmpPictArray.sortBy { it.sendDate }
                                }
                                completion.invoke(tmpPictArray)
                            } }
                        else {
                            // A picture that fails to load is dropped, but it is still counted
                            // toward completion.
                            i += 1
                            progressBar.progress = ((i.toFloat()/(photoWeekFormatted.size-1))*100).toInt()
                            if (i == photoWeekFormatted.size) {
                                if(tmpPictArray.size>1) {
                                    tmpPictArray.sortBy { it.sendDate }
                                }
                                completion.invoke(tmpPictArray)
                            } }
                    }
                }
            } else{
                // Unlike the list overload, an empty week gives null rather than an empty list.
                completion.invoke(null)
            }
        }
        else{
            completion.invoke(null)
        }
    }
}

// Loads each given picture and returns them sorted by send date
fun getBuddyRecap(
    pictureList: List<Picture>,
    progressBar : ProgressBar,
    completion:(List<Picture>) -> Unit) {


    val tmpPictArray = ArrayList<Picture>()
    var i = 0
    // An empty list starts no fetch, so it is returned at once.
    if (pictureList.isEmpty()) completion.invoke(tmpPictArray)
    // Each entry supplies only an id, and the picture added is the one returned by getPicture
    // rather than the input object.
    for(pictureTmp in pictureList){
        getPicture((pictureTmp.id)!!) { picture ->
            if (picture != null) {
                tmpPictArray.add(picture)
                i += 1
                progressBar.progress = ((i.toFloat()/(pictureList.size-1))*100).toInt()
                if (i == pictureList.size) {
                    if(tmpPictArray.size >1) {
                        tmpPictArray.sortBy { it.sendDate }
                    }
                    // Completion fires once, when the last of pictureList.size callbacks arrives.
                    completion.invoke(tmpPictArray)
                }
            }
            else{
                i += 1
                progressBar.progress = ((i.toFloat()/(pictureList.size-1))*100).toInt()
                if(i == pictureList.size){
                    if(tmpPictArray.size>1) {
                        tmpPictArray.sortBy { it.sendDate }
                    }
                    completion.invoke(tmpPictArray)
                } }

        }
    }
}
