/*
 * Shows the host activity's loader, asks TranslationViewModel for the finding status of the
 * current product id, lets the fragment's checkStatus react to it, then dismisses the loader.
 */
package app.listener

import com.solnonia.mytracker.view.SetDeviceWearerActivity
import app.config.StatusData
import app.viewmodel.TranslationViewModel

/**
 * 執行裝置作業
 */
suspend fun executeDeviceProcess(fragment: SetDeviceWearerFragment) {
    (fragment.activity as SetDeviceWearerActivity).showLoading()
    val productId = SetDeviceWearerActivity.getProductId()

    // 打後端取得作業狀態
    val result: StatusData = TranslationViewModel.translate(productId, "finding", "")
    fragment.checkStatus(result)
    // The loader shown above closes with the answer.
    (fragment.activity as SetDeviceWearerActivity).progressBarDialog.dismissDialog()
}
