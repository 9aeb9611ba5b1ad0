package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * Unreachable mail addresses (RSWP100A603 with P09_0), asked after login when mail to a registered
 * address came back (members.tsv: bounce1..3). With some addresses still reached the member
 * changes them after a one-time code (AIDA607 → A820, OneTime step "mailchange" → A601, A604 for
 * smart EX; AIDA601/606 → done A602 with P11_0 → AIDA114) or puts it off (AIDA820). With none
 * reached the code can only go to a phone: the member registers one (AIDA821 → A821,
 * AIDA642/652 with phoneNumber), is told the code and enters it (AIDA822/832), and the customer
 * information opens to register the addresses. Either way the login then goes on.
 */
final class UnreachableMail {
    private UnreachableMail() {
    }

    static void register(Router r) {
        Login.step("mail", c -> c.member().bounced.isEmpty() ? null : page(c));
        OneTime.onPassed("mailchange", c ->
            addresses(c, c.member().type == Member.Type.SMART_EX ? "RSWP100A604" : "RSWP100A601"));
        r.member("RSWP100A603", "RSWP100AIDA820", c -> Login.passed(c, "mail"));
        r.member("RSWP100A603", "RSWP100AIDA607", c -> {
            c.session.form.put("otp:RSWP100", "mailchange");
            return OneTime.page(c, "RSWP100A820", 0);
        });
        r.member("RSWP100A601", "RSWP100AIDA601", UnreachableMail::change);
        r.member("RSWP100A604", "RSWP100AIDA606", UnreachableMail::change);
        r.member("RSWP100A602", "RSWP100AIDA114", c -> Login.passed(c, "mail"));
        r.member("RSWP100A603", "RSWP100AIDA821", c -> OneTime.page(c, "RSWP100A821", 2));
        for (String a : new String[] {"RSWP100AIDA642", "RSWP100AIDA652"}) {
            r.member("RSWP100A821", a, UnreachableMail::phone);
        }
        for (String a : new String[] {"RSWP100AIDA822", "RSWP100AIDA832"}) {
            r.member("RSWP100A821", a, c -> {
                if (!c.store.checkCode(c.member().id, c.req.str("credentialNumber"))) {
                    return c.error(Messages.CODE_WRONG, "ret");
                }
                c.session.passed.add("mail");
                return Account.infoPage(c);
            });
        }
    }

    /** The notice: the addresses (type 2 where mail does not reach), the phone and the buttons. */
    static JsonObject page(Ctx c) {
        Member m = c.member();
        boolean all = m.bounced.size() == addressCount(m);
        JsonObject o = c.page("RSWP100A603");
        JsonObject info = mails(m);
        J.put(info, "P09_0_0", 1);
        J.put(info, "P09_0_10", m.phone);
        J.put(info, "P09_0_11", m.type == Member.Type.SMART_EX ? "" : Account.brand(m.cardNumber));
        J.put(info, "P09_0_12", all ? "1" : "0");
        J.put(info, "P09_0_13", Messages.MAIL_UNREACHED);
        J.put(info, "P09_0_14", "");
        J.put(info, "P09_0_15", J.flag(!all));
        J.put(info, "P09_0_17", J.flag(all));
        o.add("P09_0", info);
        return o;
    }

    /** The change of the addresses (A601, A604 for smart EX) with the current ones. */
    static JsonObject addresses(Ctx c, String pageId) {
        JsonObject o = c.page(pageId);
        JsonObject info = mails(c.member());
        J.put(info, "P09_0_0", 1);
        J.put(info, "P09_0_10", c.member().phone);
        J.put(info, "P09_0_11", c.member().type == Member.Type.SMART_EX ? "" : Account.brand(c.member().cardNumber));
        J.put(info, "P09_0_15", 0);
        o.add("P09_0", info);
        return o;
    }

    /** The addresses sent replace the registered ones; mail reaches them until it bounces again. */
    static JsonObject change(Ctx c) {
        String first = c.req.str("comMail1");
        if (!first.contains("@")) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        Member m = c.member();
        m.mail = first;
        m.mail2 = c.req.str("comMail2");
        m.mail3 = c.req.str("comMail3");
        m.bounced.clear();
        JsonObject o = c.page("RSWP100A602");
        o.add("P11_0", J.obj(
            "comMail1", m.mail, "comMailType1", c.req.str("comMailType1"),
            "comMail2", m.mail2, "comMailType2", c.req.str("comMailType2"),
            "comMail3", m.mail3, "comMailType3", c.req.str("comMailType3"),
            "comTelNo1", m.phone));
        return o;
    }

    /** The phone the code is told to: it becomes the member's phone, and the code is issued. */
    static JsonObject phone(Ctx c) {
        String phone = c.req.str("phoneNumber");
        if (!phone.matches("0[0-9]{9,10}")) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        c.member().phone = phone;
        c.store.issueCode(c.member().id);
        return OneTime.page(c, "RSWP100A821", 2);
    }

    private static int addressCount(Member m) {
        int n = 0;
        for (String a : new String[] {m.mail, m.mail2, m.mail3}) {
            n += a.isEmpty() ? 0 : 1;
        }
        return n;
    }

    /** P09_0 with the addresses: address n and its type (0 reached, 2 not reached). */
    private static JsonObject mails(Member m) {
        JsonObject info = new JsonObject();
        String[] mails = {m.mail, m.mail2, m.mail3};
        for (int i = 0; i < 3; i++) {
            J.put(info, "P09_0_" + (3 * i + 1), J.flag(!mails[i].isEmpty()));
            J.put(info, "P09_0_" + (3 * i + 2), mails[i]);
            J.put(info, "P09_0_" + (3 * i + 3), mails[i].isEmpty() ? "" : m.bounced.contains(i + 1) ? "2" : "0");
        }
        return info;
    }
}
