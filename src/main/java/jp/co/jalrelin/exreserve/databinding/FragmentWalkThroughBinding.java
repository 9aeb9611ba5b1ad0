/*
 * Binds the fragment_walk_through layout: one ImageView and five TextViews, each reached through a
 * final field after inflate or bind. inflate builds the tree, optionally attaches it to a parent,
 * then calls bind. bind looks up each view by id in a fixed order and either builds the binding
 * with all six views or throws a NullPointerException naming the first id it could not find. The
 * root must be a ConstraintLayout, since bind casts it to one.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentWalkThroughBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView walkThroughImage;

  @NonNull
  public final TextView walkThroughMessage1;

  @NonNull
  public final TextView walkThroughMessage2;

  @NonNull
  public final TextView walkThroughMessage3;

  /**
   * bind checks this view fifth, after message3, even though its name places it between the first
   * two messages; the lookup order follows the field order, not the names.
   */
  @NonNull
  public final TextView walkThroughMessageBetween1And2;

  @NonNull
  public final TextView walkThroughTitle;

  private FragmentWalkThroughBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView walkThroughImage, @NonNull TextView walkThroughMessage1,
      @NonNull TextView walkThroughMessage2, @NonNull TextView walkThroughMessage3,
      @NonNull TextView walkThroughMessageBetween1And2, @NonNull TextView walkThroughTitle) {
    this.rootView = rootView;
    this.walkThroughImage = walkThroughImage;
    this.walkThroughMessage1 = walkThroughMessage1;
    this.walkThroughMessage2 = walkThroughMessage2;
    this.walkThroughMessage3 = walkThroughMessage3;
    this.walkThroughMessageBetween1And2 = walkThroughMessageBetween1And2;
    this.walkThroughTitle = walkThroughTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalkThroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. When attachToParent is true the root is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_walk_through, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalkThroughBinding bind(@NonNull View rootView) {
    int id;
    // The id set before each lookup survives the break, so the message below names whichever view
    // was missing first. For example, if both the image and the title are absent, the error names
    // walk_through_image.
    missingId: {
      id = R.id.walk_through_image;
      ImageView walkThroughImage = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughImage == null) {
        break missingId;
      }

      id = R.id.walk_through_message1;
      TextView walkThroughMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughMessage1 == null) {
        break missingId;
      }

      id = R.id.walk_through_message2;
      TextView walkThroughMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughMessage2 == null) {
        break missingId;
      }

      id = R.id.walk_through_message3;
      TextView walkThroughMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughMessage3 == null) {
        break missingId;
      }

      id = R.id.walk_through_message_between_1_and_2;
      TextView walkThroughMessageBetween1And2 = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughMessageBetween1And2 == null) {
        break missingId;
      }

      id = R.id.walk_through_title;
      TextView walkThroughTitle = ViewBindings.findChildViewById(rootView, id);
      if (walkThroughTitle == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentWalkThroughBinding((ConstraintLayout) rootView, walkThroughImage,
          walkThroughMessage1, walkThroughMessage2, walkThroughMessage3,
          walkThroughMessageBetween1And2, walkThroughTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
