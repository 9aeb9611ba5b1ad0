package jp.co.jalrelin.exreserve.standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * A reservation: one train (or two, with a change of trains) on one day for a member, its product, passengers and seats (car, row
 * and letter, e.g. "0207A"; none for a non-reserved ticket), its state (the app's TicketState
 * labels) and what happened to it (purchase, changes, refunds) for the history pages.
 */
final class Reservation {
    static final String UNUSED = "未使用";
    static final String REFUNDED = "払戻済";

    final String no;
    final Member owner;
    LocalDate date;
    String dep;
    String arr;
    Timetable.Train train;
    /** the connecting train of a transfer at via (null: none), and its seats */
    Timetable.Train train2;
    String via;
    List<String> seats2 = new ArrayList<>();
    String product;
    String equipment;
    int adults;
    int children;
    List<String> seats = new ArrayList<>();
    String state = UNUSED;
    /** the other way of a round trip, "" for a one-way reservation */
    String pairedNo = "";
    boolean returnWay;
    int adultFare;
    int childFare;
    /** how the ticket is received: 0 not chosen, 1 IC card, 3 paper ticket (the app's TicketType) */
    int receive = 1;
    /** the registered IC card (IDi) chosen per passenger, "" for none */
    List<String> icIds = new ArrayList<>();
    int refundedAmount;
    int refundFee;
    final LocalDateTime purchased;
    /** changes made to it: when (yyyyMMddHHmm) and what it was before */
    final List<Change> changes = new ArrayList<>();

    Reservation(String no, Member owner, LocalDateTime purchased) {
        this.no = no;
        this.owner = owner;
        this.purchased = purchased;
    }

    int passengers() {
        return adults + children;
    }

    int total() {
        return adultFare * adults + childFare * children;
    }

    boolean active() {
        return !state.equals(REFUNDED);
    }

    /** The passengers' ids for a partial refund: their seats, or P1.. without seats. */
    List<String> passengerIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < passengers(); i++) {
            ids.add(i < seats.size() ? seats.get(i) : "P" + (i + 1));
        }
        return ids;
    }

    /**
     * A change (kind "change"), refund ("refund") or partial refund ("part"): when it was made
     * (yyyyMMddHHmmss), the train, day, seats and fares before it, and the refund fee it took (0 for a change).
     */
    record Change(String kind, String at, String trainKey, LocalDate date, String dep, String arr, List<String> seats, int total, int adultFare, int fee) {
    }
}
