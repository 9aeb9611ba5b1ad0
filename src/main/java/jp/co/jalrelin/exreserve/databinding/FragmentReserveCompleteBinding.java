/*
 * Binds the fragment_reserve_complete layout to typed fields so callers reach its views without
 * repeated id lookups. inflate builds the view tree from R.layout.fragment_reserve_complete,
 * optionally attaches it to a parent, and hands the root to bind. bind resolves every required id
 * in a fixed sequence and wraps each included sub-layout in its own binding class. It then passes
 * all results to the private constructor, which only stores them. If any id is absent, bind stops
 * at that id and throws a NullPointerException naming it, so a partly filled binding is never
 * returned.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.ChangeCompleteDetail;
import jp.co.jalrelin.exreserve.view.CreditCardInfoItemView;
import jp.co.jalrelin.exreserve.view.IconButton;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;
import jp.co.jalrelin.exreserve.view.ReserveLinkItemView;
import jp.co.jalrelin.exreserve.view.reservation.AgtInquiryNumberItemView;
import jp.co.jalrelin.exreserve.view.reservation.BusinessNumberInfoItemView;
import jp.co.jalrelin.exreserve.view.reservation.ProductInfoView;
import jp.co.jalrelin.exreserve.view.reservation.ReserveCompleteDetailView;
import jp.co.jalrelin.exreserve.view.reservation.ReserveConfirmPointView;
import jp.co.jalrelin.exreserve.view.reservation.ReserveDelayTrainLinkView;
import jp.co.jalrelin.exreserve.view.reservation.ReserveDelayTrainMessageView;
import jp.co.jalrelin.exreserve.view.reservation.ReserveTotalPointView;
import jp.co.jalrelin.exreserve.view.reservation.ReserveTotalPriceView;
import jp.co.jalrelin.exreserve.view.reservation.SubtotalPriceView;
import jp.co.jalrelin.exreserve.view.reservation.TrainInfoListView;

/**
 * Implements ViewBinding so getRoot can be used wherever a binding is expected. Instances do not
 * change once built, since every field is final and is set only in the constructor.
 */
public final class FragmentReserveCompleteBinding implements ViewBinding {
  /**
   * Holds the view found under R.id.agt_inquiry_number_item_view. Like every public field here, it
   * is non-null whenever an instance exists, because bind throws before construction if any lookup
   * fails.
   */
  @NonNull
  public final AgtInquiryNumberItemView agtInquiryNumberItemView;

  /**
   * Paired with alreadyUsedMessageReturn below. The two are separate views found under
   * already_used_message and already_used_message_return, so changing text or visibility on one
   * leaves the other as it was.
   */
  @NonNull
  public final AppCompatTextView alreadyUsedMessage;

  @NonNull
  public final AppCompatTextView alreadyUsedMessageReturn;

  @NonNull
  public final BusinessNumberInfoItemView businessNumberInfoItemView;

  @NonNull
  public final ChangeCompleteDetail changeCompleteDetail;

  @NonNull
  public final ReserveDelayTrainLinkView delayLink;

  @NonNull
  public final ReserveDelayTrainLinkView delayLinkReturn;

  @NonNull
  public final ReserveDelayTrainMessageView delayMessage;

  @NonNull
  public final ReserveDelayTrainMessageView delayMessageReturn;

  /**
   * Typed as the nested ContentHorizontalSeparatorBinding rather than as a View. bind finds the
   * included view by id, then wraps it with ContentHorizontalSeparatorBinding.bind before it is
   * stored here. The other separator fields follow the same pattern.
   */
  @NonNull
  public final ContentHorizontalSeparatorBinding delayMessageSeparator;

  @NonNull
  public final NoticeMessageView messageView;

  @NonNull
  public final TextView preorderGuidanceOneWay;

  @NonNull
  public final TextView preorderGuidanceOutward;

  @NonNull
  public final ContentHorizontalSeparatorBinding preorderGuidanceOutwardHorizontalSeparator;

  @NonNull
  public final LinearLayout preorderGuidanceOutwardLayout;

  @NonNull
  public final TextView preorderGuidanceReturn;

  @NonNull
  public final ContentHorizontalSeparatorBinding preorderGuidanceReturnHorizontalSeparator;

  @NonNull
  public final LinearLayout preorderGuidanceReturnLayout;

  /**
   * A plain Button. This class exposes views but attaches no listeners to any of them, so whoever
   * holds the binding must set click handling.
   */
  @NonNull
  public final Button reserveCompleteBackToTopButton;

  @NonNull
  public final CreditCardInfoItemView reserveCompleteCreditCardItem;

  @NonNull
  public final CreditCardInfoItemView reserveCompleteCreditCardItemReturn;

  @NonNull
  public final ReserveCompleteDetailView reserveCompleteDetail;

  @NonNull
  public final ReserveCompleteDetailView reserveCompleteDetailReturn;

  /**
   * Declared as ConstraintLayout, so the view under reserve_complete_header_layout must be that
   * class or a subclass. A different class would fail in bind at the assignment of the lookup
   * result.
   */
  @NonNull
  public final ConstraintLayout reserveCompleteHeaderLayout;

  @NonNull
  public final LinearLayout reserveCompleteOutwardHeader;

  @NonNull
  public final ReserveConfirmPointView reserveCompletePointView;

  @NonNull
  public final ReserveConfirmPointView reserveCompletePointViewReturn;

  @NonNull
  public final ProductInfoView reserveCompleteProductInfo;

  @NonNull
  public final ProductInfoView reserveCompleteProductInfoReturn;

  @NonNull
  public final Button reserveCompleteReserveAnotherButton;

  @NonNull
  public final IconButton reserveCompleteReserveSelectIcButton;

  @NonNull
  public final IconButton reserveCompleteReserveSwapStationsButton;

  @NonNull
  public final LinearLayout reserveCompleteReturnHeader;

  /**
   * A third CreditCardInfoItemView, distinct from reserveCompleteCreditCardItem and its _return
   * partner. It is looked up under reserve_complete_total_credit_card_item.
   */
  @NonNull
  public final CreditCardInfoItemView reserveCompleteTotalCreditCardItem;

  @NonNull
  public final ReserveTotalPointView reserveCompleteTotalPointView;

  @NonNull
  public final ReserveTotalPriceView reserveCompleteTotalPriceView;

  @NonNull
  public final TrainInfoListView reserveCompleteTrainInfoList;

  @NonNull
  public final TrainInfoListView reserveCompleteTrainInfoListReturn;

  /**
   * The return_ prefixed fields mirror the unprefixed ones above (agt inquiry number, business
   * number info, subtotal header and view). Each is bound from its own id, so the two sides are
   * independent views.
   */
  @NonNull
  public final AgtInquiryNumberItemView returnAgtInquiryNumberItemView;

  @NonNull
  public final BusinessNumberInfoItemView returnBusinessNumberInfoItemView;

  @NonNull
  public final TextView returnSubtotalPriceHeader;

  @NonNull
  public final ContentHorizontalSeparatorBinding returnSubtotalPriceHeaderSeparator;

  @NonNull
  public final SubtotalPriceView returnSubtotalPriceView;

  @NonNull
  public final ContentHorizontalSeparatorBinding returnSubtotalPriceViewSeparator;

  @NonNull
  public final TextView rideIcCanceledMessage;

  @NonNull
  public final TextView subtotalPriceHeader;

  @NonNull
  public final ContentHorizontalSeparatorBinding subtotalPriceHeaderSeparator;

  @NonNull
  public final SubtotalPriceView subtotalPriceView;

  @NonNull
  public final ContentHorizontalSeparatorBinding subtotalPriceViewSeparator;

  @NonNull
  public final TextView telegramErrMessage;

  /**
   * A nested binding of a different type from the separators. It is built from the view under
   * view_maas_link_and_portal_site_link in the same find-then-wrap way.
   */
  @NonNull
  public final ViewMaasLinkAndPortalSiteLinkBinding viewMaasLinkAndPortalSiteLink;

  @NonNull
  public final ReserveLinkItemView viewPickUp;

  @NonNull
  public final ReserveLinkItemView viewPickUpReturn;

  /**
   * Private, so the root is reached only through getRoot. It is the very View object passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  private FragmentReserveCompleteBinding(@NonNull LinearLayout rootView,
      @NonNull AgtInquiryNumberItemView agtInquiryNumberItemView,
      @NonNull AppCompatTextView alreadyUsedMessage,
      @NonNull AppCompatTextView alreadyUsedMessageReturn,
      @NonNull BusinessNumberInfoItemView businessNumberInfoItemView,
      @NonNull ChangeCompleteDetail changeCompleteDetail,
      @NonNull ReserveDelayTrainLinkView delayLink,
      @NonNull ReserveDelayTrainLinkView delayLinkReturn,
      @NonNull ReserveDelayTrainMessageView delayMessage,
      @NonNull ReserveDelayTrainMessageView delayMessageReturn,
      @NonNull ContentHorizontalSeparatorBinding delayMessageSeparator,
      @NonNull NoticeMessageView messageView, @NonNull TextView preorderGuidanceOneWay,
      @NonNull TextView preorderGuidanceOutward,
      @NonNull ContentHorizontalSeparatorBinding preorderGuidanceOutwardHorizontalSeparator,
      @NonNull LinearLayout preorderGuidanceOutwardLayout,
      @NonNull TextView preorderGuidanceReturn,
      @NonNull ContentHorizontalSeparatorBinding preorderGuidanceReturnHorizontalSeparator,
      @NonNull LinearLayout preorderGuidanceReturnLayout,
      @NonNull Button reserveCompleteBackToTopButton,
      @NonNull CreditCardInfoItemView reserveCompleteCreditCardItem,
      @NonNull CreditCardInfoItemView reserveCompleteCreditCardItemReturn,
      @NonNull ReserveCompleteDetailView reserveCompleteDetail,
      @NonNull ReserveCompleteDetailView reserveCompleteDetailReturn,
      @NonNull ConstraintLayout reserveCompleteHeaderLayout,
      @NonNull LinearLayout reserveCompleteOutwardHeader,
      @NonNull ReserveConfirmPointView reserveCompletePointView,
      @NonNull ReserveConfirmPointView reserveCompletePointViewReturn,
      @NonNull ProductInfoView reserveCompleteProductInfo,
      @NonNull ProductInfoView reserveCompleteProductInfoReturn,
      @NonNull Button reserveCompleteReserveAnotherButton,
      @NonNull IconButton reserveCompleteReserveSelectIcButton,
      @NonNull IconButton reserveCompleteReserveSwapStationsButton,
      @NonNull LinearLayout reserveCompleteReturnHeader,
      @NonNull CreditCardInfoItemView reserveCompleteTotalCreditCardItem,
      @NonNull ReserveTotalPointView reserveCompleteTotalPointView,
      @NonNull ReserveTotalPriceView reserveCompleteTotalPriceView,
      @NonNull TrainInfoListView reserveCompleteTrainInfoList,
      @NonNull TrainInfoListView reserveCompleteTrainInfoListReturn,
      @NonNull AgtInquiryNumberItemView returnAgtInquiryNumberItemView,
      @NonNull BusinessNumberInfoItemView returnBusinessNumberInfoItemView,
      @NonNull TextView returnSubtotalPriceHeader,
      @NonNull ContentHorizontalSeparatorBinding returnSubtotalPriceHeaderSeparator,
      @NonNull SubtotalPriceView returnSubtotalPriceView,
      @NonNull ContentHorizontalSeparatorBinding returnSubtotalPriceViewSeparator,
      @NonNull TextView rideIcCanceledMessage, @NonNull TextView subtotalPriceHeader,
      @NonNull ContentHorizontalSeparatorBinding subtotalPriceHeaderSeparator,
      @NonNull SubtotalPriceView subtotalPriceView,
      @NonNull ContentHorizontalSeparatorBinding subtotalPriceViewSeparator,
      @NonNull TextView telegramErrMessage,
      @NonNull ViewMaasLinkAndPortalSiteLinkBinding viewMaasLinkAndPortalSiteLink,
      @NonNull ReserveLinkItemView viewPickUp, @NonNull ReserveLinkItemView viewPickUpReturn) {
    // Only assignments follow. No view is read or changed here, so creating the binding has no
    // visible effect on the view tree.
    this.rootView = rootView;
    this.agtInquiryNumberItemView = agtInquiryNumberItemView;
    this.alreadyUsedMessage = alreadyUsedMessage;
    this.alreadyUsedMessageReturn = alreadyUsedMessageReturn;
    this.businessNumberInfoItemView = businessNumberInfoItemView;
    this.changeCompleteDetail = changeCompleteDetail;
    this.delayLink = delayLink;
    this.delayLinkReturn = delayLinkReturn;
    this.delayMessage = delayMessage;
    this.delayMessageReturn = delayMessageReturn;
    this.delayMessageSeparator = delayMessageSeparator;
    this.messageView = messageView;
    this.preorderGuidanceOneWay = preorderGuidanceOneWay;
    this.preorderGuidanceOutward = preorderGuidanceOutward;
    this.preorderGuidanceOutwardHorizontalSeparator = preorderGuidanceOutwardHorizontalSeparator;
    this.preorderGuidanceOutwardLayout = preorderGuidanceOutwardLayout;
    this.preorderGuidanceReturn = preorderGuidanceReturn;
    this.preorderGuidanceReturnHorizontalSeparator = preorderGuidanceReturnHorizontalSeparator;
    this.preorderGuidanceReturnLayout = preorderGuidanceReturnLayout;
    this.reserveCompleteBackToTopButton = reserveCompleteBackToTopButton;
    this.reserveCompleteCreditCardItem = reserveCompleteCreditCardItem;
    this.reserveCompleteCreditCardItemReturn = reserveCompleteCreditCardItemReturn;
    this.reserveCompleteDetail = reserveCompleteDetail;
    this.reserveCompleteDetailReturn = reserveCompleteDetailReturn;
    this.reserveCompleteHeaderLayout = reserveCompleteHeaderLayout;
    this.reserveCompleteOutwardHeader = reserveCompleteOutwardHeader;
    this.reserveCompletePointView = reserveCompletePointView;
    this.reserveCompletePointViewReturn = reserveCompletePointViewReturn;
    this.reserveCompleteProductInfo = reserveCompleteProductInfo;
    this.reserveCompleteProductInfoReturn = reserveCompleteProductInfoReturn;
    this.reserveCompleteReserveAnotherButton = reserveCompleteReserveAnotherButton;
    this.reserveCompleteReserveSelectIcButton = reserveCompleteReserveSelectIcButton;
    this.reserveCompleteReserveSwapStationsButton = reserveCompleteReserveSwapStationsButton;
    this.reserveCompleteReturnHeader = reserveCompleteReturnHeader;
    this.reserveCompleteTotalCreditCardItem = reserveCompleteTotalCreditCardItem;
    this.reserveCompleteTotalPointView = reserveCompleteTotalPointView;
    this.reserveCompleteTotalPriceView = reserveCompleteTotalPriceView;
    this.reserveCompleteTrainInfoList = reserveCompleteTrainInfoList;
    this.reserveCompleteTrainInfoListReturn = reserveCompleteTrainInfoListReturn;
    this.returnAgtInquiryNumberItemView = returnAgtInquiryNumberItemView;
    this.returnBusinessNumberInfoItemView = returnBusinessNumberInfoItemView;
    this.returnSubtotalPriceHeader = returnSubtotalPriceHeader;
    this.returnSubtotalPriceHeaderSeparator = returnSubtotalPriceHeaderSeparator;
    this.returnSubtotalPriceView = returnSubtotalPriceView;
    this.returnSubtotalPriceViewSeparator = returnSubtotalPriceViewSeparator;
    this.rideIcCanceledMessage = rideIcCanceledMessage;
    this.subtotalPriceHeader = subtotalPriceHeader;
    this.subtotalPriceHeaderSeparator = subtotalPriceHeaderSeparator;
    this.subtotalPriceView = subtotalPriceView;
    this.subtotalPriceViewSeparator = subtotalPriceViewSeparator;
    this.telegramErrMessage = telegramErrMessage;
    this.viewMaasLinkAndPortalSiteLink = viewMaasLinkAndPortalSiteLink;
    this.viewPickUp = viewPickUp;
    this.viewPickUpReturn = viewPickUpReturn;
  }

  /**
   * Returns the LinearLayout that bind received, the same instance on every call. When the binding
   * was created through inflate, this is the top of the freshly inflated layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers passing attachToParent true must supply a non-null parent, since parent.addView is
   * then called directly. With false, parent may be null and is only used by the inflater.
   */
  @NonNull
  public static FragmentReserveCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes the inflater return the layout's own root rather than
    // parent, which is the view bind needs. A non-null parent still provides layout params for
    // that root.
    View root = inflater.inflate(R.layout.fragment_reserve_complete, parent, false);
    // Attaching is a separate step, so the returned root is the layout's root in both cases. For
    // example, true adds root as parent's last child and bind then runs exactly as it would for
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any absent id surfaces here as bind's NullPointerException. If attachToParent was true, root
    // has already been added to parent by then.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere. rootView must be the LinearLayout at the top of
   * this layout, because it is cast to LinearLayout just before construction.
   */
  @NonNull
  public static FragmentReserveCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // The labeled block lets a failed lookup leave with break, landing just after the block where
    // id still holds the failing id. The success path returns from inside the block, so the code
    // after it runs only on failure.
    missingId: {
      // findChildViewById searches the children of rootView, not rootView itself. An id placed on
      // the root element would therefore not be found by these lookups.
      id = R.id.agt_inquiry_number_item_view;
      // The view's class is taken from the assignment target, because the library returns an
      // unchecked generic. A view of the wrong class under this id fails with ClassCastException
      // here, not with the missing-view error.
      AgtInquiryNumberItemView agtInquiryNumberItemView = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order and stop at the first absent view. If both
      // agt_inquiry_number_item_view and delay_link were absent, only agt_inquiry_number_item_view
      // would be reported.
      if (agtInquiryNumberItemView == null) {
        break missingId;
      }

      id = R.id.already_used_message;
      AppCompatTextView alreadyUsedMessage = ViewBindings.findChildViewById(rootView, id);
      if (alreadyUsedMessage == null) {
        break missingId;
      }

      id = R.id.already_used_message_return;
      AppCompatTextView alreadyUsedMessageReturn = ViewBindings.findChildViewById(rootView, id);
      if (alreadyUsedMessageReturn == null) {
        break missingId;
      }

      id = R.id.business_number_info_item_view;
      BusinessNumberInfoItemView businessNumberInfoItemView = ViewBindings.findChildViewById(rootView, id);
      if (businessNumberInfoItemView == null) {
        break missingId;
      }

      id = R.id.change_complete_detail;
      ChangeCompleteDetail changeCompleteDetail = ViewBindings.findChildViewById(rootView, id);
      if (changeCompleteDetail == null) {
        break missingId;
      }

      id = R.id.delay_link;
      ReserveDelayTrainLinkView delayLink = ViewBindings.findChildViewById(rootView, id);
      if (delayLink == null) {
        break missingId;
      }

      id = R.id.delay_link_return;
      ReserveDelayTrainLinkView delayLinkReturn = ViewBindings.findChildViewById(rootView, id);
      if (delayLinkReturn == null) {
        break missingId;
      }

      id = R.id.delay_message;
      ReserveDelayTrainMessageView delayMessage = ViewBindings.findChildViewById(rootView, id);
      if (delayMessage == null) {
        break missingId;
      }

      id = R.id.delay_message_return;
      ReserveDelayTrainMessageView delayMessageReturn = ViewBindings.findChildViewById(rootView, id);
      if (delayMessageReturn == null) {
        break missingId;
      }

      // Looked up as a plain View because this id marks an included sub-layout. Typed access to
      // its contents comes from the nested binding built just below.
      id = R.id.delay_message_separator;
      View delayMessageSeparator = ViewBindings.findChildViewById(rootView, id);
      if (delayMessageSeparator == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind never receives null. The
      // nested binding object, not the raw View, is what goes into the constructor call.
      ContentHorizontalSeparatorBinding binding_delayMessageSeparator = ContentHorizontalSeparatorBinding.bind(delayMessageSeparator);

      id = R.id.message_view;
      NoticeMessageView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.preorder_guidance_one_way;
      TextView preorderGuidanceOneWay = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceOneWay == null) {
        break missingId;
      }

      id = R.id.preorder_guidance_outward;
      TextView preorderGuidanceOutward = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceOutward == null) {
        break missingId;
      }

      // The same find, check and wrap sequence as delay_message_separator. It repeats for each
      // separator further down, each with its own id.
      id = R.id.preorder_guidance_outward_horizontal_separator;
      View preorderGuidanceOutwardHorizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceOutwardHorizontalSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_preorderGuidanceOutwardHorizontalSeparator = ContentHorizontalSeparatorBinding.bind(preorderGuidanceOutwardHorizontalSeparator);

      id = R.id.preorder_guidance_outward_layout;
      LinearLayout preorderGuidanceOutwardLayout = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceOutwardLayout == null) {
        break missingId;
      }

      id = R.id.preorder_guidance_return;
      TextView preorderGuidanceReturn = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceReturn == null) {
        break missingId;
      }

      id = R.id.preorder_guidance_return_horizontal_separator;
      View preorderGuidanceReturnHorizontalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceReturnHorizontalSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_preorderGuidanceReturnHorizontalSeparator = ContentHorizontalSeparatorBinding.bind(preorderGuidanceReturnHorizontalSeparator);

      id = R.id.preorder_guidance_return_layout;
      LinearLayout preorderGuidanceReturnLayout = ViewBindings.findChildViewById(rootView, id);
      if (preorderGuidanceReturnLayout == null) {
        break missingId;
      }

      id = R.id.reserve_complete_back_to_top_button;
      Button reserveCompleteBackToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteBackToTopButton == null) {
        break missingId;
      }

      id = R.id.reserve_complete_credit_card_item;
      CreditCardInfoItemView reserveCompleteCreditCardItem = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteCreditCardItem == null) {
        break missingId;
      }

      id = R.id.reserve_complete_credit_card_item_return;
      CreditCardInfoItemView reserveCompleteCreditCardItemReturn = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteCreditCardItemReturn == null) {
        break missingId;
      }

      id = R.id.reserve_complete_detail;
      ReserveCompleteDetailView reserveCompleteDetail = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteDetail == null) {
        break missingId;
      }

      id = R.id.reserve_complete_detail_return;
      ReserveCompleteDetailView reserveCompleteDetailReturn = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteDetailReturn == null) {
        break missingId;
      }

      id = R.id.reserve_complete_header_layout;
      // This assignment enforces the ConstraintLayout type from the field declaration. Changing
      // the header element's class in the layout without changing the field would break here.
      ConstraintLayout reserveCompleteHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteHeaderLayout == null) {
        break missingId;
      }

      id = R.id.reserve_complete_outward_header;
      LinearLayout reserveCompleteOutwardHeader = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteOutwardHeader == null) {
        break missingId;
      }

      id = R.id.reserve_complete_point_view;
      ReserveConfirmPointView reserveCompletePointView = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompletePointView == null) {
        break missingId;
      }

      id = R.id.reserve_complete_point_view_return;
      ReserveConfirmPointView reserveCompletePointViewReturn = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompletePointViewReturn == null) {
        break missingId;
      }

      id = R.id.reserve_complete_product_info;
      ProductInfoView reserveCompleteProductInfo = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteProductInfo == null) {
        break missingId;
      }

      id = R.id.reserve_complete_product_info_return;
      ProductInfoView reserveCompleteProductInfoReturn = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteProductInfoReturn == null) {
        break missingId;
      }

      id = R.id.reserve_complete_reserve_another_button;
      Button reserveCompleteReserveAnotherButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteReserveAnotherButton == null) {
        break missingId;
      }

      // IconButton views, like the Buttons, are only located and stored. No state is set on them.
      id = R.id.reserve_complete_reserve_select_ic_button;
      IconButton reserveCompleteReserveSelectIcButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteReserveSelectIcButton == null) {
        break missingId;
      }

      id = R.id.reserve_complete_reserve_swap_stations_button;
      IconButton reserveCompleteReserveSwapStationsButton = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteReserveSwapStationsButton == null) {
        break missingId;
      }

      id = R.id.reserve_complete_return_header;
      LinearLayout reserveCompleteReturnHeader = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteReturnHeader == null) {
        break missingId;
      }

      id = R.id.reserve_complete_total_credit_card_item;
      CreditCardInfoItemView reserveCompleteTotalCreditCardItem = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteTotalCreditCardItem == null) {
        break missingId;
      }

      id = R.id.reserve_complete_total_point_view;
      ReserveTotalPointView reserveCompleteTotalPointView = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteTotalPointView == null) {
        break missingId;
      }

      id = R.id.reserve_complete_total_price_view;
      ReserveTotalPriceView reserveCompleteTotalPriceView = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteTotalPriceView == null) {
        break missingId;
      }

      id = R.id.reserve_complete_train_info_list;
      TrainInfoListView reserveCompleteTrainInfoList = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteTrainInfoList == null) {
        break missingId;
      }

      id = R.id.reserve_complete_train_info_list_return;
      TrainInfoListView reserveCompleteTrainInfoListReturn = ViewBindings.findChildViewById(rootView, id);
      if (reserveCompleteTrainInfoListReturn == null) {
        break missingId;
      }

      // Every return_ id is required just like its unprefixed partner. A layout variant that
      // leaves out either one makes bind throw, even if that view would never be shown.
      id = R.id.return_agt_inquiry_number_item_view;
      AgtInquiryNumberItemView returnAgtInquiryNumberItemView = ViewBindings.findChildViewById(rootView, id);
      if (returnAgtInquiryNumberItemView == null) {
        break missingId;
      }

      id = R.id.return_business_number_info_item_view;
      BusinessNumberInfoItemView returnBusinessNumberInfoItemView = ViewBindings.findChildViewById(rootView, id);
      if (returnBusinessNumberInfoItemView == null) {
        break missingId;
      }

      id = R.id.return_subtotal_price_header;
      TextView returnSubtotalPriceHeader = ViewBindings.findChildViewById(rootView, id);
      if (returnSubtotalPriceHeader == null) {
        break missingId;
      }

      id = R.id.return_subtotal_price_header_separator;
      View returnSubtotalPriceHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (returnSubtotalPriceHeaderSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_returnSubtotalPriceHeaderSeparator = ContentHorizontalSeparatorBinding.bind(returnSubtotalPriceHeaderSeparator);

      id = R.id.return_subtotal_price_view;
      SubtotalPriceView returnSubtotalPriceView = ViewBindings.findChildViewById(rootView, id);
      if (returnSubtotalPriceView == null) {
        break missingId;
      }

      id = R.id.return_subtotal_price_view_separator;
      View returnSubtotalPriceViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (returnSubtotalPriceViewSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_returnSubtotalPriceViewSeparator = ContentHorizontalSeparatorBinding.bind(returnSubtotalPriceViewSeparator);

      id = R.id.ride_ic_canceled_message;
      TextView rideIcCanceledMessage = ViewBindings.findChildViewById(rootView, id);
      if (rideIcCanceledMessage == null) {
        break missingId;
      }

      id = R.id.subtotal_price_header;
      TextView subtotalPriceHeader = ViewBindings.findChildViewById(rootView, id);
      if (subtotalPriceHeader == null) {
        break missingId;
      }

      id = R.id.subtotal_price_header_separator;
      View subtotalPriceHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (subtotalPriceHeaderSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_subtotalPriceHeaderSeparator = ContentHorizontalSeparatorBinding.bind(subtotalPriceHeaderSeparator);

      id = R.id.subtotal_price_view;
      SubtotalPriceView subtotalPriceView = ViewBindings.findChildViewById(rootView, id);
      if (subtotalPriceView == null) {
        break missingId;
      }

      id = R.id.subtotal_price_view_separator;
      View subtotalPriceViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (subtotalPriceViewSeparator == null) {
        break missingId;
      }
      ContentHorizontalSeparatorBinding binding_subtotalPriceViewSeparator = ContentHorizontalSeparatorBinding.bind(subtotalPriceViewSeparator);

      id = R.id.telegram_err_message;
      TextView telegramErrMessage = ViewBindings.findChildViewById(rootView, id);
      if (telegramErrMessage == null) {
        break missingId;
      }

      // Bound as a plain View first, then wrapped below in ViewMaasLinkAndPortalSiteLinkBinding
      // rather than the separator binding.
      id = R.id.view_maas_link_and_portal_site_link;
      View viewMaasLinkAndPortalSiteLink = ViewBindings.findChildViewById(rootView, id);
      if (viewMaasLinkAndPortalSiteLink == null) {
        break missingId;
      }
      ViewMaasLinkAndPortalSiteLinkBinding binding_viewMaasLinkAndPortalSiteLink = ViewMaasLinkAndPortalSiteLinkBinding.bind(viewMaasLinkAndPortalSiteLink);

      id = R.id.view_pick_up;
      ReserveLinkItemView viewPickUp = ViewBindings.findChildViewById(rootView, id);
      if (viewPickUp == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every id in the sequence was found.
      id = R.id.view_pick_up_return;
      ReserveLinkItemView viewPickUpReturn = ViewBindings.findChildViewById(rootView, id);
      if (viewPickUpReturn == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a tree with every id present but a
      // non-LinearLayout root fails here with ClassCastException. Arguments must match the
      // constructor's parameter order exactly, since many share a type and a swap would still
      // compile.
      return new FragmentReserveCompleteBinding((LinearLayout) rootView, agtInquiryNumberItemView,
          alreadyUsedMessage, alreadyUsedMessageReturn, businessNumberInfoItemView,
          changeCompleteDetail, delayLink, delayLinkReturn, delayMessage, delayMessageReturn,
          binding_delayMessageSeparator, messageView, preorderGuidanceOneWay,
          preorderGuidanceOutward, binding_preorderGuidanceOutwardHorizontalSeparator,
          preorderGuidanceOutwardLayout, preorderGuidanceReturn,
          binding_preorderGuidanceReturnHorizontalSeparator, preorderGuidanceReturnLayout,
          reserveCompleteBackToTopButton, reserveCompleteCreditCardItem,
          reserveCompleteCreditCardItemReturn, reserveCompleteDetail, reserveCompleteDetailReturn,
          reserveCompleteHeaderLayout, reserveCompleteOutwardHeader, reserveCompletePointView,
          reserveCompletePointViewReturn, reserveCompleteProductInfo,
          reserveCompleteProductInfoReturn, reserveCompleteReserveAnotherButton,
          reserveCompleteReserveSelectIcButton, reserveCompleteReserveSwapStationsButton,
          reserveCompleteReturnHeader, reserveCompleteTotalCreditCardItem,
          reserveCompleteTotalPointView, reserveCompleteTotalPriceView, reserveCompleteTrainInfoList,
          reserveCompleteTrainInfoListReturn, returnAgtInquiryNumberItemView,
          returnBusinessNumberInfoItemView, returnSubtotalPriceHeader,
          binding_returnSubtotalPriceHeaderSeparator, returnSubtotalPriceView,
          binding_returnSubtotalPriceViewSeparator, rideIcCanceledMessage, subtotalPriceHeader,
          binding_subtotalPriceHeaderSeparator, subtotalPriceView,
          binding_subtotalPriceViewSeparator, telegramErrMessage,
          binding_viewMaasLinkAndPortalSiteLink, viewPickUp, viewPickUpReturn);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, of the form package:id/entry; if the first lookup failed, the entry part would be
    // agt_inquiry_number_item_view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it. A layout lacking
    // any of these ids fails at bind time instead of later, when one of the fields would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
