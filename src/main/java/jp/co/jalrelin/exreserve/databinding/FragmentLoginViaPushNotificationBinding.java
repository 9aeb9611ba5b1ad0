/*
 * Binds the fragment_login_via_push_notification layout to seven typed child views under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind checks each id in
 * turn and builds the holder only after all seven are found. The first absent id ends the checks
 * and is reported by its resource name in a NullPointerException.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.jalrelin.exreserve.R;

public final class FragmentLoginViaPushNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText debugApiNumber;

  @NonNull
  public final TextView debugBuildType;

  /**
   * Filled from the id R.id.login, so the field name and the id name differ.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final ConstraintLayout loginBaseArea;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final ScrollView loginScrollView;

  /**
   * Typed as a plain TextView, unlike loginPasswordEditText, so only TextView methods are
   * available without a cast.
   */
  @NonNull
  public final TextView loginUserIdText;

  /**
   * Called only from bind, once all seven lookups are non-null. The parameter order must match
   * that call.
   */
  private FragmentLoginViaPushNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText debugApiNumber, @NonNull TextView debugBuildType,
      @NonNull Button loginButton, @NonNull ConstraintLayout loginBaseArea,
      @NonNull TextInputEditText loginPasswordEditText, @NonNull ScrollView loginScrollView,
      @NonNull TextView loginUserIdText) {
    this.rootView = rootView;
    this.debugApiNumber = debugApiNumber;
    this.debugBuildType = debugBuildType;
    this.loginButton = loginButton;
    this.loginBaseArea = loginBaseArea;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginScrollView = loginScrollView;
    this.loginUserIdText = loginUserIdText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginViaPushNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here because attachToRoot is false. Attaching is done
    // by the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_via_push_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching below rootView, so a break always leaves id at the view
   * that was not found.
   */
  @NonNull
  public static FragmentLoginViaPushNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.debug_api_number;
      EditText debugApiNumber = ViewBindings.findChildViewById(rootView, id);
      if (debugApiNumber == null) {
        break missingId;
      }

      id = R.id.debug_build_type;
      TextView debugBuildType = ViewBindings.findChildViewById(rootView, id);
      if (debugBuildType == null) {
        break missingId;
      }

      id = R.id.login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_base_area;
      ConstraintLayout loginBaseArea = ViewBindings.findChildViewById(rootView, id);
      if (loginBaseArea == null) {
        break missingId;
      }

      id = R.id.login_password_edit_text;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollView == null) {
        break missingId;
      }

      id = R.id.login_user_id_text;
      TextView loginUserIdText = ViewBindings.findChildViewById(rootView, id);
      if (loginUserIdText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type throws ClassCastException
      // even when every child is present.
      return new FragmentLoginViaPushNotificationBinding((ConstraintLayout) rootView, debugApiNumber,
          debugBuildType, loginButton, loginBaseArea, loginPasswordEditText, loginScrollView,
          loginUserIdText);
    }
    // Example: if the password field's id is absent, the first four lookups succeed and id holds
    // the id of login_password_edit_text. The message carries that resource name, and the scroll
    // view and user id text are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
