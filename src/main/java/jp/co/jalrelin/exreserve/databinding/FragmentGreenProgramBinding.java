/*
 * Ties the seven views of the fragment_green_program layout, under a ConstraintLayout root, to
 * typed fields. inflate builds the tree and hands the root to bind. bind runs seven lookups in a
 * fixed order: the background view, the divider, two buttons and three TextViews. It returns a
 * binding only if all of them are found and otherwise throws with the first missing id. bgView and
 * divider are typed as plain View, so any view type under those ids is accepted, while the other
 * lookups are cast to Button or TextView on assignment. getRoot returns the ConstraintLayout.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentGreenProgramBinding implements ViewBinding {
  /**
   * Typed as plain View, so any kind of view under bg_view satisfies bind.
   */
  @NonNull
  public final View bgView;

  /**
   * Also a plain View: the lookup for divider accepts any view type and only checks that the view
   * exists.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Button greenProgramGuidanceButton;

  @NonNull
  public final Button greenProgramSpecialbonusButton;

  @NonNull
  public final TextView guideTextView;

  @NonNull
  public final TextView totalPointTextView;

  @NonNull
  public final TextView totalPointUnitTextView;

  /**
   * Set from the view given to bind, cast to ConstraintLayout after all seven lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentGreenProgramBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull View divider, @NonNull Button greenProgramGuidanceButton,
      @NonNull Button greenProgramSpecialbonusButton, @NonNull TextView guideTextView,
      @NonNull TextView totalPointTextView, @NonNull TextView totalPointUnitTextView) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.divider = divider;
    this.greenProgramGuidanceButton = greenProgramGuidanceButton;
    this.greenProgramSpecialbonusButton = greenProgramSpecialbonusButton;
    this.guideTextView = guideTextView;
    this.totalPointTextView = totalPointTextView;
    this.totalPointUnitTextView = totalPointUnitTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGreenProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and parent only supplies layout params. Attaching is
    // done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_green_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGreenProgramBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the first missing one.
    int id;
    missingId: {
      id = R.id.bg_view;
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.green_program_guidance_button;
      // From here on the result is cast on assignment, so a view under this id that is not a
      // Button throws ClassCastException instead of taking the missingId path.
      Button greenProgramGuidanceButton = ViewBindings.findChildViewById(rootView, id);
      if (greenProgramGuidanceButton == null) {
        break missingId;
      }

      id = R.id.green_program_specialbonus_button;
      Button greenProgramSpecialbonusButton = ViewBindings.findChildViewById(rootView, id);
      if (greenProgramSpecialbonusButton == null) {
        break missingId;
      }

      id = R.id.guide_text_view;
      TextView guideTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView == null) {
        break missingId;
      }

      // Lookups run strictly in order. If total_point_text_view is absent, the five before it have
      // already succeeded, and the message names total_point_text_view even when
      // total_point_unit_text_view is missing as well.
      id = R.id.total_point_text_view;
      TextView totalPointTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPointTextView == null) {
        break missingId;
      }

      id = R.id.total_point_unit_text_view;
      TextView totalPointUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalPointUnitTextView == null) {
        break missingId;
      }

      return new FragmentGreenProgramBinding((ConstraintLayout) rootView, bgView, divider,
          greenProgramGuidanceButton, greenProgramSpecialbonusButton, guideTextView,
          totalPointTextView, totalPointUnitTextView);
    }
    // id holds the resource of the failed lookup, for example R.id.guide_text_view when only that
    // view is missing, and getResourceName turns it into the full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
