/*
 * Binds the fragment_custom_search_edit layout, rooted in a ConstraintLayout, to three fields: the
 * RecyclerView list, a bottom LinearLayout and the complete button. inflate creates the layout
 * unattached and passes the root to bind. bind finds the three views in order and builds the
 * binding, or throws naming the first missing ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentCustomSearchEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  @NonNull
  public final Button completeButton;

  @NonNull
  public final RecyclerView customSearchList;

  private FragmentCustomSearchEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomButtonLayout, @NonNull Button completeButton,
      @NonNull RecyclerView customSearchList) {
    this.rootView = rootView;
    this.bottomButtonLayout = bottomButtonLayout;
    this.completeButton = completeButton;
    this.customSearchList = customSearchList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps parent's layout parameters for the root while leaving attachment to the
    // branch below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_custom_search_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomSearchEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // Each null lookup breaks past the return to the throw. If custom_search_list is absent, the
    // bottom layout and button were already found, and id holds the list's ID for the message.
    missingId: {
      id = R.id.bottom_button_layout;
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.complete_button;
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      id = R.id.custom_search_list;
      RecyclerView customSearchList = ViewBindings.findChildViewById(rootView, id);
      if (customSearchList == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so the layout's root must be of that class.
      return new FragmentCustomSearchEditBinding((ConstraintLayout) rootView, bottomButtonLayout,
          completeButton, customSearchList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
