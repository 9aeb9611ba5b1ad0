/*
 * Holds one IC card choice for a ticket: its category, whether it is selected, a name and an iDi
 * number. Instances come from server data (the specified list or the history list) or are created
 * locally as history or temporary entries through the companion factories. localize() stores a
 * translated copy of the name, and displayName() shows that copy only for PERSON cards. Other
 * categories show the raw name or a generic title. Equality and hashing use the five public values
 * and leave out the translated name.
 */
package jp.co.jalrelin.exreserve.model.rideic

import android.content.Context
import java.io.Serializable
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.localize.Localizable
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideICSpecifiedInfo
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.RideIcHistoryInfo
import jp.co.jalrelin.exreserve.model.rideic.ICCardCategory.*
import jp.co.jalrelin.exreserve.util.StringUtil

class ICSpecifiedInfo(
        val category: ICCardCategory,
        isSelected: Boolean,
        name: String,
        val iDiNumber: String,
        val isTemporary: Boolean = false
): Serializable, Localizable {
    /**
     * Mutable and part of equals/hashCode, so toggling it changes the hash of an instance already
     * stored in a hash-based collection.
     */
    var isSelected: Boolean = isSelected

    /**
     * Also part of equals/hashCode.
     */
    var historyName: String = name

    /**
     * This only changes in localize(). Setting historyName leaves it as is, so localize() must run
     * again before a PERSON card shows a new name.
     */
    private var localizedName: String = historyName

    override fun localize(converter: LocalizeConverter) {
        localizedName = converter.translate(historyName)
    }

    val isPerson get() = category == PERSON
    val isHistory get() = category == HISTORY
    val isNoLabel get() = category == NO_LABEL
    val isNoSpecified get() = category == NO_SPECIFIED

    /**
     * Recomputed from iDiNumber on every access.
     */
    val formattedIDiNumber: String
        get() = StringUtil.formatIdiWithSpaces(iDiNumber)

    fun displayName(context: Context): String {
        // An empty name gives the generic title in every category, including PERSON, before the
        // category is checked.
        if (historyName.isEmpty()) {
            return context.getString(R.string.ic_card_input_title)
        }

        // Registered cards show the localized name; temporary and unlabeled cards show the generic title
        return when {
            isPerson -> localizedName
            // A non-temporary HISTORY card falls to the else branch and shows historyName
            // untranslated.
            isTemporary || isNoLabel -> context.getString(R.string.ic_card_input_title)
            else -> historyName
        }
    }

    fun copy(): ICSpecifiedInfo {
        return ICSpecifiedInfo(category, isSelected, historyName, iDiNumber, isTemporary).apply {
            // The constructor would reset localizedName to historyName, so the cached translation
            // is carried over and the copy needs no new localize() call.
            this.localizedName = this@ICSpecifiedInfo.localizedName
        }
    }

    /**
     * localizedName is left out, so two cards that differ only in translation compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ICSpecifiedInfo) {
            return false
        }
        return category == other.category &&
                isSelected == other.isSelected &&
                historyName == other.historyName &&
                iDiNumber == other.iDiNumber &&
                isTemporary == other.isTemporary
    }

    override fun hashCode(): Int {
        // Combines the same five values as equals, in the same order, with the usual multiplier of
        // 31.
        return (((category.hashCode() * 31 + isSelected.hashCode()) * 31 + historyName.hashCode()) * 31 +
                iDiNumber.hashCode()) * 31 + isTemporary.hashCode()
    }

    override fun toString(): String {
        return "ICSpecifiedInfo(icCardCategory=$category, isSelected=$isSelected, historyName=$historyName, " +
                "iDiNumber=$iDiNumber, isTemporary=$isTemporary)"
    }

    companion object {
        /**
         * An icCardSelectedFlg of exactly 1 means selected, and any other value means not
         * selected. An unknown icCardDispFlg becomes NO_LABEL through ICCardCategory.fromCode.
         */
        fun fromSpecifiedList(specified: RideICSpecifiedInfo.KosatsuInfo.RideICSpecifiedList): ICSpecifiedInfo {
            return ICSpecifiedInfo(
                    ICCardCategory.fromCode(specified.icCardDispFlg),
                isSelected = specified.icCardSelectedFlg == 1,
                    specified.historyName,
                    specified.iDi)
        }

        fun createHistory(name: String, iDi: String): ICSpecifiedInfo {
            return ICSpecifiedInfo(HISTORY, false, name, iDi)
        }

        fun fromHistory(history: RideIcHistoryInfo.RideIcHistoryList): ICSpecifiedInfo {
            // Throws NullPointerException if the history entry lacks a name or an iDi.
            return ICSpecifiedInfo(HISTORY, false, history.historyName!!, history.idi!!)
        }

        /**
         * Temporary cards are always NO_LABEL with isTemporary set, so displayName() shows the
         * generic title for them.
         */
        fun createTemporary(name: String, iDi: String, selected: Boolean): ICSpecifiedInfo {
            return ICSpecifiedInfo(NO_LABEL, selected, name, iDi, isTemporary = true)
        }
    }
}
