/*
 * Binds the help icon, normal icon, text and a nested separator of the view_header_normal_icon
 * layout on a ConstraintLayout root. Only bind is provided, so a caller must pass a view tree that
 * already exists. bind checks the four ids in a fixed order, wraps the separator in a
 * ContentHorizontalSeparatorBinding, and throws with the resource name of the first id that is not
 * found.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * ViewBinding converted automatically from <code>view_header_normal_icon.xml</code>
 */
public final class ViewHeaderNormalIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView normalIcon;

  @NonNull
  public final TextView text;

  /**
   * Nested binding whose root is the child under R.id.view_header_normal_icon_separator.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding separator;

  private ViewHeaderNormalIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView helpIcon, @NonNull ImageView normalIcon, @NonNull TextView text,
      @NonNull ContentHorizontalSeparatorBinding separator) {
    this.rootView = rootView;
    this.helpIcon = helpIcon;
    this.normalIcon = normalIcon;
    this.text = text;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Fails with NullPointerException for the first absent id, in the order help_icon, normal_icon,
   * text, view_header_normal_icon_separator; a root that is not a ConstraintLayout fails the cast
   * with ClassCastException.
   */
  @NonNull
  public static ViewHeaderNormalIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.normal_icon;
      ImageView normalIcon = ViewBindings.findChildViewById(rootView, id);
      if (normalIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view_header_normal_icon_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Built as soon as the separator is found, as the last step before construction.
      ContentHorizontalSeparatorBinding binding_separator = ContentHorizontalSeparatorBinding.bind(separator);

      // Runs only when all four lookups and the nested bind have succeeded.
      return new ViewHeaderNormalIconBinding((ConstraintLayout) rootView, helpIcon, normalIcon, text,
          binding_separator);
    }
    // The failed id is reported by its resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
