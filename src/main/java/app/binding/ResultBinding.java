package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Two constructors fill the same fields from different layouts. Neither keeps the ConstraintLayout
 * root argument.
 */
public final class ResultBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final Button confirmButton;
    public final ActionBarBinding adapter;
    public final LinearLayout container;
    public final RadioButton radioOne, radioTwo;
    public final TextView labelOne, labelTwo, labelThree, labelFour, titleText;
    public final View divider, footerLayout;

    /**
     * Here titleText holds an EditText, divider holds an ImageView and footerLayout holds the
     * second LinearLayout.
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
     * Parameter names do not match their targets. The RadioButton named linearLayout2 goes to
     * titleText, and the TextView named titleText goes to footerLayout. divider gets a TextView.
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
    }

    @Override public ConstraintLayout getRoot() { return root; }
}
