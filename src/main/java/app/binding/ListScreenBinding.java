package app.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import v1.ViewBinding;

/**
 * Groups the action bar binding, a content ConstraintLayout, a RecyclerView and a
 * SwipeRefreshLayout.
 */
public final class ListScreenBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ActionBarBinding actionBar;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final ConstraintLayout clListContent;

  /**
   * Stores references as given, with no lookup or null check. Callers must pass views they have
   * already found.
   */
  public ListScreenBinding(ConstraintLayout root, ActionBarBinding actionBar,
      ConstraintLayout clListContent, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, int unused) {
    this.root = root;
    this.actionBar = actionBar;
    this.clListContent = clListContent;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }
}
