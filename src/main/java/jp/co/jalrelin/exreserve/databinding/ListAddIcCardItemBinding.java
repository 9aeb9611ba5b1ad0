/*
 * Binds a list item laid out in a LinearLayout. It holds an add-card text and image inside a
 * RelativeLayout, a nested separator layout and a seat number code text. inflate builds the view
 * from list_add_ic_card_item and passes it to bind, which finds the children and wraps the
 * separator in its own binding. getRoot returns the LinearLayout.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ListAddIcCardItemBinding implements ViewBinding {
    @NonNull
    public final TextView addIcCard;

    @NonNull
    public final ImageView icAddImage;

    @NonNull
    public final RelativeLayout icAddLayout;

    /**
     * Holds the separator as a ContentHorizontalSeparatorBinding, which bind builds from the child
     * with ID ic_add_layout_separator instead of storing that view directly.
     */
    @NonNull
    public final ContentHorizontalSeparatorBinding icAddLayoutSeparator;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView seatNumberCode;

    private ListAddIcCardItemBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout, @NonNull ContentHorizontalSeparatorBinding contentHorizontalSeparatorBinding, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.addIcCard = textView;
        this.icAddImage = imageView;
        this.icAddLayout = relativeLayout;
        this.icAddLayoutSeparator = contentHorizontalSeparatorBinding;
        this.seatNumberCode = textView2;
    }

    /**
     * Children are searched in this order: add text, image, RelativeLayout, separator, seat
     * number. i tracks the current ID, so the exception names the first one missing. The separator
     * is found as a plain View and passed to ContentHorizontalSeparatorBinding.bind before the
     * seat number lookup runs.
     */
    @NonNull
    public static ListAddIcCardItemBinding bind(@NonNull View view) {
        int i = R.id.add_ic_card;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.ic_add_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView != null) {
                i = R.id.ic_add_layout;
                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                if (relativeLayout != null) {
                    i = R.id.ic_add_layout_separator;
                    View separatorView = ViewBindings.findChildViewById(view, i);
                    if (separatorView != null) {
                        ContentHorizontalSeparatorBinding bind = ContentHorizontalSeparatorBinding.bind(separatorView);
                        i = R.id.seat_number_code;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            return new ListAddIcCardItemBinding((LinearLayout) view, textView, imageView, relativeLayout, bind, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToParent false, so the returned view is the layout's own root, which
     * bind expects, while the parent still guides its layout parameters. Attaching is then done by
     * hand. When attachToParent is true, viewGroup must not be null, because addView is called on
     * it.
     */
    @NonNull
    public static ListAddIcCardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_add_ic_card_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
