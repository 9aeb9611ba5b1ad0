package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Login (RSWP100A201 EX, A203 J-WEST, A211 smart EX), the membership-terms agreement that a login
 * may ask for first, logout (any page, RSWP120AIDA902) and the back button of the error pages.
 *
 * <p>A login checks the member id and password against the member of that type. An EX-form login
 * with the id of a smart EX member gets result code 6, and the app logs in again as smart EX. A
 * member who has not agreed to the current terms gets result code 4 (2 on the smart EX form) with
 * the terms (P19_0), and logs in by agreeing (RSWP100A410/AIDA410).
 *
 * <p>Between the login and the menu come the steps other areas register with {@link #step}, in
 * order: the busy counter, the one-time code, the unreachable mail addresses, the travel
 * recommendation. Each answers its page when it has something to ask, and goes on with
 * {@link #proceed} once the member is through it.
 */
final class Login {
    /** the steps of a login by name; a step answers null when it has nothing to ask */
    private static final Map<String, Router.Handler> STEPS = new LinkedHashMap<>();

    private Login() {
    }

    static void register(Router r) {
        r.open("RSWP100A201", "RSWP100AIDA001", c -> login(c, Member.Type.EXPRESS_RESERVE));
        r.open("RSWP100A203", "RSWP100AIDA002", c -> login(c, Member.Type.J_WEST));
        r.open("RSWP100A211", "RSWP100AIDA008", c -> login(c, Member.Type.SMART_EX));
        r.open("RSWP100A410", "RSWP100AIDA410", Login::agree);
        r.open("*", "*AIDA902", Login::logout);
        // the error pages' back button: the page before the error, or the login page
        r.open("*", "*AIDA803", Login::back);
        r.open("*", "*AIDA801", Login::back);
        r.open("*", "RSWP360AIDA812", Login::back);
    }

    static JsonObject login(Ctx c, Member.Type form) {
        Member m = c.store.members.get(c.req.str("loginId"));
        if (m != null && form == Member.Type.EXPRESS_RESERVE && m.type == Member.Type.SMART_EX) {
            return J.obj("controlId", "RSWP100Control", "pageId", "RSWP100A201", "resultCode", 6);
        }
        if (m == null || m.type != form || !m.password.equals(c.req.str("password"))) {
            return c.error(Messages.LOGIN_FAILED, "ret");
        }
        if (m.status == Member.Status.PENDING) {
            return c.error(Messages.NOT_ACTIVATED, "ret");
        }
        if (m.status == Member.Status.LEFT) {
            return c.error(Messages.MEMBER_LEFT, "ret");
        }
        if (c.session != null) {
            c.store.closeSession(c.session);
        }
        if (!m.termsAgreed) {
            c.session = c.store.openSession(null);
            c.session.form.put("agreeing", m.id);
            JsonObject o = J.obj("controlId", "RSWP100Control", "pageId", "RSWP100A410",
                "resultCode", form == Member.Type.SMART_EX ? 2 : 4);
            o.add("P19_0", terms());
            return o;
        }
        return signIn(c, m);
    }

    /** P19_0: the membership terms to agree to. */
    static JsonObject terms() {
        return J.obj(
            "agreementGuideMessage", Messages.AGREEMENT_GUIDE,
            "agreementLinkList", J.arr(J.obj("agreementLinkName", "会員規約", "agreementLink", "https://terms.example/member")));
    }

    /** Adds a step between login and menu (once; the order is the order of the first calls). */
    static void step(String name, Router.Handler ask) {
        STEPS.putIfAbsent(name, ask);
    }

    /** Opens the member's session and answers the first step of the login. */
    static JsonObject signIn(Ctx c, Member m) {
        c.session = c.store.openSession(m);
        m.lastLogin = m.thisLogin;
        m.thisLogin = c.store.clock.minute();
        return proceed(c);
    }

    /** The session is through the step: the next step that asks something, or the menu. */
    static JsonObject passed(Ctx c, String step) {
        c.session.passed.add(step);
        return proceed(c);
    }

    /**
     * The page of the first step the session has not passed that asks something; else the menu,
     * with what a login adds to it.
     */
    static JsonObject proceed(Ctx c) {
        for (Map.Entry<String, Router.Handler> s : STEPS.entrySet()) {
            JsonObject o = c.session.passed.contains(s.getKey()) ? null : s.getValue().handle(c);
            if (o != null) {
                return o;
            }
        }
        Member m = c.member();
        JsonObject o = Menu.page(c);
        o.add("P04_0", J.obj("P04_0_0", m.id));
        o.add("Y22_0", J.obj("cookieData", "rb-" + m.id, "cookieDataLimit", c.session.key));
        return o;
    }

    static JsonObject agree(Ctx c) {
        String id = c.session == null ? null : c.session.form.get("agreeing");
        Member m = id == null ? null : c.store.members.get(id);
        if (m == null || !"1".equals(c.req.str("termsConditionAgreementFlag"))) {
            return c.error(Messages.SESSION_GONE, "end");
        }
        m.termsAgreed = true;
        c.store.closeSession(c.session);
        return signIn(c, m);
    }

    static JsonObject logout(Ctx c) {
        if (c.session != null) {
            c.store.closeSession(c.session);
            c.session = null;
        }
        return loginPage();
    }

    static JsonObject back(Ctx c) {
        if (c.session != null && c.session.lastPage != null) {
            return c.session.lastPage.deepCopy();
        }
        return loginPage();
    }

    static JsonObject loginPage() {
        return J.obj("controlId", "RSWP100Control", "pageId", "RSWP100A201");
    }
}
