/*
 * Shows the selected tracked device on a Google Map: its position marker or accuracy circle,
 * avatar, online and lock status, battery, last report time and a grid of feature shortcuts.
 * Shortcuts and buttons are enabled or greyed out through AppSetup.FunctionChecker. Data comes
 * from DeviceDataStore.targetDeviceInfoData. onCreateView builds the view and requests the map,
 * onMapReady draws the first markers, and updateMapState redraws them; both then call
 * updateDeviceMarker, updateDeviceStatus and bindDeviceInfo in that order. Markers are stacked by
 * zIndex: location 1, background 2, avatar 3, status 4. Companion statics handle the lock
 * countdown, per-device values kept in EncryptedPrefDelegate and a device-model check, and the
 * wrappers at the end forward to them.
 */
package com.solnonia.mytracker.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.solnonia.myangel.R
import com.solnonia.mytracker.AppSetup
import com.solnonia.mytracker.BaseFragment
import com.solnonia.mytracker.view.CameraTickRunnable as RefreshRunnable
import app.listener.searchServiceInfoCoroutine
import common.RequestPermissionClickListener
import app.factory.ViewModelFactory
import app.config.DeviceDataStore
import app.binding.FragmentMapBinding
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.listener.DispatchClickListener
import app.listener.IconGridAdapter
import app.listener.MapAnimationListener
import app.listener.MapCallbackHandler
import app.listener.MapFragmentClickListener
import app.listener.MapFragmentDialogClickListener
import app.listener.MapMenuItemClickListener
import app.listener.MapFragmentLayoutTask as TipRunnable
import app.model.BundleSubscrProductData as BundleSubscriptionProductData
import app.model.DeviceData
import app.security.prefs.EncryptedPrefDelegate
import app.viewmodel.MapViewModel
import kotlinx.coroutines.launch
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import kotlin.jvm.internal.Ref

/**
 * Acts as its own map-ready callback and camera-move-start listener: getMapAsync(this) in
 * onCreateView leads to onMapReady, which in turn registers onCameraMoveStarted.
 */
class MapFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener {

    /**
     * Assigned only in onMapReady; bindDeviceInfo, updateMapState, drawRadiusCircle and the marker
     * methods all use it, so calling them before the map is ready throws
     * UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap
    /**
     * Starts true, and this class only ever assigns true, at the end of onMapReady and of
     * updateMapState.
     */
    @JvmField var mapReady = true
    lateinit var binding: FragmentMapBinding
    lateinit var mHandler: Handler
    /**
     * Runnable aliased from CameraTickRunnable; this class only removes it from mHandler, when
     * countDownTimer finishes and in onDestroy.
     */
    @JvmField val refreshRunnable: Runnable = RefreshRunnable(this)

    @JvmField var firstLaunch = true
    /**
     * Runs for 1.5 s in 100 ms ticks that do nothing, so only the finish matters: it stops
     * refreshRunnable and redraws the status marker and banner from the latest target device data.
     * It is cancelled in onDestroy.
     */
    @JvmField val countDownTimer = object : CountDownTimer(1500L, 100L) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // 停止檢查
            mHandler.removeCallbacks(refreshRunnable)
            updateDeviceStatus()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance; onCreateView replaces it with
         * a fresh LiveData, so anything posted to an earlier instance reaches no observer of the
         * current view.
         */
        @JvmField
        var hintLiveData = MutableLiveData<Boolean>()

        /**
         * Evaluated once, when the companion is first initialised, from Build.MODEL and
         * Build.VERSION.RELEASE.
         */
        @JvmField
        var supportedDevice = computeLegacyDevice()

        /**
         * Returns false when the device matches any of four model/release rules and true
         * otherwise. The first three rules match model prefixes with startsWith and the release by
         * exact string; the last compares both exactly. Example: model SM-G986B on release 11
         * matches the first rule and gives false, while the same model on release 12 matches
         * nothing and gives true.
         */
        private fun computeLegacyDevice(): Boolean {
            val model = Build.MODEL
            val release = Build.VERSION.RELEASE

            val fixedModels = arrayOf("SM-G986", "SM-G981", "SM-G988")
            val fixedRelease = arrayOf("10", "11")
            var isFixedModel = false
            var isFixedRelease = false

            val enumArrayFixedModels = fixedModels
            for (string in enumArrayFixedModels) {
                if (model.startsWith(string)) {
                    isFixedModel = true
                    break
                }
            }
            val enumArrayFixedRelease = fixedRelease
            for (string in enumArrayFixedRelease) {
                if (release == string) {
                    isFixedRelease = true
                    break
                }
            }

            // Model and release must both match; a listed model on an unlisted release goes on to
            // the next rule.
            if (isFixedModel && isFixedRelease) {
                return false
            }

            // Same pattern for a second prefix list with release 10 only; the rule below repeats
            // it for a third list.
            val exceptModels1 = arrayOf("SM-G975", "SM-G976", "SM-G973", "SM-G970")
            val exceptRelease1 = arrayOf("10")
            var isExceptModel1 = false
            var isExceptRelease1 = false

            val enumArrayExceptModels1 = exceptModels1
            for (string in enumArrayExceptModels1) {
                if (model.startsWith(string)) {
                    isExceptModel1 = true
                    break
                }
            }
            val enumArrayExceptReleases1 = exceptRelease1
            for (string in enumArrayExceptReleases1) {
                if (release == string) {
                    isExceptRelease1 = true
                    break
                }
            }

            if (isExceptModel1 && isExceptRelease1) {
                return false
            }

            // 例外規則 #2
            val exceptModels2 = arrayOf("SM-N975", "SM-N976", "SM-N970", "SM-N971")
            val exceptRelease2 = arrayOf("10")
            var isExceptModel2 = false
            var isExceptRelease2 = false

            val enumArrayExceptModels2 = exceptModels2
            for (string in enumArrayExceptModels2) {
                if (model.startsWith(string)) {
                    isExceptModel2 = true
                    break
                }
            }
            val enumArrayExceptRelease2 = exceptRelease2
            for (string in enumArrayExceptRelease2) {
                if (release == string) {
                    isExceptRelease2 = true
                    break
                }
            }

            if (isExceptModel2 && isExceptRelease2) {
                return false
            }

            // 例外規則 #3
            val exceptModels3 = arrayOf("CPH1920")
            val exceptRelease3 = arrayOf("8.1.0")
            var isExceptModel3 = false
            var isExceptRelease3 = false

            val enumArrayExceptModels3 = exceptModels3
            for (string in enumArrayExceptModels3) {
                // Exact equality here, unlike the prefix matching above, so a longer model name
                // does not match.
                if (model == string) {
                    isExceptModel3 = true
                    break
                }
            }
            val enumArrayExceptReleases3 = exceptRelease3
            for (string in enumArrayExceptReleases3) {
                if (release == string) {
                    isExceptRelease3 = true
                    break
                }
            }

            // Equivalent to not (model and release both match).
            return (!isExceptModel3 || !isExceptRelease3)
        }

        /**
         * Acts on the lock countdown. Once getLockState reports expired, it clears
         * AppSetup.lockOffTime and shows a one-button notice. While still waiting, it also clears
         * the time if the device already reports lockStatus N. Clearing makes later getLockState
         * calls return default, so the same lockOffTime cannot raise the notice twice.
         */
        @JvmStatic
        fun checkDeviceLock(mapFragment: MapFragment) {
            if (getLockState() == "expired") {
                AppSetup.lockOffTime = null
                // 機器鎖定逾時
                val dialog = ConfirmDialog()
                ConfirmDialog.showOneButton(
                    dialog,
                    mapFragment.requireContext(),
                    mapFragment.getString(R.string.device_lock_expired),
                    mapFragment.getString(R.string.dialog_done_text),
                    MapFragmentDialogClickListener(dialog, mapFragment, 0), false,
                    "TYPE_CROSS"
                )
            } else if (getLockState() == "wait" && DeviceDataStore.targetDeviceInfoData.lockStatus() == "N") {
                // 已解除鎖定，清除鎖定時間
                AppSetup.lockOffTime = null
            }
        }

        /**
         * Saves the target device's coordinates as strings under WEARER_LONGITUDE_ and
         * WEARER_LATITUDE_ followed by the product id. A position of exactly 0.0, 0.0 counts as no
         * fix and shows the warning dialog instead of saving.
         */
        @JvmStatic
        fun saveWearerLatLng(mapFragment: MapFragment) {
            val targetDeviceInfoData = DeviceDataStore.targetDeviceInfoData
            val latitude: Double = targetDeviceInfoData.latitude()
            if (latitude == 0.0 && targetDeviceInfoData.longitude() == 0.0) {
                ConfirmDialog.showOneButton(
                    mapFragment.noLatLngDialog,
                    mapFragment.requireContext(), mapFragment.getString(R.string.err_msg_no_latlng),
                    mapFragment.getString(R.string.dialog_done_text), null, true,
                    "TYPE_WARNING"
                )
            } else {
                // Assigning the delegated local passes the value to EncryptedPrefDelegate under
                // that key; the local is not read again.
                var longitudePre: String by EncryptedPrefDelegate("WEARER_LONGITUDE_" + targetDeviceInfoData.productId(), "0.0")
                longitudePre = targetDeviceInfoData.longitude().toString()
                var latitudePre: String by EncryptedPrefDelegate("WEARER_LATITUDE_" + targetDeviceInfoData.productId(), "0.0")
                latitudePre = targetDeviceInfoData.latitude().toString()
            }
        }

        /**
         * Reads bundleDay as epoch milliseconds and compares calendar day-of-year numbers with
         * today. With showCount 1 the result is true when bundleDay plus one day lands on today's
         * day-of-year. With showCount 0 it is true when bundleDay itself does. Every other case
         * gives false.
         */
        @JvmStatic
        fun isUpdateToday(mapFragment: MapFragment, bundleSubscriptionProductData: BundleSubscriptionProductData): Boolean {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = bundleSubscriptionProductData.bundleDay().toLong()

            var result = true
            if (bundleSubscriptionProductData.showCount() == 1) {
                // Shifts the calendar in place; on the fall-through path showCount is 1, so the
                // showCount 0 test below fails and the shifted day is not compared again.
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                if (calendar[Calendar.DAY_OF_YEAR] == Calendar.getInstance()[Calendar.DAY_OF_YEAR]
                ) {
                    return result
                }
            }
            result =
                if (bundleSubscriptionProductData.showCount() == 0 && calendar[Calendar.DAY_OF_YEAR] == Calendar.getInstance()[Calendar.DAY_OF_YEAR]) {
                    true
                } else {
                    false
                }
            return result
        }

        /**
         * Rebuilds the row of device avatars in llWearer from DeviceDataStore.allDeviceInfoData,
         * one ImageView per device. When searchService is available it first launches
         * searchServiceInfoCoroutine on lifecycleScope, which runs alongside the rebuild. The
         * target device also gets a view, but it is hidden and its avatar goes into ivWearerShowed
         * instead.
         */
        @JvmStatic
        fun populateDeviceIcons(mapFragment: MapFragment) {
            if (AppSetup.FunctionChecker.isFunctionAvailable("searchService")) {
                mapFragment.lifecycleScope.launch {
                    searchServiceInfoCoroutine(mapFragment)
                }
            }

            // 動態加入裝置或手錶 ICON
            mapFragment.binding.llWearer.removeAllViews() // 清除現有內容
            for (
            deviceData: DeviceData in DeviceDataStore.allDeviceInfoData.list()) {
                val mapImage = ImageView(mapFragment.requireContext())
                val avatar = deviceData.user().avatar()
                mapFragment.loadAvatar(avatar, mapImage)

                //設定 LayoutParams
                val layoutParams = LinearLayout.LayoutParams(
                    mapFragment.binding.ivWearerShowed.width,
                    mapFragment.binding.ivWearerShowed.height
                )
                // The size is copied from ivWearerShowed's current width and height, so the
                // avatars take the measured size of that view; marginStart is in pixels.
                layoutParams.marginStart = 10

                // Every avatar gets a MapFragmentClickListener with the same code 6, so the
                // product id in the tag is the only per-device value attached to the view.
                mapImage.tag = deviceData.productId()
                mapImage.setOnClickListener(MapFragmentClickListener(mapFragment, 6))

                //顯示預設 ICON 起始
                if (deviceData.productId() == DeviceDataStore.targetDeviceProductID) {
                    mapImage.visibility = View.GONE
                    mapFragment.loadAvatar(deviceData.user().avatar(), mapFragment.binding.ivWearerShowed)
                }

                mapFragment.binding.llWearer.addView(mapImage, layoutParams)
            }
        }

        // 鎖定後 180 秒內為等待狀態，逾時則為過期
        @JvmStatic
        fun getLockState(): String {
            // Gives three states from AppSetup.lockOffTime: null gives default, under 180000 ms
            // since that time gives wait, and anything later gives expired. For example, with
            // lockOffTime at 10:00:00, a check at 10:02:59 is 179000 ms, so wait; at 10:03:00 it
            // is 180000 ms, so expired.
            if (AppSetup.lockOffTime == null) {
                return "default"
            }
            val now = Calendar.getInstance().time.time
            if (now - AppSetup.lockOffTime!!.time.time < 180000L) {
                return "wait"
            }
            return "expired"
        }

        /**
         * Rounds toward negative infinity at one decimal: 15.87 becomes 15.8, 15.0 formats as 15
         * and parses back to 15.0, and -1.25 becomes -1.3. Locale.US fixes the decimal point so
         * toFloat can parse the text; any exception leaves the result at 0.0.
         */
        @JvmStatic
        fun roundToOneDecimal(number: Float): Float {
            var num = 0.0f
            try {
                val decimalFormat = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))
                decimalFormat.roundingMode = RoundingMode.FLOOR
                num = decimalFormat.format(number).toFloat()
            } catch (e: Exception) {
            }
            return num
        }
    }

    /**
     * Compared with the target device's accuracy, which drawRadiusCircle also uses as the circle
     * radius in metres. At 700 or more the camera zooms to 14 and the circle path is used; below
     * it the zoom is 16 and the point marker is used.
     */
    val radiusThreshold = 700
    /**
     * Drawn by updateDeviceMarker for the unlocked avatar marker; that method does nothing at all
     * while this is unset.
     */
    lateinit var markerDrawable: Drawable
    var userMarker: Marker? = null
    /**
     * The location, background and status fields hold the last marker added for their layer; the
     * update methods remove it before adding a replacement, so one of each stays on the map.
     */
    @JvmField var locationMarker: Marker? = null
    @JvmField var backgroundMarker: Marker? = null
    @JvmField var statusMarker: Marker? = null
    @JvmField var spareMarker: Marker? = null
    lateinit var textAnimation: Animation
    var markerRotation = 0f

    /**
     * Cancelled and cleared in onPause.
     */
    var timer: Timer? = null
    lateinit var viewModel: MapViewModel
    lateinit var root: ConstraintLayout
    /**
     * Copied from the target device when the fragment is constructed and refreshed in onMapReady
     * and updateMapState; every marker and the circle are placed here.
     */
    @JvmField var latLng = LatLng(
        DeviceDataStore.targetDeviceInfoData.latitude(),
        DeviceDataStore.targetDeviceInfoData.longitude()
    )
    var accuracyCircle: Circle? = null
    /**
     * Set by drawRadiusCircle from the current camera zoom, rounded down to one decimal.
     */
    @JvmField var cameraZoom = 0f
    /**
     * Product ids that have already shown the upgrade notice; loaded from and saved to
     * SHOWED_PRODUCT_ID as a JSON list.
     */
    var showedProductIds: MutableList<String> = ArrayList()
    /**
     * Maps each product id to the yyyyMMdd date the upgrade dialog was last shown, stored as JSON
     * under UPDATE_SUCCESS_PRODUCT_ID.
     */
    var showedDates = LinkedTreeMap<String, String>()
    lateinit var progressBarDialog: ProgressDialog
    lateinit var cannotUseDialog: ConfirmDialog
    lateinit var noLatLngDialog: ConfirmDialog
    lateinit var assistReportDialog: ConfirmDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Builds the view and requests the map; the map only arrives later through onMapReady, so
     * nothing here touches map. The street-view and location buttons get one
     * MapFragmentClickListener code when their functions are available, and another code plus an
     * off icon when they are not.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 進度條
        progressBarDialog = ProgressDialog(requireContext())

        //獲取 viewModel
        viewModel = ViewModelProvider(this, ViewModelFactory()).get(MapViewModel::class.java)

        //裝置端無法使用 == 確認按鈕
        cannotUseDialog = ConfirmDialog()
        //無經緯度 == 確認按鈕
        noLatLngDialog = ConfirmDialog()
        //協尋提示框 == 確定或取消
        assistReportDialog = ConfirmDialog()

        binding = FragmentMapBinding.inflate(layoutInflater, container, false)
        root = binding.root

        binding.clActionBar.tipIcon.setBackgroundResource(R.drawable.ic_logo_white)

        // mapMain must be a SupportMapFragment in this fragment's layout; the cast throws
        // otherwise.
        val mapFragment = childFragmentManager.findFragmentById(R.id.mapMain) as SupportMapFragment
        mapFragment.getMapAsync(this)

        ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_marker_grey_blue)

        if (AppSetup.FunctionChecker.isFunctionAvailable("streetView")) {
            binding.ivGoMapStreet.setOnClickListener(MapFragmentClickListener(this, 1))
        } else {
            binding.ivGoMapStreet.setImageResource(R.drawable.ic_map_loop_off)
            binding.ivGoMapStreet.setOnClickListener(MapFragmentClickListener(this, 2))
        }

        if (AppSetup.FunctionChecker.isFunctionAvailable("mapPositioning") && AppSetup.FunctionChecker.isFunctionAvailable(
                "mobilePositioning"
            )
        ) {
            binding.ivGoLocation.setOnClickListener(MapFragmentClickListener(this, 3))
        } else {
            binding.ivGoLocation.setImageResource(R.drawable.ic_map_person_off)
            binding.ivGoLocation.setOnClickListener(MapFragmentClickListener(this, 4))
        }

        binding.ivTip.setOnClickListener(MapFragmentClickListener(this, 5))

        // Handler() binds to the calling thread's looper, here the main thread.
        mHandler = Handler()
        // A fresh LiveData is created per view and observed through viewLifecycleOwner, so the
        // observer stops when this view is destroyed.
        hintLiveData = MutableLiveData()
        hintLiveData.observe(viewLifecycleOwner, MapCallbackHandler(this))

        textAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)

        return root
    }

    /**
     * Fills the info panel and the feature grid from the target device and registers the camera
     * and marker listeners. It therefore needs map to be set, and onMapReady and updateMapState
     * call it after placing the markers.
     */
    fun bindDeviceInfo() {
        val deviceInfo = DeviceDataStore.targetDeviceInfoData
        binding.tvDeviceName.text = deviceInfo.name()
        var dateTimeFormat = SimpleDateFormat("MM/dd")
        // Date and time are both shown in GMT+08:00 whatever the phone's zone, so a report at
        // 23:30 UTC shows as 07:30 on the following day.
        dateTimeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        binding.tvLastDate.text = dateTimeFormat.format(deviceInfo.timestamp())
        dateTimeFormat = SimpleDateFormat("HH:mm")
        dateTimeFormat.timeZone = TimeZone.getTimeZone("GMT+08:00")
        binding.tvLastTime.text = dateTimeFormat.format(deviceInfo.timestamp())

        binding.tvTodaySteps.text = deviceInfo.step().toString()
        // Text and color must both be non-empty, otherwise the previous mode text and color stay.
        // Color.parseColor throws IllegalArgumentException on a malformed color string.
        if (deviceInfo.trackingMode().isNotEmpty() && deviceInfo.trackingModeColor().isNotEmpty()) {
            binding.tvTrackingMode.text = deviceInfo.trackingMode()
            binding.tvTrackingMode.setTextColor(Color.parseColor(deviceInfo.trackingModeColor()))
        }
        // Each call registers new MapCallbackHandler instances, replacing the listeners set
        // before.
        map.setOnCameraMoveListener(MapCallbackHandler(this))
        map.setOnCameraIdleListener(MapCallbackHandler(this))
        map.setOnMarkerClickListener(MapCallbackHandler(this))

        // Each entry uses its off icon when its functions are unavailable; the bulletin entry also
        // needs search service status Y. The order matches the titles array: position update,
        // history, fence, association.
        val imageIds = intArrayOf(
            //if依條件顯示或變色，反灰
            if (AppSetup.FunctionChecker.isFunctionAvailable("reportLocation")) R.drawable.ic_icon_positionupdate else R.drawable.ic_icon_positionupdate_off,
            if (AppSetup.FunctionChecker.isFunctionAvailable(
                    "getHistoricalTrace"
                )
            ) R.drawable.ic_icon_history else R.drawable.ic_icon_history_off,
            if (AppSetup.FunctionChecker.isFunctionAvailable("getFencingInfo")
                && AppSetup.FunctionChecker.isFunctionAvailable("setFencingInfo")
            ) R.drawable.ic_icon_fences else R.drawable.ic_icon_fences_off,
            if (AppSetup.FunctionChecker.isFunctionAvailable(
                    "searchService"
                ) && DeviceDataStore.targetSearchServiceInfo.status() == "Y"
            ) R.drawable.ic_icon_bulletin else R.drawable.ic_icon_bulletin_off
        )
        val titles = arrayOf(
            getString(R.string.map_targeting_update),
            getString(R.string.map_history_track),
            getString(R.string.map_fence),
            getString(R.string.map_association)
        )

        val adapter = IconGridAdapter(requireContext(), imageIds, titles)
        binding.gvOptions.adapter = adapter
        binding.gvOptions.setOnItemClickListener(MapMenuItemClickListener(this))
        // The options container uses code 0, while the grid items go through
        // MapMenuItemClickListener.
        binding.clOptions.setOnClickListener(MapFragmentClickListener(this, 0))
        map.uiSettings.isZoomControlsEnabled = false
    }

    /**
     * Clears the map, then draws the first marker set: location marker at z 1 and background at z
     * 2, then the avatar and status markers, then the info panel. The camera is placed last, at
     * zoom 14 for a large accuracy radius and 16 otherwise. Unlike updateMapState, it never draws
     * the accuracy circle.
     */
    override fun onMapReady(map: GoogleMap) {
        this.map = map
        map.uiSettings.isMapToolbarEnabled = false
        map.setOnCameraMoveStartedListener(this)

        // 获取 LocationManager
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        map.clear()

        // Marker
        latLng = LatLng(
            DeviceDataStore.targetDeviceInfoData.latitude(),
            DeviceDataStore.targetDeviceInfoData.longitude()
        )

        val locationMarkerOptions = MarkerOptions()
        locationMarkerOptions.position(latLng) // 设置标记的位置
        locationMarkerOptions.anchor(0.5f, 0.5f) // 设置标记的锚点
        locationMarkerOptions.icon(createMarkerIcon(R.drawable.ic_map_marker)) // 设置标记图标（可自定义）
        locationMarkerOptions.zIndex(1f)
        locationMarker = map.addMarker(locationMarkerOptions)

        val backgroundMarkerOptions = MarkerOptions()
        backgroundMarkerOptions.position(latLng) // 设置标记的位置
        // Bottom-centre anchor, so the background image stands on the point, while the location
        // marker above is centred on it.
        backgroundMarkerOptions.anchor(0.5f, 1.00f) // 设置标记的锚点
        backgroundMarkerOptions.icon(createMarkerIcon(R.drawable.ic_marker_bg)) // 设置标记图标（可自定义）
        backgroundMarkerOptions.zIndex(2f)
        backgroundMarker = map.addMarker(backgroundMarkerOptions)

        updateDeviceMarker()

        // 设备状态
        updateDeviceStatus()

        // 绑定设备信息
        bindDeviceInfo()

        val zoom = if (isLargeRadius()) { 14f } else { 16f }
        // 将相机移动到指定位置和缩放级别
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, zoom, 0F, 0F)))
        mapReady = true

        // On the first run (SHOWED_MAP_HINT false), it posts MapHintRunnable after 600 ms instead
        // of starting the camera listener and the device-info call at once.
        val showedMapHint: Boolean by EncryptedPrefDelegate("SHOWED_MAP_HINT", false)
        if (showedMapHint) {
            setOnCameraMoveListener()
            callDeviceInfoApi()
        } else {
            Handler().postDelayed(MapHintRunnable(15, this), 600)
        }

        map.setOnMapClickListener(MapCallbackHandler(this))
    }

    /**
     * Any request whose result code is 1 refetches device info; the request code is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            callDeviceInfoApi()
        }
    }

    /**
     * Request code 1 is the same number given to RequestPermissionClickListener in
     * requestLocation; only the first grant result is checked before retrying requestLocation.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Request position permission.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation()
            }

            else -> {}
        }
    }

    override fun onCameraMoveStarted(reason: Int) {
        when (reason) {
            // Only user drags collapse the option grid.
            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE -> if (binding.llGridViewOptions.visibility == View.VISIBLE) showTipView()
            else -> {}
        }
    }

    /**
     * Works on the head of the assist-report queue in DeviceDataStore.searchServiceInfoData. A
     * non-blank case number starts identifySearchCoroutine, and today's GMT+08:00 date is stored
     * under KEY_ASSIST_ALERT_TIME plus the first entry's product id. The first entry is then
     * removed and showAssistReportDialog shows the next one, so repeated calls walk the queue one
     * case at a time.
     */
    fun openServiceCase(productId: String, caseNumber: String) {
        if (caseNumber.isNotBlank()) {
            lifecycleScope.launch {
                identifySearchCoroutine(caseNumber, productId)
            }
        }
        // The key is built from the first queued entry, read before removeAt drops it.
        if (!DeviceDataStore.searchServiceInfoData.list().isNullOrEmpty()) {
            var assistReportCaseTimestamp: String by EncryptedPrefDelegate(
                "KEY_ASSIST_ALERT_TIME${DeviceDataStore.searchServiceInfoData.list()[0].productId}", ""
            )
            assistReportCaseTimestamp =
                SimpleDateFormat("yyyy/MM/dd").run { timeZone = TimeZone.getTimeZone("GMT+08:00"); format(System.currentTimeMillis()) }
        }
        DeviceDataStore.searchServiceInfoData.list().removeAt(0)
        showAssistReportDialog()
    }

    /**
     * whenStarted runs the block only while the lifecycle is at least STARTED and suspends it
     * otherwise, so a fetch launched while hidden waits until the fragment is started again.
     */
    fun callDeviceInfoApi() {
        lifecycleScope.launch {
            lifecycle.whenStarted {
                deviceInfoCoroutine()
            }
        }
    }

    /**
     * Same STARTED gating as callDeviceInfoApi, running targetDeviceInfoCoroutine.
     */
    fun callTargetDeviceInfoApi() {
        lifecycleScope.launch {
            lifecycle.whenStarted {
                targetDeviceInfoCoroutine()
            }
        }
    }

    /**
     * Checks every permission in AppSetup.locationPermissions. If any one is missing, it shows the
     * permission prompt. Otherwise it turns on the map's my-location layer and asks the fused
     * location client for the last known location, passing success to LocationCameraCallback and
     * failure to ExceptionListener.
     */
    fun requestLocation() {
        var permissionGranted = true
        for (permission in AppSetup.locationPermissions) {
            // The !! throws if the permission array holds a null entry.
            val used = ContextCompat.checkSelfPermission(requireContext(), permission!!)
            if (used != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false
            }
        }

        if (!permissionGranted) {
            val dialog = ConfirmDialog()
            ConfirmDialog.showOneButton(
                dialog, requireContext(), getString(R.string.text_open_permission_location),
                getString(R.string.dialog_done_text),
                RequestPermissionClickListener(dialog, this, 1), false,
                "TYPE_MAIL"
            )
        } else {
            if (AppSetup.FunctionChecker.isFunctionAvailable("mapPositioning") && AppSetup.FunctionChecker.isFunctionAvailable(
                    "mobilePositioning"
                )
            ) {
                binding.ivGoLocation.setImageResource(R.drawable.ic_map_location_active)
            }
            // Enabling the my-location layer without location permission throws SecurityException,
            // which is why this sits behind the check above.
            map.isMyLocationEnabled = true
            val lastLocation = Ref.ObjectRef<Location>()
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext())
            val locationTask = fusedLocationProviderClient.lastLocation
            val onSuccessListener = LocationCameraCallback(lastLocation, this)
            // The fused client can report success with a null location when none is cached, and
            // that null still reaches the callback.
            locationTask.addOnSuccessListener { onSuccessListener(it) }
            locationTask.addOnFailureListener(ExceptionListener(16))
        }
    }

    /**
     * Shows the upgrade dialog for the target device only when servicePeriod is Y and upgradeType
     * is notice. A given product id shows it once, for as long as SHOWED_PRODUCT_ID keeps that id.
     * Family logins without both wearer-info functions return early, and so does a dialog already
     * recorded today in UPDATE_SUCCESS_PRODUCT_ID.
     */
    fun showUpgradeNoticeIfNeeded() {
        val familyLoginPer: Boolean by EncryptedPrefDelegate("FAMILY_LOGIN", false)

        if (familyLoginPer) {
            if (!AppSetup.FunctionChecker.isFunctionAvailable("getWearerInfo") ||
                !AppSetup.FunctionChecker.isFunctionAvailable("setWearerInfo")
            ) {
                return
            }
        }

        val bundleSubscriptionProductData = DeviceDataStore.targetDeviceInfoData
        val servicePeriod = bundleSubscriptionProductData.servicePeriod()

        if (servicePeriod == "Y" && bundleSubscriptionProductData.upgradeType() == "notice") {
            val upgradeSuccessPer: String by EncryptedPrefDelegate("UPDATE_SUCCESS_PRODUCT_ID", "")

            if (upgradeSuccessPer.isNotEmpty()) {
                val listType = object : TypeToken<LinkedTreeMap<String, String>>() {}.type
                showedDates = Gson().fromJson<LinkedTreeMap<String, String>>(upgradeSuccessPer, listType)
                // The key and the date are tested separately: the map must contain this product
                // id, and any entry may supply today's yyyyMMdd date.
                if (showedDates.containsKey(bundleSubscriptionProductData.productId()) && showedDates.containsValue(
                        SimpleDateFormat("yyyyMMdd").format(
                            Date()
                        )
                    )
                ) {
                    return
                }
            }

            var upgradeFilePer: String by EncryptedPrefDelegate("SHOWED_PRODUCT_ID", "")

            // An empty preference means no stored list yet, so the in-memory list is extended and
            // written back.
            if (upgradeFilePer.isEmpty()) {
                showedProductIds.add(bundleSubscriptionProductData.productId())
                upgradeFilePer = Gson().toJson(showedProductIds)
                showUpgradeDialog()
            } else {
                val listType = object : TypeToken<List<String>>() {}.type
                showedProductIds = Gson().fromJson<MutableList<String>>(upgradeFilePer, listType)

                // A product id already present in the stored list skips the dialog.
                val existed = showedProductIds.any { it == DeviceDataStore.targetDeviceInfoData.productId() }

                if (!existed) {
                    showedProductIds.add(DeviceDataStore.targetDeviceInfoData.productId())
                    upgradeFilePer = Gson().toJson(showedProductIds)
                    showUpgradeDialog()
                }
            }
        }
    }

    /**
     * For example, accuracy 700 gives true and 699 gives false.
     */
    fun isLargeRadius(): Boolean {
        val deviceInfoData = DeviceDataStore.targetDeviceInfoData
        return deviceInfoData.accuracy() >= radiusThreshold
    }

    /**
     * Collapses the option grid and spacer, then posts TipRunnable with mode 0 on the main looper
     * after 50 ms; hideTipView is the counterpart using mode 1.
     */
    fun showTipView() {
        binding.llGridViewOptions.visibility = View.GONE
        binding.spaceLocation.visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed(TipRunnable(this, binding.clOptions, 0), 50)
    }

    /**
     * Does nothing when there are no devices. Otherwise the grid slides in from a Y offset equal
     * to clOptions' height down to 0 over 100 ms, and mode 1 of the layout task runs 50 ms later,
     * while the slide is still playing.
     */
    fun hideTipView() {
        if (DeviceDataStore.allDeviceInfoData.list().isNotEmpty()) {
            binding.spaceLocation.visibility = View.VISIBLE

            val gridOptions: View = binding.llGridViewOptions
            gridOptions.visibility = View.VISIBLE
            val translateAnimation = TranslateAnimation(
                binding.clOptions.x, binding.clOptions.x, binding.clOptions.height.toFloat(), 0f
            )
            translateAnimation.setDuration(100)
            gridOptions.startAnimation(translateAnimation)
            Handler(Looper.getMainLooper()).postDelayed(TipRunnable(this, binding.clOptions, 1), 50)
        }
    }

    /**
     * Replaces the accuracy circle, using accuracy in metres as the radius: 850 gives an 850 m
     * circle. The circle is added with visible false and this method does not show it. The point
     * location marker is removed, so the circle stands in for it.
     */
    fun drawRadiusCircle() {
        cameraZoom = roundToOneDecimal(map.cameraPosition.zoom)
        accuracyCircle?.remove()
        val circleOptions = CircleOptions()
        circleOptions.center(LatLng(latLng.latitude, latLng.longitude)) // 设置圆心位置
        circleOptions.radius(DeviceDataStore.targetDeviceInfoData.accuracy() * 1.0)
        circleOptions.strokeWidth(5f) // 设置圆的边框宽度
        circleOptions.strokeColor(Color.rgb(132, 169, 196)) // 设置圆的边框颜色
        circleOptions.fillColor(Color.argb(128,186, 201, 210)) // 设置圆的填充颜色
        circleOptions.visible(false)
        accuracyCircle = map.addCircle(circleOptions)
        locationMarker?.remove()
    }

    /**
     * Replaces the avatar marker at z 3: a fixed lock icon when the device is locked and online,
     * otherwise markerDrawable drawn at its intrinsic size. While markerDrawable is unset it does
     * nothing, not even remove the old marker.
     */
    fun updateDeviceMarker() {
        if (::markerDrawable.isInitialized) {
            userMarker?.remove()
            val deviceData = DeviceDataStore.targetDeviceInfoData
            if (deviceData.lockStatus() == "Y" && deviceData.connectStatus() == "onLine") {
                // locationOptions
                val userMarkerOptions = MarkerOptions()
                userMarkerOptions.position(latLng) // 设置标记的位置
                // A y anchor above 1 lifts the icon above the point: 1.385 puts the point 1.385
                // icon-heights below the top, so the icon's bottom edge sits 0.385 of its height
                // above the point, 38.5 px for a 100 px icon.
                userMarkerOptions.anchor(0.5034f, 1.385f) // 设置标记的锚点
                userMarkerOptions.icon(createMarkerIcon(R.drawable.ic_icon_user_lock)) // 设置标记图标（可自定义）
                userMarkerOptions.zIndex(3f)
                userMarker = map.addMarker(userMarkerOptions)
            } else {
                // locationOptions
                val userMarkerOptions = MarkerOptions()
                userMarkerOptions.position(latLng) // 设置标记的位置
                userMarkerOptions.anchor(0.5f, 1.292f) // 设置标记的锚点
                val bitmap = Bitmap.createBitmap(markerDrawable.intrinsicWidth, markerDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                markerDrawable.setBounds(0, 0, markerDrawable.intrinsicWidth, markerDrawable.intrinsicHeight)
                val canvas = Canvas(bitmap)
                markerDrawable.draw(canvas)
                userMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)) // 设置标记图标（可自定义）
                userMarkerOptions.zIndex(3f)
                userMarker = map.addMarker(userMarkerOptions)
            }
        }
    }

    /**
     * Loads the avatar into the view as a circle crop, showing the default user icon until it
     * arrives; TargetIconCallback receives Glide's success or failure for this avatar.
     */
    fun loadAvatar(avatar: String, mapImage: ImageView) {
        val context = requireContext()
        Glide.with(context)
            .load(avatar)
            .placeholder(R.drawable.icon_user_01)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .listener(TargetIconCallback(avatar, this))
            .into(mapImage)
    }

    /**
     * Replaces the status marker at z 4 and sets the battery icon and the tvLocked banner from the
     * target device. Online and locked gives the locked marker plus its info window; online and
     * unlocked gives the online marker; offline gives the offline marker and battery icon 05. For
     * a large radius the banner shows the position-filter text, except when the device is locked
     * and no lock wait is running, which plays the fade-in lock banner instead.
     */
    fun updateDeviceStatus() {
        val deviceData = DeviceDataStore.targetDeviceInfoData

        if (deviceData.connectStatus() == "onLine") {
            statusMarker?.remove()

            if (deviceData.lockStatus() == "Y") {
                if (isLargeRadius()) {
                    // 開啟文字動畫
                    if (getLockState() != "wait") {
                        // The tag is reset to 0 before each new run of the fade-in.
                        binding.tvLocked.tag = 0
                        textAnimation.setAnimationListener(MapAnimationListener(this))
                        binding.tvLocked.visibility = View.VISIBLE
                        binding.tvLocked.startAnimation(textAnimation)
                    } else {
                        showLatLngFilter()
                    }
                } else {
                    // During the wait period, a locked small-radius device leaves the banner as it
                    // was.
                    if (getLockState() != "wait") {
                        binding.tvLocked.visibility = View.VISIBLE
                    }
                }

                // locationOptions
                val statusMarkerOptions = MarkerOptions()
                statusMarkerOptions.position(latLng) // 设置标记的位置
                statusMarkerOptions.anchor(0.5f, 1.19f) // 设置标记的锚点
                statusMarkerOptions.icon(createMarkerIcon(R.drawable.ic_marker_locked)) // 设置标记图标（可自定义）
                statusMarkerOptions.zIndex(4f)
                statusMarker = map.addMarker(statusMarkerOptions)

                showInfoWindow()
            } else {
                if (isLargeRadius()) showLatLngFilter() else binding.tvLocked.visibility = View.INVISIBLE
                stopTextAnimation()
                val statusMarkerOptions = MarkerOptions()
                statusMarkerOptions.position(latLng) // 设置标记的位置
                statusMarkerOptions.anchor(0.5f, 1.19f) // 设置标记的锚点
                statusMarkerOptions.icon(createMarkerIcon(R.drawable.ic_marker_on_line)) // 设置标记图标（可自定义）
                statusMarkerOptions.zIndex(4f)
                statusMarker = map.addMarker(statusMarkerOptions)
            }

            //電量設定
            val power = deviceData.power()
            // 0–5 shows battery icon 04, 6–40 shows 03, 41–80 shows 02 and 81–100 shows 01, so 40
            // shows 03 and 41 shows 02. A value outside 0–100 leaves the previous icon.
            if (power >= 0 && power < 6) {
                binding.ivBattery.setImageResource(R.drawable.ic_icon_battery_04)
            } else if (power in 6..40) {
                binding.ivBattery.setImageResource(R.drawable.ic_icon_battery_03)
            } else if (power in 41..80) {
                binding.ivBattery.setImageResource(R.drawable.ic_icon_battery_02)
            } else if (power in 81..100) {
                binding.ivBattery.setImageResource(R.drawable.ic_icon_battery_01)
            }
        } else {
            statusMarker?.remove()
            // locationOptions
            val statusMarkerOptions = MarkerOptions()
            statusMarkerOptions.position(latLng) // 设置标记的位置
            statusMarkerOptions.anchor(0.5f, 1.19f) // 设置标记的锚点
            statusMarkerOptions.icon(createMarkerIcon(R.drawable.ic_marker_off_line)) // 设置标记图标（可自定义）
            statusMarkerOptions.zIndex(4f)
            statusMarker = map.addMarker(statusMarkerOptions)

            binding.ivBattery.setImageResource(R.drawable.ic_icon_battery_05)
            if (isLargeRadius()) showLatLngFilter() else binding.tvLocked.visibility = View.INVISIBLE
            stopTextAnimation()
        }
    }

    /**
     * Redraws every map layer from the latest target device data: location marker or accuracy
     * circle by radius, background marker, avatar, status and panel, then moves the camera as
     * onMapReady does. It does not clear the map, so each layer removes its own earlier marker
     * first.
     */
    fun updateMapState() {
        if (AppSetup.FunctionChecker.isFunctionAvailable("mapPositioning") &&
            AppSetup.FunctionChecker.isFunctionAvailable("mobilePositioning")
        ) {
            binding.ivGoLocation.setImageResource(R.drawable.ic_map_loaction)
        }

        latLng = LatLng(
            DeviceDataStore.targetDeviceInfoData.latitude(),
            DeviceDataStore.targetDeviceInfoData.longitude()
        )

        if (isLargeRadius()) {
            // 半径内画一个圆圈
            drawRadiusCircle()
        } else {
            locationMarker?.remove()
            val locationMarkerOptions = MarkerOptions()
            locationMarkerOptions.position(latLng) // 设置标记的位置
            locationMarkerOptions.anchor(0.5f, 0.5f) // 设置标记的锚点
            locationMarkerOptions.icon(createMarkerIcon(R.drawable.ic_map_marker)) // 设置标记图标（可自定义）
            locationMarkerOptions.zIndex(1f)
            locationMarker = map.addMarker(locationMarkerOptions)
        }

        backgroundMarker?.remove()
        // Marker
        val backgroundMarkerOptions = MarkerOptions()
        backgroundMarkerOptions.position(latLng) // 设置标记的位置
        backgroundMarkerOptions.anchor(0.5f, 1.00f) // 设置标记的锚点
        backgroundMarkerOptions.icon(createMarkerIcon(R.drawable.ic_marker_bg)) // 设置标记图标（可自定义）
        backgroundMarkerOptions.zIndex(2f)
        backgroundMarker = map.addMarker(backgroundMarkerOptions)

        // 更新头像
        updateDeviceMarker()

        // 设备状态
        updateDeviceStatus()

        // 绑定设备信息
        bindDeviceInfo()

        val zoom = if (isLargeRadius()) { 14f } else { 16f }
        // MapCallbackHandler also becomes the map-loaded callback, set before the camera move.
        map.setOnMapLoadedCallback(MapCallbackHandler(this))
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, zoom, 0F, 0F)))
        mapReady = true
    }

    /**
     * Installs an info window adapter built for the current lock state, wait or lock. It opens the
     * status marker's window only when getWearerInfo is available and the device is locked and
     * online; otherwise the adapter is set but no window is opened.
     */
    fun showInfoWindow() {
        if (getLockState() == "wait") {
            // Both layouts are inflated again on every call.
            val infoWindowAdapter = MarkerInfoWindowAdapter(requireContext(), "wait")
            map.setInfoWindowAdapter(infoWindowAdapter)
        } else {
            val infoWindowAdapter = MarkerInfoWindowAdapter(requireContext(), "lock")
            map.setInfoWindowAdapter(infoWindowAdapter)
        }

        if (AppSetup.FunctionChecker.isFunctionAvailable("getWearerInfo")) {
            val productData = DeviceDataStore.targetDeviceInfoData
            if (productData.lockStatus() == "Y" && productData.connectStatus() == "onLine") {
                statusMarker?.showInfoWindow()
            }
        }
    }

    /**
     * The listener is detached after cancelling, so a later fade-in has no listener until
     * updateDeviceStatus sets one again.
     */
    fun stopTextAnimation() {
        textAnimation.cancel()
        textAnimation.setAnimationListener(null)
        binding.tvLocked.clearAnimation()
    }

    /**
     * Draws a drawable resource at its intrinsic pixel size into an ARGB_8888 bitmap for a marker
     * icon, and returns null when the resource gives no drawable. setBounds must come before draw,
     * or the drawable paints into empty bounds.
     */
    fun createMarkerIcon(drawableRes: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(requireContext(), drawableRes)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        return null
    }

    /**
     * Draws ic_map_source the same way as createMarkerIcon, but rotates the canvas by angle
     * degrees about the bitmap centre first. A 48×48 drawable pivots at 24, 24; for 49 px the
     * pivot is still 24, because the halves use integer division.
     */
    fun updateMarkerIconWithRotation(angle: Float): BitmapDescriptor? {
        // 获取原始图标资源
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_source)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // 创建一个新的位图并设置为画布
            val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas()
            canvas.setBitmap(bitmap)

            // 在画布上旋转指定的角度
            canvas.rotate(angle, (drawable.intrinsicWidth / 2).toFloat(), (drawable.intrinsicHeight / 2).toFloat())
            // 绘制原始图标
            drawable.draw(canvas)

            // 创建并返回新的 BitmapDescriptor
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
        return null
    }

    /**
     * JvmName gives this method a JVM name other than getProgressBarDialog, which the Kotlin
     * getter of progressBarDialog already uses, so the two signatures do not clash; Java callers
     * use progressDialog().
     */
    @JvmName("progressDialog") fun getProgressBarDialog(): ProgressDialog {
        return progressBarDialog
    }

    /**
     * Reuses the single cannotUseDialog instance created in onCreateView.
     */
    fun showCannotUseDialog() {
        ConfirmDialog.showOneButton(
            cannotUseDialog, requireContext(), getString(R.string.err_msg_cannot_use),
            getString(R.string.dialog_done_text), null, true,
            "TYPE_CROSS"
        )
    }

    /**
     * Shows a two-button upgrade prompt and at once records today's yyyyMMdd date for the target
     * product in UPDATE_SUCCESS_PRODUCT_ID, which showUpgradeNoticeIfNeeded reads to skip a repeat
     * on the same day. The date is saved when the dialog is shown, not when a button is pressed.
     * The dialog is held in a Ref, and DispatchClickListener with code 6 receives that same
     * holder.
     */
    fun showUpgradeDialog() {
        val dialog = Ref.ObjectRef<ConfirmDialog>()
        dialog.element = ConfirmDialog()
        ConfirmDialog.showTwoButtons(
            dialog.element,
            requireContext(),
            getString(R.string.map_upgrade_hint),
            getString(R.string.dialog_done_text),
            DispatchClickListener(this, 6, dialog),
            getString(R.string.dialog_cancel_text),
            null, true, "TYPE_MAIL"
        )

        var upgradeSuccessPer: String by EncryptedPrefDelegate("UPDATE_SUCCESS_PRODUCT_ID", "")

        // With nothing stored, the in-memory showedDates is written, and it may already hold
        // entries loaded earlier by this fragment. Otherwise the stored map is loaded, updated for
        // this product and saved.
        if (upgradeSuccessPer.length == 0) {
            showedDates[DeviceDataStore.targetDeviceInfoData.productId()] =
                SimpleDateFormat("yyyyMMdd").format(Date())
            upgradeSuccessPer = Gson().toJson(showedDates)
        } else {
            val listType = object : TypeToken<LinkedTreeMap<String, String>>() {}.type
            showedDates = Gson().fromJson<LinkedTreeMap<String, String>>(upgradeSuccessPer, listType)
            showedDates[DeviceDataStore.targetDeviceInfoData.productId()] = SimpleDateFormat("yyyyMMdd").format(
                Date()
            )
            upgradeSuccessPer = Gson().toJson(showedDates)
        }
    }

    /**
     * tvLocked serves as both the lock banner and the filter banner; this changes its text,
     * background and alpha, and no method here sets them back.
     */
    fun showLatLngFilter() {
        binding.tvLocked.visibility = View.VISIBLE
        binding.tvLocked.text = requireContext().getString(R.string.device_filter_latlng)
        binding.tvLocked.setBackgroundResource(R.color.filter_latlng_text_bg)
        // 設置文字的透明度為80%
        binding.tvLocked.alpha = 0.8f
    }

    /**
     * Shows the first queued case number with two buttons, and an empty queue shows nothing.
     * MapFragmentDialogClickListener takes the fragment and dialog in one argument order for code
     * 2 and the other order for code 3.
     */
    fun showAssistReportDialog() {
        if (DeviceDataStore.searchServiceInfoData.list().isNotEmpty()) {
            ConfirmDialog.showTwoButtons(
                assistReportDialog,
                requireContext(),
                DeviceDataStore.searchServiceInfoData.list()[0].caseNumber(),
                getString(R.string.assist_alert_1),
                MapFragmentDialogClickListener(this, assistReportDialog, 2),
                getString(R.string.assist_alert_2),
                MapFragmentDialogClickListener(assistReportDialog, this, 3), false,
                "TYPE_MAIL"
            )
        }
    }

    /**
     * mHandler is only set in onCreateView, so the isInitialized check keeps onDestroy from
     * throwing when no view was created.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 停止定時器
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacks(refreshRunnable)
        }
        countDownTimer.cancel()
    }

    /**
     * A cancelled Timer cannot be restarted, so the field is cleared and a new one can be created
     * later.
     */
    override fun onPause() {
        super.onPause()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Called from onMapReady when SHOWED_MAP_HINT is true.
     */
    fun setOnCameraMoveListener() {
        map.setOnCameraChangeListener(MapCallbackHandler(this))
    }

    /**
     * Returns one of two prebuilt views chosen by type. The constructor's cast requires an
     * Activity context and throws ClassCastException otherwise. Because getInfoWindow returns a
     * non-null view, the map uses it as the whole window and does not call getInfoContents.
     */
    class MarkerInfoWindowAdapter(context: Context, val type: String) : GoogleMap.InfoWindowAdapter {
        val infoView: View?
        val waitView: View?

        init {
            val activity = context as Activity
            infoView = activity.layoutInflater.inflate(R.layout.adapter_window_info, null)
            waitView = activity.layoutInflater.inflate(R.layout.adapter_window_wait, null)
        }

        override fun getInfoContents(marker: Marker): View {
            if (type == "wait") {
                return waitView!!
            }
            return infoView!!
        }

        override fun getInfoWindow(marker: Marker): View? {
            if (type == "wait") {
                return waitView
            }
            return infoView
        }
    }

    /**
     * Instance shortcuts that forward to the companion statics, passing this fragment.
     */
    fun saveWearerLatLng() = saveWearerLatLng(this)
    fun checkDeviceLock() = checkDeviceLock(this)
    fun populateDeviceIcons() = populateDeviceIcons(this)
    fun isUpdateToday(data: BundleSubscriptionProductData) = isUpdateToday(this, data)
}
