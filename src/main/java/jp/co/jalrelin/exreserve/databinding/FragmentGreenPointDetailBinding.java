/*
 * Binds the two TextViews of the fragment_green_point_detail layout, whose root is a
 * NestedScrollView. inflate builds the tree and passes its root to bind. bind finds the detail
 * text and then the option text, and either returns a binding holding them or throws with the
 * missing id's name.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentGreenPointDetailBinding implements ViewBinding {
  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView optionTextView;

  /**
   * bind casts the passed view to NestedScrollView, so the layout root must be one. Any other type
   * raises ClassCastException after both lookups pass.
   */
  @NonNull
  private final NestedScrollView rootView;

  private FragmentGreenPointDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView detailTextView, @NonNull TextView optionTextView) {
    this.rootView = rootView;
    this.detailTextView = detailTextView;
    this.optionTextView = optionTextView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGreenPointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; parent only shapes the layout params. When attachToParent is
    // true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_green_point_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGreenPointDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.detail_text_view;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      // Only runs once detail_text_view was found. If this lookup fails, the error names
      // option_text_view.
      id = R.id.option_text_view;
      TextView optionTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionTextView == null) {
        break missingId;
      }

      return new FragmentGreenPointDetailBinding((NestedScrollView) rootView, detailTextView,
          optionTextView);
    }
    // The message holds the full resource name rather than the number, so the missing view can be
    // recognised from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
