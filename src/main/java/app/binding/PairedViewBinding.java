package app.binding;

import android.view.View;
import android.view.ViewGroup;

import v1.ViewBinding;

public final class PairedViewBinding implements ViewBinding {
  public final Object content;

  public final View primaryView;

  public final View secondaryView;

  /**
   * content may hold any object, including a nested binding. Callers must cast it back to the type
   * that was stored.
   */
  public PairedViewBinding(ViewGroup root, Object content, View primaryView,
      View secondaryView, int unused) {
    this.content = content;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
  }
}
