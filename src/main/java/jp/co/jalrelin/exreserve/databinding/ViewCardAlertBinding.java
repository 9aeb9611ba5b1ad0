/*
 * Holds typed references to the views inside an alert card whose root is a ConstraintLayout: a
 * title icon, title text, message text and details text. Only bind is offered, so the view must
 * already be inflated elsewhere. bind checks the four child IDs in a fixed order and throws a
 * NullPointerException naming the first one absent.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;

public final class ViewCardAlertBinding implements ViewBinding {

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView detailsText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ImageView titleIcon;

    @NonNull
    public final TextView titleText;

    private ViewCardAlertBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull TextView detailsText,
                                 @NonNull TextView messageText,
                                 @NonNull ImageView titleIcon,
                                 @NonNull TextView titleText) {
        this.rootView = rootView;
        this.detailsText = detailsText;
        this.messageText = messageText;
        this.titleIcon = titleIcon;
        this.titleText = titleText;
    }

    @NonNull
    public static ViewCardAlertBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when the chain stops, id is the ID that came back null.
        int id;
        missingId: {
            id = R.id.details_text;
            TextView detailsText = ViewBindings.findChildViewById(rootView, id);
            if (detailsText != null) {
                id = R.id.message_text;
                TextView messageText = ViewBindings.findChildViewById(rootView, id);
                if (messageText != null) {
                    id = R.id.title_icon;
                    ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
                    if (titleIcon != null) {
                        id = R.id.title_text;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            // Built only after all four lookups succeed; the root must be a
                            // ConstraintLayout or this cast throws ClassCastException.
                            return new ViewCardAlertBinding((ConstraintLayout) rootView, detailsText, messageText,
                                    titleIcon, titleText);
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, if details_text and message_text are present but title_icon is not, id is
        // R.id.title_icon here and its full name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
