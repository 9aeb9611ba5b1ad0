package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The member's reservations: the list (RSWP230A102, empty when there are none: the app casts the
 * menu's reservation list to ReserveListScreen), reached
 * from the menu (RSWP120AIDA003, AIDA013) or before login with the device token and member id
 * (RSWP230A300/AIDA310); the detail of the n-th entry (RSWP230A102/AIDA002 with ticketNumber
 * n, 1-based); back to the list (RSWP230AIDA011); and for a round trip, the choice of the way to
 * change or refund (RSWP230A104, AIDA018 outward, AIDA019 return).
 */
final class ReservationList {
    private ReservationList() {
    }

    static void register(Router r) {
        r.member("RSWP120A101", "RSWP120AIDA003", ReservationList::list);
        r.member("RSWP120A101", "RSWP120AIDA013", ReservationList::list);
        r.member("*", "RSWP230AIDA011", ReservationList::list);
        r.member("*", "RSWP230AIDA047", ReservationList::list);
        r.open("RSWP230A300", "RSWP230AIDA310", ReservationList::beforeLogin);
        r.member("RSWP230A102", "RSWP230AIDA002", ReservationList::detail);
        r.member("RSWP230A104", "RSWP230AIDA018", c -> chooseWay(c, false));
        r.member("RSWP230A104", "RSWP230AIDA019", c -> chooseWay(c, true));
    }

    /** The reservations still to travel, by day and departure. */
    static List<Reservation> upcoming(Ctx c) {
        List<Reservation> list = new ArrayList<>();
        for (Reservation r : c.store.reservationsOf(c.member())) {
            if (r.active() && !r.date.isBefore(c.store.clock.today())) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((Reservation r) -> r.date).thenComparing(r -> r.train.time(r.dep)));
        return list;
    }

    static JsonObject list(Ctx c) {
        c.store.release(c.session);
        c.session.flow = null;
        List<Reservation> list = upcoming(c);
        c.session.shownList = list;
        JsonArray rows = new JsonArray();
        for (Reservation r : list) {
            rows.add(J.obj(
                "reservedNoS", r.no,
                "icStatusS", r.state,
                "pairedReservedNoS", r.pairedNo,
                "goDateS", r.date.format(Clock.DAY),
                "sendResultFlg", r.receive,
                "travelFlg", J.flag(!r.pairedNo.isEmpty()),
                "specialDiscountTransferChangeFlg", 0,
                "delayFlg", 0,
                "reservedPeriod", 4,
                "goNumberOfTrain", r.train2 == null ? 1 : 2,
                "goDepSt1S", r.dep,
                "goArvSt1S", r.train2 == null ? r.arr : r.via,
                "goDepTime1S", r.train.time(r.dep),
                "goArvTime1S", r.train.time(r.train2 == null ? r.arr : r.via),
                "goDepSt2S", r.train2 == null ? "" : r.via,
                "goArvSt2S", r.train2 == null ? "" : r.arr,
                "goDepTime2S", r.train2 == null ? "" : r.train2.time(r.via),
                "goArvTime2S", r.train2 == null ? "" : r.train2.time(r.arr),
                "depAttentionDispFlg1", 0,
                "arvAttentionDispFlg1", 0,
                "go1stDelayFlg", 0,
                "departedFlg1", 0,
                "suspendedFlg1", 0,
                "userId", r.owner.id));
        }
        // the list, empty when there are none: the app takes the menu's list as a list at login
        JsonObject o = c.page("RSWP230A102");
        if (list.isEmpty()) {
            o.addProperty("note", Messages.NOTE_NO_RESERVATION);
        }
        o.add("yuugakuTicketInformation", J.obj("recordTime", c.store.clock.minute(), "reservedInfoList", rows));
        return o;
    }

    /** The list before login: the member (of the ids given, comma-separated) whose device token it is. */
    static JsonObject beforeLogin(Ctx c) {
        Member m = null;
        for (String id : c.req.str("userId").split(",")) {
            Member k = c.store.members.get(id.trim());
            if (k != null && k.status == Member.Status.ACTIVE && !k.deviceToken.isEmpty()
                && k.deviceToken.equals(c.req.str("deviceToken"))) {
                m = k;
                break;
            }
        }
        if (m == null) {
            return c.error(Messages.NOT_FOUND, "end");
        }
        if (c.session != null) {
            c.store.closeSession(c.session);
        }
        c.session = c.store.openSession(m);
        return list(c);
    }

    static JsonObject detail(Ctx c) {
        int n = c.req.num("ticketNumber", 0);
        List<Reservation> shown = c.session.shownList;
        if (n < 1 || n > shown.size()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        c.session.current = shown.get(n - 1);
        return detailPage(c, c.session.current);
    }

    static JsonObject detailPage(Ctx c, Reservation r) {
        Reservation paired = r.pairedNo.isEmpty() ? null : c.store.reservation(r.pairedNo);
        Reservation forward = paired != null && r.returnWay ? paired : r;
        Reservation backward = paired == null ? null : r.returnWay ? r : paired;
        boolean open = r.active() && !departed(c, r);
        JsonObject info = J.obj(
            "reservedNo", r.no,
            "reservedInfoStatus", r.state,
            "forwardWayInfo", way(c, forward),
            "backwardWayInfo", backward == null ? null : way(c, backward),
            "travelFlg", J.flag(backward != null),
            "repayDisplayFlg2", J.flag(forward.active()),
            "repayDisplayFlg3", J.flag(backward != null && backward.active()),
            "changeDisplayFlg2", J.flag(forward.active()),
            "changeDisplayFlg3", J.flag(backward != null && backward.active()),
            "changeFlg", J.flag(open),
            "refundFlg", J.flag(open),
            "refundPartFlg", J.flag(open && r.passengers() > 1),
            "ticketingQrFlg", J.flag(open),
            "rideQrFlg", J.flag(open),
            "rideIcFlg", J.flag(open && r.owner.type != Member.Type.SMART_EX),
            "maasLinkFlg", J.flag(open),
            "delayNoticeFlg", 0,
            "icCardAttentionFlg", J.flag(r.icIds.stream().anyMatch(String::isEmpty)),
            "agtInquiryNumber", "",
            "subtitle", Messages.DETAIL_SUBTITLE,
            "subtitleChanged", r.changes.isEmpty() ? "" : Messages.CHANGE_TITLE,
            "reservationGuideMessage", Messages.DETAIL_GUIDE,
            "staffReliefGuideMessage", "",
            "unregisteredIcCardAttentionMessage", "",
            "portalSiteLink", "",
            "creditCompany", r.owner.type == Member.Type.SMART_EX ? null : "VISA",
            "creditNo", r.owner.type == Member.Type.SMART_EX ? null : "************1234");
        JsonObject o = c.page("RSWP230A103");
        o.add("reservedDetailInformation", info);
        return o;
    }

    static boolean departed(Ctx c, Reservation r) {
        java.time.LocalDateTime leaves = r.date.atStartOfDay().plusMinutes(r.train.minuteAt(r.dep));
        return !leaves.isAfter(c.store.clock.now());
    }

    /** ReservedDetailInformation.WayInfo of one reservation. */
    static JsonObject way(Ctx c, Reservation r) {
        JsonArray kosatsu = new JsonArray();
        for (int i = 0; i < r.passengers(); i++) {
            kosatsu.add(J.obj(
                "kosatsuIssueFlg", r.active() ? "未使用" : "払戻済",
                "seatCode", i < r.seats.size() ? r.seats.get(i) : "",
                "iDi", i < r.icIds.size() ? r.icIds.get(i) : ""));
        }
        return J.obj(
            "goDate", r.date.format(Clock.DAY),
            "ticketCd", r.product,
            "specifiedFlg", 1,
            "reservedInfoList", J.obj(
                "trainNum", 1,
                "legList", J.arr(Trains.leg(c.store, r.date, r.train, r.dep, r.arr, r.passengers(), r.seats, r.equipment)),
                "suspendedTrainSectionList", J.arr()),
            "kosatsuInfoList", kosatsu,
            "searchConditionList", J.obj(
                "originalTicketUnitPriceAdult", r.adultFare,
                "originalTicketUnitPriceChild", r.childFare,
                "originalTicketSubtotal", r.total(),
                "originalTicketGoAdultCnt", r.adults,
                "originalTicketGoChildCnt", r.children));
    }

    /**
     * For a round trip whose two ways are both still open, change and refund first ask
     * (RSWP230A104): a refund takes both ways (the one button, 往復とも払い戻す: repayDisplayFlg3
     * alone, AIDA018), a change asks which way (both change flags: the outward way AIDA018, the
     * return AIDA019). With one way left, the operation goes on with that way.
     */
    static JsonObject askWay(Ctx c, Reservation r, String operation) {
        Reservation paired = c.store.reservation(r.pairedNo);
        Reservation forward = r.returnWay ? paired : r;
        Reservation backward = r.returnWay ? r : paired;
        boolean refund = operation.equals("refund");
        if (!forward.active() || !backward.active()) {
            Reservation left = forward.active() ? forward : backward;
            c.session.current = left;
            return refund ? Refunds.feePage(c, left) : Search.startChange(c, left);
        }
        c.session.form.put("wayOperation", operation);
        JsonObject o = c.page("RSWP230A104");
        o.addProperty("note", refund ? Messages.ROUND_TRIP_REFUND : Messages.ROUND_TRIP_CHANGE);
        o.add("reservedDetailInformation", J.obj(
            "reservedNo", r.no,
            "travelFlg", 1,
            "repayDisplayFlg2", 0,
            "repayDisplayFlg3", J.flag(refund),
            "changeDisplayFlg2", J.flag(!refund),
            "changeDisplayFlg3", J.flag(!refund)));
        return o;
    }

    static JsonObject chooseWay(Ctx c, boolean returnWay) {
        Reservation r = c.session.current;
        if (r == null || r.pairedNo.isEmpty()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        Reservation chosen = r.returnWay == returnWay ? r : c.store.reservation(r.pairedNo);
        String operation = c.session.form.getOrDefault("wayOperation", "change");
        if (operation.equals("refund")) {
            // both ways, from the way opened
            c.session.form.put("refundBoth", "1");
            return Refunds.feePage(c, r);
        }
        c.session.current = chosen;
        return Search.startChange(c, chosen);
    }
}
