/*
 * Lets the user pick adult and child passenger counts from two spinners that are inflated from a
 * layout into this LinearLayout. By default the two are linked: choosing a count in one spinner
 * rebuilds the other spinner's list so that the two counts together never exceed maxTotalNumber.
 * setRoundTripSpinerItem unlinks them instead, giving each spinner its own fixed maximum. Any
 * change chosen by the user is reported through OnSeatSelectListener.
 */
package jp.co.jalrelin.exreserve.view.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import io.reactivex.rxjava3.core.Observable

import java.util.Locale

import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.view.SpinnerView

class SelectSeatCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Looked up lazily because the child views only exist after init inflates the layout; the
     * first access must come after inflation.
     */
    private val adultCountSpinner: SpinnerView by lazy {
        this.findViewById<SpinnerView>(R.id.select_seat_number_spinner_adult)!!
    }

    private val childCountSpinner: SpinnerView by lazy {
        this.findViewById<SpinnerView>(R.id.select_seat_number_spinner_child)!!
    }

    /**
     * The list items start at "0", so a selected position equals the count it shows.
     */
    var adultsCount: Int
        get() = adultCountSpinner.selectedPosition
        set(value) {
            // Setting the adult count also narrows the child spinner to what is left of
            // maxTotalNumber.
            adultCountSpinner.selectedPosition = value
            setPassengersCountSpinnerItems(childCountSpinner, value)
        }

    var childrenCount: Int
        get() = childCountSpinner.selectedPosition
        set(value) {
            childCountSpinner.selectedPosition = value
            setPassengersCountSpinnerItems(adultCountSpinner, value)
        }

    /**
     * Stays 0 until setMaxTotalNumber is called, so until then each list is built from this cap of
     * 0.
     */
    private var maxTotalNumber: Int = 0

    private var seatSelectListener: OnSeatSelectListener? = null

    interface OnSeatSelectListener {
        fun onSeatsSelected(adultCount: Int, childCount: Int)
    }

    init {
        View.inflate(getContext(), R.layout.view_select_seat_count, this)

        adultCountSpinner.setOnSpinnerItemClickListener { _, selected ->
            notifySeatSelected()
            // The listener is notified first, and then the other spinner's list is rebuilt to fit
            // this selection.
            setPassengersCountSpinnerItems(childCountSpinner, selected)
        }

        childCountSpinner.setOnSpinnerItemClickListener { _, selected ->
            notifySeatSelected()
            setPassengersCountSpinnerItems(adultCountSpinner, selected)
        }
    }

    private fun notifySeatSelected() {
        seatSelectListener?.onSeatsSelected(
                adultCountSpinner.selectedPosition,
                childCountSpinner.selectedPosition
        )
    }

    // Offers counts from 0 up to whatever remains of maxTotalNumber after the other spinner's selection.
    private fun setPassengersCountSpinnerItems(spinner: SpinnerView, selected: Int) {
        // For example, with maxTotalNumber 9 and 3 selected in the other spinner, the range holds
        // 9 + 1 - 3 = 7 items, "0" to "6", so the two counts add up to at most 9.
        spinner.setStringList(
                Observable.range(0, maxTotalNumber + 1 - selected)
                        .map { String.format(Locale.ENGLISH, "%d", it) }
                        .toList()
                        .blockingGet())
    }

    fun setEnable(enable: Boolean) {
        childCountSpinner.setEnable(enable)
        adultCountSpinner.setEnable(enable)
    }

    fun setMaxTotalNumber(maxTotal: Int) {
        maxTotalNumber = maxTotal
        // Both lists are rebuilt from the current selections so that each one respects the new
        // total.
        setPassengersCountSpinnerItems(adultCountSpinner, childCountSpinner.selectedPosition)
        setPassengersCountSpinnerItems(childCountSpinner, adultCountSpinner.selectedPosition)
    }

    /**
     * Each spinner gets its own cap here, and maxTotalNumber is not applied.
     */
    fun setRoundTripSpinerItem(adultMax: Int, childMax: Int) {
        adultCountSpinner.setStringList(
                Observable.range(0, adultMax + 1)
                        .map { String.format(Locale.ENGLISH, "%d", it) }
                        .toList()
                        .blockingGet())

        childCountSpinner.setStringList(
                Observable.range(0, childMax + 1)
                        .map { String.format(Locale.ENGLISH, "%d", it) }
                        .toList()
                        .blockingGet())

        // These replace the listeners set in init, so a selection no longer rebuilds the other
        // spinner's list.
        adultCountSpinner.setOnSpinnerItemClickListener { _, _ ->
            notifySeatSelected()
        }

        childCountSpinner.setOnSpinnerItemClickListener { _, _ ->
            notifySeatSelected()
        }
    }

    fun setOnSeatSelectListener(onSeatSelectListener: OnSeatSelectListener) {
        seatSelectListener = onSeatSelectListener
    }
}
