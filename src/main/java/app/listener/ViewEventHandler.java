/*
 * Routes swipe-to-refresh, LiveData and tab-configuration callbacks from many screens to their
 * owners. Each callback picks its branch from caseIndex and casts owner to match. A refresh either
 * calls an owner's API method directly, pushes a value into a LiveData, or launches a coroutine in
 * a view-model or lifecycle scope, so the work continues after the callback returns. onChanged
 * expects a Boolean, a String or a FunctionStateInfo, depending on the case.
 */
package app.listener;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.solnonia.myangel.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.binding.PairedViewBinding;
import com.solnonia.mytracker.view.DeviceManagementActivity;
import com.solnonia.mytracker.view.DeviceListActivity;
import com.solnonia.mytracker.view.FenceListActivity;
import com.solnonia.mytracker.view.NewsFragment;
import com.solnonia.mytracker.view.NotificationSettingActivity;
import com.solnonia.mytracker.view.NotificationsFragment;
import com.solnonia.mytracker.view.SearchBLEDeviceActivity;
import com.solnonia.mytracker.view.SetRelativeActivity;
import app.model.FunctionStateInfo;
import app.model.NewsData;
import app.viewmodel.HelpViewModel;
import app.viewmodel.RouteViewModel;

/**
 * One class serves several screens, and caseIndex fixes both the owner's type and which callback
 * applies. onChanged handles 2 (NewsFragment), 5 (NotificationSettingActivity) and any other value
 * as SearchBLEDeviceActivity. onRefresh handles 0, 1, 4 and 6, and any other value as
 * SetRelativeActivity. A wrong pairing throws ClassCastException.
 */
public final class ViewEventHandler implements SwipeRefreshLayout.OnRefreshListener, Observer<Object>,
        TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Each callback method reads this value independently, so one instance pairs a single index
     * with a single owner.
     */
    public final int caseIndex;
    /**
     * Typed Object so that any of the owners fits. The cast happens only when a callback fires,
     * not at construction.
     */
    public final Object owner;

    public ViewEventHandler(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.caseIndex) {
            case 2:
                NewsFragment newsFragment = (NewsFragment) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newsFragment, "this$0");
                // areEqual accepts a null value, so a null or false emission does nothing and only
                // TRUE triggers the news request.
                if (kotlin.jvm.internal.Intrinsics.areEqual((Boolean) obj, Boolean.TRUE)) {
                    newsFragment.callNewsApi();
                    return;
                }
                return;
            default:
                SearchBLEDeviceActivity searchActivity = (SearchBLEDeviceActivity) this.owner;
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNull(str);
                // Only strings starting with Y are handled. The second comma-separated field
                // becomes the status text, e.g. "Y,abc" shows "abc", and the LiveData is then set
                // to "F,0". A Y string with no comma throws IndexOutOfBoundsException from get(1),
                // and a null string throws at checkNotNull.
                if (StringsKt.startsWith(str, "Y", false)) {
                    searchActivity.setStatusText(StringsKt.split(str, new String[]{","}, false, 0).get(1));
                    SearchBLEDeviceActivity.selectedDeviceData.setValue("F,0");
                    return;
                }
                return;
            case 5:
                NotificationSettingActivity settingActivity = (NotificationSettingActivity) this.owner;
                FunctionStateInfo functionStateInfo = (FunctionStateInfo) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                // A null FunctionStateInfo is ignored. Otherwise the change runs in the view
                // model's coroutine scope, so it is cancelled together with the view model, not
                // with this observer.
                if (functionStateInfo != null) {
                    RouteViewModel routeViewModel = settingActivity.notificationSettingViewModel;
                    if (routeViewModel != null) {
                        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(routeViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> ChangeNotificationStateCoroutineKt.ChangeNotificationState(settingActivity, functionStateInfo, cont));
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("notificationSettingViewModel");
                        throw null;
                    }
                }
        }
    }

    @Override
    public final void onRefresh() {
        switch (this.caseIndex) {
            case 0:
                DeviceManagementActivity deviceManagementActivity = (DeviceManagementActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceManagementActivity, "this$0");
                HelpViewModel helpViewModel = deviceManagementActivity.subscriptionViewModel;
                if (helpViewModel != null) {
                    // Case 0 starts the product-info request in subscriptionViewModel's scope. If
                    // that view model is unset, the refresh throws instead.
                    BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(helpViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendFindAllProductInfoCoroutine(deviceManagementActivity, null));
                    return;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("subscriptionViewModel");
                    throw null;
                }
            case 1:
                FenceListActivity fenceListActivity = (FenceListActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fenceListActivity, "this$0");
                // In EDIT_DROP mode a pull does nothing. Otherwise the spinner is stopped right
                // after the request is started, not when the request finishes.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(fenceListActivity.getMode(), "EDIT_DROP")) {
                    fenceListActivity.callFindAllDeviceFencingApi();
                    PairedViewBinding binding = fenceListActivity.binding;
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
                // Case 4 only sets the fragment's LiveData to TRUE, and whatever observes it
                // performs the reload.
                newsListFragment.getLiveData().setValue(Boolean.TRUE);
                return;
            case 6:
                NotificationsFragment notificationsFragment = (NotificationsFragment) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationsFragment, "this$0");
                // The lifecycle scope of the fragment ties the history load to the fragment, so
                // the load is cancelled when the fragment is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(notificationsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> NotificationsHistoryContinuationKt.notificationsHistoryContinuation(notificationsFragment, cont));
                return;
            case 29: {
                // Device list (was ObserverCallback(29)): reload the devices; the load itself
                // shows and clears the refresh spinner.
                DeviceListActivity deviceListActivity = (DeviceListActivity) this.owner;
                BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(deviceListActivity.setDeviceWearerViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CallDeviceInfoContinuationKt.callDeviceInfoContinuation(deviceListActivity, cont));
                return;
            }
            default:
                // Every index without its own branch, including 2, 3 and 5 if they reach
                // onRefresh, is treated as SetRelativeActivity and reloads the family list.
                SetRelativeActivity setRelativeActivity = (SetRelativeActivity) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(setRelativeActivity, "this$0");
                setRelativeActivity.callFindAllFamilyApi();
                return;
        }
    }

    /**
     * Tab titles of the news pager (case 3, owner = the NewsData the pages were built from): page 0
     * lists every post, page p the posts of categoryList[p - 1].
     */
    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // caseIndex is not consulted here, so owner must be a NewsData whenever this instance is
        // attached as the tab strategy.
        NewsData newsData = (NewsData) this.owner;
        if (position == 0) {
            tab.setText(R.string.news_tab_all);
        } else {
            // With categories [A, B], position 1 shows A and position 2 shows B. A position
            // greater than the list size throws IndexOutOfBoundsException.
            tab.setText(newsData.getCategoryList().get(position - 1));
        }
    }
}
