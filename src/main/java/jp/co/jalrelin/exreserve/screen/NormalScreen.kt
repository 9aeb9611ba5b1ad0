/*
 * Serves as the base for ordinary screens. At construction it builds a caption from the response's
 * note ids and copies the server's system date and time. createMenuAction maps the current pageId
 * to a menu request by substring tests. saveRiskBasedCookie stores the response's cookie
 * information through a risk-based data manager. getSystemDateTime joins the stored date and time
 * strings and parses them.
 */
package jp.co.jalrelin.exreserve.screen

import java.security.GeneralSecurityException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.jalrelin.exreserve.localize.LocalizeConverter
import jp.co.jalrelin.exreserve.model.Caption
import jp.co.jalrelin.exreserve.model.action.Action
import jp.co.jalrelin.exreserve.model.action.MenuAction
import jp.co.jalrelin.exreserve.model.config.Binary
import jp.co.jalrelin.exreserve.model.enums.CredentialType
import jp.co.jalrelin.exreserve.model.navigation.ParsedPage
import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase
import jp.co.jalrelin.exreserve.model.retrofit.request.AuthApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ExternalIdLinkApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.HistoryApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyCustomerApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.ModifyReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.NewReserveApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.request.SignUpApiRequest
import jp.co.jalrelin.exreserve.model.retrofit.response.ICookieInfoResponse
import jp.co.jalrelin.exreserve.realm.RiskBasedDataManager
import jp.co.jalrelin.exreserve.realm.RiskBasedDataManagerImpl
import jp.co.jalrelin.exreserve.realm.model.RiskBasedCookie
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository

abstract class NormalScreen(page: ParsedPage, localizeMessageRepository: LocalizeMessageRepository) : Screen(page) {
    /**
     * Each screen instance creates its own manager when it is constructed.
     */
    private val riskBasedDataManager: RiskBasedDataManager = RiskBasedDataManagerImpl()
    /**
     * The note ids go straight to the repository, even when the response or its note is null.
     */
    val caption: Caption = Caption(localizeMessageRepository.getMessagesByIds(page.response?.note))
    val systemDate = page.response?.systemDate
    val systemTime = page.response?.systemTime

    override fun localize(converter: LocalizeConverter) {
    }

    /**
     * The branches test pageId substrings in order, and the first match wins. Each request gets
     * the pageId itself as its second argument. For example, "RSWP205A101" matches the third test
     * and yields a NewReserveApiRequest for RSWP200Control with RSWP200AIDA901. A null page or
     * pageId, or a page with no matching branch, gives null.
     */
    fun createMenuAction(): Action? {
        val apiRequest: ApiRequestBase? = page?.pageId?.let {
            // Only three RSWP100 pages get a request; any other RSWP100 page gives null.
            if (it.contains("RSWP100")) {
                when (it) {
                    "RSWP100A602" -> AuthApiRequest("RSWP100Control", it, "RSWP100AIDA114")
                    "RSWP100A603" -> AuthApiRequest("RSWP100Control", it, "RSWP100AIDA607")
                    "RSWP100A605" -> AuthApiRequest("RSWP100Control", it, "RSWP100AIDA609")
                    else -> null
                }
            } else if (it.contains("RSWP110")) {
                SignUpApiRequest("RSWP110Control", it, "RSWP110AIDA210").apply {
                    // The FOREIGN_ANDROID binary sends "1", and every other binary sends "0".
                    setMailAddress(if (Binary.currentBinary() == Binary.FOREIGN_ANDROID) "1" else "0")
                }
            } else if (it.contains("RSWP120")) {
                AuthApiRequest("RSWP120Control", it, "RSWP120AIDA025")
            } else if (it.contains("RSWP200") || it.contains("RSWP205") || it.contains("RSWP210")) {
                NewReserveApiRequest("RSWP200Control", it, "RSWP200AIDA901")
            } else if (it.contains("RSWP230")) {
                // The three listed pages use RSWP235AIDA901, and the rest of RSWP230 uses
                // RSWP230AIDA901.
                when (it) {
                    "RSWP230A201", "RSWP230A202", "RSWP230A203" ->
                        ModifyReserveApiRequest("RSWP230Control", it, "RSWP235AIDA901")
                    else ->
                        ModifyReserveApiRequest("RSWP230Control", it, "RSWP230AIDA901")
                }
            } else if (it.contains("RSWP240")) {
                ModifyReserveApiRequest("RSWP240Control", it, "RSWP240AIDA901")
            } else if (it.contains("RSWP250")) {
                ModifyReserveApiRequest("RSWP250Control", it, "RSWP250AIDA901")
            } else if (it.contains("RSWP270")) {
                // Only the six listed RSWP270 pages get a request; others give null and so no menu
                // action.
                when (it) {
                    "RSWP270A101" -> ModifyReserveApiRequest("RSWP270Control", "RSWP270A101", "RSWP270AIDA901")
                    "RSWP270A104" -> ModifyReserveApiRequest("RSWP270Control", "RSWP270A104", "RSWP270AIDA901")
                    "RSWP270A110" -> ModifyReserveApiRequest("RSWP270Control", "RSWP270A110", "RSWP270AIDA901")
                    "RSWP270A804" -> ModifyReserveApiRequest("RSWP270Control", "RSWP270A804", "RSWP270AIDA901")
                    "RSWP270A806" -> ModifyReserveApiRequest("RSWP270Control", "RSWP270A806", "RSWP270AIDA901")
                    "RSWP270A812" -> ModifyReserveApiRequest("RSWP270Control", "RSWP270A812", "RSWP270AIDA901")
                    else -> null
                }
            } else if (it.contains("RSWP340")) {
                ModifyCustomerApiRequest("RSWP340Control", it, "RSWP340AIDA901")
            } else if (it.contains("RSWP350")) {
                // For example, "RSWP350A830" maps to RSWP350AIDA808 and "RSWP350A820" maps to
                // RSWP350AIDA806. Any other RSWP350 page uses RSWP350AIDA901.
                when (it) {
                    "RSWP350A201", "RSWP350A211" ->
                        ModifyCustomerApiRequest("RSWP350Control", it, "RSWP350AIDA901")
                    "RSWP350A820" ->
                        ModifyCustomerApiRequest("RSWP350Control", it, "RSWP350AIDA806")
                    "RSWP350A830", "RSWP350A840", "RSWP350A880" ->
                        ModifyCustomerApiRequest("RSWP350Control", it, "RSWP350AIDA808")
                    else ->
                        ModifyCustomerApiRequest("RSWP350Control", it, "RSWP350AIDA901")
                }
            } else if (it.contains("RSWP360")) {
                HistoryApiRequest("RSWP360Control", it, "RSWP360AIDA901")
            } else if (it.contains("RSWP380")) {
                ExternalIdLinkApiRequest("RSWP380Control", it, "RSWP380AIDA901")
            } else if (it.contains("RSWP230")) {
                ModifyReserveApiRequest("RSWP230Control", it, "RSWP230AIDA047")
            } else {
                null
            }
        }
        // MenuAction is built here without a keepOpen argument.
        return apiRequest?.let { MenuAction(it) }
    }

    /** Screens that need a signed-in member override this. */
    open fun isLoginRequired(): Boolean = false

    /** Screens whose content can still be changed override this. */
    open fun isModifiable(): Boolean = false

    /**
     * True on the pages of a reservation change (RSWP240); false when page or pageId is null.
     */
    val isChangeFlow: Boolean
        get() = page?.pageId?.contains("RSWP240") ?: false

    /**
     * Nothing is saved unless the response implements ICookieInfoResponse. Exceptions thrown while
     * saving propagate to the caller.
     */
    @Throws(GeneralSecurityException::class)
    fun saveRiskBasedCookie(credentialType: CredentialType) {
        val response = page?.response
        if (response is ICookieInfoResponse) {
            // Missing cookie info or a missing field is stored as an empty string rather than
            // skipping the save.
            val cookieData = response.getCookieInfo()?.cookieData ?: ""
            val cookieDataLimit = response.getCookieInfo()?.cookieDataLimit ?: ""
            riskBasedDataManager.save(RiskBasedCookie().apply {
                // The member type comes from converting the caller's credential type.
                setMemberType(credentialType.convertToRiskBaseMemberType())
                setCookie(cookieData)
                // The cookieDataLimit value is stored as the session cookie.
                setSessionCookie(cookieDataLimit)
            })
        }
    }

    fun getSystemDateTime(): Date? {
        return try {
            // The pattern expects an eight-digit date followed by a six-digit time. If systemDate
            // or systemTime is null, the literal "null" lands in the string, parsing fails and the
            // method returns null.
            SimpleDateFormat("yyyyMMddKKmmss", Locale.getDefault()).parse("$systemDate$systemTime")
        } catch (e: ParseException) {
            null
        }
    }

}
