/*
 * Binds the fragment_credit_card_notice layout to four typed fields under a LinearLayout root: a
 * button, two text views and the app's NoticeMessageView. inflate creates the layout without
 * attaching it and hands the root to bind. bind resolves the four views in order and builds the
 * instance, or throws naming the first ID not found.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;

public final class FragmentCreditCardNoticeBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it with its LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button creditCardAuthenticateButton;

  @NonNull
  public final TextView creditCardAuthenticateDescription;

  @NonNull
  public final TextView creditCardAuthenticateDescriptionSupplement;

  @NonNull
  public final NoticeMessageView creditCardAuthenticateNoticeMessage;

  private FragmentCreditCardNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull Button creditCardAuthenticateButton,
      @NonNull TextView creditCardAuthenticateDescription,
      @NonNull TextView creditCardAuthenticateDescriptionSupplement,
      @NonNull NoticeMessageView creditCardAuthenticateNoticeMessage) {
    this.rootView = rootView;
    this.creditCardAuthenticateButton = creditCardAuthenticateButton;
    this.creditCardAuthenticateDescription = creditCardAuthenticateDescription;
    this.creditCardAuthenticateDescriptionSupplement = creditCardAuthenticateDescriptionSupplement;
    this.creditCardAuthenticateNoticeMessage = creditCardAuthenticateNoticeMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent supplies only layout parameters; a true
    // attachToParent then adds it explicitly and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_credit_card_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardNoticeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // A null from any lookup breaks out of this block past the return. If only
    // credit_card_authenticate_notice_message is absent, the three earlier views are found, id
    // holds the notice-message ID, and the throw reports it.
    missingId: {
      id = R.id.credit_card_authenticate_button;
      Button creditCardAuthenticateButton = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAuthenticateButton == null) {
        break missingId;
      }

      id = R.id.credit_card_authenticate_description;
      TextView creditCardAuthenticateDescription = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAuthenticateDescription == null) {
        break missingId;
      }

      id = R.id.credit_card_authenticate_description_supplement;
      // The supplement text view has its own required ID, separate from the main description; both
      // must exist for bind to succeed.
      TextView creditCardAuthenticateDescriptionSupplement = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAuthenticateDescriptionSupplement == null) {
        break missingId;
      }

      id = R.id.credit_card_authenticate_notice_message;
      NoticeMessageView creditCardAuthenticateNoticeMessage = ViewBindings.findChildViewById(rootView, id);
      if (creditCardAuthenticateNoticeMessage == null) {
        break missingId;
      }

      // Casting to LinearLayout assumes the layout's root is of that type; another root class
      // raises ClassCastException.
      return new FragmentCreditCardNoticeBinding((LinearLayout) rootView, creditCardAuthenticateButton, creditCardAuthenticateDescription, creditCardAuthenticateDescriptionSupplement, creditCardAuthenticateNoticeMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
