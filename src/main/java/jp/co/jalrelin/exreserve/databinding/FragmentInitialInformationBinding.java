/*
 * Wraps the fragment_initial_information layout in a holder that exposes its root LinearLayout and
 * one Button. inflate creates the tree and passes it to bind. bind finds the button by id and
 * returns the holder, or throws NullPointerException with the missing id's resource name.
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

public final class FragmentInitialInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button initialInformationButton;

  private FragmentInitialInformationBinding(@NonNull LinearLayout rootView,
      @NonNull Button initialInformationButton) {
    this.rootView = rootView;
    this.initialInformationButton = initialInformationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent only supplies layout parameters. The root is added to
   * parent only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static FragmentInitialInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_initial_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInitialInformationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.initial_information_button;
      Button initialInformationButton = ViewBindings.findChildViewById(rootView, id);
      if (initialInformationButton == null) {
        break missingId;
      }

      // Reached only after the button lookup succeeds. The cast requires the root to be a
      // LinearLayout.
      return new FragmentInitialInformationBinding((LinearLayout) rootView,
          initialInformationButton);
    }
    // Reached only through the break, so id still holds the id of initial_information_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
