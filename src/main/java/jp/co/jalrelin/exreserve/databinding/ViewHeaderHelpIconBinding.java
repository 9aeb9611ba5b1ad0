/*
 * Binds the help icon, text and a nested separator of the view_header_help_icon layout. Unlike the
 * other header bindings, its root is a LinearLayout. Only bind is offered, so it works on a view
 * tree that already exists, and it throws at the first of the three ids that is not found.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * ViewBinding converted automatically from <code>view_header_help_icon.xml</code>
 */
public final class ViewHeaderHelpIconBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; bind casts the given root to this class, so a ConstraintLayout root
   * fails here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TextView text;

  @NonNull
  public final ContentHorizontalSeparatorBinding separator;

  private ViewHeaderHelpIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView helpIcon,
      @NonNull TextView text, @NonNull ContentHorizontalSeparatorBinding separator) {
    this.rootView = rootView;
    this.helpIcon = helpIcon;
    this.text = text;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing id among help_icon, text and
   * view_header_help_icon_separator, or ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static ViewHeaderHelpIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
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

      id = R.id.view_header_help_icon_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The separator's own binding is built here; any exception it throws ends this bind.
      ContentHorizontalSeparatorBinding binding_separator = ContentHorizontalSeparatorBinding.bind(separator);

      // Reached only after all three lookups have succeeded.
      return new ViewHeaderHelpIconBinding((LinearLayout) rootView, helpIcon, text,
          binding_separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
