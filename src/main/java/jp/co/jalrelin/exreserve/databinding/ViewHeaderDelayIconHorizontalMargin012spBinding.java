/*
 * Binds the delay icon, help icon, text and a nested separator of a header layout whose root is a
 * ConstraintLayout. Only bind is provided, so a view tree must already exist. The lookup order
 * differs from the field names: the separator is found under R.id.horizontal_separator and checked
 * third, before text. The first lookup that fails ends bind with an exception naming that id.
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
 * ViewBinding for the delay icon header layout with horizontal margin.
 */
public final class ViewHeaderDelayIconHorizontalMargin012spBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delayIcon;

  @NonNull
  public final ImageView helpIcon;

  /**
   * Nested binding built from the child under R.id.horizontal_separator.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding separator;

  @NonNull
  public final TextView text;

  private ViewHeaderDelayIconHorizontalMargin012spBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delayIcon, @NonNull ImageView helpIcon,
      @NonNull ContentHorizontalSeparatorBinding separator, @NonNull TextView text) {
    this.rootView = rootView;
    this.delayIcon = delayIcon;
    this.helpIcon = helpIcon;
    this.separator = separator;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing id among delay_icon, help_icon,
   * horizontal_separator and text, or ClassCastException if rootView is not a ConstraintLayout.
   */
  @NonNull
  public static ViewHeaderDelayIconHorizontalMargin012spBinding bind(@NonNull View rootView) {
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

      id = R.id.horizontal_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Bound before text is looked up, so an exception from this nested bind takes priority over
      // a missing text view.
      ContentHorizontalSeparatorBinding binding_separator = ContentHorizontalSeparatorBinding.bind(separator);

      // Checked last; if it is missing, the separator binding already built is discarded along
      // with the throw.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Arguments follow the constructor order, with separator before text.
      return new ViewHeaderDelayIconHorizontalMargin012spBinding((ConstraintLayout) rootView,
          delayIcon, helpIcon, binding_separator, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
