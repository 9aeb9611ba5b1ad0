/*
 * Hosts a WebView that POSTs credit-card authentication form data and reads each finished page's
 * HTML back through a JavaScript bridge. It extracts JSON from that HTML and parses it into a
 * response class chosen by fromType. That class then picks the NavigatorClient call: signUp,
 * modifyCustomer or newReserve. Validation and identification screens from the client cause
 * another POST into the same WebView, so the flow can loop. The listed registration, edit and
 * reservation screens end the flow through the host's listener, and errors go to the failure
 * callback. The fragment must be built with newInstance so both arguments exist before the lazy
 * properties read them.
 */
package jp.co.jalrelin.exreserve.fragment.creditcard

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf

import com.google.gson.Gson

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import jp.co.jalrelin.exreserve.App
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.FragmentCreditCardAuthWebviewBinding
import jp.co.jalrelin.exreserve.exception.NavigatorErrorException
import jp.co.jalrelin.exreserve.exception.UnknownScreenFlowException
import jp.co.jalrelin.exreserve.extension.setupActionBarWithStyle
import jp.co.jalrelin.exreserve.fragment.BaseFragment
import jp.co.jalrelin.exreserve.model.UserAgent
import jp.co.jalrelin.exreserve.model.creditcard_auth.CreditCardAuthScreenType
import jp.co.jalrelin.exreserve.model.creditcard_auth.toQueryString
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.retrofit.ApiResponseBase
import jp.co.jalrelin.exreserve.model.retrofit.response.ModifyCustomerApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.NewReserveApiResponse
import jp.co.jalrelin.exreserve.model.retrofit.response.SignUpApiResponse
import jp.co.jalrelin.exreserve.screen.Screen
import jp.co.jalrelin.exreserve.screen.creditcard.IdentificationRequestScreen
import jp.co.jalrelin.exreserve.screen.creditcard.ValidationRequestInfoScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserICCardInputScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.util.ExtractJsonUtil

import timber.log.Timber

class CreditCardAuthWebViewFragment: BaseFragment() {

    /**
     * Callbacks the hosting activity implements; the fragment only picks them up in onAttach.
     */
    interface CreditCardAuthResultListener {
        fun onCreditCardAuthCompleted(screen: Screen)
        fun onCreditCardAuthFailed(error: NavigatorError)
    }

    /**
     * Names the flow that opened this screen; it decides which response class the page JSON is
     * parsed into.
     */
    enum class FromType {
        UserRegistration, UserModify, Reservation,
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding
            get() = _binding!!

    /**
     * Read once, on first access, from the bundle built by newInstance; a missing entry makes the
     * cast to a non-null type throw.
     */
    private val fromType by lazy { (arguments?.getSerializable(CREDIT_CARD_AUTH_FROM_TYPE_KEY_NAME)) as FromType }
    private val screenType by lazy { (arguments?.getSerializable(CREDIT_CARD_AUTH_SCREEN_TYPE_KEY_NAME)) as CreditCardAuthScreenType }

    private var resultListener: CreditCardAuthResultListener? = null
    private var _binding: FragmentCreditCardAuthWebviewBinding? = null

    @Inject
    lateinit var navigatorClient: NavigatorClient

    /**
     * Stores the host only when it implements the listener; otherwise resultListener stays null
     * and the safe calls drop every result.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CreditCardAuthResultListener) {
            resultListener = context
        }
    }

    /**
     * navigatorClient is injected here, before onViewCreated can load a page whose result uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity?.application as App).appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCreditCardAuthWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not hold a destroyed view tree; the
        // binding getter throws after this.
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the WebView is left unconfigured and nothing is loaded, but the action
        // bar is still set up.
        if (arguments != null) {
            val userAgent = UserAgent().buildUserAgentString()
            Timber.d(userAgent)

            binding.authenticateWebview.run {
                // The custom client is what starts HTML extraction after each page load.
                webViewClient = CustomWebViewClient()
                webChromeClient = WebChromeClient()
                settings.run {
                    this.userAgentString = userAgent
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    builtInZoomControls = true
                    setSupportZoom(true)
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    // Uses cached responses even when stale; the network is used only when nothing
                    // is cached.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                }
                // Exposes ShowHtmlInterface to page script as window.ShowHTML, the name the script
                // in onPageFinished calls.
                addJavascriptInterface(ShowHtmlInterface(), "ShowHTML")
            }

            // The first POST uses the screen type from newInstance; later POSTs come from the
            // subscribe handler.
            loadAuthPage(screenType)
        }

        setupActionBarWithStyle(
            style = ActionBarStyle.NO_DRAWER,
            title = getString(R.string.credit_card_input_title)
        )
    }

    /**
     * 決済情報追加画面表示
     */
    fun loadAuthPage(creditCardAuthScreenType: CreditCardAuthScreenType) {
        Timber.d(creditCardAuthScreenType.url)
        Timber.d(creditCardAuthScreenType.toQueryString())
        // Sends the query string as a UTF-8 encoded POST body to the screen type's URL.
        binding.authenticateWebview.postUrl(creditCardAuthScreenType.url, creditCardAuthScreenType.toQueryString().toByteArray(Charsets.UTF_8))
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Runs after every finished page and passes the serialized document back into
            // showHtml.
            view.loadUrl("javascript:window.ShowHTML.showHtml(document.documentElement.outerHTML);")
        }
    }

    /**
     * Its method is called from page script on a WebView background thread, not the main thread.
     */
    inner class ShowHtmlInterface {

        @JavascriptInterface
        fun showHtml(html: String?) {
            val json = ExtractJsonUtil.extractJsonFromHtml(html)
            // Pages with no extractable JSON are ignored, so intermediate pages pass through
            // without any API call.
            if (json.isNullOrEmpty()) {
                return
            }

            // Parsing and the client call run on the IO scheduler. Results are observed on the
            // main thread, so loadAuthPage and the listener touch the UI from there.
            Observable
                .just(json)
                .map {
                    // Example: with fromType Reservation the JSON becomes a NewReserveApiResponse,
                    // so the flatMap below routes it to newReserve.
                    val response = Gson().fromJson(it, when (fromType) {
                        FromType.UserRegistration -> SignUpApiResponse::class.java
                        FromType.UserModify -> ModifyCustomerApiResponse::class.java
                        FromType.Reservation -> NewReserveApiResponse::class.java
                    }) as ApiResponseBase
                    response
                }
                .flatMap { response ->
                    when (response) {
                        is ModifyCustomerApiResponse -> navigatorClient.modifyCustomer(response)
                        is SignUpApiResponse -> navigatorClient.signUp(response)
                        is NewReserveApiResponse -> {
                            // pageIdによって判断
                            val isComebackFromCreditCardAuth = listOf(
                                "RSWP200A105",
                                "RSWP200A111",
                                "RSWP200A109",
                                "RSWP200A112",
                                "RSWP240A210",
                                "RSWP240A212",
                                "RSWP240A206",
                                "RSWP240A213",
                            ).contains(response.pageId)
                            // The flag is true only when the response's pageId is one of the fixed
                            // ids above; any other pageId, including null, passes false.
                            navigatorClient.newReserve(response, isComebackFromCreditCardAuth)

                        }
                        else -> throw UnknownScreenFlowException()

                    }
                }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Validation and identification screens post a new auth page into the same
                        // WebView, repeating the cycle until a listed terminal screen arrives. Any
                        // other screen type matches no branch and is ignored.
                        when (it) {
                            is ValidationRequestInfoScreen -> loadAuthPage(CreditCardAuthScreenType.Validation(it.authRequestId, it.validationInfo))
                            is IdentificationRequestScreen -> loadAuthPage(CreditCardAuthScreenType.IdEntification(it.authRequestId, it.identificationInfo))

                            is RegisterUserICCardInputScreen,
                            is RegisterUserInformationScreen,
                            is EditUserInformationScreen,
                            is ReserveConfirmScreen,
                            is ReserveCompleteScreen -> {
                                resultListener?.onCreditCardAuthCompleted(it)
                            }
                        }
                    },
                    {
                        // A NavigatorErrorException passes on its own NavigatorError. Any other
                        // throwable, such as UnknownScreenFlowException or a Gson parse failure,
                        // becomes an unrecoverable error.
                        resultListener?.onCreditCardAuthFailed((it as? NavigatorErrorException)?.navigatorError ?: NavigatorError.createUnrecoverableError(null))
                    }
                )
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance and the lazy readers, so both sides must use the
         * same value.
         */
        private const val CREDIT_CARD_AUTH_SCREEN_TYPE_KEY_NAME = "creditCardAuthScreenType"
        private const val CREDIT_CARD_AUTH_FROM_TYPE_KEY_NAME = "fromTypeKey"

        fun newInstance(
            creditCardAuthScreenType: CreditCardAuthScreenType,
            fromType: FromType
        ): CreditCardAuthWebViewFragment {
            // Both values go into the arguments bundle, which the system keeps when it recreates
            // the fragment.
            return CreditCardAuthWebViewFragment().apply {
                arguments = bundleOf(
                    CREDIT_CARD_AUTH_SCREEN_TYPE_KEY_NAME to creditCardAuthScreenType,
                    CREDIT_CARD_AUTH_FROM_TYPE_KEY_NAME to fromType,
                )
            }
        }
    }
}
