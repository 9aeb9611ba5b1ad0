/*
 * Builds typed references to the six views of a train-number input block, either by inflating the
 * layout itself or by binding to an existing root. inflate always inflates without attaching,
 * optionally adds the result to parent, then hands the root to bind, so both paths run the same
 * lookups. bind looks up each child by ID in a fixed order, throws at the first one it cannot
 * find, and otherwise passes all views to the private constructor; the resulting object only holds
 * them for callers to read.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentTrainNumberInputTrainInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View titleCenterGuidelineView;

  @NonNull
  public final TextView trainNumberInputStationText;

  @NonNull
  public final TextView trainNumberInputTitleText;

  @NonNull
  public final TextView trainNumberInputTrainText;

  @NonNull
  public final LinearLayout trainNumberSpinnerButton;

  @NonNull
  public final ImageView trainNumberSpinnerDropDownIcon;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each final field holds a
   * real view.
   */
  private ContentTrainNumberInputTrainInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View titleCenterGuidelineView, @NonNull TextView trainNumberInputStationText,
      @NonNull TextView trainNumberInputTitleText, @NonNull TextView trainNumberInputTrainText,
      @NonNull LinearLayout trainNumberSpinnerButton,
      @NonNull ImageView trainNumberSpinnerDropDownIcon) {
    this.rootView = rootView;
    this.titleCenterGuidelineView = titleCenterGuidelineView;
    this.trainNumberInputStationText = trainNumberInputStationText;
    this.trainNumberInputTitleText = trainNumberInputTitleText;
    this.trainNumberInputTrainText = trainNumberInputTrainText;
    this.trainNumberSpinnerButton = trainNumberSpinnerButton;
    this.trainNumberSpinnerDropDownIcon = trainNumberSpinnerDropDownIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater, which still uses parent to build the root's layout params, then
   * calls addView itself when asked; parent must be non-null when attachToParent is true, or
   * addView throws NullPointerException.
   */
  @NonNull
  public static ContentTrainNumberInputTrainInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_train_number_input_train_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated root that lacks one of the expected IDs makes this throw, so a layout
    // change that drops or renames a view fails here.
    return bind(root);
  }

  @NonNull
  public static ContentTrainNumberInputTrainInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id.
    int id;
    // Order decides the reported ID: if both title_center_guideline_view and
    // train_number_spinner_button are absent, only the former is named.
    missingId: {
      id = R.id.title_center_guideline_view;
      View titleCenterGuidelineView = ViewBindings.findChildViewById(rootView, id);
      if (titleCenterGuidelineView == null) {
        break missingId;
      }

      id = R.id.train_number_input_station_text;
      TextView trainNumberInputStationText = ViewBindings.findChildViewById(rootView, id);
      if (trainNumberInputStationText == null) {
        break missingId;
      }

      id = R.id.train_number_input_title_text;
      TextView trainNumberInputTitleText = ViewBindings.findChildViewById(rootView, id);
      if (trainNumberInputTitleText == null) {
        break missingId;
      }

      id = R.id.train_number_input_train_text;
      TextView trainNumberInputTrainText = ViewBindings.findChildViewById(rootView, id);
      if (trainNumberInputTrainText == null) {
        break missingId;
      }

      id = R.id.train_number_spinner_button;
      LinearLayout trainNumberSpinnerButton = ViewBindings.findChildViewById(rootView, id);
      if (trainNumberSpinnerButton == null) {
        break missingId;
      }

      id = R.id.train_number_spinner_drop_down_icon;
      ImageView trainNumberSpinnerDropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (trainNumberSpinnerDropDownIcon == null) {
        break missingId;
      }

      // Cast after all six lookups succeed; a root of another type throws ClassCastException here.
      return new ContentTrainNumberInputTrainInfoBinding((ConstraintLayout) rootView,
          titleCenterGuidelineView, trainNumberInputStationText, trainNumberInputTitleText,
          trainNumberInputTrainText, trainNumberSpinnerButton, trainNumberSpinnerDropDownIcon);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
