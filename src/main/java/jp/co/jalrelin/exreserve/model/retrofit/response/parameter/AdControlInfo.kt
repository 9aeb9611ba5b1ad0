/*
 * Holds the ad and link display settings read from a response's P18_0_* keys. Each field carries
 * one item, matching the number in its comment.
 */
package jp.co.jalrelin.exreserve.model.retrofit.response.parameter

import com.google.gson.annotations.SerializedName

/**
 * The flags stay raw Int values and are not interpreted here. portalLink is the only nullable
 * field, so any code showing the link must handle its absence.
 */
data class AdControlInfo(
    /*** No.4 MaaSリンク表示フラグ */
    @SerializedName("P18_0_4")
    val maasLinkDispFlg: Int,

    /*** No.9 ご利用の概要表示フラグ	 */
    @SerializedName("P18_0_9")
    val tripLinkDispFlg: Int,

    /*** No.11 ポータルリンク表示フラグ	 */
    @SerializedName("P18_0_11")
    val portalLinkDispFlg: Int,

    /*** No.12 ポータルリンク(PCサイト)	 */
    @SerializedName("P18_0_12")
    val portalLink: String?,

    /** No.19 com使用ユーザID */
    @SerializedName("P18_0_19")
    val comHashedUserId: String,

    /** No.20 com広告配信-レコメンド枠フラグ1 */
    @SerializedName("P18_0_20")
    val recommendDispFlg1: Int,

    /*** No.21 com広告配信-レコメンド枠フラグ2	 */
    @SerializedName("P18_0_21")
    val recommendDispFlg2: Int,

    /*** No.22 com広告配信-レコメンド枠フラグ3	 */
    @SerializedName("P18_0_22")
    val recommendDispFlg3: Int,

)
