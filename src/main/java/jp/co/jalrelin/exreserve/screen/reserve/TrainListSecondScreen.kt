package jp.co.jalrelin.exreserve.screen.reserve

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser

/**
 * 列車一覧（2画面目）(RSWP200A107; 予約変更 RSWP240A207): the second train of a transfer, shown with
 * the first train already chosen.
 */
class TrainListSecondScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository
) : BaseReserveSelectScreen(page, localizeMessageRepository) {

    /**
     * 2列車目を選択する; the index is zero-based and sent one-based.
     */
    fun createSelectSecondTrainAction(trainRowIndex: Int): Action {
        val request = if (isChangeFlow) {
            ModifyReserveApiRequest(page?.pageId, ACTION_SELECT_SECOND_TRAIN_MODIFY)
        } else {
            NewReserveApiRequest(page?.pageId, ACTION_SELECT_SECOND_TRAIN)
        }
        return Action(request.apply { trainIndex = (trainRowIndex + 1).toString() })
    }

    class Parser : ScreenParser() {
        override fun parse(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository): Screen =
            TrainListSecondScreen(page, localizeMessageRepository)
    }

    companion object {
        // Action ids of this page (not named elsewhere in the code)
        const val ACTION_SELECT_SECOND_TRAIN = "RSWP200AIDA207"
        const val ACTION_SELECT_SECOND_TRAIN_MODIFY = "RSWP240AIDA207"
    }
}
