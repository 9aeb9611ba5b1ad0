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

internal class ICSpecifiedInfo(
        val icCardCategory: ICCardCategory,
        private var selected: Boolean,
        private var historyName: String,
        val iDiNumber: String,
        val temporary: Boolean = false
): Serializable, Localizable {
    /**
     * This only changes in localize(). setHistoryName leaves it as is, so localize() must run
     * again before a PERSON card shows a new name.
     */
    private var localizedName: String = historyName

    override fun localize(converter: LocalizeConverter) {
        localizedName = converter.translate(historyName)
    }

    fun getHistoryName(): String = historyName

    fun isSelected() = selected

    fun isPerson() = icCardCategory == PERSON
    fun isHistory() = icCardCategory == HISTORY
    fun isNoLabel() = icCardCategory == NO_LABEL
    fun isNoSpecified() = icCardCategory == NO_SPECIFIED

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun setHistoryName(historyName: String) {
        this.historyName = historyName
    }

    fun formattedIDiNumber(): String {
        return StringUtil.formatIDi(iDiNumber)
    }

    fun displayName(context: Context): String {
        // An empty name always gives the generic title, even for PERSON cards, before any category
        // check.
        if (historyName.isEmpty()) {
            return context.getString(R.string.ic_card_input_title)
        }

        // Registered cards show the localized name; temporary and unlabeled cards show the generic title
        return when {
            isPerson() -> localizedName
            temporary || isNoLabel() -> context.getString(R.string.ic_card_input_title)
            else -> historyName
        }
    }

    /**
     * This carries over localizedName, which the constructor would otherwise reset to the
     * untranslated historyName.
     */
    fun copy(): ICSpecifiedInfo {
        return ICSpecifiedInfo(icCardCategory, selected, historyName, iDiNumber, temporary).apply {
            this.localizedName = this@ICSpecifiedInfo.localizedName
        }
    }

    /**
     * localizedName is not part of equality, so items that differ only in translation compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ICSpecifiedInfo) {
            return false
        }
        return icCardCategory == other.icCardCategory &&
                selected == other.selected &&
                historyName == other.historyName &&
                iDiNumber == other.iDiNumber &&
                temporary == other.temporary
    }

    /**
     * This must hash the same five fields that equals compares.
     */
    override fun hashCode(): Int {
        return (((icCardCategory.hashCode() * 31 + selected.hashCode()) * 31 + historyName.hashCode()) * 31 +
                iDiNumber.hashCode()) * 31 + temporary.hashCode()
    }

    override fun toString(): String {
        return "ICSpecifiedInfo(icCardCategory=$icCardCategory, isSelected=$selected, historyName=$historyName, " +
                "iDiNumber=$iDiNumber, isTemporary=$temporary)"
    }

    companion object {
        /**
         * selected is true only when icCardSelectedFlg is exactly 1. Any other value means
         * unselected.
         */
        fun fromSpecifiedList(specified: RideICSpecifiedInfo.KosatsuInfo.RideICSpecifiedList): ICSpecifiedInfo {
            return ICSpecifiedInfo(
                    ICCardCategory.fromCode(specified.icCardDispFlg),
                selected = specified.icCardSelectedFlg == 1,
                    specified.historyName,
                    specified.iDi)
        }

        fun createHistory(name: String, iDi: String): ICSpecifiedInfo {
            return ICSpecifiedInfo(HISTORY, false, name, iDi)
        }

        fun fromHistory(history: RideIcHistoryInfo.RideIcHistoryList): ICSpecifiedInfo {
            // This throws NullPointerException when the history entry has a null name or iDi.
            return ICSpecifiedInfo(HISTORY, false, history.historyName!!, history.idi!!)
        }

        /**
         * Temporary entries are always NO_LABEL, so displayName shows the generic title and never
         * the given name.
         */
        fun createTemporary(name: String, iDi: String, selected: Boolean): ICSpecifiedInfo {
            return ICSpecifiedInfo(NO_LABEL, selected, name, iDi, temporary = true)
        }
    }
}
