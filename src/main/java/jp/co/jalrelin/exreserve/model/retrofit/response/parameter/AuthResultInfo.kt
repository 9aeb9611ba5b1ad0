/*
 * Models an authentication result as three groups, each read from an N02_0_* key: verification
 * parameters, user data and display text. The outer class and every nested class implement
 * Serializable, so the whole result can be serialized as one object.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All three groups are nullable, so check the group you need before reading its fields.
 */
class AuthResultInfo(
    /*** No.1 認証検証用パラメータ ***/
    @SerializedName("N02_0_1")
    val authVerifyParam: AuthVerifyParam?,

    /*** No.2 取得ユーザデータ ***/
    @SerializedName("N02_0_2")
    val userData: UserData?,

    /*** No.3 画面表示データ ***/
    @SerializedName("N02_0_3")
    val dispData: DispData?

) : Serializable {

    class AuthVerifyParam(
        /*** No.1_1 CSRFトークン ***/
        @SerializedName("N02_0_1_1")
        val state: String,

        /*** No.1_2 リプレイアタック対策トークン ***/
        @SerializedName("N02_0_1_2")
        val nonce: String,

        /*** No.1_3 シークレットコード ***/
        @SerializedName("N02_0_1_3")
        val codeVerifier: String

    ) : Serializable

    /**
     * userType, serviceType and serviceId may be null, but idpSessionId is non-null. The
     * credentialType extension turns userType into a CredentialType.
     */
    class UserData(
        /*** No.2_1 ユーザ区分 ***/
        @SerializedName("N02_0_2_1")
        val userType: String?,

        /*** No.2_2 サービス区分 ***/
        @SerializedName("N02_0_2_2")
        val serviceType: String?,

        /*** No.2_3 サービスID（統合ID） ***/
        @SerializedName("N02_0_2_3")
        val serviceId: String?,

        /*** 7.2	No.29 認証トークン(※1)	 */
        @SerializedName("N02_0_2_4")
        val idpSessionId: String

    ) : Serializable

    class DispData(
        /*** No.3_1 二重ログイン警告メッセージ ***/
        @SerializedName("N02_0_3_1")
        val disconnectMessage: String
    ) : Serializable
}
