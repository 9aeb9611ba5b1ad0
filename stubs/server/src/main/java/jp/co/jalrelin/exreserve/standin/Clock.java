package jp.co.jalrelin.exreserve.standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** The server's clock (Japan time): systemDate/systemTime of every answer and the timetable's days. */
final class Clock {
    private static final ZoneId JST = ZoneId.of("Asia/Tokyo");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    LocalDateTime now() {
        return LocalDateTime.now(JST);
    }

    LocalDate today() {
        return now().toLocalDate();
    }

    String date() {
        return now().format(DAY);
    }

    String time() {
        return now().format(DateTimeFormatter.ofPattern("HHmmss"));
    }

    /** yyyyMMddHHmm */
    String minute() {
        return now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
    }

    /** yyyyMMddHHmmss */
    String second() {
        return now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
    }

    static LocalDate day(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DAY);
    }
}
