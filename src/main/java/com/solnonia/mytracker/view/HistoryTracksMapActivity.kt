/*
 * Shows a tracked device's history traces for one day on a Google map, with a bottom sheet list
 * over its lower part. onCreate sets up the toolbar, sizes the sheet and starts the async map
 * load. onMapReady stores the map, centres it on the device's last known position and launches
 * callDeviceHistoryTraceDateApi. A date picked in CalendarActivity returns through
 * onActivityResult and triggers the same call. updateTrackMarkers reads the traces from
 * DeviceDataStore and redraws the numbered markers, the route line and the camera fit; each
 * settled collapse or expand of the sheet calls it again so the map's bottom padding follows the
 * sheet height.
 */
package com.solnonia.mytracker.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.ui.IconGenerator
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.utilities.WrapContentLinearLayoutManager

import databinding.ActivityMapTracksHistoryBinding

import app.dialog.ProgressDialog

import app.factory.ViewModelFactory

import app.listener.HistoryTracksAdapter
import app.listener.HistoryTracksMapListener
import app.listener.HistoryTracksScrollListener
import app.listener.callDeviceHistoryTraceDateApi
import app.listener.HistoryMapClickListener

import kotlinx.coroutines.launch

import app.config.DeviceDataStore

import app.viewmodel.LocationViewModel as HistoryTracksMapViewModel

import java.util.Calendar
import java.util.TimeZone

import kotlin.math.max
import kotlin.math.min

class HistoryTracksMapActivity : BaseActivity(), OnMapReadyCallback {
    /**
     * Set only in onMapReady; updateTrackMarkers checks isInitialized before using it because the
     * observer or sheet callback can run earlier.
     */
    lateinit var map: GoogleMap
    lateinit var historyTracksMapViewModel: HistoryTracksMapViewModel
    lateinit var historyTracksAdapter: HistoryTracksAdapter
    lateinit var progressBarDialog: ProgressDialog
    lateinit var calendar: Calendar
    lateinit var behavior: BottomSheetBehavior<View>
    lateinit var binding: ActivityMapTracksHistoryBinding
    /**
     * Written by each updateTrackMarkers pass as the latitude/longitude extremes of the traces;
     * the camera bounds are built from the separate local minX/maxX/minY/maxY instead.
     */
    private var minLat: Double = Double.MAX_VALUE
    private var minLng: Double = Double.MAX_VALUE
    private var maxLat: Double = Double.MIN_VALUE
    private var maxLng: Double = Double.MIN_VALUE
    /**
     * Alias for the activity, used inside the anonymous bottom sheet callback where this would
     * mean the callback object.
     */
    val self = this
    /**
     * Markers of the latest draw; emptied at the start of every updateTrackMarkers call before new
     * ones are added.
     */
    val markers = arrayListOf<Marker>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMapTracksHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        historyTracksMapViewModel =
            ViewModelProvider(this, ViewModelFactory())[HistoryTracksMapViewModel::class.java]
        progressBarDialog = ProgressDialog(this)
        binding.clActionBar.tvTitle.setText(R.string.title_history_tracks)
        val map =
            supportFragmentManager.findFragmentById(R.id.mapHistory) as SupportMapFragment
        // The map arrives asynchronously in onMapReady; until then the map field stays
        // uninitialized.
        map.getMapAsync(this)

        binding.clActionBar.ivBack.visibility = View.VISIBLE
        binding.clActionBar.ivBack.setOnClickListener {
            finish()
        }
        binding.clActionBar.ivSetting.visibility = View.VISIBLE
        binding.clActionBar.ivSetting.setOnClickListener {
            val bundle = Bundle()
            // Passes the currently selected day so the calendar screen receives it; the picked
            // date comes back in onActivityResult. calendar is assigned further down in onCreate,
            // before any click can be handled.
            bundle.putLong("CHOOSE_CALENDAR", calendar.timeInMillis)
            val intent = Intent(this, CalendarActivity::class.java)
            intent.putExtras(bundle)
            startActivityForResult(intent, 202)
        }
        binding.clActionBar.tipIcon.visibility = View.VISIBLE
        binding.clActionBar.tipIcon.setOnClickListener(HistoryMapClickListener(this, 1))
        binding.clActionBar.includeAppBar.setBackgroundResource(R.drawable.gradient_bg_top)
        binding.clActionBar.ivMore.setOnClickListener {
            barClick(binding.clActionBar.ivMore)
        }
        binding.clActionBar.ivMore.visibility = View.VISIBLE
        // The selected day starts as today's midnight in UTC+8, with hour, minute, second and
        // millisecond cleared, e.g. 15:30 becomes 00:00 of that same UTC+8 date.
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"))
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        behavior = BottomSheetBehavior.from(binding.historyBottomSheet.historyBottomSheet)

        behavior.addBottomSheetCallback(bottomSheetCallback)
        // The sheet is moved only through barClick; dragging is disabled again whenever it
        // collapses.
        behavior.isDraggable = false
        binding.historyBottomSheet.recyclerViewHistory.layoutManager =
            WrapContentLinearLayoutManager()

        var screenHeight = AppSetup.screenHeight
        // The collapsed height is 27% of the screen, e.g. a 2000 px screen gives a 540 px peek,
        // and the maximum height below is 55%, i.e. 1100 px. Both values are reused as the map's
        // bottom padding.
        var bottomSheetHeight = (screenHeight * 0.27).toInt()
        behavior.setPeekHeight(bottomSheetHeight)

        screenHeight = AppSetup.screenHeight
        bottomSheetHeight = (screenHeight * 0.55).toInt()
        binding.historyBottomSheet.historyBottomSheet.maxHeight = bottomSheetHeight
        binding.historyBottomSheet.recyclerViewHistory.addOnScrollListener(HistoryTracksScrollListener(this))
        historyTracksAdapter =
            HistoryTracksAdapter(historyTracksMapViewModel.historyTracks)
        binding.historyBottomSheet.recyclerViewHistory.adapter = historyTracksAdapter
        (binding.historyBottomSheet.barView.parent as View).post {
            childMove()
        }
        // Each change to historyTracks is handled by a HistoryTracksMapListener constructed with
        // this activity.
        historyTracksMapViewModel.historyTracks.observe(
            this,
            HistoryTracksMapListener(this)
        )
    }

    private val bottomSheetCallback = object :
        BottomSheetBehavior.BottomSheetCallback() {


        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        // Only the settled collapsed and expanded states are handled; dragging, settling and other
        // states are ignored. Both redraw the markers so the map padding matches the new sheet
        // height. viewHistory is shown only while the sheet is collapsed.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    binding.historyBottomSheet.viewHistory.visibility = View.VISIBLE
                    historyTracksAdapter.notifyDataSetChanged()
                    behavior.isDraggable = false
                    updateTrackMarkers(self)
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    updateTrackMarkers(self)
                    binding.historyBottomSheet.viewHistory.visibility = View.GONE
                    historyTracksAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Rebuilds the whole trace overlay from DeviceDataStore. It clears the map and the markers
     * list, adds one numbered marker per trace plus a geodesic polyline through all points, then
     * moves the camera so every point is visible above the sheet. With no traces the map is only
     * cleared.
     */
    fun updateTrackMarkers(self: HistoryTracksMapActivity) {
        minLat = Double.MAX_VALUE
        minLng = Double.MAX_VALUE
        maxLat = Double.MIN_VALUE
        maxLng = Double.MIN_VALUE

        for (i in DeviceDataStore.deviceHistoryTraceData.traces.indices) {
            minLat = minLat.coerceAtMost(DeviceDataStore.deviceHistoryTraceData.traces[i].latitude)
            minLng = minLng.coerceAtMost(DeviceDataStore.deviceHistoryTraceData.traces[i].longitude)
            maxLat = maxLat.coerceAtLeast(DeviceDataStore.deviceHistoryTraceData.traces[i].latitude)
            maxLng = maxLng.coerceAtLeast(DeviceDataStore.deviceHistoryTraceData.traces[i].longitude)
        }

        var point: LatLng
        val lineOptions = PolylineOptions()
        if (::map.isInitialized) map.clear()
        markers.clear()
        // Before the map is ready nothing is drawn; onMapReady loads the traces again.
        if (!::map.isInitialized) return
        if (DeviceDataStore.deviceHistoryTraceData.traces.size != ZERO_INDEX) {
            var myLiveClick: MarkerOptions
            val size = DeviceDataStore.deviceHistoryTraceData.traces.size
            // minX/maxX track latitude, starting at +infinity and -infinity so the first point
            // sets both. minY/maxY track longitude and start as NaN to mean that no point has been
            // seen yet.
            var minX = 1.0.div(0)
            var maxX = -1.0.div(0)
            var minY = Double.NaN
            var maxY = Double.NaN
            for (i in 0 until size) {
                point =
                    LatLng(
                        DeviceDataStore.deviceHistoryTraceData.traces[i].latitude,
                        DeviceDataStore.deviceHistoryTraceData.traces[i].longitude,
                    )
                lineOptions.add(point)
                lineOptions.width(10F)
                lineOptions.color(getColor(R.color.polyline_color))
                lineOptions.geodesic(true)
                var num = DeviceDataStore.deviceHistoryTraceData.traces[i].displayOrder
                var markerIcon = MarkerOptions()
                // A trace whose begin and end timestamps match gets the small icon; otherwise it
                // gets the big one. In both cases an accuracy of exactly 0.0 picks the first
                // drawable, and any other value picks the grey-blue variant.
                if (DeviceDataStore.deviceHistoryTraceData.traces[i].beginTimestamp == DeviceDataStore.deviceHistoryTraceData.traces[i].endTimestamp) {
                    // MarkerShape: 實心／空心點點
                    val acc = DeviceDataStore.deviceHistoryTraceData.traces[i].accuracy
                    // IconGenerator takes the numbered bitmap as its background, and makeIcon
                    // renders it into the marker's bitmap.
                    val options = IconGenerator(self)
                    if (acc == 0.0) {
                        options.setBackground(createMarkerIcon(R.drawable.ic_number_map_01, num))
                    } else {
                        options.setBackground(createMarkerIcon(R.drawable.ic_number_map_grey_blue, num))
                    }
                    val bitmapDescriptor: BitmapDescriptor =
                        BitmapDescriptorFactory.fromBitmap(options.makeIcon())
                    myLiveClick = MarkerOptions()
                    markerIcon = myLiveClick.icon(bitmapDescriptor)
                    markerIcon.position(point)
                    // A centre anchor puts the middle of the icon on the point instead of its
                    // bottom edge.
                    markerIcon.anchor(0.5f, 0.5f)
                } else {
                    /// MarkerShape: 大點點
                    val acc = DeviceDataStore.deviceHistoryTraceData.traces[i].accuracy
                    val options = IconGenerator(self)
                    if (acc == 0.0) {
                        options.setBackground(
                            createMarkerIcon(
                                R.drawable.ic_number_map_02,
                                num!!
                            )
                        )
                    } else {
                        options.setBackground(
                            createMarkerIcon(
                                R.drawable.ic_number_map_grey_blue_big,
                                num!!
                            )
                        )
                    }
                    val bitmapDescriptor: BitmapDescriptor =
                        BitmapDescriptorFactory.fromBitmap(options.makeIcon())
                    myLiveClick = MarkerOptions()
                    markerIcon = myLiveClick.icon(bitmapDescriptor)
                    markerIcon.position(point)
                    markerIcon.anchor(0.5f, 0.5f)
                }

                // Place a Marker on the map
                map.addMarker(markerIcon)?.let { markers.add(it)
                    // The tag joins displayOrder minus one and the accuracy with a semicolon, e.g.
                    // displayOrder 5 with accuracy 12.5 gives "4;12.5".
                    num -= 1
                    it.tag = "$num;${DeviceDataStore.deviceHistoryTraceData.traces[i].accuracy}"
                }
                // Draw the Polyline on the map
                map.addPolyline(lineOptions)

                // Latitude never wraps, so a plain min/max is enough.
                minX = min(minX, point.latitude)
                maxX = max(maxX, point.latitude)

                // minY/maxY are the west/east longitude edges, which may wrap around the antimeridian
                if (minY.isNaN()) {
                    minY = point.longitude
                    maxY = point.longitude
                } else {
                    // When minY > maxY the range crosses the antimeridian, so containment becomes
                    // an OR of the two sides.
                    val contained = if (minY <= maxY) {
                        minY <= point.longitude && point.longitude <= maxY
                    } else {
                        minY <= point.longitude || point.longitude <= maxY
                    }
                    if (!contained) {
                        // Extends whichever edge needs the shorter move: the westward distance
                        // from minY against the eastward distance from maxY, both taken mod 360.
                        // Example: range 170..175 and point -178 give west (170+178+360)%360 = 348
                        // and east (-178-175+360)%360 = 7, so maxY becomes -178 and the range now
                        // wraps.
                        if ((minY - point.longitude + 360.0) % 360.0 < (point.longitude - maxY + 360.0) % 360.0) {
                            minY = point.longitude
                        } else {
                            maxY = point.longitude
                        }
                    }
                }
            }
            // Set on every redraw with a new listener instance bound to this activity.
            map.setOnMapLoadedCallback(HistoryTracksMapListener(self))
            // The bottom padding equals the sheet's visible height: maxHeight when expanded,
            // peekHeight when collapsed and zero in any other state. This keeps the fitted route
            // clear of the sheet.
            val padding =
                when (behavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        binding.historyBottomSheet.historyBottomSheet.maxHeight
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        behavior.peekHeight
                    }
                    else -> 0
                }
            // COMPLEX_UNIT_PX returns its input unchanged, so this is just the pixel padding as a
            // float.
            val posttedPadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    padding.toFloat(), resources.displayMetrics
                )
            map.setPadding(0, 0, 0, posttedPadding.toInt())
            // The loop has run at least once by this point, so minY is set; if it were still NaN,
            // check would throw IllegalStateException.
            check(!minY.isNaN()) { "no included points" }
            // minY may be greater than maxY; LatLngBounds treats that as a box crossing the
            // antimeridian.
            val bounds = LatLngBounds(LatLng(minX, minY), LatLng(maxX, maxY))
            val distance = FloatArray(1)
            // Computes the length of the box's diagonal in metres and writes it into distance[0].
            Location.distanceBetween(
                bounds.southwest.latitude,
                bounds.southwest.longitude,
                bounds.northeast.latitude,
                bounds.northeast.longitude,
                distance,
            )
            // Under 300 m, such as a single point with zero-size bounds, the camera centres on the
            // box at a fixed zoom of 16 instead of fitting it. For a wrapped box, 360 is added to
            // the east edge before averaging: 179.9 and -179.9 give 180.0, which LatLng wraps to
            // -180.
            if (distance[0] < 300) {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            (bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                            if (bounds.southwest.longitude <= bounds.northeast.longitude) {
                                (bounds.southwest.longitude + bounds.northeast.longitude) / 2
                            } else {
                                (bounds.southwest.longitude + (bounds.northeast.longitude + 360)) / 2
                            },
                        ), 16f
                    )
                )
            } else {
                // The padding argument here is zero; the sheet offset comes only from setPadding
                // above.
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))
            }
        }
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB_8888 bitmap and paints numbering
     * over it in white 40 px text; returns null when the drawable cannot be loaded. Horizontal
     * centring uses integer half-width: width 91 with text width 22 gives x = 45 - 11 = 34. The
     * baseline sits at half the height plus a third of the text size, e.g. 45 + 13.3 = 58.3 for
     * height 90.
     */
    private fun createMarkerIcon(drawableId: Int, numbering: Int): BitmapDrawable? {
        val vectorDrawable = ContextCompat.getDrawable(self, drawableId)
        if (vectorDrawable != null) {
            vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight
            )
            val bitmap = createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            val paint = Paint()
            paint.style = Paint.Style.FILL
            paint.color = Color.WHITE
            val txtSize = 40F
            paint.textSize = txtSize

            val mWidth = paint.measureText("" + numbering)
            val xPosition =
                vectorDrawable.intrinsicWidth / 2 - mWidth / 2
            val mHeight: Float = vectorDrawable.intrinsicHeight / 2 + paint.textSize / 3
            canvas.drawText("" + numbering, xPosition, mHeight.toFloat(), paint)
            return BitmapDrawable(self.resources, bitmap)
        }
        return null
    }

    // Logs touch events on the bottom sheet bar view
    @SuppressLint("SetTextI18n")
    private fun childMove() {
        val view = binding.historyBottomSheet.barView
        view.isEnabled = true
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN ->
                    Log.i(
                        "Main",
                        "onTouch 1 ${event.x}"
                    )

                MotionEvent.ACTION_MOVE ->
                    Log.i(
                        "Main",
                        "onTouch 2 ${event.y}"
                    )

                MotionEvent.ACTION_UP ->
                    Log.i(
                        "Main",
                        "onTouch 3 ${event.y}"
                    )

                MotionEvent.ACTION_CANCEL -> {}
                else -> {}
            }

            // Returning false leaves the event unconsumed, so other touch handling on the bar
            // still receives it.
            false
        }
    }

    //barViewClick
    fun barClick(view:View){
        // Any state other than expanded, including collapsed or settling, leads to expanding.
        // viewHistory is hidden immediately here, while the callback's own handling runs only once
        // the sheet settles.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            binding.historyBottomSheet.viewHistory.visibility = View.GONE
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }
    /**
     * Stores the map, turns off the map toolbar and routes marker clicks to
     * HistoryTracksMapListener, then starts the trace load. The load is started only after the map
     * exists.
     */
    override fun onMapReady(map: GoogleMap) {
        this.map = map
        val uiSettings = map.uiSettings

        uiSettings.isMapToolbarEnabled = false
        this.map.setOnMarkerClickListener(HistoryTracksMapListener(this))
        // Runs only when a last known latitude exists. CameraPosition(target, zoom 0, tilt 0,
        // bearing 0) centres the map on that position at world zoom.
        if (DeviceDataStore.targetDeviceInfoData.getLatitude() != null) {
            val myLiveClick = LatLng(
                DeviceDataStore.targetDeviceInfoData.getLatitude(),
                DeviceDataStore.targetDeviceInfoData.getLongitude(),
            )
            val settings = CameraPosition(
                myLiveClick,
                0F,
                0F,
                0F
            )
            val cam = CameraUpdateFactory.newCameraPosition(settings)
            this.map.moveCamera(cam)
        }

        historyTracksMapViewModel.viewModelScope.launch {
            callDeviceHistoryTraceDateApi()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs for any request and result code as long as data is present. The returned
        // CHOOSE_DATE replaces the selected day, and then the traces are requested again.
        if (data != null) {
            val chooseDate = data.extras?.get("CHOOSE_DATE") as Long
            calendar.timeInMillis = chooseDate
            historyTracksMapViewModel.viewModelScope.launch {
                callDeviceHistoryTraceDateApi()
            }
        }
    }

    companion object {
        /**
         * Compared against a trace count, so traces.size != ZERO_INDEX means there is at least one
         * trace.
         */
        const val ZERO_INDEX = 0
    }
}
