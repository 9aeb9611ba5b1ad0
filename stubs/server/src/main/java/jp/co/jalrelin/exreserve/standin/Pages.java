package jp.co.jalrelin.exreserve.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The envelope of every answer (ApiResponseBase: controlId, pageId, sessionKey, resultCode,
 * messageId, seqNo, sorry, note, systemDate, systemTime, spApiUri and the three button flags) and
 * the HTML page that carries it (the JSON inside div#json_object, as ExtractJsonUtil reads it).
 */
final class Pages {
    private static final Gson GSON = new Gson();

    private Pages() {
    }

    /** RSWP230A102 → RSWP230Control; the RSWP205 and RSWP210 pages belong to RSWP200Control. */
    static String controlOf(String pageId) {
        if (pageId == null || pageId.length() < 7) {
            return "";
        }
        String control = pageId.substring(0, 7);
        if (control.equals("RSWP205") || control.equals("RSWP210")) {
            control = "RSWP200";
        }
        return control + "Control";
    }

    /** A normal page: its page id (and control); the caller adds the page's blocks. */
    static JsonObject page(String pageId) {
        return J.obj("controlId", controlOf(pageId), "pageId", pageId);
    }

    /**
     * An error page. The app takes the level from SP_APP_Message.xml (a message with block2 is a
     * FAILED error, block1 alone an ALERT) and the one button from the flags: "ret" goes back to
     * the page before (the error page is then the series' A806, the page of the app's back action
     * A806/AIDA803), "menu" to the menu, "end" to login.
     */
    static JsonObject error(Req req, String messageId, String button) {
        JsonObject o = J.obj(
            "controlId", req.controlId(),
            "pageId", button.equals("ret") ? req.pageId().replaceFirst("A\\d+$", "A806") : req.pageId(),
            "messageId", messageId,
            "resultCode", 1);
        o.addProperty("retButtonDisplayFlag", button.equals("ret") ? "1" : "0");
        o.addProperty("menuButtonDisplayFlag", button.equals("menu") ? "1" : "0");
        o.addProperty("endButtonDisplayFlag", button.equals("end") ? "1" : "0");
        return o;
    }

    /** The maintenance answer: the app drops its state and shows its maintenance page. */
    static JsonObject sorry(Req req) {
        return J.obj("controlId", req.controlId(), "pageId", req.pageId(),
            "sorry", "Sorry, the service is under maintenance.");
    }

    /** Adds what every answer carries: clock, session, API URI and sequence number. */
    static void stamp(JsonObject o, Req req, Session session, Store store) {
        if (!o.has("controlId")) {
            o.addProperty("controlId", controlOf(o.has("pageId") ? o.get("pageId").getAsString() : req.pageId()));
        }
        if (session != null) {
            o.addProperty("sessionKey", session.key);
        }
        o.addProperty("systemDate", store.clock.date());
        o.addProperty("systemTime", store.clock.time());
        String host = req.hostNumber.isEmpty() ? ConfigFiles.HOST_NUMBER : req.hostNumber;
        o.addProperty("spApiUri", req.origin + "/RSV_P/p" + host + "/ClientServiceSp/v7");
        o.addProperty("seqNo", req.pageId() + "/" + req.actionId() + "/" + String.format("%04d", store.nextSeq()));
    }

    /** The page the app receives. Gson escapes '<' and '>', so no "</div>" can end the JSON early. */
    static String html(JsonObject o) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"></head><body>\n<div id=\"json_object\">"
            + GSON.toJson(o) + "</div>\n</body></html>\n";
    }
}
