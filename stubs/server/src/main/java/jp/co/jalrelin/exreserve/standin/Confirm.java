package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The end of a booking or change: the confirm page (RSWP200A105, RSWP240A206; from the holding
 * page's next, AIDA011), the confirmation itself (the EX, smart EX and alternative-flow actions; the
 * agreement is required), the complete page (RSWP200A109, RSWP240A210) with totalInformation,
 * and the device token for the notices of the reservation made (→ RSWP200A120, RSWP240A220).
 */
final class Confirm {
    /** from this total (yen) the card company asks for 3-D Secure */
    static final int IDENTIFY_FROM = 30000;
    /** the path of the card-authentication gateway */
    static final String GATEWAY = "/3ds/";

    private Confirm() {
    }

    static void register(Router r) {
        r.member("*", "RSWP200AIDA011", Confirm::next);
        r.member("*", "RSWP240AIDA011", Confirm::next);
        // confirm: EX / smart EX / no security code, and the alternative-flow pages
        for (String a : new String[] {"RSWP200AIDA016", "RSWP200AIDA017", "RSWP200AIDA019", "RSWP200AIDA055",
            "RSWP200AIDA217", "RSWP200AIDA218", "RSWP240AIDA030", "RSWP240AIDA031", "RSWP240AIDA033",
            "RSWP240AIDA075", "RSWP240AIDA226", "RSWP240AIDA227"}) {
            r.member("*", a, Confirm::confirm);
        }
        r.member("*", "RSWP200AIDA120", Confirm::registerToken);
        r.member("*", "RSWP240AIDA220", Confirm::registerToken);
    }

    private static ReserveFlow flow(Ctx c) {
        return c.session.flow;
    }

    /** 次へ: the confirm page; trainIndex "1" reserves the outward way only. */
    static JsonObject next(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.forward == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        if (c.req.str("trainIndex").equals("1") && f.backward != null) {
            ReserveFlow.Way back = f.backward;
            f.current = back;
            Booking.releaseCurrent(c);
            f.current = f.forward;
        }
        if (c.req.str("trainIndex").equals("1")) {
            f.roundTrip = false;
        }
        JsonObject o = c.page(f.page("RSWP200A105", "RSWP240A206"));
        o.add("totalInformation", total(c, f, false));
        return o;
    }

    /** totalInformation of the confirm page (and, once made, of the complete page). */
    static JsonObject total(Ctx c, ReserveFlow f, boolean complete) {
        Member m = c.member();
        boolean card = m.type != Member.Type.SMART_EX;
        JsonArray infos = new JsonArray();
        JsonArray prices = new JsonArray();
        int total = 0;
        int totalAdult = 0;
        int totalChild = 0;
        ReserveFlow.Way[] ways = {f.forward, f.backward};
        for (int i = 0; i < ways.length; i++) {
            ReserveFlow.Way w = ways[i];
            if (w == null) {
                continue;
            }
            int adult = w.adultFare();
            int child = Fares.child(adult);
            int fare = adult * f.adults + child * f.children;
            total += fare;
            totalAdult += adult * f.adults;
            totalChild += child * f.children;
            int flag = i == 1 ? 3 : f.change ? 2 : 1;
            String no = complete ? f.madeNos.get(i) : "";
            infos.add(Trains.reservedInfo(c.store, flag, no, w.product, w.date, w.train, w.dep, w.arr,
                f.adults + f.children, w.seats, w.equipment, w.train2, w.via, w.seats2));
            prices.add(price(i + 1, w.date, f.adults, f.children, adult, child, fare, card, 0));
        }
        JsonObject o = J.obj(
            "reservedCompleteInfoList", J.obj("_1stIcFlg", 1, "_2ndIcFlg", 1),
            "travelFlg", J.flag(f.backward != null),
            "reservedInfoList", infos,
            "priceNewList", J.obj("priceList", prices, "totalFare", total, "totalAdultFare", totalAdult,
                "totalChildFare", totalChild, "totalPoint", 0),
            "subsPoint", 0,
            "cancelFee", 0,
            // a card enrolled in 3-D Secure (Account's _3dsecure): its security code is asked
            "_3dsecureFlg", J.flag(card),
            "attentionAgreementMessage", complete ? "" : Messages.ATTENTION,
            "orderInfoMessage", "",
            "backEquipselectDisplayFlg", 0);
        if (f.change) {
            Reservation r = f.original;
            Reservation.Change before = complete && !r.changes.isEmpty() ? r.changes.get(r.changes.size() - 1) : null;
            int oldTotal = before != null ? before.total() : r.total();
            int oldAdult = before != null ? before.adultFare() : r.adultFare;
            int oldChild = Fares.child(oldAdult);
            java.time.LocalDate oldDate = before != null ? before.date() : r.date;
            o.add("priceOldList", J.obj(
                "priceList", J.arr(price(1, oldDate, r.adults, r.children, oldAdult, oldChild, oldTotal, card, 0)),
                "totalFare", oldTotal, "totalAdultFare", oldAdult * r.adults, "totalChildFare", oldChild * r.children,
                "totalPoint", 0));
        }
        if (complete) {
            o.addProperty("titleMessage", f.change ? Messages.CHANGE_TITLE : Messages.COMPLETE_TITLE);
            o.addProperty("confirmMessage", Messages.COMPLETE_CONFIRM);
            o.addProperty("noticeMessage", Messages.COMPLETE_NOTICE);
            o.addProperty("footerMessage", "");
            o.addProperty("paymentDue", "");
            o.addProperty("seatChangeFlg", 1);
            o.addProperty("expiringFlg", 0);
            // the app reads the flag as a change done (its title, 予約一覧へ戻る)
            o.addProperty("discountFlg", J.flag(f.change));
            o.addProperty("toursLinkUrl", "");
            o.addProperty("trainDetailFlg", 1);
        }
        return o;
    }

    private static JsonObject price(int wayType, java.time.LocalDate day, int adults, int children, int adult, int child,
                                    int fare, boolean card, int cancelFee) {
        return J.obj(
            "wayType", wayType,
            "depDate", day.format(Clock.DAY),
            "adultNum", adults,
            "childNum", children,
            "adultFare", adult,
            "childFare", child,
            "wayFare", fare,
            "wayPoint", 0,
            "creditCompanyDisplayFlg", J.flag(card),
            "creditCompany", card ? "VISA" : "",
            "creditNo", card ? "************1234" : "",
            "cancelFee", cancelFee);
    }

    /**
     * 確定: the held seats become the reservation (a new one, two paired ones for a round trip, or
     * the changed one). The agreement to the attention message is required.
     */
    static JsonObject confirm(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.forward == null || !f.forward.held && !f.forward.seats.isEmpty()) {
            return c.error(Messages.NOT_ALLOWED, "menu");
        }
        if (!c.req.str("agreementFlag").equals("1")) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        if (c.member().type != Member.Type.SMART_EX && total(c, f, false).getAsJsonObject("priceNewList")
            .get("totalFare").getAsInt() >= IDENTIFY_FROM && !f.identified) {
            return identification(c, f);
        }
        return complete(c, f);
    }

    /**
     * The card company asks for 3-D Secure: the app posts the identification values to the
     * gateway (authRequestId is its address, CreditCardAuthScreenType's url) in a web view.
     */
    static JsonObject identification(Ctx c, ReserveFlow f) {
        f.authToken = "AR" + c.store.nextSeq();
        int amount = total(c, f, false).getAsJsonObject("priceNewList").get("totalFare").getAsInt();
        JsonObject o = c.page(f.page("RSWP200A901", "RSWP240A901"));
        o.add("P16_0", J.obj(
            "authRequestId", c.req.origin + GATEWAY + f.authToken,
            "tankingFlag", 0,
            "identificationRequestInfo", J.obj(
                "tourokuKbn", "1",
                "merchantId", "STANDIN",
                "accountToken", "TK" + c.member().id,
                "expiryDate", "",
                "orderNum", f.authToken,
                "amount", String.valueOf(amount),
                "taxAndDeliCharge", "0",
                "shopID", "STANDIN",
                "backUrl", c.req.origin + "/RSV_P/ClientServiceSp/v7",
                "authenticationInd", "01",
                "messageCategory", "01",
                "cardholderName", c.member().nameKana,
                "msgDigest", f.authToken)));
        return o;
    }

    /**
     * The card-authentication gateway (POST /3ds/{token}): the identification passes without a
     * challenge, and the page it sends back carries the reservation's completion, as the
     * reservation server answers the gateway's return (backUrl). Null for an unknown token.
     */
    static JsonObject identified(Store store, String token, Req req) {
        for (Session s : store.sessions.values()) {
            ReserveFlow f = s.flow;
            if (f != null && token.equals(f.authToken)) {
                f.identified = true;
                Ctx c = new Ctx(req, store, s);
                JsonObject o = complete(c, f);
                Pages.stamp(o, req, s, store);
                return o;
            }
        }
        return null;
    }

    /** The held seats become the reservation(s); the complete page. */
    static JsonObject complete(Ctx c, ReserveFlow f) {
        c.store.release(c.session);
        f.madeNos.clear();
        if (f.change) {
            Reservation r = f.original;
            ReserveFlow.Way w = f.forward;
            r.changes.add(new Reservation.Change("change", c.store.clock.second(), r.train.key(), r.date, r.dep, r.arr,
                List.copyOf(r.seats), r.total(), r.adultFare, 0));
            c.store.free(r, r.seats);
            r.date = w.date;
            r.train = w.train;
            r.dep = w.dep;
            r.arr = w.arr;
            r.product = w.product;
            r.equipment = w.equipment;
            r.seats = new ArrayList<>(w.seats);
            r.adultFare = w.adultFare();
            r.childFare = Fares.child(r.adultFare);
            c.store.take(r);
            f.madeNos.add(r.no);
            c.member().pushes.add(new Member.Push(c.store.clock.second(), Messages.PUSH_RESERVED, r.no,
                r.train.code(), String.valueOf(r.train.number()), "0"));
        } else {
            Reservation out = make(c, f, f.forward);
            f.madeNos.add(out.no);
            if (f.backward != null) {
                Reservation back = make(c, f, f.backward);
                back.returnWay = true;
                back.pairedNo = out.no;
                out.pairedNo = back.no;
                f.madeNos.add(back.no);
            }
        }
        JsonObject o = c.page(f.page("RSWP200A109", "RSWP240A210"));
        o.add("totalInformation", total(c, f, true));
        c.session.flow = null;
        c.session.lastFlow = f;
        return o;
    }

    private static Reservation make(Ctx c, ReserveFlow f, ReserveFlow.Way w) {
        Reservation r = c.store.newReservation(c.member());
        r.date = w.date;
        r.train = w.train;
        r.train2 = w.train2;
        r.via = w.via;
        r.seats2 = new ArrayList<>(w.seats2);
        r.dep = w.dep;
        r.arr = w.arr;
        r.product = w.product;
        r.equipment = w.equipment;
        r.adults = f.adults;
        r.children = f.children;
        r.seats = new ArrayList<>(w.seats);
        r.adultFare = w.adultFare();
        r.childFare = Fares.child(r.adultFare);
        for (int i = 0; i < r.passengers(); i++) {
            r.icIds.add("");
        }
        c.store.take(r);
        c.store.reservations.add(r);
        c.member().pushes.add(new Member.Push(c.store.clock.second(), Messages.PUSH_RESERVED, r.no,
            r.train.code(), String.valueOf(r.train.number()), "0"));
        return r;
    }

    /** The device token for the notices of the reservation just made. */
    static JsonObject registerToken(Ctx c) {
        String token = c.req.str("deviceToken");
        if (token.isEmpty()) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        c.member().deviceToken = token;
        return c.page(c.req.pageId().startsWith("RSWP240") ? "RSWP240A220" : "RSWP200A120");
    }
}
