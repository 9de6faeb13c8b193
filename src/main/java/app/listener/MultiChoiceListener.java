/*
 * Keeps a running selection count and a per-item checked list in step with a multi-choice dialog,
 * for one of three hosts chosen by an action number. 0 updates the language selection on
 * AssistCheckInfoActivity, 1 updates SetWearerActivity, and any other number updates
 * SetWearerFragment. Each toggle adds or subtracts one from the host's count and records the new
 * state at the tapped index. The target object is cast to the type its number expects.
 */
package app.listener;

import android.content.DialogInterface;

import com.solnonia.mytracker.view.AssistCheckInfoActivity;
import com.solnonia.mytracker.view.SetWearerActivity;

/**
 * 多選對話框的點選監聽器
 */
public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * 宿主物件
     * 用途: 記錄勾選的項目與數量
     */
    public final Object target;
    /**
     * 動作編號
     * 用途: 決定 onClick 事件的行為
     */
    public final int position;

    /**
     * The position and target must match: 0 needs an AssistCheckInfoActivity, 1 a
     * SetWearerActivity, and any other value a SetWearerFragment. A mismatched pair throws
     * ClassCastException on the first toggle.
     */
    public MultiChoiceListener(int position, Object target) {
        this.position = position;
        this.target = target;
    }

    /**
     * Called once per checkbox toggle. which is the item index, and isChecked is the item's new
     * state after the tap.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        Object target = this.target;
        switch (this.position) {
            case 0: {
                // The cast happens before the null check, so a null target passes the cast and
                // then fails at checkNotNullParameter.
                AssistCheckInfoActivity assistCheckInfoActivity = (AssistCheckInfoActivity) target;
                AssistCheckInfoActivity.Companion companion = AssistCheckInfoActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(assistCheckInfoActivity, "this$0");
                // The count stays equal to the number of true entries only if the count and the
                // list started out consistent. For example, with 2 languages checked and count 2,
                // unchecking index 1 sets the count to 1 and the list entry at 1 to false.
                if (isChecked) {
                    assistCheckInfoActivity.setSelectedLanguageCount(assistCheckInfoActivity.getSelectedLanguageCount() + 1);
                } else {
                    assistCheckInfoActivity.setSelectedLanguageCount(assistCheckInfoActivity.getSelectedLanguageCount() - 1);
                }
                // The list must already hold an entry at index which, because set replaces an
                // existing element and cannot grow the list.
                assistCheckInfoActivity.getLanguageChecked().set(which, isChecked);
            }
            break;
            case 1: {
                SetWearerActivity setWearerActivity = (SetWearerActivity) target;
                int defaultIndex = SetWearerActivity.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(setWearerActivity, "this$0");
                if (isChecked) {
                    // The same add-or-subtract rule applies here, acting directly on the
                    // activity's public fields instead of through accessors.
                    setWearerActivity.selectedCount++;
                } else {
                    setWearerActivity.selectedCount--;
                }
                // checkedItems needs at least which plus one entries. An index past its end
                // throws.
                setWearerActivity.checkedItems.set(which, isChecked);
            }
            break;
            default: {
                // Any position other than 0 and 1 lands here, so the target must be a
                // SetWearerFragment.
                SetWearerFragment setWearerFragment = (SetWearerFragment) target;
                int defaultIndex = SetWearerFragment.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(setWearerFragment, "this$0");
                if (isChecked) {
                    setWearerFragment.selectedCount++;
                } else {
                    setWearerFragment.selectedCount--;
                }
                setWearerFragment.checkedItems.set(which, isChecked);
            }
            break;
        }
    }
}
