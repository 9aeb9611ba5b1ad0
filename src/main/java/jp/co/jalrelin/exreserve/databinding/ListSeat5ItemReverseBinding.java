/*
 * Binds a row whose root is a LinearLayout and exposes its five SeatCellView cells. bind looks up
 * the same five seat_cell_5_* ids as ListSeat5ItemBinding and fills fields with the same names. In
 * the shown code the two classes differ only in which binding type bind returns. All five cells
 * must be present or bind throws, and there is no inflate method, so the caller passes in a view
 * it has already inflated.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.reservation.SeatCellView;

public final class ListSeat5ItemReverseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final SeatCellView seatCell51;

    @NonNull
    public final SeatCellView seatCell52;

    @NonNull
    public final SeatCellView seatCell53;

    @NonNull
    public final SeatCellView seatCell54;

    @NonNull
    public final SeatCellView seatCell55;

    private ListSeat5ItemReverseBinding(@NonNull LinearLayout root, @NonNull SeatCellView seatCell51,
            @NonNull SeatCellView seatCell52, @NonNull SeatCellView seatCell53,
            @NonNull SeatCellView seatCell54, @NonNull SeatCellView seatCell55) {
        this.root = root;
        this.seatCell51 = seatCell51;
        this.seatCell52 = seatCell52;
        this.seatCell53 = seatCell53;
        this.seatCell54 = seatCell54;
        this.seatCell55 = seatCell55;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ListSeat5ItemReverseBinding bind(@NonNull View view) {
        // Set to each id before its lookup, so if a lookup comes back null this keeps the id of
        // the first missing view for the error message.
        int id;
        missingId: {
            id = R.id.seat_cell_5_1;
            SeatCellView seatCell51 = ViewBindings.findChildViewById(view, id);
            if (seatCell51 != null) {
                id = R.id.seat_cell_5_2;
                SeatCellView seatCell52 = ViewBindings.findChildViewById(view, id);
                if (seatCell52 != null) {
                    id = R.id.seat_cell_5_3;
                    SeatCellView seatCell53 = ViewBindings.findChildViewById(view, id);
                    if (seatCell53 != null) {
                        id = R.id.seat_cell_5_4;
                        SeatCellView seatCell54 = ViewBindings.findChildViewById(view, id);
                        if (seatCell54 != null) {
                            id = R.id.seat_cell_5_5;
                            SeatCellView seatCell55 = ViewBindings.findChildViewById(view, id);
                            if (seatCell55 != null) {
                                // Runs only after the fifth lookup succeeds. The root itself is
                                // cast, not searched for, so a root that is not a LinearLayout
                                // fails here with ClassCastException.
                                return new ListSeat5ItemReverseBinding((LinearLayout) view, seatCell51, seatCell52, seatCell53, seatCell54, seatCell55);
                            }
                        }
                    }
                }
            }
        }
        // Example: if only seat_cell_5_5 is missing, the first four lookups pass, id ends as
        // R.id.seat_cell_5_5, and that name goes into the exception.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
