/*
 * Binds a list item for an external service in use: a ConstraintLayout root holding a name text, a
 * details LinearLayout and two InfoItemView entries for status and link or unlink date. inflate
 * creates the item from list_exid_using_external_service_item and calls bind, which finds the four
 * children by ID. getRoot returns the root.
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
import jp.co.jalrelin.exreserve.view.info.InfoItemView;

public final class ListExidUsingExternalServiceItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final TextView externalServiceName;

    /**
     * This field and status are both InfoItemView, so they differ only by the ID each was found
     * under.
     */
    @NonNull
    public final InfoItemView linkUnlinkDate;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final InfoItemView status;

    private ListExidUsingExternalServiceItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull InfoItemView infoItemView, @NonNull InfoItemView infoItemView2) {
        this.rootView = constraintLayout;
        this.detailsContainer = linearLayout;
        this.externalServiceName = textView;
        this.linkUnlinkDate = infoItemView;
        this.status = infoItemView2;
    }

    /**
     * The search order is details container, name, link_unlink_date, then status. Because of the
     * InfoItemView casts, a child with the right ID but another class throws ClassCastException. i
     * always holds the ID last searched, so if the status view is absent the message names
     * R.id.status.
     */
    @NonNull
    public static ListExidUsingExternalServiceItemBinding bind(@NonNull View view) {
        int i = R.id.details_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            i = R.id.external_service_name;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.link_unlink_date;
                InfoItemView infoItemView = (InfoItemView) ViewBindings.findChildViewById(view, i);
                if (infoItemView != null) {
                    i = R.id.status;
                    InfoItemView infoItemView2 = (InfoItemView) ViewBindings.findChildViewById(view, i);
                    if (infoItemView2 != null) {
                        return new ListExidUsingExternalServiceItemBinding((ConstraintLayout) view, linearLayout, textView, infoItemView, infoItemView2);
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

    /**
     * The view is inflated unattached so the returned view is this layout's root. It is added to
     * viewGroup only when asked and then passed to bind. viewGroup must be non-null when
     * attachToParent is true.
     */
    @NonNull
    public static ListExidUsingExternalServiceItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.list_exid_using_external_service_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
