/*
 * Gives callers one place to read and change PictureReveal rows. The constructor opens the
 * database through PictureRevealDatabase.getInstance and takes its DAO. Each write method passes
 * its DAO call as a lambda to subscribeOnBackground instead of calling it directly. Reads return
 * the LiveData list captured at construction, so there is no fresh query per call.
 */
package com.evvevex.buddies.room.repository

import android.app.Application

import androidx.lifecycle.LiveData

import com.evvevex.buddies.room.PictureRevealDatabase
import com.evvevex.buddies.room.dao.PictureRevealDao
import com.evvevex.buddies.room.model.PictureReveal
import com.evvevex.buddies.utils.subscribeOnBackground

class PictureRevealRepository(application: Application) {

    private val database: PictureRevealDatabase
    private var pictureRevealDao: PictureRevealDao
    /**
     * Queried once in init; getAllPictureReveal hands every caller this same LiveData instance.
     */
    private var allPictureReveal: LiveData<List<PictureReveal>>

    init {
        database =
            PictureRevealDatabase.getInstance(application)
        pictureRevealDao = database.pictureRevealDao()
        allPictureReveal = pictureRevealDao.getAllPictureReveal()
    }

    /**
     * Returns as soon as the lambda is handed over; when the row is actually written is decided by
     * subscribeOnBackground, so callers must not assume it is stored on return.
     */
    fun insert(pictureReveal: PictureReveal) {
        subscribeOnBackground {
            pictureRevealDao.insert(pictureReveal = pictureReveal)
        }
    }

    fun update(pictureReveal: PictureReveal) {
        subscribeOnBackground {
            pictureRevealDao.update(pictureReveal = pictureReveal)
        }
    }

    fun delete(pictureReveal: PictureReveal) {
        subscribeOnBackground {
            pictureRevealDao.delete(pictureReveal = pictureReveal)
        }
    }

    fun deleteAllPictureReveal() {
        subscribeOnBackground {
            pictureRevealDao.deleteAllPictureReveal()
        }
    }

    fun getAllPictureReveal(): LiveData<List<PictureReveal>> {
        return allPictureReveal
    }
}
