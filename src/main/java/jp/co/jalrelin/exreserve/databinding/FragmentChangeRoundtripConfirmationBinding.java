/*
 * Binds the views of the fragment_change_roundtrip_confirmation layout to typed fields. inflate
 * creates the layout and passes its root to bind. bind looks up five child views by ID and hands
 * them, with the LinearLayout root, to the private constructor. All fields are final and set once,
 * so an instance exists only after every required view was found; otherwise bind throws, naming
 * the first absent ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentChangeRoundtripConfirmationBinding implements ViewBinding {
  /**
   * Layout root, kept private and reached only through getRoot, which returns it with its
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button roundtripButton;

  @NonNull
  public final LinearLayout roundtripButtonLayout;

  @NonNull
  public final TextView roundtripDetailText;

  @NonNull
  public final Button roundtripOnewayButton;

  @NonNull
  public final TextView warningMessageText;

  private FragmentChangeRoundtripConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull Button roundtripButton, @NonNull LinearLayout roundtripButtonLayout,
      @NonNull TextView roundtripDetailText, @NonNull Button roundtripOnewayButton,
      @NonNull TextView warningMessageText) {
    this.rootView = rootView;
    this.roundtripButton = roundtripButton;
    this.roundtripButtonLayout = roundtripButtonLayout;
    this.roundtripDetailText = roundtripDetailText;
    this.roundtripOnewayButton = roundtripOnewayButton;
    this.warningMessageText = warningMessageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeRoundtripConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent still supplies layout parameters for the
    // root, then attaches it by hand below; either way the same unattached root reaches bind.
    View root = inflater.inflate(R.layout.fragment_change_roundtrip_confirmation, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeRoundtripConfirmationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report its name.
    int id;
    // Each lookup that returns null breaks out of this labeled block, skipping the return and
    // landing on the throw. For example, if roundtrip_detail_text is absent, the two earlier
    // lookups have already succeeded, id still holds its ID, and the last two lookups never run.
    missingId: {
      id = R.id.roundtrip_button;
      Button roundtripButton = ViewBindings.findChildViewById(rootView, id);
      if (roundtripButton == null) {
        break missingId;
      }

      id = R.id.roundtrip_button_layout;
      LinearLayout roundtripButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundtripButtonLayout == null) {
        break missingId;
      }

      id = R.id.roundtrip_detail_text;
      TextView roundtripDetailText = ViewBindings.findChildViewById(rootView, id);
      if (roundtripDetailText == null) {
        break missingId;
      }

      id = R.id.roundtrip_oneway_button;
      Button roundtripOnewayButton = ViewBindings.findChildViewById(rootView, id);
      if (roundtripOnewayButton == null) {
        break missingId;
      }

      id = R.id.warning_message_text;
      TextView warningMessageText = ViewBindings.findChildViewById(rootView, id);
      if (warningMessageText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root class raises
      // ClassCastException here.
      return new FragmentChangeRoundtripConfirmationBinding((LinearLayout) rootView,
          roundtripButton, roundtripButtonLayout, roundtripDetailText, roundtripOnewayButton,
          warningMessageText);
    }
    // getResourceName turns the integer ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
