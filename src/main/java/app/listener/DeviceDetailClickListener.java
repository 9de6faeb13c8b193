/*
 * Routes clicks on the device-management detail screen by an action number fixed when the listener
 * is built. 0 goes back, 1 shows a help tip, 2 asks for confirmation before a device change, and
 * any other number either shows a one-button warning or opens the serial-number screen for the
 * chosen product. Each clickable view gets its own instance, and all of them share the host
 * activity for context, resources and state such as the chosen index. Dialog button callbacks go
 * to DeviceManagementDetailClickListener together with a holder whose element is set to the dialog
 * before the callback is built.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.model.ProductInfoData;
import app.common.ResourceText;
import app.dialog.TipDialog;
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
     * The position picks the branch in onClick. Only 0, 1 and 2 have their own branches, so every
     * other value, including negative ones, runs the default branch.
     */
    public DeviceDetailClickListener(DeviceManagementDetailActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    /**
     * Runs exactly one branch per click. Each branch first checks that the host activity is not
     * null, so a null host throws before any UI call is made.
     */
    @Override()
    public final void onClick(View view) {
        DeviceManagementDetailActivity activity = this.activity;
        switch (this.position) {
            case 0: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                // checkNotNullParameter throws at this point if the activity is null, which stops
                // the back navigation from running on a missing host.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.onBackPressed();
            }
            break;
            case 1: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                String key = "device_management";
                // The help text is looked up by the key "device_management", so the tip shows
                // whatever content is stored for that key.
                TipDialog tipDialog = new TipDialog(activity, ResourceText.helpContent(key));
                tipDialog.show();
            }
            break;
            case 2: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The holder is created before the callback so that the callback receives a
                // reference whose element already points at the dialog it belongs to.
                kotlin.jvm.internal.Ref.ObjectRef holder = new kotlin.jvm.internal.Ref.ObjectRef<>();
                ConfirmDialog confirmDialog = new ConfirmDialog();
                // This must be assigned before the callback is constructed on the following lines.
                // Otherwise the callback would see an empty holder.
                holder.element =  confirmDialog;
                String string_ = activity.getResources().getString(R.string.title_device_change_warning);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string_, "getString(...)");
                String string_1 = activity.getResources().getString(R.string.dialog_change_device_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string_1, "getString(...)");
                // Action number 0 tells the shared callback listener to handle the device-change
                // confirmation.
                DeviceManagementDetailClickListener callback = new DeviceManagementDetailClickListener(holder, activity, 0);
                String string_2 = activity.getResources().getString(R.string.dialog_cancel_text);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string_2, "getString(...)");
                // The warning title and body come from string resources, and the cancel label sits
                // in the second button slot. The arguments null, true and "TYPE_WARNING" are
                // passed through to ConfirmDialog unchanged.
                confirmDialog.showTwoButtons(activity, string_, string_1, callback,
                        string_2, null, true, "TYPE_WARNING");
            }
            break;
            default: {
                int defaultIndex = DeviceManagementDetailActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // When this flag is true, the user gets a one-button warning instead of reaching
                // the serial-number screen.
                boolean overSellTime = activity.getOverTwoYears();
                if (overSellTime==true) {
                    kotlin.jvm.internal.Ref.ObjectRef holder = new kotlin.jvm.internal.Ref.ObjectRef<>();
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    holder.element =  confirmDialog;
                    String string_ = activity.getResources().getString(R.string.dialog_paid_over_two_years_context);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string_, "getString(...)");
                    String string_1 = activity.getResources().getString(R.string.dialog_done_text);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string_1, "getString(...)");
                    // Action number 1 selects the callback's handling for the over-two-years
                    // warning, as opposed to 0 for the device change.
                    DeviceManagementDetailClickListener callback = new DeviceManagementDetailClickListener(holder, activity, 1);
                    confirmDialog.showOneButton(activity, string_, string_1, callback, true, "TYPE_WARNING");
                }
                else {
                    // This branch runs only when getOverTwoYears() is false. It opens
                    // SerialNumberActivity and passes along the product id of the currently chosen
                    // product.
                    Intent intent = new Intent();
                    intent.setClass(activity, SerialNumberActivity.class);
                    // The product id is read from the product list stored in DeviceDataStore at
                    // activity.getChosenIndex(). That index must be a valid position in the list
                    // when this line runs.
                    intent.putExtra("device_product_id",
                            ((ProductInfoData) DeviceDataStore.INSTANCE.getProductInfoListData().getProductInfoList().get(activity.getChosenIndex())).getProductId());
                    activity.startActivity(intent);
                }
            }
            break;
        }
    }
}
