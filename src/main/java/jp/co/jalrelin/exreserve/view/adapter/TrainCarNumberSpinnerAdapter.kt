/*
 * Shows a list of CarInfo in a spinner, both in its closed view and in its drop-down rows, through
 * one shared binding path. That path inflates or reuses a row and keeps the row's views in a
 * ViewHolder stored in the view's tag. The layout id passed in decides whether the row counts as a
 * drop-down row, and that switches the icon rule. Drop-down rows show a smoking or equipment icon,
 * while the closed view shows a seat-type icon. The row text is a formatted prefix followed by the
 * CarInfo display text, and the arrow follows whether the spinner is enabled.
 */
package jp.co.jalrelin.exreserve.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.model.enums.SeatType
import jp.co.jalrelin.exreserve.model.form.CarInfo
import jp.co.jalrelin.exreserve.model.reservation.EquipmentAdditionalInfo

/**
 * The super constructor receives spinner_train_car_item and its text view id as default resources,
 * but both overridden view methods build their rows through bindItemView.
 */
class TrainCarNumberSpinnerAdapter(
    context: Context,
    objects: List<CarInfo>
) : ArrayAdapter<CarInfo>(
    context,
    R.layout.spinner_train_car_item,
    R.id.spinner_train_car_seat_type_text,
    objects
) {
    /**
     * Created once from the constructor context and shared by every row this adapter inflates.
     */
    private val inflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindItemView(position, convertView, parent, R.layout.spinner_train_car_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindItemView(position, convertView, parent, R.layout.spinner_train_car_item)
    }

    /**
     * Takes the layout id from its caller, so getView and getDropDownView differ only in that
     * argument.
     */
    private fun bindItemView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        layoutId: Int
    ): View {
        val view: View
        val viewHolder: ViewHolder

        // A new row gets its holder stored in the tag. A reused row is cast back to ViewHolder,
        // which assumes its tag was set here.
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        // True only for the drop-down layout. For example, getView passes spinner_train_car_item,
        // so dropdown is false and the seat-type icon rule applies.
        val dropdown = layoutId == R.layout.spinner_train_car_dropdown_item
        // A null item skips binding, so a reused row keeps its previous content. The arrow below
        // is still updated.
        getItem(position)?.also { viewHolder.bindCarInfo(it, dropdown) }
        viewHolder.setArrowVisible(parent.isEnabled)

        return view
    }

    /**
     * Looks up every child view once per inflated row. dropdownItemLayout and arrowImage are
     * nullable, and the steps that use them are skipped when the layout lacks them.
     */
    private inner class ViewHolder(root: View) {
        private val carNumberFormat =
            context.getString(R.string.calender_car_format)
        private val seatTypeText: TextView =
            root.findViewById(R.id.spinner_train_car_seat_type_text)
        private val seatTypeImage: ImageView =
            root.findViewById(R.id.seat_type_image)
        private val dropdownItemLayout = root.findViewById<View?>(R.id.dropdown_item_layout)
        private val arrowImage = root.findViewById<ImageView?>(R.id.arrow_image)

        /**
         * In preview mode, a smoking area wins over the equipment icon. Without additionalInfo the
         * result can be null. Otherwise NON_RESERVED and NORMAL map to the non-reserved icon, and
         * any other seat type, null included, maps to the green icon, so that branch always
         * returns a value.
         */
        private fun resolveIconResId(
            seatType: SeatType?,
            smokingType: CarInfo.SmokingType,
            additionalInfo: EquipmentAdditionalInfo?,
            showPreviewIcon: Boolean
        ): Int? = if (showPreviewIcon) {
            if (smokingType.isSmokingArea) {
                R.drawable.icon_menu_smoking
            } else {
                additionalInfo?.iconResId
            }
        } else {
            when (seatType) {
                SeatType.NON_RESERVED, SeatType.NORMAL -> {
                    R.drawable.icon_sheet_nonreserved_seat_ja
                }
                else -> {
                    R.drawable.icon_sheet_green
                }
            }
        }

        fun setArrowVisible(visible: Boolean) {
            arrowImage?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun bindCarInfo(carInfo: CarInfo, dropdown: Boolean) {
            // Runs on every bind, before buildDisplayText is called.
            carInfo.loadEquipmentLabel(context)

            // Fills the format string with seatCount. The result is then prefixed to the display
            // text.
            val fixedCarNumber = carNumberFormat.format(carInfo.seatCount)
            val text = fixedCarNumber + carInfo.buildDisplayText()
            seatTypeText.text = text

            val resId = resolveIconResId(
                seatType = carInfo.seatType,
                smokingType = carInfo.smokingType,
                additionalInfo = carInfo.additionalInfo,
                showPreviewIcon = dropdown
            )
            if (resId != null) {
                seatTypeImage.visibility = View.VISIBLE
                seatTypeImage.setImageResource(resId)
            } else {
                // INVISIBLE keeps the image's space, unlike GONE, so the text stays in the same
                // place in rows without an icon.
                seatTypeImage.visibility = View.INVISIBLE
            }

            // Both branches set the background, so a reused row never keeps the previous item's
            // colour: reservable cars get isabelline and the rest get none.
            dropdownItemLayout?.let {
                if (carInfo.isReservable) {
                    it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.isabelline))
                } else {
                    it.background = null
                }
            }
        }
    }
}
