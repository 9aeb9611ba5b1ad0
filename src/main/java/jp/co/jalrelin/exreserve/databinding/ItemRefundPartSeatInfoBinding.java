/*
 * Ties a seat-info row laid out in a ConstraintLayout to typed fields for its attention image,
 * child marker text and position text. Callers pass an already inflated root to bind, which finds
 * each child by ID and hands them to the private constructor. getRoot then returns that same root.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ItemRefundPartSeatInfoBinding implements ViewBinding {
    @NonNull
    public final ImageView attentionImage;

    @NonNull
    public final TextView childIcon;

    @NonNull
    public final TextView positionText;

    @NonNull
    private final ConstraintLayout rootView;

    private ItemRefundPartSeatInfoBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.attentionImage = imageView;
        this.childIcon = textView;
        this.positionText = textView2;
    }

    /**
     * Looks the three children up in a fixed order and sets i to each ID just before searching for
     * it. When a child is missing, i still holds that ID, so the exception names it: for example,
     * a missing position text gives a message ending in the resource name for
     * refund_part_seat_position_text. The root is cast to ConstraintLayout, so a root of any other
     * type throws ClassCastException.
     */
    @NonNull
    public static ItemRefundPartSeatInfoBinding bind(@NonNull View view) {
        int i = R.id.refund_part_seat_attention_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.refund_part_seat_child_icon;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.refund_part_seat_position_text;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    return new ItemRefundPartSeatInfoBinding((ConstraintLayout) view, imageView, textView, textView2);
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
}
