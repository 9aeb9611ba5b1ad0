/*
 * Runs the app's server-driven screen flow: each public entry point resets the history, builds an
 * Action and passes it through navigate, executeAction and executeRequest to the API client, and
 * every response ends in handleResponse. handleResponse parses the page, builds a Screen through
 * the registry and hands it to one handler per screen kind. Each handler clears currentAction and
 * reports to the listener, ending with onEndAccess. currentAction doubles as a busy flag:
 * navigate, resumeWithResponse and resolveUri refuse while it is set. actionHistory and
 * responseHistory are parallel stacks, and the local back and copy actions replay responses from
 * them.
 */
package jp.co.jalrelin.exreserve.model.navigation

import android.net.Uri
import jp.co.jalrelin.exreserve.api.ApiError
import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClient
import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.model.ApiResult
import jp.co.jalrelin.exreserve.model.Credential
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.action.ActionHistory
import jp.co.jalrelin.exreserve.model.action.ActivateUserAction
import jp.co.jalrelin.exreserve.model.action.CopyCurrentStackAction
import jp.co.jalrelin.exreserve.model.action.EnterPersonalIdAction
import jp.co.jalrelin.exreserve.model.action.EnterUserInformationAction
import jp.co.jalrelin.exreserve.model.action.ExternalIdLoginAction
import jp.co.jalrelin.exreserve.model.action.IDRemindAction
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.model.action.LoginAction
import jp.co.jalrelin.exreserve.model.action.MenuAction
import jp.co.jalrelin.exreserve.model.action.PasswordRemindAction
import jp.co.jalrelin.exreserve.model.action.ReservationListScreenBeforeAuthenticationAction
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.CHResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.AuthApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyReserveApiResponse
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.AlertScreen
import jp.co.jalrelin.exreserve.screen.DummyScreen
import jp.co.jalrelin.exreserve.screen.ErrorScreen
import jp.co.jalrelin.exreserve.screen.FailedScreen
import jp.co.jalrelin.exreserve.screen.LoginScreen
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenRegistry
import jp.co.jalrelin.exreserve.screen.UnAgreeExICErrorScreen
import jp.co.jalrelin.exreserve.screen.UnAgreeMemberScreen
import jp.co.jalrelin.exreserve.screen.UnrecoverableScreen
import timber.log.Timber

/**
 * The language is fixed at construction through localizeConverter, so switching language needs a
 * new navigator.
 */
class ApiNavigator(
    private val apiClient: ExReserveApiClient,
    private val localizeMessageRepository: LocalizeMessageRepository,
    private val initialParser: ApiInitialParser,
    private val screenRegistry: ScreenRegistry,
    language: LocalizeLanguage
) {
    // Listener
    private var listener: ApiNavigatorListener? = null

    // ActionHistories
    private val actionHistory = mutableListOf<ActionHistory>()
    // ResponseHistories
    private val responseHistory = mutableListOf<ApiResponseBase>()
    // Screens
    private var currentScreen: Screen? = null
    /**
     * Holds the screen of the last alert, failed or unrecoverable result, so resumeWithResponse
     * accepts it as the origin. Normal, login, dummy and sorry results and returnToLogin clear it;
     * handleError leaves it as is.
     */
    private var errorScreen: Screen? = null

    // Actions
    private var lastAction: Action? = null
    /**
     * Non-null only while an action is in progress. lastAction keeps the most recent non-null
     * action after this is cleared.
     */
    private var currentAction: Action? = null

    // Responses
    private var lastResponse: CHResponse? = null

    // credentialType
    private var credentialType: CredentialType? = null

    // Localize
    private var localizeConverter: LocalizeConverter = LocalizeConverter(language)

    /**
     * Goes into the endpoint path and into every apiClient.execute call; when unset,
     * handleResponse fills it from the first screen that carries a pageKey.
     */
    private var apiNumber: String? = null

    /**
     * Holds no resources to free; the call has no effect.
     */
    fun release() {
    }

    fun setApiNumber(apiNumber: String) {
        this.apiNumber = apiNumber
    }

    fun setListener(listener: ApiNavigatorListener?) {
        this.listener = listener
    }

    /**
     * Returns null while an action is in progress or when origin is null or empty. Example: origin
     * "o" with apiNumber "12" gives "o/RSV_P/p12/ClientServiceSp/v7"; with no apiNumber it gives
     * "o/RSV_P/ClientServiceSp/v7". The action then completes the URI from the last response and
     * action.
     */
    fun resolveUri(origin: String?, screen: Screen?, action: Action): Uri? {
        if (this.currentAction != null) return null
        if (origin.isNullOrEmpty()) return null
        // service endpoint, with the API number as path segment when one is set
        val apiNumber = this.apiNumber
        val uri = Uri.parse(origin + "/" + (if (apiNumber == null) "RSV_P" else "RSV_P/p$apiNumber") + "/ClientServiceSp/v7")
        return action.buildUri(uri, screen, this.lastResponse, this.lastAction)
    }

    @Suppress("SameParameterValue")
    fun startExternalIdLogin(
        origin: String?,
        credentialType: CredentialType,
        cookie: RiskBasedCookie?,
        siteName: String
    ): Uri? {
        // Only resets state and returns a URI for the caller to load; no request is sent here and
        // the listener is not notified.
        this.actionHistory.clear()
        this.responseHistory.clear()
        // Stored so that later normal screens save the risk-based cookie under this credential
        // type.
        this.credentialType = credentialType
        val action = ExternalIdLoginAction(cookie, siteName)
        return this.resolveUri(origin, null, action)
    }

    fun currentScreen(): Screen? {
        // Logs on every call; navigate calls this only for the log line.
        Timber.d("* currentScreen:$currentScreen")
        return currentScreen
    }

    fun errorScreen(): Screen? {
        return errorScreen
    }

    /**
     * Returns false for a null action or while another action is in progress. True means the
     * action was started, not that it succeeded. onStartAccess is sent before execution, so it
     * always precedes the handler's onEndAccess.
     */
    fun navigate(screen: Screen?, action: Action?): Boolean {
        action ?: return false

        currentScreen()

        if (this.currentAction != null) return false
        this.notifyNavigationStarted()
        this.executeAction(screen, action)
        return true
    }

    // api call
    fun activateUser(activateParameters: String) {
        // Clearing both stacks starts a fresh history. Until a saved normal screen arrives, a
        // LocalBackAction or CopyCurrentStackAction has nothing to replay.
        this.actionHistory.clear()
        this.responseHistory.clear()
        val action = ActivateUserAction(activateParameters)
        this.navigate(null, action)
    }

    fun enterPersonalId(identification: Identification) {
        this.actionHistory.clear()
        this.responseHistory.clear()
        val action = EnterPersonalIdAction(identification)

        this.navigate(null, action)
    }

    fun enterUserInformation() {
        this.actionHistory.clear()
        this.responseHistory.clear()
        val action = EnterUserInformationAction()

        this.navigate(null, action)
    }

    fun findAddress(postCode: String): FindAddressApiResponse? {
        // Goes straight to the client: no busy check, no listener callbacks and no history change.
        return apiClient.findAddress(postCode)
    }

    fun remindId(identification: Identification) {
        this.actionHistory.clear()
        this.responseHistory.clear()
        val action = IDRemindAction(identification)

        this.navigate(null, action)
    }

    fun login(
        multiple: Boolean,
        credential: Credential,
        cookie: RiskBasedCookie?,
        siteName: String
    ) {
        this.actionHistory.clear()
        this.responseHistory.clear()
        // Recorded so that handleNormalScreen saves the risk-based cookie for the credential used.
        this.credentialType = credential.type
        val action = LoginAction(multiple, credential, cookie, siteName)
        this.navigate(null, action)
    }

    fun remindPassword(identification: Identification, cookie: RiskBasedCookie?) {
        this.actionHistory.clear()
        this.responseHistory.clear()

        this.credentialType = identification.credentialType

        val action = PasswordRemindAction(identification, cookie)

        this.navigate(null, action)
    }

    @Suppress("SameParameterValue")
    fun startWithResponse(
        response: ApiResponseBase,
        credentialType: CredentialType?,
        replaceChild: Boolean
    ) {
        // Handles a response that has already been obtained, with no network call. Unlike
        // resumeWithResponse, it neither checks the busy flag nor sends onStartAccess.
        this.actionHistory.clear()
        this.responseHistory.clear()
        this.credentialType = credentialType
        this.processResponse(response, replaceChild = replaceChild)
    }

    fun resumeWithResponse(
        screen: Screen,
        response: ApiResponseBase?,
        replaceChild: Boolean
    ): Boolean {
        response ?: return false

        // Uses reference equality, so the caller must pass the exact screen instance this
        // navigator last delivered as the current or error screen.
        val passed =
            screen === this.currentScreen() || screen === this.errorScreen
        if (!passed) return false
        if (this.currentAction != null) return false
        this.notifyNavigationStarted()
        processResponse(response, replaceChild = replaceChild)
        return true
    }

    private fun createScreen(page: ParsedPage): Screen? = screenRegistry.createScreen(page, localizeMessageRepository)

    // api calls - login
    fun startReservationListBeforeAuth(deviceToken: String, userId: String) {
        this.actionHistory.clear()
        this.responseHistory.clear()
        val action = ReservationListScreenBeforeAuthenticationAction(deviceToken, userId)

        this.navigate(null, action)
    }

    private fun processResponse(
        response: ApiResponseBase?,
        replaceChild: Boolean
    ) {
        // The response is wrapped in an Action whose saveHistory comes from replaceChild.
        // handleNormalScreen reads that setting through isSaveHistory() to decide whether to
        // record history and replace currentScreen.
        val action =
            Action(null, saveHistory = replaceChild)
        this.setCurrentAction(action)
        this.handleResponse(response)
    }

    private fun setCurrentAction(action: Action?) {
        this.currentAction = action
        // Clearing with null leaves lastAction untouched, so resolveUri and prepareRequest still
        // see the finished action.
        if (action != null) this.lastAction = this.currentAction
    }

    private fun executeAction(screen: Screen?, action: Action) {
        // Read before setCurrentAction overwrites lastAction, so prepareRequest receives the
        // action preceding this one.
        val previous = this.lastAction
        this.setCurrentAction(action)
        // Replays the second-to-last saved response without a network call and needs at least two
        // entries. With history [A, B, C], B is handled again.
        if (action is LocalBackAction) {
            val before =
                this.responseHistory[this.responseHistory.size - 2]
            this.handleResponse(before)
        } else if (action is CopyCurrentStackAction) {
            // Re-handles the top saved response: with [A, B, C], C is handled again.
            val before =
                this.responseHistory[this.responseHistory.size - 1]
            this.handleResponse(before)
        } else {
            val request =
                action.prepareRequest(screen, lastResponse, previous)
            this.executeRequest(request)
        }
    }

    private fun executeRequest(request: ApiRequestBase?) {
        // A null request returns with no network call and no listener callback.
        request ?: return
        Timber.d("executeRequest: controlId: " + request.controlId + ", pageId: " + request.pageId + ", actionId: " + request.actionId + ",")

        // The client call returns its result directly, so the whole navigation runs on the calling
        // thread. A Failure is reported as a network error rather than a screen.
        when (val apiResult: ApiResult<ApiResponseBase> =
            this.apiClient.execute(this.apiNumber, request)
        ) {
            is ApiResult.Success -> {
                handleResponse(apiResult.value)
            }
            is ApiResult.Failure -> {
                handleApiError(apiResult.error)
            }
        }
    }

    /**
     * Full reset for unrecoverable cases: busy flag, current screen and both stacks. errorScreen
     * is left untouched. The listener gets onUnrecoverable before onEndAccess.
     */
    private fun handleError(error: NavigatorError) {

        this.setCurrentAction(null)
        this.currentScreen = null
        this.actionHistory.clear()
        this.responseHistory.clear()
        this.listener?.also { listener ->
            listener.onUnrecoverable(this, error)
            listener.onEndAccess(this)
        }
    }

    private fun handleApiError(error: ApiError) {

        // Only the busy flag is cleared; screens and history survive, so the user can retry from
        // the current screen.
        this.setCurrentAction(null)
        this.listener?.also { listener ->
            listener.onNetworkError(this, NavigatorError.createNetworkError(error))
            listener.onEndAccess(this)
        }
    }

    /**
     * Records saved normal screens in the history stacks, making them the current screen, and
     * delivers the screen to the listener.
     */
    private fun handleNormalScreen(screen: NormalScreen) {

        val action = currentAction
        val page = screen.page

        if (action != null && page != null) {
            val label = page.pageId
            if (action.isSaveHistory()) {
                val shouldReplaceCurrent =
                    action.isReplaceCurrent()

                if (shouldReplaceCurrent) {
                    // Pops matching entries from both stacks until the new top has the incoming
                    // page's label, or the stacks are empty. Example: labels [L, M, N] with
                    // incoming M pops N and stops at M. With an incoming X, every entry is
                    // removed.
                    while (actionHistory.isNotEmpty()) {
                        actionHistory.removeAt(actionHistory.size - 1)
                        responseHistory.removeAt(responseHistory.size - 1)
                        if ((actionHistory.size > 0 &&
                                    actionHistory[actionHistory.size - 1].label == label)
                        ) break
                    }
                }
                // When progress is shown and the top already has this label, the top entry is
                // overwritten instead of stacked. After the pop above, [L, M] with M becomes [L,
                // M'] rather than [L, M, M]. Both stacks change together to keep equal length, and
                // page.response must be non-null here.
                if (action.isShowProgress() && actionHistory.size > 0 && actionHistory.last().label == label) {
                    actionHistory[(actionHistory.size - 1)] =
                        ActionHistory(action, label)
                    responseHistory[(responseHistory.size - 1)] =
                        page.response!!
                } else {
                    actionHistory.add(ActionHistory(action, label))
                    responseHistory.add(page.response!!)
                }
            }
            // Without saveHistory the screen is still delivered, but currentScreen keeps the
            // earlier one.
            if (action.isSaveHistory()) {
                this.currentScreen = screen
            }
        } else {
            // A missing action or page makes the screen current without touching history.
            this.currentScreen = screen
        }

        setCurrentAction(null)
        this.errorScreen = null

        val credType = credentialType
        // The cookie is saved only when a credential type is known; returnToLogin clears it.
        credType?.let {
            screen.saveRiskBasedCookie(it)
        }
        listener?.also { listener ->
            listener.onNewScreen(this, screen)

            listener.onEndAccess(this)
        }
    }

    /**
     * Same reset as handleError, but it also clears errorScreen and builds the error from the raw
     * response.
     */
    private fun handleSorryError(response: ApiResponseBase) {
        this.setCurrentAction(null)
        this.currentScreen = null
        this.actionHistory.clear()
        this.responseHistory.clear()
        this.errorScreen = null
        this.listener?.also { listener ->
            listener.onUnrecoverable(this, NavigatorError.createSorryError(response))
            listener.onEndAccess(this)
        }
    }

    private fun handleResponse(response: ApiResponseBase?) {
        var response = response
        // A null response ends at the login screen rather than an error when the action is a
        // keep-open MenuAction or a special request.
        if (response == null) {
            if (currentAction is MenuAction) {
                if ((currentAction as MenuAction).isKeepOpen()) {
                    Timber.d("response is null : MenuAction ignore error")
                    returnToLogin()
                    return
                }
            }
            if (currentAction != null && currentAction!!.isSpecialRequest()) {

                Timber.d("response is null : LogoutAction")
                returnToLogin()
                return
            }

            this.handleError(NavigatorError.createUnrecoverableError(null))
            return
        }
        val action = this.currentAction
        val pageType: PageType
        val screen: Screen?
        try {
            val request = action?.request
            // Any exception from parsing, the modify-reserve merge or createScreen is caught below
            // and reported as unrecoverable.
            val page = this.initialParser.parse(action?.request, response)
            pageType = page.pageType
            if (pageType === PageType.SORRY_ERROR) {
                this.handleSorryError(response)
                return
            } else {
                // an auth response after a modification keeps the menu data of the preceding response
                if (request != null && request.isModifyReserve && response is AuthApiResponse) {
                    // If the last saved response is absent or not a ModifyReserveApiResponse, this
                    // cast throws and the catch turns it into an unrecoverable error.
                    val prevResponse =
                        this.responseHistory.lastOrNull() as ModifyReserveApiResponse
                    response.setMenuInformation(prevResponse.menuInformation)
                    response.setComExtension(prevResponse.comExtension)
                }
                screen = createScreen(page)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.handleError(NavigatorError.createUnrecoverableError(null))
            return
        }

        // Reached only after the sorry check, so a sorry page outranks the special-request return
        // to login.
        if (action != null && action.isSpecialRequest()) {
            returnToLogin()
            return
        }

        // MenuAction keep open && ErrorScreen => ignore error and return to login
        if ((screen is ErrorScreen) && (action is MenuAction) && action.isKeepOpen()) {
            Timber.d("response failed : MenuAction ignore error")
            returnToLogin()
            return
        }
        // A replayed LocalBackAction response does not become lastResponse. The controlId check
        // below then compares it with the session's latest response, case-insensitively: "abc"
        // matches "ABC". For other actions the response is compared with itself.
        if (action !is LocalBackAction) this.lastResponse = response
        if (!this.lastResponse?.controlId.equals(response?.controlId, ignoreCase = true)) {
            Timber.e(
                "controlId mismatch! - session:%s, response:%s",
                this.lastResponse?.controlId,
                response?.controlId
            )
            this.handleError(NavigatorError.createUnrecoverableError(null))
            return
        }

        when {
            // Localization runs only for non-Japanese languages and happens before any handler
            // sees the screen.
            screen == null -> {
                this.handleError(NavigatorError.createUnknownScreen(response))
                return
            }
            localizeConverter.isNotJapanese() -> {
                screen.localize(localizeConverter)
            }
        }

        // These casts rely on each page type producing the named screen class; another class
        // throws, outside the try above. Each of them ends the action, so the generic error
        // handling below must not report it a second time.
        when (pageType) {
            PageType.CREDIT_CARD_EXPIRED -> return handleCreditCardExpired(screen as FailedScreen)
            PageType.MAXIMUM_RESERVED_COUNT -> return handleMaximumReservedCount(screen as FailedScreen)
            PageType.CREDIT_CARD_ROMAN_NAME_UNREGISTERED -> return handleRomanNameUnregistered(screen as FailedScreen)
            PageType.ALERT_CARD_INPUT_INVALID -> return handleCardInputAlert(screen as AlertScreen)
            PageType.FAILED_CARD_INPUT_INVALID -> return handleCardInputFailed(screen as FailedScreen)
            PageType.TRAINS_CURRENTLY_SUSPENDED_FOR_SALE -> return handleSuspendedScreen(screen as FailedScreen)
            else -> Unit
        }

        // The API number is learned once, from the first screen with a non-empty pageKey, and is
        // then kept for later URIs and requests.
        if (this.apiNumber.isNullOrEmpty()) {
            val key = screen.pageKey
            if (!key.isNullOrEmpty()) {
                this.apiNumber = key
            }
        }

        // navigate
        if (screen is DummyScreen) {
            this.handleDummyScreen(screen)
        } else if (screen is NormalScreen) {

            this.handleNormalScreen(screen)
        } else if (screen is UnAgreeExICErrorScreen) {
            this.handleUnAgreeExICError(screen)
        } else if (screen is LoginScreen) {
            this.handleLoginScreen(screen)
        } else if (screen is AlertScreen) {
            this.handleAlertScreen(screen)
        } else if (screen is FailedScreen) {
            this.handleFailedScreen(screen)
        } else if (screen is UnrecoverableScreen) {
            this.handleUnrecoverable(screen)
        } else if (screen is UnAgreeMemberScreen) {
            this.handleUnAgreeMember(screen)
        } else {
            this.handleError(NavigatorError.createUnknownScreen(response))
        }
    }

    private fun notifyNavigationStarted() {
        // Paired with the onEndAccess each handler sends.
        this.listener?.onStartAccess(this)
    }

    private fun handleCardInputAlert(screen: AlertScreen) {
        // errorScreen is set so resumeWithResponse can continue from the alert; history and
        // currentScreen stay as they were.
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onAlert(this, NavigatorError.createAlertCardInputInvalid(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleUnrecoverable(screen: UnrecoverableScreen) {
        // Set before handleError, which leaves errorScreen alone, so a resume from this screen is
        // still accepted.
        this.errorScreen = screen
        this.handleError(NavigatorError.createUnrecoverableError(screen))
    }

    private fun handleAlertScreen(screen: AlertScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onAlert(this, NavigatorError.createAlertError(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleCardInputFailed(screen: FailedScreen) {

        this.setCurrentAction(null)
        this.errorScreen = screen

        this.listener?.also { listener ->
            listener.onFailed(this, NavigatorError.createFailedCardInputInvalid(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleFailedScreen(screen: FailedScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onFailed(this, NavigatorError.createFailedError(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleUnAgreeExICError(screen: UnAgreeExICErrorScreen) {
        // Reported as unrecoverable, yet unlike handleError it keeps the history and
        // currentScreen.
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onUnrecoverable(this, NavigatorError.createUnAgreeExicError(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleUnAgreeMember(screen: UnAgreeMemberScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onUnrecoverable(this, NavigatorError.createUnAgreeForeignMember(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleRomanNameUnregistered(screen: FailedScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onFailed(this, NavigatorError.createCreditCardRomanNameUnregistered(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleMaximumReservedCount(screen: FailedScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onFailed(this, NavigatorError.createMaximumReservedCount(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleCreditCardExpired(screen: FailedScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onFailed(this, NavigatorError.createCreditCardExpired(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleSuspendedScreen(screen: FailedScreen) {
        this.setCurrentAction(null)
        this.errorScreen = screen
        this.listener?.also { listener ->
            listener.onFailed(this, NavigatorError.createTrainsCurrentlySuspendedForSale(screen))
            listener.onEndAccess(this)
        }
    }

    private fun handleLoginScreen(screen: LoginScreen) {

        this.setCurrentAction(null)
        this.currentScreen = null
        this.errorScreen = null

        this.listener?.also { listener ->
            listener.onNewScreen(this, screen)
            listener.onEndAccess(this)
        }
    }

    /**
     * Redelivers the current screen when one exists and the dummy only when none does. History and
     * currentScreen are not changed.
     */
    private fun handleDummyScreen(screen: Screen) {
        this.setCurrentAction(null)

        this.errorScreen = null
        this.listener?.also { listener ->
            listener.onNewScreen(this, currentScreen() ?: screen)
            listener.onEndAccess(this)
        }
    }

    /**
     * Full reset, including credentialType, reported as a fresh LoginScreen instead of an error.
     */
    private fun returnToLogin() {
        this.setCurrentAction(null)
        this.currentScreen = null
        this.errorScreen = null
        this.credentialType = null
        this.actionHistory.clear()
        this.responseHistory.clear()
        this.listener?.also { listener ->
            listener.onNewScreen(this, LoginScreen(null))
            listener.onEndAccess(this)
        }
    }
}
