package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Links to other services. External services (RSWP380; from the menu, RSWP120AIDA038, after a
 * one-time code): the list of services (A100, P23_0; one service, type "01"), linking (A100/AIDA101
 * → terms A110 → agree AIDA111, opened in the browser: the service's auth result A140 comes back by
 * the App Link, AIDA141 → done A120) and unlinking (AIDA102 → A210 → AIDA211 → done A220).
 * External sites (RSWP120AIDA931 MaaS, AIDA932 trip site, RSWP230AIDA931/932 from a
 * reservation): the page with the site's URL and the form to post to it (RSWP100A931, P21_0).
 */
final class External {
    static final String SERVICE = "01";

    private External() {
    }

    static void register(Router r) {
        OneTime.onPassed("external", External::services);
        r.member("RSWP120A101", "RSWP120AIDA038", c ->
            OneTime.passed(c, "external") ? services(c) : OneTime.ask(c, "RSWP380", "external"));
        r.member("RSWP380A100", "RSWP380AIDA101", c -> {
            if (!SERVICE.equals(c.req.str("serviceType"))) {
                return c.error(Messages.INPUT_WRONG, "ret");
            }
            JsonObject o = c.page("RSWP380A110");
            o.add("P19_0", J.obj("agreementGuideMessage", Messages.AGREEMENT_GUIDE, "agreementLinkList",
                J.arr(J.obj("agreementLinkName", "情報提供に関する規約", "agreementLink", "https://terms.example/external"))));
            return o;
        });
        // agreeing opens the service's auth page in the browser, whose App Link brings its result (A140)
        r.member("RSWP380A110", "RSWP380AIDA111", External::authResult);
        r.member("RSWP380A140", "RSWP380AIDA141", c ->
            c.req.str("idpSessionId").equals(c.session.form.remove("linkAuth")) ? link(c) : c.error(Messages.NOT_ALLOWED, "ret"));
        r.member("RSWP380A110", "RSWP380AIDA112", External::services);
        r.member("RSWP380A120", "RSWP380AIDA121", External::services);
        r.member("RSWP380A100", "RSWP380AIDA102", c -> {
            if (!c.member().linkedServices.contains(SERVICE)) {
                return c.error(Messages.NOT_ALLOWED, "ret");
            }
            JsonObject o = c.page("RSWP380A210");
            o.add("N02_0", J.obj("N02_0_3", J.obj("N02_0_3_1", Messages.LINK_DISCONNECT)));
            return o;
        });
        r.member("RSWP380A210", "RSWP380AIDA211", c -> {
            c.member().linkedServices.remove(SERVICE);
            return c.page("RSWP380A220");
        });
        r.member("RSWP380A210", "RSWP380AIDA212", External::services);
        r.member("RSWP380A220", "RSWP380AIDA221", External::services);
        r.member("RSWP120A101", "RSWP120AIDA931", c -> site(c, "https://maas.example/sso"));
        r.member("RSWP120A101", "RSWP120AIDA932", c -> site(c, "https://trip.example/sso"));
        r.member("RSWP230A103", "RSWP230AIDA931", c -> site(c, "https://maas.example/sso"));
        r.member("RSWP230A103", "RSWP230AIDA932", c -> site(c, "https://agent.example/mypage"));
    }

    static JsonObject services(Ctx c) {
        boolean linked = c.member().linkedServices.contains(SERVICE);
        JsonArray list = J.arr(J.obj(
            "P23_0_2_1", SERVICE,
            // the service can be linked (the app lists it by this flag), its state in _3
            "P23_0_2_2", "1",
            "P23_0_2_3", linked ? "1" : "0",
            "P23_0_2_4", linked ? "E" + c.member().id : "",
            "P23_0_2_5", linked ? c.store.clock.second() : "",
            "P23_0_2_7", "1",
            "P23_0_2_8", linked ? "1" : "0",
            "P23_0_2_9", "",
            "P23_0_2_10", ""));
        JsonObject o = c.page("RSWP380A100");
        o.add("P23_0", J.obj("P23_0_1", String.valueOf(list.size()), "P23_0_2", list, "P23_0_3", "1"));
        return o;
    }

    static JsonObject link(Ctx c) {
        if (!c.member().linkedServices.contains(SERVICE)) {
            c.member().linkedServices.add(SERVICE);
        }
        return c.page("RSWP380A120");
    }

    /** True for the request that agrees to the link: the app opens it in the browser (the service's auth page). */
    static boolean authorizes(Req req) {
        return req.pageId().equals("RSWP380A110") && req.actionId().equals("RSWP380AIDA111");
    }

    /** The service's auth passed at once: its result (A140, N02_0), which goes back to the app by its App Link. */
    static JsonObject authResult(Ctx c) {
        String idpSession = c.store.newKey();
        c.session.form.put("linkAuth", idpSession);
        JsonObject o = c.page("RSWP380A140");
        o.add("N02_0", J.obj(
            "N02_0_1", J.obj("N02_0_1_1", c.store.newKey(), "N02_0_1_2", c.store.newKey(), "N02_0_1_3", c.store.newKey()),
            // user and service type as the ID login's (IdProvider), the service's own ID
            "N02_0_2", J.obj(
                "N02_0_2_1", c.member().type == Member.Type.EXPRESS_RESERVE ? "0" : c.member().type == Member.Type.J_WEST ? "1" : "2",
                "N02_0_2_2", c.member().type == Member.Type.SMART_EX ? "1" : "0",
                "N02_0_2_3", "E" + c.member().id,
                "N02_0_2_4", idpSession)));
        return o;
    }

    /** The App Link (/RSV_P/external_service_link?json= the Base64 of the auth result) the browser is sent to. */
    static String appLink(JsonObject page) {
        boolean smartEx = page.getAsJsonObject("N02_0").getAsJsonObject("N02_0_2").get("N02_0_2_2").getAsString().equals("1");
        String json = java.util.Base64.getEncoder().encodeToString(page.toString().getBytes(StandardCharsets.UTF_8));
        return (smartEx ? IdProvider.SMART_EX_LINK : IdProvider.EX_LINK) + "/RSV_P/external_service_link?json=" + json;
    }

    /** The external site page: its URL and the form (member id and a one-time token) to post to it. */
    static JsonObject site(Ctx c, String url) {
        String token = c.store.newKey();
        JsonObject o = J.obj("controlId", "RSWP100Control", "pageId", "RSWP100A931");
        o.add("P21_0", J.obj("linkUrl", url, "postData",
            "memberId=" + URLEncoder.encode(c.member().id, StandardCharsets.UTF_8) + "&token=" + token));
        return o;
    }
}
