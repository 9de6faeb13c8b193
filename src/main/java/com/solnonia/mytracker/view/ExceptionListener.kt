/*
 * Logs a failed Play services task as a warning with its stack trace and does nothing else.
 */
package com.solnonia.mytracker.view

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * Failure side of a Play services task (MapFragment's last-location request): the failure is
 * logged and the map stays as it is.
 */
class ExceptionListener(private val kind: Int) : OnFailureListener {
    /**
     * kind is used only to tell failures apart in the log text.
     */
    override fun onFailure(e: Exception) {
        Log.w("ExceptionListener", "task $kind failed", e)
    }
}
