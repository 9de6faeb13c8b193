package com.solnonia.mytracker.sqldata

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase

/**
 * Asking this class for its InvalidationTracker always throws; it never returns one.
 */
abstract class AppDatabase : RoomDatabase() {
    override fun createInvalidationTracker(): InvalidationTracker {
        throw NotImplementedError()
    }
}
