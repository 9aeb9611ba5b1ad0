/*
 * Records why screen navigation could not continue. The constructor is private, so instances come
 * only from the companion's factory methods. Each factory picks a NavigatorErrorType and copies
 * what its source offers: a message and button type from a screen; the result code, message id,
 * page id and sequence number from a page response or a raw ApiResponseBase; or an ApiError for
 * network failures. The private set* helpers and applyResponse/applyScreen are the only writers of
 * the fields, so an instance does not change after its factory returns. toString adds the HTTP
 * status code when the stored ApiError is an HttpError.
 */
package jp.co.jalrelin.exreserve.model.navigation

import java.io.Serializable
import jp.co.jalrelin.exreserve.api.ApiError
import jp.co.jalrelin.exreserve.api.ApiError.HttpError
import jp.co.jalrelin.exreserve.model.enums.ErrorButtonType
import jp.co.jalrelin.exreserve.model.enums.ErrorButtonType.BACK_TO_LOGIN
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType.*
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.screen.AlertScreen
import jp.co.jalrelin.exreserve.screen.FailedScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.UnAgreeExICErrorScreen
import jp.co.jalrelin.exreserve.screen.UnAgreeMemberScreen
import jp.co.jalrelin.exreserve.screen.UnrecoverableScreen

class NavigatorError private constructor(val type: NavigatorErrorType) : Serializable {

    /**
     * Set only by createNetworkError; toString reads it to decide whether to print a status code.
     */
    private var apiError: ApiError? = null

    var message: String? = null
        private set

    /**
     * Null unless the source screen supplied one; createUnrecoverableError falls back to
     * BACK_TO_LOGIN when it has no screen.
     */
    var buttonType: ErrorButtonType? = null
        private set

    /**
     * resultCode, messageId, pageId and seqNo are copied from a page response by applyResponse or
     * applyScreen, and stay null when there is none.
     */
    private var resultCode: String? = null

    private var messageId: String? = null

    private var pageId: String? = null

    private var seqNo: String? = null

    /**
     * Each of these six flags is true only for its one type; the other types have no flag in this
     * class.
     */
    val isAlertCardInputInvalid : Boolean
        get() = type == ALERT_CARD_INPUT_INVALID

    val isCreditCardExpired : Boolean
        get() = type == CREDIT_CARD_EXPIRED

    val isCreditCardRomanNameUnregistered : Boolean
        get() = type == CREDIT_CARD_ROMAN_NAME_UNREGISTERED

    val isFailedCardInputInvalid : Boolean
        get() = type == FAILED_CARD_INPUT_INVALID

    val isMaximumReservedCount : Boolean
        get() = type == MAXIMUM_RESERVED_COUNT

    val isTrainsCurrentlySuspendedForSale : Boolean
        get() = type == TRAINS_CURRENTLY_SUSPENDED_FOR_SALE

    override fun toString(): String {

        // apiError is a var property, so it cannot be smart cast and needs the explicit cast
        // below. Example: an HttpError with status 503 prints "type: NETWORK_ERROR, http status
        // code: 503, message null", since createNetworkError sets no message.
        return if (apiError is HttpError) {
            String.format(
                "type: %s, http status code: %d, message %s", type,
                (apiError as HttpError).statusCode, message
            )
        } else
            String.format("type: %s, message %s", type, message)
    }

    companion object {

        /**
         * These helpers let the companion write the private fields and private-set properties of a
         * new instance; each one only assigns, null included.
         */
        private fun setApiError(error: NavigatorError, apiError: ApiError?) {
            error.apiError = apiError
        }

        private fun setButtonType(error: NavigatorError, buttonType: ErrorButtonType?) {
            error.buttonType = buttonType
        }

        private fun setMessage(error: NavigatorError, message: String?) {
            error.message = message
        }

        private fun setMessageId(error: NavigatorError, messageId: String?) {
            error.messageId = messageId
        }

        private fun setPageId(error: NavigatorError, pageId: String?) {
            error.pageId = pageId
        }

        private fun setResultCode(error: NavigatorError, resultCode: String?) {
            error.resultCode = resultCode
        }

        private fun setSeqNo(error: NavigatorError, seqNo: String?) {
            error.seqNo = seqNo
        }

        private fun applyResponse(error: NavigatorError, response: ApiResponseBase?) {

            // A null response leaves all four fields null.
            if (response != null) {
                // Prefixing "" turns resultCode into its String form through string concatenation,
                // whatever its declared type; a null value would become the text "null".
                setResultCode(error, "" + response.resultCode)
                setMessageId(error, response.messageId)
                setPageId(error, response.pageId)
                setSeqNo(error, response.seqNo)
            }

        }

        private fun applyScreen(error: NavigatorError, screen: Screen?) {

            // Any null link in screen, page or response skips the copy, so the four fields stay
            // null; this is why the null screen from createUnrecoverableError is handled.
            val hasResponse = screen?.page?.response != null

            if (hasResponse) {
                val response = screen?.page?.response
                // run makes the response the receiver, so resultCode, messageId, pageId and seqNo
                // below read the response's properties, not the error's private fields of the same
                // names.
                response?.run {
                    setResultCode(error, "" + resultCode)
                    setMessageId(error, messageId)
                    setPageId(error, pageId)
                    setSeqNo(error, seqNo)
                }
            }

        }

        /**
         * Alert screens contribute a message but no button type.
         */
        fun createAlertCardInputInvalid(alertScreen: AlertScreen): NavigatorError {

            val error = NavigatorError(ALERT_CARD_INPUT_INVALID)
            setMessage(error, alertScreen.getMessage())
            applyScreen(error, alertScreen)
            return error
        }

        fun createAlertError(alertScreen: AlertScreen): NavigatorError {

            val error = NavigatorError(ALERT_ERROR)
            setMessage(error, alertScreen.getMessage())
            applyScreen(error, alertScreen)
            return error
        }

        /**
         * The credit card, maximum reservation and foreign member factories keep no message or
         * button type, only the response fields.
         */
        fun createCreditCardExpired(failedScreen: FailedScreen): NavigatorError {

            val error = NavigatorError(CREDIT_CARD_EXPIRED)
            applyScreen(error, failedScreen)
            return error
        }

        fun createCreditCardRomanNameUnregistered(failedScreen: FailedScreen): NavigatorError {

            val error = NavigatorError(CREDIT_CARD_ROMAN_NAME_UNREGISTERED)
            applyScreen(error, failedScreen)
            return error
        }

        /**
         * Failed-screen factories that show text copy both the message and the button type before
         * the response fields.
         */
        fun createFailedCardInputInvalid(failedScreen: FailedScreen): NavigatorError {

            val error = NavigatorError(FAILED_CARD_INPUT_INVALID)
            setMessage(error, failedScreen.getMessage())
            setButtonType(error, failedScreen.getButtonType())
            applyScreen(error, failedScreen)
            return error
        }

        fun createFailedError(failedScreen: FailedScreen): NavigatorError {

            val error = NavigatorError(FAILED_ERROR)
            setMessage(error, failedScreen.getMessage())
            setButtonType(error, failedScreen.getButtonType())
            applyScreen(error, failedScreen)
            return error
        }

        fun createMaximumReservedCount(failedScreen: FailedScreen): NavigatorError {

            val error = NavigatorError(MAXIMUM_RESERVED_COUNT)
            applyScreen(error, failedScreen)
            return error
        }

        /**
         * apiError may be null; the result then prints like any non-HTTP error.
         */
        fun createNetworkError(apiError: ApiError?): NavigatorError {

            val error = NavigatorError(NETWORK_ERROR)
            setApiError(error, apiError)
            return error
        }

        /**
         * Sorry and unknown-screen errors are built from a raw response rather than a screen, so
         * they carry no message or button type.
         */
        fun createSorryError(response: ApiResponseBase): NavigatorError {

            val error = NavigatorError(SORRY_ERROR)
            applyResponse(error, response)
            return error
        }

        fun createTrainsCurrentlySuspendedForSale(failedScreen: FailedScreen): NavigatorError {

            val error = NavigatorError(TRAINS_CURRENTLY_SUSPENDED_FOR_SALE)
            setMessage(error, failedScreen.getMessage())
            setButtonType(error, failedScreen.getButtonType())
            applyScreen(error, failedScreen)
            return error
        }

        fun createUnAgreeExicError(unAgreeExICErrorScreen: UnAgreeExICErrorScreen): NavigatorError {

            val error = NavigatorError(UN_AGREE_EXIC_ERROR)
            setMessage(error, unAgreeExICErrorScreen.getMessage())
            setButtonType(error, unAgreeExICErrorScreen.getButtonType())
            applyScreen(error, unAgreeExICErrorScreen)
            return error
        }

        fun createUnAgreeForeignMember(unAgreeMemberScreen: UnAgreeMemberScreen): NavigatorError {

            val error = NavigatorError(UN_AGREE_FOREIGN_MEMBER)
            applyScreen(error, unAgreeMemberScreen)
            return error
        }

        fun createUnknownScreen(response: ApiResponseBase): NavigatorError {
            val error = NavigatorError(UNKNOWN_SCREEN)
            applyResponse(error, response)
            return error
        }

        fun createUnrecoverableError(unrecoverableScreen: UnrecoverableScreen?): NavigatorError {

            val error = NavigatorError(UNRECOVERABLE_ERROR)
            // With no screen there is no message, and BACK_TO_LOGIN is set so the error still has
            // a button type; applyScreen then does nothing.
            if (unrecoverableScreen != null) {
                setMessage(error, unrecoverableScreen.getMessage())
                setButtonType(error, unrecoverableScreen.getButtonType())
            } else
                setButtonType(error, BACK_TO_LOGIN)
            applyScreen(error, unrecoverableScreen)
            return error
        }
    }
}
