package jp.co.jalrelin.exreserve.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * The identity provider of the external ID login, the part that runs in the browser. The app opens
 * the login URI (GET …/ClientServiceSp/v7 with RSWP130A000/AIDA001) outside; the provider answers
 * its sign-in form (POST /idp/login: the integrated ID, here the member id, and password). A
 * right sign-in is sent back to the app as its App Link (the trusted host of the member's service,
 * /RSV_P/external_service_auth?json= the Base64 of an ExternalIdAuthApiResponse on RSWP100A040,
 * N02_0); the app then completes the login (RSWP100A040/AIDA041 EX, 042 J-WEST, 043 smart EX with
 * idpSessionId, state, nonce, codeVerifier), which goes on like a login with password.
 */
final class IdProvider {
    /** The App Link hosts of the app (its AppLinkTrustHosts): EX and J-WEST, smart EX. */
    static final String EX_LINK = "https://service1.reserve.example";
    static final String SMART_EX_LINK = "https://service2.reserve.example";

    private IdProvider() {
    }

    static void register(Router r) {
        for (String a : new String[] {"RSWP100AIDA041", "RSWP100AIDA042", "RSWP100AIDA043", "RSWP100AIDA044"}) {
            r.open("RSWP100A040", a, IdProvider::complete);
        }
    }

    /** True for the request that starts the login in the browser. */
    static boolean starts(Req req) {
        return req.pageId().equals("RSWP130A000") && req.actionId().equals("RSWP130AIDA001");
    }

    /** The provider's sign-in form (with a line for a failed attempt). */
    static String form(String error) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>ログイン</title></head><body>\n"
            + (error == null ? "" : "<p class=\"error\">" + error + "</p>\n")
            + "<form method=\"post\" action=\"/idp/login\">\n"
            + "<input name=\"id\"> <input name=\"password\" type=\"password\"> <button>ログイン</button>\n"
            + "</form>\n</body></html>\n";
    }

    /** A sign-in: the App Link the browser is sent to, or null when the ID or password is wrong. */
    static String signIn(Map<String, String> fields, Store store) {
        Member m = store.members.get(fields.getOrDefault("id", ""));
        if (m == null || !m.password.equals(fields.get("password")) || m.status != Member.Status.ACTIVE) {
            return null;
        }
        String session = store.newKey();
        String[] verify = {store.newKey(), store.newKey(), store.newKey()};
        store.idpSessions.put(session, new String[] {m.id, verify[0], verify[1], verify[2]});
        JsonObject o = J.obj("controlId", "RSWP100Control", "pageId", "RSWP100A040");
        o.add("N02_0", J.obj(
            "N02_0_1", J.obj("N02_0_1_1", verify[0], "N02_0_1_2", verify[1], "N02_0_1_3", verify[2]),
            "N02_0_2", J.obj(
                "N02_0_2_1", m.type == Member.Type.EXPRESS_RESERVE ? "0" : m.type == Member.Type.J_WEST ? "1" : "2",
                "N02_0_2_2", m.type == Member.Type.SMART_EX ? "1" : "0",
                "N02_0_2_3", m.id,
                "N02_0_2_4", session)));
        String json = Base64.getEncoder().encodeToString(new Gson().toJson(o).getBytes(StandardCharsets.UTF_8));
        return (m.type == Member.Type.SMART_EX ? SMART_EX_LINK : EX_LINK) + "/RSV_P/external_service_auth?json=" + json;
    }

    /** The app completes the login with what the App Link carried; it is used up. */
    static JsonObject complete(Ctx c) {
        String[] s = c.store.idpSessions.remove(c.req.str("idpSessionId"));
        if (s == null || !s[1].equals(c.req.str("state")) || !s[2].equals(c.req.str("nonce"))
            || !s[3].equals(c.req.str("codeVerifier"))) {
            return c.error(Messages.SESSION_GONE, "end");
        }
        Member m = c.store.members.get(s[0]);
        if (c.session != null) {
            c.store.closeSession(c.session);
        }
        if (!m.termsAgreed) {
            c.session = c.store.openSession(null);
            c.session.form.put("agreeing", m.id);
            boolean smart = c.req.actionId().equals("RSWP100AIDA043") || c.req.actionId().equals("RSWP100AIDA044");
            JsonObject o = J.obj("controlId", "RSWP100Control", "pageId", "RSWP100A410", "resultCode", smart ? 2 : 4);
            o.add("P19_0", Login.terms());
            return o;
        }
        return Login.signIn(c, m);
    }
}
