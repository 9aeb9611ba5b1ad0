package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the two servers the app talks to, for runs and tests on this machine (the app is
 * pointed at it by the system property exreserve.server.url, read in di/ApiClientModule):
 * <ul>
 * <li>the app-config server: GET /SP_APP_Versionconfig.xml, /SP_APP_Message.xml,
 * /SP_APP_Messageinfo.xml, /SP_APP_TicketMessage.xml and /SP_APP_Ticket.xml (ConfigFiles);</li>
 * <li>the reservation server: POST (or GET) /RSV_P[/p{n}]/ClientServiceSp/v7 with the form fields
 * of the app's request classes, answered by an HTML page holding the JSON of the response classes
 * in div#json_object (Pages), or by a page for the browser (an answer's "html": a receipt); and
 * GET /RSV_P[/p{n}]/FindAddress?postCode= (plain JSON);</li>
 * <li>the card-authentication gateway of 3-D Secure: POST /3ds/{token} (Confirm, SignUp, Account).</li>
 * </ul>
 * It keeps real state (Store): member accounts, sessions, a timetable with cars and seats, seat
 * holds, reservations, one-time codes, histories. Each area of the service has its own file (Login,
 * Menu, Search, Booking, Seats, Confirm, ReservationList, Refunds, Account, OneTime, IcCards, Qr, History, SignUp,
 * Reminders, External, Push, and what a login asks before the menu: BusyCounter, LoginCode,
 * UnreachableMail, TravelRecommendation; IdProvider stands in for the external ID's sign-in;
 * RouteSearch keeps the trips route search sites hand over; PreOrder).
 *
 * <p>Tests start it in-process with {@link #start(int)} (0 for a free port), read {@link #url()},
 * read the one-time codes it sent with {@link #oneTimeCode(String)}, switch maintenance with
 * {@link #setMaintenance(boolean)} and stop it with {@link #stop()}. From a shell:
 * {@code StandInServer <port>} prints its URL and serves until killed.
 */
public final class StandInServer {
    private static final Pattern SERVICE = Pattern.compile("^/RSV_P(?:/p([0-9a-zA-Z]+))?/(ClientServiceSp/v7|FindAddress)$");

    private final Store store = new Store();
    private final Router router = new Router();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        Login.register(router);
        Menu.register(router);
        ReservationList.register(router);
        Search.register(router);
        Booking.register(router);
        Seats.register(router);
        Confirm.register(router);
        Refunds.register(router);
        Account.register(router);
        OneTime.register(router);
        IcCards.register(router);
        Qr.register(router);
        History.register(router);
        SignUp.register(router);
        Reminders.register(router);
        External.register(router);
        Push.register(router);
        RouteSearch.register(router);
        BusyCounter.register(router);
        LoginCode.register(router);
        UnreachableMail.register(router);
        TravelRecommendation.register(router);
        IdProvider.register(router);
        PreOrder.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the servers on the loopback address; port 0 takes a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (the value of exreserve.server.url). */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /**
     * The last one-time code (確認番号) sent and not yet used, by member id; for a sign-up or a
     * reminder, by the mail address or member id it was asked for. Null when none.
     */
    public synchronized String oneTimeCode(String key) {
        return store.oneTimeCodes.get(key);
    }

    /** The text of the last mail sent to {@code mailAddress} (an ID reminder's), or null. */
    public synchronized String lastMail(String mailAddress) {
        return store.mails.get(mailAddress);
    }

    /** The activation parameters of a sign-up under way (what the mailed link carries), by mail address. */
    public synchronized String activationParameters(String mailAddress) {
        for (Member m : store.members.values()) {
            if (mailAddress.equals(m.mail) && m.activationCode != null) {
                return m.activationCode;
            }
        }
        return null;
    }

    /** While on, every reservation-server request is answered by the maintenance (Sorry) page. */
    public void setMaintenance(boolean on) {
        store.maintenance = on;
    }

    /**
     * While above 0 the service is crowded: a login waits at the busy counter (BusyCounter) for
     * about that many minutes; 0 frees it.
     */
    public void setCrowded(int minutes) {
        store.crowded = minutes;
    }

    /**
     * While on, every reservation-server request fails inside the server: the answer is the
     * system-fault page, whose message has no text, which the app cannot recover from.
     */
    public void setFault(boolean on) {
        store.fault = on;
    }

    /** While on, the version file asks this build to update (its version's update is 1, force). */
    public void setUpdateRequired(boolean on) {
        store.updateRequired = on;
    }

    /**
     * A route search site hands a trip over (stations as StationCode codes, day yyyyMMdd, time
     * HHmm); the key it gets goes in the app link as "site" (RouteSearch).
     */
    public synchronized String handOverTrip(String departure, String arrival, String day, String time) {
        String key = "rs" + store.newKey().substring(0, 8);
        store.handedOverTrips.put(key, new String[] {departure, arrival, day, time});
        return key;
    }

    /** True while the member has a session (is logged in). */
    public synchronized boolean signedIn(String memberId) {
        for (Session s : store.sessions.values()) {
            if (s.member != null && s.member.id.equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    /** The push device token the server holds for the member ("" when none). */
    public synchronized String deviceToken(String memberId) {
        return store.members.get(memberId).deviceToken;
    }

    /** Whether the member asked for trip suggestions in the travel recommendation. */
    public synchronized boolean recommends(String memberId) {
        return store.members.get(memberId).recommend;
    }

    /** The member's credit card has expired (its expiry becomes last month): a new reservation is refused. */
    public synchronized void expireCard(String memberId) {
        store.members.get(memberId).cardExpiry = store.clock.today().minusMonths(1).format(DateTimeFormatter.ofPattern("MMyy"));
    }

    /** How many upcoming reservations a member may hold; a new reservation beyond it is refused. */
    public synchronized void setReservationLimit(int limit) {
        store.reservationLimit = limit;
    }

    /** Ends every session, as if they had timed out: the next request gets the session-gone page. */
    public synchronized void expireSessions() {
        store.expireSessions();
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/qr/")) {
                send(x, 200, "text/html; charset=UTF-8", Qr.image(path.substring(4)));
                return;
            }
            if (path.equals("/idp/login") && x.getRequestMethod().equals("POST")) {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
                String link;
                synchronized (this) {
                    link = IdProvider.signIn(form, store);
                }
                if (link == null) {
                    send(x, 200, "text/html; charset=UTF-8", IdProvider.form("IDまたはパスワードが正しくありません。"));
                } else {
                    x.getResponseHeaders().set("Location", link);
                    send(x, 302, "text/html; charset=UTF-8", "");
                }
                return;
            }
            if (path.startsWith(Confirm.GATEWAY) && x.getRequestMethod().equals("POST")) {
                String host = x.getRequestHeaders().getFirst("Host");
                Map<String, String> form = new LinkedHashMap<>(Map.of("pageId", "RSWP200A901"));
                parseForm(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
                Req req = new Req(form, "http://" + (host != null ? host : "localhost:" + port()), "");
                JsonObject done;
                synchronized (this) {
                    done = Confirm.identified(store, path.substring(Confirm.GATEWAY.length()), req);
                    if (done == null) {
                        done = SignUp.validated(store, path.substring(Confirm.GATEWAY.length()), req);
                    }
                    if (done == null) {
                        done = Account.tanked(store, path.substring(Confirm.GATEWAY.length()), req);
                    }
                }
                if (done == null) {
                    send(x, 404, "text/plain; charset=UTF-8", "not found\n");
                } else {
                    send(x, 200, "text/html; charset=UTF-8", Pages.html(done));
                }
                return;
            }
            String file = ConfigFiles.file(path, store.updateRequired);
            if (file != null && x.getRequestMethod().equals("GET")) {
                send(x, 200, "application/xml; charset=UTF-8", file);
                return;
            }
            Matcher m = SERVICE.matcher(path);
            if (!m.matches()) {
                send(x, 404, "text/plain; charset=UTF-8", "not found\n");
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(x.getRequestURI().getRawQuery(), fields);
            if (x.getRequestMethod().equals("POST")) {
                parseForm(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            }
            String host = x.getRequestHeaders().getFirst("Host");
            Req req = new Req(fields, "http://" + (host != null ? host : "localhost:" + port()), m.group(1) == null ? "" : m.group(1));
            if (IdProvider.starts(req)) {
                send(x, 200, "text/html; charset=UTF-8", IdProvider.form(null));
                return;
            }
            if (m.group(2).equals("FindAddress")) {
                send(x, 200, "application/json; charset=UTF-8", Account.findAddress(req.str("postCode")).toString());
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(req);
            }
            if (answer.has("html")) {
                send(x, 200, "text/html; charset=UTF-8", answer.get("html").getAsString());
                return;
            }
            if (External.authorizes(req) && answer.has("N02_0")) {
                x.getResponseHeaders().set("Location", External.appLink(answer));
                send(x, 302, "text/html; charset=UTF-8", "");
                return;
            }
            send(x, 200, "text/html; charset=UTF-8", Pages.html(answer));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=UTF-8", "error\n");
        }
    }

    private JsonObject answer(Req req) {
        if (store.maintenance) {
            JsonObject sorry = Pages.sorry(req);
            Pages.stamp(sorry, req, null, store);
            return sorry;
        }
        if (store.fault) {
            JsonObject fault = Pages.error(req, Messages.SYSTEM_FAULT, "end");
            Pages.stamp(fault, req, null, store);
            return fault;
        }
        Session session = store.session(req.sessionKey());
        Router.Route route = router.find(req.pageId(), req.actionId());
        Ctx c = new Ctx(req, store, session);
        JsonObject o;
        if (route == null) {
            System.err.println("stand-in server: no route for " + req + " " + req.fields.keySet());
            o = c.error(Messages.NOT_ALLOWED, session != null ? "ret" : "end");
        } else if (!route.open() && (session == null || session.member == null)) {
            o = c.error(Messages.SESSION_GONE, "end");
        } else {
            o = route.handler().handle(c);
        }
        // the session the answer carries: none when the handler ended it
        Session live = c.session != null && store.sessions.containsKey(c.session.key) ? c.session : null;
        // the last normal page: not an error page, a browser's page, nor the dummy page that keeps the page shown
        if (live != null && !o.has("messageId") && !o.has("html")
            && !(o.has("pageId") && o.get("pageId").getAsString().endsWith("A810"))) {
            live.lastPage = o.deepCopy();
        }
        Pages.stamp(o, req, live, store);
        return o;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the servers on the port given (default 8080) and prints their URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port);
        System.out.println(server.url());
        System.out.println("members: see stubs/server/src/main/resources/standin/members.tsv (password pass1234)");
    }
}
