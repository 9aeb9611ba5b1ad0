package jp.co.jalrelin.exreserve.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the reservation server keeps: members, sessions, reservations, the seats taken or
 * held on each train of each day, the one-time codes it sent and the maintenance switch. All of
 * it lives in memory; the server serves one request at a time.
 */
final class Store {
    /** A session unused for this long is gone. */
    static final long SESSION_MILLIS = 30 * 60 * 1000L;

    final Clock clock = new Clock();
    final Timetable timetable = new Timetable();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final List<Reservation> reservations = new ArrayList<>();
    /** day|train → seat → holder ("R" + reservation number, or "H" + session key while held) */
    private final Map<String, Map<String, String>> seats = new HashMap<>();
    /** member id (or the key of a sign-up or reminder under way) → the last one-time code sent */
    final Map<String, String> oneTimeCodes = new HashMap<>();
    /** the last mail sent to each address (its text), other than one-time codes */
    final Map<String, String> mails = new HashMap<>();
    /** trips handed over by route search sites: key → departure, arrival, day yyyyMMdd, time HHmm */
    final Map<String, String[]> handedOverTrips = new HashMap<>();
    /** the identity provider's sign-ins not yet completed by the app: key → member id, state, nonce, verifier */
    final Map<String, String[]> idpSessions = new HashMap<>();
    volatile boolean maintenance;
    /** every request fails inside the server */
    volatile boolean fault;
    /** the version file asks this build to update */
    volatile boolean updateRequired;
    /** the minutes a login waits at the busy counter; 0 when the service is not crowded */
    volatile int crowded;
    /** how many upcoming reservations a member may hold (StandInServer.setReservationLimit) */
    int reservationLimit = Integer.MAX_VALUE;
    private final SecureRandom random = new SecureRandom();
    private int seq;
    private int nextReservationNo = 2101;

    Store() {
        for (String[] row : rows("members.tsv")) {
            Member m = new Member(Member.Type.valueOf(row[0]), row[1], row[2]);
            m.nameKanji = row[3];
            m.nameKana = row[4];
            String[] mails = row[5].split(",");
            m.mail = mails[0];
            m.mail2 = mails.length > 1 ? mails[1] : "";
            m.phone = row[6];
            m.birth = row[7];
            m.postalCode = row[8];
            m.pref = row[9];
            m.address = row[10];
            m.termsAgreed = row[11].equals("1");
            m.points = Long.parseLong(row[12]);
            m.deviceToken = row.length > 13 ? row[13] : "";
            m.cardHolder = "MEMBER " + row[1].substring(row[1].length() - 4);
            m.cardNumber = "49" + m.id + m.cardLast4;
            for (String ask : row.length > 14 ? row[14].split(",") : new String[0]) {
                switch (ask) {
                    case "code" -> m.loginCode = ask;
                    case "sms" -> {
                        m.loginCode = ask;
                        m.codeNotice = 2;
                    }
                    case "travel" -> m.travelAsked = true;
                    case "pending" -> {
                        m.status = Member.Status.PENDING;
                        m.activationCode = newKey();
                    }
                    default -> m.bounced.add(Integer.parseInt(ask.substring("bounce".length())));
                }
            }
            members.put(m.id, m);
        }
        LocalDate today = clock.today();
        for (String[] row : rows("reservations.tsv")) {
            Reservation r = newReservation(members.get(row[0]));
            r.date = today.plusDays(Integer.parseInt(row[1]));
            r.train = timetable.byKey(row[2]);
            r.dep = row[3];
            r.arr = row[4];
            String[] ticket = row[5].split(":");
            r.product = ticket[0];
            r.equipment = ticket[1];
            r.adults = Integer.parseInt(row[6]);
            r.children = Integer.parseInt(row[7]);
            r.adultFare = Fares.adult(r.product, r.equipment, r.dep, r.arr);
            r.childFare = Fares.child(r.adultFare);
            if (row.length > 8 && !row[8].isEmpty()) {
                r.seats = new ArrayList<>(List.of(row[8].split(",")));
            }
            for (int i = 0; i < r.passengers(); i++) {
                r.icIds.add("");
            }
            if (row.length > 9 && row[9].equals("return")) {
                // the return way of the round trip whose outward way is the row before
                Reservation out = reservations.get(reservations.size() - 1);
                r.returnWay = true;
                r.pairedNo = out.no;
                out.pairedNo = r.no;
            }
            take(r);
            reservations.add(r);
            r.owner.pushes.add(new Member.Push(clock.second(), Messages.PUSH_RESERVED, r.no, r.train.code(),
                String.valueOf(r.train.number()), "0"));
        }
        // a delay notice for the first seeded reservation
        if (!reservations.isEmpty()) {
            Reservation r = reservations.get(0);
            r.owner.pushes.add(new Member.Push(clock.second(), Messages.PUSH_DELAY, r.no, r.train.code(),
                String.valueOf(r.train.number()), "1"));
        }
    }

    private static List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = Store.class.getResourceAsStream("/standin/" + name);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.split("\t", -1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    synchronized int nextSeq() {
        return ++seq;
    }

    Reservation newReservation(Member owner) {
        return new Reservation(String.valueOf(nextReservationNo++), owner, clock.now());
    }

    /** A fresh six-digit one-time code for the key (member id, or a sign-up/reminder key). */
    String issueCode(String key) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        oneTimeCodes.put(key, code);
        return code;
    }

    /** True when the code is the last one sent for the key; a matched code is used up. */
    boolean checkCode(String key, String code) {
        String sent = oneTimeCodes.get(key);
        if (sent != null && sent.equals(code)) {
            oneTimeCodes.remove(key);
            return true;
        }
        return false;
    }

    String newKey() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---- sessions

    Session openSession(Member member) {
        Session s = new Session(newKey(), member, System.currentTimeMillis());
        sessions.put(s.key, s);
        return s;
    }

    /** The live session of the key, or null when unknown or expired (an expired one is dropped). */
    Session session(String key) {
        if (key == null) {
            return null;
        }
        Session s = sessions.get(key);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.lastUsed > SESSION_MILLIS) {
            closeSession(s);
            return null;
        }
        s.lastUsed = now;
        return s;
    }

    void closeSession(Session s) {
        sessions.remove(s.key);
        release(s);
    }

    /** Ends every session at once (as if they had all timed out). */
    void expireSessions() {
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session s = it.next();
            it.remove();
            release(s);
        }
    }

    // ---- seats

    private Map<String, String> seatsOf(LocalDate day, Timetable.Train train) {
        return seats.computeIfAbsent(day + "|" + train.key(), k -> new HashMap<>());
    }

    /** Who has the seat: "R"+number, "H"+session key, "X" (sold out to others) or null. */
    String holder(LocalDate day, Timetable.Train train, String seat) {
        String h = seatsOf(day, train).get(seat);
        if (h == null && train.soldOut()) {
            return "X";
        }
        return h;
    }

    boolean free(LocalDate day, Timetable.Train train, String seat) {
        return holder(day, train, seat) == null;
    }

    /** Every reserved seat of the train's cars of the equipment, in car and row order. */
    static List<String> seatCodes(String equipment) {
        List<String> codes = new ArrayList<>();
        for (Timetable.Car car : Timetable.CARS) {
            if (car.equipment().equals(equipment)) {
                for (int row = 1; row <= car.rows(); row++) {
                    for (char c : car.columns().toCharArray()) {
                        codes.add(String.format("%02d%02d%c", car.number(), row, c));
                    }
                }
            }
        }
        return codes;
    }

    int freeCount(LocalDate day, Timetable.Train train, String equipment) {
        int n = 0;
        for (String code : seatCodes(equipment)) {
            if (free(day, train, code)) {
                n++;
            }
        }
        return n;
    }

    /** The first free seats of the equipment, side by side when they can be; null when too few. */
    List<String> pickSeats(LocalDate day, Timetable.Train train, String equipment, int count) {
        List<String> free = new ArrayList<>();
        for (String code : seatCodes(equipment)) {
            if (free(day, train, code)) {
                free.add(code);
            }
        }
        if (free.size() < count) {
            return null;
        }
        for (int i = 0; i + count <= free.size(); i++) {
            String row = free.get(i).substring(0, 4);
            if (free.get(i + count - 1).substring(0, 4).equals(row)) {
                return new ArrayList<>(free.subList(i, i + count));
            }
        }
        return new ArrayList<>(free.subList(0, count));
    }

    void hold(Session s, LocalDate day, Timetable.Train train, List<String> codes) {
        for (String code : codes) {
            seatsOf(day, train).put(code, "H" + s.key);
        }
    }

    /** Frees what the session holds. */
    void release(Session s) {
        for (Map<String, String> train : seats.values()) {
            train.values().removeIf(h -> h.equals("H" + s.key));
        }
    }

    /** Marks the reservation's seats taken by it. */
    void take(Reservation r) {
        Map<String, String> m = seatsOf(r.date, r.train);
        for (String seat : r.seats) {
            m.put(seat, "R" + r.no);
        }
        if (r.train2 != null) {
            for (String seat : r.seats2) {
                seatsOf(r.date, r.train2).put(seat, "R" + r.no);
            }
        }
    }

    /** Frees the reservation's seats (all, or the ones listed). */
    void free(Reservation r, List<String> which) {
        Map<String, String> m = seatsOf(r.date, r.train);
        for (String seat : which) {
            m.remove(seat, "R" + r.no);
        }
    }

    List<Reservation> reservationsOf(Member m) {
        List<Reservation> list = new ArrayList<>();
        for (Reservation r : reservations) {
            if (r.owner == m) {
                list.add(r);
            }
        }
        return list;
    }

    Reservation reservation(String no) {
        for (Reservation r : reservations) {
            if (r.no.equals(no)) {
                return r;
            }
        }
        return null;
    }
}
