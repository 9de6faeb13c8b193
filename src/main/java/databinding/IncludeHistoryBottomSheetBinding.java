/*
 * Binds the history bottom-sheet layout, which is only ever bound and never inflated here, so it
 * arrives as part of an enclosing layout such as the track-history screen. bind searches the
 * sheet's children for barView, recyclerViewHistory and viewHistory in that order and throws a
 * NullPointerException naming the first one it cannot find. The constructor also fills two fields
 * that are second names for objects already held, so each of those views is reachable under two
 * names.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds include_history_bottom_sheet.xml. The root is the sheet itself (historyBottomSheet); grayLine is the name a listener reads for the list. */
public final class IncludeHistoryBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View barView;

  @NonNull
  public final RecyclerView recyclerViewHistory;

  @NonNull
  public final View viewHistory;

  @NonNull
  public final ConstraintLayout historyBottomSheet;

  /**
   * The same RecyclerView object as recyclerViewHistory; an adapter or scroll set through either
   * name applies to the one list.
   */
  @NonNull
  public final RecyclerView grayLine;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private IncludeHistoryBottomSheetBinding(@NonNull ConstraintLayout root, @NonNull View barView, @NonNull RecyclerView recyclerViewHistory, @NonNull View viewHistory) {
    this.root = root;
    this.barView = barView;
    this.recyclerViewHistory = recyclerViewHistory;
    this.viewHistory = viewHistory;
    // historyBottomSheet and root always refer to the same ConstraintLayout.
    this.historyBottomSheet = (ConstraintLayout) root;
    this.grayLine = recyclerViewHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be the sheet's own root; its children are searched, and it must be a
   * ConstraintLayout for the cast below.
   */
  @NonNull
  public static IncludeHistoryBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barView;
      // barView is kept as a plain View, so any view type with this id is accepted.
      View barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      id = R.id.recyclerViewHistory;
      RecyclerView recyclerViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHistory == null) {
        break missingId;
      }

      id = R.id.viewHistory;
      View viewHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewHistory == null) {
        break missingId;
      }

      // Throws a ClassCastException if the sheet root is not a ConstraintLayout, after all three
      // lookups have succeeded.
      return new IncludeHistoryBottomSheetBinding((ConstraintLayout) rootView, barView, recyclerViewHistory, viewHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
