package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * The travel recommendation asked after login (RSWP100A420 with P01_0; members.tsv: travel):
 * whether the member wants trip suggestions, and the nearest Shinkansen station. The answer
 * (AIDA420: recommendCheckFlg, nearestStation) is kept and the login goes on to the menu.
 */
final class TravelRecommendation {
    private TravelRecommendation() {
    }

    static void register(Router r) {
        Login.step("travel", c -> c.member().travelAsked ? page(c) : null);
        r.member("RSWP100A420", "RSWP100AIDA420", TravelRecommendation::answer);
    }

    static JsonObject page(Ctx c) {
        JsonObject customer = Account.customer(c.store, c.member());
        customer.addProperty("recommendDispCheck", 1);
        customer.addProperty("recommendCheckFlg", J.flag(c.member().recommend));
        JsonObject o = c.page("RSWP100A420");
        o.add("P01_0", customer);
        return o;
    }

    static JsonObject answer(Ctx c) {
        String station = c.req.str("nearestStation");
        if (!Timetable.isStation(station)) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        Member m = c.member();
        m.nearestStation = station;
        m.recommend = c.req.str("recommendCheckFlg").equals("1");
        m.travelAsked = false;
        return Login.passed(c, "travel");
    }
}
