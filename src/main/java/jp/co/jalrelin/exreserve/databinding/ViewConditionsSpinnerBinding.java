/*
 * Holds typed references to the view_conditions_spinner layout: a ConstraintLayout root, a
 * LinearLayout, a button text view, a title text view and a guideline held as a plain View.
 * inflate creates the detached root, attaches it if asked and passes it to bind. bind resolves the
 * four IDs in order and throws on the first absent one.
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

import jp.co.jalrelin.exreserve.R;

public final class ViewConditionsSpinnerBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from the linearLayout ID, not an ID matching this field's name; renaming that ID in
     * the layout means changing the lookup in bind.
     */
    @NonNull
    public final LinearLayout conditionsLayout;

    @NonNull
    public final TextView spinnerButton;

    @NonNull
    public final TextView spinnerTitle;

    @NonNull
    public final View titleCenterGuideline;

    private ViewConditionsSpinnerBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull LinearLayout conditionsLayout,
                                         @NonNull TextView spinnerButton,
                                         @NonNull TextView spinnerTitle,
                                         @NonNull View titleCenterGuideline) {
        this.rootView = rootView;
        this.conditionsLayout = conditionsLayout;
        this.spinnerButton = spinnerButton;
        this.spinnerTitle = spinnerTitle;
        this.titleCenterGuideline = titleCenterGuideline;
    }

    @NonNull
    public static ViewConditionsSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflated root itself is returned; a true attachToParent needs a
        // non-null parent since addView is called on it.
        View root = inflater.inflate(R.layout.view_conditions_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewConditionsSpinnerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // First lookup; if it returns null, none of the later lookups run and id stays
            // R.id.linearLayout for the message.
            id = R.id.linearLayout;
            LinearLayout conditionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (conditionsLayout != null) {
                id = R.id.spinner_button;
                TextView spinnerButton = ViewBindings.findChildViewById(rootView, id);
                if (spinnerButton != null) {
                    id = R.id.spinner_title;
                    TextView spinnerTitle = ViewBindings.findChildViewById(rootView, id);
                    if (spinnerTitle != null) {
                        id = R.id.title_center_guideline_view;
                        View titleCenterGuideline = ViewBindings.findChildViewById(rootView, id);
                        if (titleCenterGuideline != null) {
                            // Built only when all four lookups succeed; the root must be a
                            // ConstraintLayout or this cast throws.
                            return new ViewConditionsSpinnerBinding((ConstraintLayout) rootView, conditionsLayout, spinnerButton,
                                    spinnerTitle, titleCenterGuideline);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break; the message ends with the full package:type/entry name
        // of the ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
