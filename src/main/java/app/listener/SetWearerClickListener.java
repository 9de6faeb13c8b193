/*
 * Handles taps on the wearer setup form, with the action chosen by code. Codes 0 and 2 to 7, plus
 * the default, open the photo, gender, relationship or language pickers. Code 1 opens a birthday
 * date picker seeded from the current field. Code 8 validates the whole form: it paints each field
 * box red or gray, shows an error text naming the missing inputs, the missing photo or both, and
 * launches the upload coroutine with the photo path only when everything passes. All form state is
 * read from the activity's bindings and photoPath at tap time.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.SetWearerActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class SetWearerClickListener implements View.OnClickListener
{
    /**
     * Pairs of codes share a dialog: 2 and 3 open gender, 4 and 5 open relationship, and 6, 7 and
     * any code above 8 open language.
     */
    public final int action;
    public final SetWearerActivity activity;

    public SetWearerClickListener(SetWearerActivity common, int type)
    {
        this.action = type;
        this.activity = common;
    }

    @Override
    public final void onClick(View v)
    {
        // Photo check result; only the code 8 branch sets and reads it.
        boolean isPass1 = false;

        switch (this.action)
        {
            case 0:
                int i = SetWearerActivity.INITIAL_INDEX;
                activity.showPhotoSourceDialog();
                return;
            case 1:
                int i1 = SetWearerActivity.INITIAL_INDEX;
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The current birthday text, trimmed, decides whether the picker starts on today
                // or on the stored date.
                String string = StringsKt.trim((CharSequence) activity.binding.birthdayInput.getText().toString()).toString();

                // Only text longer than four characters is parsed; empty or shorter text leaves
                // today as the picker's start date. The text is split on "/" as year, month, day,
                // so "2010/03/15" gives year 2010, month 2 and day 15. The month is reduced by one
                // because Calendar months start at zero. Text without three numeric parts makes
                // get or parseInt throw.
                if (string.length() != 0 && string.length() > 4)
                {
                    List<String> split = StringsKt.split(string, new String[]{"/"}, false, 0);
                    year = Integer.parseInt(split.get(0));
                    month = Integer.parseInt(split.get(1)) - 1;
                    day = Integer.parseInt(split.get(2));
                }

                // The chosen date is delivered to a DateSetListener built with code 0 and this
                // activity.
                DatePickerDialog datePicker = new DatePickerDialog(activity, new DateSetListener(0, activity), year, month, day);
                // Capping the picker at the current time keeps future dates from being chosen.
                datePicker.getDatePicker().setMaxDate(new Date().getTime());
                datePicker.show();
                return;
            case 2:
                int i2 = SetWearerActivity.INITIAL_INDEX;
                activity.showGenderDialog();
                return;
            case 3:
                int i3 = SetWearerActivity.INITIAL_INDEX;
                activity.showGenderDialog();
                return;
            case 4:
                int i4 = SetWearerActivity.INITIAL_INDEX;
                activity.showRelationshipDialog();
                return;
            case 5:
                int i5 = SetWearerActivity.INITIAL_INDEX;
                activity.showRelationshipDialog();
                return;
            case 6:
                int i6 = SetWearerActivity.INITIAL_INDEX;
                activity.showLanguageDialog();
                return;
            case 7:
                int i7 = SetWearerActivity.INITIAL_INDEX;
                activity.showLanguageDialog();
                return;
            case 8:
                int i8 = SetWearerActivity.INITIAL_INDEX;
                String photoPath = activity.photoPath;
                // A null or blank photo path draws the photo in the fail style and fails the photo
                // check; any other path draws the normal circle and passes it.
                if (photoPath == null || StringsKt.isBlank(photoPath) || activity.photoPath.length() == 0)
                {
                    ((ImageView)activity.binding.photoSection.imageView).setBackground(activity.getResources().getDrawable(R.drawable.wearer_photo_circle_fail, null));
                    isPass1 = false;
                }
                else
                {
                    ((ImageView)activity.binding.photoSection.imageView).setBackground(activity.getResources().getDrawable(R.drawable.wearer_photo_circle, null));
                    isPass1 = true;
                }

                // Cleared by every input check that fails
                boolean isPass2 = true;
                // Each field check below paints its box red and clears isPass2 when the text is
                // null or blank, and gray otherwise. A box corrected since the last tap therefore
                // loses its red mark. Every field is checked even after one fails, so all problems
                // show at once.
                Editable nameInput = activity.binding.nameInput.getText();
                if (nameInput == null || StringsKt.isBlank(nameInput))
                {
                    activity.binding.nameBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.nameBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                CharSequence birthdayInput = activity.binding.birthdayInput.getText();
                // Birthday also needs a trimmed length above four, the same threshold the picker
                // uses before parsing, so a short partial value is rejected.
                if (birthdayInput == null || StringsKt.isBlank(birthdayInput) || TextUtils.getTrimmedLength(activity.binding.birthdayInput.getText().toString()) <= 4)
                {
                    activity.binding.birthdayBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.birthdayBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                CharSequence gender = activity.binding.genderInput.getText();
                if (gender == null || StringsKt.isBlank(gender))
                {
                    activity.binding.genderBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.genderBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                Editable age = activity.binding.ageInput.getText();
                if (age == null || StringsKt.isBlank(age))
                {
                    activity.binding.ageBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.ageBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                Editable height = activity.binding.heightInput.getText();
                if (height == null || StringsKt.isBlank(height))
                {
                    activity.binding.heightBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.heightBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                CharSequence weight = activity.binding.weightInput.getText();
                if (weight == null || StringsKt.isBlank(weight))
                {
                    activity.binding.weightBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.weightBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                // The other-input box is checked only while visible. When hidden it is reset to
                // gray and its text is ignored, so a leftover hidden value never blocks saving.
                if (activity.binding.otherInputBox.getVisibility() == View.VISIBLE)
                {
                    Editable otherInput = activity.binding.otherInput.getText();
                    if (otherInput == null || StringsKt.isBlank(otherInput))
                    {
                        activity.binding.otherInputBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                        isPass2 = false;
                    }
                    else
                    {
                        activity.binding.otherInputBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                    }
                }
                else
                {
                    activity.binding.otherInputBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                CharSequence relationship = activity.binding.relationshipInput.getText();
                if (relationship == null || StringsKt.isBlank(relationship))
                {
                    activity.binding.relationshipBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    isPass2 = false;
                }
                else
                {
                    activity.binding.relationshipBox.setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                // Same visibility rule for the other-language box, whose container and text field
                // come from a separate binding.
                if (((LinearLayout)activity.viewWearerBoxLanguageOtherBinding.imageView).getVisibility() == View.VISIBLE)
                {
                    Editable otherLanguage = ((EditText)activity.viewWearerBoxLanguageOtherBinding.contentView).getText();
                    if (otherLanguage == null || StringsKt.isBlank(otherLanguage))
                    {
                        isPass2 = false;
                        ((LinearLayout)activity.viewWearerBoxLanguageOtherBinding.imageView).setBackground(activity.getResources().getDrawable(R.drawable.line_box_red, null));
                    }
                    else
                    {
                        ((LinearLayout)activity.viewWearerBoxLanguageOtherBinding.imageView).setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                    }
                }
                else
                {
                    ((LinearLayout)activity.viewWearerBoxLanguageOtherBinding.imageView).setBackground(activity.getResources().getDrawable(R.drawable.line_box_gray, null));
                }

                // Saving needs both the field checks and the photo check to pass; the error text
                // is then hidden before the upload starts.
                if (isPass2 && isPass1)
                {
                    activity.binding.errorText.setVisibility(View.GONE);
                    String status = activity.photoPath;
                    // The path is copied to a local before the launch, so the coroutine uploads
                    // the path as it was at tap time. isPass1 already guarantees it is not null.
                    Objects.requireNonNull(status);
                    BuildersKt.launch(ViewModelKt.getViewModelScope(Objects.requireNonNull(activity.setDeviceWearerViewModel)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> SetWearerUploadFileJobKt.setWearerUploadFileJob(activity, status, cont));
                }
                else
                {
                    // When exactly one check failed, the text names only that one; for example, a
                    // photo present with a blank name shows the input message. When both failed,
                    // both messages are shown, input first, separated by a newline.
                    if (isPass2 || isPass1)
                    {
                        if (!isPass1)
                        {
                            activity.binding.errorText.setText(activity.getString(R.string.err_wearer_photo_null));
                        }
                        else
                        {
                            activity.binding.errorText.setText(activity.getString(R.string.err_wearer_input_null));
                        }
                    }
                    else
                    {
                        activity.binding.errorText.setText(activity.getString(R.string.err_wearer_input_null) + "\n" + activity.getString(R.string.err_wearer_photo_null));
                    }
                    activity.binding.errorText.setVisibility(View.VISIBLE);
                }
                return;
            default:
                // Any code above 8 opens the language dialog, the same as codes 6 and 7.
                int i9 = SetWearerActivity.INITIAL_INDEX;
                activity.showLanguageDialog();
        }
    }
}
