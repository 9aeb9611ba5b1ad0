/*
 * Binds one train-list row built from list_train_info_delay_item and holds typed, non-null
 * references to its 31 child parts. inflate creates the row from that layout and hands the new
 * root to bind. bind looks up each part by id in a fixed order and needs every one of them. For
 * the two arrow parts it wraps the found view in a nested binding instead of storing the raw view.
 * If any lookup returns null, no object is built and a NullPointerException names the first id
 * that was missing. As a result, once a ListTrainInfoDelayItemBinding exists, each of its fields
 * refers to a view that was present under the root when bind ran.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.reservation.TrainListTicketAvailabilityView;

/**
 * Instances come only from bind or inflate, because the constructor is private. Each instance
 * holds the references found during one bind call. Binding the same view again repeats every
 * lookup and returns a new object.
 */
public final class ListTrainInfoDelayItemBinding implements ViewBinding {
    /**
     * The view that was passed to bind, cast to LinearLayout. getRoot returns it. The other fields
     * are looked up underneath it and are never the root itself.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Declared as ConstraintLayout. findChildViewById returns a generic type that is assigned
     * here, so a view of a different class under equipment_icons causes a ClassCastException in
     * bind rather than a null.
     */
    @NonNull
    public final ConstraintLayout equipmentIcons;

    /**
     * This field and the other ImageView fields up to icSwork are looked up one after another, in
     * the order they are declared.
     */
    @NonNull
    public final ImageView icBusiness;

    @NonNull
    public final ImageView icDisney;

    @NonNull
    public final ImageView icFamily;

    @NonNull
    public final ImageView icNonreservedJp;

    @NonNull
    public final ImageView icNonreservedOr;

    @NonNull
    public final ImageView icSwifi;

    @NonNull
    public final ImageView icSwork;

    /**
     * Holds a nested binding, not a view. bind builds it from the view found under
     * image_view_arrow, so that view is reached through this binding rather than directly.
     */
    @NonNull
    public final ImageViewArrowBinding imageViewArrow;

    /**
     * Also a nested binding, built from the view under image_view_arrow_small right after it is
     * found and before normal_time_layout is looked up.
     */
    @NonNull
    public final ImageViewArrowSmallBinding imageViewArrowSmall;

    /**
     * normal_time_layout and on_time_layout are separate children, each looked up and stored on
     * its own. bind does not change their visibility.
     */
    @NonNull
    public final LinearLayout normalTimeLayout;

    @NonNull
    public final LinearLayout onTimeLayout;

    @NonNull
    public final TextView onTimeTimeFrom;

    @NonNull
    public final TextView onTimeTimeTo;

    /**
     * Declared as TextView even though the id is prediction_icon. Its type, like every field's,
     * comes from the declaration and not from the name.
     */
    @NonNull
    public final TextView predictionIcon;

    /**
     * Looked up before st_names. The lookups follow declaration order, and that order decides
     * which id an error reports when several are missing.
     */
    @NonNull
    public final TextView stNameFromTo;

    @NonNull
    public final LinearLayout stNames;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView trainListItemLabelHorizontal;

    @NonNull
    public final ImageView trainListItemLabelImageHorizontal;

    @NonNull
    public final LinearLayout trainListItemLabelLayoutHorizontal;

    @NonNull
    public final TextView trainListItemLabelVertical;

    @NonNull
    public final TextView trainListItemName;

    @NonNull
    public final Space trainListItemNameSpace;

    /**
     * A project-specific view type. The lookup under train_list_item_ticket_availability must give
     * an instance of TrainListTicketAvailabilityView or the assignment in bind throws.
     */
    @NonNull
    public final TrainListTicketAvailabilityView trainListItemTicketAvailability;

    @NonNull
    public final TextView trainListItemTimeFrom;

    /**
     * The two attention-icon fields each come right after the time text they are declared beside,
     * so each pair is checked one right after the other.
     */
    @NonNull
    public final ImageView trainListItemTimeFromAttentionIcon;

    @NonNull
    public final TextView trainListItemTimeTo;

    @NonNull
    public final ImageView trainListItemTimeToAttentionIcon;

    @NonNull
    public final LinearLayout trainListTransitsContainer;

    /**
     * The last field to be resolved. If all 30 earlier lookups succeed but this one fails, the
     * message names transit_change_poss.
     */
    @NonNull
    public final ImageButton transitChangePoss;

    /**
     * Private, so only bind can call it, and only after all 31 lookups have succeeded. It stores
     * each reference as given, with no checks or copying. The order of its parameters must match
     * the argument list at the return in bind, field for field, so a new field has to be added in
     * both places.
     */
    private ListTrainInfoDelayItemBinding(@NonNull LinearLayout root,
            @NonNull ConstraintLayout equipmentIcons, @NonNull ImageView icBusiness,
            @NonNull ImageView icDisney, @NonNull ImageView icFamily,
            @NonNull ImageView icNonreservedJp, @NonNull ImageView icNonreservedOr,
            @NonNull ImageView icSwifi, @NonNull ImageView icSwork,
            @NonNull ImageViewArrowBinding imageViewArrow,
            @NonNull ImageViewArrowSmallBinding imageViewArrowSmall,
            @NonNull LinearLayout normalTimeLayout, @NonNull LinearLayout onTimeLayout,
            @NonNull TextView onTimeTimeFrom, @NonNull TextView onTimeTimeTo,
            @NonNull TextView predictionIcon, @NonNull TextView stNameFromTo,
            @NonNull LinearLayout stNames, @NonNull TextView title,
            @NonNull TextView trainListItemLabelHorizontal,
            @NonNull ImageView trainListItemLabelImageHorizontal,
            @NonNull LinearLayout trainListItemLabelLayoutHorizontal,
            @NonNull TextView trainListItemLabelVertical, @NonNull TextView trainListItemName,
            @NonNull Space trainListItemNameSpace,
            @NonNull TrainListTicketAvailabilityView trainListItemTicketAvailability,
            @NonNull TextView trainListItemTimeFrom,
            @NonNull ImageView trainListItemTimeFromAttentionIcon,
            @NonNull TextView trainListItemTimeTo,
            @NonNull ImageView trainListItemTimeToAttentionIcon,
            @NonNull LinearLayout trainListTransitsContainer,
            @NonNull ImageButton transitChangePoss) {
        // Each assignment copies one parameter into the final field with the same name. Nothing is
        // done beyond that.
        this.root = root;
        this.equipmentIcons = equipmentIcons;
        this.icBusiness = icBusiness;
        this.icDisney = icDisney;
        this.icFamily = icFamily;
        this.icNonreservedJp = icNonreservedJp;
        this.icNonreservedOr = icNonreservedOr;
        this.icSwifi = icSwifi;
        this.icSwork = icSwork;
        this.imageViewArrow = imageViewArrow;
        this.imageViewArrowSmall = imageViewArrowSmall;
        this.normalTimeLayout = normalTimeLayout;
        this.onTimeLayout = onTimeLayout;
        this.onTimeTimeFrom = onTimeTimeFrom;
        this.onTimeTimeTo = onTimeTimeTo;
        this.predictionIcon = predictionIcon;
        this.stNameFromTo = stNameFromTo;
        this.stNames = stNames;
        this.title = title;
        this.trainListItemLabelHorizontal = trainListItemLabelHorizontal;
        this.trainListItemLabelImageHorizontal = trainListItemLabelImageHorizontal;
        this.trainListItemLabelLayoutHorizontal = trainListItemLabelLayoutHorizontal;
        this.trainListItemLabelVertical = trainListItemLabelVertical;
        this.trainListItemName = trainListItemName;
        this.trainListItemNameSpace = trainListItemNameSpace;
        this.trainListItemTicketAvailability = trainListItemTicketAvailability;
        this.trainListItemTimeFrom = trainListItemTimeFrom;
        this.trainListItemTimeFromAttentionIcon = trainListItemTimeFromAttentionIcon;
        this.trainListItemTimeTo = trainListItemTimeTo;
        this.trainListItemTimeToAttentionIcon = trainListItemTimeToAttentionIcon;
        this.trainListTransitsContainer = trainListTransitsContainer;
        this.transitChangePoss = transitChangePoss;
    }

    /**
     * Returns the same LinearLayout that was given to bind. For rows made by inflate, this is the
     * newly inflated view, not the parent.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Resolves the row's parts from a view that already exists. For each field it sets id, asks
     * ViewBindings.findChildViewById for a view with that id under view, and continues only if the
     * result is not null. The two arrow views are turned into nested bindings as soon as they are
     * found. If every lookup succeeds it returns a new binding; the first null ends the labeled
     * block and falls through to the throw.
     */
    @NonNull
    public static ListTrainInfoDelayItemBinding bind(@NonNull View view) {
        // The id most recently requested. When control leaves the labeled block, this is the
        // lookup that returned null, because id is set before each lookup and is not changed
        // afterwards.
        int id;
        // Nothing inside breaks out of this block. Control reaches its end only when a null check
        // fails, since the innermost success path returns.
        missingId: {
            id = R.id.equipment_icons;
            // The result is assigned to a ConstraintLayout, so the generic call is checked at this
            // assignment. A matching id on a view of another class throws ClassCastException here.
            ConstraintLayout equipmentIcons = ViewBindings.findChildViewById(view, id);
            if (equipmentIcons != null) {
                id = R.id.ic_business;
                ImageView icBusiness = ViewBindings.findChildViewById(view, id);
                if (icBusiness != null) {
                    id = R.id.ic_disney;
                    ImageView icDisney = ViewBindings.findChildViewById(view, id);
                    if (icDisney != null) {
                        id = R.id.ic_family;
                        ImageView icFamily = ViewBindings.findChildViewById(view, id);
                        if (icFamily != null) {
                            id = R.id.ic_nonreserved_jp;
                            ImageView icNonreservedJp = ViewBindings.findChildViewById(view, id);
                            if (icNonreservedJp != null) {
                                id = R.id.ic_nonreserved_or;
                                ImageView icNonreservedOr = ViewBindings.findChildViewById(view, id);
                                if (icNonreservedOr != null) {
                                    id = R.id.ic_swifi;
                                    ImageView icSwifi = ViewBindings.findChildViewById(view, id);
                                    if (icSwifi != null) {
                                        id = R.id.ic_swork;
                                        ImageView icSwork = ViewBindings.findChildViewById(view, id);
                                        if (icSwork != null) {
                                            id = R.id.image_view_arrow;
                                            // Stored as a plain View because only its nested
                                            // binding is kept. Nothing here checks its class.
                                            View imageViewArrow = ViewBindings.findChildViewById(view, id);
                                            if (imageViewArrow != null) {
                                                // Built immediately, before any later lookup. If a
                                                // later id turns out to be missing, this nested
                                                // binding is simply discarded along with the
                                                // exception.
                                                ImageViewArrowBinding binding_imageViewArrow = ImageViewArrowBinding.bind(imageViewArrow);
                                                id = R.id.image_view_arrow_small;
                                                View imageViewArrowSmall = ViewBindings.findChildViewById(view, id);
                                                if (imageViewArrowSmall != null) {
                                                    // The second and last nested binding. Both are
                                                    // passed to the constructor in place of their views.
                                                    ImageViewArrowSmallBinding binding_imageViewArrowSmall = ImageViewArrowSmallBinding.bind(imageViewArrowSmall);
                                                    id = R.id.normal_time_layout;
                                                    LinearLayout normalTimeLayout = ViewBindings.findChildViewById(view, id);
                                                    if (normalTimeLayout != null) {
                                                        id = R.id.on_time_layout;
                                                        LinearLayout onTimeLayout = ViewBindings.findChildViewById(view, id);
                                                        if (onTimeLayout != null) {
                                                            id = R.id.on_time_time_from;
                                                            TextView onTimeTimeFrom = ViewBindings.findChildViewById(view, id);
                                                            if (onTimeTimeFrom != null) {
                                                                id = R.id.on_time_time_to;
                                                                TextView onTimeTimeTo = ViewBindings.findChildViewById(view, id);
                                                                if (onTimeTimeTo != null) {
                                                                    id = R.id.prediction_icon;
                                                                    TextView predictionIcon = ViewBindings.findChildViewById(view, id);
                                                                    if (predictionIcon != null) {
                                                                        id = R.id.st_name_from_to;
                                                                        TextView stNameFromTo = ViewBindings.findChildViewById(view, id);
                                                                        if (stNameFromTo != null) {
                                                                            id = R.id.st_names;
                                                                            LinearLayout stNames = ViewBindings.findChildViewById(view, id);
                                                                            if (stNames != null) {
                                                                                // title is looked up like the other ids, under view
                                                                                // and not on the root.
                                                                                id = R.id.title;
                                                                                TextView title = ViewBindings.findChildViewById(view, id);
                                                                                if (title != null) {
                                                                                    id = R.id.train_list_item_label_horizontal;
                                                                                    TextView trainListItemLabelHorizontal = ViewBindings.findChildViewById(view, id);
                                                                                    if (trainListItemLabelHorizontal != null) {
                                                                                        id = R.id.train_list_item_label_image_horizontal;
                                                                                        ImageView trainListItemLabelImageHorizontal = ViewBindings.findChildViewById(view, id);
                                                                                        if (trainListItemLabelImageHorizontal != null) {
                                                                                            id = R.id.train_list_item_label_layout_horizontal;
                                                                                            LinearLayout trainListItemLabelLayoutHorizontal = ViewBindings.findChildViewById(view, id);
                                                                                            if (trainListItemLabelLayoutHorizontal != null) {
                                                                                                id = R.id.train_list_item_label_vertical;
                                                                                                TextView trainListItemLabelVertical = ViewBindings.findChildViewById(view, id);
                                                                                                if (trainListItemLabelVertical != null) {
                                                                                                    id = R.id.train_list_item_name;
                                                                                                    TextView trainListItemName = ViewBindings.findChildViewById(view, id);
                                                                                                    if (trainListItemName != null) {
                                                                                                        id = R.id.train_list_item_name_space;
                                                                                                        Space trainListItemNameSpace = ViewBindings.findChildViewById(view, id);
                                                                                                        if (trainListItemNameSpace != null) {
                                                                                                            id = R.id.train_list_item_ticket_availability;
                                                                                                            // Checked against the custom
                                                                                                            // TrainListTicketAvailabilityView type at this
                                                                                                            // assignment. A plain view under this id throws here
                                                                                                            // instead of causing a null exception.
                                                                                                            TrainListTicketAvailabilityView trainListItemTicketAvailability = ViewBindings.findChildViewById(view, id);
                                                                                                            if (trainListItemTicketAvailability != null) {
                                                                                                                id = R.id.train_list_item_time_from;
                                                                                                                TextView trainListItemTimeFrom = ViewBindings.findChildViewById(view, id);
                                                                                                                if (trainListItemTimeFrom != null) {
                                                                                                                    id = R.id.train_list_item_time_from_attention_icon;
                                                                                                                    ImageView trainListItemTimeFromAttentionIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (trainListItemTimeFromAttentionIcon != null) {
                                                                                                                        id = R.id.train_list_item_time_to;
                                                                                                                        TextView trainListItemTimeTo = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (trainListItemTimeTo != null) {
                                                                                                                            id = R.id.train_list_item_time_to_attention_icon;
                                                                                                                            ImageView trainListItemTimeToAttentionIcon = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (trainListItemTimeToAttentionIcon != null) {
                                                                                                                                id = R.id.train_list_transits_container;
                                                                                                                                LinearLayout trainListTransitsContainer = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (trainListTransitsContainer != null) {
                                                                                                                                    id = R.id.transit_change_poss;
                                                                                                                                    // The 31st and last lookup. Its success is the only
                                                                                                                                    // way to reach the constructor.
                                                                                                                                    ImageButton transitChangePoss = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (transitChangePoss != null) {
                                                                                                                                        // Reached only when all 31 lookups succeed. The root
                                                                                                                                        // is cast to LinearLayout here and not before, so a
                                                                                                                                        // root of the wrong type is found only after every
                                                                                                                                        // child has been resolved.
                                                                                                                                        return new ListTrainInfoDelayItemBinding((LinearLayout) view, equipmentIcons, icBusiness, icDisney, icFamily, icNonreservedJp, icNonreservedOr, icSwifi, icSwork, binding_imageViewArrow, binding_imageViewArrowSmall, normalTimeLayout, onTimeLayout, onTimeTimeFrom, onTimeTimeTo, predictionIcon, stNameFromTo, stNames, title, trainListItemLabelHorizontal, trainListItemLabelImageHorizontal, trainListItemLabelLayoutHorizontal, trainListItemLabelVertical, trainListItemName, trainListItemNameSpace, trainListItemTicketAvailability, trainListItemTimeFrom, trainListItemTimeFromAttentionIcon, trainListItemTimeTo, trainListItemTimeToAttentionIcon, trainListTransitsContainer, transitChangePoss);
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
        // Example: if train_list_item_name_space is missing, id was set to
        // R.id.train_list_item_name_space just before the failing lookup. The name of that
        // resource goes into the message, and none of the six lookups after it run.
        String missingId = view.getResources().getResourceName(id);
        // Uses NullPointerException to report a missing child view. Callers that catch exceptions
        // from bind should expect this type, not a resource exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the row layout and binds it in one step. The result is the same as calling inflate
     * yourself and then passing the new root to bind, so bind's rules on missing ids apply.
     */
    @NonNull
    public static ListTrainInfoDelayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that LayoutInflater returns the new row instead of parent. When
        // parent is not null, it is still used to build the row's layout params. That way bind
        // always receives the inflated LinearLayout.
        View root = inflater.inflate(R.layout.list_train_info_delay_item, parent, false);
        // When attachToParent is true, parent must not be null, because addView is then called on
        // it. The row is added before bind checks its children.
        if (attachToParent) {
            parent.addView(root);
        }
        // If the inflated layout lacks any required id, this throws. When attachToParent was true,
        // the row has already been added to parent by that point.
        return bind(root);
    }
}
