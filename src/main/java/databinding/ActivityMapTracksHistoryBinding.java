/*
 * Binds the map track-history layout: an included action bar, an included bottom sheet and two
 * TextViews. inflate and bind follow the same path as the other bindings: inflate without
 * attaching, optionally add to the parent, then look up each id in order and throw on the first
 * one missing. The included bottom sheet is bound in turn by
 * IncludeHistoryBottomSheetBinding.bind, so a view missing inside the sheet also fails here. The
 * constructor fills three extra fields that point at the same objects as three bound ones, so the
 * binding has two names for each of those views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.ActionBarBinding;
import com.solnonia.myangel.R;

/** Binds activity_map_tracks_history.xml. Listener names: middleView (tvHistoryDate), bottomView (tvAccuracyHint), secondItem (historyBottomSheet). */
public final class ActivityMapTracksHistoryBinding implements ViewBinding {
  /**
   * Must be a CoordinatorLayout, because bind casts the layout root to that type.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  /**
   * The binding of the included sheet; its root and list are reached through it.
   */
  @NonNull
  public final IncludeHistoryBottomSheetBinding historyBottomSheet;

  @NonNull
  public final TextView tvAccuracyHint;

  @NonNull
  public final TextView tvHistoryDate;

  /**
   * Holds the same TextView object as tvHistoryDate, so text or visibility set through either name
   * changes the one view.
   */
  @NonNull
  public final TextView middleView;

  /**
   * Holds the same TextView object as tvAccuracyHint.
   */
  @NonNull
  public final TextView bottomView;

  /**
   * Holds the same binding object as historyBottomSheet, not a second binding of the sheet.
   */
  @NonNull
  public final IncludeHistoryBottomSheetBinding secondItem;

  /**
   * Takes five views but fills eight fields; the last three assignments reuse arguments rather
   * than looking anything up.
   */
  private ActivityMapTracksHistoryBinding(@NonNull CoordinatorLayout root, @NonNull ActionBarBinding clActionBar, @NonNull IncludeHistoryBottomSheetBinding historyBottomSheet, @NonNull TextView tvAccuracyHint, @NonNull TextView tvHistoryDate) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.historyBottomSheet = historyBottomSheet;
    this.tvAccuracyHint = tvAccuracyHint;
    this.tvHistoryDate = tvHistoryDate;
    // These three aliases are assigned from the constructor arguments, so they are never null when
    // the arguments are not.
    this.middleView = tvHistoryDate;
    this.bottomView = tvAccuracyHint;
    this.secondItem = historyBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMapTracksHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapTracksHistoryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root is returned, then attaches it by
    // hand only when attachToParent is true; in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_map_tracks_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapTracksHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, before the remaining ids are searched.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.historyBottomSheet;
      View historyBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (historyBottomSheetView == null) {
        break missingId;
      }
      // IncludeHistoryBottomSheetBinding.bind checks barView, recyclerViewHistory and viewHistory
      // inside the sheet and throws its own NullPointerException naming the first one missing.
      IncludeHistoryBottomSheetBinding historyBottomSheet = IncludeHistoryBottomSheetBinding.bind(historyBottomSheetView);

      id = R.id.tvAccuracyHint;
      TextView tvAccuracyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyHint == null) {
        break missingId;
      }

      id = R.id.tvHistoryDate;
      TextView tvHistoryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDate == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a CoordinatorLayout.
      return new ActivityMapTracksHistoryBinding((CoordinatorLayout) rootView, clActionBar, historyBottomSheet, tvAccuracyHint, tvHistoryDate);
    }
    // Reached only through a break; id still holds the last id searched, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
