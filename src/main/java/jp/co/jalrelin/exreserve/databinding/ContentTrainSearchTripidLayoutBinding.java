/*
 * Binds a trip ID input area: a text field, its surrounding text input layout, and the root
 * LinearLayout, which is exposed twice, as the private rootView and as the public tripIdLayout.
 * bind looks up the two children by ID in order, throws naming the first absent one, and otherwise
 * passes the results to the private constructor.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.co.jalrelin.exreserve.R;

public final class ContentTrainSearchTripidLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText searchTripIdEditText;

  /**
   * Holds the same object as rootView, so changes made through either field affect the same view.
   */
  @NonNull
  public final LinearLayout tripIdLayout;

  @NonNull
  public final TextInputLayout searchTripIdTextInputLayout;

  private ContentTrainSearchTripidLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText searchTripIdEditText, @NonNull LinearLayout tripIdLayout,
      @NonNull TextInputLayout searchTripIdTextInputLayout) {
    this.rootView = rootView;
    this.searchTripIdEditText = searchTripIdEditText;
    this.tripIdLayout = tripIdLayout;
    this.searchTripIdTextInputLayout = searchTripIdTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTrainSearchTripidLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id.
    int id;
    missingId: {
      id = R.id.search_trip_id_edit_text;
      TextInputEditText searchTripIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchTripIdEditText == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot be absent and needs no break; the
      // cast throws ClassCastException if the root is not a LinearLayout, before the second lookup
      // runs.
      LinearLayout tripIdLayout = (LinearLayout) rootView;

      id = R.id.search_trip_id_text_input_layout;
      TextInputLayout searchTripIdTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTripIdTextInputLayout == null) {
        break missingId;
      }

      return new ContentTrainSearchTripidLayoutBinding((LinearLayout) rootView,
          searchTripIdEditText, tripIdLayout, searchTripIdTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
