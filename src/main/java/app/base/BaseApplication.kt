/*
 * Publishes the running Application in a companion field during onCreate.
 */
package app.base

import android.app.Application
import android.content.Context

/** Base of the app's Application: keeps the running instance for code that has no Context. */
open class BaseApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException,
         * and only this class can set it.
         */
        lateinit var instance: BaseApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    fun context(): Context = applicationContext
}
