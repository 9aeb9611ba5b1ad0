/*
 * Takes a snapshot of a TrainTimeSearchParameter as read-only properties at construction, builds a
 * colon-joined key from two of them, and resolves the two station codes to StationCode values.
 */
package jp.co.jalrelin.exreserve.viewmodel.custom_search

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode

/**
 * 条件変更登録のViewModelです。
 *
 */
class CustomSearchSaveViewModel(private val searchParameter: TrainTimeSearchParameter) : Serializable {
    val keyName = searchParameter.trainType

    val keyValue = searchParameter.trainNumber

    val isExpress = searchParameter.isRoundTrip

    val originCode = searchParameter.departureStationCode

    val destinationCode = searchParameter.arrivalStationCode

    val adultCount = searchParameter.adultCount

    val childCount = searchParameter.childCount

    val isRoundTrip = searchParameter.isWheelchair

    val isReturnTrip = searchParameter.isSeatClass

    val isDirect = searchParameter.isSmoking

    val isFirstClass = searchParameter.isReservedOnly

    private val isLimited = searchParameter.isUnreserved

    /** キー名とキー値を「:」で連結した文字列を返します。 */
    fun getKey(): String {
        // For example, keyName "A" and keyValue "12" give "A:12"; if either part is null, the
        // Kotlin string template inserts the text null in its place.
        return "${keyName}:${keyValue}"
    }

    /**
     * Looked up through StationCode.fromCode on every read rather than cached at construction.
     */
    val destinationStation: StationCode
        get() = StationCode.fromCode(destinationCode)

    val originStation: StationCode
        get() = StationCode.fromCode(originCode)
}
