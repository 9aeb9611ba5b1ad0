/*
 * Binds a list item for linking an external service. Its ConstraintLayout root holds a name text,
 * a details LinearLayout, a Material Chip for linking or unlinking and two InfoItemView rows for
 * the linked date and member ID. inflate builds the item from list_external_service_link_item and
 * passes it to bind, which must find all five children before the binding exists.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.info.InfoItemView;

public final class ListExternalServiceLinkItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final TextView externalServiceName;

    /**
     * Typed as a Material Chip, not a Button, so callers get the Chip API directly.
     */
    @NonNull
    public final Chip linkOrUnlinkButton;

    @NonNull
    public final InfoItemView linkedDate;

    @NonNull
    public final InfoItemView memberId;

    @NonNull
    private final ConstraintLayout rootView;

    private ListExternalServiceLinkItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull Chip chip, @NonNull InfoItemView infoItemView, @NonNull InfoItemView infoItemView2) {
        this.rootView = constraintLayout;
        this.detailsContainer = linearLayout;
        this.externalServiceName = textView;
        this.linkOrUnlinkButton = chip;
        this.linkedDate = infoItemView;
        this.memberId = infoItemView2;
    }

    /**
     * Checks run in this order: details container, name, chip, linked date, member ID, each only
     * after the one before was found. For example, if linked_date is present but member_id is
     * absent, i was last set to R.id.member_id and the message ends with that resource name. The
     * casts to Chip and InfoItemView need the layout to declare those types.
     */
    @NonNull
    public static ListExternalServiceLinkItemBinding bind(@NonNull View view) {
        int i = R.id.details_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.external_service_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.link_or_unlink_button;
                Chip chip = (Chip) ViewBindings.findChildViewById(view, i);
                if (chip != null) {
                    i = R.id.linked_date;
                    InfoItemView infoItemView = (InfoItemView) ViewBindings.findChildViewById(view, i);
                    if (infoItemView != null) {
                        i = R.id.member_id;
                        InfoItemView infoItemView2 = (InfoItemView) ViewBindings.findChildViewById(view, i);
                        if (infoItemView2 != null) {
                            return new ListExternalServiceLinkItemBinding((ConstraintLayout) view, linearLayout, textView, chip, infoItemView, infoItemView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflated unattached so bind receives the item root rather than the parent. The item is added
     * to viewGroup only when attachToParent is true, which then requires a non-null viewGroup.
     */
    @NonNull
    public static ListExternalServiceLinkItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_external_service_link_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
