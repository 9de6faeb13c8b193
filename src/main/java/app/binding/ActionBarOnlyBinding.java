package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import v1.ViewBinding;

public final class ActionBarOnlyBinding implements ViewBinding {
  public final ActionBarBinding actionBar;

  /**
   * Keeps only the nested action bar binding, stored as given without checks.
   */
  public ActionBarOnlyBinding(ConstraintLayout root, ActionBarBinding actionBar, int unused) {
    this.actionBar = actionBar;
  }
}
