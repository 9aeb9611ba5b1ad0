package jp.co.jalrelin.exreserve.api

import android.net.Uri
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import javax.inject.Singleton
import jp.co.jalrelin.exreserve.exception.NullCurrentScreenException
import jp.co.jalrelin.exreserve.manager.NavigatorManager
import jp.co.jalrelin.exreserve.model.IcCard
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.InputtedPassword
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.action.CopyCurrentStackAction
import jp.co.jalrelin.exreserve.model.action.LocalBackAction
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.MembershipStatusType
import jp.co.jalrelin.exreserve.model.enums.PageType
import jp.co.jalrelin.exreserve.model.enums.SelectEquipmentType
import jp.co.jalrelin.exreserve.model.external_service_link.ExternalServiceLinkItem
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.parameter.SeatSelectParameter
import jp.co.jalrelin.exreserve.model.mail.MailAddressInfo
import jp.co.jalrelin.exreserve.model.parameter.TrainNonReservedSeatSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainNumberSearchParameter
import jp.co.jalrelin.exreserve.model.parameter.TrainTimeSearchParameter
import jp.co.jalrelin.exreserve.model.refund.RefundIndividualInfo
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.code.StationCode
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ExternalIdLinkApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.model.reservation.ReserveTicketType
import jp.co.jalrelin.exreserve.model.rideic.ICSpecifiedInfo
import jp.co.jalrelin.exreserve.model.rideic.IndividualTicket
import jp.co.jalrelin.exreserve.realm.DatabaseManagerImpl
import jp.co.jalrelin.exreserve.realm.model.ProductDefine
import jp.co.jalrelin.exreserve.screen.AuthInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.AuthSmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.DeviceTokenRegisteredScreen
import jp.co.jalrelin.exreserve.screen.NormalScreen
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.SmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.SorryScreen
import jp.co.jalrelin.exreserve.screen.UnAgreeForeignMemberScreen
import jp.co.jalrelin.exreserve.screen.UnAgreeMemberScreen
import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefSendingIvrScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefSendingMailScreen
import jp.co.jalrelin.exreserve.screen.creditcard.CreditCardInputScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkAuthResultScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkCompletionScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkConfirmationScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkCompletionScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkConfirmationScreen
import jp.co.jalrelin.exreserve.screen.external_service_link.ExternalServiceLinkInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.external_site_link.ExternalSiteLinkScreen
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryDetailScreen
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryListScreen
import jp.co.jalrelin.exreserve.screen.history.HistoryTransitionScreen
import jp.co.jalrelin.exreserve.screen.history.PurchaseHistoryListScreen
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen
import jp.co.jalrelin.exreserve.screen.idreminder.IDReminderScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderConfirmScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderUpdateScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCancelCompleteScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCancelConfirmScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderConfirmScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderDetailScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderListScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderProductSelectScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderTrainListScreen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.screen.registration.PersonalIdConfirmScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterTemporaryScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserCompleteScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserConfirmScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserICCardInputScreen
import jp.co.jalrelin.exreserve.screen.registration.TermsAgreementScreen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundFeeConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartFeeConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen
import jp.co.jalrelin.exreserve.screen.reserve.RideQrInfoScreen
import jp.co.jalrelin.exreserve.screen.reserve.RoundTripConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICGuidanceScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedCompleteScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrInfoScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrOnetimeScreen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationInputScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailCompleteScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailRegisterScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailSmsAuthenticationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserCompleteScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserConfirmScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.userinfo.UnsubscribeConfirmScreen
import jp.co.jalrelin.exreserve.viewmodel.reserve.ReserveConflictViewModel
import jp.co.jalrelin.exreserve.viewmodel.userinfo.UserInfoViewModel
import kotlin.jvm.internal.Ref

/**
 * The navigator as the activities see it. Each member is one step of a flow: it takes the screen
 * the navigator shows (or the last error screen), builds the action of that step from it and runs
 * the action through NavigatorManager. Where the step must land on a known screen the result is
 * cast, so an unexpected page ends the stream with ClassCastException.
 *
 * Steps that start from the menu open the menu first when another screen is shown, because the
 * home views leave the navigator on the train search screen.
 */
@Singleton
class NavigatorClient @Inject constructor(val navigatorManager: NavigatorManager) {

    /**
     * The screen the navigator shows, or null when there is no navigator or no screen yet.
     */
    val currentScreen: Screen?
        get() = navigatorManager.currentScreen

    // region Helpers

    /**
     * Runs the action from the screen shown. A null action fails with
     * UnexecutableActionException.
     */
    private fun navigate(action: Action?): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { navigatorManager.validateAction(it, action) }

    /**
     * Runs the action the screen shown gives for this step.
     */
    private fun navigate(action: (Screen) -> Action?): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { navigatorManager.validateAction(it, action(it)) }

    /**
     * The menu: the screen shown when it is the menu, otherwise the menu reached from it.
     */
    private fun menu(): Observable<MenuScreen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { if (it is MenuScreen) Observable.just(it) else menuScreenObservable() }

    /**
     * Runs the menu item the action stands for, from the menu.
     */
    private fun fromMenu(action: (MenuScreen) -> Action?): Observable<Screen> =
        menu().flatMap { navigatorManager.validateAction(it, action(it)) }

    // endregion

    // region Screens and errors

    /**
     * Emits the screen shown once.
     */
    fun fetchCurrentScreen(): Observable<Screen> = navigatorManager.observeCurrentScreen()

    /**
     * Leaves the error screen the last action ended on. A back-to-login error sends its button
     * action and logs out when that lands on the menu; any other error sends its menu action, which
     * keeps the page open: an error that returns to its page gets the dummy page, so the navigator
     * stays on that page for the user to go on from, any other the menu (back to login when even
     * that fails). Where there is no menu to return to the error stays. The screen reached is
     * emitted. After maintenance the navigator has dropped every screen and there is none to leave:
     * the maintenance page is emitted.
     */
    fun errorScreen(): Observable<Screen> =
        navigatorManager.observeLastScreen()
            .map(ErrorScreenCast)
            .groupBy(ErrorScreenBackToLoginCheck)
            .flatMap { group ->
                if (group.key == true) {
                    group.flatMap(ErrorScreenMapper(this))
                        .groupBy(ErrorScreenMenuCheck)
                        .flatMap(ErrorScreenGroupMapper(this))
                } else {
                    // the pages before login (RSWP100, RSWP110, RSWP130) have no menu: the error stays
                    group.flatMap { if (it.getMenuAction() == null) Observable.just<Screen>(it) else ErrorScreenRetryTransition(this).apply(it) }
                }
            }
            .onErrorResumeNext {
                if (it is NullCurrentScreenException && currentScreen == null) {
                    Observable.just<Screen>(SorryScreen(ParsedPage(PageType.SORRY_ERROR, null)))
                } else {
                    Observable.error(it)
                }
            }

    // endregion

    // region Login and session

    /**
     * Logs in. An EX id that belongs to a smart EX member is retried once as smart EX.
     */
    fun login(
        convertAuthenticationCookie: Boolean,
        type: CredentialType,
        userId: String,
        password: String
    ): Observable<Screen> {
        val credentialTypeRef = Ref.ObjectRef<CredentialType?>().apply { element = type }
        return navigatorManager.login(convertAuthenticationCookie, type, userId, password)
            .flatMap(IntegrativeLoginRetryFlow(credentialTypeRef, {}, this, convertAuthenticationCookie, userId, password, ""))
    }

    fun logout(): Observable<Screen> = navigate(MenuScreen.createDefaultAction())

    fun activate(activateParameters: String): Observable<Screen> = navigatorManager.activate(activateParameters)

    /**
     * Starts the user registration on a fresh navigator.
     */
    fun screenStream(): Observable<Screen> = navigatorManager.start()

    fun navigateIdentification(identification: Identification): Observable<Screen> =
        navigatorManager.loginByIdentification(identification)

    fun requestPasswordReminder(identification: Identification): Observable<NormalScreen> =
        navigatorManager.verifyIdentification(identification).map(RemindPasswordToNormalScreen)

    /**
     * The reservation list of the given members, shown from a push notification before login.
     */
    fun getReserveListScreen(deviceToken: String, userIds: String): Observable<ReserveListScreen> =
        navigatorManager.registerDevice(deviceToken, userIds)
            .map(NavigatorClientReservationListScreenBeforeAuthentication1)

    fun findAddress(postCode: String): Observable<FindAddressApiResponse> = navigatorManager.findAddress(postCode)

    /**
     * Leaves the page shown after login for the menu: an unreachable-mail notice is put off, a
     * member agreement is agreed, and the mail registration result is closed.
     */
    fun forwardToMenuScreen(): Observable<Screen> =
        navigatorManager.observeLastScreen()
            .onErrorResumeNext { navigatorManager.observeCurrentScreen() }
            .flatMap {
                navigatorManager.validateAction(
                    it, when (it) {
                        is UnAgreeMemberScreen -> UnAgreeMemberScreen.createAgreementAction()
                        is UnAgreeForeignMemberScreen -> UnAgreeForeignMemberScreen.buildAction()
                        is UnReachMailScreen -> it.buildRegisterLaterAction()
                        is UnReachMailCompleteScreen -> it.buildNextAction()
                        else -> null
                    }
                )
            }

    /**
     * Declining the foreign member terms ends the session on the server.
     */
    fun declineForeignTerms(): Observable<Screen> =
        navigatorManager.observeLastScreen()
            .onErrorResumeNext { navigatorManager.observeCurrentScreen() }
            .flatMap { navigatorManager.validateAction(it, MenuScreen.createDefaultAction()) }

    // endregion

    // region Home

    /**
     * The menu, reached from the screen shown by its menu action.
     */
    fun menuScreenObservable(): Observable<MenuScreen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToNormalScreenForMenu)
            .flatMap(OpenMenuScreenFlow(this))
            .map(CastToMenuScreen)

    val reservationListScreen: Observable<ReserveListScreen>
        get() = fromMenu { it.createModifyReserveAction() }
            .map(NavigatorClientReservationListScreen2)

    /**
     * The menu again, with the advertisement settings of the member.
     */
    val adControlInfo: Observable<MenuScreen>
        get() = menu()
            .map(AdControlInfoToMenuScreen)
            .flatMap { navigatorManager.validateAction(it, it.createRefreshAuthAction()) }
            .map(AdControlInfoNewScreenToMenuScreen)

    val pushNotificationHistoryInfo: Observable<PushNotificationHistoryListScreen>
        get() = fromMenu { it.createAuthAction() }
            .map(PushNotificationHistoryListCaster)

    fun trainSearchScreen(): Observable<TrainTimeSearchScreen> =
        fromMenu { it.createNewReserveAction() }
            .map(TrainSearchScreenTrainTimeCast)

    // endregion

    // region Reservation search

    /**
     * The train time search: the screen shown when it is that screen, switched back to from the
     * train number search shown (the search of the flow under way), otherwise reached from the
     * menu.
     */
    private fun trainTimeSearchScreenShown(): Observable<TrainTimeSearchScreen> =
        navigatorManager.observeCurrentScreen()
            .flatMap {
                when (it) {
                    is TrainTimeSearchScreen -> Observable.just(it)
                    is TrainNumberSearchScreen ->
                        navigatorManager.validateAction(it, it.createTrainTimeSearchAction()).map { screen -> screen as TrainTimeSearchScreen }
                    else -> trainSearchScreen()
                }
            }

    /**
     * The train number search: the screen shown when it is that screen, otherwise reached from the
     * train time search.
     */
    private fun trainNumberSearchScreenShown(): Observable<TrainNumberSearchScreen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { if (it is TrainNumberSearchScreen) Observable.just(it) else trainNumberInputScreen() }

    /**
     * Switches from the train time search to the train number search.
     */
    fun trainNumberInputScreen(): Observable<TrainNumberSearchScreen> =
        trainTimeSearchScreenShown()
            .flatMap { navigatorManager.validateAction(it, it.createTrainNumberSearchAction()) }
            .map(TrainNumberInputTrainNumberSearchCast)

    fun trainTimeSearch(param: TrainTimeSearchParameter): Observable<Screen> =
        trainTimeSearchScreenShown()
            .flatMap { navigatorManager.validateAction(it, it.createSearchAction(param)) }

    fun getTrainListScreen(param: TrainNumberSearchParameter): Observable<Screen> =
        trainNumberSearchScreenShown()
            .flatMap { navigatorManager.validateAction(it, it.createSearchAction(param)) }

    fun getNonReservedSeatTrainList(param: TrainNonReservedSeatSearchParameter): Observable<Screen> =
        trainTimeSearchScreenShown()
            .flatMap { navigatorManager.validateAction(it, it.createNonReservedSeatSearchAction(param)) }

    /**
     * Accepts the pre-order notice that came instead of the search result.
     */
    fun confirmPreOrderAcceptance(): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PreOrderAdvanceInformationScreen }
            .flatMap { navigatorManager.validateAction(it, it.createRequestAction()) }

    /**
     * One page back, without a request.
     */
    fun localBackFromPreOrderAdvance(): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap(TrainSearchScreenObservableBack(this))

    /**
     * The next trains of the train list shown.
     */
    fun nextTrains(isSecond: Boolean): Observable<TrainListScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientSearchNextTrains1)
            .flatMap { navigatorManager.validateAction(it, it.createNextTrainsAction()) }
            .map(NavigatorClientSearchNextTrains3)

    /**
     * The previous trains of the train list shown.
     */
    fun previousTrains(isSecond: Boolean): Observable<TrainListScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientSearchPreviousTrains1)
            .flatMap { navigatorManager.validateAction(it, it.createPreviousTrainsAction()) }
            .map(NavigatorClientSearchPreviousTrains3)

    /**
     * Continues a reservation that conflicts with another one on non-reserved seats, for the
     * itinerary of the flow.
     */
    fun continueReservationNonReservedSeat(flowType: ReserveTicketType): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ContinueReservationNonReservedSeatCast)
            .flatMap { navigatorManager.validateAction(it, it.createConfirmAction()) }
            .map(ContinueReservationNonReservedSeatNormalCast)

    /**
     * Switches from the conflict notice to the train number search.
     */
    fun navigateToTrainNumberSearch(): Observable<TrainNumberSearchScreen> =
        menuScreenObservable()
            .flatMap(TrainNumberInputObservableMenuToTrainTime(this))
            .flatMap(TrainNumberInputObservableTimeToNumber(this))

    /**
     * Whether the screen belongs to a change of a reservation rather than a new one.
     */
    fun isReservationFlow(screen: Screen): Boolean = (screen as? NormalScreen)?.isChangeFlow ?: false

    /**
     * One page back. With skipTrainList a new reservation that lands on a train list goes back
     * past it as well.
     */
    fun back(skipTrainList: Boolean = false): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap(BackLocalBack(this))
            .groupBy(BackIsNotReservationFlow(skipTrainList, this))
            .flatMap { if (it.key == true) it.flatMap(BackTrainListOrJust(this)) else it.hide() }

    /**
     * Keeps going back until the product select is reached.
     */
    fun backToProductSelect(): Observable<ProductSelectScreen> =
        navigatorManager.observeCurrentScreen()
            .flatMap(BackLocalBack(this))
            .flatMap { if (BackToProductSelectCheck.apply(it)) Observable.just(it) else BackToProductSelectOpener(this).apply(it) }
            .map(BackToProductSelectCast)

    // endregion

    // region Reservations

    /**
     * The detail of the reservation with the given number (as the list items pass it), from the
     * reservation list reached from the menu.
     */
    fun getReservationDetailScreen(reserveNo: Int): Observable<ReserveDetailScreen> =
        reservationListScreen
            .flatMap { list ->
                val position = list.reservedTickets.indexOfFirst { it.reservationNumber.toInt() == reserveNo }
                navigatorManager.validateAction(list, list.buildReserveActionForTicket(position + 1))
            }
            .map(ReserveDetailCaster)

    /**
     * The detail of the reservation with the given number, from the reservation list shown.
     */
    fun getReservationDetailScreenFromReserveListScreen(reserveNo: Int): Observable<ReserveDetailScreen> =
        navigatorManager.observeCurrentScreen()
            .map(TransitionFromOneTimePasswordToReserveList)
            .flatMap { list ->
                val position = list.reservedTickets.indexOfFirst { it.reservationNumber.toInt() == reserveNo }
                navigatorManager.validateAction(list, list.buildReserveActionForTicket(position + 1))
            }
            .map(ReserveDetailCaster)

    /**
     * From the reservation list to the ticketing QR code, or to the one-time password it needs.
     */
    fun transitionFromOneTimePassword(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(TransitionFromOneTimePasswordToReserveList)
            .flatMap { navigatorManager.validateAction(it, it.buildReserveAction()) }
            .map(TransitionFromOneTimePasswordToNormal)

    /**
     * Sends the one-time password of the ticketing QR code by SMS or by mail.
     */
    fun transitionFromSendOneTimePassword(isSms: Boolean): Observable<NormalScreen> =
        navigate { sendCodeAction(it, isSms) }
            .map(TransitionFromSendOneTimePasswordToNormal)

    fun inputOnetimeFromTicketingQr(password: String): Observable<TicketingQrInfoScreen> =
        navigate { codeAction(it, password, null) }
            .map { it as TicketingQrInfoScreen }

    /**
     * Back from the page the ride QR code was asked on, then the ride QR code again; the server
     * shows it or asks for the authentication it needs.
     */
    fun riskBaseAuthenticationFromRideQr(): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap(NavigatorClientRiskBaseAuthenticationFromRideQr11(this))
            .flatMap(NavigatorClientRiskBaseAuthenticationFromRideQr12(this))

    fun requestOnetimeFromRideQr(isSms: Boolean): Observable<NormalScreen> =
        navigate { sendCodeAction(it, isSms) }
            .map(NavigatorClientRequestOnetimeFromRideQr2)

    fun inputOnetimeFromRideQr(password: String): Observable<RideQrInfoScreen> =
        navigate { codeAction(it, password, null) }
            .map { it as RideQrInfoScreen }

    /**
     * The change of the reservation detail shown: the change search, the holding, the special
     * discount notice or, for a round trip, the choice of the legs.
     */
    fun changeReservation(): Observable<NormalScreen> =
        navigate { (it as ReserveDetailScreen).createChangeAction() }
            .map(NormalScreenCaster)

    /**
     * The refund of the reservation detail shown: the fee guidance or, for a round trip, the
     * choice of the legs.
     */
    fun refundReservation(): Observable<NormalScreen> =
        navigate { (it as ReserveDetailScreen).createRefundAction() }
            .map(NormalScreenCaster)

    fun refundPartReservation(): Observable<NormalScreen> =
        navigate { (it as ReserveDetailScreen).createRefundPartAction() }
            .map(NormalScreenCaster)

    /**
     * The round trip page (RSWP230AIDA018): both legs of a refund, the outward leg of a change.
     */
    fun roundTripRefundScreen(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientRoundTripRefundScreen1)
            .flatMap { navigatorManager.validateAction(it, it.createModifyAction018()) }
            .map(NavigatorClientRoundTripRefundScreen3)

    /**
     * The round trip page (RSWP230AIDA019): this leg only, the other one next; the return leg of
     * a change.
     */
    fun roundTripRefundOneWayScreen(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientRoundTripRefundSOneWaycreen1)
            .flatMap { navigatorManager.validateAction(it, it.createModifyAction019()) }
            .map(NavigatorClientRoundTripRefundSOneWaycreen3)

    fun refundFeeConfirmNext(): Observable<NormalScreen> =
        navigate { (it as RefundFeeConfirmScreen).createNextAction() }
            .map(NormalScreenCaster)

    fun executeRefund(): Observable<NormalScreen> =
        navigate { (it as RefundConfirmScreen).createRefundAction() }
            .map(NormalScreenCaster)

    fun selectRefundPartSeats(selected: List<RefundIndividualInfo>): Observable<NormalScreen> =
        navigate { (it as RefundPartFeeConfirmScreen).createSelectAction(selected) }
            .map(NormalScreenCaster)

    fun executeRefundPart(): Observable<NormalScreen> =
        navigate { (it as RefundPartConfirmScreen).createRefundAction() }
            .map(NormalScreenCaster)

    /**
     * Back from a refund page, page by page, until the reservation detail is shown again.
     */
    fun backToReservationDetail(): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap(BackLocalBack(this))
            .flatMap { if (it is ReserveDetailScreen) Observable.just(it) else backToReservationDetail() }

    /**
     * The travel agency's page of the reservation detail shown.
     */
    fun agtContactLink(): Observable<ExternalSiteLinkScreen> =
        navigate(Action(ModifyReserveApiRequest("RSWP230Control", "RSWP230A103", "RSWP230AIDA932"), saveHistory = false))
            .map(ExternalSiteAgtMyPageLinkCaster)

    // endregion

    // region One-time password

    /**
     * The control a page belongs to: "RSWP350" for RSWP350A825. The one-time pages of every flow
     * share the page numbers A820 (mail), A825 (SMS), A827 (confirmation number not received),
     * A828 (sent again by mail) and A829 (told by phone).
     */
    private fun controlOf(screen: Screen): String? = screen.page?.pageId?.take(7)

    /**
     * Sends the one-time password, by SMS or by mail, from the one-time page shown. From the page
     * for a confirmation number that did not arrive it is sent again the way chosen there.
     */
    private fun sendCodeAction(screen: Screen, isSms: Boolean): Action? = when (screen) {
        is ConfirmationNumberNonDeliveryReliefScreen -> reliefResendAction(screen, isSms)
        is AuthInputOnetimeScreen -> screen.buildAction(isSms)
        is UnReachMailInputOnetimeScreen -> screen.buildSendAction(isSms)
        is EditUserInputOnetimeScreen -> EditUserInputOnetimeScreen.createSendCodeAction(isSms)
        is PasswordReminderInputOnetimeScreen -> PasswordReminderInputOnetimeScreen.createOnetimeAction(isSms)
        is TicketingQrOnetimeScreen -> TicketingQrOnetimeScreen.createActionA612Or602(isSms)
        is RideICInputOneTimeScreen -> screen.createResendAction(!isSms)
        is ExternalServiceLinkInputOnetimeScreen -> screen.createResendAction(!isSms)
        else -> when (controlOf(screen)) {
            "RSWP110" -> PasswordReminderInputOnetimeScreen.createOnetimeAction(isSms)
            "RSWP230" -> TicketingQrOnetimeScreen.createActionA612Or602(isSms)
            "RSWP350" -> EditUserInputOnetimeScreen.createSendCodeAction(isSms)
            "RSWP270" -> Action(
                ModifyReserveApiRequest(
                    screen.page?.pageId,
                    if (isSms) RideICInputOneTimeScreen.ACTION_RESEND_IVR else RideICInputOneTimeScreen.ACTION_RESEND_MAIL
                ), saveHistory = false
            )
            "RSWP380" -> Action(
                ExternalIdLinkApiRequest(
                    screen.page?.pageId,
                    if (isSms) ExternalServiceLinkInputOnetimeScreen.ACTION_RESEND_IVR
                    else ExternalServiceLinkInputOnetimeScreen.ACTION_RESEND_MAIL
                ), saveHistory = false
            )
            else -> null
        }
    }

    /**
     * Sends the entered number from the one-time page shown, or from the page the confirmation
     * number was sent again on.
     */
    private fun codeAction(screen: Screen, number: String, type: CredentialType?): Action? = when (screen) {
        is ConfirmationNumberNonDeliveryReliefSendingMailScreen -> when (controlOf(screen)) {
            "RSWP100" -> screen.buildAuthAction(number)
            "RSWP230" -> screen.buildModifyReserveAction(number)
            "RSWP270" -> screen.buildModifyReserveFormAction(number)
            "RSWP350" -> type?.let { screen.buildCredentialAction(number, it) }
            "RSWP380" -> screen.buildExternalIdLinkAction(number)
            else -> null
        }
        is ConfirmationNumberNonDeliveryReliefSendingIvrScreen -> when (controlOf(screen)) {
            "RSWP100" -> screen.buildAuthAction(number)
            "RSWP110" -> screen.buildSignUpAction(number)
            "RSWP230" -> screen.buildModifyReserveAction(number)
            "RSWP270" -> screen.buildModifyReserveFormAction(number)
            "RSWP350" -> type?.let { screen.buildCredentialAction(number, it) }
            "RSWP380" -> screen.buildExternalIdLinkAction(number)
            else -> null
        }
        is ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen ->
            type?.let { screen.buildCredentialAction(number, it) }
        is AuthInputOnetimeScreen -> screen.buildActionWithNumber(number, screen is AuthSmsAuthenticationScreen)
        is UnReachMailInputOnetimeScreen -> screen.buildSubmitAction(number, screen is UnReachMailSmsAuthenticationScreen)
        is EditUserInputOnetimeScreen -> type?.let { EditUserInputOnetimeScreen.createCredentialAction(it, number, false) }
        is PasswordReminderInputOnetimeScreen -> type?.let { PasswordReminderInputOnetimeScreen.createInputAction(it, number, false) }
        is TicketingQrOnetimeScreen -> TicketingQrOnetimeScreen.createNumberAction(number, false)
        is RideICInputOneTimeScreen -> screen.createInputAction(number)
        is ExternalServiceLinkInputOnetimeScreen -> screen.createInputAction(number)
        else -> {
            val isSms = screen is SmsAuthenticationScreen
            when (controlOf(screen)) {
                "RSWP110" -> type?.let { PasswordReminderInputOnetimeScreen.createInputAction(it, number, isSms) }
                "RSWP230" -> TicketingQrOnetimeScreen.createNumberAction(number, isSms)
                "RSWP350" -> type?.let { EditUserInputOnetimeScreen.createCredentialAction(it, number, isSms) }
                "RSWP270" -> Action(
                    ModifyReserveApiRequest(
                        ApiRequestBase.RIDE_IC_INPUT_ONETIME[0], ApiRequestBase.RIDE_IC_INPUT_ONETIME[1]
                    ).apply { confirmNumber = number }
                )
                "RSWP380" -> Action(
                    ExternalIdLinkApiRequest(screen.page?.pageId, ExternalServiceLinkInputOnetimeScreen.ACTION_INPUT).apply {
                        setCredentialNumber(number)
                    }
                )
                else -> null
            }
        }
    }

    /**
     * From the one-time page shown to the page for a confirmation number that did not arrive.
     */
    private fun reliefAction(screen: Screen): Action? = when (controlOf(screen)) {
        "RSWP100" -> AuthInputOnetimeScreen.createDefaultAction()
        "RSWP110" -> PasswordReminderInputOnetimeScreen.createResendAction()
        "RSWP230" -> TicketingQrOnetimeScreen.createActionA826()
        "RSWP350" -> EditUserInputOnetimeScreen.createOnetimeAction()
        "RSWP270" -> Action(ModifyReserveApiRequest("RSWP270Control", "RSWP270A825", "RSWP270AIDA826"))
        "RSWP380" -> Action(ExternalIdLinkApiRequest("RSWP380Control", "RSWP380A825", "RSWP380AIDA826"))
        else -> null
    }

    /**
     * From the page for a confirmation number that did not arrive, has it sent again by mail
     * (isMail) or told by phone.
     */
    private fun reliefResendAction(screen: ConfirmationNumberNonDeliveryReliefScreen, isMail: Boolean): Action? =
        when (controlOf(screen)) {
            "RSWP100" -> screen.buildAuthAction(isMail)
            "RSWP110" -> screen.buildSignUpAction()
            "RSWP230" -> screen.buildModifyReserveAction(isMail)
            "RSWP270" -> screen.buildModifyReserveAltAction(isMail)
            "RSWP350" -> screen.buildModifyCustomerAction(isMail)
            "RSWP380" -> screen.buildExternalIdLinkAction(isMail)
            else -> null
        }

    fun requestOnetimeNumberByEmail(isSms: Boolean): Observable<NormalScreen> =
        navigate { sendCodeAction(it, isSms) }
            .map(NavigatorClientRequestOnetimeNumberByEmail2)

    /**
     * The one-time password asked for at login.
     */
    fun getOnetimeFromLogin(isSms: Boolean): Observable<AuthInputOnetimeScreen> =
        navigatorManager.observeCurrentScreen()
            .map(AuthInputOnetimeLoginCaster)
            .flatMap { navigatorManager.validateAction(it, it.buildAction(isSms)) }
            .map(AuthInputOnetimeLoginSecondCaster)

    /**
     * The one-time password asked for before the unreachable mail addresses are changed.
     */
    fun getOnetimeFromUnReachMail(isSms: Boolean): Observable<AuthInputOnetimeScreen> =
        navigatorManager.observeCurrentScreen()
            .map(AuthInputOnetimeUnReachMailCaster)
            .flatMap { navigatorManager.validateAction(it, it.buildAction(isSms)) }
            .map(AuthInputOnetimeUnReachMailSecondCaster)

    fun requestOnetimeFromExternalServiceLink(isSms: Boolean): Observable<NormalScreen> =
        navigate { sendCodeAction(it, isSms) }
            .map(RequestOnetimeFromExternalServiceLinkToNormalScreen)

    /**
     * Sends the entered one-time password (or confirmation number) from the page shown.
     */
    fun submitOnetimePassword(password: String): Observable<NormalScreen> =
        navigate { codeAction(it, password, null) }
            .map(NormalScreenCaster)

    fun inputOnetimeFromUnReachMail(password: String): Observable<UnReachMailRegisterScreen> =
        navigate { codeAction(it, password, null) }
            .map(CastToUnReachMailRegisterScreen)

    /**
     * Sends the confirmation number from the page it was sent again on (or the one-time password
     * from the one-time page shown). The member information comes back when a phone number is
     * still needed.
     */
    fun inputOnetimeFromUndeliveredMails(password: String): Observable<Screen> =
        navigate { codeAction(it, password, null) }

    fun inputOnetimeFromAllMailsUndelivered(password: String, type: CredentialType): Observable<Screen> =
        navigate { codeAction(it, password, type) }

    fun inputOnetimeFromExternalServiceLink(password: String): Observable<ExternalIdLinkingScreen> =
        navigate { codeAction(it, password, null) }
            .map(ExternalIdLinkingCaster)

    fun inputOnetimeFromEditUserInfo(password: String, type: CredentialType): Observable<EditUserInformationScreen> =
        navigate { codeAction(it, password, type) }
            .map(EditUserInformationScreenCast)

    fun authenticatePasswordReminder(type: CredentialType, password: String): Observable<NormalScreen> =
        navigate { codeAction(it, password, type) }
            .map(RemindPasswordInputOnetimeToNormalScreen)

    /**
     * The page for a confirmation number that did not arrive, from the one-time page shown.
     */
    fun confirmationNumberNonDeliveryRelief(): Observable<ConfirmationNumberNonDeliveryReliefScreen> =
        navigate { reliefAction(it) }
            .map(ConfirmationNumberNonDeliveryReliefTransitionForRideIcCast)

    fun requestOnetimeFromEditUserInfoForNonDeliveryRelief(isMail: Boolean): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(RequestOnetimeFromEditUserInfoForNonDeliveryReliefToConfirmationNumberNonDeliveryReliefScreen)
            .flatMap { navigatorManager.validateAction(it, reliefResendAction(it, isMail)) }
            .map(RequestOnetimeFromEditUserInfoForNonDeliveryReliefToNormalScreen)

    fun requestOnetimeFromExternalServiceLinkForNonDeliveryRelief(isMail: Boolean): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(RequestOnetimeFromExternalServiceLinkForNonDeliveryReliefToConfirmationNumberNonDeliveryReliefScreen)
            .flatMap { navigatorManager.validateAction(it, reliefResendAction(it, isMail)) }
            .map(RequestOnetimeFromExternalServiceLinkForNonDeliveryReliefToNormalScreen)

    fun requestOnetimeFromIssuanceOfQrCodeForNonDeliveryRelief(isMail: Boolean): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(RequestOnetimeFromIssuanceOfQrCodeForNonDeliveryReliefToConfirmationNumberNonDeliveryReliefScreen)
            .flatMap { navigatorManager.validateAction(it, reliefResendAction(it, isMail)) }
            .map(NavigatorClientRequestOnetimeFromIssuanceOfQrCodeForNonDeliveryRelief3)

    fun requestOnetimeFromRideIc(isMail: Boolean): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientRequestOnetimeFromRideIcForNonDeliveryRelief1)
            .flatMap { navigatorManager.validateAction(it, reliefResendAction(it, isMail)) }
            .map(NavigatorClientRequestOnetimeFromRideIcForNonDeliveryRelief3)

    fun requestOnetimeFromSomeMailsUndelivered(isMail: Boolean): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientRequestOnetimeFromSomeMailsUndeliveredForNonDeliveryRelief1)
            .flatMap { navigatorManager.validateAction(it, reliefResendAction(it, isMail)) }
            .map(NavigatorClientRequestOnetimeFromSomeMailsUndeliveredForNonDeliveryRelief3)

    /**
     * With every mail address unreachable the confirmation number goes to the given phone number.
     */
    fun requestOnetimeFromAllMailsUndeliveredForNonDeliveryRelief(
        phoneNumber: String,
        isResendAll: Boolean
    ): Observable<ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen> =
        navigatorManager.observeCurrentScreen()
            .map(RequestOnetimeFromAllMailsUndeliveredForNonDeliveryReliefToAllMailsUndeliveredScreen)
            .flatMap { navigatorManager.validateAction(it, it.buildPhoneNumberAction(phoneNumber, isResendAll)) }
            .map(RequestOnetimeFromAllMailsUndeliveredForNonDeliveryReliefToNewScreen)

    // endregion

    // region Member information

    /**
     * The member information from the menu. The server asks for the one-time password first
     * (EditUserInputOnetimeScreen or SmsAuthenticationScreen) or shows the information at once.
     */
    fun editUserInformation(type: CredentialType, isRiskBased: Boolean): Observable<NormalScreen> =
        fromMenu { Action(ModifyCustomerApiRequest("RSWP120Control", "RSWP120A101", ACTION_EDIT_USER)) }
            .map(CastToNormalScreenForMenu)

    /**
     * Sends the one-time password (again), by SMS or by mail, from the one-time page shown.
     */
    fun onetimePasswordScreen(isSms: Boolean = false): Observable<NormalScreen> =
        navigate { sendCodeAction(it, isSms) }
            .map(CastToNormalScreenForOnetimePassword)

    /**
     * The one-time password that opens the member information.
     */
    fun verifyPassword(password: String, type: CredentialType): Observable<EditUserInformationScreen> =
        navigate { codeAction(it, password, type) }
            .map(EditUserInformationScreenCast)

    /**
     * The one-time password asked for after the input check; the confirmation comes next.
     */
    fun editUserAuthConfirmNumber(type: CredentialType, password: String): Observable<EditUserConfirmScreen> =
        navigate { codeAction(it, password, type) }
            .map(EditUserAuthConfirmNumberCast)

    /**
     * Sends the changed member information of an EX member for the input check. The page that
     * comes back is the confirmation, the information again with the input errors, or the
     * one-time password the change needs.
     */
    fun editExpressUserInputCheck(
        mailAddressInfoList: List<MailAddressInfo>,
        icCardIssuer: String,
        isVisible: Boolean,
        password: String?,
        gender: String,
        street: String?,
        municipality: String?,
        city: String?,
        streetAddress: String?,
        isShowMailSection: Boolean,
        station: String?,
        isMailBounced: Boolean,
        isCardRegistered: Boolean,
        isEditing: Boolean,
        isVerified: Boolean,
        isSmsVerified: Boolean,
        defaultIcSelected: String,
        confirmNumberNotice: String,
        isCardRegistrationPending: Boolean,
        hasCardNumber: Boolean,
        isNewsletter: Boolean,
        isPromotionMail: Boolean,
        phoneNumber: String,
        mobileNumber: String,
        isMailSubscribed: Boolean,
        isSmsEnabled: Boolean
    ): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(EditUserInformationScreenCast)
            .flatMap {
                navigatorManager.validateAction(
                    it, it.createExpressInputCheckAction(
                        mailAddressInfoList, icCardIssuer, isVisible, password, gender, street, municipality,
                        city, streetAddress, isShowMailSection, station, isMailBounced, isCardRegistered,
                        isEditing, isVerified, isSmsVerified, defaultIcSelected, confirmNumberNotice,
                        isCardRegistrationPending, hasCardNumber, isNewsletter, isPromotionMail, phoneNumber,
                        mobileNumber, isMailSubscribed, isSmsEnabled
                    )
                )
            }
            .map(EditExpressUserInputCheckCast)

    /**
     * Same as editExpressUserInputCheck, for a smart EX member.
     */
    fun editSmartExUserInputCheck(
        mailAddressInfoList: List<MailAddressInfo>,
        icCardIssuer: String,
        isVisible: Boolean,
        userId: String,
        password: String,
        gender: String,
        street: String?,
        municipality: String?,
        city: String?,
        streetAddress: String?,
        isShowMailSection: Boolean,
        station: String?,
        birthYear: String,
        birthMonth: String,
        birthDay: String,
        isMailBounced: Boolean,
        isCardRegistered: Boolean,
        isEditing: Boolean,
        isVerified: Boolean,
        isSmsVerified: Boolean,
        confirmNumberNotice: String,
        isNewsletter: Boolean,
        isPromotionMail: Boolean,
        phoneNumber: String,
        mobileNumber: String,
        isMailSubscribed: Boolean,
        isSmsEnabled: Boolean
    ): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(EditUserInformationScreenCast)
            .flatMap {
                navigatorManager.validateAction(
                    it, it.createSmartExInputCheckAction(
                        mailAddressInfoList, icCardIssuer, isVisible, userId, password, gender, street,
                        municipality, city, streetAddress, isShowMailSection, station, birthYear, birthMonth,
                        birthDay, isMailBounced, isCardRegistered, isEditing, isVerified, isSmsVerified,
                        confirmNumberNotice, isNewsletter, isPromotionMail, phoneNumber, mobileNumber,
                        isMailSubscribed, isSmsEnabled
                    )
                )
            }
            .map(EditSmartExUserInputCheckCast)

    /**
     * Registers the phone number the server asked for.
     */
    fun registerUserInfoPhoneNumber(phoneNumber: String, type: CredentialType): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(EditUserInformationScreenCast)
            .flatMap { navigatorManager.validateAction(it, it.createPhoneNumberAction(phoneNumber, type)) }
            .map(EditUserInputCheckForPhoneNumberCast)

    /**
     * Confirms the change, registers the device for push notifications when there is a token, and
     * returns to the menu. A failed registration goes on from the screen shown.
     */
    fun editUserConfirm(type: CredentialType, deviceToken: String): Observable<MenuScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as EditUserConfirmScreen }
            .flatMap { navigatorManager.validateAction(it, it.createConfirmAction(type)) }
            .map(EditUserConfirmScreenCompleteCast)
            .flatMap(EditUserConfirmScreenTransition(deviceToken, this))
            .flatMap {
                navigatorManager.validateAction(
                    it, when (it) {
                        is EditUserCompleteScreen -> it.createFinishAction()
                        is DeviceTokenRegisteredScreen -> it.iCDeviceTokenRegistered
                        else -> null
                    }
                )
            }
            .map(EditUserConfirmScreenMenuCast)

    /**
     * Leaves the one-time password for the member information again.
     */
    fun backFromOnetimePassword(): Observable<Screen> = navigate(LocalBackAction())

    /**
     * Leaves the SMS authentication for the notification settings.
     */
    fun backSmsToEditUserInfo(): Observable<NormalScreen> =
        navigate(LocalBackAction())
            .map(BackSmsToEditUserInfoCast)

    fun moveToCreditCardInput(): Observable<CreditCardInputScreen> =
        navigatorManager.observeCurrentScreen()
            .map(EditUserInformationScreenCast)
            .flatMap { navigatorManager.validateAction(it, it.createCreditCardAction()) }
            .map(CastToCreditCardInputScreen)

    /**
     * Leaves the credit card input for the member information.
     */
    fun backFromCreditCardInput(): Observable<NormalScreen> =
        navigate(CreditCardInputScreen.createModifyCustomerAction())
            .map(BackCreditToNormalScreen)

    fun registerCreditCard(cardNumber: String, year: String, month: String, cardholderName: String): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToCreditCardInputScreen)
            .flatMap {
                navigatorManager.validateAction(
                    it, CreditCardInputScreen.createModifyCardAction(cardNumber, year, month, cardholderName)
                )
            }

    fun moveToIcCardInput(): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(EditUserInformationScreenCast)
            .flatMap { navigatorManager.validateAction(it, it.createIcCardAction()) }

    /**
     * Registers the IC card number; the member information comes back with it.
     */
    fun registerIcCard(icCardNumber: String): Observable<EditUserInformationScreen> =
        navigate { EditUserInformationScreen.createIcCardRegisterAction(icCardNumber) }
            .map(EditUserInformationScreenCast)

    /**
     * Leaves the IC card input for the member information.
     */
    fun backFromIcCardInput(): Observable<EditUserInformationScreen> =
        navigate(EditUserInformationScreen.createIcCardBackAction())
            .map(BackIcCardToEditUserInfoCast)
            .map(EditUserInformationScreenCast)

    // endregion

    // region Unsubscribe

    /**
     * The confirmation of the unsubscription, from the member information.
     */
    fun cancellationConfirmation(type: CredentialType): Observable<UnsubscribeConfirmScreen> =
        navigatorManager.observeCurrentScreen()
            .map(EditUserInformationScreenCast)
            .flatMap { navigatorManager.validateAction(it, it.createUnsubscribeConfirmAction(type)) }
            .map(CancellationConfirmationCast)

    fun openUnsubscribeConfirm(type: CredentialType): Observable<Screen> =
        navigate(UnsubscribeConfirmScreen.createUnsubscribeAction(type))

    // endregion

    // region Password and ID reminder

    /**
     * Sets the new password and confirms it; the member is logged in with it.
     */
    fun updatePassword(
        type: CredentialType,
        password: String,
        confirmPassword: String,
        isForeignAndroidBinary: Boolean
    ): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PasswordReminderUpdateScreen }
            .flatMap { navigatorManager.validateAction(it, PasswordReminderUpdateScreen.createAction(type, password, confirmPassword)) }
            .map(RemindPasswordUpdateToPasswordReminderConfirmScreen)
            .flatMap {
                navigatorManager.validateAction(it, PasswordReminderConfirmScreen.createAction(type, isForeignAndroidBinary))
            }

    /**
     * Closes the ID reminder once its mail is sent.
     */
    fun openIDReminder(type: CredentialType): Observable<Screen> =
        navigate { (it as IDReminderScreen).createCompleteAction(type) }

    // endregion

    // region Unreachable mail addresses

    /**
     * From the unreachable-mail notice to the change of the addresses: the server asks for the
     * one-time password first or opens the change at once.
     */
    fun transitionOnetimeFromUnReachMail(): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(TransitionOnetimeFromUnReachMailToUnReachMail)
            .flatMap { navigatorManager.validateAction(it, it.buildRecertificationAction()) }

    /**
     * With every mail address unreachable the confirmation number can only go to a phone.
     */
    fun confirmationNumberNonDeliveryReliefForAllMailsUndelivered(): Observable<ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen> =
        navigatorManager.observeCurrentScreen()
            .map(TransitionOnetimeFromUnReachMailToUnReachMail)
            .flatMap { navigatorManager.validateAction(it, it.buildControlAction()) }
            .map(RequestOnetimeFromAllMailsUndeliveredForNonDeliveryReliefToAllMailsUndeliveredScreen)

    fun registerUnReachMail(type: CredentialType, mailAddressInfoList: List<MailAddressInfo>): Observable<UnReachMailCompleteScreen> =
        navigatorManager.observeCurrentScreen()
            .map(RegisterUnReachMailToUnReachMailRegisterScreen)
            .flatMap { navigatorManager.validateAction(it, it.buildRegisterAction(type, mailAddressInfoList)) }
            .map(RegisterUnReachMailToUnReachMailCompleteScreen)

    // endregion

    // region Ride IC

    /**
     * The registered IC cards, from the menu.
     */
    fun getRideIcCardInfoScreen(): Observable<RideIcCardInfoScreen> =
        fromMenu {
            Action(ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_CARD_START[0], ApiRequestBase.RIDE_IC_CARD_START[1]))
        }.map(NavigatorClientRideIcCardInfoScreen2)

    /**
     * Registers the IC cards of the list; the server may ask for the one-time password first.
     */
    fun registerIcCards(icCardList: List<IcCard>): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToRideIcCardInfoScreen)
            .flatMap { navigatorManager.validateAction(it, it.createRequestAction(icCardList)) }

    fun childICUseConsent(): Observable<RideICSpecifiedScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as RideICGuidanceScreen }
            .flatMap { navigatorManager.validateAction(it, it.createConsentAction()) }
            .map { it as RideICSpecifiedScreen }

    internal fun checkInputRideICSpecified(tickets: List<IndividualTicket>): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as RideICSpecifiedScreen }
            .flatMap { navigatorManager.validateAction(it, it.createCheckInputAction(tickets)) }
            .map(NormalScreenCaster)

    fun registerRideICSpecified(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(RegisterRideICSpecifiedToRideICSpecifiedConfirmScreen)
            .flatMap { navigatorManager.validateAction(it, it.createRegisterAction()) }
            .map(RegisterRideICSpecifiedToNormalScreen)

    fun registerPairRideICSpecified(): Observable<RideICSpecifiedScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as RideICSpecifiedCompleteScreen }
            .flatMap { navigatorManager.validateAction(it, it.createPairAction()) }
            .map(CastToRideICSpecifiedScreenForPairRideIC)

    internal fun registerRideICCards(addInfo: ICSpecifiedInfo, items: List<ICSpecifiedInfo>): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToRideICSpecifiedScreenForRegisterRideICCards)
            .flatMap { navigatorManager.validateAction(it, it.createRegisterCardsAction(addInfo, items)) }
            .map(CastToNormalScreenForRegisterRideICCards)

    internal fun registerRideICCardsFromEdit(recentItems: List<ICSpecifiedInfo>, updateItems: List<ICSpecifiedInfo>): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToRideICSpecifiedScreenForEdit)
            .flatMap { navigatorManager.validateAction(it, it.createRegisterCardsFromEditAction(recentItems, updateItems)) }
            .map(RegisterRideICCardsFromEditToNormalScreen)

    /**
     * Leaves the one-time password for the ride IC designation again.
     */
    fun backToRideIC(): Observable<NormalScreen> =
        navigate(LocalBackAction())
            .map(BackToRideICCast)

    // endregion

    // region External ID link

    /**
     * The external services from the menu, or the one-time password the link asks for first.
     */
    fun getExternalIdLinkingScreen(): Observable<Screen> = fromMenu { it.createExternalIdLinkAction() }

    fun confirmExternalIdLink(service: ExternalServiceLinkItem): Observable<LinkConfirmationScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ExternalIdLinkingCaster)
            .flatMap { navigatorManager.validateAction(it, it.buildLinkAction(service)) }
            .map(StartExternalIdLinkingCast)

    /**
     * The address of the service's own authentication page, opened in the browser. The answer
     * comes back through completeExternalIdLinking.
     */
    fun startExternalIdLinking(): Observable<Uri> =
        navigatorManager.observeCurrentScreen()
            .map(StartExternalIdLinkingCast)
            .flatMap { navigatorManager.buildScreenUri(it, it.buildAgreeAction()) }

    /**
     * Declines the terms of the link, or closes the unlink question; the external services come
     * back.
     */
    fun cancelExternalIdLinking(): Observable<ExternalIdLinkingScreen> =
        navigate { if (it is UnlinkConfirmationScreen) it.buildCloseAction() else StartExternalIdLinkingCast.apply(it).buildDeclineAction() }
            .map(CancelExternalIdLinkingCast)

    /**
     * Takes the answer of the service's authentication page, then closes the result and the
     * completion pages on the way back to the external services.
     */
    fun completeExternalIdLinking(response: ExternalIdLinkApiResponse): Observable<ExternalIdLinkingScreen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { navigatorManager.handleResponse(it, response) }
            .flatMap {
                if (it is LinkAuthResultScreen) navigatorManager.validateAction(it, it.buildAction()) else Observable.just(it)
            }
            .flatMap {
                if (it is LinkCompletionScreen) navigatorManager.validateAction(it, it.buildAction()) else Observable.just(it)
            }
            .map(ExternalIdLinkingCaster)

    fun confirmExternalIdUnlink(service: ExternalServiceLinkItem): Observable<UnlinkConfirmationScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ExternalIdLinkingCaster)
            .flatMap { navigatorManager.validateAction(it, it.buildUnlinkAction(service)) }
            .map(UnlinkConfirmationCaster)

    /**
     * Unlinks the service, then closes the completion page on the way back to the external
     * services.
     */
    fun executeExternalIdUnlinking(): Observable<ExternalIdLinkingScreen> =
        navigatorManager.observeCurrentScreen()
            .map(UnlinkConfirmationCaster)
            .flatMap { navigatorManager.validateAction(it, it.buildUnlinkAction()) }
            .map(UnlinkCompletionCaster)
            .flatMap { navigatorManager.validateAction(it, it.buildAction()) }
            .map(ExternalIdLinkingCaster)

    // endregion

    // region History

    /**
     * The history menu, from the menu.
     */
    fun historyTransitionScreen(): Observable<HistoryTransitionScreen> =
        fromMenu { it.createHistoryAction() }
            .map { it as HistoryTransitionScreen }

    /**
     * The purchase history of the period the server sets by default.
     */
    fun historyListScreen(): Observable<PurchaseHistoryListScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as HistoryTransitionScreen }
            .flatMap { navigatorManager.validateAction(it, it.createPurchaseHistoryAction("", "")) }
            .map(PurchaseHistoryListCaster)

    /**
     * The purchase history of the given period.
     */
    fun getHistoryListScreen(
        startYearMonth: String,
        startDay: String,
        endYearMonth: String,
        endDay: String
    ): Observable<PurchaseHistoryListScreen> =
        navigatorManager.observeCurrentScreen()
            .map(PurchaseHistoryListCaster)
            .flatMap {
                navigatorManager.validateAction(it, it.createSearchAction(startYearMonth + startDay, endYearMonth + endDay))
            }
            .map(PurchaseHistoryListSecondCaster)

    /**
     * The address of the receipt of the purchase with the given number, opened in the browser.
     */
    fun getReceiptUri(reservedNumber: String, receiptType: Int, companyName: String, name: String): Observable<Uri> =
        navigatorManager.observeCurrentScreen()
            .map(PurchaseHistoryListCaster)
            .flatMap { navigatorManager.buildScreenUri(it, it.createReceiptAction(reservedNumber, receiptType.toString(), companyName, name)) }

    /**
     * The changes of the reservation with the given number.
     */
    fun getUsageHistoryListScreen(reservedNumber: String): Observable<ChangeHistoryListScreen> =
        navigate {
            Action(HistoryApiRequest(it.page?.pageId, HistoryTransitionScreen.ACTION_CHANGE_HISTORY).apply {
                this.reservedNumber = reservedNumber
            })
        }.map { it as ChangeHistoryListScreen }

    /**
     * The change registered at the given date and time, from the change history shown.
     */
    fun getUsageHistoryDetailScreen(registerDate: String, registerTime: String): Observable<ChangeHistoryDetailScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as ChangeHistoryListScreen }
            .flatMap { list ->
                val index = list.histories.indexOfFirst { it.registerDate == registerDate && it.registerTime == registerTime }
                navigatorManager.validateAction(list, list.createDetailAction(index))
            }
            .map { it as ChangeHistoryDetailScreen }

    // endregion

    // region Busy counter and travel recommendation

    /**
     * Leaves the busy counter: next (nextPressed) or skip.
     */
    fun skipBusyCounter(nextPressed: Boolean): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(SkipBusyCounterCast)
            .flatMap {
                navigatorManager.validateAction(it, if (nextPressed) it.createFirstAction() else it.createSecondAction())
            }

    fun recommendTravel(isRecommendCheckFlag: Boolean, nearestStation: StationCode): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(TravelRecommendationInputCaster)
            .flatMap { navigatorManager.validateAction(it, it.createSearchAction(isRecommendCheckFlag, nearestStation)) }

    // endregion

    // region Answers of the credit card authentication

    /**
     * The answers of the card company's pages go on from the screen shown as if they had come
     * from the server; those of the card change are kept in the history, so that the customer
     * information they end on is the screen shown.
     */
    fun modifyCustomer(response: ModifyCustomerApiResponse): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { navigatorManager.handleResponse(it, response, true) }

    fun signUp(response: SignUpApiResponse): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { navigatorManager.handleResponse(it, response) }

    /**
     * The pages after the authentication (confirmation and completion) are kept in the history.
     */
    fun newReserve(response: NewReserveApiResponse, isComebackFromCreditCardAuth: Boolean): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { navigatorManager.handleResponse(it, response, isComebackFromCreditCardAuth) }

    // endregion

    // region Reservation steps

    /**
     * Selects a train of the train list shown. A full train is asked again once for its seats.
     */
    fun selectTrain(action: Action): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(SelectTrainTrainListCast)
            .flatMap(SelectTrainNavigateFromTrainList(this, action))
            .groupBy(SelectTrainSeatNoVacantCheck)
            .flatMap { group ->
                if (group.key == true) {
                    group.map(SelectTrainSeatNoVacantCast).flatMap(SelectTrainNavigateAfterNoVacant(this))
                } else {
                    group.hide()
                }
            }
            .map(SelectTrainNormalCast)

    /**
     * Selects the connecting train of the second train list shown.
     */
    fun selectSecondTrain(action: Action): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(SelectSecondTrainListSecondFunction)
            .flatMap { navigatorManager.validateAction(it, action) }
            .map(SelectSecondTrainNormalFunction)

    /**
     * The seat map of the chosen product; a seat equipment other than "unspecified" is shown
     * highlighted.
     */
    fun showSeatTable(
        productValue: String?,
        optionValue: String,
        isSmoking: Boolean,
        selectEquipmentType: SelectEquipmentType
    ): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ShowSeatTableProductSelectCast)
            .flatMap {
                navigatorManager.validateAction(
                    it, it.createAction(productValue, optionValue, true, selectEquipmentType != SelectEquipmentType.SELECT_UNSPECIFIED)
                )
            }
            .map(ShowSeatTableNormalCast)

    /**
     * Selects the product and seat option; the seat map, the holding or the no-vacancy notice
     * comes next.
     */
    fun selectProduct(
        productValue: String,
        optionValue: String,
        isSmoking: Boolean,
        selectEquipmentType: SelectEquipmentType
    ): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientSelectProduct1)
            .flatMap {
                navigatorManager.validateAction(
                    it, it.createAction(productValue, optionValue, false, selectEquipmentType != SelectEquipmentType.SELECT_UNSPECIFIED)
                )
            }
            .map(NavigatorClientSelectProduct3)

    fun selectSeat(parameter: SeatSelectParameter): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(SelectSeatSeatSelectFunction)
            .flatMap { navigatorManager.validateAction(it, it.createSelectSeatAction(parameter)) }
            .map(SelectSeatNormalFunction)

    /**
     * The seat map of another car of the train shown.
     */
    fun showOtherCarSeats(carId: String?): Observable<SeatSelectScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ShowOtherCarSeatsSeatSelectCast)
            .flatMap { screen ->
                navigatorManager.validateAction(screen, screen.createShowCarAction(screen.carInfos.indexOfFirst { it.carId == carId }))
            }
            .map(ShowOtherCarSeatsSeatSelectCast2)

    /**
     * From the no-vacancy notice back to the product and seat choice.
     */
    fun reSelectSeatAndItem(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToSeatNoVacantScreenForReSelectSeatAndItem)
            .flatMap { navigatorManager.validateAction(it, it.createBackAction()) }
            .map(NormalScreenCaster)

    /**
     * From the no-vacancy notice to another train.
     */
    fun reSelectTrain(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToSeatNoVacantScreenForReSelectTrain)
            .flatMap { navigatorManager.validateAction(it, it.createSeatTrainAction()) }
            .map(NormalScreenCaster)

    /**
     * From the no-vacancy notice to the non-reserved seats of the train.
     */
    fun reserveNonReservedSeat(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(NavigatorClientReserveNonReservedSeat1)
            .flatMap { navigatorManager.validateAction(it, it.createSeatRefreshAction()) }
            .map(NavigatorClientReserveNonReservedSeat3)

    /**
     * Goes on with a reservation that conflicts with another one, to the step the member chose.
     */
    fun continueConflictReservation(
        nextType: ReserveConflictViewModel.NextType,
        selectEquipmentType: SelectEquipmentType
    ): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ContinueConflictReservationCast)
            .flatMap {
                navigatorManager.validateAction(
                    it, it.createContinueAction(
                        nextType == ReserveConflictViewModel.NextType.SeatSelect,
                        nextType == ReserveConflictViewModel.NextType.ProductSelectForNonReservedSeat,
                        false
                    )
                )
            }
            .map(ContinueConflictReservationNormalCast)

    /**
     * 次へ from the holding; with firstItineraryOnly only the outward itinerary is reserved.
     */
    fun reserveTempHoldingNext(firstItineraryOnly: Boolean): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ReserveTempHoldingCaster)
            .flatMap { navigatorManager.validateAction(it, it.createNextAction(firstItineraryOnly)) }
            .map(NormalScreenCaster)

    /**
     * Holds the return itinerary as well.
     */
    fun reserveBackward(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ContinueRoundTripReservationTempHoldingCast)
            .flatMap { navigatorManager.validateAction(it, it.createBackwardReservationAction()) }
            .map(NormalScreenCaster)

    /**
     * The choice the special discount notice shown asks for.
     */
    fun specialDiscount(action: (SpecialDiscountInfoScreen) -> Action): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map(ChangeReservationSpecialDiscountCast)
            .flatMap { navigatorManager.validateAction(it, action(it)) }
            .map(ChangeReservationSpecialDiscountNormalCast)

    /**
     * Confirms the reservation shown with the security code of the card.
     */
    fun confirmReservation(type: CredentialType, securityCode: String, agreementFlag: String?): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(ContinueRoundTripReservationConfirmCast)
            .flatMap { navigatorManager.validateAction(it, it.buildSecurityCodeAction(type, securityCode, agreementFlag)) }

    /**
     * Registers the device for the delay notices of the reservation just completed, when there is
     * a token. A failed registration goes on from the screen shown.
     */
    fun registerToken(token: String): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(RegisterTokenToReserveCompleteScreen)
            .groupBy(RegisterTokenIsTokenNonEmpty(token))
            .flatMap { group ->
                if (group.key == true) group.flatMap(RegisterTokenRequestTokenRegistration(this, token)) else group.hide()
            }
            .groupBy(RegisterTokenAlwaysFalse)
            .flatMap(RegisterTokenRouteGroupedScreens(this))
            .map(RegisterTokenToNormalScreen)

    /**
     * The ride IC designation of the reservation: the guidance or the designation itself.
     */
    fun startRideICSpecified(): Observable<NormalScreen> =
        navigate(Action(ModifyReserveApiRequest(ApiRequestBase.RIDE_IC_START[0], ApiRequestBase.RIDE_IC_START[1])))
            .map(NormalScreenCaster)

    // endregion

    // region Pre-order (RSWP205/210/260)

    /**
     * 第2希望: the second choice is picked on the pre-order train list shown again, without a
     * request, so that back returns to the first choice.
     */
    fun proceedToNextTrain(): Observable<Screen> = navigate(CopyCurrentStackAction())

    /**
     * Applies for the trains chosen on the pre-order train list shown: the first choice and the
     * second (null: 指定なし). The product select of the pre-order comes next.
     */
    fun productSelect(firstTrainNo: Int, secondTrainNo: Int?): Observable<PreOrderProductSelectScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PreOrderTrainListScreen }
            .flatMap { navigatorManager.validateAction(it, it.createSelectTrainAction(firstTrainNo, secondTrainNo)) }
            .map { it as PreOrderProductSelectScreen }

    /**
     * Sends the pre-order shown with the security code of the card; the device token goes with it
     * only when notifications are enabled. The completion comes next.
     */
    fun confirmPreOrder(securityCode: String, deviceToken: String, notificationEnabled: Boolean): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PreOrderConfirmScreen }
            .flatMap { navigatorManager.validateAction(it, it.createNewPreOrderAction(securityCode, deviceToken, notificationEnabled)) }

    /**
     * The detail of the pre-order of the receipt number, from the pre-order list shown.
     */
    fun selectPreOrder(receiptNumber: String): Observable<PreOrderDetailScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PreOrderListScreen }
            .flatMap { navigatorManager.validateAction(it, it.createModifyAction(receiptNumber)) }
            .map { it as PreOrderDetailScreen }

    /**
     * 取消: from the pre-order detail shown to the confirmation of its cancel.
     */
    fun cancelPreOrder(): Observable<PreOrderCancelConfirmScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PreOrderDetailScreen }
            .flatMap { navigatorManager.validateAction(it, it.createModifyPreOrderAction()) }
            .map { it as PreOrderCancelConfirmScreen }

    /**
     * Cancels the pre-order of the confirmation shown.
     */
    fun confirmPreOrderCancel(): Observable<PreOrderCancelCompleteScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as PreOrderCancelConfirmScreen }
            .flatMap { navigatorManager.validateAction(it, it.createModifyAction()) }
            .map { it as PreOrderCancelCompleteScreen }

    /**
     * The product of the ticket code for its detail page, from the product definitions of the
     * language (no request). An unknown product ends the stream with NullPointerException.
     */
    fun productDetail(languageCode: String, productCode: String): Observable<ProductDefine> =
        Observable.fromCallable { DatabaseManagerImpl().findProduct(languageCode, productCode)!! }

    // endregion

    // region Links to external sites

    /**
     * The MaaS site: from a reservation detail by the detail's own link, otherwise from the menu.
     * A link page is not kept as the screen shown, so home and the detail go on from where they
     * were.
     */
    fun externalMaasLink(): Observable<ExternalSiteLinkScreen> =
        navigatorManager.observeCurrentScreen()
            .flatMap { screen ->
                if (screen is ReserveDetailScreen) {
                    navigate(Action(ModifyReserveApiRequest("RSWP230Control", "RSWP230A103", "RSWP230AIDA931"), saveHistory = false))
                        .map(ExternalSiteMaasLinkCaster)
                } else {
                    fromMenu { Action(it.createSecondaryAuthAction().request, saveHistory = false) }
                        .map(ExternalMaasLinkCaster)
                }
            }

    fun externalTripSiteLink(): Observable<ExternalSiteLinkScreen> =
        fromMenu { Action(it.createTertiaryAuthAction().request, saveHistory = false) }
            .map(ExternalTripSiteLinkCaster)

    // endregion

    // region Password change and registration

    fun changePassword(type: CredentialType, oldPassword: String, newPassword: String, confirmPassword: String): Observable<Screen> =
        fromMenu { it.createChangePasswordAction(type, oldPassword, newPassword, confirmPassword) }

    /**
     * Starts the registration with the personal id of a member of another service.
     */
    fun enterPersonalId(identification: Identification): Observable<Screen> =
        navigatorManager.deleteIdentification(identification)
            .flatMap { if (it is PersonalIdConfirmScreen) navigatorManager.validateAction(it, it.createNextAction()) else Observable.just(it) }

    fun agreeTerms(): Observable<Screen> = navigate(TermsAgreementScreen.buildTermsAgreementAction())

    /**
     * Sends the entered member information for its confirmation.
     */
    fun inputUserInformation(type: CredentialType, viewModel: UserInfoViewModel, password: InputtedPassword): Observable<Screen> =
        navigatorManager.observeCurrentScreen()
            .map(CastToRegisterUserInformationScreen)
            .flatMap {
                navigatorManager.validateAction(it, it.createConfirmAction(it.createConfirmRequest().apply {
                    setClientSecret(password.getValue())
                    setPasswordConfirm(password.getConfirm())
                    // as the input fragment keeps them (and EditUserActivity reads them): the
                    // name (kana) in userId, the name in password, the prefecture in
                    // municipality, the postal code in street, the phone in icCardIssuer
                    setNameKana(viewModel.userId)
                    setNameFirst(viewModel.password)
                    setGender(viewModel.gender.code)
                    setBirthYear(viewModel.birthYear)
                    setBirthMonth(viewModel.birthMonth)
                    setBirthDay(viewModel.birthDay)
                    setPrefecture(viewModel.municipality)
                    setCity(viewModel.city)
                    setAddress1(viewModel.streetAddress)
                    setAddress2(viewModel.street)
                    setPhoneNumber(viewModel.icCardIssuer)
                    setTelephone2(viewModel.mobileNumber)
                    setMailAddress(viewModel.mailInputItems.firstOrNull()?.address)
                    setMailMagazine(if (viewModel.isNewsletter) "1" else "0")
                    setMemberType(if (type == CredentialType.SMART_EX) 2 else 1)
                }))
            }

    fun registerSignUpCreditCard(cardNumber: String, year: String, month: String, cardholderName: String): Observable<Screen> =
        navigate(CreditCardInputScreen.createSignUpCardAction(cardNumber, year, month, cardholderName))

    fun registerSignUpIcCard(icCardNumber: String): Observable<Screen> =
        navigate(RegisterUserICCardInputScreen.buildRegisterUserICCardInputAction(icCardNumber))

    /**
     * Registers the confirmed information of a smart EX member.
     */
    fun registerUserSmartEx(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as RegisterUserConfirmScreen }
            .flatMap { navigatorManager.validateAction(it, it.createRegisterAction()) }
            .map(RegisterUserSmartExToNormalScreen)

    /**
     * Registers the confirmed information of an EX member; the membership stays temporary until
     * it is activated from the mail.
     */
    fun registerTemporaryUserExpress(): Observable<NormalScreen> =
        navigatorManager.observeCurrentScreen()
            .map { it as RegisterUserConfirmScreen }
            .flatMap { navigatorManager.validateAction(it, it.createRegisterAction()) }
            .map(RegisterTemporaryUserExpressToNormalScreen)

    /**
     * Registers the device for push notifications once the registration is done.
     */
    fun registerSignUpDeviceToken(deviceToken: String): Observable<Screen> =
        navigate {
            if (it is RegisterTemporaryScreen) RegisterTemporaryScreen.buildRegisterTemporaryAction(deviceToken)
            else RegisterUserCompleteScreen.buildRegisterUserCompleteAction(deviceToken)
        }

    // endregion

    companion object {
        // Action id of the menu's member information item (not named elsewhere in the code)
        private const val ACTION_EDIT_USER = "RSWP120AIDA006"
    }
}
