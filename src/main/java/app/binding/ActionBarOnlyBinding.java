/*
 * Holds a ConstraintLayout root and the binding of the action bar inside it, both set once by the
 * constructor; getRoot returns the root with its concrete type.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ActionBarOnlyBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ActionBarBinding actionBar;

  public ActionBarOnlyBinding(ConstraintLayout root, ActionBarBinding actionBar, int unused) {
    this.root = root;
    this.actionBar = actionBar;
  }

  @Override public ConstraintLayout getRoot() { return root; }
}
