/*
 * Binds the single RecyclerView of the fragment_external_service_link layout under a FrameLayout
 * root. inflate builds the tree and passes the root to bind. bind either returns a binding that
 * holds both views or throws with the resource name of the missing id. getRoot returns the
 * FrameLayout for the caller to attach or return.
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

public final class FragmentExternalServiceLinkBinding implements ViewBinding {
  @NonNull
  public final RecyclerView externalServicesRecyclerView;

  @NonNull
  private final FrameLayout rootView;

  private FragmentExternalServiceLinkBinding(@NonNull FrameLayout rootView,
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
  public static FragmentExternalServiceLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here. The parent only supplies layout params, and the
    // optional addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_external_service_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalServiceLinkBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      // The id external_services_recycler_view is also looked up by
      // FragmentExidUsingExternalServiceBinding. Each search is limited to its own root, so the
      // two layouts can share the id.
      id = R.id.external_services_recycler_view;
      RecyclerView externalServicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (externalServicesRecyclerView == null) {
        break missingId;
      }

      return new FragmentExternalServiceLinkBinding((FrameLayout) rootView,
          externalServicesRecyclerView);
    }
    // Reached only when the lookup above returned null. The numeric id is turned into its resource
    // name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
