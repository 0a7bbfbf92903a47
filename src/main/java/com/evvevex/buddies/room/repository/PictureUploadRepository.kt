/*
 * Gives callers one place to read and change PictureUpload rows, set up the same way as the reveal
 * repository. The DAO comes from PictureUploadDatabase.getInstance, and insert, update and both
 * deletes pass their DAO call to subscribeOnBackground. Unlike the reveal repository, single rows
 * are looked up and deleted by a String id.
 */
package com.evvevex.buddies.room.repository

import android.app.Application

import androidx.lifecycle.LiveData

import com.evvevex.buddies.room.PictureUploadDatabase
import com.evvevex.buddies.room.dao.PictureUploadDao
import com.evvevex.buddies.room.model.PictureUpload
import com.evvevex.buddies.utils.subscribeOnBackground

class PictureUploadRepository(application: Application) {

    private val database: PictureUploadDatabase
    private var pictureUploadDao: PictureUploadDao
    private var allPictureUpload: LiveData<List<PictureUpload>>

    init {
        database =
            PictureUploadDatabase.getInstance(application)
        pictureUploadDao = database.pictureUploadDao()
        allPictureUpload = pictureUploadDao.getAllPictureUpload()
    }

    fun insert(pictureUpload: PictureUpload) {
        subscribeOnBackground {
            pictureUploadDao.insert(pictureUpload = pictureUpload)
        }
    }

    fun update(pictureUpload: PictureUpload) {
        subscribeOnBackground {
            pictureUploadDao.update(pictureUpload = pictureUpload)
        }
    }

    /**
     * Goes to the DAO directly, not through subscribeOnBackground. Each call asks the DAO again
     * instead of reusing a stored instance, so callers observing by id each get their own
     * LiveData.
     */
    fun get(id : String): LiveData<PictureUpload>? {
        return pictureUploadDao.getPictureUpload(id)
    }

    fun delete(id : String) {
        subscribeOnBackground {
            pictureUploadDao.delete(id)
        }
    }

    fun deleteAllPictureUpload() {
        subscribeOnBackground {
            pictureUploadDao.deleteAllPictureUpload()
        }
    }

    fun getAllPictureUpload(): LiveData<List<PictureUpload>> {
        return allPictureUpload
    }
}
