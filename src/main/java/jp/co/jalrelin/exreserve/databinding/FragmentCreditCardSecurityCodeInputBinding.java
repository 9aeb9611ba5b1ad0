/*
 * Binds the fragment_credit_card_security_code_input layout to ten typed fields under a
 * LinearLayout root: three buttons, two InfoItemView rows, a NoticeMessageView, an ImageButton, a
 * material TextInputLayout with its TextInputEditText, and a notice text. inflate builds the
 * layout unattached and delegates to bind, which resolves all ten views in a fixed order and
 * passes them to the private constructor. Every field is final and non-null, so a binding exists
 * only when the layout holds each view; otherwise bind throws, naming the first ID it could not
 * find.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;
import jp.co.jalrelin.exreserve.view.info.InfoItemView;

public final class FragmentCreditCardSecurityCodeInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backToSelectProductButton;

  @NonNull
  public final Button backToStartButton;

  @NonNull
  public final InfoItemView creditInfoCompany;

  @NonNull
  public final InfoItemView creditInfoNumber;

  @NonNull
  public final NoticeMessageView messageView;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final ImageButton securityCodeInfo;

  /**
   * The material wrapper and the edit text inside it are bound through separate IDs, so both must
   * be present under those IDs for bind to succeed.
   */
  @NonNull
  public final TextInputLayout securityCodeInputLayout;

  @NonNull
  public final TextView securityCodeInputNoticeText;

  @NonNull
  public final TextInputEditText securityCodeInputText;

  private FragmentCreditCardSecurityCodeInputBinding(@NonNull LinearLayout rootView,
      @NonNull Button backToSelectProductButton, @NonNull Button backToStartButton,
      @NonNull InfoItemView creditInfoCompany, @NonNull InfoItemView creditInfoNumber,
      @NonNull NoticeMessageView messageView, @NonNull Button purchaseButton,
      @NonNull ImageButton securityCodeInfo, @NonNull TextInputLayout securityCodeInputLayout,
      @NonNull TextView securityCodeInputNoticeText,
      @NonNull TextInputEditText securityCodeInputText) {
    this.rootView = rootView;
    this.backToSelectProductButton = backToSelectProductButton;
    this.backToStartButton = backToStartButton;
    this.creditInfoCompany = creditInfoCompany;
    this.creditInfoNumber = creditInfoNumber;
    this.messageView = messageView;
    this.purchaseButton = purchaseButton;
    this.securityCodeInfo = securityCodeInfo;
    this.securityCodeInputLayout = securityCodeInputLayout;
    this.securityCodeInputNoticeText = securityCodeInputNoticeText;
    this.securityCodeInputText = securityCodeInputText;
  }

  /**
   * Returns the root with its concrete LinearLayout type, narrowing the View return type declared
   * by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardSecurityCodeInputBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent set the root's layout parameters without adding it; the
    // branch below adds it explicitly when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_credit_card_security_code_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardSecurityCodeInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // Lookups follow the field order and stop at the first null. If message_view were absent, the
    // four earlier views are found, id holds the message_view ID at the break, and the five later
    // lookups never run.
    missingId: {
      id = R.id.back_to_select_product_button;
      Button backToSelectProductButton = ViewBindings.findChildViewById(rootView, id);
      if (backToSelectProductButton == null) {
        break missingId;
      }

      id = R.id.back_to_start_button;
      Button backToStartButton = ViewBindings.findChildViewById(rootView, id);
      if (backToStartButton == null) {
        break missingId;
      }

      id = R.id.credit_info_company;
      InfoItemView creditInfoCompany = ViewBindings.findChildViewById(rootView, id);
      if (creditInfoCompany == null) {
        break missingId;
      }

      id = R.id.credit_info_number;
      InfoItemView creditInfoNumber = ViewBindings.findChildViewById(rootView, id);
      if (creditInfoNumber == null) {
        break missingId;
      }

      id = R.id.message_view;
      NoticeMessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.security_code_info;
      // A view found under this ID must be an ImageButton; a different class fails with
      // ClassCastException at this assignment rather than with the missing-view message.
      ImageButton securityCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInfo == null) {
        break missingId;
      }

      id = R.id.security_code_input_layout;
      TextInputLayout securityCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.security_code_input_notice_text;
      TextView securityCodeInputNoticeText = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInputNoticeText == null) {
        break missingId;
      }

      id = R.id.security_code_input_text;
      TextInputEditText securityCodeInputText = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeInputText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, the type getRoot returns.
      return new FragmentCreditCardSecurityCodeInputBinding((LinearLayout) rootView,
          backToSelectProductButton, backToStartButton, creditInfoCompany, creditInfoNumber,
          messageView, purchaseButton, securityCodeInfo, securityCodeInputLayout,
          securityCodeInputNoticeText, securityCodeInputText);
    }
    // Reached only by a break; getResourceName turns the stored ID into package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
