/*
 * Binds the attention icon, the text and a nested separator of the view_header_attention_icon
 * layout on a ConstraintLayout root. Only bind is offered, so a caller needs a view tree that
 * already exists. bind finds the three children in order, wraps the separator in a
 * ContentHorizontalSeparatorBinding, and throws at the first missing id.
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
 * ViewBinding converted automatically from <code>view_header_attention_icon.xml</code>
 */
public final class ViewHeaderAttentionIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attentionIcon;

  @NonNull
  public final TextView text;

  /**
   * Nested binding whose root is the child under R.id.view_header_attention_icon_separator, not an
   * id named separator.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding separator;

  private ViewHeaderAttentionIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attentionIcon, @NonNull TextView text,
      @NonNull ContentHorizontalSeparatorBinding separator) {
    this.rootView = rootView;
    this.attentionIcon = attentionIcon;
    this.text = text;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first missing id among attention_icon, text and
   * view_header_attention_icon_separator, or ClassCastException if rootView is not a
   * ConstraintLayout.
   */
  @NonNull
  public static ViewHeaderAttentionIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attention_icon;
      ImageView attentionIcon = ViewBindings.findChildViewById(rootView, id);
      if (attentionIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.view_header_attention_icon_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // Bound right after it is found; any exception from the nested bind ends this method too.
      ContentHorizontalSeparatorBinding binding_separator = ContentHorizontalSeparatorBinding.bind(separator);

      // Reached only when all three lookups succeeded and the separator binding was built.
      return new ViewHeaderAttentionIconBinding((ConstraintLayout) rootView, attentionIcon, text,
          binding_separator);
    }
    // The resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
