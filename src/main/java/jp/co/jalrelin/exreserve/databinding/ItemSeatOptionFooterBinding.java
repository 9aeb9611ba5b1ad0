/*
 * Binds a footer row whose ConstraintLayout root holds a checkbox for isolated seats and a
 * seat-map button. bind finds both children under an inflated root and keeps them, with the root,
 * for later use.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ItemSeatOptionFooterBinding implements ViewBinding {
    @NonNull
    public final CheckBox isolatedSeatCheckbox;

    @NonNull
    public final Button seatMapButton;

    @NonNull
    private final ConstraintLayout rootView;

    private ItemSeatOptionFooterBinding(@NonNull ConstraintLayout constraintLayout, @NonNull CheckBox checkBox, @NonNull Button button) {
        this.rootView = constraintLayout;
        this.isolatedSeatCheckbox = checkBox;
        this.seatMapButton = button;
    }

    /**
     * The checkbox is searched first, then the button, and i always holds the ID being searched,
     * so the exception message names whichever child was absent. Both children must be present, or
     * no binding is made.
     */
    @NonNull
    public static ItemSeatOptionFooterBinding bind(@NonNull View view) {
        int i = R.id.isolated_seat_checkbox;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, i);
        if (checkBox != null) {
            i = R.id.show_seat_map_button;
            Button button = (Button) ViewBindings.findChildViewById(view, i);
            if (button != null) {
                return new ItemSeatOptionFooterBinding((ConstraintLayout) view, checkBox, button);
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
