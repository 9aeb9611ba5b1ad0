/*
 * Holds typed references to the views of the view_calendar_one_month layout: a header GridLayout
 * with one text view per weekday, a GridLayout for the days, and a text view for the year and
 * month. inflate creates the layout detached, optionally adds it to the parent, and hands it to
 * bind; bind can also wrap a view inflated elsewhere. Unlike the other fields, contentLayout is
 * not searched for: it is the root itself, so contentLayout and getRoot return one and the same
 * object.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ViewCalendarOneMonthBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind assigns the cast root to both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final GridLayout dayOfWeekHeader;

    @NonNull
    public final GridLayout daysGrid;

    /**
     * The seven weekday text views are looked up and passed to the constructor in alphabetical
     * order (friday, monday, saturday, ...), not calendar order, so match constructor arguments by
     * name when changing it.
     */
    @NonNull
    public final AppCompatTextView friday;

    @NonNull
    public final AppCompatTextView monday;

    @NonNull
    public final AppCompatTextView saturday;

    @NonNull
    public final AppCompatTextView sunday;

    @NonNull
    public final AppCompatTextView thursday;

    @NonNull
    public final AppCompatTextView tuesday;

    @NonNull
    public final AppCompatTextView wednesday;

    @NonNull
    public final AppCompatTextView yearAndMonth;

    private ViewCalendarOneMonthBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ConstraintLayout contentLayout,
                                        @NonNull GridLayout dayOfWeekHeader,
                                        @NonNull GridLayout daysGrid,
                                        @NonNull AppCompatTextView friday,
                                        @NonNull AppCompatTextView monday,
                                        @NonNull AppCompatTextView saturday,
                                        @NonNull AppCompatTextView sunday,
                                        @NonNull AppCompatTextView thursday,
                                        @NonNull AppCompatTextView tuesday,
                                        @NonNull AppCompatTextView wednesday,
                                        @NonNull AppCompatTextView yearAndMonth) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.dayOfWeekHeader = dayOfWeekHeader;
        this.daysGrid = daysGrid;
        this.friday = friday;
        this.monday = monday;
        this.saturday = saturday;
        this.sunday = sunday;
        this.thursday = thursday;
        this.tuesday = tuesday;
        this.wednesday = wednesday;
        this.yearAndMonth = yearAndMonth;
    }

    @NonNull
    public static ViewCalendarOneMonthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so the call returns the layout root; addView below
        // performs any attachment, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_calendar_one_month, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any absent child ID makes bind throw, so inflate either returns a complete binding or
        // none at all.
        return bind(root);
    }

    @NonNull
    public static ViewCalendarOneMonthBinding bind(@NonNull View rootView) {
        // Tracks the ID under lookup so the failure path can report exactly which view was absent.
        int id;
        missingId: {
            // The cast comes first here, so a root that is not a ConstraintLayout throws
            // ClassCastException before any child ID is checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.day_of_week_header;
            // findChildViewById searches the root's descendants and returns null when none has the
            // ID; each null skips every deeper level and falls through to the break.
            GridLayout dayOfWeekHeader = ViewBindings.findChildViewById(rootView, id);
            if (dayOfWeekHeader != null) {
                id = R.id.days_grid_layout;
                GridLayout daysGrid = ViewBindings.findChildViewById(rootView, id);
                if (daysGrid != null) {
                    id = R.id.friday;
                    AppCompatTextView friday = ViewBindings.findChildViewById(rootView, id);
                    if (friday != null) {
                        id = R.id.monday;
                        AppCompatTextView monday = ViewBindings.findChildViewById(rootView, id);
                        if (monday != null) {
                            id = R.id.saturday;
                            AppCompatTextView saturday = ViewBindings.findChildViewById(rootView, id);
                            if (saturday != null) {
                                id = R.id.sunday;
                                AppCompatTextView sunday = ViewBindings.findChildViewById(rootView, id);
                                if (sunday != null) {
                                    id = R.id.thursday;
                                    AppCompatTextView thursday = ViewBindings.findChildViewById(rootView, id);
                                    if (thursday != null) {
                                        id = R.id.tuesday;
                                        AppCompatTextView tuesday = ViewBindings.findChildViewById(rootView, id);
                                        if (tuesday != null) {
                                            id = R.id.wednesday;
                                            AppCompatTextView wednesday = ViewBindings.findChildViewById(rootView, id);
                                            if (wednesday != null) {
                                                id = R.id.year_and_month;
                                                AppCompatTextView yearAndMonth = ViewBindings.findChildViewById(rootView, id);
                                                if (yearAndMonth != null) {
                                                    // Reached only when all ten child lookups succeed;
                                                    // rootView is cast again, giving the same object
                                                    // already held in contentLayout.
                                                    return new ViewCalendarOneMonthBinding((ConstraintLayout) rootView, contentLayout, dayOfWeekHeader,
                                                            daysGrid, friday, monday, saturday, sunday, thursday, tuesday, wednesday, yearAndMonth);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup failed; id still holds that lookup's ID.
            break missingId;
        }
        // For example, with the header and days grid present but friday absent, id is R.id.friday
        // at this point and the message ends with that entry's full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
