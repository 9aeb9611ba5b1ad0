/*
 * Runs an ApiNavigator one step at a time and reports each step's result to the caller as an
 * RxJava Observable of a Screen or a Uri. Each public step wraps a private do-method in
 * Observable.create, so nothing runs until the Observable is subscribed. The do-method checks and
 * sets the shared running flag and points the navigator's listener at a NavigatorListenerObserver
 * built on that subscriber. It then calls one navigator method, and the doOnNext/doOnError
 * handlers clear running again when a result or error arrives. Call order matters: apiToken must
 * be set before createNavigator, and setDeviceToken only affects navigators built after it.
 */
package jp.co.jalrelin.exreserve.manager

import android.net.Uri
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.functions.Consumer
import jp.co.jalrelin.exreserve.api.exreserve.ExReserveApiClient
import jp.co.jalrelin.exreserve.exception.NavigatorErrorException
import jp.co.jalrelin.exreserve.exception.NullCurrentScreenException
import jp.co.jalrelin.exreserve.exception.UnexecutableActionException
import jp.co.jalrelin.exreserve.localize.LocalizeLanguage
import jp.co.jalrelin.exreserve.model.Credential
import jp.co.jalrelin.exreserve.model.Identification
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ApiInitialParser
import jp.co.jalrelin.exreserve.model.navigation.ApiNavigator
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.FindAddressApiResponse
import jp.co.jalrelin.exreserve.observer.NavigatorListenerObserver
import jp.co.jalrelin.exreserve.realm.RiskBasedDataManager
import jp.co.jalrelin.exreserve.realm.RiskBasedDataManagerImpl
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.screen.DefaultScreenRegistryFactory
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.ScreenRegistry
import timber.log.Timber

/**
 * apiClient receives the API token each time a navigator is built, and both constructor values are
 * handed to every ApiNavigator this class creates.
 */
class NavigatorManager(private val apiClient: ExReserveApiClient,
                       private val messageRepository: LocalizeMessageRepository) {

  /**
   * Null either when no navigator exists or when the navigator reports no current screen.
   */
  val currentScreen: Screen?
    get() = navigator?.currentScreen()

  /**
   * Emits the screen once and completes, or fails with NullCurrentScreenException; it reads state
   * only and never touches running.
   */
  fun observeCurrentScreen(): Observable<Screen> {
    val screen = navigator?.currentScreen()
    if (screen != null) {
      return Observable.just(screen)
    } else {
      return Observable.error(NullCurrentScreenException())
    }
  }

  fun observeLastScreen(): Observable<Screen> {
    // Uses the navigator's error screen rather than its current screen, but fails with the same
    // NullCurrentScreenException when there is none.
    val screen = navigator?.errorScreen()
    if (screen != null) {
      return Observable.just(screen)
    } else {
      return Observable.error(NullCurrentScreenException())
    }
  }

  fun hasNavigator() = navigator != null

  fun createNavigator() {
    // The language is detected on every call, so a rebuilt navigator follows the language in
    // effect at that moment.
    this.navigator =
      buildNavigator(this.initialParser, this.screenRegistry, LocalizeLanguageManager.detectLanguage())
  }

  private fun buildNavigator(parser: ApiInitialParser, screenRegistry: ScreenRegistry, language: LocalizeLanguage): ApiNavigator {
    // requireNotNull throws IllegalArgumentException when apiToken is null, before any navigator
    // is built, so the existing navigator is kept.
    this.apiClient.setApiToken(requireNotNull(this.apiToken))
    val n = ApiNavigator(this.apiClient, this.messageRepository, parser, screenRegistry, language)
    // The device token is optional and only reaches the navigator here, at build time.
    this.deviceToken?.let {
      n.setApiNumber(it)
    }
    // The old navigator is released only after the new one has been constructed.
    this.navigator?.release()
    return n
  }

  fun isRunning() = this.running

  /**
   * Error and screen logging both clear running, which ends the single-step guard for the step
   * that just finished.
   */
  private fun logError(error: Throwable) {
    when (error) {
      is NavigatorErrorException -> {
        Timber.d("Error type: %s, message: %s", error.navigatorError.type.name, error.navigatorError.message)
      } else -> Timber.d("Error message: %s", error.message)
    }
    running = false
  }

  private fun logScreen(screen: Screen) {
    Timber.d(screen.toString())
    this.running = false
  }

  // region Creating Navigator state objective actions

  private val errorConsumer = Consumer<Throwable>(this::logError)

  /**
   * Attached with doOnNext to every Screen Observable except findAddress, so the first emitted
   * screen frees the manager for the next step.
   */
  private val screenConsumer = Consumer<Screen>(this::logScreen)

  // endregion

  // region Initialize and Release

  private val initialParser = ApiInitialParser()

  private val screenRegistry = DefaultScreenRegistryFactory.createRegistry()

  /**
   * Null until createNavigator runs and again after releaseNavigator; most steps then call nothing
   * on it.
   */
  private var navigator: ApiNavigator? = null

  /**
   * Read by buildNavigator and also passed directly to resolveUri and startExternalIdLogin.
   */
  var apiToken: String? = null

  /**
   * Changing it later has no effect on a navigator that has already been built.
   */
  private var deviceToken: String? = null

  /**
   * Supplies the stored cookie for a risk-based member type, which is derived from the credential
   * type before login and URI requests.
   */
  private val riskBasedDataManager: RiskBasedDataManager = RiskBasedDataManagerImpl()

  /**
   * Set by every step except findAddress and cleared only by the logging handlers or the Uri
   * doOnNext lambdas.
   */
  private var running = false

  // endregion

  // region Navigation actions

  fun login(
    convertAuthenticationCookie: Boolean,
    type: CredentialType,
    userId: String,
    password: String,
    siteName: String = ""): Observable<Screen> {
    // The emitter is passed on so that the navigator's listener callbacks, not this method,
    // deliver the screens and errors.
    return Observable.create<Screen> {
      doLogin(type, userId, password, convertAuthenticationCookie, siteName, it)
    }.doOnError(errorConsumer).doOnNext(screenConsumer)
  }

  private fun doLogin(
    type: CredentialType,
    userId: String,
    password: String,
    convertAuthenticationCookie: Boolean,
    siteName: String,
    subscriber: ObservableEmitter<Screen>) {
    // While another step is in flight, this subscription returns without emitting, erroring or
    // completing, so its subscriber simply waits.
    if (this.running) {
      return
    }

    this.running = true
    // Clearing the listener first detaches the previous step's emitter before the new observer is
    // attached.
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    val credential = Credential(type, userId, password)
    // The cookie may be whatever the store returns for this member type and is handed to login
    // unchanged.
    val cookie = this.riskBasedDataManager.find(type.convertToRiskBaseMemberType())

    this.navigator?.login(convertAuthenticationCookie, credential, cookie, siteName)
  }

  /**
   * Runs the navigator's remindId flow for the identification and reports the resulting screens.
   */
  fun loginByIdentification(identification: Identification): Observable<Screen> {
    return Observable.create<Screen> { this.doLoginByIdentification(identification, it) }
      .doOnError(errorConsumer)
      .doOnNext(screenConsumer)
  }

  private fun doLoginByIdentification(identification: Identification, subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    this.navigator?.remindId(identification)
  }

  fun verifyIdentification(identification: Identification): Observable<Screen> {
    return Observable.create<Screen> { this.doVerifyIdentification(identification, it) }
      .doOnError(errorConsumer)
      .doOnNext(screenConsumer)
  }

  private fun doVerifyIdentification(identification: Identification, subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    // The cookie is looked up by the identification's own credential type.
    val cookie = this.riskBasedDataManager.find(identification.credentialType.convertToRiskBaseMemberType())
    this.navigator?.remindPassword(identification, cookie)
  }

  fun handleResponse(screen: Screen, response: ApiResponseBase, convertAuthenticationCookie: Boolean = false): Observable<Screen> {
    return Observable.create<Screen> { this.doHandleResponse(screen, response, convertAuthenticationCookie, it) }
      .doOnError(errorConsumer).doOnNext(screenConsumer)
  }

  private fun doHandleResponse(
    screen: Screen,
    response: ApiResponseBase,
    convertAuthenticationCookie: Boolean,
    subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    // A missing navigator counts the same as a refused resume, so both end in
    // UnexecutableActionException, and doOnError then clears running.
    val isResumed = this.navigator?.resumeWithResponse(screen, response, convertAuthenticationCookie) ?: false

    if (!isResumed) {
      subscriber.onError(UnexecutableActionException())
    }
  }

  fun submitResponse(response: ApiResponseBase, type: CredentialType? = null, convertAuthenticationCookie: Boolean = false): Observable<Screen> {
    return Observable.create<Screen> { this.doSubmitResponse(response, type, convertAuthenticationCookie, it) }
      .doOnError(errorConsumer).doOnNext(screenConsumer)
  }

  private fun doSubmitResponse(
    response: ApiResponseBase,
    type: CredentialType?,
    convertAuthenticationCookie: Boolean,
    subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    // Unlike the other steps, a missing navigator throws here; Observable.create routes the throw
    // to the subscriber as an error, and errorConsumer resets running.
    val navigator = this.navigator ?: throw UnexecutableActionException()
    navigator.setListener(null)
    navigator.setListener(NavigatorListenerObserver(subscriber))

    // The credential type may be null and is passed through unchanged.
    navigator.startWithResponse(response, type, convertAuthenticationCookie)
  }

  fun registerDevice(deviceToken: String, userId: String): Observable<Screen> {
    return Observable.create<Screen> { this.doRegisterDevice(deviceToken, userId, it) }
      .doOnError(errorConsumer)
      .doOnNext(screenConsumer)
  }

  private fun doRegisterDevice(deviceToken: String, userId: String, subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    // Starts the reservation list flow with the given device token and user id.
    this.navigator?.startReservationListBeforeAuth(deviceToken, userId)
  }

  /**
   * Only stored; it takes effect on the next createNavigator.
   */
  fun setDeviceToken(deviceToken: String?) {
    this.deviceToken = deviceToken
  }

  fun activate(activateParameters: String): Observable<Screen> {
    return Observable.create<Screen> { this.doActivate(activateParameters, it) }
      .doOnError(errorConsumer)
      .doOnNext(screenConsumer)
  }

  private fun doActivate(activateParameters: String, subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    this.navigator?.activateUser(activateParameters)
  }

  fun releaseNavigator() {
    // The navigator's release method is not called here; hasNavigator returns false afterwards.
    this.navigator = null
  }

  /**
   * Uses its own doOnNext lambda because screenConsumer only accepts Screen, while running still
   * has to be cleared once a Uri is emitted.
   */
  fun buildScreenUri(screen: Screen, action: Action): Observable<Uri> {
    return Observable.create<Uri> { this.doBuildScreenUri(screen, action, it) }
      .doOnError(errorConsumer)
      .doOnNext { this.running = false }
  }

  private fun doBuildScreenUri(screen: Screen, action: Action, subscriber: ObservableEmitter<Uri>) {
    if(this.running) {
      return
    }

    this.running = true
    // The listener is cleared and not replaced, because the Uri is returned directly by resolveUri
    // rather than through callbacks.
    this.navigator?.setListener(null)
    // A null Uri or a missing navigator leads to UnexecutableActionException.
    this.navigator?.resolveUri(this.apiToken, screen, action)?.let { subscriber.onNext(it) } ?:
      kotlin.run { subscriber.onError(UnexecutableActionException()) }
  }

  fun buildLoginUri(credentialType: CredentialType, siteName: String): Observable<Uri> {
    return Observable.create<Uri> { this.doBuildLoginUri(credentialType, siteName, it) }
      .doOnError(this.errorConsumer)
      .doOnNext { this.running = false }
  }

  private fun doBuildLoginUri(credentialType: CredentialType, siteName: String, subscriber: ObservableEmitter<Uri>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)

    val cookie = this.riskBasedDataManager.find(credentialType.convertToRiskBaseMemberType())
    // External ID login takes the API token, the risk-based cookie and the site name, and returns
    // a Uri for the caller to open.
    val uri = this.navigator?.startExternalIdLogin(this.apiToken, credentialType, cookie, siteName)

    uri?.let { subscriber.onNext(uri) } ?:
      kotlin.run { subscriber.onError(UnexecutableActionException()) }
  }

  fun deleteIdentification(identification: Identification): Observable<Screen> {
    return Observable.create<Screen> { this.doDeleteIdentification(identification, it) }
      .doOnError(this.errorConsumer)
      .doOnNext(this.screenConsumer)
  }

  private fun doDeleteIdentification(identification: Identification, subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    // Deleting an identification is carried out through the navigator's enterPersonalId flow.
    this.navigator?.enterPersonalId(identification)
  }

  fun start(): Observable<Screen> {
    return Observable.create<Screen> { this.doStart(it) }
      .doOnError(this.errorConsumer)
      .doOnNext(this.screenConsumer)
  }

  private fun doStart(subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    // Starting runs the navigator's enterUserInformation flow.
    this.navigator?.enterUserInformation()
  }

  fun validateAction(screen: Screen, action: Action?): Observable<Screen> {
    return Observable.create<Screen> { this.doValidateAction(screen, action, it) }
      .doOnError(this.errorConsumer)
      .doOnNext(this.screenConsumer)
  }

  private fun doValidateAction(screen: Screen, action: Action?, subscriber: ObservableEmitter<Screen>) {
    if (this.running) {
      return
    }

    this.running = true
    this.navigator?.setListener(null)
    this.navigator?.setListener(NavigatorListenerObserver(subscriber))

    // A false result from navigate, or no navigator at all, is turned into
    // UnexecutableActionException.
    val isNavigated = this.navigator?.navigate(screen, action) ?: false

    if (!isNavigated) {
      subscriber.onError(UnexecutableActionException())
    }
  }

  /**
   * No running guard and no logging handlers, so this can run alongside another step and leaves
   * running unchanged.
   */
  fun findAddress(postCode: String): Observable<FindAddressApiResponse> {
    return Observable.create<FindAddressApiResponse> { this.doFindAddress(postCode, it) }
  }

  private fun doFindAddress(postCode: String, subscriber: ObservableEmitter<FindAddressApiResponse>) {
    val response = this.navigator?.findAddress(postCode)

    // A null response, including the case with no navigator, is reported as a plain Exception with
    // no message.
    response?.let { subscriber.onNext(it) } ?: kotlin.run { subscriber.onError(Exception()) }
  }

  // endregion
}
