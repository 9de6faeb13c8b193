/*
 * Binds activity_assist_check_info. inflate finds the action bar container, next button, content
 * layout and name text, then the nine included rows, throwing NullPointerException naming the
 * first id not found. Only after every lookup succeeds does it build the binding and bind each row
 * with its own row binding class. The constructor's row fields stay null on this path; callers
 * read the public non-final fields instead, several of which are second names for the same row
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

public final class SetupScreenBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ConstraintLayout contentLayout;

  public final Button button;

  public final ActionBarBinding actionBar;

  public final OtherBinding optionRow1;

  public final WearerMeasureBinding measureRow1;

  public final OtherBinding optionRow2;

  public final WearerGenderBinding infoRow2;

  public final WearerGenderBinding infoRow1;

  public final WearerSectionBinding wearerSection;

  public final WearerGenderBinding infoRow4;

  public final WearerMeasureBinding measureRow2;

  public final WearerGenderBinding infoRow3;

  public final TextView textView;

  public SetupScreenBinding(ConstraintLayout root, Button button,
      ConstraintLayout contentLayout, ActionBarBinding actionBar,
      WearerSectionBinding wearerSection, TextView textView,
      WearerGenderBinding infoRow1, WearerGenderBinding infoRow2,
      WearerGenderBinding infoRow3, WearerGenderBinding infoRow4,
      WearerMeasureBinding measureRow1, OtherBinding optionRow1, OtherBinding optionRow2,
      WearerMeasureBinding measureRow2) {
    this.root = root;
    this.button = button;
    this.contentLayout = contentLayout;
    this.actionBar = actionBar;
    this.wearerSection = wearerSection;
    this.textView = textView;
    this.infoRow1 = infoRow1;
    this.infoRow2 = infoRow2;
    this.infoRow3 = infoRow3;
    this.infoRow4 = infoRow4;
    this.measureRow1 = measureRow1;
    this.optionRow1 = optionRow1;
    this.optionRow2 = optionRow2;
    this.measureRow2 = measureRow2;
  }

  @Override public ConstraintLayout getRoot() { return root; }

  // activity_assist_check_info under the names its callers read (set by inflate).
  public ActionBarBinding clActionBar;
  public ConstraintLayout cl;
  public TextView tvName;
  public Button btnNext;
  public IncludeEditUserPhotoBinding editUserPhoto;
  public IncludeAssistItemTextBinding wearerGender, wearerAge, wearerClothing, wearerContact, fourthSection;
  public IncludeAssistItemNumberBinding wearerHeight, wearerWeight, heightFieldGroup, weightFieldGroup;
  public IncludeAssistItemLanguageBinding wearerLanguage, firstPicker;
  public IncludeAssistItemEditBinding wearerOther, secondPicker;

  public static SetupScreenBinding inflate(LayoutInflater inflater) {
    // Inflated without a parent, so the caller attaches the returned root.
    View rootView = inflater.inflate(R.layout.activity_assist_check_info, null, false);
    int id;
    missingId: {
      id = R.id.clActionBar;
      View clActionBar = ViewBindings.findChildViewById(rootView, id);
      if (clActionBar == null) {
        break missingId;
      }
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      // The order of rowIds fixes each row's index in rows: 0 is the photo row, 1 to 4 the text
      // rows, 5 and 6 height and weight, 7 language and 8 the free-text row. The binds below read
      // by these indexes, so both must change together.
      int[] rowIds = {R.id.edit_user_photo, R.id.wearer_gender, R.id.wearer_age, R.id.wearer_clothing,
          R.id.wearer_contact, R.id.wearer_height, R.id.wearer_weight, R.id.wearer_language, R.id.wearer_other};
      View[] rows = new View[rowIds.length];
      for (int i = 0; i < rowIds.length; i++) {
        // id is set before each lookup, so a break from inside the loop reports that row's id, for
        // example wearer_age when rows[2] is null.
        id = rowIds[i];
        rows[i] = ViewBindings.findChildViewById(rootView, id);
        if (rows[i] == null) {
          break missingId;
        }
      }
      // Only root, btnNext, cl, actionBar and tvName are passed; the wearer section and all row
      // slots of the constructor are null on this path.
      SetupScreenBinding binding = new SetupScreenBinding((ConstraintLayout) rootView, btnNext, cl,
          ActionBarBinding.bind(clActionBar), null, tvName, null, null, null, null, null, null, null, null);
      // Same object as actionBar.
      binding.clActionBar = binding.actionBar;
      binding.cl = cl;
      binding.tvName = tvName;
      binding.btnNext = btnNext;
      // Rows are bound only after all nine ids were found.
      binding.editUserPhoto = IncludeEditUserPhotoBinding.bind(rows[0]);
      // Chained assignment: wearerGender and fourthSection refer to one binding, as do the other
      // pairs below.
      binding.wearerGender = binding.fourthSection = IncludeAssistItemTextBinding.bind(rows[1]);
      binding.wearerAge = IncludeAssistItemTextBinding.bind(rows[2]);
      binding.wearerClothing = IncludeAssistItemTextBinding.bind(rows[3]);
      binding.wearerContact = IncludeAssistItemTextBinding.bind(rows[4]);
      binding.wearerHeight = binding.heightFieldGroup = IncludeAssistItemNumberBinding.bind(rows[5]);
      binding.wearerWeight = binding.weightFieldGroup = IncludeAssistItemNumberBinding.bind(rows[6]);
      binding.wearerLanguage = binding.firstPicker = IncludeAssistItemLanguageBinding.bind(rows[7]);
      binding.wearerOther = binding.secondPicker = IncludeAssistItemEditBinding.bind(rows[8]);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
