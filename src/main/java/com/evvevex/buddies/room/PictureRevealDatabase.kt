/*
 * Declares the Room database with the single PictureReveal table and hands out one shared
 * instance, through which callers reach PictureRevealDao.
 */
package com.evvevex.buddies.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evvevex.buddies.room.dao.PictureRevealDao
import com.evvevex.buddies.room.model.PictureReveal

@Database(entities = [PictureReveal::class], version = 1)
abstract class PictureRevealDatabase : RoomDatabase() {

    abstract fun pictureRevealDao(): PictureRevealDao

    companion object {
        // Singleton
        private var instance: PictureRevealDatabase? = null

        @Synchronized
        fun getInstance(ctx: Context): PictureRevealDatabase{
            if (instance == null) {
                // With destructive fallback, raising the version without a migration drops and
                // recreates the table, losing stored reveals.
                instance = Room.databaseBuilder(
                    ctx.applicationContext,
                    PictureRevealDatabase::class.java,
                    "pictureReveal_database"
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

    }
}
