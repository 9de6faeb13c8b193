/*
 * One class holds the views of two screens. inflate binds activity_search_ble_device through the
 * third constructor, and bind binds activity_map_fence_set through the fourth. Each looks up its
 * required ids in order, throws NullPointerException naming the first one not found, and then
 * copies views into public non-final fields under the names callers read. The final fields are
 * typed View so each constructor can store different widgets in them. seekBar, searchField,
 * contentLayout and fragmentContainer hold different views depending on which factory built the
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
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
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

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
   * First shape: LinearLayouts in primaryView and secondaryView and TextViews in pagerView,
   * tabView and extraView.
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
   * Second shape: a ViewPager in pagerView and a TabLayout in tabView.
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
   * Third shape, used by inflate: Buttons in container and secondaryView, a RadioButton in
   * tabView, a ProgressBar in extraView and a RadioGroup in footerView.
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
   * Fourth shape, used by bind: a Button in primaryView, an EditText in secondaryView, a
   * FrameLayout in pagerView, an ImageView in tabView, a FragmentContainerView in extraView and a
   * seek bar in footerView.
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

  // Names the callers read. The shared ones are typed loosely: seekBar is a RadioGroup on the BLE
  // screen and an AppCompatSeekBar on the fence screen, and the Java listeners cast them.
  public View seekBar, contentLayout, fragmentContainer, viewPager, firstPanel, arrowIcon, tabLayout;
  /**
   * searchField can hold both the Button from inflate and the EditText from bind because both
   * extend TextView.
   */
  public TextView searchField, titleText, seekValueText;
  // activity_search_ble_device
  public ActionBarBinding clActionBar;
  public Button btnBLEDone, btnBLEStart;
  public ImageView ivWatch;
  public LinearLayout llDeviceSearch, llOTAStatus;
  public RadioGroup rgDevice;
  public TextView tvOTAStatus, tvProductId;

  /** activity_search_ble_device, in the third shape (it has no RadioButton of its own). */
  public static PagerScreenBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent, so the caller attaches the returned root.
    View rootView = inflater.inflate(R.layout.activity_search_ble_device, null, false);
    int id;
    missingId: {
      id = R.id.btnBLEDone;
      Button btnBLEDone = ViewBindings.findChildViewById(rootView, id);
      if (btnBLEDone == null) {
        break missingId;
      }
      id = R.id.btnBLEStart;
      Button btnBLEStart = ViewBindings.findChildViewById(rootView, id);
      if (btnBLEStart == null) {
        break missingId;
      }
      id = R.id.clActionBar;
      // Kept as a plain View; it is bound only in the constructor call below, after every other
      // lookup here has passed.
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      id = R.id.ivWatch;
      ImageView ivWatch = ViewBindings.findChildViewById(rootView, id);
      if (ivWatch == null) {
        break missingId;
      }
      id = R.id.llDeviceSearch;
      LinearLayout llDeviceSearch = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceSearch == null) {
        break missingId;
      }
      id = R.id.llOTAStatus;
      LinearLayout llOTAStatus = ViewBindings.findChildViewById(rootView, id);
      if (llOTAStatus == null) {
        break missingId;
      }
      id = R.id.pbOTA;
      ProgressBar pbOTA = ViewBindings.findChildViewById(rootView, id);
      if (pbOTA == null) {
        break missingId;
      }
      id = R.id.rgDevice;
      RadioGroup rgDevice = ViewBindings.findChildViewById(rootView, id);
      if (rgDevice == null) {
        break missingId;
      }
      id = R.id.tvOTAStatus;
      TextView tvOTAStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOTAStatus == null) {
        break missingId;
      }
      id = R.id.tvProductId;
      TextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }
      // ActionBarBinding.bind runs inside the argument list, so a view missing within the action
      // bar throws from there with its own id. tabView gets null, and llOTAStatus, pbOTA,
      // rgDevice, tvOTAStatus and tvProductId go to primaryView, extraView, footerView, textView
      // and pagerView.
      PagerScreenBinding b = new PagerScreenBinding((ConstraintLayout) rootView, btnBLEDone, btnBLEStart,
          null, ActionBarBinding.bind(clActionBar), ivWatch, llDeviceSearch, llOTAStatus, pbOTA,
          rgDevice, tvOTAStatus, tvProductId);
      // clActionBar is the same object as actionBar, not a second binding.
      b.clActionBar = b.actionBar;
      b.btnBLEDone = btnBLEDone;
      b.btnBLEStart = btnBLEStart;
      b.ivWatch = ivWatch;
      b.llDeviceSearch = llDeviceSearch;
      b.llOTAStatus = llOTAStatus;
      b.rgDevice = rgDevice;
      b.tvOTAStatus = tvOTAStatus;
      b.tvProductId = tvProductId;
      // seekBar holds the RadioGroup on this screen, so code reading it must cast to the type this
      // screen stores.
      b.seekBar = rgDevice;
      // A Button fits here because Button extends TextView.
      b.searchField = btnBLEStart;
      b.contentLayout = btnBLEDone;
      // titleText is the OTA status text, also stored in textView.
      b.titleText = tvOTAStatus;
      // fragmentContainer holds the OTA progress bar here and the map container after bind.
      b.fragmentContainer = pbOTA;
      return b;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** activity_map_fence_set, in the fourth shape. */
  public static PagerScreenBinding bind(View rootView) {
    // Unlike inflate, the caller supplies an already inflated rootView, which must be a
    // ConstraintLayout for the cast at construction.
    int id;
    missingId: {
      id = R.id.btnSaveFence;
      Button btnSaveFence = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveFence == null) {
        break missingId;
      }
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      id = R.id.clFenceCircle;
      ConstraintLayout clFenceCircle = ViewBindings.findChildViewById(rootView, id);
      if (clFenceCircle == null) {
        break missingId;
      }
      id = R.id.etFenceName;
      EditText etFenceName = ViewBindings.findChildViewById(rootView, id);
      if (etFenceName == null) {
        break missingId;
      }
      id = R.id.flAllFenceCircle;
      FrameLayout flAllFenceCircle = ViewBindings.findChildViewById(rootView, id);
      if (flAllFenceCircle == null) {
        break missingId;
      }
      id = R.id.ivMinus;
      ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }
      id = R.id.ivPlus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }
      id = R.id.llFenceName;
      LinearLayout llFenceName = ViewBindings.findChildViewById(rootView, id);
      if (llFenceName == null) {
        break missingId;
      }
      id = R.id.mapFence;
      FragmentContainerView mapFence = ViewBindings.findChildViewById(rootView, id);
      if (mapFence == null) {
        break missingId;
      }
      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.tvSeekValue;
      TextView tvSeekValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekValue == null) {
        break missingId;
      }
      // btnSaveFence goes to primaryView, clFenceCircle to container, etFenceName to
      // secondaryView, flAllFenceCircle to pagerView, ivMinus to imageView, ivPlus to tabView,
      // llFenceName to linearLayout, mapFence to extraView, the seek bar to footerView and
      // tvSeekValue to textView.
      PagerScreenBinding b = new PagerScreenBinding((ConstraintLayout) rootView, btnSaveFence,
          ActionBarBinding.bind(clActionBar), clFenceCircle, etFenceName, flAllFenceCircle, ivMinus,
          ivPlus, llFenceName, mapFence, seekBar, tvSeekValue);
      // firstPanel is the save button, arrowIcon the minus icon and tabLayout the plus icon on
      // this screen.
      b.firstPanel = btnSaveFence;
      b.arrowIcon = ivMinus;
      b.tabLayout = ivPlus;
      b.searchField = etFenceName;
      // contentLayout holds the fence circle layout here and the BLE done button after inflate.
      b.contentLayout = clFenceCircle;
      b.viewPager = flAllFenceCircle;
      b.fragmentContainer = mapFence;
      // The same AppCompatSeekBar also sits in footerView.
      b.seekBar = seekBar;
      b.seekValueText = tvSeekValue;
      return b;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
