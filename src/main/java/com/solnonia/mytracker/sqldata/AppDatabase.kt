package com.solnonia.mytracker.sqldata

import androidx.room.InvalidationTracker as c_2
import androidx.room.RoomDatabase as d_2

/**
 * Asking this class for its c_2 always throws; it never returns one.
 */
abstract class AppDatabase : d_2() {
    override fun createInvalidationTracker(): c_2 {
        throw NotImplementedError()
    }
}
