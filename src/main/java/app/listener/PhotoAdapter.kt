/*
 * Adapts a list of JSONObject entries into photo cards for a RecyclerView. Each card loads the
 * image at file_link through Glide, shows ProcName as its title and keeps the whole JSONObject in
 * the card's tag. Holders cache their views so binding only sets content.
 */
package app.listener

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.binding.HideItemBinding
import com.bumptech.glide.Glide
import com.solnonia.myangel.databinding.AdapterPhotoBinding
import org.json.JSONObject
import java.util.ArrayList

class PhotoAdapter(activity: Activity, private val items: ArrayList<JSONObject>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every position reports type 1, so onCreateViewHolder always takes the PhotoHolder branch.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val inflater = LayoutInflater.from(parent.context)
            // Inflating with a null parent and attachToRoot false returns a detached root for the
            // holder.
            val g = AdapterPhotoBinding.inflate(inflater, null, false)
            PhotoHolder(g)
        } else {
            LayoutHolder(HideItemBinding.inflate(LayoutInflater.from(parent.context), null).root)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoAdapter.PhotoHolder -> {
                // getString throws JSONException if file_link or ProcName is missing from an item.
                Glide.with(holder.image).load(items[position].getString("file_link")).into(holder.image)
                holder.title.text = items[position].getString("ProcName")
                // The tag holds the item's JSONObject, so code that reads the card later can get
                // its data without a position lookup.
                holder.container.tag = items[position]
            }
        }
    }

    override fun getItemCount(): Int {
        // The count follows the list passed in, so changes to it need a notify call on this
        // adapter.
        return items.size
    }

    inner class LayoutHolder(layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    inner class PhotoHolder(binding: AdapterPhotoBinding) : RecyclerView.ViewHolder(binding.root) {
        val container: CardView = binding.root
        val image: ImageView = binding.image
        val title: TextView = binding.text
    }
}
