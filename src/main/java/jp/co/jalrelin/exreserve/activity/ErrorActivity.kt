/*
 * Shows a full-screen error page for an intent payload that is either a NavigatorError or an
 * AppConfigException, and decides where the user goes on leaving it. onCreate reads the extras and
 * turns the error into an ErrorFragmentValue, either from a localized message row looked up by
 * message code or from the error type, then installs an ErrorFragment. Missing extras or any other
 * payload finish the activity at once. System back, the toolbar home item and the fragment's retry
 * all go through handleNavigationBack, which uses the error's buttonType and type to finish, open
 * the dashboard or open login.
 */
package jp.co.jalrelin.exreserve.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.evernote.android.state.State
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.api.NavigatorClient
import jp.co.jalrelin.exreserve.databinding.ActivityErrorBinding
import jp.co.jalrelin.exreserve.fragment.ErrorFragment
import jp.co.jalrelin.exreserve.manager.ActionBarManager
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigErrorType
import jp.co.jalrelin.exreserve.model.config.exception.AppConfigException
import jp.co.jalrelin.exreserve.model.enums.ActionBarStyle
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.enums.ErrorButtonType
import jp.co.jalrelin.exreserve.model.enums.ErrorFragmentValue
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.model.navigation.NavigatorErrorType
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager
import jp.co.jalrelin.exreserve.realm.model.ErrorLevel
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.viewmodel.menu.MenuViewModel

/**
 * エラー用Activity
 */
class ErrorActivity : BaseActivity(), ErrorFragment.OnErrorFragmentListener {

    /**
     * No line here assigns it; appComponent.inject in onCreate is left to fill it. openDashBoard
     * reads currentScreen from it.
     */
    lateinit var navigatorClient: NavigatorClient

    /**
     * Styles the toolbar as a no-drawer bar titled with the notice string in both error paths.
     * Like navigatorClient, it has no assignment here.
     */
    lateinit var actionBarManager: ActionBarManager

    /** データバインディング */
    private lateinit var binding: ActivityErrorBinding

    /** 表示中のNavigatorError */
    @State
    var navigatorError: NavigatorError? = null

    /**
     * The callback is created enabled and is never disabled here, so system back always goes
     * through the same routing as the home item and retry.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleNavigationBack()
        }
    }

    /**
     * Lazy, so the intent is read on first use in openLogin. It is false when the extra is absent.
     * When it is true, openLogin only finishes and does not start LoginActivity.
     */
    private val returnWithFinish by lazy { intent.getBooleanExtra("arg_is_return_with_finish", false) }

    /**
     * Only createIntentWithLinkUrl writes this extra, so it is null for intents built any other
     * way. It is passed to the fragment only for TRAINS_CURRENTLY_SUSPENDED_FOR_SALE.
     */
    private val linkUrl by lazy { intent.getStringExtra("arg_link_url") }

    /**
     * AppConfigExceptionを受け取った場合のアプリケーションバーのスタイルを設定
     *
     * @return エラーのレイアウトに表示する文言
     */
    private fun configureForAppConfigError(e: AppConfigException): ErrorFragmentValue {
        actionBarManager.applyStyleWithTitle(
            actionBar = supportActionBar,
            pageStyle = ActionBarStyle.NO_DRAWER,
            title = getString(R.string.notice),
            false
        )
        binding.toolbar.setNavigationOnClickListener(null)
        // Only SORRY_ERROR gets the sorry layout. Every other AppConfigErrorType falls back to the
        // generic app-config layout.
        return if (e.errorType == AppConfigErrorType.SORRY_ERROR) {
            // エラーフラグメントに渡す文言選定
            ErrorFragmentValue.SORRY
        } else {
            ErrorFragmentValue.APP_CONFIG
        }
    }

    /***
     * ヘッダーの戻るボタンを処理する
     */
    private fun handleNavigationBack() {
        // With no NavigatorError, back simply closes the screen. That is the case on the
        // AppConfigException path, or before onCreate has stored the error.
        if (navigatorError == null) {
            finish()
            return
        }
        navigatorError?.run {
            if (buttonType == ErrorButtonType.BACK) {
                // 戻る
                finish()
            } else if (buttonType == ErrorButtonType.MENU) {
                // TOPを開く
                openDashBoard()
            } else if (buttonType == ErrorButtonType.BACK_TO_LOGIN) {
                // ログイン画面を開く
                openLogin()
            } else {
                // This branch runs when buttonType is none of the three handled above, including
                // null. Here only FAILED_ERROR just closes. For example, a null buttonType with
                // SORRY_ERROR opens login.
                if (type == NavigatorErrorType.FAILED_ERROR) {
                    finish()
                } else {
                    // ログイン画面を開く
                    openLogin()
                }
            }
        }
    }

    /**
     * メッセージコードに関するエラーレイアウトを検索
     * @param e NavigatorError
     * @return レイアウトを出すFragmentに渡す値
     */
    private fun resolveErrorFragmentValue(e: NavigatorError, type: CredentialType): ErrorFragmentValue {
        // A null or empty message code skips the lookup and goes straight to the type-based
        // fallback at the end.
        e.message?.let {
            if (it.isNotEmpty()) {
                // 言語取得
                val language = LocalizeLanguageManager.detectLanguage().code
                // Only SMART_EX credentials set isEXTicket, which findMessage receives alongside
                // the language and code.
                val isEXTicket = when (type) {
                    CredentialType.SMART_EX -> true
                    else -> false
                }
                // A missing row, or a row whose errorLevel matches none of the three handled
                // levels, falls through to the type-based fallback.
                val errorMessageRow = DatabaseManager.findMessage(
                    language = language,
                    messageCode = e.message!!,
                    isEXTicket = isEXTicket
                )
                errorMessageRow?.let { row ->
                    when (row.errorLevel) {
                        ErrorLevel.LEVEL_ERROR_1 -> {
                            // Level 1 leaves the second slot null and moves block2 into the third.
                            // In every level, the button text comes from buttonType, which must be
                            // non-null here or the !! throws.
                            return ErrorFragmentValue.create(
                                row.block1,
                                null,
                                row.block2,
                                getString(e.buttonType!!.titleResId)
                            )
                        }
                        ErrorLevel.LEVEL_ERROR_2 -> {
                            // Level 2 fills all three slots in order, block1 through block3.
                            return ErrorFragmentValue.create(
                                row.block1,
                                row.block2,
                                row.block3,
                                getString(e.buttonType!!.titleResId)
                            )
                        }
                        ErrorLevel.LEVEL_ALERT -> {
                            // An alert shows a fixed title string in place of block1, and shows
                            // block1 as the body text instead.
                            return ErrorFragmentValue.create(
                                getString(R.string.error_unagree_plus_ex_user_title),
                                null,
                                row.block1,
                                getString(e.buttonType!!.titleResId)
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
        // NavigatorErrorによってエラーレイアウトを取得
        return when (e.type) {
            // Only SORRY_ERROR maps to the sorry layout. Every other type, FAILED_ERROR included,
            // gets DEFAULT before the caller's override.
            NavigatorErrorType.SORRY_ERROR -> ErrorFragmentValue.SORRY
            else -> ErrorFragmentValue.DEFAULT
        }
    }

    /**
     * エラーメッセージに関するエラーレイアウトを選定
     * @param e NavigatorError
     * @return レイアウトを出すFragmentに渡す値
     */
    private fun prepareErrorFragmentValue(e: NavigatorError, type: CredentialType): ErrorFragmentValue {
        actionBarManager.applyStyleWithTitle(
            actionBar = supportActionBar,
            pageStyle = ActionBarStyle.NO_DRAWER,
            title = getString(R.string.notice),
            false
        )

        // This is a var because UN_AGREE_EXIC_ERROR replaces whatever the lookup produced. That
        // type therefore always shows the UN_AGREE_EXIC layout, even when a message row matched.
        var errorFragmentValue = resolveErrorFragmentValue(e, type)

        when (e.type) {
            NavigatorErrorType.FAILED_ERROR -> {
                actionBarManager.applyStyleWithTitle(
                    actionBar = supportActionBar,
                    pageStyle = ActionBarStyle.NO_DRAWER,
                    title = getString(R.string.notice),
                    false
                )
            }
            NavigatorErrorType.UN_AGREE_EXIC_ERROR -> {
                errorFragmentValue = ErrorFragmentValue.UN_AGREE_EXIC
            }
            else -> {}
        }
        binding.toolbar.setNavigationOnClickListener(null)

        return errorFragmentValue
    }

    /***
     * DashBoardActivityを開く
     */
    private fun openDashBoard() {
        // as? yields null when the current screen is not a MenuScreen. In that case the dashboard
        // intent is built with a null view model.
        val menuScreen = navigatorClient.currentScreen as? MenuScreen

        val viewModel = menuScreen?.let {
            MenuViewModel(
                it
            )
        }

        val intent = DashBoardActivity.createIntent(
            context = this,
            menuViewModel = viewModel
        )
        // CLEAR_TOP with SINGLE_TOP reuses an existing DashBoardActivity in the task and drops the
        // activities above it, rather than stacking a new dashboard.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * Loginの画面を開く
     */
    private fun openLogin() {
        // When the caller asked to return with finish, no login screen is started. The error
        // screen just closes and control returns to the activity below.
        if (!returnWithFinish) {
            val intent = LoginActivity.createIntent(this)
            // CLEAR_TOP with NEW_TASK clears the activities above an existing LoginActivity, so
            // back from login does not land on this error again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        finish()
    }

    /**
     * TOPに戻るを処理
     *
     * @see ErrorFragment.OnErrorFragmentListener.onErrorRetry
     */
    override fun onErrorRetry() {
        // Retry uses the same routing as back, so the fragment's button follows the error's
        // buttonType and type.
        handleNavigationBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With the toolbar set as the support action bar, its up button arrives here as
        // android.R.id.home.
        if (item.itemId == android.R.id.home) {
            handleNavigationBack()
            // returning true means we handled it
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before the prepare methods below touch actionBarManager, and before
        // back handling reaches navigatorClient.
        appComponent.inject(this)

        binding = ActivityErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar must be the support action bar before the prepare methods style
        // supportActionBar.
        setSupportActionBar(binding.toolbar)

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // With no extras there is nothing to show, so the screen closes before any fragment is
        // created.
        val extras = intent.extras ?: run {
            finish()
            return
        }

        /*
         * ExceptionまたはNavigatorError を Intent から取得
         */
        val any = extras.getSerializable(ErrorActivity::class.java.simpleName)
        /*
         * 専用ボタンのタイトルをIntentから取得
         */
        val buttonTitleResId =
            if (extras.containsKey("arg_button_title_res_id"))
                // getInt returns 0 for a missing key, so containsKey keeps an absent title as null
                // rather than resource id 0.
                extras.getInt("arg_button_title_res_id") else
                null

        // The payload type picks the branch. NavigatorError and AppConfigException each build a
        // fragment, and anything else, including null, finishes the activity.
        val fragment = when (any) {
            is NavigatorError -> {
                // NavigatorErrorの場合
                navigatorError = any

                /*
                 * クレデンシャル種別をIntentから取得
                 */
                val credential = extras.getSerializable(CredentialType::class.java.simpleName) as CredentialType
                // This relies on the credential extra read just above, which only
                // createIntentWithCredential and createIntentWithLinkUrl write. A NavigatorError
                // sent without that extra fails the non-null cast.
                val errorFragmentValue =
                    prepareErrorFragmentValue(navigatorError!!, credential)

                when (any.type) {
                    // Only this type receives the error type and link URL. For every other type,
                    // any link extra is ignored.
                    NavigatorErrorType.TRAINS_CURRENTLY_SUSPENDED_FOR_SALE -> {
                        /*
                         * NavigatorErrorTypeとリンクURLを渡す
                         */
                        ErrorFragment.create(
                            value = errorFragmentValue,
                            buttonTitleResId = buttonTitleResId,
                            navigatorErrorType = any.type,
                            linkUrl = linkUrl
                        )
                    }
                    else -> {
                        ErrorFragment.create(
                            value = errorFragmentValue,
                            buttonTitleResId = buttonTitleResId
                        )
                    }
                }
            }
            is AppConfigException -> {
                // AppConfigExceptionの場合
                val errorFragmentValue = configureForAppConfigError(any)
                ErrorFragment.create(
                    value = errorFragmentValue,
                    buttonTitleResId = buttonTitleResId
                )
            }
            else -> {
                /*
                 * どちらのExceptionも受け取っていない場合は不正なので表示しない
                 */
                finish()
                // Returning here skips replaceFragment, since the activity is already finishing.
                return
            }
        }

        // onCreate runs again on recreation, so the fragment is rebuilt from the intent each time
        // the activity is created.
        replaceFragment(R.id.container, fragment, true)
    }

    companion object {

        /**
         * ErrorActivityのIntentを生成する
         *
         * @param context コンテキスト
         * @param error AppConfigException
         * @param buttonTitleResId 専用ボタンの文言ID
         * @param isReturnWithFinish Activityを終わるかどうかのフラグ
         * @return ErrorActivityのIntent
         */
        fun createIntent(
            context: Context,
            error: AppConfigException,
            buttonTitleResId: Int? = null,
            isReturnWithFinish: Boolean = false
        ): Intent {
            // The error is stored under ErrorActivity's simple class name, the key onCreate reads.
            // No credential is added, because the AppConfigException branch does not read one.
            return Intent(context, ErrorActivity::class.java).apply {
                putExtra(ErrorActivity::class.java.simpleName, error)
                buttonTitleResId?.let { putExtra("arg_button_title_res_id", it) }
                // Always written, so returnWithFinish gets an explicit value. With the default
                // false, leaving via login starts LoginActivity.
                putExtra("arg_is_return_with_finish", isReturnWithFinish)
            }
        }

        /**
         * ErrorActivityのIntentを生成する
         *
         * @param context コンテキスト
         * @param credentialType クレデンシャルタイプ
         * @param error NavigatorError
         * @param buttonTitleResId 専用ボタンの文言ID
         * @param isReturnWithFinish Activityを終わるかどうかのフラグ
         * @return ErrorActivityのIntent
         */
        fun createIntentWithCredential(
            context: Context,
            credentialType: CredentialType,
            error: NavigatorError,
            buttonTitleResId: Int? = null,
            isReturnWithFinish: Boolean = false
        ): Intent {
            return Intent(context, ErrorActivity::class.java).apply {
                putExtra(ErrorActivity::class.java.simpleName, error)
                // The NavigatorError branch of onCreate casts this extra without a null check, so
                // intents carrying a NavigatorError need it.
                putExtra(CredentialType::class.java.simpleName, credentialType)
                buttonTitleResId?.let { putExtra("arg_button_title_res_id", it) }
                putExtra("arg_is_return_with_finish", isReturnWithFinish)
            }
        }

        /**
         * ErrorActivityのIntentを生成する(リンクURL指定あり版)
         *
         * @param context コンテキスト
         * @param credentialType クレデンシャルタイプ
         * @param error NavigatorError
         * @param url リンクURL
         * @return ErrorActivityのIntent
         */
        fun createIntentWithLinkUrl(
            context: Context,
            credentialType: CredentialType,
            error: NavigatorError,
            url: String?
        ): Intent {
            // Reuses createIntentWithCredential with no button title and return-with-finish left
            // false, then adds the URL. A null url leaves linkUrl null.
            return createIntentWithCredential(context, credentialType, error).apply {
                putExtra("arg_link_url", url)
            }
        }
    }
}
