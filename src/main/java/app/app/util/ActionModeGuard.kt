/*
 * Provides an ActionMode.Callback whose every hook declines, so a view given it gets no action
 * mode and no menu.
 */
package app.app.util

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

/**
 * Keeps the copy/paste menu from opening on the fields it is set on.
 */
object ActionModeGuard {
    class ActionModeCallback : ActionMode.Callback {
        // Returning false cancels the action mode, so no menu is shown.
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false

        /**
         * With no menu built there is nothing to click. Returning false reports any click as not
         * handled.
         */
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false

        override fun onDestroyActionMode(mode: ActionMode?) {
        }
    }
}
