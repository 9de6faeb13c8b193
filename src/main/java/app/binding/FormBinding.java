/*
 * Binds three form layouts into eight shared slots: a login screen (kind 0), a screen for adding a
 * relative (kind 1) and an editable clothing row (kind 2). Each factory inflates its layout, looks
 * up its required children in a fixed order inside a labelled block, and returns a binding or
 * throws a NullPointerException naming the first absent id. A slot keeps its name in every shape
 * but holds different views. Read each factory's constructor call rather than the slot name, since
 * getters cast without checking kind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

public final class FormBinding implements ViewBinding {

    // Which layout variant this binding was built for.
    public final int kind;

    /**
     * checkBox holds btnClose in kind 0 and null in kinds 1 and 2. button holds btnLogin, btnDone
     * or llEdit. divider holds the vertical guideline, llDevice or null.
     */
    public final View checkBox, button, divider;

    /**
     * This is the inflated top view: a ConstraintLayout in kind 0 and a LinearLayout in kinds 1
     * and 2.
     */
    public final ViewGroup root;

    /**
     * Holds tvTitle in kind 0, null in kind 1 and tvClothingType in kind 2.
     */
    public final TextView titleText;

    /**
     * Holds etAuthCode, etName or etClothingDetail, by kind.
     */
    public final EditText input;

    /**
     * Holds ivLogo, null or ivTrash, by kind.
     */
    public final View statusText;

    /**
     * Declared as Object because kind 1 keeps an ActionBarBinding here. Kind 0 stores
     * etPhoneNumber and kind 2 stores llClothingType.
     */
    public final Object adapter;

    public final LinearLayout getRootLayout() {

        // Both branches cast root. Use it only for kinds 1 and 2, whose root is a LinearLayout;
        // ConstraintLayout in kind 0 is not one.
        return switch (kind) {

            case 1 -> (LinearLayout) root;

            default -> (LinearLayout) root;
        };
    }

    /**
     * Argument position, not parameter name, decides which slot a view lands in. The three
     * constructors take the same slots in different orders.
     */
    public FormBinding(ConstraintLayout root, Button button, AppCompatButton checkBox, EditText input, EditText adapter, Guideline divider, ImageView statusText, TextView titleText) {

        kind = 0;

        this.root = root;

        this.button = button;

        this.checkBox = checkBox;

        this.input = input;

        this.adapter = adapter;

        this.divider = divider;

        this.statusText = statusText;

        this.titleText = titleText;
    }

    public FormBinding(LinearLayout root, Button button, CheckBox checkBox, ActionBarBinding adapter, EditText input, LinearLayout divider, TextView titleText, TextView statusText) {

        kind = 1;

        this.root = root;

        this.button = button;

        this.checkBox = checkBox;

        this.adapter = adapter;

        this.input = input;

        this.divider = divider;

        this.titleText = titleText;

        this.statusText = statusText;
    }

    /**
     * Takes input first. The caller passes null for checkBox and divider.
     */
    public FormBinding(LinearLayout root, EditText input, ImageView statusText, LinearLayout button, LinearLayout checkBox, LinearLayout adapter, LinearLayout divider, TextView titleText) {

        kind = 2;

        this.root = root;

        this.input = input;

        this.statusText = statusText;

        this.button = button;

        this.checkBox = checkBox;

        this.adapter = adapter;

        this.divider = divider;

        this.titleText = titleText;
    }

    @Override public ViewGroup getRoot() { return root; }

    // Names SetRelativeAddActivity reads (kind 1).
    public ActionBarBinding getClActionBar() { return (ActionBarBinding) adapter; }
    public EditText getEtName() { return input; }
    /**
     * divider holds llDevice only in kind 1.
     */
    public LinearLayout getLlDevice() { return (LinearLayout) divider; }
    /**
     * Fits kinds 0 and 1, where button holds a Button. In kind 2 the slot holds llEdit.
     */
    public Button getBtnDone() { return (Button) button; }

    /** activity_family_login, kind 0. */
    public static FormBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached.
        View rootView = inflater.inflate(R.layout.activity_family_login, null, false);
        int id;
        missingId: {
            // The lookup order is login, close, auth code, phone, guideline, logo, title. The
            // first null breaks out with id naming that view.
            id = R.id.btnLogin;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.btnClose;
            AppCompatButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.etAuthCode;
            EditText etAuthCode = ViewBindings.findChildViewById(rootView, id);
            if (etAuthCode == null) {
                break missingId;
            }
            id = R.id.etPhoneNumber;
            EditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etPhoneNumber == null) {
                break missingId;
            }
            id = R.id.guidelineVertical;
            Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
            if (guidelineVertical == null) {
                break missingId;
            }
            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // btnClose is an AppCompatButton stored in checkBox. etPhoneNumber lands in adapter,
            // while input holds etAuthCode.
            return new FormBinding((ConstraintLayout) rootView, btnLogin, btnClose, etAuthCode, etPhoneNumber, guidelineVertical, ivLogo, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /** activity_set_relative_add, kind 1 (it has no CheckBox or TextViews of its own). */
    public static FormBinding inflateSetRelativeAdd(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_set_relative_add, null, false);
        int id;
        missingId: {
            id = R.id.btnDone;
            Button btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }
            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            if (clActionBar == null) {
                break missingId;
            }
            id = R.id.etName;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }
            id = R.id.llDevice;
            LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
            if (llDevice == null) {
                break missingId;
            }
            // ActionBarBinding.bind runs only after all four lookups succeed. Kind 1 leaves
            // checkBox, titleText and statusText null.
            return new FormBinding((LinearLayout) rootView, btnDone, null, ActionBarBinding.bind(clActionBar), etName, llDevice, null, null);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /** adapter_assist_clothing_edit, kind 2 (checkBox and divider have no view there). */
    public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.adapter_assist_clothing_edit, parent, false);
        if (attachToParent) {
            // Attaching happens before the lookups, so parent must be non-null whenever
            // attachToParent is true.
            parent.addView(rootView);
        }
        int id;
        missingId: {
            id = R.id.etClothingDetail;
            EditText etClothingDetail = ViewBindings.findChildViewById(rootView, id);
            if (etClothingDetail == null) {
                break missingId;
            }
            id = R.id.ivTrash;
            ImageView ivTrash = ViewBindings.findChildViewById(rootView, id);
            if (ivTrash == null) {
                break missingId;
            }
            id = R.id.llEdit;
            LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
            if (llEdit == null) {
                break missingId;
            }
            id = R.id.llClothingType;
            LinearLayout llClothingType = ViewBindings.findChildViewById(rootView, id);
            if (llClothingType == null) {
                break missingId;
            }
            id = R.id.tvClothingType;
            TextView tvClothingType = ViewBindings.findChildViewById(rootView, id);
            if (tvClothingType == null) {
                break missingId;
            }
            // llEdit goes to button and llClothingType to adapter, so getBtnDone and getLlDevice
            // do not fit this shape.
            return new FormBinding((LinearLayout) rootView, etClothingDetail, ivTrash, llEdit, null, llClothingType, null, tvClothingType);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
