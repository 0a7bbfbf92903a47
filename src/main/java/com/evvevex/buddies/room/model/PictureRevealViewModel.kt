/*
 * Lets the UI work with PictureReveal rows through PictureRevealRepository: each write is passed
 * straight to the repository, while the list of all reveals is fetched once.
 */
package com.evvevex.buddies.room.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.evvevex.buddies.room.repository.PictureRevealRepository

class PictureRevealViewModel(app : Application) : AndroidViewModel(app){

    private val repository = PictureRevealRepository(app)
    /**
     * Fetched once at construction, so every getAllPictureReveal call returns this same observable
     * instead of starting a new query.
     */
    private val allPictureReveal: LiveData<List<PictureReveal>> = repository.getAllPictureReveal()

    fun insert(pictureReveal: PictureReveal) = repository.insert(pictureReveal)

    fun update(pictureReveal: PictureReveal)= repository.update(pictureReveal)

    fun delete(pictureReveal: PictureReveal)= repository.delete(pictureReveal)

    fun deleteAllPictureReveal() = repository.deleteAllPictureReveal()

    fun getAllPictureReveal() = allPictureReveal
}
