/*
 * Sends the whole family list behind a loading dialog. On an accepted status, it updates the
 * family count, shows a confirmation and rebinds every row from the store. The loader is closed in
 * either case.
 */
package app.listener

import app.api.RelativeApi
import app.dialog.ConfirmDialog
import app.model.FamilyUpdateData
import com.solnonia.myangel.R
import com.solnonia.mytracker.view.SetRelativeActivity

suspend fun UpdateAllFamilyContinuation(adapter: SetRelativeAdapter, familyList: ArrayList<FamilyUpdateData>) {
    (adapter.activity as SetRelativeActivity).apply {
        progressBarDialog.showProgress(getString(R.string.dialog_loading))

        val data = RelativeApi().updateAllFamilyApi(familyList)
        if (handleStatusWithListener(data, null)) {
            updateFamilyCount()

            ConfirmDialog().showOneButton(
                adapter.activity,
                resources.getString(R.string.text_relative_del_success),
                resources.getString(R.string.dialog_done_text),
                null,
                true,
                "TYPE_TICK"
            )
            adapter.notifyDataSetChanged()
        }
        progressBarDialog.dismissDialog()
    }

}
