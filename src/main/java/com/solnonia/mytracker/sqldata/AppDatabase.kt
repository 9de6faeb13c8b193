package com.solnonia.mytracker.sqldata

import l1.c_2
import l1.d_2

/**
 * Asking this class for its c_2 always throws; it never returns one.
 */
abstract class AppDatabase : d_2() {
    override fun a(): c_2 {
        throw sc.c_2(0)
    }
}
