/*
 * Holds the scroll-view root of the set-wearer screen and eight row bindings handed in by the code
 * that builds it. Nothing here inflates or looks up views. The constructor stores each row once
 * under its layout name and again under the names other classes read, so every alias is the same
 * object as one of the eight rows. Changing which row a name should reach means editing its
 * chained assignment.
 */
package app.binding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

/**
 * fragment_set_wearer (SetWearerFragment): the ScrollView and its eight included rows, bound by
 * the fragment itself. Each row is also kept under the names its readers use.
 */
public final class FragmentSetWearerBinding implements ViewBinding {
  public final ScrollView rootView;

  public final WearerGenderBinding wearerBirthday;

  public final WearerGenderBinding wearerGender;

  public final WearerMeasureBinding wearerHeight;

  public final OtherBinding wearerLanguage;

  public final WearerMeasureBinding wearerName;

  public final OtherBinding wearerOther;

  public final WearerGenderBinding wearerRelationship;

  public final WearerMeasureBinding wearerWeight;

  /**
   * Nothing is checked for null here. Whatever the caller passes for a row is what every alias of
   * that row holds.
   */
  public FragmentSetWearerBinding(ScrollView rootView, WearerGenderBinding wearerBirthday,
      WearerGenderBinding wearerGender, WearerMeasureBinding wearerHeight,
      OtherBinding wearerLanguage, WearerMeasureBinding wearerName, OtherBinding wearerOther,
      WearerGenderBinding wearerRelationship, WearerMeasureBinding wearerWeight) {
    this.rootView = rootView;
    this.wearerBirthday = wearerBirthday;
    this.wearerGender = wearerGender;
    this.wearerHeight = wearerHeight;
    this.wearerLanguage = wearerLanguage;
    this.wearerName = wearerName;
    this.wearerOther = wearerOther;
    this.wearerRelationship = wearerRelationship;
    this.wearerWeight = wearerWeight;
    rootLayout = rootView;
    // Chained assignment evaluates right to left, so all four names end up holding wearerName. For
    // example, secondMeasureField == wearerName after construction.
    setOverLayout = familyNameField = secondMeasureField = heightBinding = wearerName;
    nextButton = birthdayField = genderLayout = genderBinding = wearerBirthday;
    actionBar = genderField = wearerGender;
    // Four names share the height row, weightBinding among them, so a reader of weightBinding
    // works on wearerHeight. ageBinding below holds wearerWeight.
    deviceCheckBox = heightField = firstMeasureField = weightBinding = wearerHeight;
    deviceRadioGroup = weightField = thirdMeasureField = ageBinding = wearerWeight;
    deviceTitleText = relationshipField = relationshipLayout = wearerRelationship;
    // deviceImage, otherLanguageField and languageField all reach the language row. titleText,
    // otherField and otherBinding reach wearerOther.
    deviceImage = otherLanguageField = languageField = wearerLanguage;
    titleText = otherField = otherBinding = wearerOther;
  }

  @Override
  public ScrollView getRoot() {
    // Returns the same ScrollView that rootLayout holds.
    return rootView;
  }

  // Names SetWearerFragment reads the rows under.
  public final ScrollView rootLayout;
  /**
   * Assigned in the constructor above. As final fields, each keeps its row for the binding's whole
   * life.
   */
  public final WearerMeasureBinding setOverLayout;
  public final WearerGenderBinding nextButton;
  public final WearerGenderBinding actionBar;
  public final WearerMeasureBinding deviceCheckBox;
  public final WearerMeasureBinding deviceRadioGroup;
  public final WearerGenderBinding deviceTitleText;
  public final OtherBinding deviceImage;
  public final OtherBinding titleText;

  // Names SetDeviceWearerActivity reads.
  public final WearerMeasureBinding familyNameField;
  public final WearerGenderBinding birthdayField;
  public final WearerGenderBinding genderField;
  public final WearerMeasureBinding heightField;
  public final WearerMeasureBinding weightField;
  public final WearerGenderBinding relationshipField;
  public final OtherBinding otherField;
  public final OtherBinding otherLanguageField;

  // Names the Java listeners read: WearerFocusListener (focus modes 0, 1, 2 and other),
  // LanguageDialogClickListener, RelationshipOtherClickListener and DateSetListener.
  public final WearerMeasureBinding secondMeasureField;
  public final WearerMeasureBinding firstMeasureField;
  public final WearerMeasureBinding thirdMeasureField;
  public final OtherBinding languageField;
  public final WearerGenderBinding relationshipLayout;
  public final WearerGenderBinding genderLayout;

  // Names WearerClickListener reads: the row whose field its click type focuses (type 2 the name
  // row, 3 the birthday row, 5 the height row, 6 the weight row, 0 the other row).
  public final WearerMeasureBinding heightBinding;
  public final WearerGenderBinding genderBinding;
  public final WearerMeasureBinding weightBinding;
  public final WearerMeasureBinding ageBinding;
  public final OtherBinding otherBinding;
}
