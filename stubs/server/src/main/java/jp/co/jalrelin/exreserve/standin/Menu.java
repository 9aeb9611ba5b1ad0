package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/**
 * The member menu (RSWP120A101 with P08_0): after login, on the menu button of any page
 * (&lt;control&gt;AIDA901, not that of an error page that returns to its page; AIDA806 on the customer
 * information's one-time page), on refresh (AIDA025) and with the ad control block (AIDA020). Leaving a
 * flow for the menu drops its seat holds.
 */
final class Menu {
    private Menu() {
    }

    static void register(Router r) {
        r.member("*", "*AIDA901", c -> c.req.pageId().endsWith("A806") ? keep(c) : toMenu(c));
        r.member("RSWP350A820", "RSWP350AIDA806", Menu::toMenu);
        r.member("*", "RSWP120AIDA025", Menu::toMenu);
        r.member("*", "RSWP100AIDA114", Menu::toMenu);
        r.member("RSWP120A101", "RSWP120AIDA020", c -> {
            JsonObject o = page(c);
            o.add("P18_0", adControl(c.member()));
            return o;
        });
    }

    /**
     * The menu action of an error page whose button returns to the page it was raised on (A806;
     * the app sends it as the message closes): the dummy page (A810), with which the app keeps that
     * page; the flow under way stays.
     */
    static JsonObject keep(Ctx c) {
        return c.page(c.req.pageId().replaceFirst("A806$", "A810"));
    }

    static JsonObject toMenu(Ctx c) {
        c.store.release(c.session);
        c.session.flow = null;
        return page(c);
    }

    /** The menu page of the session's member. */
    static JsonObject page(Ctx c) {
        Member m = c.member();
        JsonObject o = Pages.page("RSWP120A101");
        o.addProperty("note", Messages.NOTE_MENU);
        o.add("P08_0", info(c.store, m));
        o.add("P03_0", J.obj(
            "comUserWestFlg", J.flag(m.type == Member.Type.J_WEST),
            "comUserIdWest", m.type == Member.Type.J_WEST ? m.id : ""));
        o.add("P18_0", adControl(m));
        return o;
    }

    /** P08_0 (MenuInformation). Every key is sent: the app reads them into non-null fields. */
    static JsonObject info(Store store, Member m) {
        boolean smart = m.type == Member.Type.SMART_EX;
        JsonObject o = J.obj(
            "P08_0_0", m.id,
            "P08_0_1", smart ? "" : Account.brand(m.cardNumber),
            "P08_0_2", 0,
            "P08_0_3", "",
            "P08_0_4", "",
            "P08_0_5", m.type.userFlg,
            "P08_0_6", m.nameKana,
            "P08_0_7", m.nameKanji,
            "P08_0_8", m.lastLogin,
            "P08_0_9", 0,
            "P08_0_10", "",
            "P08_0_11", "",
            "P08_0_12", 0,
            "P08_0_13", J.obj(
                "P08_0_13_0", 1,
                "P08_0_13_1", 1,
                "P08_0_13_2", J.flag(!smart),
                "P08_0_13_3", 1,
                "P08_0_13_4", 1,
                "P08_0_13_5", 1,
                "P08_0_13_6", 1,
                "P08_0_13_7", 1),
            "P08_0_15", "",
            "P08_0_16", 0,
            "P08_0_17", 0,
            "P08_0_18", "",
            "P08_0_19", 0,
            "P08_0_20", 0,
            "P08_0_21", 0,
            "P08_0_22", 1,
            "P08_0_23", "年末年始の運行について",
            "P08_0_24", "年末年始は臨時列車を運転します。",
            "P08_0_25", 30,
            "P08_0_26", J.arr(J.obj(
                "P08_0_26_0", "サービスのお知らせ",
                "P08_0_26_1", "",
                "P08_0_26_2", "いつもご利用いただきありがとうございます。",
                "P08_0_26_3", store.clock.date(),
                "P08_0_26_4", "",
                "P08_0_26_5", ""), J.obj(
                "P08_0_26_0", "ダイヤ改正のお知らせ",
                "P08_0_26_1", "https://info.example/timetable",
                "P08_0_26_2", "",
                "P08_0_26_3", store.clock.date(),
                "P08_0_26_4", "",
                "P08_0_26_5", "")),
            "P08_0_27", J.arr(),
            "P08_0_28", J.arr(),
            "P08_0_29", m.status == Member.Status.LEFT ? 2 : 0,
            "P08_0_30", 0,
            "P08_0_31", Messages.CARD_HOLDER_TITLE,
            "P08_0_32", Messages.CARD_HOLDER);
        // green points only for members who have them (P08_0_14 absent: no points)
        if (!smart && m.points > 0) {
            o.addProperty("P08_0_14", m.points);
            o.addProperty("P08_0_17", m.points);
        }
        return o;
    }

    static JsonObject adControl(Member m) {
        return J.obj(
            "P18_0_4", 1,
            "P18_0_9", 1,
            "P18_0_11", 1,
            "P18_0_12", "https://portal.example/",
            "P18_0_19", Integer.toHexString(m.id.hashCode()),
            "P18_0_20", 0,
            "P18_0_21", 0,
            "P18_0_22", 0);
    }
}
