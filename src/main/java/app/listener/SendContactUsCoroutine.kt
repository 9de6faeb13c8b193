/*
 * Collects the contact form and submits it through ContactApi, showing progress while it runs and
 * a confirmation dialog on success. Category, frequency and city option codes are taken from
 * DeviceDataStore's option lists by the activity's selected indices, so each index must be in
 * range or the lookup throws.
 */
package app.listener

import app.api.ContactApi
import app.config.DeviceDataStore
import app.dialog.ConfirmDialog
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.ContactActivity
import kotlin.jvm.internal.Ref

suspend fun ContactActivity.sendContactUsInfo() {
    progressBarDialog.showProgress(getString(R.string.dialog_loading))

    val userId = selectedProductId

    // 寄件者資訊
    val classificationCode: String = DeviceDataStore.optionCategoryListData.optionInfoList[questionTypeIndex].optionCode
    val nameCode: String = binding.edName.text.toString()
    val emailCode: String = binding.edEmail.text.toString()

    var phoneNumberCode: String = ""
    // When textCleared is set, the typed phone number is sent; otherwise the logged-in account's
    // number is sent.
    phoneNumberCode = if (textCleared) {
        binding.edPhoneNumber.text.toString()
    } else {
        DeviceDataStore.loginByPhoneNumberData.phoneNumber
    }

    val behaviorCode: String = binding.edQuestionDescription.text.toString()
    var eventFrequencyCode: String = ""
    var otherCode: String = ""
    var cityOptionCode: String = ""
    var cityName: String = ""
    var otherCityCode: String = ""

    // When the extra fields are hidden, these five values are sent as empty strings.
    if (extraFieldsVisible) {
        eventFrequencyCode =
            DeviceDataStore.optionEventFrequencyListData.optionInfoList[frequencyIndex].optionCode
        otherCode = binding.otherInput.text.toString()
        cityOptionCode = DeviceDataStore.optionCityListData.optionInfoList[cityIndex].optionCode
        cityName = this.districtText
        otherCityCode = binding.edEventLocation.text.toString()
    }

    val httpStatus = ContactApi().addContactUsInfoApi(
        userId, classificationCode, nameCode, emailCode, phoneNumberCode,
        behaviorCode, eventFrequencyCode, otherCode, cityOptionCode, cityName, otherCityCode
    )

    if (handleStatusWithListener(httpStatus, null)) {
        progressBarDialog.dismissDialog()

        // The dialog is placed in an ObjectRef holder, and DispatchClickListener receives the
        // holder rather than the dialog itself.
        val viewHolder = Ref.ObjectRef<ConfirmDialog>()
        val confirmDialog = ConfirmDialog()
        viewHolder.element = confirmDialog

        confirmDialog.showOneButton(
            this,
            getString(R.string.contact_msg_send_success),
            resources.getString(R.string.dialog_done_text),
            DispatchClickListener(
                viewHolder,
                3,
                this
            ),
            false,
            "TYPE_TICK"
        )
    } else {
        progressBarDialog.dismissDialog()
    }
}
