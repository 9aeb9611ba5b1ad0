/*
 * A Serializable holder that copies the terms link list from an UnAgreeMemberScreen once, when it
 * is constructed.
 */
package jp.co.jalrelin.exreserve.viewmodel

import java.io.Serializable
import jp.co.jalrelin.exreserve.model.TermsLinkList
import jp.co.jalrelin.exreserve.screen.UnAgreeMemberScreen

class UnAgreeMemberViewModel(screen: UnAgreeMemberScreen) : Serializable {
    val termsLinkList: TermsLinkList = screen.termsLinkList
}
