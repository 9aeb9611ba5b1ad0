package jp.co.jalrelin.exreserve.standin;

/**
 * Trips handed over by route search sites. A site hands the trip the user found (stations, day,
 * time) to the server (StandInServer.handOverTrip) and opens the app with the key it gets as the
 * link's "site"; the app logs in with it (sourceSiteName), and the member's new search starts
 * with that trip.
 */
final class RouteSearch {
    private RouteSearch() {
    }

    static void register(Router r) {
        // asks nothing: notes the trip the login came with
        Login.step("route", c -> {
            String site = c.req.str("sourceSiteName");
            if (c.store.handedOverTrips.containsKey(site)) {
                c.session.form.put("trip", site);
            }
            return null;
        });
    }

    /** The search of a new reservation starts with the trip the login came with (used up). */
    static void fill(Ctx c, ReserveFlow f) {
        String site = c.session.form.remove("trip");
        String[] trip = site == null ? null : c.store.handedOverTrips.remove(site);
        if (trip != null) {
            f.dep = trip[0];
            f.arr = trip[1];
            f.date = Clock.day(trip[2]);
            f.fromMinute = Integer.parseInt(trip[3].substring(0, 2)) * 60 + Integer.parseInt(trip[3].substring(2));
        }
    }
}
