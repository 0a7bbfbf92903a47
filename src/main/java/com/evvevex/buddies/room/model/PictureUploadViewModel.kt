/*
 * Lets the UI work with PictureUpload rows through PictureUploadRepository, forwarding writes,
 * deletes by id and single lookups, and keeping the all-uploads list from construction.
 */
package com.evvevex.buddies.room.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvevex.buddies.room.repository.PictureUploadRepository

class PictureUploadViewModel(app : Application) : AndroidViewModel(app){

    private val repository = PictureUploadRepository(app)
    /**
     * Obtained once when the view model is created, so observers across configuration changes
     * share the same LiveData for the full list.
     */
    private val allPictureUpload: LiveData<List<PictureUpload>> = repository.getAllPictureUpload()

    fun insert(pictureUpload: PictureUpload) = repository.insert(pictureUpload)

    fun update(pictureUpload: PictureUpload)= repository.update(pictureUpload)

    fun delete(id: String)= repository.delete(id)

    fun get(id: String) = repository.get(id)

    fun deleteAllPictureUpload() = repository.deleteAllPictureUpload()

    fun getAllPictureUpload() = allPictureUpload
}
