/*
 * Supplies subclass activities with shared screen behaviour: it switches to English resources at
 * construction when the running binary is the foreign Android one, restores and saves annotated
 * fields through StateSaver, and turns off autofill for the whole window on API 26 and later.
 * Protected helpers add, replace and pop fragments and show CustomDialogFragment dialogs and one
 * reusable progress spinner, and each helper first calls blockRapidTaps from the parent class.
 * Errors reach subclasses as a NavigatorError through errorConsumer, handleError and the
 * overridable onNavigatorError. The progress dialog exists only from onCreate on and is dismissed
 * on every pause.
 */
package jp.co.jalrelin.exreserve.activity

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.app.ProgressDialog
import android.view.ContextThemeWrapper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.evernote.android.state.StateSaver

import io.reactivex.rxjava3.functions.Consumer

import java.util.Locale

import jp.co.jalrelin.exreserve.App
import jp.co.jalrelin.exreserve.R
import jp.co.jalrelin.exreserve.di.AppComponent
import jp.co.jalrelin.exreserve.exception.NavigatorErrorException
import jp.co.jalrelin.exreserve.fragment.dialog.CustomDialogFragment
import jp.co.jalrelin.exreserve.manager.LocalizeLanguageManager
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.NavigatorError
import jp.co.jalrelin.exreserve.realm.legacy.DatabaseManager

import timber.log.Timber

@Suppress("ProtectedInFinal","Unused","UnusedPrivateMember")
open class BaseActivity : NoRapidTapActivity() {

    private val okLabelRes: Int = R.string.ok

    private var progressDialog: ProgressDialog? = null

    /**
     * Built once per activity so that errorConsumer hands out the same instance on every read
     * unless a subclass overrides the property.
     */
    private val defaultErrorConsumer: Consumer<Throwable> = Consumer<Throwable> { throwable ->
        handleError(throwable)
    }

    /**
     * Every throwable becomes a NavigatorError: a NavigatorErrorException passes its own error
     * through, while anything else is logged and reported as an unrecoverable error built with a
     * null argument.
     */
    protected fun handleError(throwable: Throwable) {
        Timber.e(throwable)
        if (throwable is NavigatorErrorException) {
            onNavigatorError(throwable.navigatorError)
        } else {
            onNavigatorError(NavigatorError.createUnrecoverableError(null))
        }
    }

    /**
     * Does nothing by default, so errors are only logged unless a subclass overrides this.
     */
    protected open fun onNavigatorError(error: NavigatorError) = Unit

    open fun isTapGuardExempt(): Boolean = false

    /**
     * Runs at construction, before any resources are read, because ContextThemeWrapper only
     * accepts applyOverrideConfiguration before getResources or getAssets is first called.
     */
    init {
        if (isForeignAndroidBinary) {
            applyLocale(this, Locale.ENGLISH)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the window is set up with this style overlay; passing
        // false keeps attributes the theme already defines.
        theme.applyStyle(R.style.OptOutEdgeToEdgeEnforcement, false)
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate so that annotated fields are restored after the base activity
        // has rebuilt its own state.
        StateSaver.restoreInstanceState(this, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutofill()
        }
        // Created here and not as a field initializer because the dialog needs the activity's
        // theme; until onCreate runs it stays null and the show and dismiss helpers do nothing.
        progressDialog = ProgressDialog(this, R.style.CircularProgressDialog)
    }

    override fun onPause() {
        super.onPause()
        // Hides the spinner whenever the activity leaves the foreground, so a callback that would
        // dismiss it later cannot leave it on screen.
        dismissProgressDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun disableAutofill() {
        // Excluding the decor view and all of its descendants turns autofill off for every field
        // in the window at once.
        window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }

    // 外国版Android検出

    protected val isForeignAndroidBinary: Boolean
        get() = Binary.currentBinary() === Binary.FOREIGN_ANDROID

    /**
     * Subclasses may override this to route errors elsewhere; by default it ends in handleError.
     */
    protected open val errorConsumer: Consumer<Throwable>
        get() = defaultErrorConsumer

    protected val appComponent: AppComponent
        get() = (application as App).appComponent

    override fun onStart() {
        super.onStart()
        currentFocus?.clearFocus()
    }

    protected fun popAllFragments() {
        super.blockRapidTaps()
        val fragmentManager = supportFragmentManager
        // The count is read once and one pop is queued per entry, so a stack of three entries gets
        // three queued pops that empty it.
        for (i in 0 until fragmentManager.backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Entry names are the fragment class simple names given in commitFragment. With a stack A, B,
     * C, passing the name of B pops C and B and leaves A.
     */
    protected fun popBackStackInclusive(name: String) {
        super.blockRapidTaps()
        val fragmentManager = supportFragmentManager
        fragmentManager.popBackStack(
            name, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * Flag 0 pops only the entries above the named one, so with A, B, C and the name of B the
     * stack becomes A, B.
     */
    protected fun popBackStackExclusive(name: String) {
        super.blockRapidTaps()
        val fragmentManager = supportFragmentManager
        fragmentManager.popBackStack(
            name, 0
        )
    }

    private fun commitFragment(
        containerViewId: Int, fragment: Fragment, noAnimation: Boolean, replace: Boolean,
        addToBackStack: Boolean
    ) {
        super.blockRapidTaps()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction =
            fragmentManager.beginTransaction()
        // Tag and back stack name both use the class simple name, so fragments of the same class
        // share a tag, and the pop helpers address entries by that name.
        val tag = fragment.javaClass.simpleName
        if (!noAnimation) {
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        // Replace removes the fragments already in the container, whereas add leaves them beneath
        // the new one.
        if (replace) {
            fragmentTransaction.replace(
                containerViewId, fragment, tag
            )
        } else {
            fragmentTransaction.add(
                containerViewId, fragment, tag
            )
        }
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag)
        }
        // commit only schedules the transaction; it runs later on the main thread, not before this
        // method returns.
        fragmentTransaction.commit()
    }

    protected fun replaceFragment(containerViewId: Int, fragment: Fragment, noAnimation: Boolean) {
        commitFragment(containerViewId, fragment, noAnimation, true, false)
    }

    protected fun replaceFragmentWithBackStack(
        containerViewId: Int, fragment: Fragment, noAnimation: Boolean
    ) {
        commitFragment(containerViewId, fragment, noAnimation, true, true)
    }

    /**
     * Always skips animation and adds rather than replaces, so the previous fragment stays in the
     * container under the new one until the entry is popped.
     */
    protected fun addFragmentWithBackStack(containerViewId: Int, fragment: Fragment) {
        commitFragment(containerViewId, fragment, true, false, true)
    }

    protected fun showOkCancelDialog(
        message: String,
        onClickPositive: () -> Unit,
        onClickNegative: () -> Unit,
        isCancelable: Boolean
    ) {
        val okLabel = R.string.ok
        val cancelLabel = R.string.cancel
        showTwoChoiceDialog(message, okLabel, onClickPositive, cancelLabel, onClickNegative, isCancelable)
    }

    protected fun showTwoChoiceDialog(
        message: String, labelPositive: Int,
        onClickPositive: () -> Unit, labelNegative: Int,
        onClickNegative: () -> Unit, cancelable: Boolean
    ) {
        showCustomDialog(
            null,
            message,
            labelPositive,
            onClickPositive,
            labelNegative,
            onClickNegative,
            cancelable
        )
    }

    protected fun showCustomDialog(
        title: String?, message: String, positiveLabel: Int,
        onClickPositive: (() -> Unit)?, negativeLabel: Int,
        onClickNegative: (() -> Unit)?, cancelable: Boolean
    ) {
        super.blockRapidTaps()
        val dialog = CustomDialogFragment.newInstanceWithOptions(
            title, message,
            getString(positiveLabel), getString(negativeLabel), cancelable
        )
        dialog.onPositiveCallback = onClickPositive
        dialog.onNegativeCallback = onClickNegative
        // Every dialog in this class is shown under the same CustomDialogFragment tag.
        dialog.show(
            supportFragmentManager, CustomDialogFragment::class.java.getSimpleName()
        )
    }

    protected fun showAlertDialogMessage(
        message: String,
        dismissListener: CustomDialogFragment.OnCustomDialogDismissListener? = null
    ) {
        super.blockRapidTaps()
        val dialog = CustomDialogFragment.newInstance(
            message, getString(okLabelRes)
        )
        dialog.dismissListener = dismissListener
        dialog.show(supportFragmentManager, CustomDialogFragment::class.java.getSimpleName())
    }

    protected fun showConfirmDialog(
        message: String,
        onClickPositive: () -> Unit,
        onClickNegative: () -> Unit
    ) {
        showOkCancelDialog(message, onClickPositive, onClickNegative, true)
    }

    protected fun showNavigatorErrorDialog(
        credentialType: CredentialType, navigatorError: NavigatorError,
        dismissListener: CustomDialogFragment.OnCustomDialogDismissListener? = null
    ) {
        super.blockRapidTaps()
        val dialog: CustomDialogFragment
        val messageId: String? = navigatorError.message
        // The message id must be present; lookup uses the current language code and a flag that is
        // true only for the SMART_EX credential type.
        val msgBody = DatabaseManager.findMessage(
            LocalizeLanguageManager.detectLanguage().code, messageId!!,
            credentialType === CredentialType.SMART_EX
        )
        // Falls back to a fixed text when no stored message matches.
        var messageStr: String? = if (msgBody != null) msgBody.block1 else "Unknown Message"
        // Stored text holds backslash n as two characters; they become real line breaks, so "A\nB"
        // as stored shows as two lines.
        messageStr = messageStr!!.replace("\\n", "\n")
        messageStr = if (messageStr.isEmpty()) "Message is Empty" else messageStr
        dialog = CustomDialogFragment.newInstance(
            messageStr, getString(okLabelRes)
        )
        dialog.dismissListener = dismissListener
        dialog.show(supportFragmentManager, CustomDialogFragment::class.java.getSimpleName())
    }

    protected fun showMessageDialog(message: String, onClick: () -> Unit) {
        super.blockRapidTaps()
        val dialog =
            CustomDialogFragment.newInstance(message, getString(okLabelRes))
        // Both buttons run the same callback, so the caller gets one action whichever button is
        // pressed.
        dialog.onPositiveCallback = onClick
        dialog.onNegativeCallback = onClick
        dialog.show(supportFragmentManager, CustomDialogFragment::class.java.getSimpleName())
    }

    protected fun showProgressDialog() {
        super.blockRapidTaps()
        if (progressDialog != null) {
            // Returns early while the spinner is already visible, so repeated calls do not show it
            // twice.
            if (progressDialog!!.isShowing) {
                return
            }
            progressDialog!!.setMessage(getString(R.string.loading))
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.show()
            progressDialog!!.setCancelable(false)
            progressDialog!!.setCanceledOnTouchOutside(false)
        }
    }

    protected fun dismissProgressDialog() {
        super.blockRapidTaps()
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    protected fun showLoginUpdateDialog() {
        super.blockRapidTaps()
        val message = getString(R.string.login_update_dialog_message)
        val labelPositive = getString(R.string.login_update_dialog_positive)
        val labelNegative = getString(R.string.cancel)
        val dialog =
            CustomDialogFragment.newInstance(message, labelPositive, labelNegative)
        // Captures the activity explicitly so the lambda below can pass it to dismissAndOpenStore.
        val that = this
        dialog.onPositiveCallback = { dismissAndOpenStore(dialog, that) }
        dialog.onNegativeCallback = { dismissDialog(dialog) }
        dialog.show(supportFragmentManager, CustomDialogFragment::class.java.getSimpleName())
    }

    // dismisses dialog and then opens Google Play Store.
    private fun dismissAndOpenStore(dialog: CustomDialogFragment, that: BaseActivity) {
        dialog.dismiss()
        that.openPlayStore()
    }

    // opens Google Play Store.
    private fun openPlayStore() {
        val marketIntent = Intent(Intent.ACTION_VIEW)
        try {
            // Tries the store app scheme first; if no installed activity handles it, the catch
            // retries with the store's web page address so a browser can open it.
            marketIntent.data = Uri.parse("market://details?id=" + getPackageName())
            startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            marketIntent.data = Uri.parse(
                "https://play.google.com/store/apps/details?id=" + getPackageName()
            )
            startActivity(marketIntent)
        }
    }

    // dismisses dialog.
    private fun dismissDialog(dialog: CustomDialogFragment) {
        dialog.dismiss()
    }

    companion object {
        protected fun applyLocale(contextWrapper: ContextThemeWrapper, locale: Locale) {
            // Sets both the process-wide default Locale and a configuration override on the given
            // wrapper, so formatting and resource lookup use the same locale.
            Locale.setDefault(locale)
            val config = Configuration()
            config.setLocale(locale)
            contextWrapper.applyOverrideConfiguration(config)
        }
    }
}
