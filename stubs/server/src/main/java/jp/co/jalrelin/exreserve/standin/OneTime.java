package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

/**
 * One-time codes (確認番号). A step that needs one (the customer information, the QR codes, the
 * registered IC cards, the external services, the password reminder) asks for it with
 * {@link #ask}: a fresh six-digit code is made for the member (or for the member whose password is
 * reminded) and the control's one-time page is answered (&lt;control&gt;A820, P20_0). The code is
 * never in an answer; tests read it from StandInServer.oneTimeCode. The pages' actions: send again
 * (mail/SMS), enter the code (the number travels as confirmNumber, credentialNumber, password or,
 * for the reminder, N212), and "not received" (A825/AIDA826 → A827 → sent again by mail A828 or
 * told by phone A829, where the code is entered too). A right code lets the session past the step
 * and goes on where the step was asked from; a wrong one gives an error page.
 */
final class OneTime {
    /** what follows a passed step, by the step's name */
    private static final Map<String, Router.Handler> NEXT = new HashMap<>();

    private OneTime() {
    }

    /** Registers what follows when the step is passed. */
    static void onPassed(String step, Router.Handler next) {
        NEXT.put(step, next);
    }

    static void register(Router r) {
        // customer information (RSWP350)
        check(r, false, "RSWP350A820", "RSWP350AIDA805", "RSWP350AIDA807");
        check(r, false, "RSWP350A825", "RSWP350AIDA815", "RSWP350AIDA817");
        resend(r, false, "RSWP350A820", "RSWP350AIDA804");
        resend(r, false, "RSWP350A825", "RSWP350AIDA814");
        // QR codes (RSWP230)
        check(r, false, "RSWP230A820", "RSWP230AIDA603");
        check(r, false, "RSWP230A825", "RSWP230AIDA613");
        resend(r, false, "RSWP230A820", "RSWP230AIDA602");
        resend(r, false, "RSWP230A825", "RSWP230AIDA612");
        // registered IC cards (RSWP270) and external services (RSWP380)
        check(r, false, "RSWP270A820", "RSWP270AIDA820");
        resend(r, false, "RSWP270A820", "RSWP270AIDA821", "RSWP270AIDA822");
        check(r, false, "RSWP380A820", "RSWP380AIDA820");
        resend(r, false, "RSWP380A820", "RSWP380AIDA821", "RSWP380AIDA822");
        // password reminder (RSWP110, before login)
        check(r, true, "RSWP110A820", "RSWP100AIDA603", "RSWP100AIDA604", "RSWP100AIDA605");
        check(r, true, "RSWP110A825", "RSWP100AIDA613", "RSWP100AIDA614", "RSWP100AIDA615");
        resend(r, true, "RSWP110A820", "RSWP100AIDA602");
        resend(r, true, "RSWP110A825", "RSWP100AIDA612");
        // not received: the relief page, sent again by mail (A828) or by phone (A829)
        for (String control : new String[] {"RSWP100", "RSWP110", "RSWP230", "RSWP270", "RSWP350", "RSWP380"}) {
            boolean open = control.equals("RSWP110") || control.equals("RSWP100");
            Router.Handler relief = c -> reliefPage(c, control);
            Router.Handler again = c -> sendAgain(c, control);
            Router.Handler enter = c -> enter(c, control);
            if (open) {
                r.open(control + "A825", control + "AIDA826", relief);
                r.open(control + "A827", "*", again);
                r.open(control + "A828", "*", enter);
                r.open(control + "A829", "*", enter);
            } else {
                r.member(control + "A825", control + "AIDA826", relief);
                r.member(control + "A827", "*", again);
                r.member(control + "A828", "*", enter);
                r.member(control + "A829", "*", enter);
            }
        }
    }

    private static void check(Router r, boolean open, String pageId, String... actions) {
        for (String a : actions) {
            if (open) {
                r.open(pageId, a, c -> enter(c, pageId.substring(0, 7)));
            } else {
                r.member(pageId, a, c -> enter(c, pageId.substring(0, 7)));
            }
        }
    }

    private static void resend(Router r, boolean open, String pageId, String... actions) {
        for (String a : actions) {
            Router.Handler h = c -> {
                if (step(c, pageId.substring(0, 7)) == null) {
                    return c.error(Messages.NOT_ALLOWED, "ret");
                }
                c.store.issueCode(key(c));
                return page(c, pageId, pageId.endsWith("A825") ? 1 : 0);
            };
            if (open) {
                r.open(pageId, a, h);
            } else {
                r.member(pageId, a, h);
            }
        }
    }

    /** Whose code it is: the member of the session, or the member a reminder is for. */
    static String key(Ctx c) {
        if (c.member() != null) {
            return c.member().id;
        }
        return c.session == null ? "" : c.session.form.getOrDefault("reminding", "");
    }

    private static String step(Ctx c, String control) {
        return c.session == null ? null : c.session.form.get("otp:" + control);
    }

    static boolean passed(Ctx c, String step) {
        return c.session.passed.contains(step);
    }

    /** Sends a fresh code for the step and answers the control's one-time page. */
    static JsonObject ask(Ctx c, String control, String step) {
        c.session.form.put("otp:" + control, step);
        c.store.issueCode(key(c));
        return page(c, control + "A820", 0);
    }

    /** A one-time page: P20_0 tells how the code was sent (0 mail, 1 SMS, 2 phone) and the resend buttons, the note where it went. */
    static JsonObject page(Ctx c, String pageId, int noticeType) {
        JsonObject o = c.page(pageId);
        o.addProperty("note", new String[] {Messages.CODE_BY_MAIL, Messages.CODE_BY_SMS, Messages.CODE_BY_PHONE}[noticeType]);
        o.add("P20_0", J.obj(
            "confirmNumberNoticeType", noticeType,
            "mailBtnDispFlg", 1,
            "smsBtnDispFlg", 1,
            "ivrBtnDispFlg", 1,
            "telNumDispFlg", 1));
        return o;
    }

    static JsonObject reliefPage(Ctx c, String control) {
        if (step(c, control) == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        return page(c, control + "A827", 0);
    }

    /** From the relief page: a fresh code by mail (A828) or by phone (A829). */
    static JsonObject sendAgain(Ctx c, String control) {
        if (step(c, control) == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        c.store.issueCode(key(c));
        String a = c.req.actionId();
        boolean mail = a.endsWith("632") || a.endsWith("834") || control.equals("RSWP100") && a.endsWith("643");
        return page(c, control + (mail && !control.equals("RSWP110") ? "A828" : "A829"), mail ? 0 : 2);
    }

    /** The code entered: right, the step is passed and what follows it answers; wrong, an error page. */
    static JsonObject enter(Ctx c, String control) {
        String step = step(c, control);
        if (step == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        String code = "";
        for (String k : new String[] {"confirmNumber", "credentialNumber", "password", "N212"}) {
            if (!c.req.str(k).isEmpty()) {
                code = c.req.str(k);
                break;
            }
        }
        if (!c.store.checkCode(key(c), code)) {
            return c.error(Messages.CODE_WRONG, "ret");
        }
        c.session.form.remove("otp:" + control);
        c.session.passed.add(step);
        return NEXT.get(step).handle(c);
    }
}
