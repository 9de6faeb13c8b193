/*
 * Binds the device setup screen into thirteen final slots plus two public radio fields. inflate
 * looks up eleven children of its layout in order, binds the action bar, and passes everything to
 * the first constructor. The second constructor fills the same slots from another argument list
 * and also sets firstModeOption and secondModeOption. The getters read confirmButton, adapter,
 * radioOne, radioTwo, labelOne, labelTwo and root, which both constructors fill.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

public final class ResultBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final Button confirmButton;
    public final ActionBarBinding adapter;
    public final LinearLayout container;
    public final RadioButton radioOne, radioTwo;
    /**
     * titleText is a TextView slot, which lets it hold the EditText name field in the first shape
     * and the third RadioButton in the second.
     */
    public final TextView labelOne, labelTwo, labelThree, labelFour, titleText;
    /**
     * divider holds ivDevice in the first shape and a TextView in the second. footerLayout holds
     * llTimeFormat in the first and the last TextView in the second.
     */
    public final View divider, footerLayout;

    /**
     * Its fourth parameter is an EditText. That is why inflate's call, passing etDeviceName there,
     * resolves here and not to the second constructor, which expects a LinearLayout.
     */
    public ResultBinding(ConstraintLayout constraintLayout, Button button, ActionBarBinding actionBarBinding, EditText editText, ImageView imageView,
                          LinearLayout linearLayout, LinearLayout linearLayout2, RadioButton radioButton, RadioButton radioButton2,
                          TextView textView, TextView textView2, TextView textView3, TextView textView4) {

                root = constraintLayout;
                confirmButton = button;
                this.adapter = actionBarBinding;
                this.titleText = editText;
                divider = imageView;
                container = linearLayout;
                footerLayout = linearLayout2;
                radioOne = radioButton;
                radioTwo = radioButton2;
                labelOne = textView;
                labelTwo = textView2;
                labelThree = textView3;
                labelFour = textView4;
    }

    /**
     * The seventh argument, a RadioButton, goes to titleText, and the last two TextViews go to
     * divider and footerLayout. The first two radios are stored twice, also in the mode option
     * fields, which stay null after the first constructor.
     */
    public ResultBinding(ConstraintLayout constraintLayout, Button button, ActionBarBinding actionBarBinding, LinearLayout linearLayout, RadioButton radioButton, RadioButton radioButton2, RadioButton linearLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView divider, TextView titleText) {

                root = constraintLayout;
                confirmButton = button;
                this.adapter = actionBarBinding;
                container = linearLayout;
                radioOne = radioButton;
                radioTwo = radioButton2;
                this.titleText = linearLayout2;
                labelOne = textView;
                labelTwo = textView2;
                labelThree = textView3;
                labelFour = textView4;
                this.divider = divider;
                footerLayout = titleText;
                firstModeOption = radioButton;
                secondModeOption = radioButton2;
    }

    @Override public ConstraintLayout getRoot() { return root; }

    // TrackingModeClickListener reads these (second shape).
    public RadioButton firstModeOption, secondModeOption;

    // Names SetDeviceActivity2 reads (first shape).
    public ConstraintLayout getRootLayout() { return root; }
    public ActionBarBinding getClActionBar() { return adapter; }
    public TextView getTvDevice() { return labelOne; }
    public TextView getTvDeviceMemberPhone() { return labelTwo; }
    public RadioButton getRbTimeFormat12() { return radioOne; }
    public RadioButton getRbTimeFormat24() { return radioTwo; }
    public Button getBtnNext() { return confirmButton; }

    /** activity_set_device_2, first shape: titleText is the name field and labelFour the error line. */
    public static ResultBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached.
        View rootView = inflater.inflate(R.layout.activity_set_device_2, null, false);
        int id;
        missingId: {
            // id is set before each lookup, so a null result leaves the block naming that view.
            // For example, if rbTimeFormat24 is missing, every earlier view was found and the
            // message names rbTimeFormat24.
            id = R.id.btnNext;
            Button btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }
            id = R.id.clActionBar;
            View clActionBar = ViewBindings.findChildViewById(rootView, id);
            if (clActionBar == null) {
                break missingId;
            }
            id = R.id.etDeviceName;
            EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (etDeviceName == null) {
                break missingId;
            }
            id = R.id.ivDevice;
            ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivDevice == null) {
                break missingId;
            }
            id = R.id.llDeviceName;
            LinearLayout llDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceName == null) {
                break missingId;
            }
            id = R.id.llTimeFormat;
            LinearLayout llTimeFormat = ViewBindings.findChildViewById(rootView, id);
            if (llTimeFormat == null) {
                break missingId;
            }
            id = R.id.rbTimeFormat12;
            RadioButton rbTimeFormat12 = ViewBindings.findChildViewById(rootView, id);
            if (rbTimeFormat12 == null) {
                break missingId;
            }
            id = R.id.rbTimeFormat24;
            RadioButton rbTimeFormat24 = ViewBindings.findChildViewById(rootView, id);
            if (rbTimeFormat24 == null) {
                break missingId;
            }
            id = R.id.tvDevice;
            TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvDevice == null) {
                break missingId;
            }
            id = R.id.tvDeviceMemberPhone;
            TextView tvDeviceMemberPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceMemberPhone == null) {
                break missingId;
            }
            id = R.id.tvErr;
            TextView tvErr = ViewBindings.findChildViewById(rootView, id);
            if (tvErr == null) {
                break missingId;
            }
            // ActionBarBinding.bind runs only after all eleven lookups pass. labelThree receives
            // null.
            return new ResultBinding((ConstraintLayout) rootView, btnNext, ActionBarBinding.bind(clActionBar), etDeviceName, ivDevice,
                    llDeviceName, llTimeFormat, rbTimeFormat12, rbTimeFormat24, tvDevice, tvDeviceMemberPhone, null, tvErr);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
