/*
 * Binds the item_delay_train_message layout: a ConstraintLayout root holding a content
 * ConstraintLayout, a message TextView and a help ImageButton. bind looks up those three children
 * in order and stops at the first missing one with a NullPointerException naming its id. The
 * container field needs no lookup because it is the root itself. inflate creates the tree and
 * delegates to bind, attaching it to the parent only when asked.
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

public final class ItemDelayTrainMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Always the same object as rootView and as the value getRoot returns, so any change made
   * through one of these references affects the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView delayedMessageText;

  @NonNull
  public final ImageButton helpButton;

  private ItemDelayTrainMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ConstraintLayout container,
      @NonNull TextView delayedMessageText, @NonNull ImageButton helpButton) {
    this.rootView = rootView;
    this.content = content;
    this.container = container;
    this.delayedMessageText = delayedMessageText;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDelayTrainMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_delay_train_message, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDelayTrainMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // R.id.content is searched only among rootView's descendants, so a match is always a child
      // layout and never the root.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged, because the root is reused. If
      // delayed_message_text is missing next, the message still names that id and not content.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.delayed_message_text;
      TextView delayedMessageText = ViewBindings.findChildViewById(rootView, id);
      if (delayedMessageText == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as container.
      return new ItemDelayTrainMessageBinding((ConstraintLayout) rootView, content, container,
          delayedMessageText, helpButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
