/*
 * Holds suspended train sections as start and end station pairs, built from either of two response
 * types. Both factories map each item's departure and arrival codes through StationCode.fromCode.
 * The constructor is private, so the factories are the only way to create an instance.
 */
package jp.co.jalrelin.exreserve.model.reservation

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.ReservedDetailInformation
import jp.co.jalrelin.exreserve.model.retrofit.response.parameter.TotalInformation

class SuspendedInfo private constructor(
    val sections: List<Section>
) : Serializable {
    companion object {
        /**
         * A null list gives an empty SuspendedInfo rather than null.
         */
        fun fromTotalInformation(list: List<TotalInformation.ReservedInfoList.SuspendedTrainSection>?): SuspendedInfo {
            val sections = list?.map {
                Section(
                    startStation = StationCode.fromCode(it.getSuspendDevSt()),
                    endStation = StationCode.fromCode(it.getSuspendArvSt())
                )
            } ?: listOf()
            return SuspendedInfo(sections)
        }

        /**
         * Takes a non-null list. An empty list gives an instance with no sections.
         */
        fun fromReservedDetail(trainSections: List<ReservedDetailInformation.WayInfo.ReservedInfoList.SuspendedTrainSection>): SuspendedInfo {
            val sections = trainSections.map {
                Section(
                    startStation = StationCode.fromCode(it.getSuspendDepSt()),
                    endStation = StationCode.fromCode(it.getSuspendArvSt())
                )
            }
            return SuspendedInfo(sections)
        }
    }

    data class Section(
        val startStation: StationCode,
        val endStation: StationCode
    ) : Serializable
}
