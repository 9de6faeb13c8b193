/*
 * Applies a choice picked in a list dialog to one row of a recycler adapter: kind 0 targets
 * ClothingInfoAdapter and any other kind targets ContactAdapter. The dialog's item index picks an
 * entry from two parallel option lists, one of names and one of values, and these are copied into
 * the row's slot in two parallel selection lists before that row is redrawn.
 */
package app.listener;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;

public final class DialogItemClickListener implements DialogInterface.OnClickListener {
    public final RecyclerView.Adapter owner;
    public final int index;
    public final int kind;

    public DialogItemClickListener(RecyclerView.Adapter adapter, int index, int kind) {
        this.kind = kind;
        this.owner = adapter;
        // Row position in the adapter's selection lists, fixed when the dialog is built; the
        // dialog's own item index arrives separately in onClick.
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface _ignored, int itemIndex) {
        int position = this.index;
        switch (this.kind) {
            case 0:
                // The cast fails unless the adapter passed in matches the kind.
                ClothingInfoAdapter adapter = (ClothingInfoAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                ArrayList<String> typeNames = adapter.clothingTypeNames;
                ArrayList<String> list2 = adapter.clothingTypeChoose;
                // With itemIndex 2 and position 0, typeNames[2] goes into clothingTypeChoose[0]
                // and typeValues[2] into clothingTypeChooseText[0]; set throws if position is
                // outside the selection list.
                list2.set(position, typeNames.get(itemIndex));
                ArrayList<String> typeValues = adapter.clothingTypeValues;
                ArrayList<String> textList = adapter.clothingTypeChooseText;
                textList.set(position, typeValues.get(itemIndex));
                Objects.toString(list2);
                Objects.toString(textList);
                Objects.toString(typeNames);
                Objects.toString(typeValues);
                // Redraws only the changed row so it shows the new choice.
                adapter.notifyItemChanged(position);
                return;
            default:
                ContactAdapter adapter2 = (ContactAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter2, "this$0");
                ArrayList<String> contactTypes = adapter2.optionTitles;
                ArrayList<String> list = adapter2.contactTypes;
                list.set(position, contactTypes.get(itemIndex));
                ArrayList<String> contactValues = adapter2.optionValues;
                ArrayList<String> textList2 = adapter2.contactTypeTexts;
                textList2.set(position, contactValues.get(itemIndex));
                Objects.toString(list);
                Objects.toString(textList2);
                Objects.toString(contactTypes);
                Objects.toString(contactValues);
                adapter2.notifyItemChanged(position);
                return;
        }
    }
}
