/*
 * Applies a choice from the not-moved option dialog to one row of NotificationSettingAdapter. It
 * shows the chosen name underlined in the row's time view and maps the name back to its key in
 * optionNotMovedMap. It then posts a FunctionStateInfo for the row's function to
 * switchChangeLiveData. The row's current on or off state is carried over, so only the option key
 * differs from the stored item.
 */
package app.listener;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import androidx.recyclerview.widget.RecyclerView;

import app.config.DeviceDataStore;
import app.model.FunctionStateInfo;
import app.model.FunctionStateInfoItem;

import java.util.ArrayList;
import java.util.Map;

public final class FunctionStateClickListener implements DialogInterface.OnClickListener {

    public final NotificationSettingAdapter owner;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public FunctionStateClickListener(NotificationSettingAdapter notificationSettingAdapter, RecyclerView.ViewHolder viewHolder, int i) {
        this.owner = notificationSettingAdapter;
        this.holder = viewHolder;
        this.position = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotificationSettingAdapter notificationSettingAdapter = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationSettingAdapter, "this$0");
        RecyclerView.ViewHolder viewHolder = this.holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "$holder");

        ArrayList<String> arrayList = notificationSettingAdapter.optionNotMovedNames;

        // Build underlined text for the item at index i
        SpannableString spannableString = new SpannableString(arrayList.get(i));
        // The underline stops two characters before the end, so each name needs at least two
        // characters. Example: a name of length 12 underlines characters 0 to 9.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length() - 2, 0);

        NotificationSettingAdapter.NotificationViewHolder holder = (NotificationSettingAdapter.NotificationViewHolder) viewHolder;
        holder.getTimeView().setText(spannableString);

        // Find the key in optionNotMovedMap matching the selected name
        String selectedKey = "";
        // Searches by value; if several keys share the name the last one found wins, and if none
        // match the key stays empty.
        for (Map.Entry<String, String> entry : notificationSettingAdapter.optionNotMovedMap.entrySet()) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(entry.getValue(), arrayList.get(i))) {
                selectedKey = entry.getKey();
            }
        }

        // Update function state info
        DeviceDataStore dataStore = DeviceDataStore.INSTANCE;
        FunctionStateInfoItem functionItem = dataStore.getFunctionStateInfoListData().getValue().get(this.position);
        String functionCode = functionItem.getFunctionCode();
        // The state is read from the same stored item at this row's position; any state other than
        // on is sent as off.
        boolean isOn = kotlin.jvm.internal.Intrinsics.areEqual(
                dataStore.getFunctionStateInfoListData().getValue().get(this.position).getFunctionState(),
                "on"
        );
        String state = isOn ? "on" : "off";
        FunctionStateInfo stateInfo = new FunctionStateInfo(functionCode, state, selectedKey);
        notificationSettingAdapter.switchChangeLiveData.setValue(stateInfo);
    }
}
