/*
 * Handles taps on the bottom navigation bar for two menu setups, chosen by kind. Both setups first
 * clear any badge on the tapped item. They then either log a Menu event to Firebase Analytics and
 * navigate through NavigationUI, or show a one-button error dialog instead. Kind 0 allows only the
 * news and settings items and blocks every other item with a no-device message. Any other kind
 * allows all items but lets news through only when the latestNews function is available. The
 * return value tells the bar whether to mark the item as selected.
 */
package app.listener;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.BottomNavigationActivity;

import app.binding.WearerSectionBinding;
import app.dialog.ConfirmDialog;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import kotlin.jvm.internal.Intrinsics;

public final class NavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final BottomNavigationActivity activity;
    public final int kind;
    /**
     * Controller that NavigationUI uses to reach the destination matching the tapped menu item's
     * id.
     */
    public final NavController navController;

    public NavItemSelectedListener(BottomNavigationActivity bottomNavigationActivity, NavController navHostController, int i) {
        this.kind = i;
        this.activity = bottomNavigationActivity;
        this.navController = navHostController;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (this.kind) {
            case 0:
                BottomNavigationActivity this$0 = this.activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                NavController navController = this.navController;
                Intrinsics.checkNotNullParameter(navController, "$navController");
                Intrinsics.checkNotNullParameter(item, "item");
                int itemId = item.getItemId();
                WearerSectionBinding wearerSectionBinding = this$0.binding;
                // Stays false unless a navigation branch runs, so an item that shows the error
                // dialog is not marked as selected.
                boolean z = false;
                // The binding must be set before any tap, or the uninitialized-property error is
                // raised.
                if (wearerSectionBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (((BottomNavigationView) wearerSectionBinding.imageView).getBadge(itemId) != null) {
                    // Remove the badge shown on the selected item
                    ((BottomNavigationView) wearerSectionBinding.imageView).removeBadge(itemId);
                }
                if (R.id.navigation_news == item.getItemId()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$0.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    // Each event is named Menu and carries one parameter, keyed by the section
                    // name and set to 1.
                    bundle.putLong("News", 1L);
                    instance.logEvent("Menu", bundle);
                    // onNavDestinationSelected returns true only when the controller reached a
                    // destination for this item id.
                    z = NavigationUI.onNavDestinationSelected(item, navController);
                } else if (R.id.navigation_set == item.getItemId()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$0.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    bundle.putLong("Setting", 1L);
                    instance.logEvent("Menu", bundle);
                    z = NavigationUI.onNavDestinationSelected(item, navController);
                } else {
                    // In kind 0, every other item, map and notifications included, lands here, so
                    // the method returns false and the selection stays as it was.
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    String string = this$0.getString(R.string.err_msg_cannot_use_no_device);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = this$0.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    ConfirmDialog.showOneButton(confirmDialog, this$0, string, string2, null, true, "TYPE_CROSS");
                }
                return z;
            default:
                BottomNavigationActivity this$02 = this.activity;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                NavController navController2 = this.navController;
                Intrinsics.checkNotNullParameter(navController2, "$navController");
                Intrinsics.checkNotNullParameter(item, "item");
                int itemId2 = item.getItemId();
                WearerSectionBinding wearerSectionBinding3 = this$02.binding;
                boolean z2 = false;
                if (wearerSectionBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (((BottomNavigationView) wearerSectionBinding3.imageView).getBadge(itemId2) != null) {
                    // Remove the badge shown on the selected item
                    ((BottomNavigationView) wearerSectionBinding3.imageView).removeBadge(itemId2);
                }
                if (R.id.navigation_news == item.getItemId()) {
                    AppSetup.Companion.getClass();
                    // News is reachable only when the app setup reports latestNews as available;
                    // otherwise the error dialog shows and false is returned.
                    if (AppSetup.Companion.isFunctionAvailable("latestNews")) {
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$02.getApplicationContext());
                        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                        Bundle bundle = new Bundle();
                        bundle.putLong("News", 1L);
                        instance.logEvent("Menu", bundle);
                        z2 = NavigationUI.onNavDestinationSelected(item, navController2);
                    } else {
                        ConfirmDialog confirmDialog2 = new ConfirmDialog();
                        String string3 = this$02.getString(R.string.err_msg_cannot_use);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        String string4 = this$02.getResources().getString(R.string.dialog_done_text);
                        Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                        ConfirmDialog.showOneButton(confirmDialog2, this$02, string3, string4, null, true, "TYPE_CROSS");
                    }
                } else if (R.id.navigation_map == item.getItemId()) {
                    // The map item navigates without logging an analytics event.
                    z2 = NavigationUI.onNavDestinationSelected(item, navController2);
                } else if (R.id.navigation_notifications == item.getItemId()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$02.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    bundle.putLong("Notification", 1L);
                    instance.logEvent("Menu", bundle);
                    z2 = NavigationUI.onNavDestinationSelected(item, navController2);
                } else {
                    // This last branch covers settings and any other item id, and logs all of them
                    // as Setting.
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$02.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
                    Bundle bundle = new Bundle();
                    bundle.putLong("Setting", 1L);
                    instance.logEvent("Menu", bundle);
                    z2 = NavigationUI.onNavDestinationSelected(item, navController2);
                }
                return z2;
        }
    }
}
