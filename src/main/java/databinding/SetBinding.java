/*
 * Holds the settings screen's views for a caller that finds them itself and passes them to the
 * public constructor. Unlike the other bindings, it has no inflate or bind method, so it does no
 * id lookups and throws no missing-view errors. Every field is final and set once from a
 * constructor argument, and getRoot returns the CoordinatorLayout passed first. Correctness rests
 * entirely on the caller passing each view in its matching parameter position.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.ActionBarBinding;

/** Binds fragment_set.xml; SetFragment looks the views up itself and passes them in this order. */
public final class SetBinding implements ViewBinding {
  /**
   * The view getRoot returns; the binding never checks that it contains the other views.
   */
  @NonNull
  public final CoordinatorLayout root;

  /**
   * An already built binding of the included action bar, supplied by the caller.
   */
  @NonNull
  public final ActionBarBinding clActionBar;

  /**
   * The eight ImageViews follow the same order as the eight ImageView parameters of the
   * constructor.
   */
  @NonNull
  public final ImageView ivContactUs;

  @NonNull
  public final ImageView ivDeviceManagement;

  @NonNull
  public final ImageView ivNotificationSetting;

  @NonNull
  public final ImageView ivPrivacyPolicy;

  @NonNull
  public final ImageView ivQA;

  @NonNull
  public final ImageView ivServicePolicy;

  @NonNull
  public final ImageView ivSetAssist;

  @NonNull
  public final ImageView ivSetDeviceWearer;

  /**
   * The eleven LinearLayouts run from llAccountInfo to llSetTest3, in the same order as their
   * constructor parameters.
   */
  @NonNull
  public final LinearLayout llAccountInfo;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llDeviceManagement;

  @NonNull
  public final LinearLayout llNotificationSetting;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llQA;

  @NonNull
  public final LinearLayout llServicePolicy;

  @NonNull
  public final LinearLayout llSetAssist;

  @NonNull
  public final LinearLayout llSetDeviceWearer;

  @NonNull
  public final LinearLayout llSetTest2;

  @NonNull
  public final LinearLayout llSetTest3;

  /**
   * The nine TextViews end with tvVersion and follow the order of the TextView parameters.
   */
  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvDeviceManagement;

  @NonNull
  public final TextView tvNotificationSetting;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvQA;

  @NonNull
  public final TextView tvServicePolicy;

  @NonNull
  public final TextView tvSetAssist;

  @NonNull
  public final TextView tvSetDeviceWearer;

  @NonNull
  public final TextView tvVersion;

  public SetBinding(@NonNull CoordinatorLayout root,
      @NonNull ActionBarBinding clActionBar,
      @NonNull ImageView ivContactUs,
      @NonNull ImageView ivDeviceManagement,
      @NonNull ImageView ivNotificationSetting,
      @NonNull ImageView ivPrivacyPolicy,
      @NonNull ImageView ivQA,
      @NonNull ImageView ivServicePolicy,
      @NonNull ImageView ivSetAssist,
      @NonNull ImageView ivSetDeviceWearer,
      @NonNull LinearLayout llAccountInfo,
      @NonNull LinearLayout llContactUs,
      @NonNull LinearLayout llDeviceManagement,
      @NonNull LinearLayout llNotificationSetting,
      @NonNull LinearLayout llPrivacyPolicy,
      @NonNull LinearLayout llQA,
      @NonNull LinearLayout llServicePolicy,
      @NonNull LinearLayout llSetAssist,
      @NonNull LinearLayout llSetDeviceWearer,
      @NonNull LinearLayout llSetTest2,
      @NonNull LinearLayout llSetTest3,
      @NonNull TextView tvContactUs,
      @NonNull TextView tvDeviceManagement,
      @NonNull TextView tvNotificationSetting,
      @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvQA,
      @NonNull TextView tvServicePolicy,
      @NonNull TextView tvSetAssist,
      @NonNull TextView tvSetDeviceWearer,
      @NonNull TextView tvVersion) {
    // Each field takes the argument of the same name exactly once; being final, no field can be
    // repointed after construction.
    this.root = root;
    this.clActionBar = clActionBar;
    this.ivContactUs = ivContactUs;
    this.ivDeviceManagement = ivDeviceManagement;
    this.ivNotificationSetting = ivNotificationSetting;
    this.ivPrivacyPolicy = ivPrivacyPolicy;
    this.ivQA = ivQA;
    this.ivServicePolicy = ivServicePolicy;
    this.ivSetAssist = ivSetAssist;
    this.ivSetDeviceWearer = ivSetDeviceWearer;
    this.llAccountInfo = llAccountInfo;
    this.llContactUs = llContactUs;
    this.llDeviceManagement = llDeviceManagement;
    this.llNotificationSetting = llNotificationSetting;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llQA = llQA;
    this.llServicePolicy = llServicePolicy;
    this.llSetAssist = llSetAssist;
    this.llSetDeviceWearer = llSetDeviceWearer;
    this.llSetTest2 = llSetTest2;
    this.llSetTest3 = llSetTest3;
    this.tvContactUs = tvContactUs;
    this.tvDeviceManagement = tvDeviceManagement;
    this.tvNotificationSetting = tvNotificationSetting;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvQA = tvQA;
    this.tvServicePolicy = tvServicePolicy;
    this.tvSetAssist = tvSetAssist;
    this.tvSetDeviceWearer = tvSetDeviceWearer;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the CoordinatorLayout given to the constructor, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
