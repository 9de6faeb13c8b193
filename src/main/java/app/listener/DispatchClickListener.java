package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;

import app.config.DeviceDataStore;
import app.coroutines.ViewModelScopeKt;
import app.dialog.ConfirmDialog;
import app.kotlin.StringHolder;
import app.resource.ResourceText;
import app.security.prefs.EncryptedPrefDelegate;
import app.util.AppUtils;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.BaseActivity;
import com.solnonia.mytracker.view.AccountInfoActivity;
import com.solnonia.mytracker.view.AddNewDeviceSearchBleActivity;
import com.solnonia.mytracker.view.ContactActivity;
import com.solnonia.mytracker.view.EditTextActivity;
import com.solnonia.mytracker.view.MapFragment;
import com.solnonia.mytracker.view.SerialNumberActivity;
import com.solnonia.mytracker.view.SetDeviceTimeFormatActivity;

import java.util.Objects;

/**
 * Click handler shared by several screens. The types of target and extra depend on the action
 * code, and a mismatched pair throws ClassCastException at the cast.
 */
public final class DispatchClickListener implements View.OnClickListener
{
    public final int action;
    public final Object target;
    public final Object extra;

    /**
     * Stores the same fields as the constructor below, which takes its arguments in a different
     * order.
     */
    public DispatchClickListener(Object target, int type, Object extra)
    {
        this.action = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v)
    {
        AddNewDeviceSearchBleActivity activity;

        switch (this.action)
        {
            case 0:
                AccountInfoActivity common = (AccountInfoActivity)target;
                ConfirmDialog ConfirmDialog = (ConfirmDialog)extra;
                int i = AccountInfoActivity.DEFAULT_VALUE;
                // Loading is shown, then the dialog is closed, before the logout coroutine starts.
                Objects.requireNonNull(common.progressBarDialog).showProgress(common.getString(R.string.dialog_loading));
                ConfirmDialog.dismiss(common);
                AppUtils.launch(ViewModelScopeKt.getViewModelScope(Objects.requireNonNull(common.setViewModel)), null, new AccountInfoLogoutContinuation(common, null), 3);
                return;
            case 1:
                StringHolder payRightNow = (StringHolder)extra;
                AccountInfoActivity title = (AccountInfoActivity)target;
                int i1 = AccountInfoActivity.DEFAULT_VALUE;
                ConfirmDialog dialog = (ConfirmDialog)payRightNow.dialog;
                dialog.dismiss(title);
                Intent intent = new Intent();
                intent.setClass(title, SerialNumberActivity.class);
                // Requires at least one product id in the login data, since only the first is
                // passed on.
                intent.putExtra("device_product_id", (String)DeviceDataStore.INSTANCE.getLoginByPhoneNumberData().getProductIds().get(0));
                title.startActivity(intent);
                return;
            case 2:
                StringHolder sendLoginByToken = (StringHolder)target;
                activity = (AddNewDeviceSearchBleActivity)extra;
                ((ConfirmDialog)sendLoginByToken.dialog).dismiss(activity);
                AppUtils.launch(ViewModelScopeKt.getViewModelScope(Objects.requireNonNull(activity.startViewModel)), null, new SendLoginByTokenTask(activity, "", null), 3);
                return;
            case 3:
                StringHolder delete = (StringHolder)target;
                Activity activity2 = (ContactActivity)extra;
                ((ConfirmDialog)delete.dialog).dismiss(activity2);
                activity2.finish();
                return;
            case 4:
                ConfirmDialog groupUpdate = (ConfirmDialog)extra;
                EditTextActivity editTextActivity = (EditTextActivity)target;
                int i3 = EditTextActivity.DEFAULT_CODE2;
                groupUpdate.dismiss(editTextActivity);
                return;
            case 5:
                PopupWindow popupWindow = (PopupWindow)target;
                MapFragment findBleProfile = (MapFragment)extra;
                MapFragment.Companion turnOnDeviceAlarm = MapFragment.Companion;
                popupWindow.dismiss();

                // Persists that the map hint has been shown. The map setup steps then run in this
                // order.
                new EncryptedPrefDelegate<>("SHOWED_MAP_HINT", Boolean.FALSE).setValue(MapFragment.delegatedProperties[8], Boolean.TRUE);
                findBleProfile.bindDeviceInfo();
                findBleProfile.showTipView();
                findBleProfile.setOnCameraMoveListener();
                findBleProfile.callDeviceInfoApi();
                return;
            case 6:
                MapFragment delayAlarm = (MapFragment)target;
                StringHolder profileBleData = (StringHolder)extra;
                MapFragment.Companion ModifyDeviceAlarmViewModel = MapFragment.Companion;
                // The unused getClass() call throws NullPointerException if no target device info
                // is present. This happens before the lookup is launched.
                DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getClass();
                String deviceId = DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getDeviceId();
                // The lookup is launched before the dialog is dismissed.
                AppUtils.launch(ResourceText.getLifecycleScope(delayAlarm), null, new FindBleProfileContinuation(delayAlarm, deviceId, null), 3);
                ((ConfirmDialog)profileBleData.dialog).dismiss(delayAlarm.requireContext());
                return;
            case 7:
                SetDeviceWearerFragment fragment = (SetDeviceWearerFragment)target;
                ConfirmDialog okButton = (ConfirmDialog)extra;
                int i6 = SetDeviceWearerFragment.INITIAL_STATE;
                AppUtils.launch(ResourceText.getLifecycleScope(fragment), null, new ExecuteDeviceProcessContinuation(fragment, null), 3);
                okButton.dismiss(fragment.requireContext());
                return;
            // Any code other than 0 to 7 lands here and expects a SetDeviceTimeFormatActivity
            // target.
            default:
                ConfirmDialog ConfirmTimeFormatDialog = (ConfirmDialog)extra;
                ComponentActivity activity3 = (SetDeviceTimeFormatActivity)target;
                ConfirmTimeFormatDialog.dismiss(activity3);
                activity3.onBackPressed();
        }
    }

    public DispatchClickListener(Object extra, BaseActivity target, int type)
    {
        this.action = type;
        this.extra = extra;
        this.target = target;
    }
}
