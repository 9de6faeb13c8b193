/*
 * Holds a ConstraintLayout root, the binding of the action bar inside it and a RecyclerView, all
 * set once by the constructor.
 */
package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListContentBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ActionBarBinding actionBar;

  public final RecyclerView recyclerView;

  public ListContentBinding(ConstraintLayout root, ActionBarBinding actionBar,
      RecyclerView recyclerView, int unused) {
    this.root = root;
    this.actionBar = actionBar;
    this.recyclerView = recyclerView;
  }

  @Override public ConstraintLayout getRoot() { return root; }
}
