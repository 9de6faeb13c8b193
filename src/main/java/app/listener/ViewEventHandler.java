package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import binding.FenceListBinding;
import com.solnonia.mytracker.view.DeviceManagementActivity;
import com.solnonia.mytracker.view.FenceListActivity;
import com.solnonia.mytracker.view.NewsFragment;
import com.solnonia.mytracker.view.NotificationSettingActivity;
import com.solnonia.mytracker.view.NotificationsFragment;
import com.solnonia.mytracker.view.SearchBLEDeviceActivity;
import com.solnonia.mytracker.view.SetRelativeActivity;
import app.model.FunctionStateInfo;
import app.viewmodel.HelpViewModel;
import app.viewmodel.RouteViewModel;

/**
 * One class serves several screens, and caseIndex fixes both the owner's type and which callback
 * applies. h handles 2 (NewsFragment), 5 (NotificationSettingActivity) and any other value as
 * SearchBLEDeviceActivity. b handles 0, 1, 4 and 6, and any other value as SetRelativeActivity. A
 * wrong pairing throws ClassCastException.
 */
public final class ViewEventHandler implements SwipeRefreshLayout.f, androidx.lifecycle.y_2,
        com.google.android.material.tabs.e_2.b_2 {
    public final int caseIndex;
    public final Object owner;

    public ViewEventHandler(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void h(Object obj) {
        switch (this.caseIndex) {
            case 2:
                NewsFragment newsFragment = (NewsFragment) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newsFragment, "this$0");
                if (kotlin.jvm.internal.Intrinsics.areEqual((Boolean) obj, Boolean.TRUE)) {
                    newsFragment.callNewsApi();
                    return;
                }
                return;
            // This default sits before case 5 but only catches indexes other than 2 and 5. Here
            // obj must be a String.
            default:
                SearchBLEDeviceActivity searchActivity = (SearchBLEDeviceActivity) this.owner;
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                if (md.l_2.t0(str, "Y", false)) {
                    // get(1) needs at least two entries in the list I0 returns; fewer throws
                    // IndexOutOfBoundsException.
                    searchActivity.setStatusText((String) md.l_2.I0(str, new String[]{","}).get(1));
                    // selectedDeviceData receives "F,0" only on this branch. Values that fail the
                    // t0 check leave it untouched.
                    SearchBLEDeviceActivity.selectedDeviceData.j("F,0");
                    return;
                }
                return;
            case 5:
                NotificationSettingActivity settingActivity = (NotificationSettingActivity) this.owner;
                FunctionStateInfo functionStateInfo = (FunctionStateInfo) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                // A null FunctionStateInfo is ignored, while a null view model throws instead.
                if (functionStateInfo != null) {
                    RouteViewModel routeViewModel = settingActivity.notificationSettingViewModel;
                    if (routeViewModel != null) {
                        v6.b_2.L(androidx.lifecycle.ViewModelKt.getViewModelScope(routeViewModel), null, new ChangeNotificationStateCoroutine(settingActivity, functionStateInfo, null), 3);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationSettingViewModel");
                        throw null;
                    }
                }
        }
    }

    @Override
    public final void b() {
        switch (this.caseIndex) {
            case 0:
                DeviceManagementActivity deviceManagementActivity = (DeviceManagementActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceManagementActivity, "this$0");
                HelpViewModel helpViewModel = deviceManagementActivity.subscriptionViewModel;
                if (helpViewModel != null) {
                    v6.b_2.L(androidx.lifecycle.ViewModelKt.getViewModelScope(helpViewModel), null, new SendFindAllProductInfoCoroutine(deviceManagementActivity, null), 3);
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("subscriptionViewModel");
                    throw null;
                }
            case 1:
                FenceListActivity fenceListActivity = (FenceListActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fenceListActivity, "this$0");
                // In "EDIT_DROP" mode nothing is reloaded and setRefreshing(false) is skipped, so
                // the refresh indicator stays as it is.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(fenceListActivity.mode, "EDIT_DROP")) {
                    fenceListActivity.callFindAllDeviceFencingApi();
                    FenceListBinding binding = fenceListActivity.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((SwipeRefreshLayout) binding.swipeRefreshLayout).setRefreshing(false);
                    return;
                }
                return;
            case 4:
                NewsListFragment newsListFragment = (NewsListFragment) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newsListFragment, "this$0");
                newsListFragment.liveData.j(Boolean.TRUE);
                return;
            case 6:
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationsFragment, "this$0");
                v6.b_2.L(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(notificationsFragment), null, new NotificationsHistoryContinuation(notificationsFragment, null), 3);
                return;
            default:
                SetRelativeActivity setRelativeActivity = (SetRelativeActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(setRelativeActivity, "this$0");
                setRelativeActivity.fetchFamilyList();
                return;
        }
    }
}
