package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

/**
 * The reservation server's routes: (page id, action id) of the request → handler. A route is
 * found by the exact pair, then by the page alone (any action), then by the action alone ("*"), then by the action's own part for any
 * control ("*AIDA901" matches RSWP200AIDA901 and RSWP350AIDA901). Member routes need the session
 * of a signed-in member; open routes (login, sign-up, reminders) do not.
 */
final class Router {
    interface Handler {
        JsonObject handle(Ctx c);
    }

    record Route(Handler handler, boolean open) {
    }

    private final Map<String, Route> routes = new HashMap<>();

    void member(String pageId, String actionId, Handler h) {
        routes.put(pageId + "|" + actionId, new Route(h, false));
    }

    void open(String pageId, String actionId, Handler h) {
        routes.put(pageId + "|" + actionId, new Route(h, true));
    }

    Route find(String pageId, String actionId) {
        Route r = routes.get(pageId + "|" + actionId);
        if (r == null) {
            r = routes.get(pageId + "|*");
        }
        if (r == null) {
            r = routes.get("*|" + actionId);
        }
        if (r == null && actionId.length() > 7 && actionId.startsWith("RSWP")) {
            r = routes.get("*|*" + actionId.substring(7));
        }
        return r;
    }
}
