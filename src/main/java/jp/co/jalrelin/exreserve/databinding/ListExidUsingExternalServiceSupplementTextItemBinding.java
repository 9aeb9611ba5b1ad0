/*
 * Binds a layout whose root is itself a TextView, with no children to look up. inflate builds it
 * from list_exid_using_external_service_supplement_text_item, and bind wraps the view directly.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.jalrelin.exreserve.R;

public final class ListExidUsingExternalServiceSupplementTextItemBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    private ListExidUsingExternalServiceSupplementTextItemBinding(@NonNull TextView textView) {
        this.rootView = textView;
    }

    /**
     * Only a null view is rejected, with a NullPointerException whose message is rootView. Any
     * non-null view is cast to TextView, so a view of another type throws ClassCastException.
     */
    @NonNull
    public static ListExidUsingExternalServiceSupplementTextItemBinding bind(@NonNull View view) {
        if (view != null) {
            return new ListExidUsingExternalServiceSupplementTextItemBinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    /**
     * When attachToParent is true, viewGroup must be non-null, since the inflated TextView is
     * added to it with addView.
     */
    @NonNull
    public static ListExidUsingExternalServiceSupplementTextItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_exid_using_external_service_supplement_text_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
