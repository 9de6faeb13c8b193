/*
 * Routes clicks on the device-search screen by the index the listener was built with: 1 sends the
 * checked radio option to a subscription job, 2 restarts the BLE search with a timeout, 0 acts as
 * back, and any other value closes the dialog and the screen.
 */
package app.listener

import android.view.View
import android.widget.RadioButton
import androidx.lifecycle.viewModelScope
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.AddNewDeviceSearchBleActivity
import kotlinx.coroutines.launch

class SearchDeviceClickListener(
    val activity: AddNewDeviceSearchBleActivity,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            1 -> {
                val checkDeviceRadioGroup = activity.binding.deviceRadioGroup
                val checkedRadioButtonId = checkDeviceRadioGroup.checkedRadioButtonId
                val radioButton = checkDeviceRadioGroup.getChildAt(checkedRadioButtonId)
                val radioButtonText = (radioButton as RadioButton).text.toString()

                // Only the exact page type ChangeDevice takes the exchange path; any other value,
                // including null, takes the bundle path.
                if (activity.pageType == "ChangeDevice") {
                    activity.helpViewModel.viewModelScope.launch {
                        sendExchangeSubscrProductJob(activity, radioButtonText)
                    }
                } else {
                    activity.helpViewModel.viewModelScope.launch {
                        sendBundleSubscrProductJob(activity, radioButtonText)
                    }
                }
            }

            2 -> {
                activity.searchDialog.dismiss(activity)

                activity.progressBarDialog.showProgress(activity.getString(R.string.dialog_searching))
                activity.startBleSearch()

                // Posts the activity's runnable to its handler to run after timeout milliseconds,
                // counted from just after the search was started.
                activity.handler.postDelayed(
                    activity.runnable,
                    activity.timeout.toLong()
                )
            }

            0 -> {
                activity.onBackPressed()
            }

            else -> {
                // BACK
                activity.searchDialog.dismiss(activity)
                activity.finish()
            }
        }
    }
}
