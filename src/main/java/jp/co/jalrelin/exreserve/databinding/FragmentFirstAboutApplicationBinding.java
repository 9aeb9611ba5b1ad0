/*
 * Ties the views of the fragment_first_about_application layout, under a LinearLayout root, to
 * typed fields. inflate inflates the layout and calls bind. bind looks up four views in a fixed
 * order: the login text, the sign-up button, the EditText with id debug_api_number, and the terms
 * scroll view. It stops at the first one it cannot find and reports its id in a
 * NullPointerException. On success, a new binding holds all of them, and getRoot returns the
 * LinearLayout.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentFirstAboutApplicationBinding implements ViewBinding {
  @NonNull
  public final TextView aboutAppLogin;

  /**
   * Filled from the id about_app_sing_up, whose spelling differs from this field's name; the
   * lookup uses the id as written.
   */
  @NonNull
  public final Button aboutAppSignUp;

  @NonNull
  public final EditText debugApiNumber;

  @NonNull
  public final ScrollView termsScrollView;

  /**
   * bind casts the given view to LinearLayout, so the root of the layout must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  private FragmentFirstAboutApplicationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutAppLogin, @NonNull Button aboutAppSignUp,
      @NonNull EditText debugApiNumber, @NonNull ScrollView termsScrollView) {
    this.rootView = rootView;
    this.aboutAppLogin = aboutAppLogin;
    this.aboutAppSignUp = aboutAppSignUp;
    this.debugApiNumber = debugApiNumber;
    this.termsScrollView = termsScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFirstAboutApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater does not attach the view, though parent still sets its layout
    // params; attaching happens in addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_first_about_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFirstAboutApplicationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.about_app_login;
      TextView aboutAppLogin = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppLogin == null) {
        break missingId;
      }

      // Looks up about_app_sing_up, not a name spelled from the field. Renaming the id in the
      // layout means changing it here too.
      id = R.id.about_app_sing_up;
      Button aboutAppSignUp = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppSignUp == null) {
        break missingId;
      }

      id = R.id.debug_api_number;
      EditText debugApiNumber = ViewBindings.findChildViewById(rootView, id);
      if (debugApiNumber == null) {
        break missingId;
      }

      id = R.id.terms_scroll_view;
      ScrollView termsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (termsScrollView == null) {
        break missingId;
      }

      return new FragmentFirstAboutApplicationBinding((LinearLayout) rootView, aboutAppLogin,
          aboutAppSignUp, debugApiNumber, termsScrollView);
    }
    // For example, if the first two lookups succeed and debug_api_number is absent, id is
    // R.id.debug_api_number at this point, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
