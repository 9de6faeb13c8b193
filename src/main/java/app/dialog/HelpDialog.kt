package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ScrollView
import android.widget.TextView

/**
 * Shows a screen's help text (the "?" icon of the map, settings, fence... screens). A tap on the
 * text or outside the dialog closes it.
 */
class HelpDialog(context: Context, content: String) : Dialog(context) {
    init {
        val text = TextView(context)
        text.text = content
        text.setPadding(48, 48, 48, 48)
        text.setOnClickListener { onBackPressed() }
        val scroll = ScrollView(context)
        scroll.addView(text)
        setContentView(scroll)
        setCanceledOnTouchOutside(true)
    }
}
