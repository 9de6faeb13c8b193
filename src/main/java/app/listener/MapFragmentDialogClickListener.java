/*
 * Runs the buttons of the map screen's confirm dialogs, chosen by the action number, and every
 * branch dismisses the dialog it was built with. Depending on the action, a branch opens street
 * view at the target device or opens a service case from the first search result. Other branches
 * run the lock-mode call in a coroutine or open device management. One chains to a second
 * one-button dialog whose own button is action 8, which only closes it.
 */
package app.listener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.DeviceManagementActivity;
import com.solnonia.mytracker.view.MapFragment;

import app.base.AlertDialogHelper;
import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import app.model.ReportCaseInfo;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MapFragmentDialogClickListener implements View.OnClickListener {
    // Selects which dialog button handler of the map screen this instance runs.
    public final int action;
    public final MapFragment fragment;
    public final ConfirmDialog dialog;

    /**
     * The two constructors differ only in parameter order, so (fragment, dialog, action) and
     * (dialog, fragment, action) build the same listener.
     */
    public MapFragmentDialogClickListener(MapFragment mapFragment, ConfirmDialog confirmDialog, int i) {
        this.action = i;
        this.fragment = mapFragment;
        this.dialog = confirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AlertDialogHelper dialog = this.dialog;
                MapFragment fragment = this.fragment;
                dialog.dismiss(fragment.requireContext());
                return;
            }
            case 1: {
                AlertDialogHelper dialog = this.dialog;
                MapFragment fragment = this.fragment;
                dialog.dismiss(fragment.requireContext());
                Context context = fragment.requireContext();
                DeviceDataStore store = DeviceDataStore.INSTANCE;
                double longitude = store.getTargetDeviceInfoData().getLongitude();
                double latitude = store.getTargetDeviceInfoData().getLatitude();
                try {
                    // Latitude comes first: latitude 25.03 and longitude 121.56 give
                    // "google.streetview:cbll=25.03,121.56".
                    Uri parse = Uri.parse("google.streetview:cbll=" + latitude + "," + longitude);
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // Restricting the intent to the Google Maps package means a device without
                    // that app throws ActivityNotFoundException, which turns into the unsupported
                    // toast below.
                    intent.setPackage("com.google.android.apps.maps");
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.street_view_not_support), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                MapFragment fragment = this.fragment;
                AlertDialogHelper dialog = this.dialog;
                DeviceDataStore store = DeviceDataStore.INSTANCE;
                // Needs at least one search result; the first item supplies both the product ID
                // and the case number.
                fragment.openServiceCase(((ReportCaseInfo) store.getSearchServiceInfoData().getItems().get(0)).getProductId(), ((ReportCaseInfo) store.getSearchServiceInfoData().getItems().get(0)).getCaseNumber());
                // Here the case is opened before the dialog is dismissed, the reverse of the order
                // in action 3.
                dialog.dismiss(fragment.requireContext());
                return;
            }
            case 3: {
                AlertDialogHelper dialog = this.dialog;
                MapFragment fragment = this.fragment;
                dialog.dismiss(fragment.requireContext());
                DeviceDataStore store = DeviceDataStore.INSTANCE;
                // Uses the same first result as action 2, but with an empty case number.
                fragment.openServiceCase(((ReportCaseInfo) store.getSearchServiceInfoData().getItems().get(0)).getProductId(), "");
                return;
            }
            case 4: {
                AlertDialogHelper dialog = this.dialog;
                MapFragment fragment = this.fragment;
                dialog.dismiss(fragment.requireContext());
                // The call runs in the fragment's lifecycle scope, so it is cancelled when the
                // fragment's lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CallLockModeSuspendKt.callLockModeSuspend(fragment, cont));
                return;
            }
            case 5: {
                MapFragment fragment = this.fragment;
                AlertDialogHelper dialog = this.dialog;
                dialog.dismiss(fragment.requireContext());
                return;
            }
            case 6: {
                MapFragment fragment = this.fragment;
                Intent intent2 = new Intent();
                intent2.setClass(fragment.requireContext(), DeviceManagementActivity.class);
                // Device management is started before this dialog is dismissed.
                fragment.startActivity(intent2);
                AlertDialogHelper dialog = this.dialog;
                dialog.dismiss(fragment.requireContext());
                return;
            }
            case 7: {
                MapFragment fragment = this.fragment;
                AlertDialogHelper dialog = this.dialog;
                ConfirmDialog expiredDialog = new ConfirmDialog();
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.dialog_expired_pay_later);
                String string = fragment.requireContext().getString(R.string.dialog_done_text);
                // The new dialog's button is action 8, which falls to the default branch and only
                // dismisses that dialog; false is passed here where the other dialog calls pass
                // true.
                ConfirmDialog.showOneButton(expiredDialog, context, message, string, new MapFragmentDialogClickListener(expiredDialog, fragment, 8), false, "TYPE_MAIL");
                // The current dialog is closed only after the follow-up dialog has been shown.
                dialog.dismiss(fragment.requireContext());
                return;
            }
            default: {
                MapFragment fragment = this.fragment;
                AlertDialogHelper dialog = this.dialog;
                dialog.dismiss(fragment.requireContext());
                return;
            }
        }
    }

    public MapFragmentDialogClickListener(ConfirmDialog confirmDialog, MapFragment mapFragment, int i) {
        this.action = i;
        this.dialog = confirmDialog;
        this.fragment = mapFragment;
    }
}
