/*
 * Gives typed access to the refund price breakdown: text fields for the price, purchase price,
 * charge, points and point unit, a credit card item view, a point container, and four horizontal
 * separators. inflate creates the layout and passes it to bind. bind resolves the eleven children
 * by ID in a fixed order, wraps each separator view in a nested ContentHorizontalSeparatorBinding,
 * and casts the root last. The first missing child ends the lookup with a NullPointerException
 * naming its ID, so lookup order decides which ID is reported when several are absent.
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
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView;

public final class ContentRefundPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView pointUnitText;

  @NonNull
  public final TextView refundChargePrice;

  /**
   * Separator fields are nested bindings; each separator view itself is reached through getRoot()
   * on them.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding refundChargePriceLayoutSeparator;

  @NonNull
  public final CreditCardInfoItemView refundCreditCardItem;

  @NonNull
  public final TextView refundPoint;

  /**
   * Looked up as a child by ID, so unlike the baseLayout fields of other bindings it is not the
   * root view.
   */
  @NonNull
  public final LinearLayout refundPointBaseView;

  @NonNull
  public final ContentHorizontalSeparatorBinding refundPointBaseViewSeparator;

  @NonNull
  public final TextView refundPrice;

  @NonNull
  public final TextView refundPurchasePrice;

  @NonNull
  public final ContentHorizontalSeparatorBinding refundRefundPointSeparator;

  @NonNull
  public final ContentHorizontalSeparatorBinding sectionTitlePriceSeparator;

  private ContentRefundPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pointUnitText, @NonNull TextView refundChargePrice,
      @NonNull ContentHorizontalSeparatorBinding refundChargePriceLayoutSeparator,
      @NonNull CreditCardInfoItemView refundCreditCardItem, @NonNull TextView refundPoint,
      @NonNull LinearLayout refundPointBaseView,
      @NonNull ContentHorizontalSeparatorBinding refundPointBaseViewSeparator,
      @NonNull TextView refundPrice, @NonNull TextView refundPurchasePrice,
      @NonNull ContentHorizontalSeparatorBinding refundRefundPointSeparator,
      @NonNull ContentHorizontalSeparatorBinding sectionTitlePriceSeparator) {
    this.rootLayout = rootView;
    this.pointUnitText = pointUnitText;
    this.refundChargePrice = refundChargePrice;
    this.refundChargePriceLayoutSeparator = refundChargePriceLayoutSeparator;
    this.refundCreditCardItem = refundCreditCardItem;
    this.refundPoint = refundPoint;
    this.refundPointBaseView = refundPointBaseView;
    this.refundPointBaseViewSeparator = refundPointBaseViewSeparator;
    this.refundPrice = refundPrice;
    this.refundPurchasePrice = refundPurchasePrice;
    this.refundRefundPointSeparator = refundRefundPointSeparator;
    this.sectionTitlePriceSeparator = sectionTitlePriceSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContentRefundPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. The separate addView
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_refund_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so a layout resource lacking any of the eleven
    // required IDs fails here with NullPointerException.
    return bind(root);
  }

  @NonNull
  public static ContentRefundPriceBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.point_unit_text;
      TextView pointUnitText = ViewBindings.findChildViewById(rootView, id);
      if (pointUnitText == null) {
        break missingId;
      }

      id = R.id.refund_charge_price;
      TextView refundChargePrice = ViewBindings.findChildViewById(rootView, id);
      if (refundChargePrice == null) {
        break missingId;
      }

      id = R.id.refund_charge_price_layout_separator;
      // Separators are looked up as plain View, because only the nested binding's bind needs their
      // concrete type.
      View refundChargePriceLayoutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (refundChargePriceLayoutSeparator == null) {
        break missingId;
      }
      // The nested bind casts the separator's root to LinearLayout and does no child lookups, so
      // it fails only on a wrong root type.
      ContentHorizontalSeparatorBinding binding_refundChargePriceLayoutSeparator = ContentHorizontalSeparatorBinding.bind(refundChargePriceLayoutSeparator);

      id = R.id.refund_credit_card__item;
      CreditCardInfoItemView refundCreditCardItem = ViewBindings.findChildViewById(rootView, id);
      if (refundCreditCardItem == null) {
        break missingId;
      }

      // Order matters for the error: if refund_point and refund_price are both missing, the
      // exception names refund_point because it is checked first.
      id = R.id.refund_point;
      TextView refundPoint = ViewBindings.findChildViewById(rootView, id);
      if (refundPoint == null) {
        break missingId;
      }

      id = R.id.refund_point_base_view;
      LinearLayout refundPointBaseView = ViewBindings.findChildViewById(rootView, id);
      if (refundPointBaseView == null) {
        break missingId;
      }

      id = R.id.refund_point_base_view_separator;
      View refundPointBaseViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (refundPointBaseViewSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_refundPointBaseViewSeparator = ContentHorizontalSeparatorBinding.bind(refundPointBaseViewSeparator);

      id = R.id.refund_price;
      TextView refundPrice = ViewBindings.findChildViewById(rootView, id);
      if (refundPrice == null) {
        break missingId;
      }

      id = R.id.refund_purchase_price;
      TextView refundPurchasePrice = ViewBindings.findChildViewById(rootView, id);
      if (refundPurchasePrice == null) {
        break missingId;
      }

      id = R.id.refund_refund_point_separator;
      View refundRefundPointSeparator = ViewBindings.findChildViewById(rootView, id);
      if (refundRefundPointSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_refundRefundPointSeparator = ContentHorizontalSeparatorBinding.bind(refundRefundPointSeparator);

      id = R.id.section_title_price_separator;
      View sectionTitlePriceSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitlePriceSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_sectionTitlePriceSeparator = ContentHorizontalSeparatorBinding.bind(sectionTitlePriceSeparator);

      // Argument order must match the constructor's parameter list. Several arguments share the
      // TextView type, so swapping two of them would still compile and put views in the wrong
      // fields.
      return new ContentRefundPriceBinding((LinearLayout) rootView, pointUnitText,
          refundChargePrice, binding_refundChargePriceLayoutSeparator, refundCreditCardItem,
          refundPoint, refundPointBaseView, binding_refundPointBaseViewSeparator, refundPrice,
          refundPurchasePrice, binding_refundRefundPointSeparator, binding_sectionTitlePriceSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
