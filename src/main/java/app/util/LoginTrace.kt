/*
 * Each call appends one fixed word to Logger's in-memory list. Nothing is sent until that list is
 * uploaded.
 */
package app.util

import app.logging.Logger

/**
 * Notes in the action log how the user got past the login screen: a fresh login, or a login that
 * goes on to the add-device screens.
 */
object LoginTrace {
    fun recordLogin() {
        Logger.log("login")
    }

    fun recordRelogin() {
        Logger.log("relogin")
    }
}
