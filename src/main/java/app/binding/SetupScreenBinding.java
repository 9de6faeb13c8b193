package app.binding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The infoRow fields share one binding type, as do the measureRow and optionRow pairs. Which row
 * is which depends only on argument position.
 */
public final class SetupScreenBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ConstraintLayout contentLayout;

  public final Button button;

  public final ActionBarBinding actionBar;

  public final OtherBinding optionRow1;

  public final WearerMeasureBinding measureRow1;

  public final OtherBinding optionRow2;

  public final WearerGenderBinding infoRow2;

  public final WearerGenderBinding infoRow1;

  public final WearerSectionBinding wearerSection;

  public final WearerGenderBinding infoRow4;

  public final WearerMeasureBinding measureRow2;

  public final WearerGenderBinding infoRow3;

  public final TextView textView;

  /**
   * Parameters are in a different order from the field declarations. Swapping two same-typed
   * arguments, such as infoRow1 and infoRow2, still compiles.
   */
  public SetupScreenBinding(ConstraintLayout root, Button button,
      ConstraintLayout contentLayout, ActionBarBinding actionBar,
      WearerSectionBinding wearerSection, TextView textView,
      WearerGenderBinding infoRow1, WearerGenderBinding infoRow2,
      WearerGenderBinding infoRow3, WearerGenderBinding infoRow4,
      WearerMeasureBinding measureRow1, OtherBinding optionRow1, OtherBinding optionRow2,
      WearerMeasureBinding measureRow2) {
    this.root = root;
    this.button = button;
    this.contentLayout = contentLayout;
    this.actionBar = actionBar;
    this.wearerSection = wearerSection;
    this.textView = textView;
    this.infoRow1 = infoRow1;
    this.infoRow2 = infoRow2;
    this.infoRow3 = infoRow3;
    this.infoRow4 = infoRow4;
    this.measureRow1 = measureRow1;
    this.optionRow1 = optionRow1;
    this.optionRow2 = optionRow2;
    this.measureRow2 = measureRow2;
  }

  @Override public ConstraintLayout getRoot() { return root; }
}
