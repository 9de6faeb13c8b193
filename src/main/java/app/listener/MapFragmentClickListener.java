/*
 * Dispatches the map screen's button clicks by the action number fixed at construction. Some
 * branches only open dialogs or toggle views, and two record a Firebase "Menu" event first. Action
 * 6 may change the shared target device in DeviceDataStore before reloading that device's info.
 * The street-view branch hands its confirm button to MapFragmentDialogClickListener with action 1,
 * which does the actual launch.
 */
package app.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.MapFragment;

import app.binding.FragmentMapBinding;
import app.config.DeviceDataStore;
import app.dialog.ConfirmDialog;
import com.google.android.gms.maps.model.Marker;
import app.common.ResourceText;
import app.dialog.TipDialog;

import java.util.Objects;

public final class MapFragmentClickListener implements View.OnClickListener {
    // Selects which of the map screen's click handlers this instance runs.
    public final int action;
    public final MapFragment fragment;

    /**
     * Action values 0 to 6 pick a case in onClick; any other value toggles the device list.
     */
    public MapFragmentClickListener(MapFragment mapFragment, int i) {
        this.action = i;
        this.fragment = mapFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                MapFragment fragment = this.fragment;
                FragmentMapBinding binding = fragment.binding;
                // tipLayout is the option grid: a hidden grid is shown again
                // (hideTipView), a visible one is collapsed (showTipView).
                if (binding.tipLayout.getVisibility() != View.VISIBLE) {
                    fragment.hideTipView();
                } else {
                    fragment.showTipView();
                }
                return;
            }
            case 1: {
                MapFragment fragment = this.fragment;
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                Bundle bundle = new Bundle();
                // The "Menu" event carries one key naming the menu item with the value 1, the same
                // shape as the PhoneLocation event below.
                bundle.putLong("Streetview", 1L);
                analytics.logEvent("Menu", bundle);
                ConfirmDialog dialog = new ConfirmDialog();
                Context context = fragment.requireContext();
                String message = fragment.getString(R.string.alert_go_map_street);
                String doneText = fragment.getString(R.string.dialog_done_text);
                // Only the done button gets a listener, action 1 of
                // MapFragmentDialogClickListener, which opens street view at the target device;
                // the cancel button gets null, and the last argument is the "TYPE_MAIL" type
                // string.
                ConfirmDialog.showTwoButtons(dialog, context, message, doneText, new MapFragmentDialogClickListener(dialog, fragment, 1), fragment.getString(R.string.dialog_cancel_text), null, true, "TYPE_MAIL");
                return;
            }
            case 2: {
                MapFragment fragment = this.fragment;
                // Actions 2 and 4 run the same code.
                fragment.showCannotUseDialog();
                return;
            }
            case 3: {
                MapFragment fragment = this.fragment;
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.requireContext().getApplicationContext());
                Bundle bundle = new Bundle();
                bundle.putLong("PhoneLocation", 1L);
                analytics.logEvent("Menu", bundle);
                // When the map is ready the fragment requests a location; otherwise the spare
                // marker, if one exists, is removed and the map state is updated instead.
                if (fragment.mapReady) {
                    fragment.requestLocation();
                } else {
                    Marker marker = fragment.spareMarker;
                    if (marker != null) {
                        marker.remove();
                    }
                    fragment.updateMapState();
                }
                return;
            }
            case 4: {
                MapFragment fragment = this.fragment;
                fragment.showCannotUseDialog();
                return;
            }
            case 5: {
                MapFragment fragment = this.fragment;
                // Shows the help text stored under the "map" key.
                new TipDialog(fragment.requireContext(), ResourceText.helpContent("map")).show();
                return;
            }
            case 6: {
                MapFragment fragment = this.fragment;
                Objects.toString(view.getTag());
                // The clicked row carries the device's product ID as its tag; with no tag, the
                // previously stored target device stays in use.
                Object tag = view.getTag();
                if (tag != null) {
                    DeviceDataStore store = DeviceDataStore.INSTANCE;
                    store.setTargetDeviceProductID(tag.toString());
                }
                FragmentMapBinding binding = fragment.binding;
                // The list closes before the info request for the chosen device
                // starts.
                binding.deviceListLayout.setVisibility(View.GONE);
                // The tip view is hidden and the upgrade notice checked only after the info
                // request has been started.
                fragment.callTargetDeviceInfoApi();
                fragment.hideTipView();
                fragment.showUpgradeNoticeIfNeeded();
                return;
            }
            default: {
                MapFragment fragment = this.fragment;
                FragmentMapBinding binding = fragment.binding;
                // This toggles the list between visible and gone.
                if (binding.deviceListLayout.getVisibility() == View.VISIBLE) {
                    FragmentMapBinding binding2 = fragment.binding;
                    binding2.deviceListLayout.setVisibility(View.GONE);
                } else {
                    FragmentMapBinding binding3 = fragment.binding;
                    binding3.deviceListLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
