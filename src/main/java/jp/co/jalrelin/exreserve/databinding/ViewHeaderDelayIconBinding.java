/*
 * Binds the delay icon, help icon, text and a nested separator of the view_header_delay_icon
 * layout on a ConstraintLayout root. Only bind is provided, so it works on a view tree that
 * already exists. bind looks up the four children in a fixed order, wraps the separator in a
 * ContentHorizontalSeparatorBinding, and throws with the name of the first id that is not found.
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
 * ViewBinding converted automatically from <code>view_header_delay_icon.xml</code>
 */
public final class ViewHeaderDelayIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delayIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TextView text;

  /**
   * Nested binding whose root is the child under R.id.view_header_delay_icon_separator.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding separator;

  private ViewHeaderDelayIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delayIcon, @NonNull ImageView helpIcon, @NonNull TextView text,
      @NonNull ContentHorizontalSeparatorBinding separator) {
    this.rootView = rootView;
    this.delayIcon = delayIcon;
    this.helpIcon = helpIcon;
    this.text = text;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Fails with NullPointerException for the first absent id, in the order delay_icon, help_icon,
   * text, view_header_delay_icon_separator; a root that is not a ConstraintLayout fails at the
   * cast with ClassCastException.
   */
  @NonNull
  public static ViewHeaderDelayIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.delay_icon;
      ImageView delayIcon = ViewBindings.findChildViewById(rootView, id);
      if (delayIcon == null) {
        break missingId;
      }

      id = R.id.help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view_header_delay_icon_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Built immediately after the lookup, so its own exceptions pass straight out of this
      // method.
      ContentHorizontalSeparatorBinding binding_separator = ContentHorizontalSeparatorBinding.bind(separator);

      // The constructor runs only after all four lookups and the nested bind have succeeded.
      return new ViewHeaderDelayIconBinding((ConstraintLayout) rootView, delayIcon, helpIcon, text,
          binding_separator);
    }
    // Reports the failed id by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
