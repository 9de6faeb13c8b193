/*
 * Shows a fixed set of four photo entries in a grid. onCreate binds the action bar and
 * RecyclerView by hand, builds the entries inline as JSONObjects, and hands them to PhotoAdapter
 * under a WrapContentGridManager. Nothing is read from the network or the intent, so the list is
 * the same on every launch.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ActionBarBinding
import app.binding.ListContentBinding
import app.listener.PhotoAdapter
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentGridManager
import com.solnonia.myangel.R
import org.json.JSONObject

class PhotoActivity : BaseActivity() {

    // 宣告變數
    private lateinit var binding: ListContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding
        val view = layoutInflater.inflate(R.layout.activity_photo, null, false)
        // A missing id throws with the resource name, so a layout change fails here at startup
        // rather than later.
        val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.clActionBar))
        val actionBar = ActionBarBinding.bind(actionBarView)
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        val root = view as ConstraintLayout
        binding = ListContentBinding(root, actionBar, recyclerView, 2)
        // contentView
        setContentView(root)

        binding.recyclerView.adapter = null
        // Each entry carries the keys ProcID, ProcName and file_link, and PhotoAdapter receives
        // the list unchanged; a malformed literal would throw JSONException here during onCreate.
        val list = arrayListOf(
            JSONObject("{\"ProcID\":8,\"ProcName\":\"語音服務開發部\",\"file_link\":\"https://helpx.adobe.com/content/dam/help/en/stock/how-to/visual-reverse-image-search/jcr_content/main-pars/image/visual-reverse-image-search-v2_intro.jpg\"}"),
            JSONObject("{\"ProcID\":9,\"ProcName\":\"加值基礎架構部\",\"file_link\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn%3AANd9GcTxbWDRp0uDnhvGkesRkA8DsHUomz2vNr07nD7AEE1_I29izRR6\"}"),
            JSONObject("{\"ProcID\":13,\"ProcName\":\"示範小組\",\"file_link\":\"https://encrypted-tbn0.gstatic.com/images?q=tbn%3AANd9GcQeYmM2Bey3C1qYh2kI-P78pN1AmpGtjciIcjDcFCHk8jCg-Syn\"}"),
            JSONObject("{\"ProcID\":18,\"ProcName\":\"影音服務開發部\",\"file_link\":\"https://res.cloudinary.com/fleetnation-static/image/asset/s--MifwX3dl--/f_auto/header-2018-2560w-c2f0f28235c4f87790c9d5181036c003\"}")
        )

        val photoAdapter = PhotoAdapter(this, list)
        // The layout manager is built with 2 as its second argument and is attached before the
        // adapter.
        val gridLayoutManager = WrapContentGridManager(this, 2)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = photoAdapter
    }
}
