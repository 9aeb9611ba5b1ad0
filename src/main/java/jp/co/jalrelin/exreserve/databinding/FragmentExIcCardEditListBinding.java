/*
 * Ties the views of the fragment_ex_ic_card_edit_list layout to typed final fields so callers need
 * not look them up again. inflate builds the view tree and passes its root to bind. bind finds the
 * bottom layout, the input button and the card list, in that order, and then returns a new
 * binding, or throws an exception that names the first id it could not find. The constructor is
 * private, so these two static methods are the way to get an instance, and getRoot exposes the
 * ConstraintLayout root.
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

public final class FragmentExIcCardEditListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button icCardInputButton;

  @NonNull
  public final RecyclerView icCardList;

  /**
   * bind fills this by casting the view passed in to ConstraintLayout, so a layout whose root is
   * of another type fails with ClassCastException once all three lookups have succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentExIcCardEditListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull Button icCardInputButton,
      @NonNull RecyclerView icCardList) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.icCardInputButton = icCardInputButton;
    this.icCardList = icCardList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExIcCardEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it. The parent only
    // lends its layout params, and the addView below does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ex_ic_card_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExIcCardEditListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ic_card_input_button;
      Button icCardInputButton = ViewBindings.findChildViewById(rootView, id);
      if (icCardInputButton == null) {
        break missingId;
      }

      id = R.id.ic_card_list;
      RecyclerView icCardList = ViewBindings.findChildViewById(rootView, id);
      if (icCardList == null) {
        break missingId;
      }

      return new FragmentExIcCardEditListBinding((ConstraintLayout) rootView, bottomLayout,
          icCardInputButton, icCardList);
    }
    // Control gets here only through a break, so id still holds the resource of the failed lookup,
    // and getResourceName turns it into the full name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
