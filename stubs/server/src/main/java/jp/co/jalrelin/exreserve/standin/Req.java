package jp.co.jalrelin.exreserve.standin;

import java.util.Map;

/**
 * One request to the reservation server: the form fields the app posted (or the query of a GET),
 * under the keys its request classes put on the wire (the envelope controlId, pageId, actionId,
 * requestKey, sessionKey, then each field of the request class under its JSON name).
 */
final class Req {
    final Map<String, String> fields;
    /** scheme://host:port the request came to, for the spApiUri of the answer */
    final String origin;
    /** the p{n} part of the path, or "" */
    final String hostNumber;

    Req(Map<String, String> fields, String origin, String hostNumber) {
        this.fields = fields;
        this.origin = origin;
        this.hostNumber = hostNumber;
    }

    /** The field, or null when the app did not send it. */
    String get(String key) {
        return fields.get(key);
    }

    /** The field, or "" when the app did not send it. */
    String str(String key) {
        String v = fields.get(key);
        return v == null ? "" : v;
    }

    int num(String key, int fallback) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String pageId() {
        return str("pageId");
    }

    String actionId() {
        return str("actionId");
    }

    String sessionKey() {
        return get("sessionKey");
    }

    /** The control the request belongs to: its controlId, else the one its page belongs to. */
    String controlId() {
        String c = get("controlId");
        return c == null || c.isEmpty() ? Pages.controlOf(pageId()) : c;
    }

    @Override
    public String toString() {
        return pageId() + "/" + actionId();
    }
}
