package jp.co.jalrelin.exreserve.standin;

import java.util.ArrayList;
import java.util.List;

/** A member account. Seeded from standin/members.tsv; sign-up adds more. */
final class Member {
    /** The three member types (the app's CredentialType). */
    enum Type {
        EXPRESS_RESERVE(1), J_WEST(1), SMART_EX(2);

        /** P08_0_5 userFlg (the app's MemberType: 1 EX, whose J-WEST card members are too, 2 smart EX, else other) */
        final int userFlg;

        Type(int userFlg) {
            this.userFlg = userFlg;
        }
    }

    /** Active, waiting for the activation link of sign-up, or gone (membership cancelled). */
    enum Status { ACTIVE, PENDING, LEFT }

    final Type type;
    final String id;
    String password;
    String nameKanji = "";
    String nameKana = "";
    String mail = "";
    String phone = "";
    /** yyyyMMdd */
    String birth = "";
    String postalCode = "";
    String pref = "";
    String address = "";
    String gender = "1";
    boolean termsAgreed;
    Status status = Status.ACTIVE;
    /** yyyyMMddHHmm of the login before this one, "" before the first */
    String lastLogin = "";
    String thisLogin = "";
    long points;
    /** registered IC cards (number + name) */
    final List<IcCard> icCards = new ArrayList<>();
    /** push notifications sent to the member's device */
    final List<Push> pushes = new ArrayList<>();
    /** the device token registered for push notifications, "" when none */
    String deviceToken = "";
    /** linked external services (service id → linked) */
    final List<String> linkedServices = new ArrayList<>();
    /** how a login asks for a one-time code: "code" (by mail), "sms", or "" (not asked) */
    String loginCode = "";
    /** the numbers (1 to 3) of the registered mail addresses that mail does not reach */
    final java.util.Set<Integer> bounced = new java.util.TreeSet<>();
    /** the travel recommendation asked at the next login, and the member's answer */
    boolean travelAsked;
    boolean recommend;
    /** the pre-orders applied for (the Y14_0 of each) */
    final List<com.google.gson.JsonObject> preOrders = new ArrayList<>();
    /** activation code of a sign-up under way */
    String activationCode;
    /** the rest of the customer information (P01_0, P11_0) */
    String mobile = "";
    String mail2 = "";
    String mail3 = "";
    String city = "";
    String nearestStation = "001";
    boolean newsletter;
    /** The train-delay notice: the delay in minutes and the hour it is sent at. */
    String delayChoice = "60";
    String sendTime = "7";
    boolean promotionMail;
    boolean mailSubscribed = true;
    /** how one-time codes reach the member (1 mail, 2 SMS, 3 phone): SMS for a member whose login code comes by SMS */
    int codeNotice = 1;
    /** the mails the member takes (the form's switches): confirmation, notices, and the three companies' notices */
    boolean confirmationMail;
    boolean noticeMail = true;
    boolean serviceNotice;
    boolean westNotice = true;
    boolean kyushuNotice;
    /** the EX-IC card number registered in the customer information */
    String exIcCard = "";
    /** the credit card: last four digits, holder (roman letters), expiry MMyy */
    String cardLast4 = "1234";
    /** the whole card number (an ID reminder asks for it): "49" + id + last four for a seeded member */
    String cardNumber = "";
    String cardHolder = "";
    String cardExpiry = "1228";

    Member(Type type, String id, String password) {
        this.type = type;
        this.id = id;
        this.password = password;
    }

    /** A copy of the customer information (for an edit before it is confirmed). */
    Member copy() {
        Member e = new Member(type, id, password);
        e.nameKanji = nameKanji;
        e.nameKana = nameKana;
        e.mail = mail;
        e.mail2 = mail2;
        e.mail3 = mail3;
        e.phone = phone;
        e.mobile = mobile;
        e.birth = birth;
        e.postalCode = postalCode;
        e.pref = pref;
        e.city = city;
        e.address = address;
        e.gender = gender;
        e.nearestStation = nearestStation;
        e.newsletter = newsletter;
        e.delayChoice = delayChoice;
        e.sendTime = sendTime;
        e.promotionMail = promotionMail;
        e.mailSubscribed = mailSubscribed;
        e.codeNotice = codeNotice;
        e.confirmationMail = confirmationMail;
        e.noticeMail = noticeMail;
        e.serviceNotice = serviceNotice;
        e.westNotice = westNotice;
        e.kyushuNotice = kyushuNotice;
        e.exIcCard = exIcCard;
        e.cardLast4 = cardLast4;
        e.cardNumber = cardNumber;
        e.cardHolder = cardHolder;
        e.cardExpiry = cardExpiry;
        e.icCards.addAll(icCards);
        return e;
    }

    record IcCard(String number, String name) {
    }

    /** One push notification: when (yyyyMMddHHmmss), its title message id and the reservation. */
    record Push(String date, String title, String reservedNo, String trainCode, String trainNum, String delayFlg) {
    }
}
