/*
 * Binds a layout made of a single TextView root, inflated from
 * list_external_service_link_supplement_text_item. No child IDs are searched: bind wraps the given
 * view and getRoot returns it.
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

public final class ListExternalServiceLinkSupplementTextItemBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    private ListExternalServiceLinkSupplementTextItemBinding(@NonNull TextView textView) {
        this.rootView = textView;
    }

    /**
     * A null view gives a NullPointerException with the message rootView. A non-null view that is
     * not a TextView fails at the cast.
     */
    @NonNull
    public static ListExternalServiceLinkSupplementTextItemBinding bind(@NonNull View view) {
        if (view != null) {
            return new ListExternalServiceLinkSupplementTextItemBinding((TextView) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching so the returned view is the TextView itself, then adds it to
     * viewGroup only when asked. viewGroup may be null only if attachToParent is false.
     */
    @NonNull
    public static ListExternalServiceLinkSupplementTextItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_external_service_link_supplement_text_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
