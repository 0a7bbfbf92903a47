/*
 * Room generates this DAO for PictureUpload rows, which are addressed by their string id for reads
 * and deletes.
 */
package com.evvevex.buddies.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvevex.buddies.room.model.PictureUpload

@Dao
interface PictureUploadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pictureUpload: PictureUpload)

    @Update
    fun update(pictureUpload: PictureUpload)

    /**
     * Deleting an id with no matching row changes nothing.
     */
    @Query("DELETE FROM PictureUpload WHERE id = :id")
    fun delete(id: String)

    @Query("DELETE FROM pictureUpload")
    fun deleteAllPictureUpload()

    /**
     * The LiveData emits null while no row has this id, and updates if one appears.
     */
    @Query("SELECT * FROM PictureUpload WHERE id = :id")
    fun getPictureUpload(id: String) : LiveData<PictureUpload>

    @Query("SELECT * FROM PictureUpload")
    fun getAllPictureUpload(): LiveData<List<PictureUpload>>

}
