/*
 * Binds the inflated fragment_information_list layout to typed references. inflate builds the view
 * tree and hands it to bind. bind finds the single RecyclerView child and stores it with the root
 * in an immutable holder, or throws with the name of the id it could not find.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentInformationListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView informationRecyclerView;

  private FragmentInformationListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView informationRecyclerView) {
    this.rootView = rootView;
    this.informationRecyclerView = informationRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view. Attaching
    // happens below only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_information_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.information_recycler_view;
      RecyclerView informationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (informationRecyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException if the root is any
      // other type, even when the RecyclerView is present.
      return new FragmentInformationListBinding((LinearLayout) rootView, informationRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
