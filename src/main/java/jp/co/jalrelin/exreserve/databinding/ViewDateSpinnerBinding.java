/*
 * Binds the date spinner button, its title and a centring view from the view_date_spinner layout
 * to final fields on a ConstraintLayout root. inflate builds the layout and delegates to bind, and
 * bind also works on an existing root. The three lookups run in a fixed order, and the first one
 * that fails ends bind with an exception naming that id.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * ViewBinding converted automatically from <code>view_date_spinner.xml</code>
 */
public final class ViewDateSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateSpinnerButton;

  @NonNull
  public final TextView dateSpinnerTitle;

  /**
   * Kept as a plain View, so no cast is applied to whatever class sits under this id.
   */
  @NonNull
  public final View titleCenterGuidelineView;

  private ViewDateSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateSpinnerButton, @NonNull TextView dateSpinnerTitle,
      @NonNull View titleCenterGuidelineView) {
    this.rootView = rootView;
    this.dateSpinnerButton = dateSpinnerButton;
    this.dateSpinnerTitle = dateSpinnerTitle;
    this.titleCenterGuidelineView = titleCenterGuidelineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDateSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned; with attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_date_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing id, checked in the order dateSpinnerButton,
   * dateSpinnerTitle, titleCenterGuidelineView. If the root is not a ConstraintLayout, the cast at
   * the end throws ClassCastException.
   */
  @NonNull
  public static ViewDateSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id naming the failed lookup, so the code after the block
    // reports exactly that view.
    missingId: {
      id = R.id.date_spinner_button;
      TextView dateSpinnerButton = ViewBindings.findChildViewById(rootView, id);
      if (dateSpinnerButton == null) {
        break missingId;
      }

      id = R.id.date_spinner_title;
      TextView dateSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateSpinnerTitle == null) {
        break missingId;
      }

      id = R.id.title_center_guideline_view;
      View titleCenterGuidelineView = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterGuidelineView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ViewDateSpinnerBinding((ConstraintLayout) rootView, dateSpinnerButton,
          dateSpinnerTitle, titleCenterGuidelineView);
    }
    // Converts the numeric id to its resource name for the message; the exception means no partial
    // binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
