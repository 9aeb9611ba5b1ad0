/*
 * Holds typed references to the view_calendar_spinner layout: a ConstraintLayout root, a
 * LinearLayout, title and value text views, and a guideline view held as a plain View. inflate
 * produces the detached layout root, optionally attaches it, and passes it to bind. bind resolves
 * the four child IDs in order and throws on the first one it cannot find.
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

public final class ViewCalendarSpinnerBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout spinnerViewLayout;

    @NonNull
    public final TextView spinnerViewText;

    @NonNull
    public final TextView spinnerViewTitle;

    /**
     * Typed as plain View and looked up under title_center_guideline_view, the same ID the
     * conditions spinner binding uses for its guideline.
     */
    @NonNull
    public final View titleCenterGuideline;

    private ViewCalendarSpinnerBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull LinearLayout spinnerViewLayout,
                                       @NonNull TextView spinnerViewText,
                                       @NonNull TextView spinnerViewTitle,
                                       @NonNull View titleCenterGuideline) {
        this.rootView = rootView;
        this.spinnerViewLayout = spinnerViewLayout;
        this.spinnerViewText = spinnerViewText;
        this.spinnerViewTitle = spinnerViewTitle;
        this.titleCenterGuideline = titleCenterGuideline;
    }

    @NonNull
    public static ViewCalendarSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the layout's own root as the return value; a true attachToParent
        // then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.view_calendar_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCalendarSpinnerBinding bind(@NonNull View rootView) {
        // Keeps the most recent ID tried, which the failure path reports.
        int id;
        missingId: {
            id = R.id.spinner_view_layout;
            LinearLayout spinnerViewLayout = ViewBindings.findChildViewById(rootView, id);
            if (spinnerViewLayout != null) {
                id = R.id.spinner_view_text;
                TextView spinnerViewText = ViewBindings.findChildViewById(rootView, id);
                if (spinnerViewText != null) {
                    id = R.id.spinner_view_title;
                    TextView spinnerViewTitle = ViewBindings.findChildViewById(rootView, id);
                    if (spinnerViewTitle != null) {
                        // Last of four lookups; only when all four are non-null is the object
                        // built and returned, with the root cast to ConstraintLayout.
                        id = R.id.title_center_guideline_view;
                        View titleCenterGuideline = ViewBindings.findChildViewById(rootView, id);
                        if (titleCenterGuideline != null) {
                            return new ViewCalendarSpinnerBinding((ConstraintLayout) rootView, spinnerViewLayout,
                                    spinnerViewText, spinnerViewTitle, titleCenterGuideline);
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached solely through the break, meaning one lookup returned null; the exception
        // message ends with that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
