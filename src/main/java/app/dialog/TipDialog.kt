/*
 * Help dialog that builds its view in code when created. A vertical layout with 16 dp padding
 * holds the content text inside a ScrollView, with a close button below it. The button's label
 * comes from a string resource.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.solnonia.myangel.R

/** Shows a screen's help/tip text; the button (or back) closes it. */
class TipDialog(context: Context, private val content: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp converted to pixels; at density 2.0 this gives 32, and toInt drops any fraction.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val scrollView = ScrollView(context)
        val textView = TextView(context)
        textView.text = content
        // Only the text sits in the ScrollView, so the close button is not scrolled with it.
        scrollView.addView(textView)
        layout.addView(scrollView)
        val closeButton = Button(context)
        closeButton.text = context.getString(R.string.dialog_done_text)
        // Dialog.onBackPressed cancels only while the dialog is cancelable, so the button closes
        // it exactly as the back key does.
        closeButton.setOnClickListener { onBackPressed() }
        layout.addView(closeButton)
        setContentView(layout)
    }
}
