package app.listener

import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import app.viewmodel.TranslationViewModel
import com.solnonia.mytracker.view.SetDeviceTimeFormatActivity
import com.solnonia.mytracker.view.SetDeviceWearerActivity
import com.solnonia.myangel.R

/**
 * Sends the selected time format. On success it stores the format and shows a one-button
 * confirmation.
 */
suspend fun SetDeviceTimeFormatActivity.SetTimeFormat() {
    val loading = getString(R.string.dialog_loading)
    progressBarDialog.showProgress(message = loading)
    // Throws when initialIndex has no entry in the option map.
    val number = DeviceDataStore.optionTimeFormatMap.pop()[initialIndex]!!.optionCode
    // Fails early when the view model has not been set up yet.
    setDeviceWearerViewModel
    val r = TranslationViewModel.translate(SetDeviceWearerActivity.getProductId(), "setTimeFormat", number)

    val success = handleStatusWithListener(r, null)
    if (success) {
        // Stored only after a successful response.
        SetDeviceWearerActivity.WriteStorage(number)
        // Closed before the confirmation opens.
        progressBarDialog.dismissDialog()

        val confirmDialog = ConfirmDialog()
        confirmDialog.showOneButton(
            context = this,
            title = resources.getString(R.string.dialog_power_success),
            btnValue = resources.getString(R.string.dialog_done_text),
            listener = DispatchClickListener(confirmDialog, this, 8),
            showIcon = true,
            showType = "TYPE_TICK"
        )
    }

    // Reached on failure too, so the progress dialog also closes then.
    progressBarDialog.dismissDialog()
}
