/*
 * Binds the four named children of the view_credit_card_input_spinner layout to final fields, with
 * a ConstraintLayout root. inflate builds the layout and passes its root to bind, and bind can
 * also be called on a root that already exists. bind finds each child by id in a fixed order and
 * throws at the first one that is missing, naming it; otherwise it builds the binding.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * ViewBinding converted automatically from <code>view_credit_card_input_spinner.xml</code>
 */
public final class ViewCreditCardInputSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView timeSpinnerButton;

  @NonNull
  public final TextView timeSpinnerTitle;

  /**
   * Declared as a plain View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View titleCenterGuidelineView;

  private ViewCreditCardInputSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView timeSpinnerButton,
      @NonNull TextView timeSpinnerTitle, @NonNull View titleCenterGuidelineView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.timeSpinnerButton = timeSpinnerButton;
    this.timeSpinnerTitle = timeSpinnerTitle;
    this.titleCenterGuidelineView = titleCenterGuidelineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCreditCardInputSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout root itself. When attachToParent is
    // true the root is added to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_credit_card_input_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first missing child, in the order linearLayout,
   * timeSpinnerButton, timeSpinnerTitle, titleCenterGuidelineView.
   */
  @NonNull
  public static ViewCreditCardInputSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out with id set to the missing child; the return inside the block
    // runs only once all four have been found.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.time_spinner_button;
      TextView timeSpinnerButton = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinnerButton == null) {
        break missingId;
      }

      id = R.id.time_spinner_title;
      TextView timeSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinnerTitle == null) {
        break missingId;
      }

      id = R.id.title_center_guideline_view;
      View titleCenterGuidelineView = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterGuidelineView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // four children were found.
      return new ViewCreditCardInputSpinnerBinding((ConstraintLayout) rootView, linearLayout,
          timeSpinnerButton, timeSpinnerTitle, titleCenterGuidelineView);
    }
    // The id left by the last assignment in the block is the one that failed, and it is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
