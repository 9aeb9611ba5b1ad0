/*
 * Binds the fragment_delay_information layout. inflate builds it and calls bind, which finds six
 * children by ID in a fixed order and stores them through the private constructor. If an ID is not
 * found, bind instead throws a NullPointerException naming the first such ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class FragmentDelayInformationBinding implements ViewBinding {
    @NonNull
    public final TextView delayInformationDescription;
    /**
     * The three dividers are typed as plain View, so bind accepts any view class under divider,
     * divider2 and divider3.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    /**
     * Bound from R.id.jalrelin_and_jr_west_link_item, the same ID that FragmentDelayConfirmBinding
     * uses, but typed here as TextView rather than LinearLayout. Each binding checks only against
     * its own layout.
     */
    @NonNull
    public final TextView jrCentralAndJrWestLinkItem;
    @NonNull
    public final TextView jrKyushuLinkItem;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Only stores its arguments. divider, divider2 and divider3 share a type, so their order must
     * match the call in bind, because a swap would compile.
     */
    private FragmentDelayInformationBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView delayInformationDescription, @NonNull View divider, @NonNull View divider2, @NonNull View divider3, @NonNull TextView jrCentralAndJrWestLinkItem, @NonNull TextView jrKyushuLinkItem) {
        this.rootLayout = rootLayout;
        this.delayInformationDescription = delayInformationDescription;
        this.divider = divider;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.jrCentralAndJrWestLinkItem = jrCentralAndJrWestLinkItem;
        this.jrKyushuLinkItem = jrKyushuLinkItem;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Works like the other bindings: id is set before each lookup, so a null result leaves it
     * naming the missing view. For example, if divider2 is absent, divider3 is never looked up and
     * the message names divider2.
     */
    @NonNull
    public static FragmentDelayInformationBinding bind(@NonNull View rootView) {
        int id = R.id.delay_information_description;
        TextView delayInformationDescription = ViewBindings.findChildViewById(rootView, id);
        if (delayInformationDescription != null) {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.divider2;
                View divider2 = ViewBindings.findChildViewById(rootView, id);
                if (divider2 != null) {
                    id = R.id.divider3;
                    View divider3 = ViewBindings.findChildViewById(rootView, id);
                    if (divider3 != null) {
                        id = R.id.jalrelin_and_jr_west_link_item;
                        TextView jrCentralAndJrWestLinkItem = ViewBindings.findChildViewById(rootView, id);
                        if (jrCentralAndJrWestLinkItem != null) {
                            id = R.id.jr_kyushu_link_item;
                            TextView jrKyushuLinkItem = ViewBindings.findChildViewById(rootView, id);
                            if (jrKyushuLinkItem != null) {
                                // Runs only after all six lookups succeed. The cast requires the
                                // root to be a ConstraintLayout.
                                return new FragmentDelayInformationBinding((ConstraintLayout) rootView, delayInformationDescription, divider, divider2, divider3, jrCentralAndJrWestLinkItem, jrKyushuLinkItem);
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup. The resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentDelayInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the root for bind. parent may be null only
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_delay_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
