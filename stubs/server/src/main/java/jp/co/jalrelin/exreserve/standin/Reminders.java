package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * Reminders, before login. ID reminder (RSWP100): by card number (A501/AIDA501, EX) or, for smart
 * EX, by name, birth date and mail address (A503/AIDA503|505) → A504/A505 (the id is "mailed"),
 * then back to login (AIDA504/506). Password reminder (RSWP110): the member id with birth date and
 * card number (A302/AIDA202 EX, AIDA204 J-WEST in nameLast; A304/AIDA802|804 smart EX with name,
 * birth date and mail address), a
 * one-time code (A820), the new password twice (A307/A310: N228, N229), its confirmation
 * (A308/A313) and the member is logged in (the menu).
 */
final class Reminders {
    private Reminders() {
    }

    static void register(Router r) {
        r.open("RSWP100A501", "RSWP100AIDA501", c -> remindId(c, false));
        r.open("RSWP100A503", "RSWP100AIDA503", c -> remindId(c, true));
        r.open("RSWP100A503", "RSWP100AIDA505", c -> remindId(c, true));
        r.open("RSWP100A504", "RSWP100AIDA504", c -> Login.loginPage());
        r.open("RSWP100A505", "RSWP100AIDA506", c -> Login.loginPage());
        r.open("RSWP100A504", "RSWP100AIDA506", c -> Login.loginPage());
        r.open("RSWP100A505", "RSWP100AIDA504", c -> Login.loginPage());
        r.open("RSWP110A302", "RSWP110AIDA202", c -> remindPassword(c, Member.Type.EXPRESS_RESERVE));
        r.open("RSWP110A302", "RSWP110AIDA204", c -> remindPassword(c, Member.Type.J_WEST));
        r.open("RSWP110A304", "RSWP110AIDA802", c -> remindPassword(c, Member.Type.SMART_EX));
        r.open("RSWP110A304", "RSWP110AIDA804", c -> remindPassword(c, Member.Type.SMART_EX));
        OneTime.onPassed("reminder", Reminders::newPasswordPage);
        r.open("RSWP110A307", "RSWP110AIDA308", Reminders::newPassword);
        r.open("RSWP110A307", "RSWP110AIDA311", Reminders::newPassword);
        r.open("RSWP110A310", "RSWP110AIDA310", Reminders::newPassword);
        for (String[] pa : new String[][] {{"RSWP110A308", "RSWP110AIDA309"}, {"RSWP110A308", "RSWP110AIDA312"},
            {"RSWP110A313", "RSWP110AIDA311"}, {"RSWP110A313", "RSWP110AIDA313"}}) {
            r.open(pa[0], pa[1], Reminders::done);
        }
    }

    private static boolean birthMatches(Member m, String year, String day) {
        String digits = (year + day).replace("/", "").replace("-", "");
        return !year.isEmpty() && (digits.equals(m.birth) || m.birth.startsWith(year) && m.birth.endsWith(day.replace("/", "")));
    }

    static JsonObject remindId(Ctx c, boolean smart) {
        Req q = c.req;
        for (Member m : c.store.members.values()) {
            if (m.status == Member.Status.LEFT || (m.type == Member.Type.SMART_EX) != smart) {
                continue;
            }
            // smart EX: the name (kana) in postalCode, the mail address in pref; EX: the card number in mailAddress
            boolean match = smart
                ? birthMatches(m, q.str("birthYear"), q.str("birthDay"))
                    && m.nameKana.replace(" ", "").equals(q.str("postalCode").replace(" ", "").replace("\u3000", ""))
                    && q.str("pref").equalsIgnoreCase(m.mail)
                : !q.str("mailAddress").isEmpty() && q.str("mailAddress").replace(" ", "").replace("-", "").equals(m.cardNumber);
            if (match) {
                c.anonymous().form.put("remindedId", m.id);
                c.store.mails.put(m.mail, "会員ID: " + m.id);
                JsonObject o = c.page(smart ? "RSWP100A505" : "RSWP100A504");
                o.addProperty("note", Messages.ID_REMINDED);
                return o;
            }
        }
        return c.error(Messages.NOT_FOUND, "ret");
    }

    /** The card holder's identification (EX, J-WEST): birth in N206, pref and address, the card number in N232. */
    static boolean cardHolder(Member m, Req q) {
        return (q.str("N206") + q.str("pref") + q.str("address")).equals(m.birth)
            && q.str("N232").replace(" ", "").replace("-", "").equals(m.cardNumber);
    }

    static JsonObject remindPassword(Ctx c, Member.Type type) {
        Req q = c.req;
        String id = type == Member.Type.J_WEST ? q.str("nameLast") : q.str("N209");
        Member m = c.store.members.get(id);
        // EX, J-WEST: birth year, month and day in N206, pref and address, the card number in N232;
        // smart EX: the name (kana) in N206, the mail address in pref, the birth in N214 and N216
        boolean match = m != null && (type == Member.Type.SMART_EX
            ? birthMatches(m, q.str("N214"), q.str("N216")) && q.str("pref").equalsIgnoreCase(m.mail)
                && m.nameKana.replace(" ", "").equals(q.str("N206").replace(" ", "").replace("\u3000", ""))
            : cardHolder(m, q));
        if (!match || m.type != type || m.status != Member.Status.ACTIVE) {
            return c.error(Messages.NOT_FOUND, "ret");
        }
        Session s = c.anonymous();
        s.form.put("reminding", m.id);
        return OneTime.ask(c, "RSWP110", "reminder");
    }

    private static Member reminded(Ctx c) {
        String id = c.session == null ? null : c.session.form.get("reminding");
        return id == null ? null : c.store.members.get(id);
    }

    static JsonObject newPasswordPage(Ctx c) {
        Member m = reminded(c);
        return c.page(m.type == Member.Type.SMART_EX ? "RSWP110A310" : "RSWP110A307");
    }

    /** The new password (N228) and its confirmation (N229). */
    static JsonObject newPassword(Ctx c) {
        Member m = reminded(c);
        if (m == null || !c.session.passed.contains("reminder")) {
            return c.error(Messages.SESSION_GONE, "end");
        }
        String next = c.req.str("N228");
        if (!next.equals(c.req.str("N229")) || !next.matches("[0-9A-Za-z]{8,16}")) {
            return c.error(Messages.PASSWORD_MISMATCH, "ret");
        }
        m.password = next;
        c.session.form.put("reset", "1");
        return c.page(m.type == Member.Type.SMART_EX ? "RSWP110A313" : "RSWP110A308");
    }

    static JsonObject done(Ctx c) {
        Member m = reminded(c);
        if (m == null || c.session.form.get("reset") == null) {
            return c.error(Messages.SESSION_GONE, "end");
        }
        c.store.closeSession(c.session);
        return Login.signIn(c, m);
    }
}
