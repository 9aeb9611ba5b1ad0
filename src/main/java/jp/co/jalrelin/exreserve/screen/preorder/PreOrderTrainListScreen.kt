/*
 * Adapts the reserve flow's train list to pre-orders. It turns the user's train and ticket choice,
 * or a reserve or confirm step, into an Action whose request carries the current page ID and an
 * identifier picked from the page family and the chosen options. Train selection uses
 * NewPreOrderApiRequest and also depends on isSecondFlow(). Reserve and confirm use
 * NewReserveApiRequest and depend on the business flag instead.
 */
package jp.co.jalrelin.exreserve.screen.preorder

import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.NewPreOrderApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenParser
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen

class PreOrderTrainListScreen(
    page: ParsedPage,
    localizeMessageRepository: LocalizeMessageRepository,
) : TrainListScreen(page, localizeMessageRepository) {

    class Parser : ScreenParser() {
        override fun createScreen(
            page: ParsedPage,
            localizeMessageRepository: LocalizeMessageRepository,
        ): Screen {
            return PreOrderTrainListScreen(page, localizeMessageRepository)
        }
    }

    fun isRswp210Screen(): Boolean {
        // A null page or pageId gives false, which sends every action below down its 205 branch.
        return page?.pageId in listOf("RSWP210A103", "RSWP210A123")
    }

    fun createSelectTrainAction(trainRowIndex: Int, ticketIndex: Int?): Action {
        // The request is chosen first, so that apply sets the same two values on either branch.
        return Action(
            if (isRswp210Screen()) {
                NewPreOrderApiRequest(
                    page?.pageId,
                    if (isSecondFlow()) {
                        "RSWP210AIDA218"
                    } else {
                        "RSWP210AIDA018"
                    },
                )
            } else {
                NewPreOrderApiRequest(
                    page?.pageId,
                    if (isSecondFlow()) {
                        "RSWP205AIDA207"
                    } else {
                        "RSWP205AIDA007"
                    },
                )
            }.apply {
                // Zero-based indexes become one-based strings: trainRowIndex 0 sends "1",
                // ticketIndex 2 sends "3", and a null ticketIndex sends the fixed value "99"
                // instead.
                setY501Value((trainRowIndex + 1).toString())
                setY502Value(if (ticketIndex != null) {
                    (ticketIndex + 1).toString()
                } else {
                    // 指定なし：　99
                    "99"
                })
            }
        )
    }

    fun createReserveAction(useAsBusinessReserve: Boolean): Action {
        // Four identifiers are possible: the page family picks the 210 or 205 set, and
        // useAsBusinessReserve picks one of its two strings. Unlike train selection,
        // isSecondFlow() plays no part here.
        return if (isRswp210Screen()) {
            Action(
                NewReserveApiRequest(
                    page?.pageId,
                    if (useAsBusinessReserve) {
                        "RSWP210AIDA003"
                    } else {
                        "RSWP210AIDA103"
                    }
                )
            )
        } else {
            Action(
                NewReserveApiRequest(
                    page?.pageId,
                    if (useAsBusinessReserve) {
                        "RSWP205AIDA003"
                    } else {
                        "RSWP205AIDA103"
                    }
                )
            )
        }
    }

    fun createConfirmAction(useAsBusinessReserve: Boolean): Action {
        // Follows the same page-family and business-flag branching as createReserveAction, with
        // its own four identifiers.
        return if (isRswp210Screen()) {
            Action(
                NewReserveApiRequest(
                    page?.pageId,
                    if (useAsBusinessReserve) {
                        "RSWP210AIDA005"
                    } else {
                        "RSWP210AIDA105"
                    }
                )
            )
        } else {
            Action(
                NewReserveApiRequest(
                    page?.pageId,
                    if (useAsBusinessReserve) {
                        "RSWP205AIDA005"
                    } else {
                        "RSWP205AIDA105"
                    }
                )
            )
        }
    }
}
