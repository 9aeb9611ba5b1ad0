package jp.co.jalrelin.exreserve.viewmodel.information

import java.io.Serializable

import jp.co.jalrelin.exreserve.model.TopInformation

/**
 * トップのお知らせの表示内容. Read from the menu's top notice once, at construction; a link is
 * shown only when it has a URL.
 */
class TopInformationViewModel(topInformation: TopInformation) : Serializable {

    val title: String = topInformation.title

    val content: String = topInformation.content

    val firstLinkTitle: String = topInformation.firstLinkTitle ?: topInformation.firstLinkUrl ?: ""

    val firstLinkUrl: String? = topInformation.firstLinkUrl

    val secondLinkTitle: String = topInformation.secondLinkTitle ?: topInformation.secondLinkUrl ?: ""

    val secondLinkUrl: String? = topInformation.secondLinkUrl
}
