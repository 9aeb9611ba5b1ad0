/*
 * Holds typed references to the widgets of the fragment_custom_search_save layout, so callers can
 * reach them without their own findViewById calls. A caller either calls inflate, which builds the
 * layout and hands its root to bind, or calls bind directly on a root view it already has. bind
 * looks up twenty-one child views by ID in a fixed order and passes them, with the root, to the
 * private constructor, which stores each one in a final field. If any lookup returns null, no
 * instance is made and bind throws a NullPointerException that names the missing ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.co.jalrelin.exreserve.R;

/**
 * Instances come only from bind, so every field refers to a view found under one root. The fields
 * are public final, so callers can read them but not replace them.
 */
public final class FragmentCustomSearchSaveBinding implements ViewBinding {
    /**
     * Filled from the view with ID adults_count, not adults_count_text. Several field names differ
     * from their layout IDs, so to trace a field back to the layout, use the ID that bind uses for
     * it.
     */
    @NonNull
    public final TextView adultsCountText;
    @NonNull
    public final CheckBox arrivalStationCheck;
    @NonNull
    public final TextView arrivalStationText;
    @NonNull
    public final CheckBox captionSeatCheck;
    @NonNull
    public final TextView childrenCountText;
    /**
     * Found under ID departure_station_check. It pairs with departureStationText the same way
     * arrivalStationCheck pairs with arrivalStationText.
     */
    @NonNull
    public final CheckBox departureStationCheck;
    @NonNull
    public final TextView departureStationText;
    @NonNull
    public final TextView isArrivalText;
    /**
     * Bound to R.id.label. The Text suffix appears only in the field name.
     */
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextInputLayout nameLayout;
    @NonNull
    public final TextInputEditText nameText;
    @NonNull
    public final CheckBox otherEExpressTicketCheck;
    @NonNull
    public final CheckBox otherNoTransitCheck;
    /**
     * Bound to R.id.other_smoking_seat, which lacks the _check suffix carried by the IDs of the
     * other CheckBox fields.
     */
    @NonNull
    public final CheckBox otherSmokingSeatCheck;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final LinearLayout saveButtonLayout;
    /**
     * Typed as plain View, so bind accepts any view class under the separator ID, and callers get
     * only View methods without a cast.
     */
    @NonNull
    public final View separator;
    @NonNull
    public final CheckBox timeCheck;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleAdults;
    @NonNull
    public final TextView titleChild;
    /**
     * Private and exposed only through getRoot. It is the same object that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Private, so bind is the only way to build an instance. It only stores its arguments and does
     * no lookups or checks. The argument order must match the call in bind: nine parameters are
     * TextView and seven are CheckBox, so swapping two of the same type would still compile.
     */
    private FragmentCustomSearchSaveBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView adultsCountText, @NonNull CheckBox arrivalStationCheck, @NonNull TextView arrivalStationText, @NonNull CheckBox captionSeatCheck, @NonNull TextView childrenCountText, @NonNull CheckBox departureStationCheck, @NonNull TextView departureStationText, @NonNull TextView isArrivalText, @NonNull TextView labelText, @NonNull TextInputLayout nameLayout, @NonNull TextInputEditText nameText, @NonNull CheckBox otherEExpressTicketCheck, @NonNull CheckBox otherNoTransitCheck, @NonNull CheckBox otherSmokingSeatCheck, @NonNull Button saveButton, @NonNull LinearLayout saveButtonLayout, @NonNull View separator, @NonNull CheckBox timeCheck, @NonNull TextView timeText, @NonNull TextView titleAdults, @NonNull TextView titleChild) {
        this.rootLayout = rootLayout;
        this.adultsCountText = adultsCountText;
        this.arrivalStationCheck = arrivalStationCheck;
        this.arrivalStationText = arrivalStationText;
        this.captionSeatCheck = captionSeatCheck;
        this.childrenCountText = childrenCountText;
        this.departureStationCheck = departureStationCheck;
        this.departureStationText = departureStationText;
        this.isArrivalText = isArrivalText;
        this.labelText = labelText;
        this.nameLayout = nameLayout;
        this.nameText = nameText;
        this.otherEExpressTicketCheck = otherEExpressTicketCheck;
        this.otherNoTransitCheck = otherNoTransitCheck;
        this.otherSmokingSeatCheck = otherSmokingSeatCheck;
        this.saveButton = saveButton;
        this.saveButtonLayout = saveButtonLayout;
        this.separator = separator;
        this.timeCheck = timeCheck;
        this.timeText = timeText;
        this.titleAdults = titleAdults;
        this.titleChild = titleChild;
    }

    /**
     * Returns the root that was given to bind, which meets the ViewBinding contract. It is the
     * stored instance, not a new lookup.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Before each lookup, the next ID is assigned to id. When a lookup returns null, control falls
     * out of the nested ifs while id still holds the ID that failed. The constructor is reached
     * only if all twenty-one lookups succeed. For example, if adults_count and
     * arrival_station_check are found but arrival_station_text is not, id is
     * R.id.arrival_station_text at the throw.
     */
    @NonNull
    public static FragmentCustomSearchSaveBinding bind(@NonNull View rootView) {
        // ViewBindings.findChildViewById searches the children of rootView and does not match
        // rootView itself. Its generic result is cast to the type of the variable, so a view with
        // the right ID but the wrong class fails here with ClassCastException rather than with the
        // missing-view exception.
        int id = R.id.adults_count;
        TextView adultsCount = ViewBindings.findChildViewById(rootView, id);
        if (adultsCount != null) {
            id = R.id.arrival_station_check;
            CheckBox arrivalStationCheck = ViewBindings.findChildViewById(rootView, id);
            if (arrivalStationCheck != null) {
                id = R.id.arrival_station_text;
                TextView arrivalStationText = ViewBindings.findChildViewById(rootView, id);
                if (arrivalStationText != null) {
                    id = R.id.caption_seat_check;
                    CheckBox captionSeatCheck = ViewBindings.findChildViewById(rootView, id);
                    if (captionSeatCheck != null) {
                        id = R.id.children_count;
                        TextView childrenCount = ViewBindings.findChildViewById(rootView, id);
                        if (childrenCount != null) {
                            id = R.id.departure_station_check;
                            CheckBox departureStationCheck = ViewBindings.findChildViewById(rootView, id);
                            if (departureStationCheck != null) {
                                id = R.id.departure_station_text;
                                TextView departureStationText = ViewBindings.findChildViewById(rootView, id);
                                if (departureStationText != null) {
                                    id = R.id.is_arrival_text;
                                    TextView isArrivalText = ViewBindings.findChildViewById(rootView, id);
                                    if (isArrivalText != null) {
                                        id = R.id.label;
                                        TextView label = ViewBindings.findChildViewById(rootView, id);
                                        if (label != null) {
                                            id = R.id.name_layout;
                                            TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (nameLayout != null) {
                                                id = R.id.name_text;
                                                TextInputEditText nameText = ViewBindings.findChildViewById(rootView, id);
                                                if (nameText != null) {
                                                    id = R.id.other_e_express_ticket_check;
                                                    CheckBox otherEExpressTicketCheck = ViewBindings.findChildViewById(rootView, id);
                                                    if (otherEExpressTicketCheck != null) {
                                                        id = R.id.other_no_transit_check;
                                                        CheckBox otherNoTransitCheck = ViewBindings.findChildViewById(rootView, id);
                                                        if (otherNoTransitCheck != null) {
                                                            id = R.id.other_smoking_seat;
                                                            CheckBox otherSmokingSeat = ViewBindings.findChildViewById(rootView, id);
                                                            if (otherSmokingSeat != null) {
                                                                id = R.id.save_button;
                                                                Button saveButton = ViewBindings.findChildViewById(rootView, id);
                                                                if (saveButton != null) {
                                                                    id = R.id.save_button_layout;
                                                                    LinearLayout saveButtonLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (saveButtonLayout != null) {
                                                                        id = R.id.separator;
                                                                        View separator = ViewBindings.findChildViewById(rootView, id);
                                                                        if (separator != null) {
                                                                            id = R.id.time_check;
                                                                            CheckBox timeCheck = ViewBindings.findChildViewById(rootView, id);
                                                                            if (timeCheck != null) {
                                                                                id = R.id.time_text;
                                                                                TextView timeText = ViewBindings.findChildViewById(rootView, id);
                                                                                if (timeText != null) {
                                                                                    id = R.id.title_adults;
                                                                                    TextView titleAdults = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (titleAdults != null) {
                                                                                        id = R.id.title_child;
                                                                                        TextView titleChild = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (titleChild != null) {
                                                                                            // The cast assumes the layout root is a
                                                                                            // ConstraintLayout. Any other root class throws
                                                                                            // ClassCastException, even when every child was
                                                                                            // found.
                                                                                            return new FragmentCustomSearchSaveBinding((ConstraintLayout) rootView, adultsCount, arrivalStationCheck, arrivalStationText, captionSeatCheck, childrenCount, departureStationCheck, departureStationText, isArrivalText, label, nameLayout, nameText, otherEExpressTicketCheck, otherNoTransitCheck, otherSmokingSeat, saveButton, saveButtonLayout, separator, timeCheck, timeText, titleAdults, titleChild);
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
        // Reached only when a lookup returned null. getResourceName turns the int ID into a full
        // name such as package:id/time_text, which is readable in a crash log.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so callers never receive a partly bound object.
        // The message is the fixed prefix joined to the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Builds fragment_custom_search_save and binds it in one call. parent may be null only when
     * attachToParent is false, because the attach branch calls addView on it.
     */
    @NonNull
    public static FragmentCustomSearchSaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, because passing true would make inflate
        // return parent rather than the new root, and bind needs the root. parent is still passed
        // so the root gets layout params generated for that parent.
        View root = inflater.inflate(R.layout.fragment_custom_search_save, parent, false);
        // The view is added to parent before bind runs, so if bind throws, the view is already
        // attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Whatever bind throws passes straight through to the caller of inflate.
        return bind(root);
    }
}
