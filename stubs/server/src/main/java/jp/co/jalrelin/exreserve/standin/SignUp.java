package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * Sign-up (RSWP110, before login): the terms (A403, from RSWP110A242/AIDA210, or after the
 * personal id of a member of another service, A201 → A202), the member information (A207, the
 * SignUpApiRequest N2xx fields), the credit card (A211) and its check by the card company (A245,
 * 3-D Secure through the gateway), the EX-IC card (A250), the confirmation
 * (A208) and the registration: a smart EX member can log in at once (A209); an EX member stays
 * temporary (A219) until the activation link of the mail is opened (A228/AIDA228 with its
 * parameters in N247 → A229). Tests read the activation parameters with
 * StandInServer.activationParameters(mail). After it, the device token (A209/AIDA220,
 * A219/AIDA221 → A220).
 */
final class SignUp {
    private SignUp() {
    }

    static void register(Router r) {
        r.open("RSWP110A242", "RSWP110AIDA210", SignUp::terms);
        r.open("RSWP110A242", "RSWP110AIDA242", SignUp::terms);
        r.open("*", "RSWP110AIDA210", SignUp::terms);
        r.open("RSWP110A201", "RSWP110AIDA212", SignUp::personalId);
        r.open("RSWP110A202", "RSWP110AIDA202", SignUp::terms);
        r.open("RSWP110A403", "RSWP100AIDA060", SignUp::infoPage);
        r.open("RSWP110A207", "RSWP110AIDA207", SignUp::info);
        r.open("RSWP110A211", "RSWP110AIDA236", SignUp::card);
        r.open("RSWP110A211", "RSWP110AIDA246", SignUp::card);
        r.open("RSWP110A250", "RSWP110AIDA250", SignUp::icCard);
        r.open("RSWP110A208", "RSWP110AIDA213", SignUp::registerMember);
        r.open("RSWP110A208", "RSWP110AIDA214", SignUp::infoPage);
        r.open("RSWP110A209", "RSWP110AIDA220", SignUp::deviceToken);
        r.open("RSWP110A219", "RSWP110AIDA221", SignUp::deviceToken);
        r.open("RSWP110A228", "RSWP110AIDA228", SignUp::activate);
    }

    /** The member being signed up, kept in the session between the pages. */
    private static Member draft(Ctx c) {
        Session s = c.anonymous();
        if (s.edit == null) {
            s.edit = new Member(Member.Type.EXPRESS_RESERVE, "", "");
            s.edit.cardHolder = "";
            s.edit.cardLast4 = "";
            s.edit.cardExpiry = "";
        }
        return s.edit;
    }

    private static JsonObject withDraft(Ctx c, String pageId) {
        Member d = draft(c);
        JsonObject o = c.page(pageId);
        o.add("P01_0", Account.customer(c.store, d));
        o.add("P11_0", Account.mails(d));
        o.add("P17_0", Account.control(d));
        return o;
    }

    static JsonObject terms(Ctx c) {
        if (c.session != null && c.session.member != null) {
            c.store.closeSession(c.session);
            c.session = null;
        }
        draft(c);
        JsonObject o = c.page("RSWP110A403");
        o.add("P19_0", J.obj("agreementGuideMessage", Messages.AGREEMENT_GUIDE, "agreementLinkList",
            J.arr(J.obj("agreementLinkName", "会員規約", "agreementLink", "https://terms.example/member"))));
        return o;
    }

    /** The personal id of a member of another service (EX: N209, J-WEST: nameLast) with birth and card number. */
    static JsonObject personalId(Ctx c) {
        String id = c.req.str("N209").isEmpty() ? c.req.str("nameLast") : c.req.str("N209");
        Member known = c.store.members.get(id);
        if (known == null || !Reminders.cardHolder(known, c.req)) {
            return c.error(Messages.NOT_FOUND, "ret");
        }
        Member d = draft(c);
        d.nameKana = known.nameKana;
        d.nameKanji = known.nameKanji;
        d.postalCode = known.postalCode;
        d.birth = known.birth;
        d.pref = known.pref;
        d.address = known.address;
        d.phone = known.phone;
        return c.page("RSWP110A202");
    }

    static JsonObject infoPage(Ctx c) {
        return withDraft(c, "RSWP110A207");
    }

    private static JsonObject infoError(Ctx c, String item, String message) {
        JsonObject o = withDraft(c, "RSWP110A207");
        o.add("P22_0", J.obj("errorItem", item, "errorMessage", message));
        return o;
    }

    /**
     * The member information: mail, id and password (twice), name (kana N212, kanji N213; a member
     * of another service keeps the name and birth of its personal id), birth, address, phones.
     */
    static JsonObject info(Ctx c) {
        Req q = c.req;
        boolean smart = q.str("N242").equals("2");
        String mail = q.str("N201");
        String password = q.str("N244");
        String id = q.str("N243").isEmpty() ? (smart ? mail : newId(c)) : q.str("N243");
        Member d = new Member(smart ? Member.Type.SMART_EX : Member.Type.EXPRESS_RESERVE, id, password);
        Member old = draft(c);
        d.nameKana = q.str("N212").isEmpty() ? old.nameKana : q.str("N212");
        d.nameKanji = !q.str("N213").isEmpty() ? q.str("N213")
            : old.nameKanji == null || old.nameKanji.isEmpty() ? d.nameKana : old.nameKanji;
        d.mail = mail;
        d.gender = q.str("N217").isEmpty() ? "1" : q.str("N217");
        d.birth = q.str("N214").isEmpty() ? old.birth : q.str("N214") + pad(q.str("N215")) + pad(q.str("N216"));
        d.pref = q.str("N207");
        d.city = q.str("N208");
        d.address = q.str("N209");
        d.postalCode = q.str("N210").isEmpty() ? old.postalCode : q.str("N210");
        d.phone = q.str("N203");
        d.mobile = q.str("N221");
        d.newsletter = q.str("N223").equals("1");
        d.cardHolder = "";
        d.cardLast4 = "";
        d.cardExpiry = "";
        c.session.edit = d;
        if (!mail.contains("@")) {
            return infoError(c, "mailAddress", Messages.INPUT_WRONG);
        }
        for (Member m : c.store.members.values()) {
            if (m.status != Member.Status.LEFT && (mail.equals(m.mail) || id.equals(m.id))) {
                return infoError(c, "mailAddress", Messages.ALREADY_MEMBER);
            }
        }
        if (!password.matches("[0-9A-Za-z]{8,16}") || !password.equals(q.str("N255"))) {
            return infoError(c, "password", Messages.PASSWORD_MISMATCH);
        }
        if (d.nameKana.isEmpty() || d.birth.length() != 8) {
            return infoError(c, "name", Messages.INPUT_WRONG);
        }
        JsonObject o = c.page("RSWP110A211");
        o.add("P16_0", J.obj("authRequestId", "AR" + c.store.nextSeq(), "tankingFlag", 0));
        return o;
    }

    private static String pad(String s) {
        return s.length() == 1 ? "0" + s : s;
    }

    private static String newId(Ctx c) {
        long n = 9000000100L;
        while (c.store.members.containsKey(String.valueOf(n))) {
            n++;
        }
        return String.valueOf(n);
    }

    /** The credit card: number (N228), expiry MMyy (N229), holder (N230). */
    static JsonObject card(Ctx c) {
        Member d = draft(c);
        String number = c.req.str("N228").replace(" ", "").replace("-", "");
        String expiry = c.req.str("N229");
        if (d.id.isEmpty() || !number.matches("[0-9]{14,16}") || !expiry.matches("(0[1-9]|1[0-2])[0-9]{2}")
            || c.req.str("N230").isBlank()) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        d.cardLast4 = number.substring(number.length() - 4);
        d.cardNumber = number;
        d.cardExpiry = expiry;
        d.cardHolder = c.req.str("N230").toUpperCase();
        return validation(c, "RSWP110A245", d.cardHolder);
    }

    /**
     * The card company checks the new card (3-D Secure): the app posts the validation values to the
     * gateway (authRequestId is its address, CreditCardAuthScreenType's url) in a web view (A245;
     * the card change's A902, after the card company's tokenization, Account.tanked).
     */
    static JsonObject validation(Ctx c, String pageId, String holder) {
        String token = "AR" + c.store.nextSeq();
        c.session.form.put("cardAuth", token);
        JsonObject o = c.page(pageId);
        o.add("P16_0", J.obj(
            "authRequestId", c.req.origin + Confirm.GATEWAY + token,
            "tankingFlag", 0,
            "validationRequestInfo", J.obj(
                "tourokuKbn", "1",
                "merchantId", 1,
                "amount", 0,
                "backUrl", c.req.origin + "/RSV_P/ClientServiceSp/v7",
                "orderNum", token,
                "cardPassword", "",
                "optionalAreaName1", "member",
                "optionalAreaValue1", holder,
                "msgDigest", token)));
        return o;
    }

    /**
     * The gateway's answer to the card check (POST /3ds/{token}): the card passes, and the page it
     * sends back is the EX-IC card input, as the server answers the gateway's return (backUrl); for
     * a member changing the card, the customer information with the new card. Null for an unknown token.
     */
    static JsonObject validated(Store store, String token, Req req) {
        for (Session s : store.sessions.values()) {
            if (token.equals(s.form.get("cardAuth"))) {
                s.form.remove("cardAuth");
                Ctx c = new Ctx(req, store, s);
                JsonObject o = s.member != null ? Account.card(new Ctx(new Req(s.form, req.origin, ""), store, s))
                    : withDraft(c, "RSWP110A250");
                Pages.stamp(o, req, s, store);
                return o;
            }
        }
        return null;
    }

    /** The EX-IC card number (N210; none when empty). */
    static JsonObject icCard(Ctx c) {
        Member d = draft(c);
        String number = c.req.str("N210").replace(" ", "").toUpperCase();
        if (!number.isEmpty() && !number.matches("[0-9A-Z]{17}")) {
            return c.error(Messages.IC_CARD_WRONG, "ret");
        }
        d.exIcCard = number;
        return withDraft(c, "RSWP110A208");
    }

    static JsonObject registerMember(Ctx c) {
        Member d = draft(c);
        if (d.id.isEmpty() || d.cardLast4.isEmpty() || c.store.members.containsKey(d.id)) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        d.termsAgreed = true;
        c.store.members.put(d.id, d);
        c.session.form.put("registered", d.id);
        if (d.type == Member.Type.SMART_EX) {
            return withDraft(c, "RSWP110A209");
        }
        d.status = Member.Status.PENDING;
        d.activationCode = c.store.newKey();
        JsonObject o = withDraft(c, "RSWP110A219");
        o.addProperty("note", Messages.TEMPORARY);
        return o;
    }

    static JsonObject deviceToken(Ctx c) {
        String id = c.session == null ? null : c.session.form.get("registered");
        Member m = id == null ? null : c.store.members.get(id);
        if (m == null) {
            return c.error(Messages.NOT_ALLOWED, "end");
        }
        m.deviceToken = c.req.str("N248");
        return c.page("RSWP110A220");
    }

    /** The activation link's parameters (N247): the temporary member becomes a member. */
    static JsonObject activate(Ctx c) {
        String code = c.req.str("N247");
        for (Member m : c.store.members.values()) {
            if (m.status == Member.Status.PENDING && code.equals(m.activationCode)) {
                m.status = Member.Status.ACTIVE;
                m.activationCode = null;
                c.anonymous();
                JsonObject o = c.page("RSWP110A229");
                o.add("P01_0", Account.customer(c.store, m));
                return o;
            }
        }
        return c.error(Messages.NOT_FOUND, "end");
    }
}
