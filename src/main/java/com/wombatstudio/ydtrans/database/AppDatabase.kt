package com.wombatstudio.ydtrans.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.HistoryDao
import app.database.HistoryEntity

/**
 * The history database at version 4. Room loads AppDatabase_Impl by name.
 */
@Database(entities = [HistoryEntity::class], version = 4)
abstract class AppDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
}
