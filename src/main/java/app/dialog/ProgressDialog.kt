/*
 * Shows a non-cancelable progress dialog with a message and hides it ten seconds after the last
 * showProgress call. showProgress updates the text, shows the inner dialog built in init, counts
 * the opening and restarts the timer; dismissDialog, run by the timer or called directly, lowers
 * the count and dismisses at zero.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.binding.DialogProgreebarBinding

/**
 * The dialog shown on screen is the inner dialog field, not this AlertDialog itself.
 */
class ProgressDialog(context: Context) : AlertDialog(context, 0) {
    private var dialog: AlertDialog? = null

    private var context: Context? = null
    private var messageView: TextView? = null

    private var openCount = 0
    private var handler : Handler = Handler()

    private val dismissTask = Runnable {
        dismissDialog()
    }

    fun dismissDialog() {
        try {
            // The context is cast to Activity; any other context throws here and the catch only
            // prints it.
            if (context != null && dialog != null && dialog?.isShowing == true
                && !(context as Activity).isFinishing
            ) {
                openCount--
                if (openCount <= 0) {
                    dialog?.dismiss()
                }//end if
            }//end if
        } catch (e: Exception) {
            e.printStackTrace()
        }//end try-catch
    }

    /**
     * 10 * 10 * 100 = 10,000 ms.
     */
    private val delayMillis = 10 * 10 * 100.toLong()

    fun showProgress(message: String?) {
        if (context == null) {
            return
        }
        // Removing the pending dismiss first makes each call restart the ten-second wait.
        handler.removeCallbacks(dismissTask)
        try {
            if (dialog != null) {
                messageView?.text = message
                if (dialog?.isShowing == false && !(context as Activity).isFinishing) {
                    dialog?.show()
                    openCount++
                }//end if
            }//end if
        } catch (e: Exception) {
            e.printStackTrace()
        }//end try-catch

        handler.postDelayed(dismissTask, delayMillis)
    }

    init {
        this.context = context
        handler = Handler()

        val builder = AlertDialog.Builder(context)

        builder.setCancelable(false)

        val viewBinding = DialogProgreebarBinding.inflate(LayoutInflater.from(context))

        builder.setView(viewBinding.root)

        if (dialog == null) {
            dialog = builder.create()

            messageView = viewBinding.tvInfo

        }
    }

}
