package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.List;

/**
 * The JSON of trains and legs as the app's TrainDetail and TotalInformation.ReservedInfoList.Leg
 * read them, with the seats left on the day computed from the store.
 */
final class Trains {
    /** how late the delayed trains run (Timetable.Train.delayed) */
    static final int DELAY_MINUTES = 10;

    private Trains() {
    }

    /** TicketAvailability: 1 seats, 2 few, 3 full. */
    static String availability(int free) {
        return free > 10 ? "1" : free > 0 ? "2" : "3";
    }

    /** One train from dep to arr on the day (TrainDetail). */
    static JsonObject detail(Store store, LocalDate day, Timetable.Train t, String dep, String arr) {
        int free = store.freeCount(day, t, "2") + store.freeCount(day, t, "1");
        String reserved = availability(free);
        return J.obj(
            "trainCode", t.code(),
            "railstarFlg", 0,
            "trainNum", t.number(),
            "trainTypeCode", t.type(),
            "trainTypeTodayCode", t.typeToday(),
            "depStCode", dep,
            "arvStCode", arr,
            "depTime", t.time(dep),
            "arvTime", t.time(arr),
            "originTime", t.time(t.origin()),
            "terminalTime", t.time(t.terminal()),
            "transferTime", "",
            "delayFlg", t.delayed() ? 3 : 0,
            "delayMinutes", t.delayed() ? DELAY_MINUTES : 0,
            // the app shows the guide as it comes (TrainListViewModel), not as a message id
            "guideMessage", t.delayed() ? Messages.text(Messages.DELAY_GUIDE) : null,
            "coachCount", Timetable.CARS.size(),
            "seatCount", free,
            "ticketAvailability", reserved.equals("3") ? "4" : reserved,
            "reservedTicketAvailability", reserved,
            "nonStopFlg", 0,
            "trainSequence", 0,
            "selectedFlg", 0);
    }

    /** A leg: the train with the seats (TotalInformation.ReservedInfoList.Leg). */
    static JsonObject leg(Store store, LocalDate day, Timetable.Train t, String dep, String arr,
                          int passengers, List<String> seats, String equipment) {
        return J.obj(
            "train", detail(store, day, t, dep, arr),
            // the car of the seats (ReserveTransitDetail takes it as the car number), 0 for none
            "seatNum", seats.isEmpty() ? 0 : Integer.parseInt(seats.get(0).substring(0, 2)),
            "seatCodes", J.arr(seats),
            "smokingClass", Messages.SMOKING_NONE,
            "equipmentClassCode", equipment,
            "designatedFlg", J.flag(!seats.isEmpty()),
            "equipmentAdditionalInfo", 0);
    }

    /** TotalInformation.ReservedInfoList of one way: flag 1 outward (2 changed), 3 return. */
    static JsonObject reservedInfo(Store store, int flag, String reservedNo, String product, LocalDate day,
                                   Timetable.Train t, String dep, String arr, int passengers, List<String> seats,
                                   String equipment, Timetable.Train t2, String via, List<String> seats2) {
        JsonArray legs = J.arr(leg(store, day, t, dep, t2 == null ? arr : via, passengers, seats, equipment));
        if (t2 != null) {
            legs.add(leg(store, day, t2, via, arr, passengers, seats2, equipment));
        }
        return J.obj(
            "reservedInfoFlg", flag,
            "reservedNo", reservedNo,
            "businessTripNoDisplayFlg", 0,
            "businessTripNo", "",
            "ticketCd", product,
            "trainNum", legs.size(),
            "go1stDepStCode", dep,
            "go1stArvStCode", t2 == null ? arr : via,
            "go2ndArvStCode", t2 == null ? "" : arr,
            "go3rdArvStCode", "",
            "seatDecisionDate", "",
            "legList", legs,
            "suspendedTrainSectionList", J.arr());
    }

    static JsonObject reservedInfo(Store store, int flag, Reservation r) {
        return reservedInfo(store, flag, r.no, r.product, r.date, r.train, r.dep, r.arr, r.passengers(), r.seats, r.equipment,
            r.train2, r.via, r.seats2);
    }
}
