/*
 * One class serves all four wearer input rows. Each row gets its own instance, and the mode given
 * at construction picks which row of owner's binding the events act on. Gaining focus hides the
 * row's arrow and moves the cursor to the end of the text. Losing focus shows the arrow again, and
 * on the three measure rows it also paints a row that holds text white. Every branch reaches the
 * views through owner.getBinding() on each event rather than keeping them, so the binding must
 * exist whenever the row can take or lose focus.
 */
package app.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.binding.OtherBinding;
import app.binding.WearerMeasureBinding;
import kotlin.jvm.internal.Intrinsics;

import com.solnonia.myangel.R;

/**
 * Focus handler for the wearer fields. Mode 0 drives secondMeasureField, 1 drives
 * firstMeasureField, 2 drives thirdMeasureField, and any other mode drives otherField.
 */
public final class WearerFocusListener implements View.OnFocusChangeListener {
    /**
     * Fixed at construction. Any value other than 0, 1 or 2 falls to the otherField branch, so 3
     * or -1 also drive otherField.
     */
    public final int mode;
    /**
     * Kept as a strong reference, so a view holding this listener also keeps the fragment
     * reachable.
     */
    public final SetWearerFragment owner;

    /**
     * Nothing checks that the view this listener is set on belongs to the row its mode names; only
     * the mode decides which views change.
     */
    public WearerFocusListener(SetWearerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The view calls this both when it gains focus and when it loses it, and hasFocus tells which.
     * Every case returns inside its own branch, so no case falls through to the next.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.mode) {
            // Example for the focus gain below: with "165" in the field, setSelection(3) puts the
            // cursor after the 5, and an empty field gets setSelection(0).
            case 0: {
                int i = SetWearerFragment.INITIAL_INDEX;
                // Throws at once, naming this$0, when owner is null, before any binding is
                // touched. The same check opens every case.
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // The arrow hides while the field
                // has focus and the cursor goes after the last character; the arrow returns when
                // focus leaves.
                if (hasFocus) {
                    ((WearerMeasureBinding) this.owner.getBinding().secondMeasureField).arrowIcon.setVisibility(View.GONE);
                    ((WearerMeasureBinding) this.owner.getBinding().secondMeasureField).inputField.setSelection(((WearerMeasureBinding) this.owner.getBinding().secondMeasureField).inputField.getText().length());
                } else {
                    ((WearerMeasureBinding) this.owner.getBinding().secondMeasureField).arrowIcon.setVisibility(View.VISIBLE);
                    // On focus loss a non-empty field's layout turns white. An empty field keeps
                    // whatever background it already had.
                    CharSequence text = ((WearerMeasureBinding) this.owner.getBinding().secondMeasureField).inputField.getText();
                    // Fails here with the message getText(...) if the field returns no text,
                    // rather than later at length().
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    if (text.length() > 0) {
                        ((WearerMeasureBinding) this.owner.getBinding().secondMeasureField).fieldLayout.setBackgroundColor(this.owner.getContext().getColor(R.color.white));
                        return;
                    }
                    return;
                }
                return;
            }
            // Mirrors case 0 for firstMeasureField. A change to one measure case has to be copied
            // into the other two to keep the rows alike.
            case 1: {
                int i = SetWearerFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // Same behaviour as mode 0, applied to firstMeasureField.
                if (hasFocus) {
                    ((WearerMeasureBinding) this.owner.getBinding().firstMeasureField).arrowIcon.setVisibility(View.GONE);
                    ((WearerMeasureBinding) this.owner.getBinding().firstMeasureField).inputField.setSelection(((WearerMeasureBinding) this.owner.getBinding().firstMeasureField).inputField.getText().length());
                } else {
                    ((WearerMeasureBinding) this.owner.getBinding().firstMeasureField).arrowIcon.setVisibility(View.VISIBLE);
                    // The text is read as focus leaves, so the colour follows the field's contents
                    // at that moment, not at the last edit.
                    CharSequence text = ((WearerMeasureBinding) this.owner.getBinding().firstMeasureField).inputField.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    if (text.length() > 0) {
                        ((WearerMeasureBinding) this.owner.getBinding().firstMeasureField).fieldLayout.setBackgroundColor(this.owner.getContext().getColor(R.color.white));
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                int i = SetWearerFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // Same behaviour as mode 0, applied to thirdMeasureField.
                if (hasFocus) {
                    ((WearerMeasureBinding) this.owner.getBinding().thirdMeasureField).arrowIcon.setVisibility(View.GONE);
                    ((WearerMeasureBinding) this.owner.getBinding().thirdMeasureField).inputField.setSelection(((WearerMeasureBinding) this.owner.getBinding().thirdMeasureField).inputField.getText().length());
                } else {
                    ((WearerMeasureBinding) this.owner.getBinding().thirdMeasureField).arrowIcon.setVisibility(View.VISIBLE);
                    CharSequence text2 = ((WearerMeasureBinding) this.owner.getBinding().thirdMeasureField).inputField.getText();
                    Intrinsics.checkNotNullExpressionValue(text2, "getText(...)");
                    // Any character counts, even a single space (length 1), and turns the row
                    // white.
                    if (text2.length() > 0) {
                        ((WearerMeasureBinding) this.owner.getBinding().thirdMeasureField).fieldLayout.setBackgroundColor(this.owner.getContext().getColor(R.color.white));
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached by every mode except 0, 1 and 2. Unlike the measure rows, it never inspects
            // the text.
            default: {
                int i = SetWearerFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                // Here the arrow is otherField's root and the text field is grayLine. Losing focus
                // only shows the arrow again; no background change happens.
                if (hasFocus) {
                    ((ImageView) ((OtherBinding) this.owner.getBinding().otherField).root).setVisibility(View.GONE);
                    ((EditText) ((OtherBinding) this.owner.getBinding().otherField).grayLine)
                            .setSelection(((EditText) ((OtherBinding) this.owner.getBinding().otherField).grayLine).getText().length());
                    // Return before the line below, which would otherwise show the arrow again
                    // straight after hiding it.
                    return;
                }
                ((ImageView) ((OtherBinding) this.owner.getBinding().otherField).root).setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
