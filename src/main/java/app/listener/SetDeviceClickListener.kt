/*
 * Handles clicks on the device settings screen, with the action code choosing the response. It
 * toggles the soft keyboard, confirms a find-watch request, opens the tracking-mode, lock-mode or
 * time-format screen with its current value, shows a cannot-use notice, or, for any other code,
 * opens the BLE file check screen. Most branches first hide the keyboard and record a
 * FirebaseAnalytics DeviceInfo event whose single key names the feature, with the value 1. Current
 * device values are read from SetDeviceWearerActivity's static getters at click time, and a
 * secondary constructor accepts the arguments in (fragment, action) order.
 */
package app.listener

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.CheckBLEFileActivity
import com.solnonia.mytracker.view.SetDeviceLockModeActivity
import com.solnonia.mytracker.view.SetDeviceTimeFormatActivity
import com.solnonia.mytracker.view.SetDeviceTrackingModeActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import android.os.Bundle
import app.dialog.ConfirmDialog

/**
 * 針對SetDeviceFragment的點選監聽器
 */
class SetDeviceClickListener(
    private val action: Int,
    private val fragment: SetDeviceWearerFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(action) {
            // Action 4 hides the keyboard and moves focus to contentView, then toggles the soft
            // input. A failure while toggling is printed and swallowed.
            4 -> {
                // 若鍵盤彈起, 收起鍵盤
                fragment.hideKeyboard()
                fragment.binding.contentView.requestFocus()
                // 打開toggle keyboard
                val context = fragment.requireContext()
                val activity: Activity? = fragment.activity
                val window: Window? = activity?.window
                // window!! throws a NullPointerException when the fragment has no host activity,
                // before the toggle is tried.
                window!!.decorView.windowToken
                val id = fragment.binding.contentView.id
                try {
                    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.toggleSoftInput(0, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            0 -> {
                // 若鍵盤彈起, 收起鍵盤
                fragment.hideKeyboard()
                // 紀錄進入[尋找手錶]的事件
                val bundle = Bundle()
                bundle.putLong("FindWatch", 1L)
                FirebaseAnalytics.getInstance(fragment.requireContext().applicationContext).logEvent("DeviceInfo", bundle)

                val dialog = ConfirmDialog()
                // The confirm button gets a DispatchClickListener built with code 7 and this
                // dialog, and the cancel button gets no listener.
                dialog.showTwoButtons(fragment.requireContext(), fragment.requireContext().getString(R.string.search_device_wearer_alert), fragment.requireContext().getString(R.string.dialog_done_text),  DispatchClickListener(
                    fragment, 7, dialog
                ), fragment.requireContext().getString(R.string.dialog_cancel_text), null, true, "TYPE_MAIL")
            }
            5 -> {
                // 若鍵盤彈起, 收起鍵盤
                fragment.hideKeyboard()
                // 紀錄進入[追蹤頻率]的事件
                val bundle = Bundle()
                bundle.putLong("GPSFrequency", 1L)
                FirebaseAnalytics.getInstance(fragment.requireContext().applicationContext).logEvent(
                    "DeviceInfo", bundle)
                val intent = Intent()
                // 進入追蹤頻率頁
                intent.setClass(fragment.requireContext(), SetDeviceTrackingModeActivity::class.java)
                // The extra carries the current value from SetDeviceWearerActivity, read when the
                // click happens; the lock-mode and time-format branches below do the same under
                // lockMode and timeFormat.
                intent.putExtra("trackingMode", SetDeviceWearerActivity.getTrackingMode())
                fragment.startActivity(intent)
            }
            3 -> {
                // 若鍵盤彈起, 收起鍵盤
                fragment.hideKeyboard()
                // 紀錄進入[鎖定裝置]的事件
                val bundle = Bundle()
                bundle.putLong("WatchLock", 1L)
                FirebaseAnalytics.getInstance(fragment.requireContext().applicationContext).logEvent(
                    "DeviceInfo", bundle)
                // 開啟鎖定裝置設定
                val intent = Intent()
                // 進入鎖定裝置頁
                intent.setClass(fragment.requireContext(), SetDeviceLockModeActivity::class.java)
                intent.putExtra("lockMode", SetDeviceWearerActivity.getLockMode())
                fragment.startActivity(intent)
            }
            2 -> {
                // 若鍵盤彈起, 收起鍵盤
                fragment.hideKeyboard()
                // 紀錄進入[時間格式]的事件
                val bundle = Bundle()
                bundle.putLong("TimeFormat", 1L)
                FirebaseAnalytics.getInstance(fragment.requireContext().applicationContext).logEvent(
                    "DeviceInfo", bundle)
                // 開啟時間格式設定
                val intent = Intent()
                // 進入時間格式頁
                intent.setClass(fragment.requireContext(), SetDeviceTimeFormatActivity::class.java)
                intent.putExtra("timeFormat", SetDeviceWearerActivity.getTimeFormat())
                fragment.startActivity(intent)
            }
            // Action 1 neither hides the keyboard nor logs an event, and it reuses the fragment's
            // cannotUseDialog instance.
            1 -> {
                // 顯示無法使用的提示
                fragment.cannotUseDialog.showOneButton(fragment.requireContext(),
                    fragment.requireContext().getString(R.string.err_msg_cannot_use), fragment.requireContext().getString(R.string.dialog_done_text),  null, true, "TYPE_CROSS"
                )
            }
            else -> {
                // 若鍵盤彈起, 收起鍵盤
                fragment.hideKeyboard()
                // Any unmatched action code lands here, and the firmware version passed on is the
                // text currently shown in tvFirmwareVersion.
                val intent = Intent()
                intent.setClass(fragment.requireContext(), CheckBLEFileActivity::class.java)
                intent.putExtra("device_product_id", SetDeviceWearerActivity.getProductId())
                intent.putExtra("firmwareVersion", fragment.binding.tvFirmwareVersion.text.toString())
                intent.putExtra("upgradeFile", SetDeviceWearerActivity.getUpgradeFile())
                fragment.startActivity(intent)
            }
        }
    }

    /** The device tab builds its listeners as (fragment, action). */
    constructor(fragment: SetDeviceWearerFragment, action: Int) : this(action, fragment)
}
