/*
 * Binds the views of the user-registration description layout to typed fields, so callers reach
 * them without repeated lookups. inflate builds the view tree from the layout, optionally adds it
 * to the parent, then hands the root to bind. bind looks up nine child views by ID in a fixed
 * order and builds the holder only when every lookup succeeds. At the first absent ID it raises a
 * NullPointerException naming that ID's resource. getRoot returns the same root view that was
 * passed to bind.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ViewUserRegistrationDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final RadioButton radioExpress;

  /**
   * Held as a plain View, so any widget-specific method needs a cast by the caller.
   */
  @NonNull
  public final View radioExpressAgent;

  @NonNull
  public final RadioButton radioJwest;

  @NonNull
  public final View radioJwestAgent;

  @NonNull
  public final RadioButton radioSmartEx;

  @NonNull
  public final View radioSmartExAgent;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private ViewUserRegistrationDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView message, @NonNull RadioButton radioExpress, @NonNull View radioExpressAgent,
      @NonNull RadioButton radioJwest, @NonNull View radioJwestAgent,
      @NonNull RadioButton radioSmartEx, @NonNull View radioSmartExAgent,
      @NonNull NestedScrollView scrollView, @NonNull TextView title) {
    this.rootView = rootView;
    this.message = message;
    this.radioExpress = radioExpress;
    this.radioExpressAgent = radioExpressAgent;
    this.radioJwest = radioJwest;
    this.radioJwestAgent = radioJwestAgent;
    this.radioSmartEx = radioSmartEx;
    this.radioSmartExAgent = radioSmartExAgent;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserRegistrationDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than the parent; attaching is then done separately so bind always receives that root.
    View root = inflater.inflate(R.layout.view_user_registration_description, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserRegistrationDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Any break leaves this labeled block and skips the return, reaching the exception with id
    // still holding the lookup that failed; for example, if title is absent, id is R.id.title.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.radio_express;
      RadioButton radioExpress = ViewBindings.findChildViewById(rootView, id);
      if (radioExpress == null) {
        break missingId;
      }

      id = R.id.radio_express_agent;
      View radioExpressAgent = ViewBindings.findChildViewById(rootView, id);
      if (radioExpressAgent == null) {
        break missingId;
      }

      id = R.id.radio_jwest;
      RadioButton radioJwest = ViewBindings.findChildViewById(rootView, id);
      if (radioJwest == null) {
        break missingId;
      }

      id = R.id.radio_jwest_agent;
      View radioJwestAgent = ViewBindings.findChildViewById(rootView, id);
      if (radioJwestAgent == null) {
        break missingId;
      }

      id = R.id.radio_smart_ex;
      RadioButton radioSmartEx = ViewBindings.findChildViewById(rootView, id);
      if (radioSmartEx == null) {
        break missingId;
      }

      id = R.id.radio_smart_ex_agent;
      View radioSmartExAgent = ViewBindings.findChildViewById(rootView, id);
      if (radioSmartExAgent == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all nine lookups have succeeded.
      return new ViewUserRegistrationDescriptionBinding((LinearLayout) rootView, message,
          radioExpress, radioExpressAgent, radioJwest, radioJwestAgent, radioSmartEx,
          radioSmartExAgent, scrollView, title);
    }
    // The numeric ID is turned back into its resource name so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
