/*
 * Gives typed access to the fragment_dashboard layout: eight plain views and nine included
 * sub-layouts. Each sub-layout is wrapped in its own binding object, so its inner content is
 * reached through a second level, for example informationLayout followed by a field of
 * ContentDashboardInformationBinding. inflate builds the layout and passes its root to bind. bind
 * finds each child by ID in a fixed order and binds each sub-layout as soon as that sub-layout is
 * found. Only after all seventeen lookups succeed does bind hand everything to the private
 * constructor; a missing view stops the chain with a NullPointerException that names its ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

/**
 * Instances come only from bind, so each field refers to something found under the same root. Nine
 * of the fields hold binding objects rather than views.
 */
public final class FragmentDashboardBinding implements ViewBinding {
    @NonNull
    public final TextView alertTitleText;
    /**
     * Bound from ID content_dashboard_cardholder_name_msg_layout. The IDs behind all the
     * binding-typed fields carry a content_dashboard_ or content_ prefix that the field names
     * drop.
     */
    @NonNull
    public final ViewCardAlertBinding cardholderNameMsgLayout;
    @NonNull
    public final ContentDashboardInformationBinding informationLayout;
    @NonNull
    public final ViewPortalSiteLinkStrokeWidth2dpBinding portalSiteLinkLayout;
    @NonNull
    public final ContentDashboardReservationAndLinksBinding reservationAndLinksLayout;
    @NonNull
    public final ContentDashboardReservationListBinding reservationListLayout;
    @NonNull
    public final ContentDashboardSearchFromSavedConditionBinding searchFromSavedConditionLayout;
    @NonNull
    public final ContentDashboardServiceStatusBinding serviceStatusLayout;
    @NonNull
    public final ContentDashboardTopInformationBinding topInformationLayout;
    /**
     * A plain NestedScrollView, not a sub-binding, even though its ID content_scroll_view shares
     * the content_ prefix used by the included layouts.
     */
    @NonNull
    public final NestedScrollView contentScrollView;
    @NonNull
    public final ContentUserInformationBinding userInformationLayout;
    @NonNull
    public final ImageView dashboardAlertIcon;
    @NonNull
    public final TextView dashboardAlertMessageText;
    /**
     * Looked up under the resource ID dashbpard_alert_layout. Code that looks this view up
     * elsewhere must use the ID as it is spelled there, not as the field is spelled.
     */
    @NonNull
    public final ConstraintLayout dashboardAlertLayout;
    /**
     * The three banners are separate fields with IDs recommend_banner1 through recommend_banner3.
     * They are looked up last, in number order.
     */
    @NonNull
    public final ImageView recommendBanner1;
    @NonNull
    public final ImageView recommendBanner2;
    @NonNull
    public final ImageView recommendBanner3;
    /**
     * Private and reachable only through getRoot. It holds the rootView passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Only stores its arguments; nothing is looked up or checked here. The argument order must
     * match the call in bind. The three ImageView banner parameters sit next to each other, so a
     * swap among them would compile without notice.
     */
    private FragmentDashboardBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView alertTitleText, @NonNull ViewCardAlertBinding cardholderNameMsgLayout, @NonNull ContentDashboardInformationBinding informationLayout, @NonNull ViewPortalSiteLinkStrokeWidth2dpBinding portalSiteLinkLayout, @NonNull ContentDashboardReservationAndLinksBinding reservationAndLinksLayout, @NonNull ContentDashboardReservationListBinding reservationListLayout, @NonNull ContentDashboardSearchFromSavedConditionBinding searchFromSavedConditionLayout, @NonNull ContentDashboardServiceStatusBinding serviceStatusLayout, @NonNull ContentDashboardTopInformationBinding topInformationLayout, @NonNull NestedScrollView contentScrollView, @NonNull ContentUserInformationBinding userInformationLayout, @NonNull ImageView dashboardAlertIcon, @NonNull TextView dashboardAlertMessageText, @NonNull ConstraintLayout dashboardAlertLayout, @NonNull ImageView recommendBanner1, @NonNull ImageView recommendBanner2, @NonNull ImageView recommendBanner3) {
        this.rootLayout = rootLayout;
        this.alertTitleText = alertTitleText;
        this.cardholderNameMsgLayout = cardholderNameMsgLayout;
        this.informationLayout = informationLayout;
        this.portalSiteLinkLayout = portalSiteLinkLayout;
        this.reservationAndLinksLayout = reservationAndLinksLayout;
        this.reservationListLayout = reservationListLayout;
        this.searchFromSavedConditionLayout = searchFromSavedConditionLayout;
        this.serviceStatusLayout = serviceStatusLayout;
        this.topInformationLayout = topInformationLayout;
        this.contentScrollView = contentScrollView;
        this.userInformationLayout = userInformationLayout;
        this.dashboardAlertIcon = dashboardAlertIcon;
        this.dashboardAlertMessageText = dashboardAlertMessageText;
        this.dashboardAlertLayout = dashboardAlertLayout;
        this.recommendBanner1 = recommendBanner1;
        this.recommendBanner2 = recommendBanner2;
        this.recommendBanner3 = recommendBanner3;
    }

    /**
     * Returns the stored root from bind rather than doing a new lookup.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Uses the same early-exit scheme as the other bindings: id always holds the ID of the lookup
     * in progress, so falling out of the nested ifs leaves it naming the missing view. Sub-layouts
     * work differently. Once the view for an include ID is found, it goes straight to that
     * binding's static bind before the next lookup. A nested binding is therefore built even if a
     * later lookup here fails and nothing is returned.
     */
    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        int id = R.id.alert_title_text;
        TextView alertTitleText = ViewBindings.findChildViewById(rootView, id);
        if (alertTitleText != null) {
            id = R.id.content_dashboard_cardholder_name_msg_layout;
            // Typed as View because only the included root is needed here. The nested bind call on
            // the next line supplies the typed wrapper.
            View cardholderNameMsgLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (cardholderNameMsgLayoutView != null) {
                // Runs before id moves on to the next ID, so whatever ViewCardAlertBinding.bind
                // does on a malformed include happens before any later lookup.
                ViewCardAlertBinding cardholderNameMsgLayout = ViewCardAlertBinding.bind(cardholderNameMsgLayoutView);
                id = R.id.content_dashboard_information;
                View informationLayoutView = ViewBindings.findChildViewById(rootView, id);
                if (informationLayoutView != null) {
                    ContentDashboardInformationBinding informationLayout = ContentDashboardInformationBinding.bind(informationLayoutView);
                    id = R.id.content_dashboard_portal_site_link;
                    View portalSiteLinkLayoutView = ViewBindings.findChildViewById(rootView, id);
                    if (portalSiteLinkLayoutView != null) {
                        ViewPortalSiteLinkStrokeWidth2dpBinding portalSiteLinkLayout = ViewPortalSiteLinkStrokeWidth2dpBinding.bind(portalSiteLinkLayoutView);
                        id = R.id.content_dashboard_reservation_and_links;
                        View reservationAndLinksLayoutView = ViewBindings.findChildViewById(rootView, id);
                        if (reservationAndLinksLayoutView != null) {
                            ContentDashboardReservationAndLinksBinding reservationAndLinksLayout = ContentDashboardReservationAndLinksBinding.bind(reservationAndLinksLayoutView);
                            id = R.id.content_dashboard_reservation_list;
                            View reservationListLayoutView = ViewBindings.findChildViewById(rootView, id);
                            if (reservationListLayoutView != null) {
                                ContentDashboardReservationListBinding reservationListLayout = ContentDashboardReservationListBinding.bind(reservationListLayoutView);
                                id = R.id.content_dashboard_search_from_saved_condition;
                                View searchFromSavedConditionLayoutView = ViewBindings.findChildViewById(rootView, id);
                                if (searchFromSavedConditionLayoutView != null) {
                                    ContentDashboardSearchFromSavedConditionBinding searchFromSavedConditionLayout = ContentDashboardSearchFromSavedConditionBinding.bind(searchFromSavedConditionLayoutView);
                                    id = R.id.content_dashboard_service_status;
                                    View serviceStatusLayoutView = ViewBindings.findChildViewById(rootView, id);
                                    if (serviceStatusLayoutView != null) {
                                        ContentDashboardServiceStatusBinding serviceStatusLayout = ContentDashboardServiceStatusBinding.bind(serviceStatusLayoutView);
                                        id = R.id.content_dashboard_top_information;
                                        View topInformationLayoutView = ViewBindings.findChildViewById(rootView, id);
                                        if (topInformationLayoutView != null) {
                                            ContentDashboardTopInformationBinding topInformationLayout = ContentDashboardTopInformationBinding.bind(topInformationLayoutView);
                                            id = R.id.content_scroll_view;
                                            // Looked up directly as a NestedScrollView. A view of
                                            // another class with this ID would fail here with
                                            // ClassCastException, not with the missing-view
                                            // exception.
                                            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
                                            if (contentScrollView != null) {
                                                id = R.id.content_user_information;
                                                View userInformationLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                if (userInformationLayoutView != null) {
                                                    ContentUserInformationBinding userInformationLayout = ContentUserInformationBinding.bind(userInformationLayoutView);
                                                    id = R.id.dashboard_alert_icon;
                                                    ImageView dashboardAlertIcon = ViewBindings.findChildViewById(rootView, id);
                                                    if (dashboardAlertIcon != null) {
                                                        id = R.id.dashboard_alert_message_text;
                                                        TextView dashboardAlertMessageText = ViewBindings.findChildViewById(rootView, id);
                                                        if (dashboardAlertMessageText != null) {
                                                            // The ID spelling differs from the field name. The
                                                            // thrown message and the resources both use the
                                                            // spelling shown here.
                                                            id = R.id.dashbpard_alert_layout;
                                                            ConstraintLayout dashboardAlertLayout = ViewBindings.findChildViewById(rootView, id);
                                                            if (dashboardAlertLayout != null) {
                                                                id = R.id.recommend_banner1;
                                                                ImageView recommendBanner1 = ViewBindings.findChildViewById(rootView, id);
                                                                if (recommendBanner1 != null) {
                                                                    id = R.id.recommend_banner2;
                                                                    ImageView recommendBanner2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (recommendBanner2 != null) {
                                                                        id = R.id.recommend_banner3;
                                                                        ImageView recommendBanner3 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (recommendBanner3 != null) {
                                                                            // The cast fails with ClassCastException if the
                                                                            // layout root is any other class. It runs only after
                                                                            // all seventeen lookups and all nine nested bind
                                                                            // calls have finished.
                                                                            return new FragmentDashboardBinding((ConstraintLayout) rootView, alertTitleText, cardholderNameMsgLayout, informationLayout, portalSiteLinkLayout, reservationAndLinksLayout, reservationListLayout, searchFromSavedConditionLayout, serviceStatusLayout, topInformationLayout, contentScrollView, userInformationLayout, dashboardAlertIcon, dashboardAlertMessageText, dashboardAlertLayout, recommendBanner1, recommendBanner2, recommendBanner3);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if recommend_banner2 is missing,
        // id still holds R.id.recommend_banner2, and getResourceName gives a full name of the form
        // package:id/recommend_banner2.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so no partly filled binding escapes, even though
        // some nested bindings may already have been built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Builds fragment_dashboard and binds it. parent may be null only when attachToParent is
     * false, since the attach branch calls addView on it.
     */
    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root rather than parent. parent
        // is still passed so the root gets the matching layout params.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        // The root is added by hand before bind runs, so a bind failure leaves the view already in
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
