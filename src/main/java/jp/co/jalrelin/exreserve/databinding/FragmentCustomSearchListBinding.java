/*
 * Binds the fragment_custom_search_list layout, rooted in a ConstraintLayout, to its single
 * RecyclerView. inflate builds the layout and passes the root to bind, which finds the list and
 * builds the binding, or throws naming its ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentCustomSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView customSearchList;

  private FragmentCustomSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView customSearchList) {
    this.rootView = rootView;
    this.customSearchList = customSearchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout parameters; attaching is left to the branch
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSearchListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // This lookup uses the same ID, custom_search_list, as the edit screen's list, but each bind
    // searches only under its own root.
    missingId: {
      id = R.id.custom_search_list;
      RecyclerView customSearchList = ViewBindings.findChildViewById(rootView, id);
      if (customSearchList == null) {
        break missingId;
      }

      return new FragmentCustomSearchListBinding((ConstraintLayout) rootView, customSearchList);
    }
    // Only custom_search_list can be named here, as it is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
