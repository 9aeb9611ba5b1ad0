package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * Train search, for a new reservation (RSWP200, from the menu: RSWP120AIDA001) and for a change
 * (RSWP240, from the reservation detail: RSWP230AIDA004): the time search page (Y01_0), the train
 * number search page, the searches themselves (by departure time, by train number, non-reserved)
 * and the train list (Y02_0) with its previous/next trains (and, for 京都, a change at 名古屋).
 */
final class Search {
    /** trains shown on one list page */
    static final int PAGE = 5;
    static final int MAX_PASSENGERS = 6;
    /** the seat type with the oversized baggage space behind it (the last row of each car), besides 0, none */
    static final String LUGGAGE_SPACE = "1";
    /** trips to 京都 from east of 名古屋 are offered a change at 名古屋 to a こだま too */
    static final String TRANSFER_STATION = "013";
    static final String TRANSFER_ARRIVAL = "016";
    /** the least minutes between the trains of a transfer */
    static final int TRANSFER_MINUTES = 5;
    /** the choices of the time picker: hours 05 to 23, minutes every five */
    static final List<String> HOURS = new java.util.ArrayList<>();
    static final List<String> MINUTES = new java.util.ArrayList<>();

    static {
        for (int h = 5; h <= 23; h++) {
            HOURS.add(String.format("%02d", h));
        }
        for (int m = 0; m < 60; m += 5) {
            MINUTES.add(String.format("%02d", m));
        }
    }

    private Search() {
    }

    static void register(Router r) {
        r.member("RSWP120A101", "RSWP120AIDA001", Search::startNew);
        r.member("RSWP230A103", "RSWP230AIDA004", Search::change);
        for (String p : new String[] {"RSWP200", "RSWP240"}) {
            r.member("*", p + "AIDA101", c -> search(c, false));
            r.member("*", p + "AIDA108", c -> search(c, true));
            r.member("*", p + "AIDA102", Search::numberPage);
            r.member("*", p + "AIDA107", Search::timePage);
            r.member("*", p + "AIDA104", Search::back);
            r.member("*", p + "AIDA005", c -> shift(c, -PAGE));
            r.member("*", p + "AIDA006", c -> shift(c, PAGE));
        }
        r.member("*", "RSWP200AIDA106", Search::byNumber);
        r.member("*", "RSWP240AIDA050", Search::byNumber);
        // the special discount guidance of a change (RSWP240A815/A816)
        r.member("*", "RSWP240AIDA815", c -> changeDiscounted(c, true));
        r.member("*", "RSWP240AIDA816", c -> changeDiscounted(c, true));
        r.member("*", "RSWP240AIDA817", c -> changeDiscounted(c, false));
        r.member("*", "RSWP240AIDA818", c -> changeDiscounted(c, false));
        r.member("*", "RSWP240AIDA819", c -> ReservationList.detailPage(c, c.session.current));
    }

    static JsonObject startNew(Ctx c) {
        String refused = cardExpired(c) ? Messages.CARD_EXPIRED
            : ReservationList.upcoming(c).size() >= c.store.reservationLimit ? Messages.RESERVATION_LIMIT : null;
        if (refused != null) {
            JsonObject o = c.error(refused, "menu");
            o.addProperty("resultCode", 50);
            return o;
        }
        c.store.release(c.session);
        ReserveFlow f = new ReserveFlow(false, null);
        f.date = c.store.clock.today();
        RouteSearch.fill(c, f);
        c.session.flow = f;
        return timePage(c);
    }

    /** The member's card (expiry MMyy) expired before this month. */
    private static boolean cardExpired(Ctx c) {
        String e = c.member().cardExpiry;
        return e.matches("(0[1-9]|1[0-2])[0-9]{2}") && YearMonth.of(2000 + Integer.parseInt(e.substring(2)),
            Integer.parseInt(e.substring(0, 2))).isBefore(YearMonth.from(c.store.clock.today()));
    }

    /** 変更: a round trip asks which way first; a discounted reservation shows its conditions. */
    static JsonObject change(Ctx c) {
        Reservation r = c.session.current;
        if (r == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        if (!r.active() || ReservationList.departed(c, r)) {
            return c.error(Messages.NOT_CHANGEABLE, "ret");
        }
        if (!r.pairedNo.isEmpty()) {
            return ReservationList.askWay(c, r, "change");
        }
        return startChange(c, r);
    }

    static JsonObject startChange(Ctx c, Reservation r) {
        c.store.release(c.session);
        if (Fares.EARLY.equals(r.product)) {
            c.session.flow = null;
            JsonObject o = c.page("RSWP240A815");
            o.add("specialDiscountInformation", J.obj(
                "message", Messages.SPECIAL_DISCOUNT,
                "discountTakeOverBtnFlg", 1,
                "changeSeatOnlyBtnFlg", 1,
                "changeTrainOnlyBtnFlg", 0,
                "normalChangeBtnFlg", 1,
                "equipmentTypeList", J.arr("0")));
            return o;
        }
        c.session.flow = changeFlow(r);
        return timePage(c);
    }

    private static ReserveFlow changeFlow(Reservation r) {
        ReserveFlow f = new ReserveFlow(true, r);
        f.date = r.date;
        f.dep = r.dep;
        f.arr = r.arr;
        f.adults = r.adults;
        f.children = r.children;
        f.green = r.equipment.equals("1");
        f.fromMinute = r.train.minuteAt(r.dep) / 60 * 60;
        return f;
    }

    static JsonObject changeDiscounted(Ctx c, boolean keepDiscount) {
        Reservation r = c.session.current;
        if (r == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        ReserveFlow f = changeFlow(r);
        f.keptProduct = keepDiscount ? r.product : null;
        c.session.flow = f;
        return timePage(c);
    }

    /** Y01_0 of both search pages, with the conditions of the flow. */
    static JsonObject condition(Ctx c, ReserveFlow f) {
        LocalDate today = c.store.clock.today();
        JsonArray dates = new JsonArray();
        List<LocalDate> days = new java.util.ArrayList<>(Timetable.days(today));
        for (int i = 31; i <= PreOrder.PRE_ORDER_DAYS && !f.change; i++) {
            days.add(today.plusDays(i));
        }
        for (LocalDate d : days) {
            dates.add(J.obj(
                "date", d.format(Clock.DAY),
                "todayFlg", J.flag(d.equals(today)),
                "holidayFlg", J.flag(d.getDayOfWeek() == DayOfWeek.SUNDAY),
                "saturdayFlg", J.flag(d.getDayOfWeek() == DayOfWeek.SATURDAY),
                "selectableFlg", 1,
                // the app reads selectedFlg as a day of the pre-order (sales not open yet)
                "selectedFlg", J.flag(PreOrder.isPreOrderDay(d, today))));
        }
        List<String> stations = List.of(Timetable.STATIONS);
        return J.obj(
            "dateList", dates,
            "goDate", f.date.format(Clock.DAY),
            "dateOnlyFlg", 0,
            "dateSelectFlg", 1,
            "dateFilterFlg", 0,
            "seatSelectFlg", 1,
            "equipmentOnlyFlg", 0,
            "equipmentDispFlg", 1,
            "trainTypeDispFlg", 0,
            "connectionDispFlg", 0,
            "roundTripDispType", f.change || returning(f) ? 0 : 1,
            "returnTripFlg", J.flag(returning(f)),
            "backFlg", 1,
            "departureStationList", stations,
            "departureStationFullList", stations,
            "arrivalStationList", stations,
            "arrivalStationFullList", stations,
            "connection1StationList", J.arr(),
            "connection2StationList", J.arr(),
            "connection1UnspecifiedFlg", 1,
            "connection1TransferFlg", 0,
            "connection2UnspecifiedFlg", 1,
            "connection2TransferFlg", 0,
            "departureTrainList", J.arr("001", "002", "003"),
            "connection1TrainList", J.arr(),
            "connection2TrainList", J.arr(),
            "trainFilterFlg", 0,
            "departureName", Timetable.name(f.dep),
            "arrivalName", Timetable.name(f.arr),
            "adultNum", f.adults,
            "childNum", f.children,
            // the passengers are chosen on the outward way (7), kept on the return way and in a change (1)
            "seatCountType", f.change || returning(f) ? 1 : 7,
            "maxNum", MAX_PASSENGERS,
            "departureStationCode", f.dep,
            "arrivalStationCode", f.arr,
            "hour", String.format("%02d", f.fromMinute / 60),
            "minute", String.format("%02d", f.fromMinute % 60),
            "hourList", HOURS,
            "minuteList", MINUTES,
            // the app's round-trip check box travels as transfer; roundTrip "2" is an arrival time
            "roundTripFlg", 0,
            "seatClassFlg", J.flag(f.green),
            "transferFlg", J.flag(f.roundTrip),
            "wheelchairFlg", 0,
            "trainType", "",
            "equipmentTypeCode", f.seatType,
            "equipmentTypeList", J.arr("0", LUGGAGE_SPACE));
    }

    static boolean returning(ReserveFlow f) {
        return f.forward != null && f.roundTrip;
    }

    static JsonObject timePage(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f == null) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        JsonObject o = c.page(f.page("RSWP200A101", "RSWP240A201"));
        o.add("Y01_0", condition(c, f));
        return o;
    }

    static JsonObject numberPage(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f == null) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        JsonObject o = c.page(f.page("RSWP200A201", "RSWP240A301"));
        o.add("Y01_0", condition(c, f));
        return o;
    }

    /** The search page's back: the menu for a new reservation, the reservation for a change. */
    static JsonObject back(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f != null && f.change && f.original != null) {
            c.store.release(c.session);
            c.session.flow = null;
            return ReservationList.detailPage(c, f.original);
        }
        return Menu.toMenu(c);
    }

    /** Reads the conditions the search form sent into the flow; an error page when they are wrong. */
    private static JsonObject readConditions(Ctx c, ReserveFlow f, boolean needDeparture) {
        Req q = c.req;
        LocalDate today = c.store.clock.today();
        try {
            if (!q.str("date").isEmpty()) {
                f.date = Clock.day(q.str("date"));
            }
        } catch (DateTimeParseException e) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        if (f.date.isBefore(today) || f.date.isAfter(today.plusDays(30)) && !(PreOrder.isPreOrderDay(f.date, today) && !f.change)) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        if (!f.change) {
            int adults = q.num("adultNum", f.adults);
            int children = q.num("childNum", f.children);
            if (adults < 0 || children < 0 || adults + children < 1 || adults + children > MAX_PASSENGERS) {
                return c.error(Messages.INPUT_WRONG, "ret");
            }
            f.adults = adults;
            f.children = children;
            if (!returning(f)) {
                f.roundTrip = q.str("transfer").equals("1");
            }
        }
        if (!q.str("equipmentType").isEmpty()) {
            f.seatType = q.str("equipmentType");
        }
        if (!q.str("seatClass").isEmpty()) {
            f.green = q.str("seatClass").equals("2");
        }
        if (needDeparture || !q.str("departureStation").isEmpty()) {
            f.dep = q.str("departureStation");
        }
        f.arr = q.str("arrivalStation").isEmpty() ? f.arr : q.str("arrivalStation");
        // the chosen hour travels as trainType (the form's field for it) or as hour
        String hour = q.str("trainType").matches("\\d{1,2}") ? q.str("trainType") : q.str("hour");
        String minute = q.str("minute");
        int h = hour.matches("\\d{1,2}") ? Integer.parseInt(hour) : 0;
        int m = minute.matches("\\d{1,2}") ? Integer.parseInt(minute) : 0;
        f.fromMinute = Math.min(h, 23) * 60 + Math.min(m, 59);
        return null;
    }

    static JsonObject search(Ctx c, boolean nonReserved) {
        ReserveFlow f = c.session.flow;
        if (f == null) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        JsonObject wrong = readConditions(c, f, true);
        if (wrong != null) {
            return wrong;
        }
        if (!Timetable.isStation(f.dep) || !Timetable.isStation(f.arr) || f.dep.equals(f.arr)) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        f.nonReserved = nonReserved;
        f.conflictPassed = false;
        List<Timetable.Train> all = c.store.timetable.all(f.dep, f.arr);
        int start = all.size();
        int from = Math.max(f.fromMinute, earliest(c, f));
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).minuteAt(f.dep) >= from) {
                start = i;
                break;
            }
        }
        f.listStart = start;
        // a day whose sales are not open: the advance notice, whose train list starts at the same time
        if (PreOrder.isPreOrderDay(f.date, c.store.clock.today())) {
            return nonReserved ? c.error(Messages.INPUT_WRONG, "ret") : PreOrder.advanceNotice(c);
        }
        if (nonReserved && start < all.size()) {
            // a non-reserved ticket is for the day, not a train: the conflict check, then the
            // confirmation (the first train from the time asked stands for the way)
            f.listed = all.subList(start, start + 1);
            return Booking.selectListed(c, f, 0);
        }
        return listPage(c, f, all);
    }

    /** On today, only trains not yet gone. */
    private static int earliest(Ctx c, ReserveFlow f) {
        if (f.date.equals(c.store.clock.today())) {
            return c.store.clock.now().getHour() * 60 + c.store.clock.now().getMinute() + 1;
        }
        return 0;
    }

    static JsonObject byNumber(Ctx c) {
        ReserveFlow f = c.session.flow;
        if (f == null) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        JsonObject wrong = readConditions(c, f, false);
        if (wrong != null) {
            return wrong;
        }
        int number;
        try {
            number = Integer.parseInt(c.req.str("trainNumber1").trim());
        } catch (NumberFormatException e) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        Timetable.Train t = c.store.timetable.byNumber(c.req.str("trainCode1"), number);
        if (t == null) {
            return c.error(Messages.NO_SUCH_TRAIN, "ret");
        }
        if (!Timetable.isStation(f.dep) || !t.serves(f.dep, f.arr)) {
            f.dep = t.origin();
        }
        if (!t.serves(f.dep, f.arr) || t.minuteAt(f.dep) < earliest(c, f)) {
            return c.error(Messages.NO_SUCH_TRAIN, "ret");
        }
        f.nonReserved = false;
        f.conflictPassed = false;
        f.listStart = 0;
        f.fromMinute = t.minuteAt(f.dep);
        // the train named is the one chosen: the conflict warning or its products
        f.listed = List.of(t);
        return Booking.selectListed(c, f, 0);
    }

    static JsonObject shift(Ctx c, int by) {
        ReserveFlow f = c.session.flow;
        if (f == null || f.dep.isEmpty()) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        List<Timetable.Train> all = c.store.timetable.all(f.dep, f.arr);
        int first = 0;
        int from = earliest(c, f);
        while (first < all.size() && all.get(first).minuteAt(f.dep) < from) {
            first++;
        }
        f.listStart = Math.max(first, Math.min(f.listStart + by, Math.max(first, all.size() - 1)));
        return listPage(c, f, all);
    }

    /** The trains (of the code, or any for null) leaving the transfer station for arr after first arrives. */
    static List<Timetable.Train> connections(Ctx c, Timetable.Train first, String code) {
        List<Timetable.Train> found = new java.util.ArrayList<>();
        ReserveFlow f = c.session.flow;
        for (Timetable.Train t : c.store.timetable.search(TRANSFER_STATION, f.arr,
            first.minuteAt(TRANSFER_STATION) + TRANSFER_MINUTES)) {
            if (code == null || t.code().equals(code)) {
                found.add(t);
            }
        }
        return found;
    }

    /** The train list (Y02_0): up to five trains of the day from listStart. */
    static JsonObject listPage(Ctx c, ReserveFlow f, List<Timetable.Train> all) {
        int end = Math.min(all.size(), f.listStart + PAGE);
        f.listed = f.listStart < end ? all.subList(f.listStart, end) : List.of();
        JsonArray results = new JsonArray();
        Timetable.Train connection = f.listed.isEmpty() || !f.arr.equals(TRANSFER_ARRIVAL)
            || !f.listed.get(0).serves(f.dep, TRANSFER_STATION) ? null
            : connections(c, f.listed.get(0), "003").stream().findFirst().orElse(null);
        f.transferListed = connection != null;
        if (connection != null) {
            results.add(J.obj(
                "discountFlg", 0,
                "transferGuideMessage", "",
                "selectableFlg", 1,
                "trainList", J.arr(Trains.detail(c.store, f.date, f.listed.get(0), f.dep, TRANSFER_STATION),
                    Trains.detail(c.store, f.date, connection, TRANSFER_STATION, f.arr))));
        }
        for (Timetable.Train t : f.listed) {
            results.add(J.obj(
                "discountFlg", 0,
                "transferGuideMessage", "",
                "selectableFlg", 1,
                "trainList", J.arr(Trains.detail(c.store, f.date, t, f.dep, f.arr))));
        }
        int first = 0;
        int from = earliest(c, f);
        while (first < all.size() && all.get(first).minuteAt(f.dep) < from) {
            first++;
        }
        JsonObject o = c.page(f.page("RSWP200A103", "RSWP240A203"));
        // the caption of the list (the app's info icon)
        o.addProperty("note", Messages.TRAIN_LIST_NOTE);
        o.add("Y02_0", J.obj(
            "searchList", results,
            "noTrainsFlg", J.flag(f.listed.isEmpty()),
            "noTrainsMessage", f.listed.isEmpty() ? Messages.NO_TRAINS : "",
            "message", Messages.TRAIN_LIST,
            "reservableFlg", 1,
            "previousTrainsFlg", J.flag(all.size() > 1 && f.listStart > first),
            "nextTrainsFlg", J.flag(all.size() > 1 && end < all.size()),
            "goDate", f.date.format(Clock.DAY),
            "adultNum", f.adults,
            "childNum", f.children,
            "roundTripFlg", J.flag(f.roundTrip),
            "secondFlowFlg", 0));
        return o;
    }
}
