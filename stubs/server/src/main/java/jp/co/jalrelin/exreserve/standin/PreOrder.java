package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.List;

/**
 * The pre-order (事前申込) of a day whose sales are not open yet: the days after the 30 reservable
 * ones, up to PRE_ORDER_DAYS, are offered as pre-order days (selectedFlg of the date list). A time
 * search on one answers the advance notice (RSWP200A814, Y15_0); accepting it (AIDA222) gives the
 * pre-order train list (RSWP205A103), where the first and second choices are picked and sent
 * together (RSWP205AIDA007: Y501, Y502 one-based, 99 for none), the products of the first choice
 * (RSWP205A104), the product chosen (RSWP205AIDA009: Y504 the ticket value, Y503 the seat
 * option), the confirmation (RSWP205A125, Y14_0) and the application (RSWP205AIDA011: sc-01 the
 * security code) with its completion (RSWP205A129). The member keeps the applications made.
 */
final class PreOrder {
    /** the last day (from today) that can be applied for */
    static final int PRE_ORDER_DAYS = 37;

    private PreOrder() {
    }

    static void register(Router r) {
        r.member("*", "RSWP200AIDA222", PreOrder::trainList);
        r.member("*", "RSWP205AIDA007", PreOrder::selectTrains);
        r.member("*", "RSWP205AIDA009", PreOrder::selectProduct);
        r.member("*", "RSWP205AIDA011", PreOrder::apply);
    }

    /** Whether the day is a pre-order day: after the reservable days, up to PRE_ORDER_DAYS. */
    static boolean isPreOrderDay(LocalDate day, LocalDate today) {
        return day.isAfter(today.plusDays(30)) && !day.isAfter(today.plusDays(PRE_ORDER_DAYS));
    }

    /** The advance notice that answers a search on a pre-order day. */
    static JsonObject advanceNotice(Ctx c) {
        JsonObject o = c.page("RSWP200A814");
        o.add("Y15_0", J.obj("Y15_0_0", Messages.PRE_ORDER_ADVANCE));
        return o;
    }

    static JsonObject trainList(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f == null || !isPreOrderDay(f.date, c.store.clock.today())) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        List<Timetable.Train> all = c.store.timetable.all(f.dep, f.arr);
        JsonObject o = Search.listPage(c, f, all);
        o.addProperty("pageId", "RSWP205A103");
        o.addProperty("controlId", Pages.controlOf("RSWP205A103"));
        return o;
    }

    static JsonObject selectTrains(Ctx c) {
        ReserveFlow f = c.session.flow;
        int first = c.req.num("Y501", 0);
        int second = c.req.num("Y502", 99);
        if (f == null || first < 1 || first > f.listed.size() || second != 99 && (second < 1 || second > f.listed.size())) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        ReserveFlow.Way w = new ReserveFlow.Way();
        w.date = f.date;
        w.dep = f.dep;
        w.arr = f.arr;
        w.train = f.listed.get(first - 1);
        f.current = w;
        f.secondChoice = second == 99 ? null : f.listed.get(second - 1);
        JsonObject o = Booking.productPage(c);
        o.addProperty("pageId", "RSWP205A104");
        o.getAsJsonObject("Y05_0").addProperty("advancePreOrderFlg", 1);
        return o;
    }

    static JsonObject selectProduct(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        String[] ticket = c.req.str("Y504").split(":");
        if (ticket.length != 2 || !List.of("1", "2").contains(ticket[1])) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        f.current.product = ticket[0];
        f.current.equipment = ticket[1];
        JsonObject o = c.page("RSWP205A125");
        o.add("Y14_0", order(c, f));
        return o;
    }

    static JsonObject apply(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f == null || f.current == null || f.current.product == null) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        if (c.req.str("sc-01").isEmpty()) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        JsonObject order = order(c, f);
        c.member().preOrders.add(order);
        c.session.flow = null;
        JsonObject o = c.page("RSWP205A129");
        o.add("Y14_0", order);
        return o;
    }

    /** Y14_0: the choices (courses 1 and 2), their fares, the card. */
    private static JsonObject order(Ctx c, ReserveFlow f) {
        ReserveFlow.Way w = f.current;
        JsonArray courses = new JsonArray();
        JsonArray details = new JsonArray();
        JsonArray totals = new JsonArray();
        Timetable.Train[] choices = f.secondChoice == null
            ? new Timetable.Train[] {w.train} : new Timetable.Train[] {w.train, f.secondChoice};
        for (int i = 0; i < choices.length; i++) {
            Timetable.Train t = choices[i];
            int adult = w.adultFare();
            int child = Fares.child(adult);
            int fare = adult * f.adults + child * f.children;
            courses.add(J.obj(
                "Y14_0_1_0", i + 1, "Y14_0_1_55", w.date.format(Clock.DAY), "Y14_0_1_1", "", "Y14_0_1_2", w.product,
                "Y14_0_1_3", 1, "Y14_0_1_4", w.dep, "Y14_0_1_5", w.arr, "Y14_0_1_6", t.code(), "Y14_0_1_7", t.number(),
                "Y14_0_1_8", 0, "Y14_0_1_9", t.time(w.dep), "Y14_0_1_10", t.time(w.arr), "Y14_0_1_11", t.type(),
                "Y14_0_1_12", 0, "Y14_0_1_13", 0, "Y14_0_1_14", w.equipment, "Y14_0_1_15", 0,
                "Y14_0_1_16", Messages.SMOKING_NONE, "Y14_0_1_17", 0, "Y14_0_1_18", "", "Y14_0_1_19", 0, "Y14_0_1_20", "",
                "Y14_0_1_21", "", "Y14_0_1_22", "", "Y14_0_1_23", "", "Y14_0_1_26", "", "Y14_0_1_27", "",
                "Y14_0_1_31", "", "Y14_0_1_33", "", "Y14_0_1_35", "", "Y14_0_1_37", "",
                "Y14_0_1_38", "", "Y14_0_1_39", "", "Y14_0_1_40", "", "Y14_0_1_43", "", "Y14_0_1_44", "",
                "Y14_0_1_48", "", "Y14_0_1_50", "", "Y14_0_1_52", "", "Y14_0_1_54", ""));
            details.add(J.obj("Y14_0_2_1_0", i + 1, "Y14_0_2_1_1", adult, "Y14_0_2_1_2", f.adults,
                "Y14_0_2_1_3", child, "Y14_0_2_1_4", f.children, "Y14_0_2_1_5", fare));
            totals.add(J.obj("Y14_0_2_3_0", i + 1, "Y14_0_2_3_1", adult * f.adults, "Y14_0_2_3_2", f.adults,
                "Y14_0_2_3_3", child * f.children, "Y14_0_2_3_4", f.children, "Y14_0_2_3_5", fare, "Y14_0_2_3_6", 0));
        }
        boolean card = c.member().type != Member.Type.SMART_EX;
        return J.obj(
            "Y14_0_0", choices.length,
            "Y14_0_1", courses,
            "Y14_0_2", J.obj("Y14_0_2_0", choices.length, "Y14_0_2_1", details, "Y14_0_2_2", choices.length, "Y14_0_2_3", totals),
            // the day the seats are arranged: when the sales of the day open
            "Y14_0_4", w.date.minusDays(30).format(Clock.DAY),
            "Y14_0_5", Messages.PRE_ORDER_ARRANGE,
            "Y14_0_6", J.flag(card),
            "Y14_0_7", card ? "VISA" : "",
            "Y14_0_8", card ? "************1234" : "",
            "Y14_0_9", J.flag(card),
            "Y14_0_10", 0,
            "Y14_0_11", "",
            "Y14_0_12", 0);
    }
}
