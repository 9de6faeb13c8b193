/*
 * Runs the two buttons of a confirm dialog on the device detail page, and both buttons dismiss
 * that dialog. Action 0 then opens the Bluetooth check page in a "ChangeDevice" mode for the
 * product picked on the detail page, and closes the detail page.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.solnonia.mytracker.view.CheckDeviceBLEActivity;
import com.solnonia.mytracker.view.DeviceManagementDetailActivity;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import kotlin.jvm.internal.Ref;
import app.model.ProductInfoData;

public final class DeviceManagementDetailClickListener implements View.OnClickListener {
    // Selects which dialog button handler this instance runs.
    public final int action;
    /**
     * A Kotlin Ref box whose element is read at click time, so the dialog may be stored in it
     * after this listener is built; it must hold a ConfirmDialog by then.
     */
    public final Ref.ObjectRef dialog;
    public final DeviceManagementDetailActivity activity;

    public DeviceManagementDetailClickListener(Ref.ObjectRef dialogHolder, DeviceManagementDetailActivity deviceManagementDetailActivity, int i) {
        this.action = i;
        this.dialog = dialogHolder;
        this.activity = deviceManagementDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Ref.ObjectRef dialogHolder = this.dialog;
                DeviceManagementDetailActivity activity = this.activity;
                ((ConfirmDialog) dialogHolder.element).dismiss(activity);
                Intent intent = new Intent();
                intent.setClass(activity, CheckDeviceBLEActivity.class);
                intent.putExtra("PageType", "ChangeDevice");
                DeviceDataStore store = DeviceDataStore.INSTANCE;
                // The product ID comes from the stored product list at the activity's chosen
                // index, which must lie within that list.
                intent.putExtra("device_product_id", ((ProductInfoData) store.getProductInfoListData().getProductInfoList().get(activity.getChosenIndex())).getProductId());
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            default: {
                Ref.ObjectRef dialogHolder = this.dialog;
                DeviceManagementDetailActivity activity = this.activity;
                ((ConfirmDialog) dialogHolder.element).dismiss(activity);
                return;
            }
        }
    }
}
