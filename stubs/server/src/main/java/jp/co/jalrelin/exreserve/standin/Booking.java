package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Booking a train from the list, for a new reservation (RSWP200) or a change (RSWP240): the
 * conflict warning (a reservation of the member overlaps), the no-vacancy page, the product page
 * (Y05_0), the non-reserved seat confirmation and the seats held for the session (temporary
 * holding page), with the return way of a round trip. Seats are held when chosen on the seat map
 * (Seats) or picked when none is asked for, and become the reservation's on confirmation
 * (Confirm); leaving the flow frees them.
 */
final class Booking {
    private Booking() {
    }

    static void register(Router r) {
        for (String p : new String[] {"RSWP200", "RSWP240"}) {
            r.member("*", p + "AIDA007", Booking::selectTrain);
            r.member("*", p + "AIDA813", Booking::continueConflict);
            r.member("*", p + "AIDA009", Booking::selectProduct);
            r.member("*", p + "AIDA010", Booking::backToList);
            r.member("*", p + "AIDA808", Booking::confirmNonReserved);
            r.member("*", p + "AIDA012", Booking::searchReturn);
            r.member("*", p + "AIDA013", Booking::backFromHolding);
            r.member("*", p + "AIDA207", Booking::selectSecondTrain);
        }
        // no-vacancy page: non-reserved seats, product again, train again
        r.member("*", "RSWP200AIDA089", Booking::nonReservedInstead);
        r.member("*", "RSWP240AIDA058", Booking::nonReservedInstead);
        r.member("*", "RSWP200AIDA090", Booking::productAgain);
        r.member("*", "RSWP240AIDA060", Booking::productAgain);
        r.member("*", "RSWP200AIDA112", Booking::backToList);
        r.member("*", "RSWP240AIDA059", Booking::backToList);
        r.member("*", "RSWP240AIDA110", Booking::backToList);
    }

    private static ReserveFlow flow(Ctx c) {
        return c.session.flow;
    }

    static JsonObject selectTrain(Ctx c) {
        ReserveFlow f = flow(c);
        int i = c.req.num("trainIndex", 0);
        if (f != null && f.transferListed && i == 1) {
            return secondList(c, f);
        }
        if (f != null && f.transferListed) {
            i--;
        }
        if (f == null || i < 1 || i > f.listed.size()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        return selectListed(c, f, i - 1);
    }

    /**
     * The transfer of the list chosen: its first train to Search.TRANSFER_STATION, then the second
     * train list (RSWP200A107, Y05_0) of the trains on from there.
     */
    static JsonObject secondList(Ctx c, ReserveFlow f) {
        releaseCurrent(c);
        ReserveFlow.Way w = new ReserveFlow.Way();
        w.date = f.date;
        w.dep = f.dep;
        w.arr = f.arr;
        w.train = f.listed.get(0);
        w.via = Search.TRANSFER_STATION;
        w.equipment = f.green ? "1" : "2";
        f.current = w;
        List<Timetable.Train> on = Search.connections(c, w.train, null);
        f.connections = on.subList(0, Math.min(Search.PAGE, on.size()));
        JsonArray trains = new JsonArray();
        for (Timetable.Train t : f.connections) {
            trains.add(Trains.detail(c.store, w.date, t, w.via, w.arr));
        }
        JsonObject o = c.page(f.page("RSWP200A107", "RSWP240A207"));
        o.add("Y05_0", J.obj(
            "trainList", trains,
            "productList", J.arr(),
            "seatOptionList", J.arr(),
            "message", Messages.TRAIN_LIST,
            "adultNum", f.adults,
            "childNum", f.children,
            "disabledNum", 0,
            "roundTripFlg", J.flag(f.roundTrip),
            "returnFlowFlg", J.flag(Search.returning(f)),
            "secondFlowFlg", 1));
        return o;
    }

    /** AIDA207: the connecting train chosen (trainIndex, 1-based); the products of both trains. */
    static JsonObject selectSecondTrain(Ctx c) {
        ReserveFlow f = flow(c);
        int i = c.req.num("trainIndex", 0);
        if (f == null || f.current == null || f.current.via == null || i < 1 || i > f.connections.size()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        f.current.train2 = f.connections.get(i - 1);
        return productPage(c);
    }

    /**
     * The train at index of the list chosen: the conflict warning, the no-vacancy page, the
     * non-reserved confirmation or the product page.
     */
    static JsonObject selectListed(Ctx c, ReserveFlow f, int index) {
        releaseCurrent(c);
        f.recheckSeats = false;
        ReserveFlow.Way w = new ReserveFlow.Way();
        w.date = f.date;
        w.dep = f.dep;
        w.arr = f.arr;
        w.train = f.listed.get(index);
        if (f.keptProduct != null) {
            w.product = f.keptProduct;
        }
        w.equipment = f.nonReserved ? "3" : f.green ? "1" : "2";
        f.current = w;
        Reservation conflict = conflict(c, f, w);
        if (conflict != null && !f.conflictPassed) {
            JsonObject o = c.page(f.page("RSWP200A813", "RSWP240A813"));
            o.add("Y07_0", J.obj(
                "message", Messages.CONFLICT,
                "trainList", J.arr(Trains.detail(c.store, conflict.date, conflict.train, conflict.dep, conflict.arr))));
            return o;
        }
        if (f.nonReserved) {
            hold(c, f, List.of());
            return Confirm.next(c);
        }
        if (c.store.freeCount(w.date, w.train, "2") + c.store.freeCount(w.date, w.train, "1") == 0) {
            f.recheckSeats = true;
            return noVacancy(c, f);
        }
        return productPage(c);
    }

    /** Another reservation of the member on the day whose time overlaps the way (not the one changed). */
    static Reservation conflict(Ctx c, ReserveFlow f, ReserveFlow.Way w) {
        int from = w.train.minuteAt(w.dep);
        int to = w.train.minuteAt(w.arr);
        for (Reservation r : c.store.reservationsOf(c.member())) {
            if (r.active() && r != f.original && r.date.equals(w.date)) {
                int rFrom = r.train.minuteAt(r.dep);
                int rTo = r.train.minuteAt(r.arr);
                if (Math.min(from, to) < Math.max(rFrom, rTo) && Math.min(rFrom, rTo) < Math.max(from, to)) {
                    return r;
                }
            }
        }
        return null;
    }

    static JsonObject continueConflict(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        f.conflictPassed = true;
        if (c.req.str("unreserved").equals("1")) {
            f.current.equipment = "3";
            return nonReservedPage(c, f);
        }
        if (c.store.freeCount(f.current.date, f.current.train, "2") + c.store.freeCount(f.current.date, f.current.train, "1") == 0) {
            return noVacancy(c, f);
        }
        return productPage(c);
    }

    static JsonObject noVacancy(Ctx c, ReserveFlow f) {
        JsonObject o = c.page(f.page("RSWP200A401", "RSWP240A401"));
        o.add("Y08_0", J.obj(
            "funcTitle", Messages.FULL_TITLE,
            "fullMessage1", Messages.FULL_MESSAGE,
            "freeSeatBtnFlg", 1,
            "changeTrainBtnFlg", 1,
            "seatTicketBtnFlg", 1,
            "cancelBtnFlg", 1));
        return o;
    }

    /** The product page (Y05_0) of the train chosen: products, tickets and what is left. */
    static JsonObject productPage(Ctx c) {
        ReserveFlow f = flow(c);
        ReserveFlow.Way w = f.current;
        java.time.LocalDate today = c.store.clock.today();
        int ordinary = c.store.freeCount(w.date, w.train, "2");
        int green = c.store.freeCount(w.date, w.train, "1");
        int need = f.adults + f.children;
        JsonArray standard = new JsonArray();
        standard.add(ticket(Fares.STANDARD, "2", w, ordinary >= need ? Trains.availability(ordinary) : "3", f));
        standard.add(ticket(Fares.STANDARD, "1", w, green >= need ? Trains.availability(green) : "3", f));
        standard.add(ticket(Fares.STANDARD, "3", w, "1", f));
        JsonArray early = new JsonArray();
        boolean earlyOffered = Fares.offered(Fares.EARLY, "2", w.date, today) && !f.nonReserved
            && (f.keptProduct == null || f.keptProduct.equals(Fares.EARLY));
        early.add(ticket(Fares.EARLY, "2", w, !earlyOffered ? "0" : ordinary >= need ? Trains.availability(ordinary) : "3", f));
        JsonArray trains = J.arr(Trains.detail(c.store, w.date, w.train, w.dep, w.train2 == null ? w.arr : w.via));
        if (w.train2 != null) {
            trains.add(Trains.detail(c.store, w.date, w.train2, w.via, w.arr));
        }
        JsonObject o = c.page(f.page("RSWP200A104", "RSWP240A204"));
        o.add("Y05_0", J.obj(
            "trainList", trains,
            // the third character of a product code flags a product sold only for the trains chosen
            // (StringUtil.isTicketFlagSet): both are offered whatever the choice
            "productList", J.arr(
                J.obj("code", Fares.STANDARD.substring(0, 2) + "0", "ticketList", standard),
                J.obj("code", Fares.EARLY.substring(0, 2) + "0", "ticketList", early)),
            "seatOptionList", J.arr(
                J.obj("value", "0", "label", "指定なし", "selectedFlg", 1),
                J.obj("value", "1", "label", "窓側", "selectedFlg", 0),
                J.obj("value", "2", "label", "通路側", "selectedFlg", 0)),
            "message", Messages.PRODUCT_SELECT,
            "departureStation", Timetable.name(w.dep),
            "arrivalStation", Timetable.name(w.arr),
            "equipmentTypeCode", "0",
            "adultNum", f.adults,
            "childNum", f.children,
            "disabledNum", 0,
            "changeableFlg", J.flag(f.change),
            "equipmentIconDispFlg", 0,
            "departureDateDispFlg", 1,
            "roundTripFlg", J.flag(f.roundTrip),
            "returnFlowFlg", J.flag(Search.returning(f)),
            "seatSelectFlg", 1,
            // the seat map button of the seat options (ProductSelectScreen.isSortAscending)
            "sortAscFlg", 1,
            "secondFlowFlg", 0,
            "advancePreOrderFlg", 0,
            // a delayed train is confirmed before its product is bought
            "delay", J.flag(w.train.delayed())));
        return o;
    }

    /** One ticket of a product: its value is product:equipment, e.g. "011:2". */
    private static JsonObject ticket(String product, String equipment, ReserveFlow.Way w, String availability, ReserveFlow f) {
        boolean shown = !f.nonReserved || equipment.equals("3");
        JsonArray trains = J.arr(J.obj("unreservedFlg", J.flag(equipment.equals("3")), "noGreenFlg", 0));
        if (w.train2 != null) {
            trains.add(J.obj("unreservedFlg", J.flag(equipment.equals("3")), "noGreenFlg", 0));
        }
        return J.obj(
            "value", product + ":" + equipment,
            "price", Fares.adult(product, equipment, w.dep, w.arr),
            "availability", shown ? availability : "0",
            "equipmentCode", equipment,
            "annotatedFlg", 0,
            "showFlg", 1,
            "showPriceFlg", 1,
            "gradeDownFlg", 0,
            "trainList", trains);
    }

    /**
     * The product chosen (its ticket value travels as note) and the seat option: non-reserved goes
     * to the non-reserved confirmation, a seat map request (fixedSeat 1) to the seat map, else seats
     * are picked and held.
     */
    static JsonObject selectProduct(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        ReserveFlow.Way w = f.current;
        releaseCurrent(c);
        String[] ticket = c.req.str("note").split(":");
        if (ticket.length == 2) {
            w.product = ticket[0];
            w.equipment = ticket[1];
        }
        if (!w.product.equals(Fares.STANDARD) && !w.product.equals(Fares.EARLY)
            || !List.of("1", "2", "3").contains(w.equipment)
            || !Fares.offered(w.product, w.equipment, w.date, c.store.clock.today())) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        if (w.equipment.equals("3")) {
            return nonReservedPage(c, f);
        }
        int need = f.adults + f.children;
        if (c.store.freeCount(w.date, w.train, w.equipment) < need) {
            return noVacancy(c, f);
        }
        if (c.req.str("fixedSeat").equals("1")) {
            w.seatMap = true;
            for (Timetable.Car car : Timetable.CARS) {
                if (car.equipment().equals(w.equipment)) {
                    w.car = car.number();
                    break;
                }
            }
            return Seats.seatPage(c);
        }
        List<String> seats = Seats.pick(c, w, need, c.req.str("seatOption"));
        w.seats2 = w.train2 == null ? List.of() : c.store.pickSeats(w.date, w.train2, w.equipment, need);
        if (seats == null || w.seats2 == null) {
            return noVacancy(c, f);
        }
        return hold(c, f, seats);
    }


    static JsonObject nonReservedPage(Ctx c, ReserveFlow f) {
        f.current.equipment = "3";
        if (!f.current.product.equals(Fares.STANDARD)) {
            f.current.product = Fares.STANDARD;
        }
        JsonObject o = c.page(f.page("RSWP200A808", "RSWP240A808"));
        o.add("Y07_0", J.obj("message", Messages.NON_RESERVED, "trainList",
            J.arr(Trains.detail(c.store, f.current.date, f.current.train, f.current.dep, f.current.arr))));
        return o;
    }

    static JsonObject confirmNonReserved(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        f.current.equipment = "3";
        return hold(c, f, List.of());
    }

    /**
     * AIDA089: right after a full train was chosen, the seats asked for once more (still none: the
     * no-vacancy page again); from the no-vacancy page shown, its non-reserved seats.
     */
    static JsonObject nonReservedInstead(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        if (f.recheckSeats) {
            f.recheckSeats = false;
            ReserveFlow.Way w = f.current;
            if (c.store.freeCount(w.date, w.train, "2") + c.store.freeCount(w.date, w.train, "1") == 0) {
                return noVacancy(c, f);
            }
            return productPage(c);
        }
        return nonReservedPage(c, f);
    }

    static JsonObject productAgain(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        releaseCurrent(c);
        return productPage(c);
    }

    static JsonObject backToList(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        releaseCurrent(c);
        return Search.listPage(c, f, c.store.timetable.all(f.dep, f.arr));
    }




    /** Holds the seats for the session and shows the temporary holding page. */
    static JsonObject hold(Ctx c, ReserveFlow f, List<String> seats) {
        ReserveFlow.Way w = f.current;
        w.seats = new ArrayList<>(seats);
        c.store.hold(c.session, w.date, w.train, w.seats);
        if (w.train2 != null) {
            c.store.hold(c.session, w.date, w.train2, w.seats2);
        }
        w.held = true;
        if (Search.returning(f)) {
            f.backward = w;
        } else {
            f.forward = w;
        }
        return holdingPage(c);
    }

    static JsonObject holdingPage(Ctx c) {
        ReserveFlow f = flow(c);
        JsonObject o = c.page("RSWP" + (f.change ? "240" : "200") + "A100");
        o.add("tempHoldingInformation", J.obj(
            "forward", itinerary(c, f, f.forward, 1),
            "backward", f.backward == null ? null : itinerary(c, f, f.backward, 3),
            "backwardReserveBtnFlg", J.flag(f.roundTrip && f.backward == null),
            "nextBtnFlg", 1));
        return o;
    }

    private static JsonObject itinerary(Ctx c, ReserveFlow f, ReserveFlow.Way w, int flag) {
        return J.obj(
            "goDate", w.date.format(Clock.DAY),
            "adultNum", f.adults,
            "childNum", f.children,
            "temporaryFlg", 1,
            "reservedInfo", Trains.reservedInfo(c.store, flag, "", w.product, w.date, w.train, w.dep, w.arr,
                f.adults + f.children, w.seats, w.equipment, w.train2, w.via, w.seats2));
    }

    /** 復路を予約する: a search for the return way, from the arrival station back. */
    static JsonObject searchReturn(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.forward == null || !f.roundTrip) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        f.current = null;
        String dep = f.forward.arr;
        f.arr = f.forward.dep;
        f.dep = dep;
        f.date = f.forward.date;
        f.fromMinute = Math.min(23 * 60, f.forward.train.minuteAt(f.forward.arr) / 60 * 60 + 60);
        f.conflictPassed = false;
        return Search.timePage(c);
    }

    /** Back from the holding page: the hold of the way shown last is dropped, the product page again. */
    static JsonObject backFromHolding(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        releaseCurrent(c);
        return productPage(c);
    }

    /** Drops the hold of the way being chosen (the forward way stays held while the return is chosen). */
    static void releaseCurrent(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null || !f.current.held) {
            return;
        }
        ReserveFlow.Way w = f.current;
        List<ReserveFlow.Way> keep = new ArrayList<>();
        if (f.forward != null && f.forward != w) {
            keep.add(f.forward);
        }
        if (f.backward != null && f.backward != w) {
            keep.add(f.backward);
        }
        c.store.release(c.session);
        for (ReserveFlow.Way k : keep) {
            c.store.hold(c.session, k.date, k.train, k.seats);
            if (k.train2 != null) {
                c.store.hold(c.session, k.date, k.train2, k.seats2);
            }
        }
        w.held = false;
        if (f.forward == w) {
            f.forward = null;
        }
        if (f.backward == w) {
            f.backward = null;
        }
    }






}
