package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Four constructors store different widget types under the same names; for example, pagerView is a
 * TextView, ViewPager or FrameLayout depending on the constructor. Fields are typed View so every
 * shape fits, and callers must cast.
 */
public final class PagerScreenBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final View container;

  public final View secondaryView;

  public final View tabView;

  public final ActionBarBinding actionBar;

  public final ImageView imageView;

  public final LinearLayout linearLayout;

  public final View primaryView;

  public final View extraView;

  public final View footerView;

  public final TextView textView;

  public final View pagerView;

  /**
   * In this shape pagerView, tabView and extraView all hold TextViews.
   */
  public PagerScreenBinding(ConstraintLayout root, ActionBarBinding actionBar,
      ConstraintLayout container, ImageView imageView, LinearLayout linearLayout,
      LinearLayout primaryView, LinearLayout secondaryView, TextView textView,
      TextView pagerView, TextView tabView, TextView extraView, View footerView) {
    this.root = root;
    this.actionBar = actionBar;
    this.container = container;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
    this.textView = textView;
    this.pagerView = pagerView;
    this.tabView = tabView;
    this.extraView = extraView;
    this.footerView = footerView;
  }

  /**
   * In this shape pagerView is a ViewPager and tabView is a TabLayout.
   */
  public PagerScreenBinding(ConstraintLayout root, ActionBarBinding actionBar,
      ConstraintLayout container, ConstraintLayout primaryView, ConstraintLayout secondaryView,
      ImageView imageView, LinearLayout linearLayout, ViewPager pagerView, TabLayout tabView,
      TextView textView, View footerView, View extraView) {
    this.root = root;
    this.actionBar = actionBar;
    this.container = container;
    this.primaryView = primaryView;
    this.secondaryView = secondaryView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.pagerView = pagerView;
    this.tabView = tabView;
    this.textView = textView;
    this.footerView = footerView;
    this.extraView = extraView;
  }

  /**
   * In this shape container and secondaryView are Buttons, extraView is a ProgressBar and
   * footerView is a RadioGroup.
   */
  public PagerScreenBinding(ConstraintLayout root, Button container, Button secondaryView,
      RadioButton tabView, ActionBarBinding actionBar, ImageView imageView,
      LinearLayout linearLayout, LinearLayout primaryView, ProgressBar extraView,
      RadioGroup footerView, TextView textView, TextView pagerView) {
    this.root = root;
    this.container = container;
    this.secondaryView = secondaryView;
    this.tabView = tabView;
    this.actionBar = actionBar;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.primaryView = primaryView;
    this.extraView = extraView;
    this.footerView = footerView;
    this.textView = textView;
    this.pagerView = pagerView;
  }

  /**
   * In this shape primaryView is a Button, extraView is a FragmentContainerView and footerView is
   * an AppCompatSeekBar.
   */
  public PagerScreenBinding(ConstraintLayout root, Button primaryView, ActionBarBinding actionBar,
      ConstraintLayout container, EditText secondaryView, FrameLayout pagerView,
      ImageView imageView, ImageView tabView, LinearLayout linearLayout,
      FragmentContainerView extraView, AppCompatSeekBar footerView, TextView textView) {
    this.root = root;
    this.primaryView = primaryView;
    this.actionBar = actionBar;
    this.container = container;
    this.secondaryView = secondaryView;
    this.pagerView = pagerView;
    this.imageView = imageView;
    this.tabView = tabView;
    this.linearLayout = linearLayout;
    this.extraView = extraView;
    this.footerView = footerView;
    this.textView = textView;
  }

  @Override public ConstraintLayout getRoot() { return root; }
}
