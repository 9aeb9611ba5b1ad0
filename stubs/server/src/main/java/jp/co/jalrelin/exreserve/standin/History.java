package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Purchase and change history (RSWP360; from the menu, RSWP120AIDA012): the history page
 * (A103), the purchases of a period (A206: every reservation bought, and every refund), the
 * receipt of a purchase, which the browser shows (AIDA208), the changes (A104: purchase, changes
 * and refunds of each reservation, or of one reservation) and the detail of one of them (A105).
 */
final class History {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private History() {
    }

    static void register(Router r) {
        r.member("RSWP120A101", "RSWP120AIDA012", History::start);
        r.member("*", "RSWP360AIDA206", History::purchases);
        r.member("*", "RSWP360AIDA207", History::purchases);
        r.member("*", "RSWP360AIDA208", History::receipt);
        r.member("*", "RSWP360AIDA104", History::changes);
        r.member("RSWP360A104", "RSWP360AIDA105", History::detail);
    }

    /**
     * The period shown and, in the six paging fields, the days that can be chosen (the app's
     * HistoryPeriodView takes them as year, month and day of the first and of the last day): the
     * last year.
     */
    static JsonObject condition(Ctx c, String start, String end) {
        java.time.LocalDate first = c.store.clock.today().minusYears(1);
        java.time.LocalDate last = c.store.clock.today();
        return J.obj("startDate", start, "endDate", end, "filteredFlg", 0, "sortedFlg", 1, "expandedFlg", 0,
            "headerMessage", Messages.HISTORY_HEADER, "footerMessage", "",
            "currentPage", first.getYear(), "pageCount", first.getMonthValue(), "previousPage", first.getDayOfMonth(),
            "nextPage", last.getYear(), "stepCount", last.getMonthValue(), "stepIndex", last.getDayOfMonth());
    }

    static JsonObject start(Ctx c) {
        JsonObject o = c.page("RSWP360A103");
        o.add("P12_0", condition(c, c.store.clock.today().minusYears(1).format(Clock.DAY), c.store.clock.date()));
        return o;
    }

    /** Purchases and refunds made in the period (yyyyMMdd; the last year when none is given). */
    static JsonObject purchases(Ctx c) {
        String start = c.req.str("startDate").isEmpty() ? c.store.clock.today().minusYears(1).format(Clock.DAY) : c.req.str("startDate");
        String end = c.req.str("endDate").isEmpty() ? c.store.clock.date() : c.req.str("endDate");
        JsonArray list = new JsonArray();
        for (Reservation r : c.store.reservationsOf(c.member())) {
            String bought = r.purchased.format(STAMP);
            if (within(bought, start, end)) {
                list.add(purchase(r, 0, bought, paid(r), 1));
            }
            for (Reservation.Change ch : r.changes) {
                if (!ch.kind().equals("change") && within(ch.at(), start, end)) {
                    list.add(purchase(r, 2, ch.at(), ch.fee(), 3));
                }
            }
        }
        JsonObject o = c.page("RSWP360A206");
        o.add("P12_0", condition(c, start, end));
        if (list.isEmpty()) {
            o.getAsJsonObject("P12_0").addProperty("footerMessage", Messages.HISTORY_NONE);
        }
        o.add("P13_0", J.obj("historyList", list));
        return o;
    }

    /** What the purchase cost: the fares held now (none once refunded whole), and those refunded with their fees. */
    private static int paid(Reservation r) {
        return (r.active() ? r.total() : 0) + r.refundedAmount + r.refundFee;
    }

    /**
     * The receipt of the member's purchase named (reservedNumber), to the company and name typed, as
     * the browser shows it (StandInServer sends its "html").
     */
    static JsonObject receipt(Ctx c) {
        Reservation r = c.store.reservation(c.req.str("reservedNumber"));
        if (r == null || r.owner != c.member()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        JsonObject o = c.page("RSWP360A208");
        o.addProperty("html", "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>領収書</title></head><body>\n"
            + "<p>" + Messages.esc(c.req.str("companyName")) + " " + Messages.esc(c.req.str("name")) + " 様</p>\n"
            + "<p>" + String.format("%,d", paid(r)) + "円</p>\n"
            + "<p>予約番号 " + r.no + " " + r.date.format(Clock.DAY) + " " + Timetable.name(r.dep) + "→" + Timetable.name(r.arr)
            + "（" + r.purchased.format(STAMP).substring(0, 8) + " ご購入）</p>\n</body></html>\n");
        return o;
    }

    private static boolean within(String stamp, String start, String end) {
        String day = stamp.substring(0, 8);
        return day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
    }

    private static JsonObject purchase(Reservation r, int useType, String at, int price, int receipt) {
        return J.obj(
            "reservedNumber", r.no,
            "detailDate", at.substring(0, 8),
            "usedDate", r.date.format(Clock.DAY),
            "useType", useType,
            "receiptDispType", receipt,
            "fromStation", r.dep,
            "toStation", r.arr,
            "remarks", "",
            "personalCardNumber", "",
            "displayDate", at.substring(0, 8),
            "price", price,
            "creditCardCompany", r.owner.type == Member.Type.SMART_EX ? "" : "VISA",
            "creditCardNumber", r.owner.type == Member.Type.SMART_EX ? "" : "************" + r.owner.cardLast4,
            "transitCount", 1);
    }

    /** One event of a reservation's life: purchase (1), change (2) or refund (3), and the state it left. */
    record Event(Reservation reservation, int operation, String at, String trainKey, java.time.LocalDate date,
                 String dep, String arr, List<String> seats, int total) {
    }

    /** The events of the member's reservations (or of one), each with the state after it. */
    static List<Event> events(Ctx c, String reservedNumber) {
        List<Event> events = new ArrayList<>();
        for (Reservation r : c.store.reservationsOf(c.member())) {
            if (!reservedNumber.isEmpty() && !reservedNumber.equals(r.no)) {
                continue;
            }
            // the state after each event is the state before the next one, or the current one
            List<Reservation.Change> ch = r.changes;
            for (int i = 0; i <= ch.size(); i++) {
                String at = i == 0 ? r.purchased.format(STAMP) : ch.get(i - 1).at();
                int op = i == 0 ? 1 : ch.get(i - 1).kind().equals("change") ? 2 : 3;
                if (i < ch.size()) {
                    Reservation.Change after = ch.get(i);
                    events.add(new Event(r, op, at, after.trainKey(), after.date(), after.dep(), after.arr(), after.seats(), after.total()));
                } else {
                    events.add(new Event(r, op, at, r.train.key(), r.date, r.dep, r.arr, r.seats, r.total()));
                }
            }
        }
        return events;
    }

    static JsonObject changes(Ctx c) {
        String number = c.req.str("reservedNumber");
        c.session.form.put("historyOf", number);
        JsonArray list = new JsonArray();
        for (Event e : events(c, number)) {
            // the app shows sequenceNumber as the amount of the row (UsageHistoryListAdapter)
            list.add(J.obj(
                "reservedNumber", e.reservation().no,
                "usedDate", e.date().format(Clock.DAY),
                "sequenceNumber", e.total(),
                "registerDate", e.at().substring(0, 8),
                "registerTime", e.at().substring(8)));
        }
        JsonObject o = c.page("RSWP360A104");
        o.add("P14_0", J.obj("historyList", list));
        return o;
    }

    static JsonObject detail(Ctx c) {
        List<Event> events = events(c, c.session.form.getOrDefault("historyOf", ""));
        int i = c.req.num("historyIndex", 0);
        if (i < 1 || i > events.size()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        Event e = events.get(i - 1);
        Reservation r = e.reservation();
        Timetable.Train train = c.store.timetable.byKey(e.trainKey());
        JsonObject o = c.page("RSWP360A105");
        o.add("P15_0", J.obj(
            "reservationNumber", r.no,
            "operationType", e.operation(),
            "travelDate", e.date().format(Clock.DAY),
            "departureStation", e.dep(),
            "arrivalStation", e.arr(),
            "startStation", Timetable.name(e.dep()),
            "endStation", Timetable.name(e.arr()),
            "productCode", r.product,
            "note", "",
            "adultNum", r.adults,
            "childNum", r.children,
            "price", e.total(),
            "totalPrice", e.total(),
            "message", "",
            "legList", J.arr(Trains.leg(c.store, e.date(), train, e.dep(), e.arr(), r.passengers(), e.seats(), r.equipment))));
        return o;
    }
}
