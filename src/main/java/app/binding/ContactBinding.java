/*
 * Binds the contact form layout: an action bar include, ten EditTexts, eleven LinearLayouts and an
 * error TextView. bind looks up all twenty-two children plus the include in declaration order,
 * breaks out on the first missing id and throws with its resource name. The private constructor
 * stores each view, then stores thirteen of them again under seventeen second names. Several
 * EditTexts carry two second names, so listener code using different names can be touching the
 * same field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnonia.myangel.R;

/** Binds activity_contact.xml. Listener names: deviceNameText, typeText, categoryInput, cityText, districtText, relationText, extraText, stipRowA/B/C, nameInput, emailInput, phoneInput/editText, contentInput, otherInput, extraInput. */
public final class ContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ActionBarBinding clActionBar;

  @NonNull
  public final EditText edCounty;

  @NonNull
  public final EditText edEmail;

  @NonNull
  public final EditText edEventLocation;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edOccurrenceFrequency;

  @NonNull
  public final EditText edOccurrenceTownship;

  @NonNull
  public final EditText edPhoneNumber;

  @NonNull
  public final EditText edProductId;

  @NonNull
  public final EditText edQuestionDescription;

  @NonNull
  public final EditText edQuestionType;

  @NonNull
  public final LinearLayout llCounty;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llOccurrenceFrequency;

  @NonNull
  public final LinearLayout llOccurrenceTownship;

  @NonNull
  public final LinearLayout llPhoneNumber;

  @NonNull
  public final LinearLayout llProductId;

  @NonNull
  public final LinearLayout llQuestionType;

  @NonNull
  public final LinearLayout llStipRowA;

  @NonNull
  public final LinearLayout llStipRowB;

  @NonNull
  public final LinearLayout llStipRowC;

  /**
   * tvErr has no second name, and neither do the eight containers other than the three stip rows.
   */
  @NonNull
  public final TextView tvErr;

  /**
   * Same object as edProductId.
   */
  @NonNull
  public final EditText deviceNameText;

  /**
   * Same object as edQuestionType.
   */
  @NonNull
  public final EditText typeText;

  /**
   * Same object as edQuestionDescription, which contentInput also holds, so typed text shows under
   * both names.
   */
  @NonNull
  public final EditText categoryInput;

  /**
   * Same object as edCounty.
   */
  @NonNull
  public final EditText cityText;

  /**
   * Same object as edOccurrenceTownship.
   */
  @NonNull
  public final EditText districtText;

  /**
   * Same object as edOccurrenceFrequency, shared with otherInput.
   */
  @NonNull
  public final EditText relationText;

  /**
   * Same object as edEventLocation, shared with extraInput.
   */
  @NonNull
  public final EditText extraText;

  /**
   * stipRowA, stipRowB and stipRowC are llStipRowA, llStipRowB and llStipRowC under second names.
   */
  @NonNull
  public final LinearLayout stipRowA;

  @NonNull
  public final LinearLayout stipRowB;

  @NonNull
  public final LinearLayout stipRowC;

  /**
   * Same object as edName.
   */
  @NonNull
  public final EditText nameInput;

  /**
   * Same object as edEmail.
   */
  @NonNull
  public final EditText emailInput;

  /**
   * phoneInput and editText both hold edPhoneNumber, so clearing through one clears what the other
   * reads.
   */
  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText editText;

  /**
   * Second name for edQuestionDescription, alongside categoryInput.
   */
  @NonNull
  public final EditText contentInput;

  /**
   * Second name for edOccurrenceFrequency, alongside relationText.
   */
  @NonNull
  public final EditText otherInput;

  /**
   * Second name for edEventLocation, alongside extraText.
   */
  @NonNull
  public final EditText extraInput;

  /**
   * Takes only the twenty-three views bind found. The seventeen second-name fields are filled from
   * these arguments, never from separate lookups.
   */
  private ContactBinding(@NonNull LinearLayout root, @NonNull ActionBarBinding clActionBar, @NonNull EditText edCounty, @NonNull EditText edEmail, @NonNull EditText edEventLocation, @NonNull EditText edName, @NonNull EditText edOccurrenceFrequency, @NonNull EditText edOccurrenceTownship, @NonNull EditText edPhoneNumber, @NonNull EditText edProductId, @NonNull EditText edQuestionDescription, @NonNull EditText edQuestionType, @NonNull LinearLayout llCounty, @NonNull LinearLayout llEmail, @NonNull LinearLayout llName, @NonNull LinearLayout llOccurrenceFrequency, @NonNull LinearLayout llOccurrenceTownship, @NonNull LinearLayout llPhoneNumber, @NonNull LinearLayout llProductId, @NonNull LinearLayout llQuestionType, @NonNull LinearLayout llStipRowA, @NonNull LinearLayout llStipRowB, @NonNull LinearLayout llStipRowC, @NonNull TextView tvErr) {
    this.root = root;
    this.clActionBar = clActionBar;
    this.edCounty = edCounty;
    this.edEmail = edEmail;
    this.edEventLocation = edEventLocation;
    this.edName = edName;
    this.edOccurrenceFrequency = edOccurrenceFrequency;
    this.edOccurrenceTownship = edOccurrenceTownship;
    this.edPhoneNumber = edPhoneNumber;
    this.edProductId = edProductId;
    this.edQuestionDescription = edQuestionDescription;
    this.edQuestionType = edQuestionType;
    this.llCounty = llCounty;
    this.llEmail = llEmail;
    this.llName = llName;
    this.llOccurrenceFrequency = llOccurrenceFrequency;
    this.llOccurrenceTownship = llOccurrenceTownship;
    this.llPhoneNumber = llPhoneNumber;
    this.llProductId = llProductId;
    this.llQuestionType = llQuestionType;
    this.llStipRowA = llStipRowA;
    this.llStipRowB = llStipRowB;
    this.llStipRowC = llStipRowC;
    this.tvErr = tvErr;
    // The second-name assignments come after all the id-named ones. Each points at an argument
    // already stored, so no extra view is created.
    this.deviceNameText = edProductId;
    this.typeText = edQuestionType;
    this.categoryInput = edQuestionDescription;
    this.cityText = edCounty;
    this.districtText = edOccurrenceTownship;
    this.relationText = edOccurrenceFrequency;
    this.extraText = edEventLocation;
    this.stipRowA = llStipRowA;
    this.stipRowB = llStipRowB;
    this.stipRowC = llStipRowC;
    this.nameInput = edName;
    this.emailInput = edEmail;
    this.phoneInput = edPhoneNumber;
    this.editText = edPhoneNumber;
    this.contentInput = edQuestionDescription;
    this.otherInput = edOccurrenceFrequency;
    this.extraInput = edEventLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand, so parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view and
    // skips every later lookup.
    missingId: {
      id = R.id.clActionBar;
      View clActionBarView = ViewBindings.findChildViewById(rootView, id);
      if (clActionBarView == null) {
        break missingId;
      }
      // The include is bound before the form fields; if its id is absent, none of the fields are
      // looked up.
      ActionBarBinding clActionBar = ActionBarBinding.bind(clActionBarView);

      id = R.id.edCounty;
      // Typed through generic inference, so a view with this id that is not an EditText throws
      // ClassCastException rather than the missing-view error.
      EditText edCounty = ViewBindings.findChildViewById(rootView, id);
      if (edCounty == null) {
        break missingId;
      }

      id = R.id.edEmail;
      EditText edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.edEventLocation;
      EditText edEventLocation = ViewBindings.findChildViewById(rootView, id);
      if (edEventLocation == null) {
        break missingId;
      }

      id = R.id.edName;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.edOccurrenceFrequency;
      EditText edOccurrenceFrequency = ViewBindings.findChildViewById(rootView, id);
      if (edOccurrenceFrequency == null) {
        break missingId;
      }

      id = R.id.edOccurrenceTownship;
      EditText edOccurrenceTownship = ViewBindings.findChildViewById(rootView, id);
      if (edOccurrenceTownship == null) {
        break missingId;
      }

      id = R.id.edPhoneNumber;
      EditText edPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edProductId;
      EditText edProductId = ViewBindings.findChildViewById(rootView, id);
      if (edProductId == null) {
        break missingId;
      }

      id = R.id.edQuestionDescription;
      EditText edQuestionDescription = ViewBindings.findChildViewById(rootView, id);
      if (edQuestionDescription == null) {
        break missingId;
      }

      id = R.id.edQuestionType;
      EditText edQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (edQuestionType == null) {
        break missingId;
      }

      id = R.id.llCounty;
      LinearLayout llCounty = ViewBindings.findChildViewById(rootView, id);
      if (llCounty == null) {
        break missingId;
      }

      id = R.id.llEmail;
      LinearLayout llEmail = ViewBindings.findChildViewById(rootView, id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.llOccurrenceFrequency;
      LinearLayout llOccurrenceFrequency = ViewBindings.findChildViewById(rootView, id);
      if (llOccurrenceFrequency == null) {
        break missingId;
      }

      id = R.id.llOccurrenceTownship;
      LinearLayout llOccurrenceTownship = ViewBindings.findChildViewById(rootView, id);
      if (llOccurrenceTownship == null) {
        break missingId;
      }

      id = R.id.llPhoneNumber;
      LinearLayout llPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneNumber == null) {
        break missingId;
      }

      id = R.id.llProductId;
      LinearLayout llProductId = ViewBindings.findChildViewById(rootView, id);
      if (llProductId == null) {
        break missingId;
      }

      id = R.id.llQuestionType;
      LinearLayout llQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionType == null) {
        break missingId;
      }

      id = R.id.llStipRowA;
      LinearLayout llStipRowA = ViewBindings.findChildViewById(rootView, id);
      if (llStipRowA == null) {
        break missingId;
      }

      id = R.id.llStipRowB;
      LinearLayout llStipRowB = ViewBindings.findChildViewById(rootView, id);
      if (llStipRowB == null) {
        break missingId;
      }

      id = R.id.llStipRowC;
      LinearLayout llStipRowC = ViewBindings.findChildViewById(rootView, id);
      if (llStipRowC == null) {
        break missingId;
      }

      id = R.id.tvErr;
      TextView tvErr = ViewBindings.findChildViewById(rootView, id);
      if (tvErr == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Any other root type throws ClassCastException.
      return new ContactBinding((LinearLayout) rootView, clActionBar, edCounty, edEmail, edEventLocation, edName, edOccurrenceFrequency, edOccurrenceTownship, edPhoneNumber, edProductId, edQuestionDescription, edQuestionType, llCounty, llEmail, llName, llOccurrenceFrequency, llOccurrenceTownship, llPhoneNumber, llProductId, llQuestionType, llStipRowA, llStipRowB, llStipRowC, tvErr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with llStipRowB absent, the twenty earlier lookups succeed, id holds
    // R.id.llStipRowB and the message names id/llStipRowB; llStipRowC and tvErr are never looked
    // up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
