/*
 * Reacts to a checkbox or switch being toggled, and the kind code set at construction decides
 * which screen's state changes. Kind 0 enables or disables the action bar button. Kind 1 publishes
 * a function on/off record to the adapter's live data. Any other kind adds or removes the switch's
 * tag in the activity's list of selected device ids. Each branch casts the target without checking
 * its type, so the target must match the kind.
 */
package app.listener;

import android.widget.Button;
import android.widget.CompoundButton;

import app.binding.ActionBarBinding;
import app.config.DeviceDataStore;
import kotlin.jvm.internal.Intrinsics;
import app.model.FunctionStateInfo;
import app.model.FunctionStateInfoItem;
import com.solnonia.mytracker.view.AssistFindActivity;
import com.solnonia.mytracker.view.SetRelativeAddActivity;

import java.util.ArrayList;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the branch in onCheckedChanged: 0, 1, or any other value for the default branch.
     */
    public final int kind;
    /**
     * Owner of the state to change; its runtime class must fit the kind, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public CheckChangeListener(int kind, Object activity) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String relativeDeviceId;
        switch (this.kind) {
            case 0:
                AssistFindActivity assistFindActivity = (AssistFindActivity) this.target;
                int i = AssistFindActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(assistFindActivity, "this$0");
                ActionBarBinding actionBarBinding = assistFindActivity.binding;
                if (actionBarBinding != null) {
                    ((Button) actionBarBinding.getRootAppBar()).setEnabled(isChecked);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                NotificationSettingAdapter this$0 = (NotificationSettingAdapter) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                ArrayList<FunctionStateInfoItem> list = DeviceDataStore.INSTANCE.getFunctionStateInfoListData().getFunctionStateInfoList();
                // Items whose entry matches the tag of the toggled switch
                TagMatchPredicate predicate = new TagMatchPredicate(buttonView);
                // Stays empty when no item matches; when several items match, the loop keeps the
                // value of the last one.
                String str = "";
                for (FunctionStateInfoItem item : list) {
                    if (predicate.invoke(item)) {
                        str = item.getFunctionValue();
                    }
                }
                // The switch must carry a tag, because toString on a null tag throws; the tag text
                // is the function name sent to observers.
                String method = buttonView.getTag().toString();
                if (isChecked) {
                    relativeDeviceId = "on";
                } else {
                    relativeDeviceId = "off";
                }
                // Example: a switch turned on, tagged with name N, whose matching item holds value
                // V, publishes (N, "on", V) to observers of this live data.
                this$0.switchChangeLiveData.setValue(new FunctionStateInfo(method, relativeDeviceId, str));
                return;
            default:
                SetRelativeAddActivity setRelativeAddActivity = (SetRelativeAddActivity) this.target;
                int i2 = SetRelativeAddActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(setRelativeAddActivity, "this$0");
                String targetDeviceId = buttonView.getTag().toString();
                // The list is created on the first toggle, so later toggles share one list held by
                // the activity.
                if (setRelativeAddActivity.selectedDeviceIds == null) {
                    setRelativeAddActivity.selectedDeviceIds = new ArrayList<>();
                }
                ArrayList<String> arrayList = setRelativeAddActivity.selectedDeviceIds;
                if (arrayList != null) {
                    if (isChecked) {
                        // ArrayList.add appends without checking for an existing entry, and remove
                        // drops only the first equal id.
                        arrayList.add(targetDeviceId);
                        return;
                    } else {
                        arrayList.remove(targetDeviceId);
                        return;
                    }
                }
                return;
        }
    }
}
