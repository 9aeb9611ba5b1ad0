/*
 * Gives each of fourteen input fields of the user-information edit screen its own error text,
 * fixed once at construction: every field passes its key to messageFor, which compares it with the
 * item the screen reports, so at most one field can hold text.
 */
package jp.co.jalrelin.exreserve.viewmodel.userinfo

import java.io.Serializable

import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen

/**
 * 会員情報入力不備確認画面のviewModelです。
 * The server names the input item in error (errorItem, e.g. "zip_code"); that item gets the
 * server's message and every other item stays null.
 */
class UserInfoInputErrorValidationViewModel(screen: EditUserInformationScreen) : Serializable {

    private val errorItem: String? = screen.userInfoInputValidation?.errorItem

    private val errorMessage: String? = screen.inputErrorMessage?.getText()

    /**
     * A null errorItem matches no key, so all fields stay null; a matching item with no message on
     * the screen also leaves that field null.
     */
    private fun messageFor(item: String): String? = if (item == errorItem) errorMessage else null

    val name: String? = messageFor("name")
    val nameKana: String? = messageFor("name_kana")
    val dateOfBirth: String? = messageFor("date_of_birth")
    val zipCode: String? = messageFor("zip_code")
    val address: String? = messageFor("address")
    val city: String? = messageFor("city")
    val phoneNumber: String? = messageFor("phone_number")
    val emailAddress1: String? = messageFor("email_address_1")
    val emailAddress2: String? = messageFor("email_address_2")
    val emailAddress3: String? = messageFor("email_address_3")
    val icCardInformation: String? = messageFor("ic_card_information")
    val loginPassword: String? = messageFor("login_password")
    val loginPasswordCheck: String? = messageFor("login_password_check")
    val onetimePassword: String? = messageFor("onetime_password")
}
