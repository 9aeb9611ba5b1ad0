/*
 * Holds typed references to a ConstraintLayout whose children include a CheckBox and a
 * LinearLayout. Only bind is offered, so the view must already be inflated elsewhere. bind looks
 * up the checkbox first, then the layout, and throws a NullPointerException naming the first ID it
 * cannot find.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ViewCheckboxHiddenTrainInfoBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final LinearLayout checkboxViewLayout;

    private ViewCheckboxHiddenTrainInfoBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull CheckBox checkbox,
                                               @NonNull LinearLayout checkboxViewLayout) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.checkboxViewLayout = checkboxViewLayout;
    }

    @NonNull
    public static ViewCheckboxHiddenTrainInfoBinding bind(@NonNull View rootView) {
        // Records the ID under lookup so the exception can name it.
        int id;
        missingId: {
            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox != null) {
                id = R.id.checkbox_view_layout;
                LinearLayout checkboxViewLayout = ViewBindings.findChildViewById(rootView, id);
                if (checkboxViewLayout != null) {
                    // Reached only when both lookups succeed; the root must be a ConstraintLayout
                    // for this cast.
                    return new ViewCheckboxHiddenTrainInfoBinding((ConstraintLayout) rootView, checkbox, checkboxViewLayout);
                }
            }
            break missingId;
        }
        // If the checkbox is absent, id is R.id.checkbox here and the layout lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
