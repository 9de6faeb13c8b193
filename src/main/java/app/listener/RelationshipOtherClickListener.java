/*
 * Handles a relationship choice in SetWearerFragment's dialog. It stores the tapped index, shows
 * the matching label and refreshes the display. Only when OptionUtils counts the chosen option as
 * other does it open a text-entry screen, pre-filled with the earlier other text.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.ComponentActivity;

import app.binding.WearerGenderBinding;
import app.config.DeviceDataStore;
import app.option.OptionUtils;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.EditTextActivity;

import java.util.ArrayList;

public final class RelationshipOtherClickListener implements DialogInterface.OnClickListener {

    public final SetWearerFragment owner;
    /**
     * Shared box for the other-relationship text; element is read when the click happens, so later
     * changes to it are seen.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef otherText;

    public RelationshipOtherClickListener(SetWearerFragment setWearerFragment, kotlin.jvm.internal.Ref.ObjectRef strHolder) {
        this.owner = setWearerFragment;
        this.otherText = strHolder;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = SetWearerFragment.INITIAL_INDEX;
        SetWearerFragment setWearerFragment = this.owner;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(setWearerFragment, "this$0");
        kotlin.jvm.internal.Ref.ObjectRef strHolder = this.otherText;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(strHolder, "$strWearerRelationshipOther");
        setWearerFragment.relationshipIndex = i;
        ((WearerGenderBinding) setWearerFragment.getBinding().relationshipLayout).genderText.setText(setWearerFragment.relationshipLabels.get(setWearerFragment.relationshipIndex));
        setWearerFragment.updateRelationshipDisplay();
        OptionUtils.OptionChecker optionChecker = OptionUtils.optionChecker;
        // The tapped index is checked against the store's relationship options, so the label list
        // and the option list must share one order.
        if (!OptionUtils.OptionChecker.isOtherOption(setWearerFragment.relationshipIndex, (ArrayList) DeviceDataStore.INSTANCE.getOptionRelationshipListData().getValue())) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(setWearerFragment.getContext(), EditTextActivity.class);
        intent.putExtra("editHintText", setWearerFragment.getContext().getString(R.string.text_hint_relationship_other));
        intent.putExtra("otherText", (String) strHolder.element);
        ComponentActivity activity = setWearerFragment.getActivity();
        if (activity != null) {
            // Request code 1 marks this result for the host activity; with no attached activity
            // nothing is launched.
            activity.startActivityForResult(intent, 1);
        }
    }
}
