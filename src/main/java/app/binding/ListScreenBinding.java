/*
 * Binds fragment_notifications. inflate creates the view tree and adds it to parent when asked. It
 * then finds the action bar container, the no-data panel, the notification list and the refresh
 * layout, throwing NullPointerException with the first missing id. The no-data panel fills the
 * clListContent field that getContentLayout returns, and getRootLayout returns the same root as
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ActionBarBinding actionBar;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final ConstraintLayout clListContent;

  public ListScreenBinding(ConstraintLayout root, ActionBarBinding actionBar,
      ConstraintLayout clListContent, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, int unused) {
    this.root = root;
    this.actionBar = actionBar;
    this.clListContent = clListContent;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override public ConstraintLayout getRoot() { return root; }
  public SwipeRefreshLayout getRefreshLayout() { return swipeRefreshLayout; }
  public ConstraintLayout getRootLayout() { return root; }
  public ConstraintLayout getContentLayout() { return clListContent; }

  /** fragment_notifications. */
  public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent's layout params apply without
    // attaching; attaching is done by hand below.
    View rootView = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(rootView);
    }
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // Binding the action bar here means a view missing inside it is reported before clNoData and
      // the later views are checked.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);
      id = R.id.clNoData;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }
      id = R.id.rvNotification;
      RecyclerView rvNotification = ViewBindings.findChildViewById(rootView, id);
      if (rvNotification == null) {
        break missingId;
      }
      id = R.id.swipeRefreshLayoutNotification;
      SwipeRefreshLayout swipeRefreshLayoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutNotification == null) {
        break missingId;
      }
      // The no-data panel goes to the clListContent slot and the notification list to
      // recyclerView.
      return new ListScreenBinding((ConstraintLayout) rootView, actionBar, clNoData,
          rvNotification, swipeRefreshLayoutNotification, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
