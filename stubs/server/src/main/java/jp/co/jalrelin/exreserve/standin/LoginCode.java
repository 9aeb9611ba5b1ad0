package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * The one-time code of a login (RSWP100A820 by mail, A825 by SMS), for the members whose login
 * asks for one (members.tsv: code or sms). The login answers the page without a code; the app
 * has it sent (AIDA602 mail, AIDA612 SMS) and enters it (AIDA603, AIDA613; OneTime checks it).
 * "Not received" goes through OneTime's relief pages (A825/AIDA826 → A827 → A828/A829). The
 * unreachable-mail change asks for its code on the same pages (step "mailchange").
 */
final class LoginCode {
    private LoginCode() {
    }

    static void register(Router r) {
        Login.step("code", LoginCode::ask);
        OneTime.onPassed("code", c -> Login.proceed(c));
        for (String page : new String[] {"RSWP100A820", "RSWP100A825"}) {
            boolean sms = page.endsWith("A825");
            r.member(page, sms ? "RSWP100AIDA612" : "RSWP100AIDA602", c -> {
                if (c.session.form.get("otp:RSWP100") == null) {
                    return c.error(Messages.NOT_ALLOWED, "ret");
                }
                c.store.issueCode(OneTime.key(c));
                return OneTime.page(c, page, sms ? 1 : 0);
            });
            r.member(page, sms ? "RSWP100AIDA613" : "RSWP100AIDA603", c -> OneTime.enter(c, "RSWP100"));
        }
    }

    static JsonObject ask(Ctx c) {
        String how = c.member().loginCode;
        if (how.isEmpty()) {
            return null;
        }
        c.session.form.put("otp:RSWP100", "code");
        boolean sms = how.equals("sms");
        return OneTime.page(c, sms ? "RSWP100A825" : "RSWP100A820", sms ? 1 : 0);
    }
}
