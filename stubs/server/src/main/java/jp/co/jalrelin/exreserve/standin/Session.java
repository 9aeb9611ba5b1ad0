package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session: the key the answers carry and the app sends back (sessionKey), the member signed in
 * (null for the pages before login: sign-up and reminders), the last normal page (where an error
 * page's back button returns) and the state of the flow under way.
 */
final class Session {
    final String key;
    Member member;
    long lastUsed;
    /** the last normal page sent, without its stamp */
    JsonObject lastPage;
    /** the reservation list as last sent: ticketNumber n is the n-th entry */
    List<Reservation> shownList = List.of();
    /** the reservation opened from the list */
    Reservation current;
    /** the booking or change under way */
    ReserveFlow flow;
    /** the booking last completed (for the device token registered after it) */
    ReserveFlow lastFlow;
    /** data of the multi-page account forms (sign-up, reminders, customer information) */
    final Map<String, String> form = new HashMap<>();
    /** the customer information as edited, between its check and its update */
    Member edit;
    /** the steps guarded by a one-time code that the session has passed (e.g. "customer", "qr") */
    final java.util.Set<String> passed = new java.util.HashSet<>();

    Session(String key, Member member, long now) {
        this.key = key;
        this.member = member;
        this.lastUsed = now;
    }
}
