package jp.co.jalrelin.exreserve.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * The message catalogue. Every message id an answer carries (messageId of the error pages, note and
 * the message fields of the pages) is defined here, and the three definition files are written from
 * it: SP_APP_Message.xml (error texts in blocks: block2 makes a FAILED error, block1 alone an
 * ALERT), SP_APP_Messageinfo.xml (page texts) and SP_APP_TicketMessage.xml (ticket texts).
 */
final class Messages {
    // ---- error pages (SP_APP_Message.xml)
    /** a fault of the server: defined without text, so the app takes it as unrecoverable */
    static final String SYSTEM_FAULT = "WMUR0100E";
    static final String LOGIN_FAILED = "WMUR0101E";
    static final String SESSION_GONE = "WMUR0102E";
    static final String CODE_WRONG = "WMUR0103E";
    static final String NOT_ALLOWED = "WMUR0104E";
    static final String NOT_ACTIVATED = "WMUR0105E";
    static final String MEMBER_LEFT = "WMUR0106E";
    static final String INPUT_WRONG = "WMUR0107W";
    static final String NO_SEATS = "WMUR0108E";
    static final String SEAT_TAKEN = "WMUR0109E";
    static final String NO_SUCH_TRAIN = "WMUR0110E";
    static final String NOT_FOUND = "WMUR0111E";
    static final String PASSWORD_WRONG = "WMUR0112E";
    static final String PASSWORD_MISMATCH = "WMUR0113W";
    static final String ALREADY_MEMBER = "WMUR0114E";
    static final String NOT_CHANGEABLE = "WMUR0115E";
    static final String IC_CARD_WRONG = "WMUR0116W";
    /** a new reservation refused (result code 50 on the menu's RSWP120AIDA001): expired card, reservation limit */
    static final String CARD_EXPIRED = "WMUR0882E";
    static final String RESERVATION_LIMIT = "WMUR0714E";

    // ---- page texts (SP_APP_Messageinfo.xml)
    static final String NOTE_NO_RESERVATION = "I_NO_RESERVATION";
    static final String NOTE_MENU = "I_MENU_NOTICE";
    static final String NO_TRAINS = "I_NO_TRAINS";
    static final String TRAIN_LIST = "I_TRAIN_LIST";
    static final String PRODUCT_SELECT = "I_PRODUCT_SELECT";
    static final String SEAT_HEADER = "I_SEAT_HEADER";
    static final String SEAT_FOOTER = "I_SEAT_FOOTER";
    static final String SEAT_TRAIN = "I_SEAT_TRAIN";
    static final String ATTENTION = "I_ATTENTION";
    static final String COMPLETE_TITLE = "I_COMPLETE_TITLE";
    static final String COMPLETE_CONFIRM = "I_COMPLETE_CONFIRM";
    static final String COMPLETE_NOTICE = "I_COMPLETE_NOTICE";
    static final String CHANGE_TITLE = "I_CHANGE_TITLE";
    static final String FULL_TITLE = "I_FULL_TITLE";
    static final String FULL_MESSAGE = "I_FULL_MESSAGE";
    static final String CONFLICT = "I_CONFLICT";
    static final String NON_RESERVED = "I_NON_RESERVED";
    static final String SMOKING_NONE = "I_NO_SMOKING";
    static final String DETAIL_SUBTITLE = "I_DETAIL_SUBTITLE";
    static final String DETAIL_GUIDE = "I_DETAIL_GUIDE";
    static final String REFUND_FEE = "I_REFUND_FEE";
    static final String REFUND_DONE = "I_REFUND_DONE";
    static final String REFUND_CANCEL = "I_REFUND_CANCEL";
    static final String ROUND_TRIP_REFUND = "I_ROUND_TRIP_REFUND";
    static final String ROUND_TRIP_CHANGE = "I_ROUND_TRIP_CHANGE";
    static final String SPECIAL_DISCOUNT = "I_SPECIAL_DISCOUNT";
    static final String AGREEMENT_GUIDE = "I_AGREEMENT_GUIDE";
    static final String CARD_HOLDER_TITLE = "I_CARD_HOLDER_TITLE";
    static final String CARD_HOLDER = "I_CARD_HOLDER";
    static final String PUSH_DELAY = "I_PUSH_DELAY";
    static final String PUSH_RESERVED = "I_PUSH_RESERVED";
    static final String QR_RELIEF_TITLE = "I_QR_RELIEF_TITLE";
    static final String QR_RELIEF = "I_QR_RELIEF";
    static final String DONE = "I_DONE";
    static final String UNSUBSCRIBE = "I_UNSUBSCRIBE";
    static final String ID_REMINDED = "I_ID_REMINDED";
    static final String TEMPORARY = "I_TEMPORARY";
    static final String LINK_DISCONNECT = "I_LINK_DISCONNECT";
    static final String IC_GUIDE = "I_IC_GUIDE";
    static final String IC_WARNING = "I_IC_WARNING";
    static final String HISTORY_HEADER = "I_HISTORY_HEADER";
    static final String MAIL_UNREACHED = "I_MAIL_UNREACHED";
    static final String PRE_ORDER_ADVANCE = "I_PRE_ORDER_ADVANCE";
    static final String DELAY_GUIDE = "I_DELAY_GUIDE";
    static final String TRAIN_LIST_NOTE = "I_TRAIN_LIST_NOTE";
    static final String PRE_ORDER_ARRANGE = "I_PRE_ORDER_ARRANGE";
    static final String HISTORY_NONE = "I_HISTORY_NONE";
    static final String CODE_BY_MAIL = "I_CODE_BY_MAIL";
    static final String CODE_BY_SMS = "I_CODE_BY_SMS";
    static final String CODE_BY_PHONE = "I_CODE_BY_PHONE";

    // ---- ticket texts (SP_APP_TicketMessage.xml)
    static final String TICKET_STANDARD = "T_STANDARD";
    static final String TICKET_EARLY = "T_EARLY";

    record Error(String id, String jaTitle, String jaText, String enTitle, String enText) {
        /** An alert has only block1 (the text); a failed error has a title (block1) and text (block2). */
        boolean alert() {
            return id.endsWith("W");
        }
    }

    record Text(String id, String ja, String en) {
    }

    static final List<Error> ERRORS = List.of(
        new Error(SYSTEM_FAULT, "", "", "", ""),
        new Error(LOGIN_FAILED, "ログインできません", "会員IDまたはパスワードが正しくありません。",
            "Login failed", "The member ID or password is incorrect."),
        new Error(SESSION_GONE, "接続が切れました", "一定時間操作がなかったため接続が切れました。もう一度ログインしてください。",
            "Session ended", "Your session has ended. Please log in again."),
        new Error(CODE_WRONG, "確認番号が正しくありません", "確認番号が正しくないか、有効期限が切れています。",
            "Wrong confirmation number", "The confirmation number is wrong or has expired."),
        new Error(NOT_ALLOWED, "この操作はできません", "この画面からはその操作はできません。",
            "Not available", "This operation is not available here."),
        new Error(NOT_ACTIVATED, "会員登録が完了していません", "登録のメールに記載のURLから登録を完了してください。",
            "Registration not complete", "Complete the registration from the link in the mail."),
        new Error(MEMBER_LEFT, "ご利用いただけません", "この会員IDは退会済みです。",
            "Not available", "This membership has been cancelled."),
        new Error(INPUT_WRONG, "", "入力内容をご確認ください。", "", "Please check what you entered."),
        new Error(NO_SEATS, "満席です", "ご指定の条件では空席がありません。",
            "No seats", "No seats are available for these conditions."),
        new Error(SEAT_TAKEN, "座席を確保できません", "選択した座席は他のお客様が予約済みです。別の座席を選択してください。",
            "Seat not available", "The seat you chose is taken. Please choose another seat."),
        new Error(NO_SUCH_TRAIN, "列車が見つかりません", "ご指定の列車は運転していないか、ご指定の区間を運転しません。",
            "No such train", "The train does not run on this day or between these stations."),
        new Error(NOT_FOUND, "ご本人様を確認できません", "入力された内容に一致する会員が見つかりません。",
            "Not found", "No member matches what you entered."),
        new Error(PASSWORD_WRONG, "パスワードを変更できません", "現在のパスワードが正しくありません。",
            "Password not changed", "The current password is incorrect."),
        new Error(PASSWORD_MISMATCH, "", "新しいパスワードと確認用パスワードが一致しないか、条件を満たしていません。",
            "", "The new password and its confirmation differ or do not meet the rules."),
        new Error(ALREADY_MEMBER, "登録できません", "このメールアドレスはすでに登録されています。",
            "Cannot register", "This mail address is already registered."),
        new Error(NOT_CHANGEABLE, "変更・払戻できません", "この予約は変更・払戻できません。",
            "Cannot change", "This reservation cannot be changed or refunded."),
        new Error(IC_CARD_WRONG, "", "交通系ICカードの番号（IDi）をご確認ください。", "", "Please check the IC card number (IDi)."),
        new Error(CARD_EXPIRED, "ご予約いただけません", "クレジットカードの有効期限が切れています。",
            "Cannot reserve", "Your credit card has expired."),
        new Error(RESERVATION_LIMIT, "ご予約いただけません", "ご予約の件数が上限に達しています。",
            "Cannot reserve", "You have reached the maximum number of reservations.")
    );

    static final List<Text> TEXTS = List.of(
        new Text(NOTE_NO_RESERVATION, "現在ご予約はありません。", "You have no reservations."),
        new Text(NOTE_MENU, "ご利用ありがとうございます。", "Thank you for using the service."),
        new Text(NO_TRAINS, "ご指定の条件に該当する列車はありません。", "No trains match the conditions."),
        new Text(TRAIN_LIST, "ご希望の列車を選択してください。", "Please choose a train."),
        new Text(PRODUCT_SELECT, "商品と座席を選択してください。", "Please choose a product and seats."),
        new Text(SEAT_HEADER, "座席を選択してください。", "Please choose your seats."),
        new Text(SEAT_FOOTER, "グレーの座席は選択できません。", "Grey seats cannot be chosen."),
        new Text(SEAT_TRAIN, "進行方向は右です。", "The train runs to the right."),
        new Text(ATTENTION, "ご予約の内容をご確認のうえ、同意してお進みください。", "Please check the reservation and agree to continue."),
        new Text(COMPLETE_TITLE, "予約が完了しました。", "Your reservation is complete."),
        new Text(COMPLETE_CONFIRM, "予約内容は予約一覧から確認できます。", "You can check it in the reservation list."),
        new Text(COMPLETE_NOTICE, "ご乗車の際は登録したICカードでお通りください。", "Please use your registered IC card at the gate."),
        new Text(CHANGE_TITLE, "予約の変更が完了しました。", "Your reservation has been changed."),
        new Text(FULL_TITLE, "満席のお知らせ", "No seats available"),
        new Text(FULL_MESSAGE, "ご指定の列車は満席です。別の列車を選択してください。", "The train is full. Please choose another train."),
        new Text(CONFLICT, "同じ時間帯のご予約がすでにあります。", "You already have a reservation at this time."),
        new Text(NON_RESERVED, "自由席をご利用になります。", "You will travel in a non-reserved car."),
        new Text(SMOKING_NONE, "禁煙", "Non-smoking"),
        new Text(DETAIL_SUBTITLE, "ご予約内容", "Your reservation"),
        new Text(DETAIL_GUIDE, "発車時刻までは何度でも変更できます。", "You can change it any number of times before departure."),
        new Text(REFUND_FEE, "払戻手数料がかかります。", "A refund fee applies."),
        new Text(REFUND_DONE, "払戻が完了しました。", "The refund is complete."),
        new Text(REFUND_CANCEL, "払戻した座席は取り消されました。", "The refunded seats have been cancelled."),
        new Text(ROUND_TRIP_REFUND, "往復のご予約です。往路と復路をあわせて払い戻します。",
            "This is a round trip. Both ways are refunded together."),
        new Text(ROUND_TRIP_CHANGE, "往復のご予約です。変更する方をお選びください。",
            "This is a round trip. Choose the way to change."),
        new Text(SPECIAL_DISCOUNT, "割引商品の変更には条件があります。", "Changes to discounted tickets are limited."),
        new Text(AGREEMENT_GUIDE, "会員規約が改定されました。内容をご確認のうえ同意してください。",
            "The membership terms have changed. Please read and agree to them."),
        new Text(MAIL_UNREACHED, "ご登録のメールアドレスにメールをお届けできませんでした。",
            "Mail to your registered address could not be delivered."),
        new Text(CARD_HOLDER_TITLE, "カード名義のご登録", "Card holder name"),
        new Text(CARD_HOLDER, "カード名義（ローマ字）をご登録ください。", "Please register the card holder name."),
        new Text(PUSH_DELAY, "列車遅延のお知らせ", "Train delay notice"),
        new Text(PUSH_RESERVED, "ご予約のお知らせ", "Reservation notice"),
        new Text(QR_RELIEF_TITLE, "QRコードが読み取れない場合", "If the QR code cannot be read"),
        new Text(QR_RELIEF, "駅係員にお申し出ください。", "Please ask the station staff."),
        new Text(DONE, "手続きが完了しました。", "Done."),
        new Text(UNSUBSCRIBE, "退会すると、ご予約はすべて取り消されます。", "Cancelling the membership cancels all your reservations."),
        new Text(ID_REMINDED, "ご登録のメールアドレスに会員IDをお送りしました。", "Your member ID has been sent to your mail address."),
        new Text(TEMPORARY, "メールに記載のURLから登録を完了してください。", "Complete the registration from the link in the mail."),
        new Text(LINK_DISCONNECT, "連携を解除すると、サービスの情報は共有されなくなります。", "After unlinking, no information is shared with the service."),
        new Text(IC_GUIDE, "お子様のICカードをご利用の場合は、同意が必要です。", "Using a child's IC card needs your consent."),
        new Text(IC_WARNING, "登録できる交通系ICカードは5枚までです。", "You can register up to five IC cards."),
        new Text(HISTORY_HEADER, "過去1年間のご購入履歴です。", "Your purchases of the last year."),
        new Text(PRE_ORDER_ADVANCE, "この日の発売はまだ始まっていません。事前申込を受け付けています。",
            "Sales for this day have not opened yet. You can apply in advance."),
        new Text(TRAIN_LIST_NOTE, "表示の時刻は乗車駅の発車時刻です。満席の列車は選べません。",
            "The times shown are those of the departure station. Full trains cannot be chosen."),
        new Text(DELAY_GUIDE, "ひかり号は車両点検の影響で約10分遅れて運転しています。", "The Hikari runs about 10 minutes late after a vehicle check."),
        new Text(PRE_ORDER_ARRANGE, "発売開始日に座席をお手配します。", "The seats are arranged on the day sales open."),
        new Text(HISTORY_NONE, "この期間のご購入はありません。", "No purchases in this period."),
        new Text(CODE_BY_MAIL, "お客様のメールアドレスに確認番号をお送りしました。", "The confirmation number was sent to your mail address."),
        new Text(CODE_BY_SMS, "お客様の携帯電話番号にSMSで確認番号をお送りしました。", "The confirmation number was sent by SMS to your mobile phone."),
        new Text(CODE_BY_PHONE, "お客様の電話番号に自動音声で確認番号をお伝えします。", "An automated call to your phone tells the confirmation number.")
    );

    static final List<Text> TICKET_TEXTS = List.of(
        new Text(TICKET_STANDARD, "通常のきっぷです。", "The standard ticket."),
        new Text(TICKET_EARLY, "3日前までの予約で割引になります。", "Discounted when booked three days ahead.")
    );

    private Messages() {
    }

    /** The Japanese text of a page text id. */
    static String text(String id) {
        for (Text t : TEXTS) {
            if (t.id().equals(id)) {
                return t.ja();
            }
        }
        return id;
    }

    /** SP_APP_Message.xml: the error texts, the same for both services (service_type 9). */
    static String messageXml() {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<messages version=\"1\">\n");
        for (Error e : ERRORS) {
            x.append("  <message_id id=\"").append(e.id()).append("\">\n");
            language(x, "Japanese", e.alert() ? e.jaText() : e.jaTitle(), e.alert() ? "" : e.jaText());
            language(x, "English", e.alert() ? e.enText() : e.enTitle(), e.alert() ? "" : e.enText());
            x.append("  </message_id>\n");
        }
        return x.append("</messages>\n").toString();
    }

    private static void language(StringBuilder x, String type, String block1, String block2) {
        x.append("    <language type=\"").append(type).append("\">\n")
            .append("      <service_type value=\"9\">\n")
            .append("        <block1>").append(esc(block1)).append("</block1>\n")
            .append("        <block2>").append(esc(block2)).append("</block2>\n")
            .append("        <block3></block3>\n")
            .append("      </service_type>\n")
            .append("    </language>\n");
    }

    /** SP_APP_Messageinfo.xml: the page texts, and the error texts again for the error pages. */
    static String infoXml() {
        List<Text> all = new ArrayList<>(TEXTS);
        for (Error e : ERRORS) {
            all.add(new Text(e.id(), e.jaText(), e.enText()));
        }
        return localized(all);
    }

    /** SP_APP_TicketMessage.xml */
    static String ticketXml() {
        return localized(TICKET_TEXTS);
    }

    private static String localized(List<Text> texts) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<messages version=\"1\">\n");
        for (Text t : texts) {
            x.append("  <message code=\"").append(t.id()).append("\">\n")
                .append("    <language type=\"Japanese\"><value>").append(esc(t.ja())).append("</value></language>\n")
                .append("    <language type=\"English\"><value>").append(esc(t.en())).append("</value></language>\n")
                .append("  </message>\n");
        }
        return x.append("</messages>\n").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
