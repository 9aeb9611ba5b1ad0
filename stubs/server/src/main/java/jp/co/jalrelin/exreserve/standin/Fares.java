package jp.co.jalrelin.exreserve.standin;

import java.time.LocalDate;

/**
 * Products and fares. Two products (SP_APP_Ticket.xml names them by their first two characters):
 * 011 the standard fare (ordinary, green or non-reserved) and 021 an early-booking discount
 * (ordinary only, from three days ahead). A ticket value is product:EquipmentCode, e.g. "011:2".
 * Fares grow with the distance; a child pays half, rounded down to 10 yen.
 */
final class Fares {
    static final String STANDARD = "011";
    static final String EARLY = "021";
    static final int EARLY_DAYS = 3;

    private Fares() {
    }

    static int adult(String product, String equipment, String dep, String arr) {
        double km = Timetable.km(dep, arr);
        int ordinary = round10(km * 24 + 600);
        int fare = switch (equipment) {
            case "1" -> ordinary + round10(km * 9.5 + 400);
            case "3" -> ordinary - round10(Math.min(km, 300) + 230);
            default -> ordinary;
        };
        if (EARLY.equals(product)) {
            fare = round10(fare * 0.85);
        }
        return fare;
    }

    static int child(int adult) {
        return adult / 2 / 10 * 10;
    }

    /** Whether the product can be bought for the day. */
    static boolean offered(String product, String equipment, LocalDate day, LocalDate today) {
        if (EARLY.equals(product)) {
            return equipment.equals("2") && !day.isBefore(today.plusDays(EARLY_DAYS));
        }
        return true;
    }

    /** Refund fee per passenger: 340 yen for a reserved ticket, 220 for a non-reserved one. */
    static int refundFee(String equipment) {
        return equipment.equals("3") ? 220 : 340;
    }

    private static int round10(double yen) {
        return (int) Math.round(yen / 10) * 10;
    }
}
