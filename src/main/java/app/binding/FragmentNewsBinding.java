/*
 * Binds the fragment_news layout: a ConstraintLayout root with an included action bar, a no-data
 * panel, a swipe-refresh container, a tab strip, a text view and a ViewPager2. The lookups happen
 * inside the single inflate, which builds the tree without a parent and checks every child in the
 * same pass. Several fields take the names their reader uses rather than their layout ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.solnonia.myangel.R;

/** Binds fragment_news.xml. NewsFragment reads actionBar, noDataLayout (clNoData), refreshLayout (swipeRefreshLayoutNoData), tabs and viewPager. */
public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ActionBarBinding actionBar;

  /**
   * Bound from the clNoData id.
   */
  @NonNull
  public final ConstraintLayout noDataLayout;

  /**
   * Bound from the swipeRefreshLayoutNoData id.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvNoData;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentNewsBinding(@NonNull ConstraintLayout root, @NonNull ActionBarBinding actionBar, @NonNull ConstraintLayout noDataLayout, @NonNull SwipeRefreshLayout refreshLayout, @NonNull TabLayout tabs, @NonNull TextView tvNoData, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.actionBar = actionBar;
    this.noDataLayout = noDataLayout;
    this.refreshLayout = refreshLayout;
    this.tabs = tabs;
    this.tvNoData = tvNoData;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached.
    // The caller places getRoot() where it is needed.
    View rootView = inflater.inflate(R.layout.fragment_news, null, false);
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      // The action bar include is wrapped before the remaining lookups, so any failure inside it
      // comes before a later missing id here.
      ActionBarBinding actionBar = ActionBarBinding.bind(clActionBar);
      id = R.id.clNoData;
      ConstraintLayout clNoData = ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }
      id = R.id.swipeRefreshLayoutNoData;
      SwipeRefreshLayout swipeRefreshLayoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutNoData == null) {
        break missingId;
      }
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // Layout ids are passed under the field names: clNoData becomes noDataLayout and
      // swipeRefreshLayoutNoData becomes refreshLayout.
      return new FragmentNewsBinding((ConstraintLayout) rootView, actionBar, clNoData, swipeRefreshLayoutNoData, tabs, tvNoData, viewPager);
    }
    // id was set just before the failed lookup, so a missing tabs element yields a message naming
    // tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
