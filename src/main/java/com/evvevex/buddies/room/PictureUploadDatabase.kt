/*
 * Declares the Room database with the single PictureUpload table and keeps one shared instance per
 * process, returned by getInstance and used to reach PictureUploadDao.
 */
package com.evvevex.buddies.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evvevex.buddies.room.dao.PictureUploadDao
import com.evvevex.buddies.room.model.PictureUpload
import com.evvevex.buddies.utils.getCurrentDate
import com.evvevex.buddies.utils.subscribeOnBackground

@Database(entities = [PictureUpload::class], version = 1)
abstract class PictureUploadDatabase : RoomDatabase() {

    abstract fun pictureUploadDao(): PictureUploadDao

    companion object {
        // Singleton
        private var instance: PictureUploadDatabase? = null

        @Synchronized
        fun getInstance(ctx: Context): PictureUploadDatabase{
            if (instance == null) {
                // fallbackToDestructiveMigration means a schema version change without a migration
                // wipes all stored uploads.
                instance = Room.databaseBuilder(
                    ctx.applicationContext,
                    PictureUploadDatabase::class.java,
                    "pictureUpload_database"
                )
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallback)
                    .build()
            }
            return instance!!
        }

        private val roomCallback = object: RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
            }

        }

        private fun populateDatabase(db: PictureUploadDatabase){
            val pictureUploadDao = db.pictureUploadDao()
            subscribeOnBackground {
                pictureUploadDao.insert(PictureUpload("test", getCurrentDate().time, "senderUid", null, null, null))
            }
        }
    }
}
