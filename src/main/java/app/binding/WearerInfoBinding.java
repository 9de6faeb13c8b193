/*
 * Gives typed access to the wearer form: inflate builds the layout with no parent and passes it to
 * bind. bind looks up 21 ids from one array, then the two include roots, and wraps each include in
 * its own WearerBoxBinding. The constructor reads the found views by array position, so the ids
 * array and the index casts must stay in step. Any missing view throws through
 * WearerBoxBinding.missing, which names the resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnonia.myangel.R;

/**
 * activity_set_wearer (SetWearerActivity). dateText and birthdayInput are both tvBirthday: the date
 * picker writes it and the check reads it.
 */
public final class WearerInfoBinding implements ViewBinding {
  public final LinearLayout root;
  public final TextView titleText;
  public final WearerBoxBinding photoSection;
  public final EditText nameInput;
  public final LinearLayout nameBox;
  public final TextView dateText;
  public final TextView birthdayInput;
  public final LinearLayout birthdayBox;
  public final TextView genderInput;
  public final LinearLayout genderBox;
  public final EditText ageInput;
  public final LinearLayout ageBox;
  public final EditText heightInput;
  public final LinearLayout heightBox;
  public final EditText weightInput;
  public final LinearLayout weightBox;
  public final TextView relationshipInput;
  public final LinearLayout relationshipBox;
  public final EditText otherInput;
  public final LinearLayout otherInputBox;
  public final TextView languageInput;
  public final LinearLayout languageBox;
  public final WearerBoxBinding languageOther;
  public final TextView errorText;
  public final Button nextButton;

  /**
   * v is indexed by each id's position in bind's array, so v[17] is tvError and v[18] is btnNext;
   * inserting an id anywhere in the array shifts every later slot and can throw ClassCastException
   * or bind the wrong view.
   */
  private WearerInfoBinding(LinearLayout root, View[] v, WearerBoxBinding photoSection, WearerBoxBinding languageOther) {
    this.root = root;
    this.titleText = (TextView) v[0];
    this.photoSection = photoSection;
    this.nameInput = (EditText) v[1];
    this.nameBox = (LinearLayout) v[2];
    this.dateText = (TextView) v[3];
    this.birthdayInput = (TextView) v[3];
    this.birthdayBox = (LinearLayout) v[4];
    this.genderInput = (TextView) v[5];
    this.genderBox = (LinearLayout) v[6];
    this.ageInput = (EditText) v[7];
    this.ageBox = (LinearLayout) v[8];
    this.heightInput = (EditText) v[9];
    this.heightBox = (LinearLayout) v[10];
    this.weightInput = (EditText) v[11];
    this.weightBox = (LinearLayout) v[12];
    this.relationshipInput = (TextView) v[13];
    this.relationshipBox = (LinearLayout) v[14];
    this.otherInput = (EditText) v[15];
    this.otherInputBox = (LinearLayout) v[16];
    // Slots 17 and 18 are read before 19 and 20 because tvError and btnNext come before tvLanguage
    // and llLanguage in the array, even though the fields are declared in another order.
    this.errorText = (TextView) v[17];
    this.nextButton = (Button) v[18];
    this.languageInput = (TextView) v[19];
    this.languageBox = (LinearLayout) v[20];
    this.languageOther = languageOther;
  }

  public static WearerInfoBinding inflate(LayoutInflater inflater) {
    // The root is inflated with no parent, so it is not attached anywhere; the caller must place
    // it.
    return bind(inflater.inflate(R.layout.activity_set_wearer, null, false));
  }

  public static WearerInfoBinding bind(View rootView) {
    int[] ids = {
        R.id.tvActionBarTitle, R.id.etName, R.id.llName, R.id.tvBirthday, R.id.llBirthday,
        R.id.tvGender, R.id.llGender, R.id.etAge, R.id.llAge, R.id.etHeight, R.id.llHeight,
        R.id.etWeight, R.id.llWeight, R.id.tvRelationship, R.id.llRelationship, R.id.etOther,
        R.id.llOtherInput, R.id.tvError, R.id.btnNext, R.id.tvLanguage, R.id.llLanguage
    };
    View[] views = new View[ids.length];
    // The loop stops at the first missing id in array order, so a missing etName throws before
    // tvError is ever looked up.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw WearerBoxBinding.missing(rootView, ids[i]);
      }
    }
    // photoSection and wearerBoxLanguageOther are include roots; the inner views are then found by
    // bindPhoto and bindLanguageOther, which throw their own missing-view errors.
    View photo = ViewBindings.findChildViewById(rootView, R.id.photoSection);
    if (photo == null) {
      throw WearerBoxBinding.missing(rootView, R.id.photoSection);
    }
    View languageOther = ViewBindings.findChildViewById(rootView, R.id.wearerBoxLanguageOther);
    if (languageOther == null) {
      throw WearerBoxBinding.missing(rootView, R.id.wearerBoxLanguageOther);
    }
    // rootView is cast to LinearLayout without a check, so another root type throws
    // ClassCastException.
    return new WearerInfoBinding((LinearLayout) rootView, views, WearerBoxBinding.bindPhoto(photo),
        WearerBoxBinding.bindLanguageOther(languageOther));
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
