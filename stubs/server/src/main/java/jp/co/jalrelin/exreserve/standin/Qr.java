package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.format.DateTimeFormatter;
import java.util.stream.Collectors;

/**
 * QR tickets, after a one-time code: the ticketing QR code of the member (RSWP230A105; from the
 * reservation detail, RSWP230AIDA007, or the list, AIDA022) and the ride QR codes of the
 * reservation opened, one per passenger (RSWP230A106; AIDA010). The QR images are pages of this
 * server (GET /qr/&lt;value&gt;), which the app shows in a web view.
 */
final class Qr {
    private Qr() {
    }

    static void register(Router r) {
        OneTime.onPassed("qr-ticketing", Qr::ticketing);
        OneTime.onPassed("qr-ride", Qr::ride);
        Router.Handler ticketing = c -> passed(c) ? ticketing(c) : OneTime.ask(c, "RSWP230", "qr-ticketing");
        r.member("RSWP230A103", "RSWP230AIDA007", ticketing);
        r.member("RSWP230A102", "RSWP230AIDA022", ticketing);
        r.member("RSWP230A103", "RSWP230AIDA010", c -> passed(c) ? ride(c) : OneTime.ask(c, "RSWP230", "qr-ride"));
    }

    private static boolean passed(Ctx c) {
        return OneTime.passed(c, "qr-ticketing") || OneTime.passed(c, "qr-ride");
    }

    static JsonObject ticketing(Ctx c) {
        Member m = c.member();
        String code = String.format("%06d", Math.abs((m.id + c.store.clock.date()).hashCode()) % 1_000_000);
        JsonObject o = c.page("RSWP230A105");
        o.add("ticketingQrCodeInfo", J.obj(
            "ticketingQrCodeUrl", c.req.origin + "/qr/EXQR" + m.id + code,
            "acceptCode", code,
            "acceptCodeLimit", c.store.clock.today().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
            "hakkouDateAndTime", c.store.clock.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")),
            "comUserId", m.type == Member.Type.J_WEST ? "" : m.id,
            "comUserIdWest", m.type == Member.Type.J_WEST ? m.id : ""));
        return o;
    }

    static JsonObject ride(Ctx c) {
        Reservation r = c.session.current;
        if (r == null || !r.active()) {
            return c.error(Messages.NOT_CHANGEABLE, "ret");
        }
        JsonArray qrs = new JsonArray();
        for (int i = 0; i < r.passengers(); i++) {
            String ticketNo = r.no + "-" + (i + 1);
            String seat = i < r.seats.size() ? r.seats.get(i) : "";
            qrs.add(J.obj(
                "qrCodeUrl", c.req.origin + "/qr/" + ticketNo,
                "ticketNo", ticketNo,
                "passengerName", i == 0 ? r.owner.nameKana : "",
                "seatClass", r.equipment.equals("1") ? "グリーン車" : r.equipment.equals("3") ? "自由席" : "普通車",
                "validity", r.date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")),
                "seatInfo", seat,
                "altSeatFormatFlg", 0,
                "kosatsuIssueFlg", "未使用",
                "childFlg", J.flag(i >= r.adults),
                "otherFlg", 0,
                // the seat code the app formats as car and seat (non-reserved when empty)
                "displayValue", seat));
        }
        JsonObject o = c.page("RSWP230A106");
        o.add("rideQrCodeInfo", J.obj(
            "goDate", r.date.format(Clock.DAY),
            "trainCode", r.train.code(),
            "trainNumber", String.valueOf(r.train.number()),
            "fromStationCode", r.dep,
            "toStationCode", r.arr,
            "boardingStation", Timetable.name(r.dep),
            "arrivalStation", Timetable.name(r.arr),
            // the title of the list of QR codes: the seats as the passengers read them
            "seatNumber", r.seats.stream().map(s -> Integer.parseInt(s.substring(0, 2)) + "号車 "
                + Integer.parseInt(s.substring(2, 4)) + "番" + s.substring(4) + "席").collect(Collectors.joining("、")),
            "reliefTitle", Messages.QR_RELIEF_TITLE,
            "reliefMessage", Messages.QR_RELIEF,
            "qrList", qrs));
        return o;
    }

    /** The page a QR code's URL shows. */
    static String image(String value) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"></head><body><pre>QR " + Messages.esc(value)
            + "</pre></body></html>\n";
    }
}
