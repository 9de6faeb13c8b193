/*
 * Handles touches for three screens chosen by the constructor's kind value. With 0 it hides the
 * keyboard through the screen's own hideKeyboard on press. With 1 it marks the contact screen's
 * text as cleared and empties its edit field on release. Any other value hides the soft keyboard
 * through InputMethodManager on press. Each branch casts the held activity to the screen type its
 * kind expects, so a kind that does not match the activity throws ClassCastException on the first
 * touch.
 */
package app.listener

import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.view.AssistCheckInfoActivity
import com.solnonia.mytracker.view.ContactActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity

/**
** Key: 0 => AssistCheckInfoActivity.kt
       1 => ContactActivity.kt
       other => SetDeviceWearerActivity.kt
*/

class ActivityTouchListener(private val activity: BaseActivity, private val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                // The bare cast smart-casts activity for the rest of this branch, which lets
                // hideKeyboard be called.
                activity as AssistCheckInfoActivity
                if (event.action == MotionEvent.ACTION_DOWN) {
                    activity.hideKeyboard()
                }
            }
            1 -> {
                activity as ContactActivity
                if (event.action == MotionEvent.ACTION_UP) {
                    activity.textCleared = true
                    activity.binding.editText.setText("")
                }
            }
            else -> {
                activity as SetDeviceWearerActivity
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The token stays null when the window or its decor view is missing.
                    var token: IBinder? = null
                    if (activity.window != null && activity.window.decorView != null) {
                        token = activity.window.decorView.windowToken
                    }
                    // Any exception from the service lookup, the cast or the hide call is printed
                    // and swallowed, so the touch still returns normally.
                    try {
                        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(token, 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed for every kind, so the view still gets its
        // normal touch handling.
        return false
    }
}
