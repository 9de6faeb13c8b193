package app.binding;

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

/**
 * Three layout variants share these fields. kind is 0, 1 or 2 depending on which constructor ran,
 * and it decides what type each field really holds.
 */
public final class FormBinding implements ViewBinding {

    // Which layout variant this binding was built for.
    public final int kind;

    public final View checkBox, button, divider;

    public final ViewGroup root;

    public final TextView titleText;

    public final EditText input;

    public final View statusText;

    public final Object adapter;

    /**
     * Both branches cast root. For kind 0 root is a ConstraintLayout, so this call throws
     * ClassCastException.
     */
    public final LinearLayout getRootLayout() {

        return switch (kind) {

            case 1 -> (LinearLayout) root;

            default -> (LinearLayout) root;
        };
    }

    /**
     * In kind 0, checkBox holds an AppCompatButton, adapter holds an EditText and divider holds a
     * Guideline.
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

    /**
     * In kind 1, adapter holds an ActionBarBinding rather than an adapter, and divider holds a
     * LinearLayout.
     */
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
     * In kind 2, button, checkBox, adapter and divider are all LinearLayouts.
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
}
