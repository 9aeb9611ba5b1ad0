/*
 * Binds the one-time password section: a description text, a divider that is itself a separator
 * layout, and an input-type spinner of a custom view class. bind looks up each child under the
 * root by ID. For the divider it wraps the found view in a nested
 * ContentHorizontalSeparatorBinding instead of storing the raw view. Any missing child stops the
 * lookup, and the method throws a NullPointerException naming the missing resource ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.search.HideDefaultItemSpinnerView;

public final class ContentEditUserInfoOneTimePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView onetimePasswordDescription;

  /**
   * A nested binding, not a view; the divider view itself is reached through
   * onetimePasswordDivider.getRoot().
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding onetimePasswordDivider;

  @NonNull
  public final HideDefaultItemSpinnerView onetimePasswordInputTypeSpinner;

  private ContentEditUserInfoOneTimePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onetimePasswordDescription,
      @NonNull ContentHorizontalSeparatorBinding onetimePasswordDivider,
      @NonNull HideDefaultItemSpinnerView onetimePasswordInputTypeSpinner) {
    this.rootLayout = rootView;
    this.onetimePasswordDescription = onetimePasswordDescription;
    this.onetimePasswordDivider = onetimePasswordDivider;
    this.onetimePasswordInputTypeSpinner = onetimePasswordInputTypeSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentEditUserInfoOneTimePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.onetime_password_description;
      TextView onetimePasswordDescription = ViewBindings.findChildViewById(rootView, id);
      if (onetimePasswordDescription == null) {
        break missingId;
      }

      id = R.id.onetime_password_divider;
      View onetimePasswordDivider = ViewBindings.findChildViewById(rootView, id);
      if (onetimePasswordDivider == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the nested bind always receives a non-null
      // view. It casts that view to LinearLayout and throws ClassCastException if the divider's
      // layout root is another type.
      ContentHorizontalSeparatorBinding binding_onetimePasswordDivider = ContentHorizontalSeparatorBinding.bind(onetimePasswordDivider);

      id = R.id.onetime_password_input_type_spinner;
      HideDefaultItemSpinnerView onetimePasswordInputTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (onetimePasswordInputTypeSpinner == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all three lookups have succeeded.
      return new ContentEditUserInfoOneTimePasswordBinding((LinearLayout) rootView,
          onetimePasswordDescription, binding_onetimePasswordDivider,
          onetimePasswordInputTypeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
