/*
 * Room generates this DAO's code for the pictureReveal table, covering single-row writes, a full
 * wipe and an observable read of all rows.
 */
package com.evvevex.buddies.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evvevex.buddies.room.model.PictureReveal

@Dao
interface PictureRevealDao {

    /**
     * A reveal whose primary key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pictureReveal: PictureReveal)

    @Update
    fun update(pictureReveal: PictureReveal)

    @Delete
    fun delete(pictureReveal: PictureReveal)

    @Query("DELETE FROM pictureReveal")
    fun deleteAllPictureReveal()

    /**
     * The returned LiveData re-emits the whole list whenever the table changes.
     */
    @Query("SELECT * FROM pictureReveal")
    fun getAllPictureReveal(): LiveData<List<PictureReveal>>

}
