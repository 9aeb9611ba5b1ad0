package jp.co.jalrelin.exreserve.standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * A small timetable: six stations of the line between Tokyo and Shin-Osaka (the app's StationCode
 * codes) and, every day, the same trains each way: のぞみ (TrainCode 001) every hour at :00, ひかり
 * (002) at :30 and こだま (003) at :15, from 06 to 21 o'clock. Every train has four cars: car 1
 * non-reserved, cars 2 and 3 ordinary reserved (5 rows of A-E), car 4 green (4 rows of A-D). The
 * こだま leaving at 12:15 each way is sold out, for the no-vacancy page; the ひかり leaving at 14:30
 * each way runs 10 minutes late, for the delay notices.
 */
final class Timetable {
    /** Stations in down order, with their distance from Tokyo (km). */
    static final String[] STATIONS = {"001", "002", "003", "013", "016", "017"};
    static final String[] STATION_NAMES = {"東京", "品川", "新横浜", "名古屋", "京都", "新大阪"};
    private static final double[] KM = {0, 6.8, 28.8, 366.0, 513.6, 552.6};

    /** Minutes from the first station to each station, down direction. */
    private static final int[][] RUN = {
        {0, 7, 18, 95, 130, 145},   // のぞみ
        {0, 7, 19, 105, 145, 163},  // ひかり
        {0, 8, 21, 160, 210, 235},  // こだま
    };
    private static final String[] CODES = {"001", "002", "003"};
    private static final int[] MINUTE = {0, 30, 15};
    private static final int[] DOWN_BASE = {1, 501, 701};
    private static final int[] UP_BASE = {200, 500, 700};
    /** TrainTypeCode: N700S for のぞみ, N700 for the others; TrainTypeCodeToday likewise */
    private static final int[] TYPE = {6, 1, 1};
    private static final int[] TYPE_TODAY = {2, 1, 1};

    static final int FIRST_HOUR = 6;
    static final int LAST_HOUR = 21;

    /** The cars of every train: car number, EquipmentCode, rows, seats per row. */
    record Car(int number, String equipment, int rows, String columns) {
        boolean reserved() {
            return !equipment.equals("3");
        }
    }

    static final List<Car> CARS = List.of(
        new Car(1, "3", 0, ""),
        new Car(2, "2", 5, "ABCDE"),
        new Car(3, "2", 5, "ABCDE"),
        new Car(4, "1", 4, "ABCD"));

    /** One train of the day: name code, number, direction and its times at the six stations. */
    record Train(String code, int number, boolean down, int[] minutes, int type, int typeToday, boolean soldOut) {
        /** "001-11": the key a reservation keeps */
        String key() {
            return code + "-" + number;
        }

        /** index of the station along the line, or -1 */
        int stop(String station) {
            for (int i = 0; i < STATIONS.length; i++) {
                if (STATIONS[i].equals(station)) {
                    return i;
                }
            }
            return -1;
        }

        /** True when the train runs from dep to arr. */
        boolean serves(String dep, String arr) {
            int d = stop(dep);
            int a = stop(arr);
            return d >= 0 && a >= 0 && (down ? d < a : d > a);
        }

        /** HHmm at the station */
        String time(String station) {
            int m = minutes[stop(station)];
            return String.format("%02d%02d", m / 60 % 24, m % 60);
        }

        int minuteAt(String station) {
            return minutes[stop(station)];
        }

        /** The ひかり leaving its first station at 14:30, either way, runs 10 minutes late every day. */
        boolean delayed() {
            return code.equals("002") && (number == 516 || number == 517);
        }

        String origin() {
            return down ? STATIONS[0] : STATIONS[STATIONS.length - 1];
        }

        String terminal() {
            return down ? STATIONS[STATIONS.length - 1] : STATIONS[0];
        }
    }

    final List<Train> trains = new ArrayList<>();

    Timetable() {
        for (int t = 0; t < CODES.length; t++) {
            for (int hour = FIRST_HOUR; hour <= LAST_HOUR; hour++) {
                int k = hour - FIRST_HOUR;
                int start = hour * 60 + MINUTE[t];
                boolean soldOut = t == 2 && hour == 12;
                int[] down = new int[STATIONS.length];
                int[] up = new int[STATIONS.length];
                int total = RUN[t][STATIONS.length - 1];
                for (int i = 0; i < STATIONS.length; i++) {
                    down[i] = start + RUN[t][i];
                    up[i] = start + total - RUN[t][i];
                }
                trains.add(new Train(CODES[t], DOWN_BASE[t] + 2 * k, true, down, TYPE[t], TYPE_TODAY[t], soldOut));
                trains.add(new Train(CODES[t], UP_BASE[t] + 2 * k, false, up, TYPE[t], TYPE_TODAY[t], soldOut));
            }
        }
        trains.sort((a, b) -> a.minutes[0] - b.minutes[0]);
    }

    Train byKey(String key) {
        for (Train t : trains) {
            if (t.key().equals(key)) {
                return t;
            }
        }
        return null;
    }

    Train byNumber(String code, int number) {
        for (Train t : trains) {
            if (t.number == number && (code == null || code.isEmpty() || t.code.equals(code))) {
                return t;
            }
        }
        return null;
    }

    /** Trains from dep to arr leaving dep at or after the minute of the day, earliest first. */
    List<Train> search(String dep, String arr, int fromMinute) {
        List<Train> found = new ArrayList<>();
        for (Train t : trains) {
            if (t.serves(dep, arr) && t.minuteAt(dep) >= fromMinute) {
                found.add(t);
            }
        }
        found.sort((a, b) -> a.minuteAt(dep) - b.minuteAt(dep));
        return found;
    }

    /** Every train from dep to arr, earliest first. */
    List<Train> all(String dep, String arr) {
        return search(dep, arr, 0);
    }

    static boolean isStation(String code) {
        for (String s : STATIONS) {
            if (s.equals(code)) {
                return true;
            }
        }
        return false;
    }

    static String name(String code) {
        for (int i = 0; i < STATIONS.length; i++) {
            if (STATIONS[i].equals(code)) {
                return STATION_NAMES[i];
            }
        }
        return "";
    }

    static double km(String dep, String arr) {
        int d = -1;
        int a = -1;
        for (int i = 0; i < STATIONS.length; i++) {
            if (STATIONS[i].equals(dep)) {
                d = i;
            }
            if (STATIONS[i].equals(arr)) {
                a = i;
            }
        }
        return Math.abs(KM[a] - KM[d]);
    }

    /** The day's reservable dates: today and the next 30 days. */
    static List<LocalDate> days(LocalDate today) {
        List<LocalDate> days = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            days.add(today.plusDays(i));
        }
        return days;
    }
}
