/*
 * Binds the item_on_time_train_message layout: a ConstraintLayout root containing a content
 * layout, a help ImageButton and a message TextView. bind finds the children by id in field order,
 * so here the help button is checked before the message text. A missing view ends binding with a
 * NullPointerException naming its id. The container field is the root itself, not a looked-up
 * child.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ItemOnTimeTrainMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageButton helpButton;

  /**
   * Refers to the same view as rootView and getRoot, because bind assigns the root here directly.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView onTimeMessageText;

  /**
   * Arguments follow the field order, with helpButton second. The delayed-message binding puts
   * container second instead.
   */
  private ItemOnTimeTrainMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ImageButton helpButton,
      @NonNull ConstraintLayout container, @NonNull TextView onTimeMessageText) {
    this.rootView = rootView;
    this.content = content;
    this.helpButton = helpButton;
    this.container = container;
    this.onTimeMessageText = onTimeMessageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnTimeTrainMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_on_time_train_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnTimeTrainMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds help_button's value until the next assignment. A
      // later failure is reported under the id of the view that is actually missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.on_time_message_text;
      TextView onTimeMessageText = ViewBindings.findChildViewById(rootView, id);
      if (onTimeMessageText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemOnTimeTrainMessageBinding((ConstraintLayout) rootView, content, helpButton,
          container, onTimeMessageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
