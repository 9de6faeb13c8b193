/*
 * Feeds a grid with one cell per entry in icons, each cell showing that drawable and the caption
 * at the same index in labels. Cells come from R.layout.adapter_gridview, reusing convertView when
 * one is offered. labels must be at least as long as icons, since the count comes from icons
 * alone.
 */
package app.listener

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.solnonia.myangel.R

class IconGridAdapter(private val context: Context, private val icons: IntArray, private val labels: Array<String>) : BaseAdapter() {

    override fun getCount(): Int {
        return icons.size
    }

    override fun getItem(position: Int): Any? {
        return icons[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = convertView
        if (view == null) {
            // Inflated without a parent, so layout params set on the root in XML are not applied.
            view = inflater.inflate(R.layout.adapter_gridview, null, false)
        }
        // Views are looked up on every call, recycled or not, and a layout missing either id fails
        // with that id's resource name.
        val iconImageView = view.findViewById<View>(R.id.ivGridViewItem) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivGridViewItem))
        val containTitle = view.findViewById<View>(R.id.tvGridViewItem) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvGridViewItem))

        // specify each grid.
        iconImageView.setImageResource(icons[position])
        containTitle.text = labels[position]
        return view
    }
}
