/*
 * Binds the phone-number edit layout, whose LinearLayout root holds one TextInputEditText. bind
 * resolves that field by ID and throws a NullPointerException naming the ID when it is absent.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import jp.co.jalrelin.exreserve.R;

public final class ContentEditUserInfoPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextInputEditText phoneText;

  private ContentEditUserInfoPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull TextInputEditText phoneText) {
    this.rootLayout = rootView;
    this.baseLayout = baseLayout;
    this.phoneText = phoneText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentEditUserInfoPhoneBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the labeled block can name it in the
    // exception.
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even if the text field exists.
      LinearLayout baseLayout = (LinearLayout) rootView;
      id = R.id.edit_user_info_phone_text;
      TextInputEditText phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      return new ContentEditUserInfoPhoneBinding((LinearLayout) rootView, baseLayout, phoneText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
