/*
 * Lets the user set a circular fence on a map: the radius comes from a seek bar in 100 m steps,
 * and an overlay view is resized so it shows a circle of that radius at the current zoom. onCreate
 * reads the starting center, radius, name, id and update type from intent extras, builds the view
 * model and progress dialog, then asks the map fragment for the map. onMapReady must run before
 * the seek bar is used, because the seek bar listener calls updateCircleSize, which reads
 * map.projection. callUploadFileApi uploads a file, then sends one FencingUpdateData built from
 * the shared fields to fenceSetMapCoroutine.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import kotlinx.coroutines.launch
import app.listener.FenceSetMapClickListener
import app.listener.FenceMapCallbacks
import app.listener.fenceSetMapCoroutine
import app.model.FencingUpdateData
import app.model.UploadFileData
import app.api.UploadFileApi
import util.GlobalLayoutListener as SeekBarLayoutListener
import app.binding.PagerScreenBinding
import app.viewmodel.ExplorerViewModel
import java.io.File

class FenceSetMapActivity : BaseActivity(), OnMapReadyCallback {
    lateinit var binding: PagerScreenBinding
    lateinit var map: GoogleMap

    /**
     * Sent as the fence position by callUploadFileApi; nothing in this file assigns it after its
     * 0,0 start, and it is separate from centerLat/centerLng, which only place the first camera
     * view.
     */
    var center: LatLng = LatLng(0.0, 0.0)

    /**
     * Meters, always set by the seek bar listener as (progress + 1) * 100, so it is never below
     * 100 once the listener has run.
     */
    var radius = 0
    var centerLat = 0.0
    var centerLng = 0.0
    var initialRadius = 0
    /**
     * Stays null only when the intent has no extras; otherwise getLong yields 0 for a missing key.
     */
    var fenceId: Long? = null
    var fenceName = ""
    var updateTimestamp: Long = 0L
    var updateType = ""
    var tempFile: File? = null

    lateinit var fenceViewModel: ExplorerViewModel
    lateinit var progressBarDialog: ProgressDialog

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Shows the progress dialog and dismisses it here only when the upload fails; on success the
     * dialog is left open for the code reached through fenceSetMapCoroutine.
     */
    fun callUploadFileApi(path: String) {
        progressBarDialog.showProgress(getString(R.string.dialog_loading))

        fenceViewModel.viewModelScope.launch {
            val api = UploadFileApi()
            val result = api.uploadFileApi(path)
            if (handleStatusWithListener(result, null)) {
                // The cast assumes a successful status always carries UploadFileData; any other
                // type throws inside the coroutine.
                val uploadData = result.customDataClass as UploadFileData
                val urlEncode = uploadData.fileEncode
                val data = arrayListOf<FencingUpdateData>()
                val fenceData = FencingUpdateData().apply {
                    enable()
                    latitude = center.latitude
                    longitude = center.longitude
                    this.radius = this@FenceSetMapActivity.radius
                    fencingName = fenceName
                    this.updateType = this@FenceSetMapActivity.updateType
                    imageEncode = urlEncode
                    // Inside apply this reads the FencingUpdateData's own updateType, which was
                    // just copied from the activity, so only "modify" sends the id and timestamp;
                    // any other type sends neither.
                    if (updateType == "modify") {
                        this.updateTimestamp = this@FenceSetMapActivity.updateTimestamp
                        fencingId = fenceId
                    }
                }
                data.add(fenceData)

                // Starts a second coroutine in the same scope rather than calling
                // fenceSetMapCoroutine directly in the running one.
                fenceViewModel.viewModelScope.launch {
                    fenceSetMapCoroutine(this@FenceSetMapActivity, data)
                }
            } else {
                progressBarDialog.dismissDialog()
            }
        }
    }

    val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Example: progress 0 gives 100 m, and progress 4 gives 500 m.
            radius = (seekBar.progress + 1) * 100

            updateCircleSize()

            // The laid-out width passed in is not used; the track width is measured from the seek bar itself
            val calculateArrowWidth = { _: Int ->
                binding.seekValueText.text = radius.toString() + "公尺\n|"
                val trackWidth = seekBar.width - seekBar.thumbOffset * 2
                val arrowCenterWidth =
                    trackWidth * progress / seekBar.max
                if (seekBar.max != progress) {
                    // Below max, the label is shifted left by dp_14 plus a drift of (max -
                    // progress) pixels; at max a fixed dp_20 shift keeps it from passing the right
                    // end.
                    binding.seekValueText.x =
                        seekBar.x + arrowCenterWidth - resources.getDimension(R.dimen.dp_14) +
                                (seekBar.max - progress)
                } else {
                    binding.seekValueText.x =
                        seekBar.x + arrowCenterWidth - resources.getDimension(R.dimen.dp_20)
                }
            }

            // Width is 0 before the first layout pass, so the placement waits for a global layout
            // callback instead of using a zero track.
            if (seekBar.width == 0) {
                seekBar.viewTreeObserver
                    .addOnGlobalLayoutListener(SeekBarLayoutListener(seekBar, calculateArrowWidth))
            } else {
                calculateArrowWidth(seekBar.width)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Screen width in pixels divided by the meters spanned by the map's near edge gives pixels per
     * meter. For example, 1080 px over 2160 m is 0.5 px/m, so a 300 m radius (600 m diameter)
     * gives a 300 px overlay.
     */
    fun updateCircleSize() {
        val mapWidth = resources.displayMetrics.widthPixels
        val visibleRegion = map.projection.visibleRegion
        val nearLeft = visibleRegion.nearLeft
        val nearRight = visibleRegion.nearRight

        // Calculate the distance in meters that is represented on the map from the left edge to
        // the right edge

        val results = floatArrayOf(1f)
        android.location.Location.distanceBetween(
            nearLeft.latitude, nearLeft.longitude,
            nearRight.latitude, nearRight.longitude,
            results
        )

        // pixels per meter on the map multiplied by the circle's diameter in meters.
        // Size of circle scales as you zoom in/out
        val size = (mapWidth / results[0] * (radius * 2)).toInt()

        // Sizes below 1 are clamped to 1 px so the overlay never gets a zero or negative size.
        val layoutParams = FrameLayout.LayoutParams(
            if (size < 1) 1 else size,
            if (size < 1) 1 else size
        ).apply {
            gravity = Gravity.CENTER
        }
        binding.contentLayout.layoutParams = layoutParams
    }


    /**
     * The seek bar is set twice, to initialRadius / 100 and then one less, so the value is sure to
     * change and the listener fires. For example, 500 becomes progress 5, then 4, and radius (4 +
     * 1) * 100 = 500.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap

        map.getUiSettings().setMapToolbarEnabled(false)

        // Two separate FenceMapCallbacks instances handle camera idle and map loaded, so they
        // share no state in the callback objects.
        map.setOnCameraIdleListener(FenceMapCallbacks(this))
        map.setOnMapLoadedCallback(FenceMapCallbacks(this))

        binding.firstPanel.setOnClickListener(FenceSetMapClickListener(this, 0))
        binding.arrowIcon.setOnClickListener(FenceSetMapClickListener(this, 1))
        binding.tabLayout.setOnClickListener(FenceSetMapClickListener(this, 2))

        (binding.seekBar as SeekBar).setOnSeekBarChangeListener(seekBarListener)
        //圓圈的大小
        (binding.seekBar as SeekBar).progress = initialRadius / 100
        (binding.seekBar as SeekBar).progress = initialRadius / 100 - 1

        // Zoom 15 with no tilt or bearing, centered on the coordinates from the extras.
        val update = CameraUpdateFactory.newCameraPosition(
            CameraPosition(LatLng(centerLat, centerLng), 15f, 0f, 0f)
        )
        map.moveCamera(update)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_map_fence_set, null, false)
        binding = PagerScreenBinding.bind(view)
        setContentView(view)

        // Missing keys fall back to 0 or "", so a new fence starts at 0,0 with radius 0 unless the
        // caller supplies values.
        intent.extras?.let { extras ->
            centerLng = extras.getDouble("center_lng")
            centerLat = extras.getDouble("center_lat")
            initialRadius = extras.getInt("radius")
            fenceId = extras.getLong("fence_id")
            fenceName = extras.getString("fence_name", "")
            updateTimestamp = extras.getLong("updateTimestamp", 0)
            updateType = extras.getString("update_type", "")
        }
        fenceViewModel =
            ViewModelProvider(
                this,
                ViewModelFactory()
            )
                .get(ExplorerViewModel::class.java)

        progressBarDialog = ProgressDialog(this)

        binding.actionBar.titleText.setText(R.string.title_set_fence)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        binding.actionBar.backIcon.setOnClickListener(FenceSetMapClickListener(this, 3))
        binding.searchField.setText(fenceName)

        (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as SupportMapFragment)
            .getMapAsync(this)
    }
}
