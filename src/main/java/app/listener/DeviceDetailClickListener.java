package app.listener;

import android.content.Intent;
import android.view.View;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.model.ProductInfoData;
import app.util.ResourceText;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.DeviceManagementDetailActivity;
import com.solnonia.mytracker.view.SerialNumberActivity;

/**
 * 裝置管理詳細頁面的點選監聽器
 */
public final class DeviceDetailClickListener implements View.OnClickListener {
    /**
     * 宿主 Activity
     * 用途: 取得 context 跟內部的點選事件方法
     */
    public final DeviceManagementDetailActivity activity;
    /**
     * 動作編號
     * 用途: 決定 onClick 事件的行為
     */
    public final int position;

    /**
     * Position 0 goes back, 1 shows the "device_management" tip, 2 asks to confirm a device
     * change, and any other value handles the serial number step.
     */
    public DeviceDetailClickListener(DeviceManagementDetailActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    @Override()
    public final void onClick(View view) {
        DeviceManagementDetailActivity activity = this.activity;
        switch (this.position) {
            case 0: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                ed.f.e("this$0",activity);
                activity.onBackPressed();
            }
            break;
            case 1: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                ed.f.e("this$0",activity);
                String key = "device_management";
                TipDialog tipDialog = new TipDialog(activity, ResourceText.getTipContent(key));
                tipDialog.show();
            }
            break;
            case 2: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                ed.f.e("this$0",activity);
                // The holder receives the dialog before the callback is built, so the callback
                // refers to the same dialog it is attached to.
                ed.t_2 holder = new ed.t_2<>();
                ConfirmDialog confirmDialog = new ConfirmDialog();
                holder.p =  confirmDialog;
                String string_ = activity.getResources().getString(R.string.title_device_change_warning);
                ed.f.d("getString(...)", string_);
                String string_1 = activity.getResources().getString(R.string.dialog_change_device_text);
                ed.f.d("getString(...)", string_1);
                // The last argument sets the callback's mode: 0 for the change warning here, 1 for
                // the over-two-years notice below.
                WarningDialogCallback callback = new WarningDialogCallback(holder, activity, 0);
                String string_2 = activity.getResources().getString(R.string.dialog_cancel_text);
                ed.f.d("getString(...)", string_2);
                ConfirmDialog.showTwoButtons(confirmDialog, activity, string_, string_1, callback,
                        string_2, null, true, "TYPE_WARNING");
            }
            break;
            default: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                ed.f.e("this$0",activity);
                // When overTwoYears is true, only the warning is shown and the serial number page
                // is not opened.
                boolean overSellTime = activity.overTwoYears;
                if (overSellTime==true) {
                    ed.t_2 holder = new ed.t_2<>();
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    holder.p =  confirmDialog;
                    String string_ = activity.getResources().getString(R.string.dialog_paid_over_two_years_context);
                    ed.f.d("getString(...)", string_);
                    String string_1 = activity.getResources().getString(R.string.dialog_done_text);
                    ed.f.d("getString(...)", string_1);
                    WarningDialogCallback callback = new WarningDialogCallback(holder, activity, 1);
                    ConfirmDialog.showOneButton(confirmDialog, activity, string_, string_1, callback, true, "TYPE_WARNING");
                }
                else {
                    Intent intent = new Intent();
                    intent.setClass(activity, SerialNumberActivity.class);
                    // productIndex must lie within the stored product list; otherwise get throws
                    // IndexOutOfBoundsException before the activity starts.
                    intent.putExtra("device_product_id",
                            ((ProductInfoData) DeviceDataStore.INSTANCE.getProductInfoListData().getList().get(activity.productIndex)).getProductId());
                    activity.startActivity(intent);
                }
            }
            break;
        }
    }
}
