/*
 * Binds an editable row of a custom-search list: a handle image, a name text and a trash image
 * under a LinearLayout root. inflate creates the row from list_custom_search_edit_item and hands
 * it to bind, which finds the three children and keeps them with the root.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ListCustomSearchEditItemBinding implements ViewBinding {
    @NonNull
    public final ImageView customSearchEditHandle;

    @NonNull
    public final TextView customSearchEditName;

    @NonNull
    public final ImageView customSearchEditTrash;

    @NonNull
    private final LinearLayout rootView;

    private ListCustomSearchEditItemBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull ImageView imageView2) {
        this.rootView = linearLayout;
        this.customSearchEditHandle = imageView;
        this.customSearchEditName = textView;
        this.customSearchEditTrash = imageView2;
    }

    /**
     * The two ImageViews are told apart only by ID: custom_search_edit_handle fills
     * customSearchEditHandle and custom_search_edit_trash fills customSearchEditTrash. The search
     * stops at the first missing ID, which i still holds for the exception message.
     */
    @NonNull
    public static ListCustomSearchEditItemBinding bind(@NonNull View view) {
        int i = R.id.custom_search_edit_handle;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.custom_search_edit_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.custom_search_edit_trash;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    return new ListCustomSearchEditItemBinding((LinearLayout) view, imageView, textView, imageView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * A null viewGroup is allowed only when attachToParent is false. The row is inflated
     * unattached and then added with addView, so bind always receives the row itself rather than
     * its parent.
     */
    @NonNull
    public static ListCustomSearchEditItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_custom_search_edit_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
