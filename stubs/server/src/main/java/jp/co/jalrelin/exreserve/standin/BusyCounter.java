package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * The busy counter (RSWP100A801, N01_0): while the service is crowded (StandInServer.setCrowded)
 * a login waits here before the menu. The page tells the minutes to wait and the dates the
 * one-month-ahead sale opens, when the rush is expected. The app asks again when its minute runs
 * out (AIDA802) or on "next" (AIDA803): the counter again, a minute less, while still crowded;
 * the rest of the login once it has freed.
 */
final class BusyCounter {
    private BusyCounter() {
    }

    static void register(Router r) {
        Login.step("busy", c -> c.store.crowded > 0 ? page(c) : null);
        r.member("RSWP100A801", "RSWP100AIDA802", BusyCounter::again);
        r.member("RSWP100A801", "RSWP100AIDA803", BusyCounter::again);
    }

    static JsonObject again(Ctx c) {
        if (c.store.crowded > 0) {
            c.store.crowded = Math.max(1, c.store.crowded - 1);
            return page(c);
        }
        return Login.passed(c, "busy");
    }

    static JsonObject page(Ctx c) {
        JsonObject o = c.page("RSWP100A801");
        o.add("N01_0", J.obj(
            "waitingTime", c.store.crowded,
            "oneMonthReserveDispFlg", 1,
            "availableDate", c.store.clock.today().plusMonths(1).toString().replace("-", "")));
        return o;
    }
}
