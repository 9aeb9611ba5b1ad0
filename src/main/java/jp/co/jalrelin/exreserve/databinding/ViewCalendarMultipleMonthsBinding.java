/*
 * Holds typed references to the views of the view_calendar_multiple_months layout. These are a
 * ConstraintLayout root, a LinearLayoutCompat with year and month-and-day text views, a ViewPager
 * of months, and two image views for stepping forward and back. inflate builds the layout and
 * hands it to bind, or callers pass an already inflated view straight to bind. bind resolves every
 * child ID before calling the private constructor, so an instance never holds a null field.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import jp.co.jalrelin.exreserve.R;

public final class ViewCalendarMultipleMonthsBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the view that was passed to bind, cast to ConstraintLayout.
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat currentLayout;

    @NonNull
    public final AppCompatTextView currentMonthAndDay;

    @NonNull
    public final AppCompatTextView currentYear;

    @NonNull
    public final ViewPager monthPager;

    @NonNull
    public final AppCompatImageView toNextMonth;

    @NonNull
    public final AppCompatImageView toPreviousMonth;

    private ViewCalendarMultipleMonthsBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull LinearLayoutCompat currentLayout,
                                              @NonNull AppCompatTextView currentMonthAndDay,
                                              @NonNull AppCompatTextView currentYear,
                                              @NonNull ViewPager monthPager,
                                              @NonNull AppCompatImageView toNextMonth,
                                              @NonNull AppCompatImageView toPreviousMonth) {
        this.rootView = rootView;
        this.currentLayout = currentLayout;
        this.currentMonthAndDay = currentMonthAndDay;
        this.currentYear = currentYear;
        this.monthPager = monthPager;
        this.toNextMonth = toNextMonth;
        this.toPreviousMonth = toPreviousMonth;
    }

    @NonNull
    public static ViewCalendarMultipleMonthsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes the call return the layout's own root rather
        // than the parent; any attachment happens by hand just below.
        View root = inflater.inflate(R.layout.view_calendar_multiple_months, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCalendarMultipleMonthsBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up at each step, so on failure it still names the view that
        // was not found.
        int id;
        // Each lookup runs only if the one before it found a view; the return in the innermost
        // branch is the only way out of this block without throwing.
        missingId: {
            id = R.id.current_layout;
            LinearLayoutCompat currentLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentLayout != null) {
                id = R.id.current_month_and_day;
                AppCompatTextView currentMonthAndDay = ViewBindings.findChildViewById(rootView, id);
                if (currentMonthAndDay != null) {
                    id = R.id.current_year;
                    AppCompatTextView currentYear = ViewBindings.findChildViewById(rootView, id);
                    if (currentYear != null) {
                        id = R.id.month_pager;
                        ViewPager monthPager = ViewBindings.findChildViewById(rootView, id);
                        if (monthPager != null) {
                            id = R.id.to_next_month;
                            AppCompatImageView toNextMonth = ViewBindings.findChildViewById(rootView, id);
                            if (toNextMonth != null) {
                                id = R.id.to_previous_month;
                                AppCompatImageView toPreviousMonth = ViewBindings.findChildViewById(rootView, id);
                                if (toPreviousMonth != null) {
                                    // The root is cast only here, after all six lookups succeed,
                                    // so a root of another type fails with ClassCastException only
                                    // once every child was found.
                                    return new ViewCalendarMultipleMonthsBinding((ConstraintLayout) rootView, currentLayout,
                                            currentMonthAndDay, currentYear, monthPager, toNextMonth, toPreviousMonth);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Reached only when a lookup returned null; getResourceName turns the integer ID into its
        // full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
