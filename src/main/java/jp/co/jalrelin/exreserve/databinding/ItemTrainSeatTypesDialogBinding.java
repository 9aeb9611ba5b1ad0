/*
 * Binds one selectable row of a seat-type dialog: a radio button with main and sub text, an
 * equipment icon and a separate tap-area view. bind walks five child IDs in order under a
 * ConstraintLayout root and builds the binding only when all five are found. getRoot gives back
 * that root.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ItemTrainSeatTypesDialogBinding implements ViewBinding {
    @NonNull
    public final ImageView equipmentIcon;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final TextView radioButtonSubText;

    @NonNull
    public final TextView radioButtonText;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as a plain View because bind does no cast for it, so a view of any type with the
     * tap_area_view ID is accepted.
     */
    @NonNull
    public final View tapAreaView;

    private ItemTrainSeatTypesDialogBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull RadioButton radioButton, @NonNull TextView textView, @NonNull TextView textView2, @NonNull View view) {
        this.rootView = constraintLayout;
        this.equipmentIcon = imageView;
        this.radioButton = radioButton;
        this.radioButtonSubText = textView;
        this.radioButtonText = textView2;
        this.tapAreaView = view;
    }

    /**
     * Lookups run in this order: equipment icon, radio button, sub text, main text, tap area. Each
     * check runs only after the previous child was found, so a layout lacking both the sub text
     * and the tap area reports the sub text ID. Mind the constructor order: the first TextView
     * found is the sub text and the second is the main text.
     */
    @NonNull
    public static ItemTrainSeatTypesDialogBinding bind(@NonNull View view) {
        int i = R.id.equipment_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.radio_button;
            RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, i);
            if (radioButton != null) {
                i = R.id.radio_button_sub_text;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.radio_button_text;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.tap_area_view;
                        View tapAreaView = ViewBindings.findChildViewById(view, i);
                        if (tapAreaView != null) {
                            return new ItemTrainSeatTypesDialogBinding((ConstraintLayout) view, imageView, radioButton, textView, textView2, tapAreaView);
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
}
