/*
 * Binds the fragment_non_reserved_seat_confirmation layout to a NoticeMessageView and a Button
 * under a LinearLayout root. inflate builds the tree and passes it to bind. bind finds both views
 * by id and returns the holder, or throws NullPointerException naming the first id it could not
 * find.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;

public final class FragmentNonReservedSeatConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoticeMessageView messageView;

  /**
   * Looked up by R.id.without_reservation_confirmation_continue_reservation, so the layout id
   * shares little wording with this field's name.
   */
  @NonNull
  public final Button continueReservationButton;

  private FragmentNonReservedSeatConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull NoticeMessageView messageView, @NonNull Button continueReservationButton) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.continueReservationButton = continueReservationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNonReservedSeatConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout parameters. The addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_non_reserved_seat_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNonReservedSeatConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.message_view;
      NoticeMessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.without_reservation_confirmation_continue_reservation;
      Button continueReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (continueReservationButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new FragmentNonReservedSeatConfirmationBinding((LinearLayout) rootView, messageView,
          continueReservationButton);
    }
    // If message_view is missing, the button is never looked up, so only the first absent id is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
