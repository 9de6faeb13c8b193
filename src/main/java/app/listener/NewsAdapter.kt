/*
 * Adapts a list of news items to RecyclerView cards. onCreateViewHolder inflates the news card
 * layout and checks that each required child view is present. onBindViewHolder fills a card with
 * two remote images, the title and a formatted start time, and stores the item in the card's tag.
 * Every card's click goes to a ClickDispatcher built with this adapter. newsItems is read on each
 * call, so replacing or changing it takes effect on the next bind.
 */
package app.listener

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.OtherBinding
import app.factory.ClickDispatcher
import app.model.NewsShowUiData
import com.bumptech.glide.Glide
import com.solnonia.myangel.R
import java.text.SimpleDateFormat
import java.util.TimeZone

class NewsAdapter(
    val context: Context,
    var newsItems: ArrayList<NewsShowUiData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_NEWS = 1
    }

    inner class NewsViewHolder(binding: OtherBinding) : RecyclerView.ViewHolder(binding.cardRoot) {
        val cardView: CardView = binding.cardRoot
        val ivImage = binding.image as ImageView
        val tvTime = binding.tvTime as TextView
        val tvNewsTitle = binding.tvNewsTitle as TextView
        val ivNewsType = binding.ivNewsType as ImageView

        init {
            // The listener is attached once per holder rather than on every bind; the item the
            // card shows at any moment is kept in its tag, which onBindViewHolder rewrites.
            cardView.setOnClickListener(ClickDispatcher(10, this@NewsAdapter))
        }
    }

    inner class HiddenViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports VIEW_TYPE_NEWS, so onCreateViewHolder builds a news card for each
        // row here.
        return VIEW_TYPE_NEWS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewsViewHolder -> {

                // 載入網路圖片
                Glide.with(holder.ivImage)
                    .load(newsItems[position].showBannerMiniature)
                    .placeholder(R.drawable.bg_news_banner)
                    .into(holder.ivImage)

                // Glide.with ties each load to its image view, and the placeholder is shown until
                // the image arrives, replacing what a recycled card showed before.
                Glide.with(holder.ivNewsType)
                    .load(newsItems[position].showCategoryIcon)
                    .placeholder(R.drawable.ic_tag_01)
                    .into(holder.ivNewsType)

                val title = newsItems[position].showTitle
                holder.tvNewsTitle.text = title

                val timestamp = newsItems[position].showBeginTimestamp
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm").apply {
                    // 設定為台灣時區 - Set Taiwan timezone
                    timeZone = TimeZone.getTimeZone("GMT+08:00")
                }
                // DateFormat.format reads a number as epoch milliseconds, so with the GMT+08:00
                // zone a timestamp of 0 prints 1970/01/01 08:00.
                val time = sdf.format(timestamp)

                holder.tvTime.text = time

                // This is rewritten on every bind, so a recycled card's tag always matches the row
                // it currently shows.
                holder.cardView.tag = newsItems[position]
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_NEWS -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_news, parent, false)
                // missingId is moved forward before each lookup, so when a lookup returns null it
                // names that view. For example, if image is found but ivNewsType is not, the
                // exception reports ivNewsType.
                var missingId = R.id.image
                val image = ViewBindings.findChildViewById<ImageView>(view, R.id.image)
                if (image != null) {
                    missingId = R.id.ivNewsType
                    val ivNewsType = ViewBindings.findChildViewById<ImageView>(view, R.id.ivNewsType)
                    if (ivNewsType != null) {
                        missingId = R.id.tvNewsTitle
                        val tvNewsTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tvNewsTitle)
                        if (tvNewsTitle != null) {
                            missingId = R.id.tvTime
                            val tvTime = ViewBindings.findChildViewById<TextView>(view, R.id.tvTime)
                            if (tvTime != null) {
                                return NewsViewHolder(
                                    OtherBinding(view as CardView, image, ivNewsType, tvNewsTitle, tvTime, 5)
                                )
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                // A layout that lacks any one of the four views fails here, when the view holder
                // is created, rather than later during binding.
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.adapter_hide, parent, false)
                // Any view type other than VIEW_TYPE_NEWS gets the plain layout with nothing
                // bound.
                return HiddenViewHolder(view)
            }
        }
    }
}
