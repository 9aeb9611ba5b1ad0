/*
 * Binds the one RecyclerView of the fragment_exid_using_external_service layout, whose root is a
 * FrameLayout. inflate creates the tree and calls bind. bind runs a single lookup: it either wraps
 * the root and the list in a new binding or throws with the missing id's name. The instance only
 * holds the two references.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentExidUsingExternalServiceBinding implements ViewBinding {
  @NonNull
  public final RecyclerView externalServicesRecyclerView;

  /**
   * bind casts the passed root to FrameLayout, so the layout root must be a FrameLayout or a
   * subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  private FragmentExidUsingExternalServiceBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView externalServicesRecyclerView) {
    this.rootView = rootView;
    this.externalServicesRecyclerView = externalServicesRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExidUsingExternalServiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; the parent is still used to build
    // layout params. Attaching is left to addView below, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_exid_using_external_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExidUsingExternalServiceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.external_services_recycler_view;
      // findChildViewById searches beneath rootView. Its result is cast on assignment, so a view
      // under this id that is not a RecyclerView raises ClassCastException here instead of taking
      // the missingId path.
      RecyclerView externalServicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (externalServicesRecyclerView == null) {
        break missingId;
      }

      return new FragmentExidUsingExternalServiceBinding((FrameLayout) rootView,
          externalServicesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
