/*
 * Ties the views of the fragment_ex_ic_card_list layout to typed fields, with a ConstraintLayout
 * as root. inflate builds the tree and hands the root to bind. bind looks up the add-item layout,
 * the card list and an included view, in that order. The included view is not stored directly: it
 * is wrapped by ViewIcCardAddItemBinding.bind, and that nested binding is kept as a field, so
 * callers reach its children through viewIcCardAddItem. A lookup that finds nothing ends bind with
 * an exception that names the id.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentExIcCardListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout addItemLayout;

  @NonNull
  public final RecyclerView icCardList;

  /**
   * Holds a nested binding rather than a view. bind builds it from the child found under
   * view_ic_card_add_item, after checking that the child is not null.
   */
  @NonNull
  public final ViewIcCardAddItemBinding viewIcCardAddItem;

  @NonNull
  private final ConstraintLayout rootView;

  private FragmentExIcCardListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addItemLayout, @NonNull RecyclerView icCardList,
      @NonNull ViewIcCardAddItemBinding viewIcCardAddItem) {
    this.rootView = rootView;
    this.addItemLayout = addItemLayout;
    this.icCardList = icCardList;
    this.viewIcCardAddItem = viewIcCardAddItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExIcCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ex_ic_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExIcCardListBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.add_item_layout;
      LinearLayout addItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (addItemLayout == null) {
        break missingId;
      }

      id = R.id.ic_card_list;
      RecyclerView icCardList = ViewBindings.findChildViewById(rootView, id);
      if (icCardList == null) {
        break missingId;
      }

      id = R.id.view_ic_card_add_item;
      // This is typed as plain View because it is not kept itself. It is only handed to the nested
      // bind below.
      View viewIcCardAddItem = ViewBindings.findChildViewById(rootView, id);
      if (viewIcCardAddItem == null) {
        break missingId;
      }
      // Anything this call throws passes straight out of bind, because the labelled block catches
      // nothing. Only a null from the lookups above takes the missingId path.
      ViewIcCardAddItemBinding binding_viewIcCardAddItem = ViewIcCardAddItemBinding.bind(viewIcCardAddItem);

      return new FragmentExIcCardListBinding((ConstraintLayout) rootView, addItemLayout,
          icCardList, binding_viewIcCardAddItem);
    }
    // For example, if add_item_layout and ic_card_list are found but view_ic_card_add_item is not,
    // id holds R.id.view_ic_card_add_item here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
