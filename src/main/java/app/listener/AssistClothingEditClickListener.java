/*
 * Handles the three clicks of the clothing edit page's action bar, with one class serving all of
 * them through the action number given at construction. Action 0 goes back, action 1 enters edit
 * mode and any other value leaves it. The two edit-mode branches flip the same edit button and
 * done view in opposite directions. They then ask the activity to rebuild its list with a mode
 * string, "EDIT_DROP" on entry and an empty string on exit.
 */
package app.listener;

import android.view.View;
import android.widget.TextView;

import com.solnonia.mytracker.view.AssistClothingEditActivity;

import app.binding.ListContentBinding;

import java.util.Collection;

public final class AssistClothingEditClickListener implements View.OnClickListener {
    // Selects which of the clothing edit page's click handlers this instance runs.
    public final int action;
    public final AssistClothingEditActivity activity;

    /**
     * The int picks the branch in onClick: 0 goes back, 1 enters edit mode, and any other value
     * finishes editing.
     */
    public AssistClothingEditClickListener(AssistClothingEditActivity assistClothingEditActivity, int i) {
        this.action = i;
        this.activity = assistClothingEditActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AssistClothingEditActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            case 1: {
                AssistClothingEditActivity activity = this.activity;
                ListContentBinding listContentBinding = activity.binding;
                // Entering edit mode swaps the edit button for the done view. It then submits
                // "EDIT_DROP".
                listContentBinding.actionBar.editButton.setVisibility(View.GONE);
                ListContentBinding listContentBinding2 = activity.binding;
                ((TextView) listContentBinding2.actionBar.doneView).setVisibility(View.VISIBLE);
                activity.refreshList("EDIT_DROP");
                return;
            }
            default: {
                AssistClothingEditActivity activity = this.activity;
                // Example: an adapter with an empty clothingTypeChooseText leaves the edit button
                // gone, while a null adapter or one with items shows it again.
                ClothingInfoAdapter clothingInfoAdapter = activity.getClothingInfoAdapter();
                // The edit button stays hidden only when an adapter exists and has no items.
                boolean noItems = false;
                if (clothingInfoAdapter != null) {
                    Collection items = clothingInfoAdapter.clothingTypeChooseText;
                    noItems = items == null || items.isEmpty();
                }
                if (!noItems) {
                    ListContentBinding listContentBinding3 = activity.binding;
                    listContentBinding3.actionBar.editButton.setVisibility(View.VISIBLE);
                }
                ListContentBinding listContentBinding4 = activity.binding;
                ((TextView) listContentBinding4.actionBar.doneView).setVisibility(View.GONE);
                activity.refreshList("");
                return;
            }
        }
    }
}
