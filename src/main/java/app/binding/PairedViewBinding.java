/*
 * Holds a root, an untyped content slot and two views, all set once by the constructor. The
 * constructor also stores secondaryView as swipeRefreshLayout, so getSecondView, getContentLayout
 * and swipeRefreshLayout all give the same view. The typed getters cast content to
 * ActionBarBinding, primaryView to RecyclerView and secondaryView to SwipeRefreshLayout.
 * getRecyclerView and getContentLayout return the same views uncast.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

public final class PairedViewBinding implements ViewBinding {
  public final ViewGroup root;

  public final Object content;

  public final View primaryView;

  public final View secondaryView;

  // ViewEventHandler reads the refresh layout under this name.
  public final View swipeRefreshLayout;

  public PairedViewBinding(ViewGroup root, Object content, View primaryView,
      View secondaryView, int unused) {
    this.root = root;
    this.content = content;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
    this.swipeRefreshLayout = secondaryView;
  }

  @Override public ViewGroup getRoot() { return root; }
  /**
   * Returns a usable value only when content holds an ActionBarBinding or null; any other object
   * throws ClassCastException.
   */
  public ActionBarBinding getContentSlot() { return (ActionBarBinding) content; }
  public RecyclerView getFirstView() { return (RecyclerView) primaryView; }
  public SwipeRefreshLayout getSecondView() { return (SwipeRefreshLayout) secondaryView; }
  // CallDeviceInfoContinuation reads activity_device_list's list and refresh layout by these names.
  public View getRecyclerView() { return primaryView; }
  public View getContentLayout() { return secondaryView; }
}
