package jp.co.jalrelin.exreserve.standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A booking or a change under way: the search conditions, the trains last listed, and the way(s)
 * being chosen (train, product, seats held for the session).
 */
final class ReserveFlow {
    /** true for a change of an existing reservation (the RSWP240 pages) */
    final boolean change;
    /** the reservation being changed */
    final Reservation original;

    LocalDate date;
    String dep = "";
    String arr = "";
    int fromMinute;
    int adults = 1;
    int children;
    boolean roundTrip;
    boolean green;
    /** the seat type asked for (the app's SelectEquipmentType code: "0" none, Search.LUGGAGE_SPACE) */
    String seatType = "0";
    /** non-reserved seats only (the non-reserved seat search) */
    boolean nonReserved;
    /** the trains of the list shown, and where the list starts among the day's trains */
    List<Timetable.Train> listed = new ArrayList<>();
    int listStart;
    /** the list shown starts with a transfer at Search.TRANSFER_STATION (trainIndex 1) */
    boolean transferListed;
    /** the connecting trains of the second train list shown */
    List<Timetable.Train> connections = new ArrayList<>();
    /** the way being chosen; forward is set once it is held, backward for a round trip */
    Way current;
    Way forward;
    Way backward;
    /** the conflict page was passed for the current way */
    boolean conflictPassed;
    /** numbers of the reservations the confirmation made (outward, return) */
    final List<String> madeNos = new ArrayList<>();
    /** product and equipment kept from a discounted reservation (special discount page) */
    String keptProduct;
    /** the second choice of a pre-order (null: none) */
    Timetable.Train secondChoice;
    /** the train chosen was full: the app asks once more for its seats (AIDA089) before the page shows */
    boolean recheckSeats;
    /** the 3-D Secure identification asked for at the confirmation (its gateway path), and passed */
    String authToken;
    boolean identified;

    ReserveFlow(boolean change, Reservation original) {
        this.change = change;
        this.original = original;
    }

    /** One way of the trip: train, product, equipment and the seats held. */
    static final class Way {
        LocalDate date;
        String dep;
        String arr;
        Timetable.Train train;
        /** the connecting train of a transfer at via (null: none), and its seats */
        Timetable.Train train2;
        String via;
        List<String> seats2 = new ArrayList<>();
        String product = Fares.STANDARD;
        String equipment = "2";
        List<String> seats = new ArrayList<>();
        boolean held;
        /** the seat map was asked for (fixed seat) */
        boolean seatMap;
        int car = 2;

        int adultFare() {
            return Fares.adult(product, equipment, dep, arr);
        }
    }

    /** The page id of this flow: the new-reservation page or its change counterpart. */
    String page(String newPage, String changePage) {
        return change ? changePage : newPage;
    }
}
