/*
 * Binds the fragment_delay_confirm layout. inflate builds the layout and calls bind, which looks
 * up eight child views by ID in a fixed order and passes them to the private constructor. One of
 * these views is a NoticeMessageView from the app's own view package. A missing view stops the
 * chain, and bind throws a NullPointerException naming that ID.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.NoticeMessageView;

public final class FragmentDelayConfirmBinding implements ViewBinding {
    /**
     * Found under ID confirm_agree. The Check suffix appears only in the field name.
     */
    @NonNull
    public final CheckBox confirmAgreeCheck;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final LinearLayout confirmButtonLayout;
    @NonNull
    public final ScrollView confirmScrollView;
    /**
     * Bound from R.id.jalrelin_and_jr_west_link_item. When tracing this field to the layout,
     * search for that ID, not for the field name.
     */
    @NonNull
    public final LinearLayout jrCentralAndJrWestLinkItem;
    @NonNull
    public final LinearLayout jrKyushuLinkItem;
    /**
     * A custom view class. The lookup casts to it, so a view of another class under this ID throws
     * ClassCastException in bind.
     */
    @NonNull
    public final NoticeMessageView trainDelayConfirmMessage;
    @NonNull
    public final TextView unregisterPhoneMessage;
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Only stores its arguments. The order must match the call in bind; the two LinearLayout
     * link-item parameters are adjacent, and swapping them would still compile.
     */
    private FragmentDelayConfirmBinding(@NonNull ConstraintLayout rootLayout, @NonNull CheckBox confirmAgreeCheck, @NonNull Button confirmButton, @NonNull LinearLayout confirmButtonLayout, @NonNull ScrollView confirmScrollView, @NonNull LinearLayout jrCentralAndJrWestLinkItem, @NonNull LinearLayout jrKyushuLinkItem, @NonNull NoticeMessageView trainDelayConfirmMessage, @NonNull TextView unregisterPhoneMessage) {
        this.rootLayout = rootLayout;
        this.confirmAgreeCheck = confirmAgreeCheck;
        this.confirmButton = confirmButton;
        this.confirmButtonLayout = confirmButtonLayout;
        this.confirmScrollView = confirmScrollView;
        this.jrCentralAndJrWestLinkItem = jrCentralAndJrWestLinkItem;
        this.jrKyushuLinkItem = jrKyushuLinkItem;
        this.trainDelayConfirmMessage = trainDelayConfirmMessage;
        this.unregisterPhoneMessage = unregisterPhoneMessage;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Each lookup first sets id, so falling out of the nested ifs leaves id naming the view that
     * was not found. For example, if confirm_button_layout is missing, the throw reports
     * R.id.confirm_button_layout and no later lookup runs.
     */
    @NonNull
    public static FragmentDelayConfirmBinding bind(@NonNull View rootView) {
        int id = R.id.confirm_agree;
        CheckBox confirmAgreeCheck = ViewBindings.findChildViewById(rootView, id);
        if (confirmAgreeCheck != null) {
            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                id = R.id.confirm_button_layout;
                LinearLayout confirmButtonLayout = ViewBindings.findChildViewById(rootView, id);
                if (confirmButtonLayout != null) {
                    id = R.id.confirm_scroll_view;
                    ScrollView confirmScrollView = ViewBindings.findChildViewById(rootView, id);
                    if (confirmScrollView != null) {
                        id = R.id.jalrelin_and_jr_west_link_item;
                        LinearLayout jrCentralAndJrWestLinkItem = ViewBindings.findChildViewById(rootView, id);
                        if (jrCentralAndJrWestLinkItem != null) {
                            id = R.id.jr_kyushu_link_item;
                            LinearLayout jrKyushuLinkItem = ViewBindings.findChildViewById(rootView, id);
                            if (jrKyushuLinkItem != null) {
                                id = R.id.train_delay_confirm_message;
                                NoticeMessageView trainDelayConfirmMessage = ViewBindings.findChildViewById(rootView, id);
                                if (trainDelayConfirmMessage != null) {
                                    id = R.id.unregister_phone_message;
                                    TextView unregisterPhoneMessage = ViewBindings.findChildViewById(rootView, id);
                                    if (unregisterPhoneMessage != null) {
                                        // Reached only after all eight lookups succeed. The cast
                                        // requires the layout root to be a ConstraintLayout.
                                        return new FragmentDelayConfirmBinding((ConstraintLayout) rootView, confirmAgreeCheck, confirmButton, confirmButtonLayout, confirmScrollView, jrCentralAndJrWestLinkItem, jrKyushuLinkItem, trainDelayConfirmMessage, unregisterPhoneMessage);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its readable full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentDelayConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout root comes back for bind. parent, which must be
        // non-null if attachToParent is true, supplies the layout params.
        View root = inflater.inflate(R.layout.fragment_delay_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
