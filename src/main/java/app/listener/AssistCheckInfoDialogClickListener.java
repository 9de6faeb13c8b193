/*
 * Handles taps in the choice dialogs of AssistCheckInfoActivity, with the type fixed at
 * construction picking the branch. Type 0 is a camera-or-gallery chooser, 1 always opens the
 * camera, 2 sets the gender label, and any other value handles the confirm of a language
 * multi-choice. Each branch reads and writes state held on the activity (its binding, launchers
 * and language selection lists) rather than in this listener. The language branch rebuilds the
 * selected codes and indices from the activity's checked flags and writes a joined label. It then
 * opens a text-entry screen for each selected option that OptionUtils counts as other.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import app.binding.SetupScreenBinding;
import app.config.DeviceDataStore;
import app.model.DeviceData;
import app.option.OptionUtils;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.AssistCheckInfoActivity;
import com.solnonia.mytracker.view.EditTextActivity;

import java.util.ArrayList;

public final class AssistCheckInfoDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Host activity whose fields every branch reads and writes; the listener keeps no state of its
     * own.
     */
    public final AssistCheckInfoActivity activity;
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 falls to the language
     * handler.
     */
    public final int type;

    public AssistCheckInfoDialogClickListener(AssistCheckInfoActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SetupScreenBinding setupScreenBinding;
        switch (this.type) {
            case 0:
                // Camera/gallery selection dialog
                DeviceData targetDeviceInfo = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                // which is the tapped row: 0 opens the camera, 1 opens the image picker, and any
                // other row does nothing.
                if (which != 0) {
                    if (which == 1) {
                        ActivityResultLauncher<Intent> chooseImageLauncher = this.activity.albumLauncher;
                        if (chooseImageLauncher != null) {
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT", (Uri) null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            chooseImageLauncher.launch(intent);
                        } else {
                            // albumLauncher is a lateinit property on the activity, so reaching
                            // here means it was not registered before the dialog was shown, and
                            // UninitializedPropertyAccessException is thrown.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("chooseImageLauncher");
                            throw null;
                        }
                    }
                } else {
                    this.activity.launchCamera();
                }
                return;

            // This dialog ignores which, so every row launches the camera.
            case 1:
                DeviceData targetDeviceInfo2 = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                this.activity.launchCamera();
                return;

            case 2:
                // Gender selection dialog
                DeviceData targetDeviceInfo3 = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                setupScreenBinding = this.activity.binding;
                if (setupScreenBinding != null) {
                    // which indexes straight into getGenderLabels(), so the dialog rows must be in
                    // the same order as that list.
                    setupScreenBinding.wearerGender.tvItem.setText((CharSequence) this.activity.getGenderLabels().get(which));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return;

            default:
                // Language selection dialog
                DeviceData targetDeviceInfo4 = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) dialogInterface, "dialogInterface");

                // The selection is rebuilt from scratch on each confirm, so earlier picks and the
                // other-language flag never carry over.
                this.activity.otherLanguageSelected = false;
                this.activity.selectedLanguageCodes = new ArrayList<>();
                this.activity.selectedIndices = new ArrayList<>();

                int selectedCount = 0;
                String languageNames = "";
                int index = 0;
                // The position in getLanguageChecked() also indexes the language option list and
                // the language labels, so all three must line up. Example: checked flags true,
                // false, true add indices 0 and 2 and their option codes.
                for (Object checked : this.activity.getLanguageChecked()) {
                    int nextIndex = index + 1;
                    // Guards the running index against int overflow, throwing instead of wrapping
                    // to a negative value.
                    if (index < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (((Boolean) checked).booleanValue()) {
                        this.activity.selectedLanguageCodes.add(DeviceDataStore.INSTANCE.getOptionLanguageListData().getValue().get(index).getOptionCode());
                        this.activity.selectedIndices.add(index);
                        selectedCount += 1;
                        OptionUtils.OptionChecker optionChecker = OptionUtils.optionChecker;
                        ArrayList languageList = DeviceDataStore.INSTANCE.getOptionLanguageListData().getValue();
                        // The last entry of selectedIndices is the index just added, so this tests
                        // the current option.
                        int lastSelectedIndex = ((Number) this.activity.selectedIndices.get(this.activity.selectedIndices.size() - 1)).intValue();
                        optionChecker.getClass();
                        // An option counted as other adds its code and index but no label; its
                        // text comes from the entry screen opened further down.
                        if (!OptionUtils.OptionChecker.isOtherOption(lastSelectedIndex, languageList)) {
                            languageNames = new StringBuilder(languageNames).append((String) this.activity.getLanguageLabels().get(index)).toString();
                            // A separator follows every label except when selectedCount equals
                            // getSelectedLanguageCount(). Example: checked labels A and C with a
                            // count of 2 give A、C.
                            if (selectedCount != this.activity.getSelectedLanguageCount()) {
                                languageNames = languageNames + "、";
                            }
                        }
                    }
                    index = nextIndex;
                }

                setupScreenBinding = this.activity.binding;
                if (setupScreenBinding != null) {
                    ((TextView) setupScreenBinding.wearerLanguage.tvItem).setText(languageNames);
                    // The dialog is dismissed only after the label is written, so the field
                    // already shows the joined names when the dialog closes.
                    dialogInterface.dismiss();

                    int p3 = 0;
                    // Walks the indices just collected; each one that is an other option starts
                    // its own entry screen.
                    for (Object obj4 : this.activity.selectedIndices) {
                        int idx = p3 + 1;
                        if (p3 < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        int selectedIndexValue = ((Number) obj4).intValue();
                        OptionUtils.OptionChecker optionChecker = OptionUtils.optionChecker;
                        ArrayList list = DeviceDataStore.INSTANCE.getOptionLanguageListData().getValue();
                        Object selectedIndex = this.activity.selectedIndices.get(p3);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(selectedIndex, "get(...)");
                        int selectedIdxValue = ((Number) selectedIndex).intValue();
                        optionChecker.getClass();
                        if (OptionUtils.OptionChecker.isOtherOption(selectedIdxValue, list)) {
                            this.activity.otherLanguageSelected = true;
                            Intent intent = new Intent();

                            AssistCheckInfoActivity activityForIntent = this.activity.activity;
                            if (activityForIntent != null) {
                                intent.setClass(activityForIntent, EditTextActivity.class);
                                // The hint and the current other-language text go in as extras so
                                // the entry screen opens pre-filled.
                                intent.putExtra("editHintText", this.activity.getResources().getString(R.string.text_hint_language_other));

                                SetupScreenBinding languageBinding = this.activity.binding;
                                if (languageBinding != null) {
                                    intent.putExtra("otherText", ((EditText) languageBinding.wearerLanguage.etItem).getText().toString());

                                    ComponentActivity hostActivity = this.activity.activity;
                                    if (hostActivity != null) {
                                        // Request code 2 marks this result for the activity's
                                        // onActivityResult, where the typed text comes back.
                                        hostActivity.startActivityForResult(intent, 2);

                                        // The field is cleared right after launching, so the old
                                        // text survives only in the intent extra until a result
                                        // returns.
                                        SetupScreenBinding otherLanguageInputBinding = this.activity.binding;
                                        if (otherLanguageInputBinding != null) {
                                            ((EditText) otherLanguageInputBinding.wearerLanguage.etItem).setText("");
                                        } else {
                                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                                        throw null;
                                    }
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                                throw null;
                            }
                        }

                        p3 = idx;
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
