/*
 * Holds typed references to the eight views of a layout showing a points value before and after a
 * subtraction, found by ID under an already inflated root. bind is the only way to build an
 * instance: it looks up each child view in a fixed order, stops at the first one it cannot find
 * and throws, and otherwise hands every view to the private constructor. Callers then read the
 * public final fields and getRoot, and nothing changes after construction.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentSubtractionPointBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout afterPointLayout;

  @NonNull
  public final TextView afterPointTag;

  @NonNull
  public final TextView afterPointUnitText;

  @NonNull
  public final TextView afterTotalPoint;

  @NonNull
  public final LinearLayout beforePointLayout;

  @NonNull
  public final TextView beforePointTag;

  @NonNull
  public final TextView beforeTotalPoint;

  @NonNull
  public final FrameLayout centerSeparator;

  /**
   * Private so that instances come only from bind, which passes a view it has already checked for
   * null for every parameter; each field is assigned once here.
   */
  private ContentSubtractionPointBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout afterPointLayout, @NonNull TextView afterPointTag,
      @NonNull TextView afterPointUnitText, @NonNull TextView afterTotalPoint,
      @NonNull LinearLayout beforePointLayout, @NonNull TextView beforePointTag,
      @NonNull TextView beforeTotalPoint, @NonNull FrameLayout centerSeparator) {
    this.rootView = rootView;
    this.afterPointLayout = afterPointLayout;
    this.afterPointTag = afterPointTag;
    this.afterPointUnitText = afterPointUnitText;
    this.afterTotalPoint = afterTotalPoint;
    this.beforePointLayout = beforePointLayout;
    this.beforePointTag = beforePointTag;
    this.beforeTotalPoint = beforeTotalPoint;
    this.centerSeparator = centerSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSubtractionPointBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its ID kept in id.
    int id;
    // The lookups run in this order, so when several views are absent only the first in this order
    // is reported, starting with after_point_layout.
    missingId: {
      id = R.id.after_point_layout;
      LinearLayout afterPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterPointLayout == null) {
        break missingId;
      }

      id = R.id.after_point_tag;
      TextView afterPointTag = ViewBindings.findChildViewById(rootView, id);
      if (afterPointTag == null) {
        break missingId;
      }

      id = R.id.after_point_unit_text;
      TextView afterPointUnitText = ViewBindings.findChildViewById(rootView, id);
      if (afterPointUnitText == null) {
        break missingId;
      }

      id = R.id.after_total_point;
      TextView afterTotalPoint = ViewBindings.findChildViewById(rootView, id);
      if (afterTotalPoint == null) {
        break missingId;
      }

      id = R.id.before_point_layout;
      LinearLayout beforePointLayout = ViewBindings.findChildViewById(rootView, id);
      if (beforePointLayout == null) {
        break missingId;
      }

      id = R.id.before_point_tag;
      TextView beforePointTag = ViewBindings.findChildViewById(rootView, id);
      if (beforePointTag == null) {
        break missingId;
      }

      id = R.id.before_total_point;
      TextView beforeTotalPoint = ViewBindings.findChildViewById(rootView, id);
      if (beforeTotalPoint == null) {
        break missingId;
      }

      id = R.id.center_separator;
      FrameLayout centerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (centerSeparator == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed; a root that is not a LinearLayout
      // makes this cast throw ClassCastException rather than the NullPointerException below.
      return new ContentSubtractionPointBinding((LinearLayout) rootView, afterPointLayout,
          afterPointTag, afterPointUnitText, afterTotalPoint, beforePointLayout, beforePointTag,
          beforeTotalPoint, centerSeparator);
    }
    // Reached only by a break, so id holds the ID that came back null; getResourceName turns it
    // into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
