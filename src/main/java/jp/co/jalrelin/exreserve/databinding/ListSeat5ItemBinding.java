/*
 * Gives typed, non-null access to the five SeatCellView cells inside a row whose root is a
 * LinearLayout. bind receives a view that is already inflated and looks up the cells by id in
 * order, seat_cell_5_1 through seat_cell_5_5. It builds the binding only if all five are found,
 * and otherwise it throws, naming the first id it could not find. There is no inflate method, so
 * the caller must inflate the row before calling bind.
 */
package jp.co.jalrelin.exreserve.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.jalrelin.exreserve.R;
import jp.co.jalrelin.exreserve.view.reservation.SeatCellView;

public final class ListSeat5ItemBinding implements ViewBinding {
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

    private ListSeat5ItemBinding(@NonNull LinearLayout root, @NonNull SeatCellView seatCell51,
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
    public static ListSeat5ItemBinding bind(@NonNull View view) {
        // After each step this holds the id that was just requested, so when the labeled block
        // ends without returning, it names the view that failed to resolve.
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
                                // Runs only when all five lookups succeed. The cast throws
                                // ClassCastException if the bound root is not a LinearLayout.
                                return new ListSeat5ItemBinding((LinearLayout) view, seatCell51, seatCell52, seatCell53, seatCell54, seatCell55);
                            }
                        }
                    }
                }
            }
        }
        // Example: if seat_cell_5_3 is absent, id was set to R.id.seat_cell_5_3 just before that
        // lookup returned null. The message therefore names that resource, and no later ids are
        // tried.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
