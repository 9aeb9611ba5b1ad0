/*
 * Holds typed references to the view_credit_card_info layout: a LinearLayout root, a text view,
 * and four InfoItemView children bound to the card holder name, company, date and number IDs.
 * inflate creates the detached layout, optionally attaches it and hands it to bind. bind resolves
 * the five child IDs in order and builds the object only when all are present. Otherwise it throws
 * a NullPointerException naming the first one absent.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.info.InfoItemView;

public final class ViewCreditCardInfoBinding implements ViewBinding {

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView authenticateText;

    @NonNull
    public final InfoItemView cardholderName;

    @NonNull
    public final InfoItemView company;

    @NonNull
    public final InfoItemView date;

    /**
     * Looked up under credit_info_number; the field name and ID differ, so search by ID when
     * tracing this view in the layout.
     */
    @NonNull
    public final InfoItemView cardNumber;

    private ViewCreditCardInfoBinding(@NonNull LinearLayout rootView,
                                      @NonNull TextView authenticateText,
                                      @NonNull InfoItemView cardholderName,
                                      @NonNull InfoItemView company,
                                      @NonNull InfoItemView date,
                                      @NonNull InfoItemView cardNumber) {
        this.rootView = rootView;
        this.authenticateText = authenticateText;
        this.cardholderName = cardholderName;
        this.company = company;
        this.date = date;
        this.cardNumber = cardNumber;
    }

    @NonNull
    public static ViewCreditCardInfoBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // False here keeps the layout's own root as the return value; a true attachToParent then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.view_credit_card_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewCreditCardInfoBinding bind(@NonNull View rootView) {
        // Updated before each of the five lookups so the failure message names the one that
        // returned null.
        int id;
        missingId: {
            id = R.id.credit_info_authenticate_text;
            TextView authenticateText = ViewBindings.findChildViewById(rootView, id);
            if (authenticateText != null) {
                id = R.id.credit_info_cardholder_name;
                InfoItemView cardholderName = ViewBindings.findChildViewById(rootView, id);
                if (cardholderName != null) {
                    id = R.id.credit_info_company;
                    InfoItemView company = ViewBindings.findChildViewById(rootView, id);
                    if (company != null) {
                        id = R.id.credit_info_date;
                        InfoItemView date = ViewBindings.findChildViewById(rootView, id);
                        if (date != null) {
                            id = R.id.credit_info_number;
                            InfoItemView cardNumber = ViewBindings.findChildViewById(rootView, id);
                            if (cardNumber != null) {
                                // The root is cast to LinearLayout only after all five children
                                // are found.
                                return new ViewCreditCardInfoBinding((LinearLayout) rootView, authenticateText,
                                        cardholderName, company, date, cardNumber);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // For example, with the first three present but credit_info_date absent, id is
        // R.id.credit_info_date here and its full name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
