/*
 * Answers clicks in two choice dialogs of the wearer setup fragment. Mode 0 takes the picked
 * gender position and shows its label. Any other mode runs when the multi-choice language dialog
 * is confirmed. It rebuilds the selected language codes and positions, writes the joined labels,
 * closes the dialog and opens a text editor if the "other" language was picked. The checked flags,
 * the labels and the language option list in DeviceDataStore must share one order.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.binding.OtherBinding;
import app.binding.WearerGenderBinding;
import app.config.DeviceDataStore;
import kotlin.jvm.internal.Intrinsics;
import app.model.OptionInfo;
import app.option.OptionUtils;
import kotlin.collections.CollectionsKt;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.EditTextActivity;

import java.util.ArrayList;

public final class LanguageDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SetWearerFragment owner;

    public LanguageDialogClickListener(SetWearerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                int i = SetWearerFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // which is the tapped position in the gender list and is used directly as an index
                // into genderLabels.
                this.owner.genderIndex = which;
                ((WearerGenderBinding) this.owner.getBinding().genderField).genderText.setText(owner.genderLabels.get(owner.genderIndex));
                return;
            }
            default: {
                int i = SetWearerFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                Intrinsics.checkNotNullParameter(dialog, "dialogInterface");
                SetWearerFragment fragment = this.owner;
                int position = 0;
                // The flag and both lists are reset on every confirm, so a choice cleared since
                // the last confirm leaves nothing behind.
                fragment.hasOtherText = false;
                fragment.languageCodes = new ArrayList<>();
                fragment.languageIndices = new ArrayList<>();
                int index = 0;
                int selectedCount = 0;
                String showString = "";
                // Collect the checked languages and build the label text, leaving out the "other" option
                for (Object item : fragment.languageChecked) {
                    int nextIndex = index + 1;
                    // index counts up from 0 and only goes negative if it wraps past
                    // Integer.MAX_VALUE, in which case an exception is thrown.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if ((Boolean) item) {
                        ArrayList<String> languageCodes = fragment.languageCodes;
                        DeviceDataStore dataStore = DeviceDataStore.INSTANCE;
                        languageCodes.add(((OptionInfo) dataStore.getOptionLanguageListData().getItems().get(index)).getOptionCode());
                        fragment.languageIndices.add(Integer.valueOf(index));
                        selectedCount++;
                        OptionUtils.OptionChecker checker = OptionUtils.checker;
                        ArrayList<OptionInfo> list = dataStore.getOptionLanguageListData().getItems();
                        ArrayList<Integer> languageIndices = fragment.languageIndices;
                        // The position just added is the current index, so it is the one tested
                        // for being the "other" option.
                        Object last = languageIndices.get(languageIndices.size() - 1);
                        Intrinsics.checkNotNullExpressionValue(last, "get(...)");
                        int intValue = ((Number) last).intValue();
                        checker.getClass();
                        if (!OptionUtils.OptionChecker.isOtherOption(intValue, list)) {
                            showString = new StringBuilder(showString).append(fragment.languageLabels.get(index)).toString();
                            // The separator is left off only when the running count equals
                            // fragment.selectedCount. With checked labels A, B and C and a
                            // selectedCount of 3, the text grows to A、 then A、B、 then A、B、C.
                            if (selectedCount != fragment.selectedCount) {
                                showString = showString + "\u3001";
                            }
                        }
                    }
                    index = nextIndex;
                }
                ((TextView) ((OtherBinding) this.owner.getBinding().languageField).arrowIcon).setText(showString);
                // The dialog is closed before any editor opens.
                dialog.dismiss();
                // If the "other" option was picked, let the user type it in
                for (Object element : this.owner.languageIndices) {
                    int nextPosition = position + 1;
                    if (position < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ((Number) element).intValue();
                    OptionUtils.OptionChecker checker = OptionUtils.checker;
                    ArrayList<OptionInfo> list = DeviceDataStore.INSTANCE.getOptionLanguageListData().getItems();
                    Object obj = this.owner.languageIndices.get(position);
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    int intValue = ((Number) obj).intValue();
                    checker.getClass();
                    if (OptionUtils.OptionChecker.isOtherOption(intValue, list)) {
                        this.owner.hasOtherText = true;
                        Intent intent = new Intent();
                        intent.setClass(this.owner.getContext(), EditTextActivity.class);
                        intent.putExtra("editHintText", this.owner.getContext().getString(R.string.text_hint_language_other));
                        // The current text goes to the editor before the field is cleared below,
                        // so the editor starts from what was typed earlier.
                        intent.putExtra("otherText", ((EditText) ((OtherBinding) this.owner.getBinding().languageField).grayLine).getText().toString());
                        ComponentActivity activity = this.owner.getActivity();
                        // Without a host activity no editor starts, but the flag is still set and
                        // the field is still cleared. Request code 2 marks the result when it
                        // returns.
                        if (activity != null) {
                            activity.startActivityForResult(intent, 2);
                        }
                        ((EditText) ((OtherBinding) this.owner.getBinding().languageField).grayLine).setText("");
                    }
                    position = nextPosition;
                }
                return;
            }
        }
    }
}
