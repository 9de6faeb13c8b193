/*
 * Dispatches taps for several unrelated screens from one class. The integer code picks a branch,
 * and target and extra are cast to the types that branch expects, so a code paired with objects of
 * other types throws ClassCastException on the tap. Most branches dismiss a ConfirmDialog and then
 * start a coroutine, open another activity or leave the screen. Where the dialog arrives inside a
 * Ref.ObjectRef, its element is read only at tap time, so it can be assigned after the listener is
 * created.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.security.prefs.EncryptedPrefDelegate;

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

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DispatchClickListener implements View.OnClickListener
{
    public final int action;
    /**
     * Untyped first object whose runtime type depends on action: an AccountInfoActivity for codes
     * 0 and 1, but a Ref.ObjectRef holding the dialog for codes 2 and 3.
     */
    public final Object target;
    /**
     * Second untyped object, cast per branch in the same way as target.
     */
    public final Object extra;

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
                // The loading indicator is shown before the dialog closes and the logout coroutine
                // starts. requireNonNull throws if the dialog helper or the view model is unset.
                Objects.requireNonNull(common.progressBarDialog).showProgress(common.getString(R.string.dialog_loading));
                ConfirmDialog.dismiss(common);
                BuildersKt.launch(ViewModelKt.getViewModelScope(Objects.requireNonNull(common.viewModel)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AccountInfoLogoutContinuationKt.accountInfoLogout(common, continuation));
                return;
            case 1:
                Ref.ObjectRef payRightNow = (Ref.ObjectRef)extra;
                AccountInfoActivity title = (AccountInfoActivity)target;
                int i1 = AccountInfoActivity.DEFAULT_VALUE;
                ConfirmDialog dialog = (ConfirmDialog)payRightNow.element;
                dialog.dismiss(title);
                Intent intent = new Intent();
                intent.setClass(title, SerialNumberActivity.class);
                // The serial number screen receives the first product id from the stored login
                // data; get(0) throws if that list is empty.
                intent.putExtra("device_product_id", (String)DeviceDataStore.INSTANCE.getLoginByPhoneNumberData().getProductIds().get(0));
                title.startActivity(intent);
                return;
            case 2:
                Ref.ObjectRef sendLoginByToken = (Ref.ObjectRef)target;
                activity = (AddNewDeviceSearchBleActivity)extra;
                ((ConfirmDialog)sendLoginByToken.element).dismiss(activity);
                // The token login coroutine runs in the search activity's account view model scope
                // and is cancelled along with that view model.
                BuildersKt.launch(ViewModelKt.getViewModelScope(Objects.requireNonNull(activity.accountViewModel)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SendLoginByTokenTaskKt.sendLoginByToken(activity, "", continuation));
                return;
            case 3:
                Ref.ObjectRef delete = (Ref.ObjectRef)target;
                Activity activity2 = (ContactActivity)extra;
                ((ConfirmDialog)delete.element).dismiss(activity2);
                // After the dialog closes, finishing the activity leaves the contact screen.
                activity2.finish();
                return;
            case 4:
                ConfirmDialog groupUpdate = (ConfirmDialog)extra;
                EditTextActivity editTextActivity = (EditTextActivity)target;
                groupUpdate.dismiss(editTextActivity);
                return;
            case 5:
                PopupWindow popupWindow = (PopupWindow)target;
                MapFragment findBleProfile = (MapFragment)extra;
                MapFragment.Companion turnOnDeviceAlarm = MapFragment.Companion;
                popupWindow.dismiss();

                // Flips the stored map-hint flag, which reads false by default, to true. The
                // fragment then binds device info, shows its tip view, attaches the camera
                // listener and calls the device info API, in that order.
                new EncryptedPrefDelegate<>("SHOWED_MAP_HINT", Boolean.FALSE).setValue(Boolean.TRUE);
                findBleProfile.bindDeviceInfo();
                findBleProfile.showTipView();
                findBleProfile.setOnCameraMoveListener();
                findBleProfile.callDeviceInfoApi();
                return;
            case 6:
                MapFragment delayAlarm = (MapFragment)target;
                Ref.ObjectRef profileBleData = (Ref.ObjectRef)extra;
                MapFragment.Companion ModifyDeviceAlarmViewModel = MapFragment.Companion;
                DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getClass();
                // The product id is read before the launch, so the coroutine uses the value stored
                // at tap time.
                String deviceId = DeviceDataStore.INSTANCE.getTargetDeviceInfoData().getProductId();
                // The job is launched in the fragment's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed. The dialog is dismissed only after the launch call
                // returns.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(delayAlarm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FindBleProfileContinuationKt.FindBleProfileContinuation(delayAlarm, deviceId, continuation));
                ((ConfirmDialog)profileBleData.element).dismiss(delayAlarm.requireContext());
                return;
            case 7:
                SetDeviceWearerFragment fragment = (SetDeviceWearerFragment)target;
                ConfirmDialog okButton = (ConfirmDialog)extra;
                int i6 = SetDeviceWearerFragment.INITIAL_STATE;
                // Same pattern as code 6: the device process coroutine is tied to the fragment's
                // lifecycle, and the dialog closes afterwards.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ExecuteDeviceProcessContinuationKt.executeDeviceProcess(fragment, continuation));
                okButton.dismiss(fragment.requireContext());
                return;
            default:
                // Every code above 7 lands here; with the time format activity, the dialog closes
                // and back navigation follows.
                ConfirmDialog ConfirmTimeFormatDialog = (ConfirmDialog)extra;
                ComponentActivity activity3 = (SetDeviceTimeFormatActivity)target;
                ConfirmTimeFormatDialog.dismiss(activity3);
                activity3.onBackPressed();
        }
    }

    /**
     * Same as the first constructor, with the arguments in another order and target typed as
     * BaseActivity.
     */
    public DispatchClickListener(Object extra, BaseActivity target, int type)
    {
        this.action = type;
        this.extra = extra;
        this.target = target;
    }
}
