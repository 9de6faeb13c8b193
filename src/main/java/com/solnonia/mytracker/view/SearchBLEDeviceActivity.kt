/*
 * Scans for a Bluetooth LE device that matches a product id, connects to it, and streams a
 * firmware file from app storage to it as command frames. startScan records the device in
 * macAddress and loads the file into outputByteArray, then connectDevice enables notifications on
 * the acknowledgement characteristic with a FirmwareUpdateCallback and sends the first frame.
 * sendNextPacket builds one frame whose layout depends on commandCode and writes it to the command
 * characteristic; packetIndex, sentOffset and packetCount carry the transfer position from one
 * call to the next. A 50-second countdown restarts on every connect and every frame, and
 * releaseConnection stops the handler, the timer, the scan and the connection when the screen
 * closes. UI changes go through runnables passed to runOnUiThread.
 */
package com.solnonia.mytracker.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.MutableLiveData
import app.logging.Logger as BleLogger
import ble.BleUuids
import app.ble.BleClient
import com.google.gson.internal.LinkedTreeMap
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.config.DeviceDataStore
import app.binding.PagerScreenBinding as ActivitySearchBleDeviceBinding
import app.dialog.ConfirmDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.listener.ErrorDialogClickListener as ExitDialogClickListener
import app.listener.ProgressUpdateRunnable as OtaProgressRunnable
import app.listener.SearchClickListener
import app.listener.SearchDeviceRunnable as SearchTimeoutRunnable
import app.listener.BleUpgradeTask as SearchUiRunnable
import app.listener.ViewEventHandler
import bluetooth.BleManager
import model.ScanDevice
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.math.ceil

@SuppressLint("CheckResult")
class SearchBLEDeviceActivity : BaseActivity() {

    companion object {
        /**
         * Lives in the companion object, so it outlives any one activity; observe(this, ...) in
         * onCreate ties each observer to the lifecycle of the activity that registers it.
         */
        @JvmField val selectedDeviceData: MutableLiveData<String> = MutableLiveData()
        /**
         * Shared by every instance and cleared when btnBLEStart begins an upgrade; it collects
         * error messages, the timeout note and the "Start" marker.
         */
        @JvmField val logList: ArrayList<String> = arrayListOf()

        /**
         * Holds the last nine characters of the device_product_id extra and is passed to scan as
         * its filter.
         */
        var productId: String = ""
        @JvmField var isOtaRunning = false

        /** Returns the byte that sits [shift] bits up in the value of the hex string [hex]. */
        @JvmStatic
        fun hexByteAt(hex: String, shift: Int): Byte {
            // Selects the byte lane for the shift: 24 gives 0xFF000000, and any shift other than
            // 8, 16 or 24 falls back to the low-byte mask 0xFF.
            val mask = when (shift) {
                8 -> 0xFF00
                16 -> 0xFF0000
                24 -> -0x1000000
                else -> 0xFF
            }
            // Parses the hex text to an Int, masks it, shifts it down, then round-trips it through
            // hex again to get a byte; for "12345" and shift 8 this is (0x12345 and 0xFF00) shr 8
            // = 0x23.
            return Integer.valueOf(Integer.toHexString((Integer.valueOf(hex, 16) and mask) shr shift), 16).toByte()
        }

        /** Copies [input] into [output] and closes both streams. */
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(input: FileInputStream, output: ByteArrayOutputStream) {
            // The buffer is sized from available(); an empty file gives a zero-length buffer whose
            // first read returns 0, so nothing is written.
            val buffer = ByteArray(input.available())
            input.use {
                output.use {
                    while (true) {
                        val read = input.read(buffer)
                        // A read of 0 or less ends the copy, and return@use only leaves the inner
                        // block; the enclosing use blocks still close both streams.
                        if (read <= 0) {
                            output.flush()
                            output.close()
                            return@use
                        }
                        output.write(buffer, 0, read)
                    }
                }
            }
            input.close()
        }
    }

    /**
     * Set from the file length the first time a 0x33 frame is built; the 0x30 branch compares it
     * with sentOffset to spot the last chunk.
     */
    var fileSize = 0
    /**
     * A value of 0 makes the next 0x30 frame the first chunk; otherwise it is that frame's
     * sequence byte.
     */
    var packetIndex = 0
    /**
     * Chooses the frame layout in sendNextPacket; it starts at 0x13, the frame sent first.
     */
    var commandCode = 0x13
    /**
     * Set from each scan result or from the checked radio button's tag; if it is still empty when
     * the scan completes, no connection is made.
     */
    @JvmField var macAddress = ""
    var isFinished = false
    var upgradeStarted = false

    lateinit var outputByteArray: ByteArray
    lateinit var binding: ActivitySearchBleDeviceBinding
    lateinit var doneDialog: ConfirmDialog
    lateinit var errorDialog: ConfirmDialog
    lateinit var batteryDialog: ConfirmDialog
    lateinit var searchDialog: ConfirmDialog

    val placeholderMessage = "@@!!!!!!!"
    /**
     * Posted through setStatusText when connecting, enabling notifications or writing fails.
     */
    val connectFailedStatus = "100"
    /**
     * Posted when timeoutTimer runs out.
     */
    val timeoutStatus = "101"
    val otaErrorStatus = "102"
    @JvmField var deviceProductId: String? = null
    /**
     * Used both as the scan duration and as the delay before scanTimeoutRunnable runs after
     * onResume.
     */
    val scanTimeoutMs = 10000

    lateinit var mClient: BleClient
    /**
     * Names the firmware file inside filesDir; onCreate reads it again from DeviceDataStore.
     */
    var fileName = DeviceDataStore.upgradeFileListData.upgradeFile.fileName

    lateinit var output: ByteArrayOutputStream
    @JvmField var stringMap = LinkedTreeMap<String, String>()

    /**
     * Must be declared above timeoutTimer, because property initializers run in order and the
     * timer's 50-second length is fixed when it is built.
     */
    var remainingSeconds = 50

    val timeoutTimer = object : CountDownTimer(remainingSeconds * 1000L, 1000L) {
        override fun onFinish() {
            logList.add("update time out")
            setStatusText(timeoutStatus)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Only tracks whole seconds left, for example 12400 ms gives 12; it does not change
            // the running timer's length.
            remainingSeconds = (millisUntilFinished / 1000).toInt()
        }
    }

    /**
     * Called from onDestroy and from a back press when no upgrade has started. Removing handler
     * callbacks and cancelling the timer first means neither the scan timeout nor the update
     * timeout can fire once the link is gone.
     */
    fun releaseConnection() {
        handler.removeCallbacksAndMessages(null)
        timeoutTimer.cancel()
        mClient.stopScan()
        mClient.disconnect(macAddress)
        mClient.removeConnection(macAddress)
        if (BleManager.instance != null) {
            BleManager.instance = null
        }
    }

    lateinit var file: File
    @JvmField var startTime: Long = 0L

    /**
     * Restarts the timer so that a hanging connect ends with timeoutStatus. flatMap enables
     * notifications only after the connection emits, and completing that chain sends the first
     * frame.
     */
    fun connectDevice() {
        timeoutTimer.cancel()
        timeoutTimer.start()
        mClient.connect(macAddress)
            .flatMap {
                mClient.enableNotify(macAddress, BleUuids.UUID_SERVICE_CHANNEL,
                    BleUuids.UUID_CHARACTERISTIC_CHANNEL_ACK, FirmwareUpdateCallback(this))
            }
            .subscribe(object : DisposableObserver<String>() {
                override fun onComplete() {
                    sendNextPacket()
                }

                override fun onNext(value: String) {
                }

                override fun onError(e: Throwable) {
                    e.message?.let { logList.add(it) }
                    setStatusText(connectFailedStatus)
                }
            })
    }

    var sentOffset = 0
    var packetCount = 0
    var progressValue = 0.0
    var progress = 0.0
    var lowBattery = false
    var searchSucceeded = false

    /**
     * Restarts the 50-second timer for every frame. Each frame starts with a sequence byte, which
     * is 0 outside data frames, followed by the command byte. The write only reports errors; a
     * successful write triggers nothing here.
     */
    fun sendNextPacket() {
        timeoutTimer.cancel()
        timeoutTimer.start()
        var fa = ByteArray(0)

        when (commandCode) {
            0x13 -> {
                // The start-of-update UI reset runs only when searchSucceeded is false, as
                // clickBLE leaves it; after a scan result sets it to true, the frame goes out
                // without the reset.
                if (!searchSucceeded) {
                    BleLogger.log("準備檢查電量")
                    startTime = System.currentTimeMillis()
                    runOnUiThread(OtaProgressRunnable(this, 0))
                    val statusView = binding.tvOTAStatus
                    runOnUiThread { statusView.text = "準備開始更新" }
                }
                // Six-byte frame: 00, 13, and four zero bytes.
                fa += 0x00.toByte()
                fa += commandCode.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
            }

            0x33 -> {
                BleLogger.log("開始傳檔")

                val statusView = binding.tvOTAStatus
                runOnUiThread { statusView.text = "開始更新" }

                // The file is measured only once; later 0x33 frames reuse fileSize.
                if (fileSize == 0) {
                    fileSize = file.readBytes().size
                }

                // Unrounded quotient; for a 600-byte file, (600 - 250) / 254 ≈ 1.38.
                progress = (fileSize - 250.0) / 254.0
                ceil(progress)

                fa += 0x00.toByte()
                fa += commandCode.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                // A length field of 4 is followed by the file size big-endian, then 0x01; 600
                // bytes becomes hex "258", which gives 00 00 02 58.
                fa += 0x04.toByte()

                val fileLengthHex = Integer.toHexString(fileSize)

                fa += hexByteAt(fileLengthHex, 24)
                fa += hexByteAt(fileLengthHex, 16)
                fa += hexByteAt(fileLengthHex, 8)
                fa += hexByteAt(fileLengthHex, 0)
                fa += 0x01.toByte()
            }

            0x31 -> {
                // Reads the file only if startScan has not already done so.
                if (!::output.isInitialized) {
                    output = ByteArrayOutputStream()
                    copyStream(FileInputStream(file), output)

                    outputByteArray = output.toByteArray()
                }

                // Adds the unsigned value of each byte; bytes FF and 01 sum to 256 = "100", which
                // is sent as 00 00 01 00.
                var sum = 0

                outputByteArray.copyOf().forEach { everyByte ->
                    sum += everyByte.toUByte().toInt() and 0xFF
                }
                val sumHex = Integer.toHexString(sum)

                // Closing a ByteArrayOutputStream has no effect, so outputByteArray stays valid
                // for later data frames.
                output.close()

                fa += 0x00.toByte()
                fa += commandCode.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x04.toByte()

                fa += hexByteAt(sumHex, 24)
                fa += hexByteAt(sumHex, 16)
                fa += hexByteAt(sumHex, 8)
                fa += hexByteAt(sumHex, 0)
            }

            0x32 -> {
                // Resets the counters so that the next 0x30 frame is the first chunk, starting at
                // offset 0.
                packetCount = 0
                packetIndex = 0
                sentOffset = 0
                fa += 0x00.toByte()
                fa += commandCode.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x01.toByte()
                fa += 0x00.toByte()
            }

            // Each data packet carries up to 254 bytes of the firmware image after its index and command bytes.
            0x30 ->{
                if (!::output.isInitialized) {
                    output = ByteArrayOutputStream()
                    copyStream(FileInputStream(file), output)

                    outputByteArray = output.toByteArray()
                }
                // In the first chunk, appending stops once the frame reaches 256 bytes, which
                // leaves 254 file bytes after the two header bytes.
                if (packetIndex == 0) {
                    fa += 0x00.toByte()
                    fa += commandCode.toByte()
                    for (everyByte in outputByteArray) {
                        if (fa.size < 256) {
                            fa += everyByte
                        }
                    }
                    packetIndex += 1
                    packetCount += 1
                    sentOffset = 254
                } else {

                    // Index 256 wraps to 0 and then becomes 1 after the increment below, so
                    // sequence bytes run 0 to 255 and start again.
                    if (packetIndex > 255) {
                        packetIndex = 0
                    }

                    fa += packetIndex.toByte()
                    fa += commandCode.toByte()


                    // The final chunk takes everything from sentOffset to the end. For 600 bytes,
                    // chunk two covers 254–507, and chunk three (600 − 508 = 92 ≤ 254) covers
                    // 508–599.
                    if (fileSize - sentOffset <= 254) {
                        for (verseByte in outputByteArray.withIndex()) {
                            var everyByte: Byte = verseByte.value

                            if (verseByte.index >= sentOffset) {
                                fa += everyByte
                            }
                        }
                        sentOffset += 254
                    } else {
                       for (verseByte in outputByteArray.withIndex()) {
                           var everyByte: Byte = verseByte.value

                            if (verseByte.index >= sentOffset &&verseByte.index < sentOffset + 254) {
                                fa += everyByte
                            }
                        }
                        sentOffset += 254
                    }

                    packetIndex += 1
                    packetCount += 1
                }
            }

            else -> {
                fa += 0x00.toByte()
                fa += commandCode.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
                fa += 0x00.toByte()
            }
        }

        // Written to the command characteristic; a failure logs its message and posts
        // connectFailedStatus.
        mClient.write(macAddress, BleUuids.UUID_SERVICE_CHANNEL,
            BleUuids.UUID_CHARACTERISTIC_CHANNEL_COMMAND, fa).subscribe(object : DisposableObserver<String>() {

            override fun onError(e: Throwable) {
                e.message?.let { logList.add(it) }
                setStatusText(connectFailedStatus)
            }

            override fun onComplete() {

            }

            override fun onNext(data: String) {

            }
        })
    }

    /**
     * The scan runs on the io scheduler and its results arrive on the main thread.
     */
    fun startScan() {
        BleLogger.log("開始搜尋")

        mClient.scan(scanTimeoutMs, productId, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<ScanDevice>() {
            // Removing handler callbacks stops scanTimeoutRunnable from firing after the scan has
            // ended; the file is loaded before connecting so that frames can be built from
            // outputByteArray.
            override fun onComplete() {
                mClient.stopScan()
                handler.removeCallbacksAndMessages(null)

                if (macAddress.isNotEmpty()) {
                    file = File(applicationContext.filesDir, fileName)
                    output = ByteArrayOutputStream()

                    copyStream(FileInputStream(file), output)
                    outputByteArray = output.toByteArray()

                    BleLogger.log("裝置準備連線")
                    connectDevice()
                } else {
                    BleLogger.log("prepareConnect macAddress is Empty")
                }
            }

            override fun onNext(value: ScanDevice) {
                // Each reported device overwrites macAddress, so the last result is the one used
                // when the scan completes; SearchUiRunnable in mode 1 adds it to the UI.
                macAddress = value.mac!!

                BleLogger.log("搜尋成功")
                val mac = value.mac!!
                value.name!!
                runOnUiThread(SearchUiRunnable(this@SearchBLEDeviceActivity, mac, 1))
                searchSucceeded = true
            }

            override fun onError(e: Throwable) {

            }
        })
    }



    override fun onDestroy() {
        // However the screen closes, its scan timeout, timer and connection end with it.
        releaseConnection()
        super.onDestroy()
    }

    /**
     * Once an upgrade has started, leaving needs confirmation through the two-button dialog;
     * otherwise the connection is released at once.
     */
    override fun onBackPressed() {
        if (upgradeStarted) {
            val exitDialog = ConfirmDialog()
            exitDialog.showTwoButtons(
                this, resources.getString(R.string.upgrade_file_exit_msg),
                resources.getString(R.string.dialog_done_text),
                ExitDialogClickListener(this, exitDialog),
                resources.getString(R.string.dialog_cancel_text),
                ExitDialogClickListener(exitDialog, this),
                true, "TYPE_MAIL")
        } else {
            releaseConnection()
            super.onBackPressed()
        }
    }

    /**
     * Goes through runOnUiThread so that Rx callbacks on other threads can call it.
     */
    fun setStatusText(status: String) {
        runOnUiThread(SearchUiRunnable(this, status, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before any binding view is touched below.
        binding = ActivitySearchBleDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.clActionBar.tvTitle.setText(R.string.title_upgrade_file_check)
        binding.clActionBar.btnBack.visibility = View.VISIBLE
        binding.clActionBar.btnBack.setOnClickListener(SearchClickListener(this, 4))

        // Throws if getInstance returns null; mClient must be ready before startScan runs at the
        // end of onCreate.
        mClient = BleClient(BleManager.getInstance(this)!!)
        mClient.initialize()

        errorDialog = ConfirmDialog()
        batteryDialog = ConfirmDialog()
        searchDialog = ConfirmDialog()
        doneDialog = ConfirmDialog()

        // Clears earlier entries so the radio group lists only devices found by this scan.
        binding.rgDevice.removeAllViews()
        fileName = DeviceDataStore.upgradeFileListData.upgradeFile.fileName

        intent.extras?.let { bundle ->
            deviceProductId = bundle.getString("device_product_id")
            // The id must be at least nine characters long, or substring throws.
            deviceProductId?.let { fullId ->
                productId = fullId.substring(fullId.length - 9, fullId.length)
            }
        }

        selectedDeviceData.observe(this, ViewEventHandler(7, this))
        startScan()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, here the
     * main thread.
     */
    val handler = Handler()
    val scanTimeoutRunnable = SearchTimeoutRunnable(this, 0)
    val closeAction = SearchClickListener(this, 0)
    val connectAction = SearchClickListener(this, 1)

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the screen schedules another scan timeout after
        // scanTimeoutMs.
        handler.postDelayed(scanTimeoutRunnable, scanTimeoutMs.toLong())
    }

    fun clickBLE(view: View?) {
        when (view?.id) {
            R.id.btnBLEDone -> {
                doneDialog.showOneButton(
                    this,
                    getString(R.string.upgrade_file_done_msg),
                    resources.getString(R.string.dialog_done_text),
                    SearchClickListener(this, 2),
                    true,
                    "TYPE_TICK"
                )
            }

            R.id.btnBLEStart -> {
                // Looks up the child whose position equals checkedRadioButtonId; if there is none,
                // the click does nothing.
                if (binding.rgDevice.getChildAt(binding.rgDevice.checkedRadioButtonId) != null) {
                    logList.clear()

                    // If lowBattery is set, only a warning dialog is shown and no frame is sent.
                    if (lowBattery) {
                        batteryDialog.showOneButton(
                            this,
                            getString(R.string.upgrade_file_battery_error_msg),
                            resources.getString(R.string.dialog_done_text),
                            SearchClickListener(this, 3),
                            false,
                            "TYPE_WARNING"
                        )
                    } else {
                        // From here on, a back press asks for confirmation instead of closing.
                        upgradeStarted = true
                        val checkedRadioButton = binding.rgDevice.getChildAt(binding.rgDevice.checkedRadioButtonId) as RadioButton
                        macAddress = checkedRadioButton.tag.toString()

                        val deviceNameText = binding.tvProductId
                        val deviceIcon = binding.ivWatch
                        val scanLayout = binding.llDeviceSearch
                        val otaLayout = binding.llOTAStatus
                        val doneButton = binding.btnBLEDone

                        deviceNameText.text = checkedRadioButton.text
                        deviceIcon.setImageResource(R.drawable.icon_watch)
                        scanLayout.visibility = View.GONE
                        otaLayout.visibility = View.VISIBLE
                        doneButton.visibility = View.GONE
                        // Setting this to false makes the 0x13 branch show the start status and
                        // reset progress.
                        searchSucceeded = false

                        logList += "Start\n"
                        // Sends a frame for the current commandCode over the connection set up
                        // after the scan.
                        sendNextPacket()
                    }
                }
            }
        }
    }
}
