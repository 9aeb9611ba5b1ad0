/*
 * Binds the fragment_login layout to nineteen public view fields under a ConstraintLayout root.
 * inflate builds the tree from the layout resource, adds it to a parent if asked, and passes it to
 * bind. bind looks up each child id in a fixed order and builds the immutable holder through the
 * private constructor only when all nineteen are found. The first id that cannot be found stops
 * the lookups and is thrown as a NullPointerException with its resource name. Callers get either a
 * fully filled binding or none.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.co.jalrelin.exreserve.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot. Its declared type is
   * ConstraintLayout, which matches the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind treats debug_api_number as required like every other view, so a layout without it makes
   * binding throw.
   */
  @NonNull
  public final EditText debugApiNumber;

  @NonNull
  public final TextView debugBuildType;

  @NonNull
  public final TextInputLayout idInputLayout;

  @NonNull
  public final ImageButton idListButton;

  /**
   * Filled from R.id.login, not from an id matching the field name. Look for the id "login" in the
   * layout when tracing this button.
   */
  @NonNull
  public final Button loginButton;

  @NonNull
  public final ConstraintLayout loginBaseArea;

  @NonNull
  public final TextView loginIdReminderButton;

  @NonNull
  public final LinearLayout loginInputLayout;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextView loginPasswordReminderButton;

  @NonNull
  public final TextView loginRegisterUserDescription;

  /**
   * Filled from R.id.login_scrollview, which has no underscore between scroll and view, unlike the
   * field name.
   */
  @NonNull
  public final ScrollView loginScrollView;

  @NonNull
  public final CheckBox loginUserIdCheckbox;

  @NonNull
  public final TextInputEditText loginUserIdEditText;

  @NonNull
  public final TextView loginWithExternalId;

  @NonNull
  public final ImageView loginWithExternalIdHelp;

  @NonNull
  public final ConstraintLayout loginWithExternalIdLayout;

  @NonNull
  public final Chip registerAccountButton;

  @NonNull
  public final LinearLayout underGuideLayout;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText debugApiNumber, @NonNull TextView debugBuildType,
      @NonNull TextInputLayout idInputLayout, @NonNull ImageButton idListButton,
      @NonNull Button loginButton, @NonNull ConstraintLayout loginBaseArea,
      @NonNull TextView loginIdReminderButton, @NonNull LinearLayout loginInputLayout,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextView loginPasswordReminderButton,
      @NonNull TextView loginRegisterUserDescription, @NonNull ScrollView loginScrollView,
      @NonNull CheckBox loginUserIdCheckbox, @NonNull TextInputEditText loginUserIdEditText,
      @NonNull TextView loginWithExternalId, @NonNull ImageView loginWithExternalIdHelp,
      @NonNull ConstraintLayout loginWithExternalIdLayout, @NonNull Chip registerAccountButton,
      @NonNull LinearLayout underGuideLayout) {
    this.rootView = rootView;
    this.debugApiNumber = debugApiNumber;
    this.debugBuildType = debugBuildType;
    this.idInputLayout = idInputLayout;
    this.idListButton = idListButton;
    this.loginButton = loginButton;
    this.loginBaseArea = loginBaseArea;
    this.loginIdReminderButton = loginIdReminderButton;
    this.loginInputLayout = loginInputLayout;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordReminderButton = loginPasswordReminderButton;
    this.loginRegisterUserDescription = loginRegisterUserDescription;
    this.loginScrollView = loginScrollView;
    this.loginUserIdCheckbox = loginUserIdCheckbox;
    this.loginUserIdEditText = loginUserIdEditText;
    this.loginWithExternalId = loginWithExternalId;
    this.loginWithExternalIdHelp = loginWithExternalIdHelp;
    this.loginWithExternalIdLayout = loginWithExternalIdLayout;
    this.registerAccountButton = registerAccountButton;
    this.underGuideLayout = underGuideLayout;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use its
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * inflate is the entry point for a fresh tree. bind is the one for a tree that was already
   * inflated.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters here. The addView below
    // attaches on request, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs nineteen lookups in field declaration order. Each one either yields its view or breaks
   * out of the labeled block with id set to the failed lookup.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The label marks the success path. A break out of it is the only way to reach the throw
    // below.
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

      id = R.id.id_input_layout;
      TextInputLayout idInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (idInputLayout == null) {
        break missingId;
      }

      id = R.id.id_list_button;
      ImageButton idListButton = ViewBindings.findChildViewById(rootView, id);
      if (idListButton == null) {
        break missingId;
      }

      // Example: if every earlier lookup succeeds and R.id.login is missing, id still equals
      // R.id.login at the break. The message then names that entry, and the remaining lookups
      // never run.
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

      id = R.id.login_id_reminder_button;
      TextView loginIdReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (loginIdReminderButton == null) {
        break missingId;
      }

      id = R.id.login_input_layout;
      LinearLayout loginInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginInputLayout == null) {
        break missingId;
      }

      id = R.id.login_password_edit_text;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.login_password_reminder_button;
      TextView loginPasswordReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordReminderButton == null) {
        break missingId;
      }

      id = R.id.login_register_user_description;
      TextView loginRegisterUserDescription = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterUserDescription == null) {
        break missingId;
      }

      id = R.id.login_scrollview;
      ScrollView loginScrollView = ViewBindings.findChildViewById(rootView, id);
      if (loginScrollView == null) {
        break missingId;
      }

      id = R.id.login_user_id_checkbox;
      CheckBox loginUserIdCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loginUserIdCheckbox == null) {
        break missingId;
      }

      id = R.id.login_user_id_edit_text;
      TextInputEditText loginUserIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginUserIdEditText == null) {
        break missingId;
      }

      id = R.id.login_with_external_id;
      TextView loginWithExternalId = ViewBindings.findChildViewById(rootView, id);
      if (loginWithExternalId == null) {
        break missingId;
      }

      id = R.id.login_with_external_id_help;
      ImageView loginWithExternalIdHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginWithExternalIdHelp == null) {
        break missingId;
      }

      id = R.id.login_with_external_id_layout;
      ConstraintLayout loginWithExternalIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginWithExternalIdLayout == null) {
        break missingId;
      }

      id = R.id.register_account_button;
      Chip registerAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountButton == null) {
        break missingId;
      }

      id = R.id.under_guide_layout;
      LinearLayout underGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (underGuideLayout == null) {
        break missingId;
      }

      // The cast assumes the root view is a ConstraintLayout. Any other root type throws
      // ClassCastException even when every child exists.
      return new FragmentLoginBinding((ConstraintLayout) rootView, debugApiNumber, debugBuildType,
          idInputLayout, idListButton, loginButton, loginBaseArea, loginIdReminderButton,
          loginInputLayout, loginPasswordEditText, loginPasswordReminderButton,
          loginRegisterUserDescription, loginScrollView, loginUserIdCheckbox, loginUserIdEditText,
          loginWithExternalId, loginWithExternalIdHelp, loginWithExternalIdLayout,
          registerAccountButton, underGuideLayout);
    }
    // Reached only by a break, so id is the id of the first missing view in lookup order.
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view shows up here as a NullPointerException when binding, not later as a null
    // field. Only the first missing id is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
