package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Refunds of the reservation opened from the list. Full refund: the fee page (RSWP250A101, from the
 * detail's RSWP230AIDA005), the confirm page (A102, by RSWP250AIDA101) and the refund itself
 * (RSWP250AIDA102 → A103): the seats are freed and the reservation is 払戻済. Partial refund: the
 * fee page with the passengers to choose (RSWP230A201, from RSWP230AIDA006), the confirm page
 * (A202, by RSWP235AIDA201 with refundTarget: the chosen passengers' ids, their seat codes) and the
 * refund (RSWP235AIDA202 → A203): those passengers leave the reservation and their seats are
 * freed. The fee is per passenger (Fares.refundFee).
 */
final class Refunds {
    private Refunds() {
    }

    static void register(Router r) {
        r.member("RSWP230A103", "RSWP230AIDA005", Refunds::start);
        r.member("*", "RSWP250AIDA101", c -> withReservation(c, res -> page(c, "RSWP250A102", res, null, false)));
        r.member("*", "RSWP250AIDA102", Refunds::refund);
        r.member("RSWP230A103", "RSWP230AIDA006", Refunds::startPart);
        r.member("*", "RSWP235AIDA201", Refunds::choosePart);
        r.member("*", "RSWP235AIDA202", Refunds::refundPart);
    }

    interface WithReservation {
        JsonObject apply(Reservation r);
    }

    private static JsonObject withReservation(Ctx c, WithReservation then) {
        Reservation r = c.session.current;
        if (r == null || !r.active() || ReservationList.departed(c, r)) {
            return c.error(Messages.NOT_CHANGEABLE, "ret");
        }
        return then.apply(r);
    }

    static JsonObject start(Ctx c) {
        c.session.form.remove("refundBoth");
        return withReservation(c, r -> r.pairedNo.isEmpty() ? feePage(c, r) : ReservationList.askWay(c, r, "refund"));
    }

    static JsonObject feePage(Ctx c, Reservation r) {
        return page(c, "RSWP250A101", r, null, false);
    }

    /**
     * A refund page of the reservation: all its passengers, or only those in part. The amounts
     * are what the refund gives back.
     */
    static JsonObject page(Ctx c, String pageId, Reservation r, Set<String> part, boolean done) {
        List<String> ids = r.passengerIds();
        int adults = 0;
        int children = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (part == null || part.contains(ids.get(i))) {
                if (i < r.adults) {
                    adults++;
                } else {
                    children++;
                }
            }
        }
        int purchase = adults * r.adultFare + children * r.childFare;
        int fee = (adults + children) * Fares.refundFee(r.equipment);
        boolean card = r.owner.type != Member.Type.SMART_EX;
        JsonObject own = contents(c, r, adults, children, purchase, fee);
        JsonArray contentsList = J.arr(own);
        // both ways of a round trip (往復とも払い戻す): the outward way first
        Reservation other = part == null && c.session.form.containsKey("refundBoth") ? c.store.reservation(r.pairedNo) : null;
        if (other != null) {
            int otherPurchase = other.total();
            int otherFee = other.passengers() * Fares.refundFee(other.equipment);
            JsonObject otherContents = contents(c, other, other.adults, other.children, otherPurchase, otherFee);
            if (other.returnWay) {
                contentsList.add(otherContents);
            } else {
                contentsList.set(0, otherContents);
                contentsList.add(own);
            }
            purchase += otherPurchase;
            fee += otherFee;
            adults += other.adults;
            children += other.children;
        }
        int refund = Math.max(0, purchase - fee);
        JsonArray individuals = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            individuals.add(J.obj(
                "type", i < r.adults ? 0 : 1,
                "number", i + 1,
                "seatCode", ids.get(i),
                "selectableFlg", J.flag(part == null || part.contains(ids.get(i)))));
        }
        JsonObject info = J.obj(
            "message", Messages.REFUND_FEE,
            "noticeMessage", done ? Messages.REFUND_DONE : "",
            "cancelMessage", done ? Messages.REFUND_CANCEL : "",
            "contentsList", contentsList,
            "totalPurchasePrice", purchase,
            "totalChargePrice", fee,
            "totalRefundPrice", refund,
            "totalRefundPoint", 0,
            "refundFlg", 1,
            "refundableFlg", 1,
            "adultNum", adults,
            "childNum", children,
            "infantNum", 0,
            "seatSelectFlg", J.flag(!r.seats.isEmpty()),
            "individualList", individuals,
            "fareTotal", purchase,
            "fareDiscount", 0,
            "taxPrice", 0,
            "pointsUsed", 0,
            "pointsGranted", 0,
            "refundDate", c.store.clock.date(),
            "adultFare", r.adultFare,
            "childFare", r.childFare,
            "creditCompany", card ? "VISA" : null,
            "creditNo", card ? "************1234" : null,
            "refundCreditCompany", card ? "VISA" : null,
            "refundCreditNo", card ? "************1234" : null);
        JsonObject o = c.page(pageId);
        o.add("refundInformation", info);
        return o;
    }

    /** RefundInformation.contentsList: one way of the refund. */
    private static JsonObject contents(Ctx c, Reservation r, int adults, int children, int purchase, int fee) {
        boolean card = r.owner.type != Member.Type.SMART_EX;
        return J.obj(
            "wayType", r.returnWay ? 2 : 1,
            "reservedNo", r.no,
            "goDate", r.date.format(Clock.DAY),
            "ticketCd", r.product,
            "adultNum", adults,
            "childNum", children,
            "reservedInfo", Trains.reservedInfo(c.store, r.returnWay ? 3 : 1, r),
            "purchasePrice", purchase,
            "chargePrice", fee,
            "refundPrice", Math.max(0, purchase - fee),
            "refundPoint", 0,
            "creditCompany", card ? "VISA" : null,
            "creditNo", card ? "************1234" : null);
    }

    static JsonObject refund(Ctx c) {
        return withReservation(c, r -> {
            refundWhole(c, r);
            if (c.session.form.containsKey("refundBoth")) {
                refundWhole(c, c.store.reservation(r.pairedNo));
            }
            return page(c, "RSWP250A103", r, null, true);
        });
    }

    private static void refundWhole(Ctx c, Reservation r) {
        int fee = r.passengers() * Fares.refundFee(r.equipment);
        r.refundFee += fee;
        r.refundedAmount += Math.max(0, r.total() - fee);
        r.state = Reservation.REFUNDED;
        c.store.free(r, r.seats);
        r.changes.add(new Reservation.Change("refund", c.store.clock.second(), r.train.key(), r.date, r.dep, r.arr,
            List.copyOf(r.seats), r.total(), r.adultFare, fee));
    }

    static JsonObject startPart(Ctx c) {
        return withReservation(c, r -> {
            if (r.passengers() < 2) {
                return c.error(Messages.NOT_CHANGEABLE, "ret");
            }
            c.session.form.remove("partTarget");
            c.session.form.remove("refundBoth");
            return page(c, "RSWP230A201", r, null, false);
        });
    }

    static JsonObject choosePart(Ctx c) {
        return withReservation(c, r -> {
            Set<String> target = new LinkedHashSet<>();
            for (String id : c.req.str("refundTarget").split(",")) {
                if (!id.isBlank()) {
                    target.add(id.trim());
                }
            }
            if (target.isEmpty() || target.size() >= r.passengers() || !r.passengerIds().containsAll(target)) {
                return c.error(Messages.INPUT_WRONG, "ret");
            }
            c.session.form.put("partTarget", String.join(",", target));
            return page(c, "RSWP230A202", r, target, false);
        });
    }

    static JsonObject refundPart(Ctx c) {
        return withReservation(c, r -> {
            String chosen = c.session.form.remove("partTarget");
            if (chosen == null) {
                return c.error(Messages.NOT_ALLOWED, "ret");
            }
            Set<String> target = new LinkedHashSet<>(List.of(chosen.split(",")));
            JsonObject answer = page(c, "RSWP230A203", r, target, false);
            List<String> ids = r.passengerIds();
            List<String> seats = new ArrayList<>();
            List<String> ics = new ArrayList<>();
            int adults = 0;
            int children = 0;
            int amount = 0;
            for (int i = 0; i < ids.size(); i++) {
                boolean adult = i < r.adults;
                if (target.contains(ids.get(i))) {
                    amount += adult ? r.adultFare : r.childFare;
                    if (i < r.seats.size()) {
                        c.store.free(r, List.of(r.seats.get(i)));
                    }
                } else {
                    if (i < r.seats.size()) {
                        seats.add(r.seats.get(i));
                    }
                    ics.add(i < r.icIds.size() ? r.icIds.get(i) : "");
                    if (adult) {
                        adults++;
                    } else {
                        children++;
                    }
                }
            }
            int fee = target.size() * Fares.refundFee(r.equipment);
            r.changes.add(new Reservation.Change("part", c.store.clock.second(), r.train.key(), r.date, r.dep, r.arr,
                List.copyOf(r.seats), r.total(), r.adultFare, fee));
            r.refundFee += fee;
            r.refundedAmount += Math.max(0, amount - fee);
            r.seats = seats;
            r.icIds = ics;
            r.adults = adults;
            r.children = children;
            JsonObject info = answer.getAsJsonObject("refundInformation");
            info.addProperty("noticeMessage", Messages.REFUND_DONE);
            info.addProperty("cancelMessage", Messages.REFUND_CANCEL);
            // no seat to be fixed later: the completion shows the reservation number
            info.addProperty("refundDate", "");
            return answer;
        });
    }
}
