/*
 * Builds the table that maps page ids to the parsers that turn a ParsedPage into a screen object.
 * createRegistry makes an empty ScreenRegistry, registers one Parser instance per call under one
 * to six id strings, and returns it. Ids come in families that share a screen step across flows,
 * such as the paired RSWP200 and RSWP240 reserve ids, or the same A825, A827 or A829 suffix under
 * several prefixes. No id string is passed twice here, so the order of the calls does not decide
 * which parser serves an id. Screen classes from this package, such as LoginScreen and
 * DummyScreen, are used without imports.
 */
package jp.co.jalrelin.exreserve.screen

import jp.co.jalrelin.exreserve.screen.busycounter.BusyCounterScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefSendingIvrScreen
import jp.co.jalrelin.exreserve.screen.confirmation_number.ConfirmationNumberNonDeliveryReliefSendingMailScreen
import jp.co.jalrelin.exreserve.screen.creditcard.CreditCardAuthScreen
import jp.co.jalrelin.exreserve.screen.creditcard.CreditCardInputScreen
import jp.co.jalrelin.exreserve.screen.creditcard.IdentificationRequestScreen
import jp.co.jalrelin.exreserve.screen.creditcard.ValidationRequestInfoScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdAuthCompletionScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.ExternalIdLinkingScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkAuthResultScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkCompletionScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.LinkConfirmationScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkCompletionScreen
import jp.co.jalrelin.exreserve.screen.external_id_link.UnlinkConfirmationScreen
import jp.co.jalrelin.exreserve.screen.external_service_link.ExternalServiceLinkInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.external_site_link.ExternalSiteLinkScreen
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryDetailScreen
import jp.co.jalrelin.exreserve.screen.history.ChangeHistoryListScreen
import jp.co.jalrelin.exreserve.screen.history.HistoryTransitionScreen
import jp.co.jalrelin.exreserve.screen.history.PurchaseHistoryListScreen
import jp.co.jalrelin.exreserve.screen.ic_card_list.RideIcCardInfoScreen
import jp.co.jalrelin.exreserve.screen.idreminder.IDReminderScreen
import jp.co.jalrelin.exreserve.screen.menu.MenuScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderConfirmScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.passreminder.PasswordReminderUpdateScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderAdvanceInformationScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCancelConfirmScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderCompleteScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderConfirmScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderDetailScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderListScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderProductSelectScreen
import jp.co.jalrelin.exreserve.screen.preorder.PreOrderTrainListScreen
import jp.co.jalrelin.exreserve.screen.push_notification.PushNotificationHistoryListScreen
import jp.co.jalrelin.exreserve.screen.registration.PersonalIdConfirmScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterDeviceTokenScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterTemporaryScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserActivatedScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserCompleteScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserConfirmScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserICCardInputScreen
import jp.co.jalrelin.exreserve.screen.registration.RegisterUserInformationScreen
import jp.co.jalrelin.exreserve.screen.registration.TermsAgreementScreen
import jp.co.jalrelin.exreserve.screen.reservationlist.NoReserveScreen
import jp.co.jalrelin.exreserve.screen.reservationlist.ReserveListScreen
import jp.co.jalrelin.exreserve.screen.reserve.NonReservedSeatConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ProductSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundFeeConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RefundPartFeeConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.RegisterTokenCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveCompleteScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveConflictScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveDetailScreen
import jp.co.jalrelin.exreserve.screen.reserve.ReserveTempHoldingScreen
import jp.co.jalrelin.exreserve.screen.reserve.RideQrInfoScreen
import jp.co.jalrelin.exreserve.screen.reserve.RoundTripConfirmScreen
import jp.co.jalrelin.exreserve.screen.reserve.SeatNoVacantScreen
import jp.co.jalrelin.exreserve.screen.reserve.SeatSelectScreen
import jp.co.jalrelin.exreserve.screen.reserve.SpecialDiscountInfoScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainListSecondScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainNumberSearchScreen
import jp.co.jalrelin.exreserve.screen.reserve.TrainTimeSearchScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICGuidanceScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICInputOneTimeScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedCompleteScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedConfirmScreen
import jp.co.jalrelin.exreserve.screen.rideic.RideICSpecifiedScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrInfoScreen
import jp.co.jalrelin.exreserve.screen.ticketing_qr.TicketingQrOnetimeScreen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationConfirmScreen
import jp.co.jalrelin.exreserve.screen.travelrecommend.TravelRecommendationInputScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailCompleteScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailRegisterScreen
import jp.co.jalrelin.exreserve.screen.unreach.UnReachMailScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditPasswordCompleteScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserCompleteScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserConfirmScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInformationScreen
import jp.co.jalrelin.exreserve.screen.userinfo.EditUserInputOnetimeScreen
import jp.co.jalrelin.exreserve.screen.userinfo.UnsubscribeCompleteScreen
import jp.co.jalrelin.exreserve.screen.userinfo.UnsubscribeConfirmScreen

/**
 * ScreenParserのデフォルト登録ファクトリ
 */
object DefaultScreenRegistryFactory {

    /**
     * Returns a registry built from scratch on every call. The object keeps no field, so two calls
     * give two independent registries with the same content, and parsers added to one do not reach
     * the other. Nothing is cached, so each call also creates every Parser again. To add a screen,
     * add one register call with its id strings and a new Parser instance. Each registerN name
     * matches the count of ids passed to it: registerTwo takes two, and so on up to registerSix.
     */
    fun createRegistry(): ScreenRegistry {
        // Starts empty. Every registration below goes into this local instance before the return
        // hands it out, so no caller sees a partly filled registry.
        val registry = ScreenRegistry()

        // ログイン
        registry.registerThree(
            "RSWP100A201",
            "RSWP100A203",
            "RSWP100A211",
            LoginScreen.Parser()
        )

        // メニュー
        registry.registerParser("RSWP120A101", MenuScreen.Parser())

        // 列車時刻検索
        registry.registerFour(
            "RSWP200A101",
            "RSWP240A201",
            "RSWP200A110",
            "RSWP240A211",
            TrainTimeSearchScreen.Parser()
        )
        // 列車一覧
        registry.registerTwo(
            "RSWP200A103",
            "RSWP240A203",
            TrainListScreen.Parser()
        )

        // 列車一覧（2画面目）
        registry.registerTwo(
            "RSWP200A107",
            "RSWP240A207",
            TrainListSecondScreen.Parser()
        )

        // 商品選択
        registry.registerTwo(
            "RSWP200A104",
            "RSWP240A204",
            ProductSelectScreen.Parser()
        )

        // 仮保留
        registry.registerTwo(
            "RSWP200A100",
            "RSWP240A100",
            ReserveTempHoldingScreen.Parser()
        )

        // 予約確認系
        registry.registerFour(
            "RSWP200A105",
            "RSWP240A206",
            "RSWP200A111",
            "RSWP240A212",
            ReserveConfirmScreen.Parser()
        )
        // This call sits in the reserve-confirm group. The A901 id under both the RSWP200 and
        // RSWP240 prefixes goes to IdentificationRequestScreen, and one Parser instance is shared
        // by the two ids. The A902 suffix, further down, goes to ValidationRequestInfoScreen
        // instead.
        registry.registerTwo(
            "RSWP200A901",
            "RSWP240A901",
            IdentificationRequestScreen.Parser()
        )
        // 予約完了系
        registry.registerFour(
            "RSWP200A109",
            "RSWP240A210",
            "RSWP200A112",
            "RSWP240A213",
            ReserveCompleteScreen.Parser()
        )
        // トークン登録完了系
        registry.registerTwo(
            "RSWP200A120",
            "RSWP240A220",
            RegisterTokenCompleteScreen.Parser()
        )
        // 列車番号検索系
        registry.registerTwo(
            "RSWP200A201",
            "RSWP240A301",
            TrainNumberSearchScreen.Parser()
        )
        // 座席選択系
        registry.registerTwo(
            "RSWP200A302",
            "RSWP240A302",
            SeatSelectScreen.Parser()
        )
        // SeatSelectScreen is registered in three separate calls: A302, A303 and A304, each under
        // both prefixes. Six ids therefore reach the same screen type through three distinct
        // Parser instances rather than one shared object. For example, RSWP200A302 gets the first
        // instance, and RSWP240A303 gets the one created here.
        registry.registerTwo(
            "RSWP200A303",
            "RSWP240A303",
            SeatSelectScreen.Parser()
        )
        // This is the last of the three seat-select pairs. Removing any one of these calls leaves
        // its two ids without a parser, while the other four ids still resolve to
        // SeatSelectScreen.
        registry.registerTwo(
            "RSWP200A304",
            "RSWP240A304",
            SeatSelectScreen.Parser()
        )
        // 空席なし
        registry.registerTwo(
            "RSWP200A401",
            "RSWP240A401",
            SeatNoVacantScreen.Parser()
        )

        // 自由席確認
        registry.registerTwo(
            "RSWP200A808",
            "RSWP240A808",
            NonReservedSeatConfirmScreen.Parser()
        )

        // 予約競合
        registry.registerTwo(
            "RSWP200A813",
            "RSWP240A813",
            ReserveConflictScreen.Parser()
        )

        // 予約なし
        registry.registerParser("RSWP230A101", NoReserveScreen.Parser())

        // 予約一覧
        registry.registerTwo(
            "RSWP230A102",
            "RSWP230A301",
            ReserveListScreen.Parser()
        )

        // 予約詳細
        registry.registerParser("RSWP230A103", ReserveDetailScreen.Parser())

        // 一部払い戻し手数料確認画面
        registry.registerParser("RSWP230A201", RefundPartFeeConfirmScreen.Parser())

        // 一部払い戻し確認画面
        registry.registerParser("RSWP230A202", RefundPartConfirmScreen.Parser())

        // 一部払い戻し完了画面
        registry.registerParser("RSWP230A203", RefundPartCompleteScreen.Parser())

        // 払い戻し手数料確認・払い戻し確認画面
        registry.registerParser("RSWP250A101", RefundFeeConfirmScreen.Parser())
        // The heading above covers both this line and the fee-confirm line. RSWP250A101 and
        // RSWP250A102 are two ids with two different screen types, not one screen under two ids.
        registry.registerParser("RSWP250A102", RefundConfirmScreen.Parser())
        // 払い戻し完了画面
        registry.registerParser("RSWP250A103", RefundCompleteScreen.Parser())

        // IDリマインダー
        registry.registerTwo(
            "RSWP100A504",
            "RSWP100A505",
            IDReminderScreen.Parser()
        )

        // パスワードリマインダー
        registry.registerParser("RSWP110A820", PasswordReminderInputOnetimeScreen.Parser())
        // The update and confirm screens of the password reminder each take two RSWP110 ids. Their
        // numbers interleave (A307 and A310 here, A308 and A313 next), so place a new id by the
        // screen it belongs to, not by numeric order.
        registry.registerTwo(
            "RSWP110A307",
            "RSWP110A310",
            PasswordReminderUpdateScreen.Parser()
        )
        // Together with the onetime entry at RSWP110A820 and the update pair above, the password
        // reminder spans five ids across three parsers.
        registry.registerTwo(
            "RSWP110A308",
            "RSWP110A313",
            PasswordReminderConfirmScreen.Parser()
        )
        // SMS認証
        registry.registerFive(
            "RSWP110A825",
            "RSWP230A825",
            "RSWP270A825",
            "RSWP350A825",
            "RSWP380A825",
            SmsAuthenticationScreen.Parser()
        )

        // 個人ID確認
        registry.registerParser("RSWP110A202", PersonalIdConfirmScreen.Parser())

        // 約款画面
        registry.registerParser("RSWP110A403", TermsAgreementScreen.Parser())

        // 新規会員登録IC乗車券登録
        registry.registerParser("RSWP110A250", RegisterUserICCardInputScreen.Parser())

        // 新規会員登録ユーザ情報入力
        registry.registerTwo(
            "RSWP110A207",
            "RSWP110A210",
            RegisterUserInformationScreen.Parser()
        )

        // 新規会員登録確認画面
        registry.registerTwo(
            "RSWP110A213",
            "RSWP110A208",
            RegisterUserConfirmScreen.Parser()
        )

        // 新規会員登録完了画面
        registry.registerParser("RSWP110A209", RegisterUserCompleteScreen.Parser())

        // 新規会員仮登録画面
        registry.registerParser("RSWP110A219", RegisterTemporaryScreen.Parser())

        // 新規会員登録本登録完了画面
        registry.registerParser("RSWP110A229", RegisterUserActivatedScreen.Parser())

        // デバイストークン登録画面
        registry.registerParser("RSWP110A220", RegisterDeviceTokenScreen.Parser())

        // 会員情報変更ワンタイム入力画面
        registry.registerParser("RSWP350A820", EditUserInputOnetimeScreen.Parser())
        // 会員情報変更
        registry.registerParser("RSWP350A101", EditUserInformationScreen.Parser())
        // The confirm step of the member-info change takes two ids, A102 and A112. The input and
        // complete steps around it take one id each, and the onetime screen of this flow sits at
        // A820 in the same RSWP350 group.
        registry.registerTwo(
            "RSWP350A102",
            "RSWP350A112",
            EditUserConfirmScreen.Parser()
        )
        // This is the completion of the RSWP350 change flow. Nearby RSWP350 ids go elsewhere: A104
        // to CreditCardInputScreen, A105 to DummyScreen and A107 to CreditCardAuthScreen, all
        // further down.
        registry.registerParser("RSWP350A103", EditUserCompleteScreen.Parser())
        // 会員登録解除
        registry.registerTwo(
            "RSWP350A201",
            "RSWP350A211",
            UnsubscribeConfirmScreen.Parser()
        )
        // Unsubscribe completion has one id, while its confirm step has two (A201 and A211).
        registry.registerParser("RSWP350A202", UnsubscribeCompleteScreen.Parser())

        // クレジットカード認証
        registry.registerThree(
            "RSWP110A241",
            "RSWP110A218",
            "RSWP350A107",
            CreditCardAuthScreen.Parser()
        )

        // デバイストークン登録完了
        registry.registerParser("RSWP350A220", DeviceTokenRegisteredScreen.Parser())

        // パスワード変更完了
        registry.registerParser("RSWP340A102", EditPasswordCompleteScreen.Parser())

        // BusyCounterScreen has no heading of its own. It is registered only here, under the
        // single id RSWP100A801.
        registry.registerParser("RSWP100A801", BusyCounterScreen.Parser())

        // 旅の提案関連
        registry.registerParser("RSWP100A420", TravelRecommendationInputScreen.Parser())
        // The input (A420) and confirm (A421) steps of the travel recommendation are separate
        // screen types, each under one RSWP100 id.
        registry.registerParser("RSWP100A421", TravelRecommendationConfirmScreen.Parser())

        // 配信不能メール画面
        registry.registerTwo(
            "RSWP100A603",
            "RSWP100A605",
            UnReachMailScreen.Parser()
        )
        // ワンタイム入力画面
        registry.registerParser("RSWP100A820", AuthInputOnetimeScreen.Parser())
        // SMS認証
        registry.registerParser("RSWP100A825", AuthSmsAuthenticationScreen.Parser())
        // 配信不能メール登録・変更画面
        registry.registerTwo(
            "RSWP100A601",
            "RSWP100A604",
            UnReachMailRegisterScreen.Parser()
        )
        // 配信不能メール登録完了画面
        registry.registerParser("RSWP100A602", UnReachMailCompleteScreen.Parser())

        // 往復確認画面
        registry.registerParser("RSWP230A104", RoundTripConfirmScreen.Parser())

        // 事前案内画面
        registry.registerTwo(
            "RSWP200A814",
            "RSWP240A814",
            PreOrderAdvanceInformationScreen.Parser()
        )

        // 事前申込 列車一覧画面 (the RSWP205 ids, not named in the code, follow those of its product
        // select: A103/A123 beside A104/A124)
        registry.registerFour(
            "RSWP205A103",
            "RSWP205A123",
            "RSWP210A103",
            "RSWP210A123",
            PreOrderTrainListScreen.Parser()
        )

        // 事前申込 商品選択画面
        registry.registerFour(
            "RSWP205A104",
            "RSWP205A124",
            "RSWP210A104",
            "RSWP210A124",
            PreOrderProductSelectScreen.Parser()
        )

        // 事前申込 確認画面
        registry.registerTwo(
            "RSWP205A125",
            "RSWP210A125",
            PreOrderConfirmScreen.Parser()
        )

        // 事前申込 完了画面 (only the RSWP205 id is named in the code)
        registry.registerParser("RSWP205A129", PreOrderCompleteScreen.Parser())

        // 事前申込一覧画面
        registry.registerParser("RSWP260A101", PreOrderListScreen.Parser())

        // 事前申込詳細画面
        registry.registerParser("RSWP260A102", PreOrderDetailScreen.Parser())

        // 事前申込取消確認画面 (the cancel completion id is not named in the code)
        registry.registerParser("RSWP260A103", PreOrderCancelConfirmScreen.Parser())

        // 履歴遷移画面
        registry.registerParser("RSWP360A103", HistoryTransitionScreen.Parser())

        // 購入履歴一覧画面
        registry.registerParser("RSWP360A206", PurchaseHistoryListScreen.Parser())

        // 変更履歴一覧画面
        registry.registerParser("RSWP360A104", ChangeHistoryListScreen.Parser())

        // 変更履歴詳細画面
        registry.registerParser("RSWP360A105", ChangeHistoryDetailScreen.Parser())

        // クレジットカード入力画面
        registry.registerTwo(
            "RSWP110A211",
            "RSWP350A104",
            CreditCardInputScreen.Parser()
        )

        // No heading marks this call. ValidationRequestInfoScreen takes three ids: two in the
        // RSWP110 group (A902 and A245) and one in RSWP350 (A902). The A902 suffix therefore
        // reaches it from both groups, while the A901 pair goes to IdentificationRequestScreen.
        registry.registerThree(
            "RSWP110A902",
            "RSWP110A245",
            "RSWP350A902",
            ValidationRequestInfoScreen.Parser()
        )

        // 発券QRワンタイム画面
        registry.registerParser("RSWP230A820", TicketingQrOnetimeScreen.Parser())

        // 発券QR情報画面
        registry.registerParser("RSWP230A105", TicketingQrInfoScreen.Parser())

        // 登録IC乗車券情報画面
        registry.registerParser("RSWP270A110", RideIcCardInfoScreen.Parser())

        // 乗車票QR情報画面
        registry.registerParser("RSWP230A106", RideQrInfoScreen.Parser())

        // 外部ID連携画面
        registry.registerParser("RSWP380A100", ExternalIdLinkingScreen.Parser())

        // 外部ID認証_連携確認画面
        registry.registerParser("RSWP380A110", LinkConfirmationScreen.Parser())

        // 外部ID認証連携_連携完了画面
        registry.registerParser("RSWP380A120", LinkCompletionScreen.Parser())

        // 外部ID連携_認証結果画面
        registry.registerParser("RSWP380A140", LinkAuthResultScreen.Parser())

        // 外部ID連携解除_連携解除確認画面
        registry.registerParser("RSWP380A210", UnlinkConfirmationScreen.Parser())

        // 外部ID連携解除_連携解除完了画面
        registry.registerParser("RSWP380A220", UnlinkCompletionScreen.Parser())

        // 外部ID認証_認証完了画面
        registry.registerParser("RSWP100A040", ExternalIdAuthCompletionScreen.Parser())

        // 登録IC乗車券指定画面
        registry.registerParser("RSWP270A101", RideICSpecifiedScreen.Parser())

        // 登録IC乗車券指定（確認画面）
        registry.registerParser("RSWP270A102", RideICSpecifiedConfirmScreen.Parser())

        // 登録IC乗車券指定（案内画面）
        registry.registerParser("RSWP270A103", RideICGuidanceScreen.Parser())

        // 登録IC乗車券指定（完了画面）
        registry.registerParser("RSWP270A104", RideICSpecifiedCompleteScreen.Parser())

        // 登録IC乗車券管理画面ワンタイム画面
        registry.registerParser("RSWP270A820", RideICInputOneTimeScreen.Parser())

        // 特別割引情報画面
        registry.registerTwo(
            "RSWP240A815",
            "RSWP240A816",
            SpecialDiscountInfoScreen.Parser()
        )

        // プッシュ通知履歴一覧
        registry.registerParser("RSWP120A105", PushNotificationHistoryListScreen.Parser())

        // 外部サイト連携画面
        registry.registerParser("RSWP100A931", ExternalSiteLinkScreen.Parser())

        // 確認番号不達救済（全メール不達）
        registry.registerParser("RSWP100A821", ConfirmationNumberNonDeliveryReliefForAllMailsUndeliveredScreen.Parser())

        // 確認番号不達救済
        registry.registerSix(
            "RSWP230A827",
            "RSWP270A827",
            "RSWP110A827",
            "RSWP100A827",
            "RSWP350A827",
            "RSWP380A827",
            ConfirmationNumberNonDeliveryReliefScreen.Parser()
        )

        // 確認番号不達救済（メール送信）
        registry.registerFive(
            "RSWP230A828",
            "RSWP270A828",
            "RSWP100A828",
            "RSWP350A828",
            "RSWP380A828",
            ConfirmationNumberNonDeliveryReliefSendingMailScreen.Parser()
        )

        // 確認番号不達救済（IVR送信）
        registry.registerSix(
            "RSWP230A829",
            "RSWP270A829",
            "RSWP110A829",
            "RSWP100A829",
            "RSWP350A829",
            "RSWP380A829",
            ConfirmationNumberNonDeliveryReliefSendingIvrScreen.Parser()
        )

        // 外部サービス連携_ワンタイム画面
        registry.registerParser("RSWP380A820", ExternalServiceLinkInputOnetimeScreen.Parser())

        // ダミー画面
        registry.registerTwo(
                "RSWP350A105",
                "RSWP110A212",
                DummyScreen.Parser()
        )

        // The registry returned holds every id registered above, and nothing else. A page id not
        // listed here has no parser in it, and what a lookup then does is up to ScreenRegistry.
        return registry
    }
}
