package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solnonia.myangel.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class WearerSectionBinding implements ViewBinding {
  // Which layout this binding was created for.
  public final int $backing;

  public final ViewGroup root;

  public final View mainView;

  public final View childView;

  public WearerSectionBinding(ViewGroup root, View mainView, View childView, int $backing) {
    this.$backing = $backing;
    this.root = root;
    this.mainView = mainView;
    this.childView = childView;
    imageView = childView;
  }

  /**
   * rootView must be a ConstraintLayout containing imageWearer. Both root and mainView refer to
   * rootView.
   */
  public static WearerSectionBinding bind(View rootView) {
    ConstraintLayout layout = (ConstraintLayout) rootView;
    int id;
    // Leaves the block with the id of the first missing view.
    missingId: {
      ImageView imageWearer;
      id = R.id.imageWearer;
      imageWearer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageWearer == null) {
        break missingId;
      }

      // Records 7 as $backing. getRoot has no case 7, so it takes the default branch.
      return new WearerSectionBinding(layout, layout, imageWearer, 7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Every branch applies the same cast. This throws ClassCastException whenever root is not a
   * ConstraintLayout, whatever $backing holds.
   */
  // Names the callers read: the bottom bar (childView of activity_bottom_navigation) and the news
  // list and its refresh layout (mainView and childView of fragment_news_list).
  public View imageView;
  public BottomNavigationView getNavView() { return (BottomNavigationView) childView; }
  public View getRvNews() { return mainView; }
  public View getSwipeRefreshLayoutNews() { return childView; }

  public ConstraintLayout getRoot() {
    switch ($backing) {
      case 0:
        return (ConstraintLayout) root;
      case 1:
        return (ConstraintLayout) root;
      case 3:
        return (ConstraintLayout) root;
      default:
        return (ConstraintLayout) root;
    }
  }
}
