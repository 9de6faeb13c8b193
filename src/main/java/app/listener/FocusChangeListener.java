/*
 * Reacts to focus changes of text inputs on two setup screens, chosen by caseIndex. 0 and 1 drive
 * the height and weight field groups of an AssistCheckInfoActivity, 2 drives that activity's
 * second picker, and any other value drives the input of a SetDeviceWearerFragment. Gaining focus
 * hides a companion view and moves the cursor to the end of the text. Losing focus shows that view
 * again; for the height, weight and fragment inputs it also paints secondView or lineView white
 * when the field holds text. The activity cases re-read binding before each use and throw if it
 * has not been set yet.
 */
package app.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.binding.SetDeviceWearerBinding;
import app.binding.SetupScreenBinding;
import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.AssistCheckInfoActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Chooses which of the four behaviours onFocusChange runs. It is set once at construction, so
     * one instance serves exactly one input.
     */
    public final int caseIndex;
    /**
     * Holds the owning AssistCheckInfoActivity for cases 0 to 2, or a SetDeviceWearerFragment
     * otherwise. It is typed Object so one class can serve both, and a wrong pairing fails with
     * ClassCastException only when focus first changes.
     */
    public final Object target;

    public FocusChangeListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int caseIndex = this.caseIndex;
        Object target = this.target;
        switch (caseIndex) {
            case 0:
                AssistCheckInfoActivity activity = (AssistCheckInfoActivity) target;
                // Fails fast when target is null, before any view is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // Gaining focus hides firstView and puts the cursor after the
                // last character, e.g. at position 3 for "170".
                if (hasFocus) {
                    SetupScreenBinding binding = activity.binding;
                    if (binding == null) {
                        // binding is a property that may still be unset. Reading it unset throws
                        // UninitializedPropertyAccessException, so the throw null after it is
                        // never reached.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding.heightFieldGroup.firstView.setVisibility(View.GONE);
                    SetupScreenBinding binding2 = activity.binding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    EditText contentSlot = binding2.heightFieldGroup.contentSlot;
                    contentSlot.setSelection(contentSlot.getText().length());
                    return;
                }
                SetupScreenBinding binding3 = activity.binding;
                if (binding3 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Losing focus shows firstView again.
                binding3.heightFieldGroup.firstView.setVisibility(View.VISIBLE);
                SetupScreenBinding binding4 = activity.binding;
                if (binding4 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Only a non-empty field gets the white secondView. For example, leaving the field
                // with "170" paints it white, while leaving it with "" leaves secondView with
                // whatever colour it already had.
                CharSequence text = binding4.heightFieldGroup.contentSlot.getText();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                if (text.length() > 0) {
                    SetupScreenBinding binding5 = activity.binding;
                    if (binding5 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View secondView = binding5.heightFieldGroup.secondView;
                    // The colour is resolved through the activity's own activity property. That
                    // property must be set as well, or leaving a filled field throws after
                    // firstView has already been made visible.
                    AssistCheckInfoActivity activity2 = activity.activity;
                    if (activity2 != null) {
                        secondView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity2, R.color.white));
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
                return;
            // Same steps as case 0, applied to weightFieldGroup, so the height and weight fields
            // behave the same way.
            case 1:
                AssistCheckInfoActivity activity3 = (AssistCheckInfoActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "this$0");
                if (hasFocus) {
                    SetupScreenBinding binding6 = activity3.binding;
                    if (binding6 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding6.weightFieldGroup.firstView.setVisibility(View.GONE);
                    SetupScreenBinding binding7 = activity3.binding;
                    if (binding7 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    EditText contentSlot2 = binding7.weightFieldGroup.contentSlot;
                    contentSlot2.setSelection(contentSlot2.getText().length());
                    return;
                }
                SetupScreenBinding binding8 = activity3.binding;
                if (binding8 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding8.weightFieldGroup.firstView.setVisibility(View.VISIBLE);
                SetupScreenBinding binding9 = activity3.binding;
                if (binding9 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                CharSequence text2 = binding9.weightFieldGroup.contentSlot.getText();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text2, "getText(...)");
                if (text2.length() > 0) {
                    SetupScreenBinding binding10 = activity3.binding;
                    if (binding10 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View secondView2 = binding10.weightFieldGroup.secondView;
                    AssistCheckInfoActivity activity4 = activity3.activity;
                    if (activity4 != null) {
                        secondView2.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity4, R.color.white));
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
                return;
            // The picker case only toggles the icon. There is no colour step on blur, and the
            // casts require icon to be an ImageView and editText to be an EditText.
            case 2:
                AssistCheckInfoActivity activity5 = (AssistCheckInfoActivity) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity5, "this$0");
                if (hasFocus) {
                    SetupScreenBinding binding11 = activity5.binding;
                    if (binding11 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ImageView iconClickHandler = (ImageView) binding11.secondPicker.icon;
                    iconClickHandler.setVisibility(View.GONE);
                    SetupScreenBinding binding12 = activity5.binding;
                    if (binding12 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    EditText updateText = (EditText) binding12.secondPicker.editText;
                    // setSelection with the text length puts the cursor after the last character,
                    // e.g. position 2 for "12".
                    updateText.setSelection(updateText.getText().length());
                    return;
                }
                SetupScreenBinding binding13 = activity5.binding;
                if (binding13 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ImageView iconClickHandler2 = (ImageView) binding13.secondPicker.icon;
                iconClickHandler2.setVisibility(View.VISIBLE);
                return;
            // Any index above 2 lands here. The fragment path reads its views through getBinding()
            // rather than a nullable field, so it has no uninitialized-property check of its own.
            default:
                SetDeviceWearerFragment fragment = (SetDeviceWearerFragment) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (hasFocus) {
                    fragment.getBinding().hintView.setVisibility(View.GONE);
                    SetDeviceWearerBinding binding14 = fragment.getBinding();
                    // The cursor goes to the end of inputText, just as in the activity cases.
                    binding14.inputText.setSelection(fragment.getBinding().inputText.getText().length());
                    return;
                }
                fragment.getBinding().hintView.setVisibility(View.VISIBLE);
                CharSequence text3 = fragment.getBinding().inputText.getText();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text3, "getText(...)");
                if (text3.length() > 0) {
                    SetDeviceWearerBinding binding15 = fragment.getBinding();
                    // The colour is resolved with requireContext(), which throws
                    // IllegalStateException if the fragment is no longer attached when focus is
                    // lost.
                    binding15.lineView.setBackgroundColor(fragment.requireContext().getColor(R.color.white));
                    return;
                }
                return;
        }
    }
}
