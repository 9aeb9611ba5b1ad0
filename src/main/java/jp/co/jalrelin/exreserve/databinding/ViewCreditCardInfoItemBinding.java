/*
 * Binds the children of the view_credit_card_info_item layout to final, typed fields, so callers
 * reach them without repeated lookups. A binding is made either by inflate, which builds the
 * layout and then hands its root to bind, or by calling bind on a root that already exists. bind
 * looks up fourteen children in a fixed order. It stops at the first one that is absent and
 * throws; otherwise it passes them all, with the root cast to ConstraintLayout, to the private
 * constructor. The two separator children are wrapped in their own
 * ContentHorizontalSeparatorBinding objects, and every field is final, so the object never changes
 * after construction.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * ViewBinding converted automatically from <code>view_credit_card_info_item.xml</code>
 */
public final class ViewCreditCardInfoItemBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot; bind fills it by casting the given view, so
   * that view must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView infoCreditCardBefore;

  /**
   * A ConstraintLayout Group; which views it covers is set in the layout, so this field is only a
   * handle for acting on those views together.
   */
  @NonNull
  public final Group infoCreditCardChangeGroup;

  @NonNull
  public final TextView infoCreditCardCompany;

  @NonNull
  public final TextView infoCreditCardCompanyAfter;

  @NonNull
  public final TextView infoCreditCardLabel;

  @NonNull
  public final TextView infoCreditCardLabelAfter;

  @NonNull
  public final TextView infoCreditCardNumber;

  @NonNull
  public final TextView infoCreditCardNumberAfter;

  /**
   * Nested binding built by ContentHorizontalSeparatorBinding.bind, with the child found under
   * R.id.separator as its root.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding separator;

  /**
   * Same as separator, but built from the child under R.id.separator2.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding separator2;

  /**
   * Private, so instances come only from bind, which has already found every argument in the tree
   * before any field is set.
   */
  private ViewCreditCardInfoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull TextView infoCreditCardBefore, @NonNull Group infoCreditCardChangeGroup,
      @NonNull TextView infoCreditCardCompany, @NonNull TextView infoCreditCardCompanyAfter,
      @NonNull TextView infoCreditCardLabel, @NonNull TextView infoCreditCardLabelAfter,
      @NonNull TextView infoCreditCardNumber, @NonNull TextView infoCreditCardNumberAfter,
      @NonNull ContentHorizontalSeparatorBinding separator,
      @NonNull ContentHorizontalSeparatorBinding separator2) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.infoCreditCardBefore = infoCreditCardBefore;
    this.infoCreditCardChangeGroup = infoCreditCardChangeGroup;
    this.infoCreditCardCompany = infoCreditCardCompany;
    this.infoCreditCardCompanyAfter = infoCreditCardCompanyAfter;
    this.infoCreditCardLabel = infoCreditCardLabel;
    this.infoCreditCardLabelAfter = infoCreditCardLabelAfter;
    this.infoCreditCardNumber = infoCreditCardNumber;
    this.infoCreditCardNumberAfter = infoCreditCardNumberAfter;
    this.separator = separator;
    this.separator2 = separator2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one call. Example: inflate(inflater, list, true) builds
   * the layout using list, adds the new root to list and returns its binding. With attachToParent
   * true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ViewCreditCardInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the inflater returns the new layout root rather than
    // parent; parent still supplies the layout parameters, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_credit_card_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a root view that already exists. It throws NullPointerException naming the first child
   * that is absent, or ClassCastException if every child is found but rootView is not a
   * ConstraintLayout; in both cases nothing is returned.
   */
  @NonNull
  public static ViewCreditCardInfoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the return and reaches
    // the error code below with id still holding the failed id. Example: if guideline_start is
    // absent, guideline_bottom and guideline_end have already been found, and id holds
    // R.id.guideline_start when the block is left.
    missingId: {
      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.info_credit_card_before;
      TextView infoCreditCardBefore = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardBefore == null) {
        break missingId;
      }

      id = R.id.info_credit_card_change_group;
      Group infoCreditCardChangeGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardChangeGroup == null) {
        break missingId;
      }

      id = R.id.info_credit_card_company;
      TextView infoCreditCardCompany = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardCompany == null) {
        break missingId;
      }

      id = R.id.info_credit_card_company_after;
      TextView infoCreditCardCompanyAfter = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardCompanyAfter == null) {
        break missingId;
      }

      id = R.id.info_credit_card_label;
      TextView infoCreditCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardLabel == null) {
        break missingId;
      }

      id = R.id.info_credit_card_label_after;
      TextView infoCreditCardLabelAfter = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardLabelAfter == null) {
        break missingId;
      }

      id = R.id.info_credit_card_number;
      TextView infoCreditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.info_credit_card_number_after;
      TextView infoCreditCardNumberAfter = ViewBindings.findChildViewById(rootView, id);
      if (infoCreditCardNumberAfter == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The first separator is bound as soon as it is found, before separator2 is looked up, so an
      // exception from this nested bind comes out ahead of any report that separator2 is missing.
      ContentHorizontalSeparatorBinding binding_separator = ContentHorizontalSeparatorBinding.bind(separator);

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_separator2 = ContentHorizontalSeparatorBinding.bind(separator2);

      // Reached only when all fourteen lookups succeeded; the cast here is the only check made on
      // the root view itself.
      return new ViewCreditCardInfoItemBinding((ConstraintLayout) rootView, guidelineBottom,
          guidelineEnd, guidelineStart, guidelineTop, infoCreditCardBefore, infoCreditCardChangeGroup,
          infoCreditCardCompany, infoCreditCardCompanyAfter, infoCreditCardLabel,
          infoCreditCardLabelAfter, infoCreditCardNumber, infoCreditCardNumberAfter,
          binding_separator, binding_separator2);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
