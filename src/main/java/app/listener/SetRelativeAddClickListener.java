/*
 * Handles the add-or-edit relative form's two clicks: action 0 goes back, and any other value
 * validates the form and saves it. Validation needs a non-blank name and at least one selected
 * device. It shows one error dialog for each missing part and a third when both are missing. A
 * valid form becomes a single FamilyUpdateData that runUpdateAllFamily sends from the relative
 * view model's scope.
 */
package app.listener;

import android.text.Editable;
import android.view.View;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SetRelativeAddActivity;

import app.binding.FormBinding;
import app.dialog.ConfirmDialog;
import androidx.lifecycle.ViewModelKt;
import app.model.FamilyUpdateData;
import app.viewmodel.LoadingViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SetRelativeAddClickListener implements View.OnClickListener {
    // Selects which of the relative form's click handlers this instance runs.
    public final int action;
    public final SetRelativeAddActivity activity;

    public SetRelativeAddClickListener(SetRelativeAddActivity setRelativeAddActivity, int i) {
        this.action = i;
        this.activity = setRelativeAddActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SetRelativeAddActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            default: {
                SetRelativeAddActivity activity = this.activity;
                FormBinding formBinding = activity.binding;
                Editable text = formBinding.input.getText();
                boolean valid = false;
                Collection<?> selectedIds = activity.selectedDeviceIds;
                // Blank means empty or whitespace only, so a name of "  " fails like an empty
                // field; a null selection counts as no device chosen.
                if ((text == null || StringsKt.isBlank(text)) && (selectedIds == null || selectedIds.isEmpty())) {
                    ConfirmDialog dialog = new ConfirmDialog();
                    String message = activity.getResources().getString(R.string.err_relative_name_and_choose_null);
                    String doneText = activity.getResources().getString(R.string.dialog_done_text);
                    // When both parts are missing, this shows one combined message instead of two
                    // dialogs.
                    ConfirmDialog.showOneButton(dialog, activity, message, doneText, null, true, "TYPE_CROSS");
                } else {
                    FormBinding formBinding2 = activity.binding;
                    Editable text2 = formBinding2.input.getText();
                    Collection<?> selectedIds2 = activity.selectedDeviceIds;
                    // Reached only when at least one part is present, so exactly one of the two
                    // errors below can show: the name "Mom" with no devices gives the choose
                    // error.
                    if (text2 == null || StringsKt.isBlank(text2)) {
                        ConfirmDialog dialog = new ConfirmDialog();
                        String message = activity.getResources().getString(R.string.err_relative_name_null);
                        String doneText = activity.getResources().getString(R.string.dialog_done_text);
                        ConfirmDialog.showOneButton(dialog, activity, message, doneText, null, true, "TYPE_CROSS");
                    } else if (selectedIds2 == null || selectedIds2.isEmpty()) {
                        ConfirmDialog dialog = new ConfirmDialog();
                        String message = activity.getResources().getString(R.string.err_relative_choose_null);
                        String doneText = activity.getResources().getString(R.string.dialog_done_text);
                        ConfirmDialog.showOneButton(dialog, activity, message, doneText, null, true, "TYPE_CROSS");
                    } else {
                        // Only this branch lets the save below run; every error path leaves valid
                        // false.
                        valid = true;
                    }
                }
                if (valid) {
                    ArrayList<FamilyUpdateData> arrayList = new ArrayList<>();
                    FamilyUpdateData familyUpdateData = new FamilyUpdateData();
                    FormBinding formBinding3 = activity.binding;
                    // The name is stored as typed, without trimming.
                    familyUpdateData.setNickName(formBinding3.input.getText().toString());
                    familyUpdateData.setProductIdList(activity.selectedDeviceIds);
                    familyUpdateData.setUpdateType(activity.updateType);
                    // Only "modify" updates carry the timestamp and family ID; other update types
                    // send just the name, device IDs and type.
                    if (Objects.equals(activity.updateType, "modify")) {
                        familyUpdateData.setUpdateTimestamp(activity.updateTimestamp);
                        familyUpdateData.setFamilyId(activity.familyId);
                    }
                    arrayList.add(familyUpdateData);
                    LoadingViewModel loadingViewModel = activity.relativeViewModel;
                    // The list holds one entry, and that same entry is also passed on its own.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(loadingViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> UpdateAllFamilyCoroutineKt.runUpdateAllFamily(activity, arrayList, familyUpdateData, cont));
                }
                return;
            }
        }
    }
}
