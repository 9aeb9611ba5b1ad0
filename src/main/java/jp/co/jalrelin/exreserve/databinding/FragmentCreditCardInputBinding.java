/*
 * Binds the fragment_credit_card_input layout to six typed fields, mixing platform widgets, a
 * material text field and the app's own CreditCardInputSpinner, IconButton and
 * CreditCardNumberInputView. inflate builds the layout unattached and delegates to bind. bind
 * looks the six views up in a fixed order and passes them, with the LinearLayout root, to the
 * private constructor. An instance therefore always holds every view; the first absent ID instead
 * ends bind with an exception naming it.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.CreditCardInputSpinner;
import jp.co.jalrelin.exreserve.view.IconButton;
import jp.co.jalrelin.exreserve.view.input.CreditCardNumberInputView;

public final class FragmentCreditCardInputBinding implements ViewBinding {
  /**
   * Root of the layout; creditCardInputScroll is a separate child NestedScrollView, not this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button creditCardInputButton;

  @NonNull
  public final CreditCardInputSpinner creditCardInputDateSpinner;

  @NonNull
  public final CreditCardNumberInputView creditCardInputInputView;

  @NonNull
  public final NestedScrollView creditCardInputScroll;

  @NonNull
  public final TextInputEditText creditCardholderNameInputEditText;

  @NonNull
  public final IconButton scanCreditCardButton;

  private FragmentCreditCardInputBinding(@NonNull LinearLayout rootView,
      @NonNull Button creditCardInputButton,
      @NonNull CreditCardInputSpinner creditCardInputDateSpinner,
      @NonNull CreditCardNumberInputView creditCardInputInputView,
      @NonNull NestedScrollView creditCardInputScroll,
      @NonNull TextInputEditText creditCardholderNameInputEditText,
      @NonNull IconButton scanCreditCardButton) {
    this.rootView = rootView;
    this.creditCardInputButton = creditCardInputButton;
    this.creditCardInputDateSpinner = creditCardInputDateSpinner;
    this.creditCardInputInputView = creditCardInputInputView;
    this.creditCardInputScroll = creditCardInputScroll;
    this.creditCardholderNameInputEditText = creditCardholderNameInputEditText;
    this.scanCreditCardButton = scanCreditCardButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout parameters while leaving attachment to the
    // branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_credit_card_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // Lookups run in the order of the fields, and each null breaks to the throw with id still set.
    // If, say, credit_card_input_scroll is missing, the first three lookups have succeeded and the
    // name and scan-button lookups are skipped.
    missingId: {
      id = R.id.credit_card_input_button;
      Button creditCardInputButton = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInputButton == null) {
        break missingId;
      }

      id = R.id.credit_card_input_date_spinner;
      // findChildViewById returns the view typed to the declared variable, so a view of another
      // class under this ID fails with ClassCastException rather than the missing-view error.
      CreditCardInputSpinner creditCardInputDateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInputDateSpinner == null) {
        break missingId;
      }

      id = R.id.credit_card_input_input_view;
      CreditCardNumberInputView creditCardInputInputView = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInputInputView == null) {
        break missingId;
      }

      id = R.id.credit_card_input_scroll;
      NestedScrollView creditCardInputScroll = ViewBindings.findChildViewById(rootView, id);
      if (creditCardInputScroll == null) {
        break missingId;
      }

      id = R.id.credit_cardholder_name_input_edit_text;
      TextInputEditText creditCardholderNameInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardholderNameInputEditText == null) {
        break missingId;
      }

      id = R.id.scan_credit_card_button;
      IconButton scanCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (scanCreditCardButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching the root type that getRoot returns.
      return new FragmentCreditCardInputBinding((LinearLayout) rootView, creditCardInputButton,
          creditCardInputDateSpinner, creditCardInputInputView, creditCardInputScroll,
          creditCardholderNameInputEditText, scanCreditCardButton);
    }
    // Only reached after a break; the ID becomes its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
