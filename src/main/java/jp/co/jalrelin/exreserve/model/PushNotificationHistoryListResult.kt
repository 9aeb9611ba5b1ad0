package jp.co.jalrelin.exreserve.model

import java.io.Serializable
import java.util.Date
import jp.co.jalrelin.exreserve.model.retrofit.code.TrainCode

/**
 * @brief プッシュ通知履歴の1件.
 *
 * Up to three trains are listed, each with its delay or suspension flag, train type and number;
 * the fields of an unused slot are null.
 */
data class PushNotificationHistoryListResult(
    val date: Date,
    val title: String,
    val reservationNumber: String,
    val firstTrainFlag: String?,
    val firstTrainCode: TrainCode?,
    val firstTrainNumber: Int?,
    val secondTrainFlag: String?,
    val secondTrainCode: TrainCode?,
    val secondTrainNumber: Int?,
    val thirdTrainFlag: String?,
    val thirdTrainCode: TrainCode?,
    val thirdTrainNumber: Int?
) : Serializable
