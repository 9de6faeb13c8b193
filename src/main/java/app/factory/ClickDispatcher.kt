/*
 * Routes each click to one fixed action chosen by the integer type code, casting target to the
 * class that code expects, so a mismatched code and target throws ClassCastException on click. The
 * actions close or back out of screens, open detail screens for adapter rows, log news taps to
 * Firebase Analytics, and validate device setup forms before moving on. Adapter actions read the
 * row from the clicked view's tag, so the caller must set the tag to what that case casts it to:
 * an Int position, a HistoryViewHolder or a NewsShowUiData. A null view makes those casts throw.
 */
package app.factory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.listener.AssistCaseListAdapter
import app.listener.DeviceListAdapter
import app.listener.DeviceManagementAdapter
import app.listener.HistoryTracksAdapter
import app.listener.NewsAdapter
import app.dialog.TipDialog
import app.model.NewsShowUiData
import androidx.lifecycle.viewModelScope
import utils.openUrl
import com.google.firebase.analytics.FirebaseAnalytics
import com.solnonia.myangel.R
import com.solnonia.mytracker.BaseWebActivity
import com.solnonia.mytracker.view.AssistCheckInfoActivity
import com.solnonia.mytracker.view.CheckDeviceBLEActivity
import com.solnonia.mytracker.view.ContactActivity
import com.solnonia.mytracker.view.DeviceListActivity
import com.solnonia.mytracker.view.DeviceManagementDetailActivity
import com.solnonia.mytracker.view.GuideActivity
import com.solnonia.mytracker.view.NotificationSettingActivity
import com.solnonia.mytracker.view.NotificationsFragment
import com.solnonia.mytracker.view.OAuthLoginActivity
import com.solnonia.mytracker.view.PhotoViewActivity
import com.solnonia.mytracker.view.PolicySearchActivity
import com.solnonia.mytracker.view.SerialNumberActivity
import com.solnonia.mytracker.view.SetDeviceActivity1
import com.solnonia.mytracker.view.SetDeviceActivity2
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import com.solnonia.mytracker.view.SetWearerActivity
import com.solnonia.mytracker.AppSetup

/**
 * Click listener that dispatches to the screen, adapter or dialog selected by [type].
 */
class ClickDispatcher(
    val type: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Code 0 finishes a BaseWebActivity directly, while codes 2 to 5 and 12 go through
            // onBackPressed, so any back handling those activities define runs.
            0 -> {
                (target as BaseWebActivity).finish()
            }

            1 -> {
                (target as AssistCaseListAdapter).run {
                    // The tag is the row index into caseList; that row's browseUrl opens in
                    // BaseWebActivity under the extra key web_url, with the assist title.
                    val position = v?.tag as Int
                    val intent = Intent()
                    intent.setClass(activity, BaseWebActivity::class.java)
                    intent.putExtra("web_url", caseList[position].browseUrl)
                    intent.putExtra("WEB_TITLE", activity.resources.getString(R.string.title_set_assist))
                    activity.startActivity(intent)
                }
            }

            2 -> {
                (target as AssistCheckInfoActivity).onBackPressed()
            }

            3 -> {
                (target as CheckDeviceBLEActivity).onBackPressed()
            }

            4 -> {
                (target as ContactActivity).onBackPressed()
            }

            5 -> {
                (target as DeviceListActivity).onBackPressed()
            }

            6 -> {
                (target as DeviceListAdapter).run {
                    val position = v?.tag as Int
                    // pageType is compared exactly: Wearer passes the row position, Notification
                    // passes that row's productId, and any other value ignores the click.
                    if(pageType == "Wearer") {
                        val intent = Intent()
                        intent.setClass(activity, SetDeviceWearerActivity::class.java)
                        intent.putExtra("device_choose_i", position)
                        activity.startActivity(intent)
                    } else if(pageType == "Notification") {
                        val intent = Intent()
                        intent.setClass(activity, NotificationSettingActivity::class.java)
                        intent.putExtra("device_product_id", devices[position].productId)
                        activity.startActivity(intent)
                    }
                }
            }

            7 -> {
                (target as DeviceManagementAdapter).run {
                    val position = v?.tag as Int
                    // Only online-paid rows with neither extension nor expiry flagged open the
                    // detail with isOverTwoYears true, while rows with extension Y open it without
                    // that extra. Example: onlinePay with extension N and expired Y matches
                    // neither branch, so nothing opens.
                    if(productList[position].paymentMethod == "onlinePay" && productList[position].servicePeriodExtension == "N" && productList[position].servicePeriodExpired == "N") {
                        val intent = Intent()
                        intent.setClass(activity, DeviceManagementDetailActivity::class.java)
                        intent.putExtra("device_choose_i", position)
                        intent.putExtra("isOverTwoYears", true)
                        activity.startActivity(intent)
                    } else if(productList[position].servicePeriodExtension == "Y") {
                        val intent = Intent()
                        intent.setClass(activity, DeviceManagementDetailActivity::class.java)
                        intent.putExtra("device_choose_i", position)
                        activity.startActivity(intent)
                    }
                }
            }

            8 -> {
                (target as GuideActivity).run {
                    // Reports RESULT_CANCELED to whichever activity started the guide for a
                    // result.
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }

            9 -> {
                (target as HistoryTracksAdapter).run {
                    // Here the tag holds the row's view holder rather than a position.
                    val binding = v?.tag as HistoryTracksAdapter.HistoryViewHolder
                    // The holder's bindingAdapterPosition indexes the shared trace list, and
                    // mutablePoint receives a one-based number paired with that entry: the holder
                    // at position 0 posts Pair(1, traceDataList[0]).
                    val pos = DeviceDataStore.deviceHistoryTraceData.traceDataList[(v?.tag as HistoryTracksAdapter.HistoryViewHolder).bindingAdapterPosition]
                    mutablePoint.value = Pair(binding.bindingAdapterPosition + 1, pos)
                }
            }

            10 -> {
                (target as NewsAdapter).run {
                    val uiData = v?.tag as NewsShowUiData
                    // Logs a News event with NewsDirect set to the title once for every item whose
                    // title equals the clicked one, so two items sharing a title log two events;
                    // nothing is logged when context is null.
                    newsItems.forEachIndexed { _, showUiData ->
                        context?.let { context ->
                            if(showUiData.showTitle == uiData.showTitle && context != null) {
                                val analytics = FirebaseAnalytics.getInstance(context.applicationContext)
                                val params = Bundle()
                                params.putString("NewsDirect", uiData.showTitle)
                                analytics.logEvent("News", params)
                            }
                        }
                    }
                    // showOpenBrowser N opens the hyperlink in PhotoViewActivity, Y hands it to
                    // openUrl, and any other value, or a null context, does nothing.
                    context?.let { context ->
                        if(uiData.showOpenBrowser == "N") {
                            val intent = Intent()
                            intent.setClass(context, PhotoViewActivity::class.java)
                            intent.putExtra("url", uiData.showHyperlinkUrl)
                            context.startActivity(intent)
                        } else if(uiData.showOpenBrowser == "Y") {
                            openUrl(context, uiData.showHyperlinkUrl)
                        }
                    }
                }
            }

            11 -> {
                (target as NotificationsFragment).run {
                    // When the noticeInfo function is available, an empty device list leads to the
                    // pay dialog on the view model's scope. Otherwise the device list opens with
                    // PageType Notification, the same value case 6 checks. When the function is
                    // unavailable, a one-button dialog shows the cannot-use message.
                    if(AppSetup.isFunctionAvailable("noticeInfo")) {
                        if(DeviceDataStore.allDeviceInfoData.deviceInfoList.isEmpty()) {
                            showPayRightNowDialog(notificationsViewModel.viewModelScope)
                        }else {
                            val intent = Intent()
                            intent.setClass(requireContext(), DeviceListActivity::class.java)
                            intent.putExtra("PageType", "Notification")
                            startActivity(intent)
                        }
                    }else {
                        ConfirmDialog().showOneButton(requireContext(), getCannotUseMessage(),
                            requireContext().getString(R.string.dialog_done_text),
                            null, true, "TYPE_CROSS")
                    }

                }
            }

            12 -> {
                (target as OAuthLoginActivity).run {
                    onBackPressed()
                }
            }

            13 -> {
                (target as PhotoViewActivity).run {
                    // Codes 13 to 15 simply finish the screen without setting a result.
                    finish()
                }
            }

            14 -> {
                (target as PolicySearchActivity).run {
                    finish()
                }
            }

            15 -> {
                (target as SerialNumberActivity).run {
                    finish()
                }
            }

            16 -> {
                (target as SetDeviceActivity1).run {
                    // Only IllegalStateException is caught and printed, so the screen stays put if
                    // building or starting the intent fails that way.
                    try {
                        val intent = Intent()
                        intent.setClass(this@run, SetDeviceActivity2::class.java)
                        // The checked button id is used as the child index.
                        intent.putExtra("device_product_id",
                            binding.deviceRadioGroup.getChildAt(binding.deviceRadioGroup.checkedRadioButtonId).tag.toString())
                        startActivity(intent)
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                }
            }

            17 -> {
                (target as SetDeviceActivity2).run {
                    // A blank name shows labelFour and stops here; otherwise the label is hidden
                    // and the flow continues.
                    if(binding.titleText.text.toString() == null || binding.titleText.text.toString().isBlank()) {
                        binding.labelFour.visibility = View.VISIBLE
                    }else {
                        binding.labelFour.visibility = View.GONE
                        // Stores the hour format on SetDeviceWearerActivity before the next screen
                        // opens: radioOne checked gives 12, anything else 24.
                        SetDeviceWearerActivity.setHourFormat(
                            if(binding.radioOne.isChecked) {
                                "12"
                            } else {
                                "24"
                            }
                        )
                        val intent = Intent()
                        intent.setClass(this@run, SetWearerActivity::class.java)
                        intent.putExtra("device_product_id", deviceProductId)
                        intent.putExtra("device_name", binding.titleText.text.toString())
                        // pageType is forwarded unchanged from SetDeviceActivity2 to
                        // SetWearerActivity.
                        intent.putExtra("PageType", pageType)
                        startActivity(intent)
                    }
                }
            }

            else -> {
                (target as TipDialog).run {
                    // Any code not listed above, including negative ones, treats target as a
                    // TipDialog.
                    onBackPressed()
                }
            }
        }
    }

}
