/*
 * Searches over Bluetooth LE for nearby devices and lets the user pick one by its advertised id.
 * onCreate reads the product id from the intent, finds the matching device name, sets up the
 * shared BLE manager and client, shows a searching dialog and starts the scan. Each scan result
 * adds a name and an id to two lists on the main thread. A runnable is posted with a delay on
 * every resume. It stops the scan, closes the dialog, and then either lists the ids as radio
 * buttons or shows a retry/cancel dialog.
 */
package com.solnonia.mytracker.view

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import app.ble.BleClient
import bluetooth.BleManager
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import app.binding.DeviceSetupBinding
import app.dialog.ConfirmDialog
import app.dialog.ProgressDialog
import app.factory.ViewModelFactory
import java.util.Objects
import app.logging.Logger
import model.ScanDevice
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.config.DeviceDataStore
import app.listener.SearchDeviceClickListener
import app.viewmodel.AccountViewModel
import app.viewmodel.HelpViewModel

class AddNewDeviceSearchBleActivity: BaseActivity() {

    companion object {
        const val NONE = 0
    }

    lateinit var mClient: BleClient

    lateinit var searchDialog: ConfirmDialog
    lateinit var progressBarDialog: ProgressDialog
    lateinit var helpViewModel: HelpViewModel
    lateinit var accountViewModel: AccountViewModel
    lateinit var binding: DeviceSetupBinding
    val tag = "@@!!!!!!!"
    val timeout = 10000
    val deviceNames = ArrayList<String>()
    val deviceIds = ArrayList<String>()
    var productId = ""
    var deviceName = ""
    var pageType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceSetupBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val bundle = intent.extras
        bundle?.let {
            productId = if (it.getString("device_product_id") == null) "" else it.getString("device_product_id").toString()
            // Unlike productId, a missing PageType is stored as the text "null", because toString
            // on a null String? returns "null".
            pageType = it.getString("PageType").toString()
        }

        binding.actionBar.titleText.setText(R.string.title_set_device)
        binding.actionBar.backIcon.visibility = View.VISIBLE
        binding.actionBar.backIcon.setOnClickListener(
            SearchDeviceClickListener(
                this,
                0
            )
        )
        binding.titleText.setText(R.string.title_device_add_new_check)
        binding.setOverLayout.visibility = View.GONE

        binding.nextButton.visibility = View.INVISIBLE
        binding.nextButton.setOnClickListener(
            SearchDeviceClickListener(
                this,
                1
            )
        )

        progressBarDialog = ProgressDialog(this)
        val factory = ViewModelFactory()
        helpViewModel = ViewModelProvider(this, factory).get(HelpViewModel::class.java)
        val viewModelFactory = ViewModelFactory()
        accountViewModel = ViewModelProvider(this, viewModelFactory).get(AccountViewModel::class.java)

        // There is no break, so if several entries share the product id the last one wins. If none
        // match, deviceName keeps its earlier value.
        for (data in DeviceDataStore.allDeviceInfoData.deviceInfoList) {
            if (data.productId == productId) {
                deviceName = data.deviceName
            }
        }

        deviceIds.clear()

        // Create the shared BLE manager only once
        if (BleManager.instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating a manager.
            synchronized(BleManager::class.java) {
                if (BleManager.instance == null) {
                    BleManager.instance = BleManager(this)
                }
            }
        }
        // The !! cannot fail here, because the block above assigns the instance whenever it was
        // null.
        val manager = BleManager.instance!!
        mClient = BleClient(manager)
        // The client is initialised before startBleSearch, which calls startScan on it.
        mClient.initialize()
        binding.deviceRadioGroup.removeAllViews()
        searchDialog = ConfirmDialog()
        // Only the timeout runnable dismisses this dialog, so it stays up for the whole search.
        progressBarDialog.showProgress(getString(com.solnonia.myangel.R.string.dialog_searching))
        startBleSearch()
    }

    override fun onResume() {
        super.onResume()
        // With timeout = 10000, the result screen appears 10 s after each resume. This is the same
        // length that is passed to startScan.
        handler.postDelayed(runnable, timeout.toLong())
    }

    override fun onPause() {
        super.onPause()
        // onResume posts the timeout again, so only one is pending at a time.
        handler.removeCallbacks(runnable)
    }

    fun startBleSearch() {
        Logger.log("開始搜尋")

        val observable = mClient.startScan(timeout, "KW", false)
        // The scan runs on an io thread, but results are delivered on the main thread. So onNext
        // and the runnable, which both touch deviceNames and deviceIds, never run at the same
        // time.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<ScanDevice>() {
                override fun onComplete() {
                    // The runnable also calls stopScan, so stopScan may be called twice for one
                    // search.
                    mClient.stopScan()
                }


                override fun onError(e: Throwable) {
                    // Scan errors are ignored
                }

                override fun onNext(value: ScanDevice) {
                    Logger.log("搜尋成功")
                    val localName = value.localName
                    // A local name without an underscore carries no id, so it is skipped too.
                    // Devices with no local name are skipped. Otherwise deviceName must be
                    // non-null or !! throws. Because both lists grow together, index i of
                    // deviceNames pairs with index i of deviceIds. For example, "X_42" and
                    // "X_42_7" both yield "42".
                    if (localName != null && localName.contains("_")) {
                        deviceNames.add(value.deviceName!!)
                        // The id follows the underscore in the advertised name
                        deviceIds.add(localName.split("_")[1])
                    }
                }
            })
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the runnable runs there.
     */
    val handler = Handler()
    val runnable = Runnable {
        // This check skips the dialogs once the activity is finishing.
        if (!isFinishing) {
            mClient.stopScan()
            progressBarDialog.dismiss()
            // Passing "" makes showSearchError fall back to its default message.
            if (deviceIds.isEmpty()) showSearchError("") else showDevices()
        }
    }

    /**
     * Lists the watches the search found, one radio button each (id = its index, the first one
     * checked, text = its id), and shows the next button.
     */
    fun showDevices() {
        binding.deviceRadioGroup.removeAllViews()
        // For example, deviceIds ["42", "7"] gives a checked button with id 0 and text "42", and
        // an unchecked button with id 1 and text "7".
        for ((index, id) in deviceIds.withIndex()) {
            val radioButton = RadioButton(this)
            radioButton.id = index
            radioButton.text = id
            radioButton.isChecked = index == 0
            binding.deviceRadioGroup.addView(radioButton)
        }
        binding.nextButton.visibility = View.VISIBLE
    }

    fun showSearchError(message: String) {
        var showMessage = message
        if (showMessage.isEmpty()) {
            showMessage = getString(com.solnonia.myangel.R.string.upgrade_file_search_error_msg)
        }

        // Retry is wired to listener code 2 and cancel to code 3. The false flag and
        // "TYPE_WARNING" are passed through to the dialog as they are.
        searchDialog.showTwoButtons(
            this,
            showMessage,
            resources.getString(com.solnonia.myangel.R.string.dialog_retry_text),
            SearchDeviceClickListener(
                this,
                2
            ),
            resources.getString(com.solnonia.myangel.R.string.dialog_cancel_text),
            SearchDeviceClickListener(
                this,
                3
            ), false, "TYPE_WARNING"
        )
    }
}
