/*
 * Binds a one-entry menu row: a LinearLayout root with a single AppCompatTextView. inflate builds
 * the row from list_exid_using_external_service_menu_item, and bind finds the text view under it.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ListExidUsingExternalServiceMenuItemBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView exidUsingServiceMenu;

    @NonNull
    private final LinearLayout rootView;

    private ListExidUsingExternalServiceMenuItemBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatTextView appCompatTextView) {
        this.rootView = linearLayout;
        this.exidUsingServiceMenu = appCompatTextView;
    }

    /**
     * Only one lookup runs, so i is exid_using_service_menu whenever the exception is thrown. The
     * root is cast to LinearLayout without a check.
     */
    @NonNull
    public static ListExidUsingExternalServiceMenuItemBinding bind(@NonNull View view) {
        int i = R.id.exid_using_service_menu;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, i);
        if (appCompatTextView != null) {
            return new ListExidUsingExternalServiceMenuItemBinding((LinearLayout) view, appCompatTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflating with attachToParent false keeps the returned view as the row itself. When
     * attachToParent is true the row is added to viewGroup, which then must not be null.
     */
    @NonNull
    public static ListExidUsingExternalServiceMenuItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_exid_using_external_service_menu_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
