/*
 * Binds a dialog title row: a ConstraintLayout root holding a help icon and a title text. bind
 * finds the two children under the given root and stores them with it.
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

public final class ItemTitleTrainSeatTypesDialogBinding implements ViewBinding {
    @NonNull
    public final ImageView helpIcon;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    private ItemTitleTrainSeatTypesDialogBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.rootView = constraintLayout;
        this.helpIcon = imageView;
        this.titleText = textView;
    }

    /**
     * A missing help icon ends the search before the title is looked up, so the exception reports
     * only the first absent ID. The view passed in must itself be the ConstraintLayout root, since
     * it is cast without a check.
     */
    @NonNull
    public static ItemTitleTrainSeatTypesDialogBinding bind(@NonNull View view) {
        int i = R.id.help_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.title_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                return new ItemTitleTrainSeatTypesDialogBinding((ConstraintLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Returns the view that was passed to bind; no new lookup is done.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
