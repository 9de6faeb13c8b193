package app.listener;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.BottomNavigationActivity;

import app.analytics.AnalyticsBundleBuilder;
import app.badge.BadgeDrawable;
import app.binding.WearerSectionBinding;
import app.dialog.ConfirmDialog;
import app.kotlin.Intrinsics;
import app.navigation.NavController;
import app.navigation.NavHostController;
import app.navigationbar.NavigationItemView;
import app.navigationbar.NavigationMenuView;
import app.navigationui.NavigationHelper;
import app.reflect.KProperty;

/**
 * Two variants, chosen by kind. Kind 0 lets only the news and settings tabs navigate and answers
 * every other tab with a notice. Other kinds gate news on the "latestNews" function, open the map
 * without an analytics bundle, and treat every unmatched id as settings.
 */
public final class NavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final BottomNavigationActivity activity;
    public final int kind;
    public final NavController navController;

    public NavItemSelectedListener(BottomNavigationActivity bottomNavigationActivity, NavHostController navHostController, int i) {
        this.kind = i;
        this.activity = bottomNavigationActivity;
        this.navController = navHostController;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (this.kind) {
            case 0:
                KProperty<Object>[] properties = BottomNavigationActivity.propertyDelegates;
                BottomNavigationActivity this$0 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", this$0);
                NavController navController = this.navController;
                Intrinsics.checkNotNullParameter("$navController", navController);
                Intrinsics.checkNotNullParameter("item", item);
                int itemId = item.getItemId();
                WearerSectionBinding wearerSectionBinding = this$0.binding;
                boolean z = false;
                if (wearerSectionBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (((BottomNavigationView) wearerSectionBinding.imageView).menuView.badgeDrawables.get(itemId) != null) {
                    WearerSectionBinding wearerSectionBinding2 = this$0.binding;
                    if (wearerSectionBinding2 != null) {
                        // Remove the badge shown on the selected item
                        NavigationMenuView menuView = ((BottomNavigationView) wearerSectionBinding2.imageView).menuView;
                        menuView.getClass();
                        NavigationMenuView.validateMenuItemId(itemId);
                        SparseArray<BadgeDrawable> badgeDrawables = menuView.badgeDrawables;
                        // The badge is read from the map before its entry is removed below.
                        BadgeDrawable badge = badgeDrawables.get(itemId);
                        NavigationMenuView.validateMenuItemId(itemId);
                        NavigationItemView[] buttons = menuView.buttons;
                        NavigationItemView itemView = null;
                        // buttons is null until the menu view has built its item views. In that
                        // case no item view is found and only the map entry is dropped.
                        if (buttons != null) {
                            int length = buttons.length;
                            int i = 0;
                            while (true) {
                                if (i >= length) {
                                    break;
                                }
                                NavigationItemView button = buttons[i];
                                if (button.getId() == itemId) {
                                    itemView = button;
                                    break;
                                }
                                i++;
                            }
                        }
                        if (itemView != null && itemView.badgeDrawable != null) {
                            View view = itemView.icon;
                            if (view != null) {
                                itemView.setClipChildren(true);
                                itemView.setClipToPadding(true);
                                BadgeDrawable attachedBadge = itemView.badgeDrawable;
                                if (attachedBadge != null) {
                                    // A badge with a custom parent is drawn as that parent's
                                    // foreground; otherwise it lives in the icon's overlay. Each
                                    // case is detached from its own host.
                                    if (attachedBadge.getCustomBadgeParent() != null) {
                                        attachedBadge.getCustomBadgeParent().setForeground(null);
                                    } else {
                                        view.getOverlay().remove(attachedBadge);
                                    }
                                }
                            }
                            // Cleared even when the icon is null, so the item never keeps a
                            // reference to a removed badge.
                            itemView.badgeDrawable = null;
                        }
                        if (badge != null) {
                            badgeDrawables.remove(itemId);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                if (R.id.navigation_news == item.getItemId()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$0.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue("getInstance(...)", instance);
                    // The bundle gets one key named after the tab, valued 1, and is passed with
                    // "Menu" to instance.a.
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).bundle;
                    bundle.putLong("News", 1L);
                    instance.a(bundle, "Menu");
                    // The return value comes only from the navigation result.
                    z = NavigationHelper.onNavDestinationSelected(item, navController);
                } else if (R.id.navigation_set == item.getItemId()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$0.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue("getInstance(...)", instance);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).bundle;
                    bundle.putLong("Setting", 1L);
                    instance.a(bundle, "Menu");
                    z = NavigationHelper.onNavDestinationSelected(item, navController);
                } else {
                    // Any tab other than news and settings, the map tab included, shows
                    // err_msg_cannot_use_no_device and returns false.
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    String string = this$0.getString(R.string.err_msg_cannot_use_no_device);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                    String string2 = this$0.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                    ConfirmDialog.showOneButton(confirmDialog, this$0, string, string2, null, true, "TYPE_CROSS");
                }
                return z;
            default:
                KProperty<Object>[] properties2 = BottomNavigationActivity.propertyDelegates;
                BottomNavigationActivity this$02 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", this$02);
                NavController navController2 = this.navController;
                Intrinsics.checkNotNullParameter("$navController", navController2);
                Intrinsics.checkNotNullParameter("item", item);
                int itemId2 = item.getItemId();
                WearerSectionBinding wearerSectionBinding3 = this$02.binding;
                boolean z2 = false;
                if (wearerSectionBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (((BottomNavigationView) wearerSectionBinding3.imageView).menuView.badgeDrawables.get(itemId2) != null) {
                    WearerSectionBinding wearerSectionBinding4 = this$02.binding;
                    if (wearerSectionBinding4 != null) {
                        // Remove the badge shown on the selected item
                        NavigationMenuView menuView2 = ((BottomNavigationView) wearerSectionBinding4.imageView).menuView;
                        menuView2.getClass();
                        NavigationMenuView.validateMenuItemId(itemId2);
                        SparseArray<BadgeDrawable> badgeDrawables2 = menuView2.badgeDrawables;
                        BadgeDrawable badge2 = badgeDrawables2.get(itemId2);
                        NavigationMenuView.validateMenuItemId(itemId2);
                        NavigationItemView[] buttons2 = menuView2.buttons;
                        NavigationItemView itemView2 = null;
                        if (buttons2 != null) {
                            int length2 = buttons2.length;
                            int i2 = 0;
                            while (true) {
                                if (i2 >= length2) {
                                    break;
                                }
                                NavigationItemView button2 = buttons2[i2];
                                if (button2.getId() == itemId2) {
                                    itemView2 = button2;
                                    break;
                                }
                                i2++;
                            }
                        }
                        if (itemView2 != null && itemView2.badgeDrawable != null) {
                            View view2 = itemView2.icon;
                            if (view2 != null) {
                                itemView2.setClipChildren(true);
                                itemView2.setClipToPadding(true);
                                BadgeDrawable attachedBadge2 = itemView2.badgeDrawable;
                                if (attachedBadge2 != null) {
                                    if (attachedBadge2.getCustomBadgeParent() != null) {
                                        attachedBadge2.getCustomBadgeParent().setForeground(null);
                                    } else {
                                        view2.getOverlay().remove(attachedBadge2);
                                    }
                                }
                            }
                            itemView2.badgeDrawable = null;
                        }
                        if (badge2 != null) {
                            badgeDrawables2.remove(itemId2);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                if (R.id.navigation_news == item.getItemId()) {
                    AppSetup.Companion.getClass();
                    // News opens only while "latestNews" is reported available. Otherwise
                    // err_msg_cannot_use is shown and the tab stays unselected.
                    if (AppSetup.Companion.isFunctionAvailable("latestNews")) {
                        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$02.getApplicationContext());
                        Intrinsics.checkNotNullExpressionValue("getInstance(...)", instance);
                        Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).bundle;
                        bundle.putLong("News", 1L);
                        instance.a(bundle, "Menu");
                        z2 = NavigationHelper.onNavDestinationSelected(item, navController2);
                    } else {
                        ConfirmDialog confirmDialog2 = new ConfirmDialog();
                        String string3 = this$02.getString(R.string.err_msg_cannot_use);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                        String string4 = this$02.getResources().getString(R.string.dialog_done_text);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string4);
                        ConfirmDialog.showOneButton(confirmDialog2, this$02, string3, string4, null, true, "TYPE_CROSS");
                    }
                } else if (R.id.navigation_map == item.getItemId()) {
                    // The map tab navigates without an analytics bundle.
                    z2 = NavigationHelper.onNavDestinationSelected(item, navController2);
                } else if (R.id.navigation_notifications == item.getItemId()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$02.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue("getInstance(...)", instance);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).bundle;
                    bundle.putLong("Notification", 1L);
                    instance.a(bundle, "Menu");
                    z2 = NavigationHelper.onNavDestinationSelected(item, navController2);
                } else {
                    // Every id not matched above, the settings tab included, is logged under
                    // "Setting".
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this$02.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue("getInstance(...)", instance);
                    Bundle bundle = (Bundle) new AnalyticsBundleBuilder(18).bundle;
                    bundle.putLong("Setting", 1L);
                    instance.a(bundle, "Menu");
                    z2 = NavigationHelper.onNavDestinationSelected(item, navController2);
                }
                return z2;
        }
    }
}
