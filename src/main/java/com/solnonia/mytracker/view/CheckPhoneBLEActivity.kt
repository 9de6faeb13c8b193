/*
 * Checks, when the user taps the check button, that the phone grants the Bluetooth permissions its
 * Android version needs and that Bluetooth is switched on, then opens the next screen and closes
 * itself. onCreate must run first: it verifies the layout, stores the PageType and
 * device_product_id extras and sets bluetoothAdapter, and clickBLECheck reads all of these. A
 * missing permission leads through a one-button dialog to the app's settings page. If Bluetooth is
 * off, the system enable request is shown and its result is only logged. In both cases the user
 * has to tap again to continue.
 */
package com.solnonia.mytracker.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseActivity
import com.solnonia.mytracker.AppSetup

import app.binding.ActionBarBinding
import app.binding.ActionBarOnlyBinding
import app.dialog.ConfirmDialog
import app.listener.BackClickListener
import app.logging.Logger

class CheckPhoneBLEActivity : BaseActivity() {

    lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Request code sent with the Bluetooth enable request; onActivityResult compares against it to
     * recognise the reply.
     */
    val requestEnableBluetoothCode = 1000
    lateinit var binding: ActionBarOnlyBinding
    var pageType: String = ""
    var deviceProductId: String = ""

    /**
     * Click handler for the check button. The target depends on pageType: ChangeDevice opens
     * AddNewDeviceSearchBleActivity and UpgradeDevice opens SearchBLEDeviceActivity, both passing
     * PageType and device_product_id on; any other value takes the next class from
     * AppSetup.retryClassQueue.
     */
    fun clickBLECheck(view: View) {
        var isAllow = false
        // Despite the name, this is true when at least one required permission is missing. From
        // API 31 (VERSION_CODES.S) both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted, and
        // below that ACCESS_FINE_LOCATION alone. For example, on API 33 with only BLUETOOTH_SCAN
        // granted, the CONNECT check is true, so the whole value is true.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        }

        // While a permission is missing, isAllow stays false, so this tap only shows the dialog
        // and never reaches the Bluetooth check below.
        if (permission) {
            // 宣告自定義的對話框
            val customDialog = ConfirmDialog()

            // 顯示對話框
            customDialog.showOneButton(
                this@CheckPhoneBLEActivity,
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) resources.getString(R.string.text_open_permission_ble) else resources.getString(
                    R.string.text_open_permission_ble2)),
                resources.getString(R.string.dialog_done_text), object : View.OnClickListener {

                    override fun onClick(v: View?) {
                        //關閉對話框
                        customDialog.dismiss()

                        //開啟權限設定頁面
                        openSettingPermissionPage()
                    }
                },
                false,
                "TYPE_MAIL"
            )
        } else {
            isAllow = true
        }

        if (isAllow) {
            //判斷手機有無開啟藍芽
            if (!bluetoothAdapter.isEnabled) {
                // With Bluetooth off, no screen is opened here; the answer to the system request
                // only reaches onActivityResult, so the user has to tap the button again
                // afterwards.
                Logger.log("手機未開啟藍牙")

                //透過intent開啟授權頁面
                //回傳授權結果
                startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestEnableBluetoothCode)
            } else {
                // finish() after startActivity removes this screen, so Back from the next screen
                // does not return here.
                if (pageType == "ChangeDevice") {
                    Intent().apply {
                        setClass(this@CheckPhoneBLEActivity, AddNewDeviceSearchBleActivity::class.java)
                        putExtra("PageType", pageType)
                        putExtra("device_product_id", deviceProductId)
                        startActivity(this)
                        finish()
                    }
                } else if (pageType == "UpgradeDevice") {
                    Intent().apply {
                        setClass(this@CheckPhoneBLEActivity, SearchBLEDeviceActivity::class.java)
                        putExtra("PageType", pageType)
                        putExtra("device_product_id", deviceProductId)
                        startActivity(this)
                        finish()
                    }
                }else {
                    // Any other pageType continues with the next class in
                    // AppSetup.retryClassQueue. peek guards the empty case, where the click
                    // does nothing. poll removes the entry, so each queued class is opened once.
                    if (AppSetup.retryClassQueue.peek() != null) {
                        Intent().apply {
                            setClass(this@CheckPhoneBLEActivity, AppSetup.retryClassQueue.poll())
                            startActivity(this)
                            finish()
                        }
                    }
                }
            }
        }
    }

    //藍芽授權後回傳結果
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //判斷回傳結果的requestCode
        if (requestCode == requestEnableBluetoothCode) {
            // Only a log line is written; neither outcome opens another screen.
            if (resultCode == Activity.RESULT_OK) {
                Logger.log("手機授權藍牙")

            } else {
                Logger.log("手機未授權藍牙")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_check_phone_ble, null, false)
        // missingId is moved forward before each lookup, so it always holds the id being checked
        // when a lookup fails.
        var missingId = R.id.btnBLECheck
        if (ViewBindings.findChildViewById<Button>(view, R.id.btnBLECheck) != null) {
            missingId = R.id.clActionBar
            val actionBarView = ViewBindings.findChildViewById<View>(view, R.id.clActionBar)
            if (actionBarView != null) {
                val actionBar = ActionBarBinding.bind(actionBarView)
                missingId = R.id.ivPhoneWatch
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivPhoneWatch) != null) {
                    missingId = R.id.tvPhoneWatch
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tvPhoneWatch) != null) {
                        val root = view as ConstraintLayout
                        binding = ActionBarOnlyBinding(root, actionBar, 1)
                        setContentView(root)

                        intent.extras?.let {
                            // getString gives null for an absent key, and the elvis turns that
                            // into an empty product id.
                            deviceProductId = "${it.getString("device_product_id") ?: ""}"
                            // No fallback is given here, so an absent PageType becomes the text
                            // "null" in the template. That matches neither named case, so it takes
                            // the else branches both in the title choice and in clickBLECheck.
                            pageType = "${it.getString("PageType")}"
                        }

                        // Any value other than UpgradeDevice, including an empty one, shows the
                        // set-device title.
                        when (pageType) {
                            "ChangeDevice" -> {
                                (binding.actionBar.titleText as TextView).setText(R.string.title_set_device)
                            }
                            "UpgradeDevice" -> {
                                (binding.actionBar.titleText as TextView).setText(R.string.title_upgrade_file_check)
                            }
                            else -> {
                                (binding.actionBar.titleText as TextView).setText(R.string.title_set_device)
                            }
                        }

                        //title
                        binding.actionBar.backIcon.apply {
                            visibility = View.VISIBLE
                            setOnClickListener(BackClickListener(this@CheckPhoneBLEActivity))
                        }
                        // Assigned last on the successful path. clickBLECheck dereferences this
                        // lateinit field, which works because taps are only handled after onCreate
                        // has returned.
                        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        return
                    }
                }
            }
        }
        // Reached only when a lookup failed. The message names the first absent view: for example,
        // if btnBLECheck and clActionBar exist but ivPhoneWatch does not, it names ivPhoneWatch.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    /** Opens this app's page in the system settings, where the missing permissions can be granted. */
    fun openSettingPermissionPage() {
        // The package: URI built from packageName points the settings screen at this app.
        startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", packageName, null)))
    }
}
