/*
 * Binds the fragment_credit_card_auth_webview layout, which has a LinearLayout root, to its
 * WebView field. inflate builds the layout and passes the root to bind, which finds the WebView
 * and constructs the binding, or throws naming the missing ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentCreditCardAuthWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView authenticateWebview;

  private FragmentCreditCardAuthWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView authenticateWebview) {
    this.rootView = rootView;
    this.authenticateWebview = authenticateWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreditCardAuthWebviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout parameters for the root without attaching it; the
    // explicit addView below does the attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_credit_card_auth_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreditCardAuthWebviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // A null WebView breaks straight to the throw, so no binding is built with a missing view.
    missingId: {
      id = R.id.authenticate_webview;
      WebView authenticateWebview = ViewBindings.findChildViewById(rootView, id);
      if (authenticateWebview == null) {
        break missingId;
      }

      return new FragmentCreditCardAuthWebviewBinding((LinearLayout) rootView, authenticateWebview);
    }
    // The ID is resolved to its package:type/name string so the message names the view rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
