/*
 * Shows the seat map for a train car as a scrolling list of seat rows, with an optional header row
 * naming the arrival station. A caller supplies the rows through setSeatList and learns of taps
 * through setOnOverallSeatListener. The private Adapter decides, row by row, between a five-seat
 * and a four-seat layout. Each row view keeps a holder in its tag, and the holder copies the row's
 * seat cells into its cell views by index. Clicks are filtered against the header count before
 * they reach the caller.
 */
package jp.co.jalrelin.exreserve.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.databinding.ViewHeaderOverallSeatBinding
import jp.co.jalrelin.exreserve.databinding.ViewOverallSeatSelectBinding
import jp.co.jalrelin.exreserve.model.SeatList
import jp.co.jalrelin.exreserve.model.SeatRow

class OverallSeatContentView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until setOnOverallSeatListener is called, so taps made before then are dropped.
     */
    private var overallSeatListener: ((Int) -> Unit)? = null
    /**
     * The select layout is inflated straight into this RelativeLayout during construction, so
     * seatListView exists before init runs.
     */
    private val binding =
            ViewOverallSeatSelectBinding.inflate(LayoutInflater.from(context), this, true)
    private val seatListView: ListView = binding.overallSeatContentList

    init {

        // The outer view is passed in, and onItemClick reads the list and the listener through it
        // rather than through its own receiver.
        seatListView.setOnItemClickListener { parent, itemView, position, id ->
            onItemClick(this, parent, itemView, position, id)
        }
    }

    /**
     * The header row that setStationText adds is never reported. The position passed on counts
     * that header, so with it the seat row index is position - 1. The upper bound uses the
     * ListView's adapter, whose count includes the header.
     */
    private fun onItemClick(view: OverallSeatContentView, adapterView: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        // Example: with one header and three rows, the adapter count is 4, so positions 1 to 3
        // reach the listener and position 0, the header, does not.
        if (position >= view.seatListView.headerViewsCount && position < view.seatListView.adapter.count) {
            view.overallSeatListener?.invoke(position)
        }
    }

    /**
     * Each call builds a fresh adapter over the given rows. isLayout23 picks which five-seat
     * layout every five-seat row uses.
     */
    fun setSeatList(seats: SeatList, isLayout23: Boolean) {
        seatListView.adapter =
                Adapter(context, seats, isLayout23)
    }

    fun setOnOverallSeatListener(onOverallSeatListener: (Int) -> Unit) {
        overallSeatListener = onOverallSeatListener
    }

    /**
     * Each call adds another header view. Clicks on any of them are filtered out in onItemClick
     * because it checks headerViewsCount.
     */
    fun setStationText(arrivalStation: String) {
        val binding =
                ViewHeaderOverallSeatBinding.inflate(LayoutInflater.from(context), seatListView, false)

        val stationTextView: TextView = binding.stationText
        stationTextView.text = arrivalStation
        seatListView.addHeaderView(binding.root)
    }

    /**
     * The rows come from seats.rows. The layout passed to ArrayAdapter is used only by the
     * super.getView fallback.
     */
    private class Adapter(context: Context,
                          seats: SeatList,
                          isLayout23: Boolean) :
            ArrayAdapter<SeatRow>(context, android.R.layout.simple_list_item_1, seats.rows) {

        /**
         * Chosen once, when the adapter is built. It applies only to rows of type 0, the five-seat
         * rows.
         */
        private val layoutResId: Int = if (isLayout23) R.layout.list_seat_overall_5_23 else R.layout.list_seat_overall_5_32

        override fun getItemViewType(position: Int): Int {
            val seatRow: SeatRow? = getItem(position)

            // A null item or any SeatRow that is not FiveSeat falls to type 1, so it gets the
            // four-seat layout.
            if (seatRow != null && seatRow is SeatRow.FiveSeat) {
                return 0
            } else {
                return 1
            }
        }

        override fun getView(position: Int,
                             convertView: View?,
                             parent: ViewGroup): View {

            var view: View? = convertView
            // ListView passes back a convertView only if it was made for the same view type. This
            // keeps a recycled view's tag holder matched to the row's cell count.
            val viewType: Int = getItemViewType(position)
            val item: SeatRow? = getItem(position)

            // A row's holder is created when its view is first inflated and kept in its tag. A
            // recycled convertView is bound again through that holder.
            if (view == null) {
                when (viewType) {

                    0 -> {
                        // It is inflated without a parent, so getView returns the view unattached
                        // and ListView supplies its own layout params.
                        view = View.inflate(context, layoutResId, null)
                        val holder = FiveSeatViewHolder(view)
                        // If the item is null, the holder is still stored, but its cells stay as
                        // the layout left them.
                        if (item != null) {
                            holder.bindRow(item)
                        }
                        view.tag = holder
                    }
                    1 -> {
                        view = View.inflate(context, R.layout.list_seat_overall_4, null)
                        val holder = FourSeatViewHolder(view)
                        if (item != null) {
                            holder.bindRow(item)
                        }
                        view.tag = holder
                    }
                    else -> {
                        view = super.getView(position, view, parent)
                    }
                }
            } else if (item != null) {
                (view.tag as? SeatViewHolder)?.bindRow(item)
            }
            return view!!

        }

        /**
         * This must match the two values getItemViewType returns, 0 and 1. ListView sizes its
         * recycle pools from this count.
         */
        override fun getViewTypeCount(): Int {
            return 2
        }

        /**
         * The holder looks up the cell views once per inflated row. bindRow then only copies data
         * into them.
         */
        private abstract class SeatViewHolder {

            protected abstract fun getCells(): List<OverallSeatCellView>

            fun bindRow(row: SeatRow) {
                val cells: List<OverallSeatCellView> = getCells()

                // If the row's cell count differs from the holder's cell count, nothing is
                // written. On a recycled view, the cells keep what they showed before.
                if (row.seatCells.size != cells.size) {
                    return
                }

                // Cells are matched by index, so the order of the ids in each holder must match
                // the order of row.seatCells.
                for (i in cells.indices) {
                    cells[i].setSeatCell(row.seatCells[i])
                }
            }
        }

        /**
         * Used for every row that is not FiveSeat. All four ids must be present in
         * list_seat_overall_4.
         */
        private class FourSeatViewHolder(view: View) : SeatViewHolder() {
            private val cell1: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_4_1)
            private val cell2: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_4_2)
            private val cell3: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_4_3)
            private val cell4: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_4_4)

            private val cells: List<OverallSeatCellView> = listOf(cell1, cell2, cell3, cell4)

            override fun getCells(): List<OverallSeatCellView> {
                return cells
            }
        }

        /**
         * Each of the five ids must be present in both list_seat_overall_5_23 and
         * list_seat_overall_5_32, since either layout may be inflated for this holder.
         */
        private class FiveSeatViewHolder(view: View) : SeatViewHolder() {

            private val cell1: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_5_1)
            private val cell2: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_5_2)
            private val cell3: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_5_3)
            private val cell4: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_5_4)
            private val cell5: OverallSeatCellView = view.findViewById(R.id.seat_overall_cell_5_5)

            private val cells: List<OverallSeatCellView> = listOf(cell1, cell2, cell3, cell4, cell5)

            override fun getCells(): List<OverallSeatCellView> {
                return cells
            }
        }
    }
}
