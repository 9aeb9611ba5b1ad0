/*
 * Gives typed access to the refund totals block: total price, purchase price, charge and points,
 * the point unit text, a point container and one separator. inflate creates the layout and passes
 * the root to bind. bind finds the seven children by ID in a fixed order, wraps the separator view
 * in a nested ContentHorizontalSeparatorBinding and casts the root to LinearLayout. The first
 * child not found ends the lookup, and the method throws a NullPointerException naming that
 * resource ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ContentRefundTotalPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Found by the point_unit_text ID, the same ID ContentRefundPriceBinding uses. Each binding
   * searches only under its own root, so the two lookups do not interfere.
   */
  @NonNull
  public final TextView pointUnitText;

  /**
   * Nested binding around the view found by refund_charge_price_layout_separator; the separator
   * view itself comes from its getRoot().
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding refundChargePriceLayoutSeparator;

  @NonNull
  public final TextView refundTotalChargePrice;

  @NonNull
  public final TextView refundTotalPoint;

  @NonNull
  public final LinearLayout refundTotalPointBaseView;

  @NonNull
  public final TextView refundTotalPrice;

  @NonNull
  public final TextView refundTotalPurchasePrice;

  private ContentRefundTotalPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pointUnitText,
      @NonNull ContentHorizontalSeparatorBinding refundChargePriceLayoutSeparator,
      @NonNull TextView refundTotalChargePrice, @NonNull TextView refundTotalPoint,
      @NonNull LinearLayout refundTotalPointBaseView, @NonNull TextView refundTotalPrice,
      @NonNull TextView refundTotalPurchasePrice) {
    this.rootLayout = rootView;
    this.pointUnitText = pointUnitText;
    this.refundChargePriceLayoutSeparator = refundChargePriceLayoutSeparator;
    this.refundTotalChargePrice = refundTotalChargePrice;
    this.refundTotalPoint = refundTotalPoint;
    this.refundTotalPointBaseView = refundTotalPointBaseView;
    this.refundTotalPrice = refundTotalPrice;
    this.refundTotalPurchasePrice = refundTotalPurchasePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentRefundTotalPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent provide layout parameters without attaching. addView below
    // attaches only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.content_refund_total_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRefundTotalPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // First in the lookup order, so if this text and any later child are both missing, only
      // point_unit_text appears in the exception.
      id = R.id.point_unit_text;
      TextView pointUnitText = ViewBindings.findChildViewById(rootView, id);
      if (pointUnitText == null) {
        break missingId;
      }

      id = R.id.refund_charge_price_layout_separator;
      View refundChargePriceLayoutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (refundChargePriceLayoutSeparator == null) {
        break missingId;
      }
      // Wrapped right after its null check; the nested bind only casts to LinearLayout and checks
      // nothing else.
      ContentHorizontalSeparatorBinding binding_refundChargePriceLayoutSeparator = ContentHorizontalSeparatorBinding.bind(refundChargePriceLayoutSeparator);

      id = R.id.refund_total_charge_price;
      TextView refundTotalChargePrice = ViewBindings.findChildViewById(rootView, id);
      if (refundTotalChargePrice == null) {
        break missingId;
      }

      id = R.id.refund_total_point;
      TextView refundTotalPoint = ViewBindings.findChildViewById(rootView, id);
      if (refundTotalPoint == null) {
        break missingId;
      }

      id = R.id.refund_total_point_base_view;
      LinearLayout refundTotalPointBaseView = ViewBindings.findChildViewById(rootView, id);
      if (refundTotalPointBaseView == null) {
        break missingId;
      }

      id = R.id.refund_total_price;
      TextView refundTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (refundTotalPrice == null) {
        break missingId;
      }

      id = R.id.refund_total_purchase_price;
      TextView refundTotalPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (refundTotalPurchasePrice == null) {
        break missingId;
      }

      // Five of these arguments are TextViews, so swapping any two would still compile; their
      // order must follow the constructor's parameters exactly.
      return new ContentRefundTotalPriceBinding((LinearLayout) rootView, pointUnitText,
          binding_refundChargePriceLayoutSeparator, refundTotalChargePrice, refundTotalPoint,
          refundTotalPointBaseView, refundTotalPrice, refundTotalPurchasePrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
