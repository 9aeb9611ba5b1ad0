package jp.co.jalrelin.exreserve.viewmodel.userinfo

import java.io.Serializable

import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen

/**
 * 会員情報入力不備確認画面のviewModelです。
 * Each value is the server's message for one input item, or null when that item has no error.
 */
class UserInfoInputErrorValidationViewModel(screen: EditUserInformationScreen) : Serializable {

    val name: String? = screen.userInfoInputValidation?.name
    val nameKana: String? = screen.userInfoInputValidation?.nameKana
    val dateOfBirth: String? = screen.userInfoInputValidation?.dateOfBirth
    val zipCode: String? = screen.userInfoInputValidation?.zipCode
    val address: String? = screen.userInfoInputValidation?.address
    val city: String? = screen.userInfoInputValidation?.city
    val phoneNumber: String? = screen.userInfoInputValidation?.phoneNumber
    val emailAddress1: String? = screen.userInfoInputValidation?.emailAddress1
    val emailAddress2: String? = screen.userInfoInputValidation?.emailAddress2
    val emailAddress3: String? = screen.userInfoInputValidation?.emailAddress3
    val icCardInformation: String? = screen.userInfoInputValidation?.icCardInformation
    val loginPassword: String? = screen.userInfoInputValidation?.loginPassword
    val loginPasswordCheck: String? = screen.userInfoInputValidation?.loginPasswordCheck
    val onetimePassword: String? = screen.userInfoInputValidation?.onetimePassword
}
