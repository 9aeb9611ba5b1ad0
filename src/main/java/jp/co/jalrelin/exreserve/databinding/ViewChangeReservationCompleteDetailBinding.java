/*
 * Holds typed references to the view_change_reservation_complete_detail layout, whose root is a
 * LinearLayout. Its children are a price label and price text, a point text, and a nested
 * LinearLayout for points. inflate creates the layout detached, adds it to the parent if asked,
 * and hands the root to bind. bind looks up the four child IDs and builds the object only when
 * every one is found.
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

public final class ViewChangeReservationCompleteDetailBinding implements ViewBinding {

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView completePointText;

    /**
     * A LinearLayout nested under the root, distinct from rootView though both have the same type.
     */
    @NonNull
    public final LinearLayout pointBaseView;

    @NonNull
    public final TextView priceLabelText;

    @NonNull
    public final TextView priceText;

    private ViewChangeReservationCompleteDetailBinding(@NonNull LinearLayout rootView,
                                                       @NonNull TextView completePointText,
                                                       @NonNull LinearLayout pointBaseView,
                                                       @NonNull TextView priceLabelText,
                                                       @NonNull TextView priceText) {
        this.rootView = rootView;
        this.completePointText = completePointText;
        this.pointBaseView = pointBaseView;
        this.priceLabelText = priceLabelText;
        this.priceText = priceText;
    }

    @NonNull
    public static ViewChangeReservationCompleteDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent,
                                                                     boolean attachToParent) {
        // With attach false, inflate returns the layout's root, which is what bind expects;
        // addView below attaches it when requested, so a non-null parent is required in that case.
        View root = inflater.inflate(R.layout.view_change_reservation_complete_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChangeReservationCompleteDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in the order complete_point_text, point_base_view, price_label_text,
            // price_text; the first null among them decides which ID the exception reports.
            id = R.id.complete_point_text;
            TextView completePointText = ViewBindings.findChildViewById(rootView, id);
            if (completePointText != null) {
                id = R.id.point_base_view;
                LinearLayout pointBaseView = ViewBindings.findChildViewById(rootView, id);
                if (pointBaseView != null) {
                    id = R.id.price_label_text;
                    TextView priceLabelText = ViewBindings.findChildViewById(rootView, id);
                    if (priceLabelText != null) {
                        id = R.id.price_text;
                        TextView priceText = ViewBindings.findChildViewById(rootView, id);
                        if (priceText != null) {
                            // The root is cast to LinearLayout, so bind fails with
                            // ClassCastException for a root of any other type even when all
                            // children exist.
                            return new ViewChangeReservationCompleteDetailBinding((LinearLayout) rootView, completePointText,
                                    pointBaseView, priceLabelText, priceText);
                        }
                    }
                }
            }
            break missingId;
        }
        // Only reachable after the break, which runs only when a lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
