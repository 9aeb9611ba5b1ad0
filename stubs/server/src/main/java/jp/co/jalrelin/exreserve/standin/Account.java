package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The member's account: the customer information (from the menu, RSWP120AIDA006, after a one-time
 * code: RSWP350A101 with P01_0, P11_0, P17_0), its input check and confirmation (A102 EX / A112
 * smart EX) and update (A103), the phone number, the credit card (A104), the EX-IC card (A105),
 * the device token for notices (A103/AIDA220 → A220), the password change (RSWP340) and the
 * membership cancellation (A201/A211 → A202). Also the address lookup by postal code.
 */
final class Account {
    /** What the customer information shows for the password; the form sends it back while untouched. */
    private static final String PASSWORD_MASK = "********";

    private Account() {
    }

    static void register(Router r) {
        OneTime.onPassed("customer", Account::infoPage);
        r.member("RSWP120A101", "RSWP120AIDA006", c ->
            OneTime.passed(c, "customer") ? infoPage(c) : OneTime.ask(c, "RSWP350", "customer"));
        // the password instead of a code (A825)
        r.member("RSWP350A825", "RSWP350AIDA810", c -> {
            if (!c.member().password.equals(c.req.str("password"))) {
                return c.error(Messages.PASSWORD_WRONG, "ret");
            }
            c.session.passed.add("customer");
            return infoPage(c);
        });
        for (String a : new String[] {"RSWP350AIDA105", "RSWP350AIDA115", "RSWP350AIDA102", "RSWP350AIDA112"}) {
            r.member("RSWP350A101", a, Account::inputCheck);
        }
        r.member("RSWP350A101", "RSWP350AIDA120", Account::phone);
        r.member("RSWP350A101", "RSWP350AIDA121", Account::phone);
        r.member("RSWP350A101", "RSWP350AIDA104", Account::cardPage);
        r.member("RSWP350A101", "RSWP350AIDA012", c -> c.page("RSWP350A105"));
        r.member("RSWP350A105", "RSWP350AIDA013", Account::exIcCard);
        r.member("RSWP350A105", "RSWP350AIDA014", Account::infoPage);
        r.member("RSWP350A104", "RSWP350AIDA216", Account::card);
        r.member("RSWP350A104", "RSWP350AIDA211", Account::infoPage);
        r.member("RSWP350A825", "RSWP350AIDA008", Account::infoPage);
        for (String p : new String[] {"RSWP350A102", "RSWP350A112"}) {
            r.member(p, "RSWP350AIDA103", Account::update);
            r.member(p, "RSWP350AIDA113", Account::update);
            r.member(p, "RSWP350AIDA104", Account::infoPage);
        }
        r.member("RSWP350A103", "RSWP350AIDA220", c -> {
            c.member().deviceToken = c.req.str("deviceToken");
            return c.page("RSWP350A220");
        });
        r.member("RSWP350A101", "RSWP350AIDA201", c -> unsubscribePage(c, "RSWP350A201"));
        r.member("RSWP350A101", "RSWP350AIDA211", c -> unsubscribePage(c, "RSWP350A211"));
        r.member("RSWP350A201", "RSWP350AIDA017", Account::unsubscribe);
        r.member("RSWP350A211", "RSWP350AIDA027", Account::unsubscribe);
        r.member("RSWP340A101", "RSWP340AIDA001", Account::changePassword);
        r.member("RSWP340A103", "RSWP340AIDA001", Account::changePassword);
    }

    /** P01_0 (Customer) of the member, with what an edit under way changes. */
    static JsonObject customer(Store store, Member m) {
        JsonArray stations = new JsonArray();
        for (String s : Timetable.STATIONS) {
            stations.add(J.obj("nearestStCoodList", s, "nearestStSelected", J.flag(s.equals(m.nearestStation))));
        }
        return J.obj(
            "userId", m.id,
            "password", PASSWORD_MASK,
            "comCreditCompany", brand(m.cardNumber),
            "brandName", brand(m.cardNumber),
            "creditCardNumber", "************" + m.cardLast4,
            "cardHolderName", m.cardHolder,
            "expirationDate", m.cardExpiry,
            "_3dsecure", "1",
            "recommendDispCheck", 0,
            "recommendCheckFlg", 0,
            "nearestShinkansenDispFlg", 1,
            "nearestShinkansenList", stations,
            "genderCode", m.gender.equals("2") ? 2 : 1,
            "birthDate", m.birth,
            "street", m.postalCode,
            "prefecture", m.pref,
            // the app's form takes municipality as the prefecture (BaseEditUserInfoFragment)
            "municipality", m.pref,
            "streetAddress", m.address,
            "city", m.city,
            "passengerCount", 1,
            "phoneNumber", m.phone,
            "mobileNumber", m.mobile,
            "longDelayChoice", m.delayChoice,
            "longDelayChoiceList", J.arr("30", "60", "90", "120"),
            "sendTime", m.sendTime,
            "sendTimeList", J.arr("6", "7", "8", "9", "10"),
            "mailSubscribedFlg", J.flag(m.mailSubscribed),
            "newsletterFlg", J.flag(m.newsletter),
            "promotionMailFlg", J.flag(m.promotionMail),
            "exIcCardNumber", m.exIcCard,
            // the IC card tied to the membership (the app registers it under this name, AIDA013)
            "icCardNumber", m.exIcCard,
            "icCardIssuer", "",
            "defaultIcSelectedFlg", m.exIcCard.isEmpty() ? 2 : 1,
            "appliedDate", "",
            "updatedDate", "");
    }

    static JsonObject mails(Member m) {
        return J.obj("comMail1", m.mail, "comMailType1", "0", "comMail2", m.mail2, "comMailType2", m.mail2.isEmpty() ? "" : "0",
            "comMail3", m.mail3, "comMailType3", m.mail3.isEmpty() ? "" : "0", "comTelNo1", m.phone);
    }

    static JsonObject control(Member m) {
        return J.obj(
            "visibleFlg", 1,
            "mailSectionFlg", 1,
            "smsFlg", 1,
            "phoneNumberRequiredFlg", J.flag(m.phone.isEmpty()),
            "mailBtnDispFlg", 1,
            "ivrBtnDispFlg", 1,
            "confirmNumberNoticeType", m.codeNotice,
            "confirmNumberNoticeTypeList", J.arr(1, 2, 3),
            // the form's mail switches (BaseEditUserInfoFragment): confirmation, the companies' notices, notices
            "mailBouncedFlg", J.flag(m.confirmationMail),
            "editingFlg", J.flag(m.serviceNotice),
            "verifiedFlg", J.flag(m.westNotice),
            "smsVerifiedFlg", J.flag(m.kyushuNotice),
            "cardRegisteredFlg", J.flag(m.noticeMail),
            // issued: the member's card, to which the IC card is tied; the member holds no EX card
            // besides the IC card it registers (sent as both numbers above)
            "cardIssuedFlg", J.flag(!m.cardLast4.isEmpty()),
            "exCardPresentFlg", 0,
            "cardRegistrationPendingFlg", 0,
            "icCardRegisteredFlg", J.flag(!m.exIcCard.isEmpty()),
            "fareNoticeFlg", 0,
            "confirmedFlg", 1,
            "accessCode", "",
            "cardLabel", brand(m.cardNumber),
            "disconnectMessage", "");
    }

    /** A customer information page of the member. */
    static JsonObject withCustomer(Ctx c, String pageId, Member m) {
        JsonObject o = c.page(pageId);
        o.add("P01_0", customer(c.store, m));
        o.add("P11_0", mails(m));
        o.add("P17_0", control(m));
        return o;
    }

    static JsonObject infoPage(Ctx c) {
        c.session.form.remove("edit");
        return withCustomer(c, "RSWP350A101", c.member());
    }

    /** A copy of the member with the form's values, for the confirm page and the update. */
    private static Member edited(Ctx c) {
        Member m = c.member();
        Member e = m.copy();
        Req q = c.req;
        e.mail = q.str("comMail1");
        e.mail2 = q.str("comMail2");
        e.mail3 = q.str("comMail3");
        if (!q.str("gender").isEmpty()) {
            e.gender = q.str("gender");
        }
        if (q.get("street") != null) {
            e.postalCode = q.str("street");
        }
        if (q.get("municipality") != null) {
            e.pref = q.str("municipality");
        }
        if (q.get("city") != null) {
            e.city = q.str("city");
        }
        if (q.get("streetAddress") != null) {
            e.address = q.str("streetAddress");
        }
        // the register form names them postCode, prefecture and address
        if (q.get("postCode") != null) {
            e.postalCode = q.str("postCode");
        }
        if (q.get("prefecture") != null) {
            e.pref = q.str("prefecture");
        }
        if (q.get("address") != null) {
            e.address = q.str("address");
        }
        if (Timetable.isStation(q.str("nearestStation"))) {
            e.nearestStation = q.str("nearestStation");
        }
        if (q.get("phoneNumber") != null) {
            e.phone = q.str("phoneNumber");
        }
        if (q.get("mobileNumber") != null) {
            e.mobile = q.str("mobileNumber");
        }
        if (q.get("longDelayChoice") != null) {
            e.delayChoice = q.str("longDelayChoice");
        }
        if (q.get("sendTime") != null) {
            e.sendTime = q.str("sendTime");
        }
        if (m.type == Member.Type.SMART_EX && q.str("birthYear").length() == 4) {
            e.birth = q.str("birthYear") + pad(q.str("birthMonth")) + pad(q.str("birthDay"));
        }
        e.newsletter = q.str("newsletterFlg").equals("1");
        e.promotionMail = q.str("promotionMailFlg").equals("1");
        e.mailSubscribed = q.str("mailSubscribedFlg").equals("1");
        e.confirmationMail = q.str("mailBouncedFlg").equals("1");
        e.serviceNotice = q.str("editingFlg").equals("1");
        e.westNotice = q.str("verifiedFlg").equals("1");
        e.kyushuNotice = q.str("smsVerifiedFlg").equals("1");
        e.noticeMail = q.str("cardRegisteredFlg").equals("1");
        // the EX form sends none (0) unless it offers the choice
        if (q.str("confirmNumberNotice").matches("[123]")) {
            e.codeNotice = Integer.parseInt(q.str("confirmNumberNotice"));
        }
        return e;
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    /** The form checked: the confirm page with the new values, or the form again with the error (P22_0). */
    static JsonObject inputCheck(Ctx c) {
        Member e = edited(c);
        String wrong = null;
        // the items as the app's input error page names them (UserInfoInputErrorValidationViewModel)
        if (!e.mail.contains("@")) {
            wrong = "email_address_1";
        } else if (!e.mail2.isEmpty() && !e.mail2.contains("@")) {
            wrong = "email_address_2";
        } else if (!e.mail3.isEmpty() && !e.mail3.contains("@")) {
            wrong = "email_address_3";
        } else if (!e.phone.matches("[0-9]{0,11}") || !e.mobile.matches("[0-9]{0,11}")) {
            wrong = "phone_number";
        } else if (e.type == Member.Type.SMART_EX && !c.req.str("password").isEmpty()
            && !c.req.str("password").equals(PASSWORD_MASK)
            && !c.req.str("password").equals(c.member().password)) {
            wrong = "login_password";
        }
        if (wrong != null) {
            JsonObject o = withCustomer(c, "RSWP350A101", c.member());
            o.add("P22_0", J.obj("errorItem", wrong, "errorMessage", Messages.INPUT_WRONG));
            return o;
        }
        c.session.form.put("edit", "1");
        c.session.edit = e;
        return withCustomer(c, c.member().type == Member.Type.SMART_EX ? "RSWP350A112" : "RSWP350A102", e);
    }

    static JsonObject update(Ctx c) {
        Member e = c.session.edit;
        if (e == null || c.session.form.remove("edit") == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        Member m = c.member();
        // mail reaches a changed address until it bounces again
        String[] before = {m.mail, m.mail2, m.mail3};
        String[] after = {e.mail, e.mail2, e.mail3};
        for (int i = 0; i < 3; i++) {
            if (!before[i].equals(after[i])) {
                m.bounced.remove(i + 1);
            }
        }
        m.mail = e.mail;
        m.mail2 = e.mail2;
        m.mail3 = e.mail3;
        m.gender = e.gender;
        m.postalCode = e.postalCode;
        m.pref = e.pref;
        m.city = e.city;
        m.address = e.address;
        m.nearestStation = e.nearestStation;
        m.phone = e.phone;
        m.mobile = e.mobile;
        m.birth = e.birth;
        m.newsletter = e.newsletter;
        m.delayChoice = e.delayChoice;
        m.sendTime = e.sendTime;
        m.promotionMail = e.promotionMail;
        m.mailSubscribed = e.mailSubscribed;
        m.codeNotice = e.codeNotice;
        m.confirmationMail = e.confirmationMail;
        m.serviceNotice = e.serviceNotice;
        m.westNotice = e.westNotice;
        m.kyushuNotice = e.kyushuNotice;
        m.noticeMail = e.noticeMail;
        c.session.edit = null;
        JsonObject o = c.page("RSWP350A103");
        o.addProperty("note", Messages.DONE);
        return o;
    }

    static JsonObject phone(Ctx c) {
        String phone = c.req.str("phoneNumber");
        if (!phone.matches("[0-9]{10,11}")) {
            JsonObject o = withCustomer(c, "RSWP350A101", c.member());
            o.add("P22_0", J.obj("errorItem", "phone_number", "errorMessage", Messages.INPUT_WRONG));
            return o;
        }
        c.member().phone = phone;
        return infoPage(c);
    }

    /** The credit card input page (P16_0 without tokenising). */
    static JsonObject cardPage(Ctx c) {
        String token = "AR" + c.store.nextSeq();
        c.session.form.put("cardTanking", token);
        JsonObject o = c.page("RSWP350A104");
        o.add("P16_0", J.obj(
            "authRequestId", c.req.origin + Confirm.GATEWAY + token,
            "tankingFlag", 1,
            "takingRequestInfo", J.obj(
                "tourokuKbn", "1",
                "merchantId", "STANDIN",
                "cardKbn", "1",
                "backUrl", c.req.origin + "/RSV_P/ClientServiceSp/v7",
                "optionalAreaName1", "member",
                "shopId", "STANDIN",
                "msgDigest", token)));
        o.add("P01_0", customer(c.store, c.member()));
        return o;
    }

    static JsonObject card(Ctx c) {
        String number = c.req.str("cardNumber").replace(" ", "").replace("-", "");
        String expiry = c.req.str("cardExpiry");
        if (!number.matches("[0-9]{14,16}") || !expiry.matches("(0[1-9]|1[0-2])[0-9]{2}") || c.req.str("cardholderName").isBlank()) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        Member m = c.member();
        m.cardLast4 = number.substring(number.length() - 4);
        m.cardNumber = number;
        m.cardExpiry = expiry;
        m.cardHolder = c.req.str("cardholderName").toUpperCase();
        return infoPage(c);
    }

    /**
     * The card company's tokenization of the new card (POST /3ds/{token}: pan, expiryDate,
     * optionalAreaValue1 the holder): the card is kept for card(), and the card company checks it
     * (3-D Secure, A902) as in sign-up; SignUp.validated then changes it. Null for an unknown token.
     */
    static JsonObject tanked(Store store, String token, Req req) {
        for (Session s : store.sessions.values()) {
            if (s.member != null && token.equals(s.form.get("cardTanking"))) {
                s.form.remove("cardTanking");
                s.form.put("cardNumber", req.str("pan"));
                s.form.put("cardExpiry", req.str("expiryDate"));
                s.form.put("cardholderName", req.str("optionalAreaValue1"));
                JsonObject o = SignUp.validation(new Ctx(req, store, s), "RSWP350A902", req.str("optionalAreaValue1"));
                Pages.stamp(o, req, s, store);
                return o;
            }
        }
        return null;
    }

    /** The brand of a card number, by its first digits. */
    static String brand(String number) {
        if (number.startsWith("4")) {
            return "VISA";
        } else if (number.matches("(5[1-5]|2[2-7]).*")) {
            return "Mastercard";
        } else if (number.matches("3[47].*")) {
            return "AMEX";
        } else if (number.startsWith("35")) {
            return "JCB";
        }
        return number.matches("3[068].*") ? "Diners" : "";
    }

    /** The EX-IC card of the member (17 letters and digits, spaces ignored). */
    static JsonObject exIcCard(Ctx c) {
        String number = c.req.str("icCardNumber").replace(" ", "").toUpperCase();
        if (!number.matches("[0-9A-Z]{17}")) {
            return c.error(Messages.IC_CARD_WRONG, "ret");
        }
        c.member().exIcCard = number;
        return infoPage(c);
    }

    static JsonObject unsubscribePage(Ctx c, String pageId) {
        JsonObject o = c.page(pageId);
        o.addProperty("note", Messages.UNSUBSCRIBE);
        return o;
    }

    /** 退会: the member is gone; the reservations still to travel are cancelled and the session ends. */
    static JsonObject unsubscribe(Ctx c) {
        Member m = c.member();
        for (Reservation r : c.store.reservationsOf(m)) {
            if (r.active()) {
                c.store.free(r, r.seats);
                r.state = Reservation.REFUNDED;
            }
        }
        m.status = Member.Status.LEFT;
        JsonObject o = c.page("RSWP350A202");
        o.addProperty("note", Messages.DONE);
        c.store.closeSession(c.session);
        c.session = null;
        return o;
    }

    /** パスワード変更: the current password, then the new one twice (8 to 16 letters and digits). */
    static JsonObject changePassword(Ctx c) {
        Member m = c.member();
        if (!m.password.equals(c.req.str("oldPass"))) {
            return c.error(Messages.PASSWORD_WRONG, "ret");
        }
        String next = c.req.str("newPass");
        if (!next.equals(c.req.str("confirm")) || !next.matches("[0-9A-Za-z]{8,16}") || next.equals(m.password)) {
            return c.error(Messages.PASSWORD_MISMATCH, "ret");
        }
        m.password = next;
        return c.page("RSWP340A102");
    }

    /** The address of a postal code (a few known ones; else the prefecture of the first digits). */
    static JsonObject findAddress(String postCode) {
        String code = postCode.replace("-", "");
        return switch (code) {
            case "1000005" -> J.obj("prefecture", "東京都", "city", "千代田区", "town", "丸の内", "street", "");
            case "4500002" -> J.obj("prefecture", "愛知県", "city", "名古屋市中村区", "town", "名駅", "street", "");
            case "5300001" -> J.obj("prefecture", "大阪府", "city", "大阪市北区", "town", "梅田", "street", "");
            case "6008216" -> J.obj("prefecture", "京都府", "city", "京都市下京区", "town", "東塩小路町", "street", "");
            case "2220033" -> J.obj("prefecture", "神奈川県", "city", "横浜市港北区", "town", "新横浜", "street", "");
            default -> J.obj("prefecture", code.startsWith("1") ? "東京都" : "", "city", "", "town", "", "street", "");
        };
    }
}
