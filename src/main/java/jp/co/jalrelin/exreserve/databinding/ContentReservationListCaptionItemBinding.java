/*
 * Binds a list caption row: a LinearLayout root holding one TextView found by
 * reservation_list_caption_item_text. inflate builds the row from its layout resource and calls
 * bind. bind throws a NullPointerException naming the ID when the text view is absent. Otherwise
 * it casts the root and stores both references.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentReservationListCaptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView reservationListCaptionItemText;

  private ContentReservationListCaptionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reservationListCaptionItemText) {
    this.rootLayout = rootView;
    this.reservationListCaptionItemText = reservationListCaptionItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentReservationListCaptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only supplies layout parameters; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.content_reservation_list_caption_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReservationListCaptionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.reservation_list_caption_item_text;
      TextView reservationListCaptionItemText = ViewBindings.findChildViewById(rootView, id);
      if (reservationListCaptionItemText == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after the text lookup succeeds, so a missing
      // text is reported before a wrong root type.
      return new ContentReservationListCaptionItemBinding((LinearLayout) rootView,
          reservationListCaptionItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
