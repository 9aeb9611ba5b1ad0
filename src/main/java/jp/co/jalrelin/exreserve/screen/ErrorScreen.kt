/*
 * Turns the error part of a parsed page's response into the message and button behaviour of an
 * error screen. The constructor reads messageId and fixes errorButtonType once from the response
 * flags and the page type. getErrorButtonAction then maps that type to a back, menu or top-menu
 * action, built from the response's controlId and, for back actions, its resultCode. localize
 * swaps messageId for its translation, so callers should run it before getMessage. isBackToLogin
 * combines the chosen button type with two controlId checks made at construction.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.action.BackAction
import jp.co.jalrelin.exreserve.model.action.MenuAction
import jp.co.jalrelin.exreserve.model.enums.ErrorButtonType
import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest

import timber.log.Timber

/**
 * The constructor is protected, so only subclasses create error screens; page is non-null here,
 * although the base class accepts null.
 */
abstract class ErrorScreen protected constructor(page: ParsedPage) : Screen(page) {

    /**
     * This is false when the response is null, because a null controlId never equals the literal.
     */
    private val isRswp120Control = page.response?.controlId == "RSWP120Control"
    /**
     * This is true unless controlId is exactly one of the three listed ids; a null response gives
     * a null id, so the result is true.
     */
    private val isNonAuthControl = run { val id = page.response?.controlId
        id != "RSWP100Control" && id != "RSWP110Control" && id != "RSWP130Control" }
    /**
     * The setter is private, so only localize changes this after construction.
     */
    var messageId: String? = page.response?.messageId
        private set
    /**
     * The first matching condition wins, so the order of checks matters. For example, a non-empty
     * messageId with retButtonDisplayFlag "1" and menuButtonDisplayFlag "1" yields BACK. A null or
     * empty messageId yields BACK_TO_LOGIN whatever the flags are.
     */
    var errorButtonType: ErrorButtonType =
            if (messageId.isNullOrEmpty()) {
                ErrorButtonType.BACK_TO_LOGIN
            } else if (page.pageType == PageType.UNRECOVERABLE_ERROR) {
                // 画面戻りボタンはログイン画面へ戻る
                ErrorButtonType.BACK_TO_LOGIN
            } else if (page.response?.retButtonDisplayFlag == "1") {
                ErrorButtonType.BACK
            } else if (page.response?.menuButtonDisplayFlag == "1") {
                ErrorButtonType.MENU
            } else if (page.response?.endButtonDisplayFlag == "1") {
                ErrorButtonType.BACK_TO_LOGIN
            } else {
                // いずれのフラグも立っていない時もログイン画面へ戻る
                ErrorButtonType.BACK_TO_LOGIN
            }
        private set

    /**
     * The controlId picks the request class and its two ids. A resultCode of 30 picks the
     * ...A804/...AIDA801 pair, and any other code picks the ...A806/...AIDA803 pair. RSWP120 and
     * RSWP250 ignore the code, and RSWP360 keeps AIDA812 in both cases. An unlisted or null
     * controlId returns null, so no action results.
     */
    private fun createBackAction(): BackAction? {
        // A missing response makes this comparison false, so such pages fall to the A806 branches.
        val isResultCode30 = page?.response?.resultCode == 30
        return when (page?.response?.controlId) {
            "RSWP100Control" -> {
                if (isResultCode30) {
                    BackAction(AuthApiRequest("RSWP100A804", "RSWP100AIDA801"))
                } else {
                    BackAction(AuthApiRequest("RSWP100A806", "RSWP100AIDA803"))
                }
            }
            "RSWP120Control" -> {
                // 結果コードによらず同じ戻り先
                BackAction(AuthApiRequest("RSWP100A806", "RSWP100AIDA803"))
            }
            "RSWP110Control" -> {
                if (isResultCode30) {
                    BackAction(SignUpApiRequest("RSWP110A804", "RSWP110AIDA801"))
                } else {
                    BackAction(SignUpApiRequest("RSWP110A806", "RSWP110AIDA803"))
                }
            }
            "RSWP230Control" -> {
                if (isResultCode30) {
                    BackAction(ModifyReserveApiRequest("RSWP230A804", "RSWP230AIDA801"))
                } else {
                    BackAction(ModifyReserveApiRequest("RSWP230A806", "RSWP230AIDA803"))
                }
            }
            "RSWP350Control" -> {
                if (isResultCode30) {
                    BackAction(ModifyCustomerApiRequest("RSWP350A804", "RSWP350AIDA801"))
                } else {
                    BackAction(ModifyCustomerApiRequest("RSWP350A806", "RSWP350AIDA803"))
                }
            }
            "RSWP250Control" -> {
                // Only one pair exists for RSWP250, whatever the resultCode is.
                BackAction(ModifyReserveApiRequest("RSWP250A806", "RSWP250AIDA803"))
            }
            "RSWP240Control" -> {
                if (isResultCode30) {
                    BackAction(ModifyReserveApiRequest("RSWP240A804", "RSWP240AIDA801"))
                } else {
                    BackAction(ModifyReserveApiRequest("RSWP240A806", "RSWP240AIDA803"))
                }
            }
            "RSWP200Control" -> {
                if (isResultCode30) {
                    BackAction(NewReserveApiRequest("RSWP200A804", "RSWP200AIDA801"))
                } else {
                    BackAction(NewReserveApiRequest("RSWP200A806", "RSWP200AIDA803"))
                }
            }
            "RSWP270Control" -> {
                if (isResultCode30) {
                    BackAction(ModifyReserveApiRequest("RSWP270A804", "RSWP270AIDA801"))
                } else {
                    BackAction(ModifyReserveApiRequest("RSWP270A806", "RSWP270AIDA803"))
                }
            }
            "RSWP340Control" -> {
                if (isResultCode30) {
                    BackAction(ModifyCustomerApiRequest("RSWP340A804", "RSWP340AIDA801"))
                } else {
                    BackAction(ModifyCustomerApiRequest("RSWP340A806", "RSWP340AIDA803"))
                }
            }
            "RSWP360Control" -> {
                if (isResultCode30) {
                    // Both branches send the same second id; only the first id depends on
                    // resultCode.
                    BackAction(HistoryApiRequest("RSWP360A804", "RSWP360AIDA812"))
                } else {
                    BackAction(HistoryApiRequest("RSWP360A806", "RSWP360AIDA812"))
                }
            }
            "RSWP380Control" -> {
                if (isResultCode30) {
                    BackAction(ExternalIdLinkApiRequest("RSWP380A804", "RSWP380AIDA801"))
                } else {
                    BackAction(ExternalIdLinkApiRequest("RSWP380A806", "RSWP380AIDA803"))
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * This never returns null and does not look at the page, so BACK_TO_LOGIN always yields an
     * action.
     */
    private fun createTopMenuAction(): MenuAction {
        return MenuAction(AuthApiRequest("RSWP120A101", "RSWP120AIDA902"))
    }

    /**
     * Unlike the back actions, each request carries the current page's own pageId as its first
     * argument. keepOpen is passed through unchanged. The result is null when page is null or
     * controlId has no case, as with RSWP100Control and RSWP110Control.
     */
    private fun createMenuAction(keepOpen: Boolean): MenuAction? {
        val currentPage = page ?: return null
        return when (currentPage.response?.controlId) {
            "RSWP120Control" -> {
                MenuAction(AuthApiRequest(currentPage.pageId, "RSWP120AIDA901"), keepOpen)
            }
            "RSWP200Control" -> {
                MenuAction(NewReserveApiRequest(currentPage.pageId, "RSWP200AIDA901"), keepOpen)
            }
            "RSWP230Control" -> {
                // This checks the response's pageId. The four listed pages use the RSWP235AIDA901
                // id, and every other RSWP230 page uses RSWP230AIDA901.
                if (currentPage.response?.pageId in listOf("RSWP230A804", "RSWP230A806", "RSWP230A807", "RSWP230A812")) {
                    MenuAction(ModifyReserveApiRequest(currentPage.pageId, "RSWP235AIDA901"), keepOpen)
                } else {
                    MenuAction(ModifyReserveApiRequest(currentPage.pageId, "RSWP230AIDA901"), keepOpen)
                }
            }
            "RSWP250Control" -> {
                MenuAction(ModifyReserveApiRequest(currentPage.pageId, "RSWP250AIDA901"), keepOpen)
            }
            "RSWP270Control" -> {
                MenuAction(ModifyReserveApiRequest(currentPage.pageId, "RSWP270AIDA901"), keepOpen)
            }
            "RSWP240Control" -> {
                MenuAction(ModifyReserveApiRequest(currentPage.pageId, "RSWP240AIDA901"), keepOpen)
            }
            "RSWP340Control" -> {
                MenuAction(ModifyCustomerApiRequest(currentPage.pageId, "RSWP340AIDA901"), keepOpen)
            }
            "RSWP350Control" -> {
                MenuAction(ModifyCustomerApiRequest(currentPage.pageId, "RSWP350AIDA901"), keepOpen)
            }
            "RSWP360Control" -> {
                MenuAction(HistoryApiRequest(currentPage.pageId, "RSWP360AIDA901"), keepOpen)
            }
            "RSWP380Control" -> {
                MenuAction(ExternalIdLinkApiRequest(currentPage.pageId, "RSWP380AIDA901"), keepOpen)
            }
            else -> {
                null
            }
        }
    }

    override fun localize(converter: LocalizeConverter) {
        // A null messageId stays null and translate is not called.
        messageId = messageId?.let { converter.translate(it) }
    }

    fun getErrorButtonAction(): Action? {
        Timber.d("errorButtonType = $errorButtonType")
        // The BACK and MENU branches can still return null when the controlId has no matching
        // case.
        return when (errorButtonType) {
            ErrorButtonType.BACK -> {
                createBackAction()
            }
            ErrorButtonType.MENU -> {
                // The error button builds the menu action with keepOpen false, whereas
                // getMenuAction uses true.
                createMenuAction(false)
            }
            ErrorButtonType.BACK_TO_LOGIN -> {
                createTopMenuAction()
            }
            else -> {
                null
            }
        }
    }

    /**
     * This does not depend on errorButtonType, so it offers a menu request even when the error
     * button goes elsewhere.
     */
    fun getMenuAction(): Action? {
        return createMenuAction(true)
    }

    /**
     * The message id shown on the error, translated once localize has run.
     */
    fun getMessage(): String? = messageId

    fun getButtonType(): ErrorButtonType = errorButtonType

    /**
     * This is true only for BACK_TO_LOGIN on a controlId other than RSWP100, RSWP110, RSWP120 or
     * RSWP130Control. For example, RSWP200Control with an empty messageId gives true, while
     * RSWP110Control gives false.
     */
    fun isBackToLogin(): Boolean {
        return errorButtonType == ErrorButtonType.BACK_TO_LOGIN && !isRswp120Control && isNonAuthControl
    }

}
