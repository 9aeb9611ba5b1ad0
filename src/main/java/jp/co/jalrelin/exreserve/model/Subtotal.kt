/*
 * Builds the fare summary of a reservation: either one set of adult and child subtotals with a
 * total, or, for a changed booking, the old and new sets together with a refund amount. The
 * companion factories read response parameter objects and return null when any required fare field
 * is missing. Otherwise each per-person fare is paired with its passenger count and wrapped in a
 * SubtotalPrice, and the whole object stays Serializable along with its parts.
 */
package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.reservation.Price
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReservedDetailInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation

/**
 * Because the class is sealed, a `when` over a Subtotal only has to handle Reserve and
 * ChangedReserve.
 */
sealed class Subtotal : Serializable {

    class Reserve(
            val adultSubtotal: SubtotalPrice.Adult,
            val childSubtotal: SubtotalPrice.Child,
            val totalPrice: Price
    ) : Subtotal()

    class ChangedReserve(
            val oldAdultSubtotal: SubtotalPrice.Adult,
            val oldChildSubtotal: SubtotalPrice.Child,
            val oldTotalPrice: Price,
            val newerAdultSubtotal: SubtotalPrice.Adult,
            val newerChildSubtotal: SubtotalPrice.Child,
            val refundPrice: Price,
            val newerTotalPrice: Price
    ) : Subtotal()

    companion object {

        /**
         * Returns null unless both unit prices and the subtotal are present. The adult and child
         * counts are copied as they are and are not checked, so a zero count still produces an
         * entry.
         */
        fun fromSearchConditionList(searchConditionList: ReservedDetailInformation.WayInfo.SearchConditionList): Reserve? {
            if (searchConditionList.originalTicketUnitPriceAdult == null ||
                    searchConditionList.originalTicketUnitPriceChild == null ||
                    searchConditionList.originalTicketSubtotal == null) return null
            return Reserve(
                    adultSubtotal = SubtotalPrice.Adult(Price(searchConditionList.originalTicketUnitPriceAdult!!) to searchConditionList.originalTicketGoAdultCnt),
                    childSubtotal = SubtotalPrice.Child(Price(searchConditionList.originalTicketUnitPriceChild!!) to searchConditionList.originalTicketGoChildCnt),
                    totalPrice = Price(searchConditionList.originalTicketSubtotal!!)
            )
        }

        /**
         * isChanged chooses the variant, and oldPriceList is only read in the changed branch. In
         * either branch a single missing fare field makes the whole result null.
         */
        fun fromPriceLists(isChanged: Boolean, priceList: TotalInformation.PriceNewList.PriceList, oldPriceList: TotalInformation.PriceOldList.PriceList?): Subtotal? {
            if (isChanged) {
                // Throws IllegalArgumentException when a changed booking comes without its old
                // price list. It also smart-casts oldPriceList to non-null for the rest of this
                // branch.
                requireNotNull(oldPriceList)
                if (priceList.wayFare == null ||
                        oldPriceList.wayFare == null ||
                        priceList.adultFare == null ||
                        priceList.childFare == null ||
                        oldPriceList.adultFare == null ||
                        oldPriceList.childFare == null) return null
                return ChangedReserve(
                        oldAdultSubtotal = SubtotalPrice.Adult(Price(oldPriceList.adultFare!!) to oldPriceList.adultNum),
                        oldChildSubtotal = SubtotalPrice.Child(Price(oldPriceList.childFare!!) to oldPriceList.childNum),
                        oldTotalPrice = Price(oldPriceList.wayFare!!),
                        newerAdultSubtotal = SubtotalPrice.Adult(Price(priceList.adultFare!!) to priceList.adultNum),
                        newerChildSubtotal = SubtotalPrice.Child(Price(priceList.childFare!!) to priceList.childNum),
                        refundPrice = Price(oldPriceList.cancelFee),
                        newerTotalPrice = Price(priceList.wayFare!!)
                )
            } else {
                if (priceList.wayFare == null ||
                        priceList.adultFare == null ||
                        priceList.childFare == null) return null
                return Reserve(
                        adultSubtotal = SubtotalPrice.Adult(Price(priceList.adultFare!!) to priceList.adultNum),
                        childSubtotal = SubtotalPrice.Child(Price(priceList.childFare!!) to priceList.childNum),
                        totalPrice = Price(priceList.wayFare!!)
                )
            }
        }

    }

}
