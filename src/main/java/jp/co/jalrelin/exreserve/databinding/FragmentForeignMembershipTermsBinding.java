/*
 * Ties the views of the fragment_foreign_membership_terms layout, under a ConstraintLayout root,
 * to typed fields. inflate creates the tree and calls bind. bind finds the agreement checkbox, the
 * agree button, the button layout and the WebView, in that order, and returns a binding only when
 * all four exist. A missing view ends bind with a NullPointerException that names its id. Callers
 * use the public fields directly and getRoot to get the root.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentForeignMembershipTermsBinding implements ViewBinding {
  @NonNull
  public final CheckBox agreeTermsCheckbox;

  @NonNull
  public final Button termsAgreeButton;

  @NonNull
  public final LinearLayout termsButtonLayout;

  /**
   * This holds the WebView from the layout. The binding only keeps the reference, and any setup of
   * the WebView is left to the caller.
   */
  @NonNull
  public final WebView termsWebView;

  @NonNull
  private final ConstraintLayout rootView;

  private FragmentForeignMembershipTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeTermsCheckbox, @NonNull Button termsAgreeButton,
      @NonNull LinearLayout termsButtonLayout, @NonNull WebView termsWebView) {
    this.rootView = rootView;
    this.agreeTermsCheckbox = agreeTermsCheckbox;
    this.termsAgreeButton = termsAgreeButton;
    this.termsButtonLayout = termsButtonLayout;
    this.termsWebView = termsWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForeignMembershipTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent supplies layout params. The explicit addView
    // below attaches it and fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_foreign_membership_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForeignMembershipTermsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.agree_terms_checkbox;
      CheckBox agreeTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_agree_button;
      Button termsAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (termsAgreeButton == null) {
        break missingId;
      }

      id = R.id.terms_button_layout;
      LinearLayout termsButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsButtonLayout == null) {
        break missingId;
      }

      id = R.id.terms_web_view;
      // The result is cast on assignment, so a view under terms_web_view that is not a WebView
      // raises ClassCastException here instead of reaching the missingId path.
      WebView termsWebView = ViewBindings.findChildViewById(rootView, id);
      if (termsWebView == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups succeed, so a missing view is reported
      // before any mismatch in the root type.
      return new FragmentForeignMembershipTermsBinding((ConstraintLayout) rootView,
          agreeTermsCheckbox, termsAgreeButton, termsButtonLayout, termsWebView);
    }
    // For example, if terms_button_layout is missing, the first two lookups pass, id is
    // R.id.terms_button_layout here, and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
