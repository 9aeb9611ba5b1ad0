package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The seat map of the train chosen (RSWP200A302, RSWP240A302: the cars, and the rows of the car
 * shown with the seats taken), another car (AIDA303), the seats chosen on it (AIDA302: row and
 * letter, held at once) and the seats picked when no map is asked for (window or aisle).
 */
final class Seats {
    private Seats() {
    }

    static void register(Router r) {
        for (String p : new String[] {"RSWP200", "RSWP240"}) {
            r.member("*", p + "AIDA302", Seats::selectSeats);
            r.member("*", p + "AIDA303", Seats::showCar);
        }
    }

    private static ReserveFlow flow(Ctx c) {
        return c.session.flow;
    }

    /** The seat map of the car shown (cars of other seat types are shown not reservable). */
    static JsonObject seatPage(Ctx c) {
        ReserveFlow f = flow(c);
        ReserveFlow.Way w = f.current;
        JsonArray cars = new JsonArray();
        Timetable.Car shown = null;
        for (int i = 0; i < Timetable.CARS.size(); i++) {
            Timetable.Car car = Timetable.CARS.get(i);
            String kind = switch (car.equipment()) {
                case "1" -> "グリーン";
                case "2" -> "普通";
                default -> "自由席";
            };
            // the label as CarInfo reads it (seat type, car number); the car shown is the reservable one
            cars.add(J.obj("carId", String.valueOf(car.number()), "label", kind + " " + car.number(),
                "reservableFlg", J.flag(car.number() == w.car)));
            if (car.number() == w.car) {
                shown = car;
            }
        }
        JsonArray rows = new JsonArray();
        boolean anyFree = false;
        for (int row = 1; shown != null && row <= shown.rows(); row++) {
            JsonArray cells = new JsonArray();
            for (char col : shown.columns().toCharArray()) {
                String code = String.format("%02d%02d%c", shown.number(), row, col);
                boolean free = c.store.free(w.date, w.train, code);
                anyFree |= free;
                cells.add(J.obj("column", String.valueOf(col), "type", 0, "flg", J.flag(!free)));
            }
            rows.add(J.obj("seatNumber", row, "fiveSeatFlg", J.flag(shown.columns().length() == 5), "cellList", cells));
        }
        JsonObject o = c.page(f.page("RSWP200A302", "RSWP240A302"));
        o.add("seatInformation", J.obj(
            "noVacantFlg", J.flag(!anyFree),
            "headerMessage", Messages.SEAT_HEADER,
            "footerMessage", Messages.SEAT_FOOTER,
            "trainMessage", Messages.SEAT_TRAIN,
            "reversedFlg", 0,
            "frontEquipmentList", J.arr(),
            "nearEquipmentList", J.arr(),
            "carList", cars,
            // the train of the trip whose seats are shown (the app reads it as an index of its train list)
            "selectedCarIndex", 0,
            "trainNameDispFlg", 1,
            "carChangeFlg", 1,
            "seatSelectFlg", 1,
            "noticeDispFlg", 0,
            "rowList", rows));
        return o;
    }

    /** Another car: carNumber is the car's position in the car list, 1-based. */
    static JsonObject showCar(Ctx c) {
        ReserveFlow f = flow(c);
        int i = c.req.num("carNumber", 0);
        if (f == null || f.current == null || i < 1 || i > Timetable.CARS.size()) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        f.current.car = Timetable.CARS.get(i - 1).number();
        return seatPage(c);
    }

    /** Seats chosen on the map: carNumber (the car id) and seatCodes ("07A,07B": row and letter). */
    static JsonObject selectSeats(Ctx c) {
        ReserveFlow f = flow(c);
        if (f == null || f.current == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        ReserveFlow.Way w = f.current;
        int car = c.req.num("carNumber", w.car);
        Timetable.Car theCar = null;
        for (Timetable.Car k : Timetable.CARS) {
            if (k.number() == car) {
                theCar = k;
            }
        }
        List<String> seats = new ArrayList<>();
        for (String code : c.req.str("seatCodes").split(",")) {
            code = code.trim();
            if (code.length() != 3 || theCar == null || !theCar.equipment().equals(w.equipment)) {
                return c.error(Messages.INPUT_WRONG, "ret");
            }
            int row;
            try {
                row = Integer.parseInt(code.substring(0, 2));
            } catch (NumberFormatException e) {
                return c.error(Messages.INPUT_WRONG, "ret");
            }
            if (row < 1 || row > theCar.rows() || theCar.columns().indexOf(code.charAt(2)) < 0) {
                return c.error(Messages.INPUT_WRONG, "ret");
            }
            seats.add(String.format("%02d%s", car, code));
        }
        if (seats.size() != f.adults + f.children || seats.stream().distinct().count() != seats.size()) {
            return c.error(Messages.INPUT_WRONG, "ret");
        }
        Booking.releaseCurrent(c);
        for (String s : seats) {
            if (!c.store.free(w.date, w.train, s)) {
                return c.error(Messages.SEAT_TAKEN, "ret");
            }
        }
        w.car = car;
        return Booking.hold(c, f, seats);
    }

    /**
     * Free seats for the option: 1 window (A/E, or A/D in green), 2 aisle (C/D, or B/C), else any; of the
     * seat type with the oversized baggage space only those of the last row of a car, or none.
     */
    static List<String> pick(Ctx c, ReserveFlow.Way w, int need, String option) {
        boolean luggage = flow(c).seatType.equals(Search.LUGGAGE_SPACE);
        boolean side = option.equals("1") || option.equals("2");
        if (luggage || side) {
            String wanted = !side ? "ABCDE" : w.equipment.equals("1")
                ? option.equals("1") ? "AD" : "BC"
                : option.equals("1") ? "AE" : "CD";
            List<String> seats = new ArrayList<>();
            for (String s : Store.seatCodes(w.equipment)) {
                if (wanted.indexOf(s.charAt(4)) >= 0 && (!luggage || lastRow(s)) && c.store.free(w.date, w.train, s)) {
                    seats.add(s);
                    if (seats.size() == need) {
                        return seats;
                    }
                }
            }
            if (luggage) {
                return null;
            }
        }
        return c.store.pickSeats(w.date, w.train, w.equipment, need);
    }

    /** The seat (car, row, letter) is in the last row of its car, before the oversized baggage space. */
    private static boolean lastRow(String seat) {
        return Timetable.CARS.get(Integer.parseInt(seat.substring(0, 2)) - 1).rows() == Integer.parseInt(seat.substring(2, 4));
    }
}
