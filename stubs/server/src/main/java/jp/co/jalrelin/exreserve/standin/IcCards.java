package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered IC cards (RSWP270): the member's transport IC cards (up to five, by IDi) and their
 * designation for the passengers of a reservation. The app picks these pages by the result code
 * of the answer (ApiInitialParser.resolveNextPageId), so every answer here carries the code of its
 * page: 0 one-time page (A820) or guidance (A103) or complete (A104), 1 designation (A101), 2
 * confirmation (A102), 3 card list (A110). The card list opens from the menu (RSWP120AIDA270:
 * the app casts its answer to the list); saving it (AIDA202) and the designation's confirmation
 * need a one-time code first.
 */
final class IcCards {
    static final int MAX_CARDS = 5;

    private IcCards() {
    }

    static void register(Router r) {
        // the cards to save wait in the session for the code (pending:cardN...)
        OneTime.onPassed("iccards", c -> {
            JsonObject wrong = saveCards(c, k -> c.session.form.getOrDefault("pending:" + k, ""));
            return wrong != null ? wrong : cardList(c);
        });
        OneTime.onPassed("designate", c -> designation(c, "RSWP270A102", 2, 1));
        r.member("RSWP120A101", "RSWP120AIDA270", IcCards::cardList);
        r.member("RSWP270A110", "RSWP270AIDA202", c -> {
            if (!OneTime.passed(c, "iccards")) {
                c.session.form.keySet().removeIf(k -> k.startsWith("pending:"));
                c.req.fields.forEach((k, v) -> c.session.form.put("pending:" + k, v));
                return coded(OneTime.ask(c, "RSWP270", "iccards"), 0);
            }
            JsonObject wrong = saveCards(c, c.req::str);
            return wrong != null ? wrong : cardList(c);
        });
        r.member("RSWP230A103", "RSWP230AIDA270", IcCards::start);
        r.member("RSWP270A103", "RSWP270AIDA103", c -> designation(c, "RSWP270A101", 1, 0));
        r.member("RSWP270A101", "RSWP270AIDA101", IcCards::checkInput);
        r.member("RSWP270A102", "RSWP270AIDA102", IcCards::designate);
        r.member("RSWP270A104", "RSWP270AIDA105", IcCards::pair);
        // the cards registered: the designation with registration complete (status 2), whose cards the app takes
        r.member("RSWP270A101", "RSWP270AIDA106", c -> {
            JsonObject wrong = saveCards(c, c.req::str);
            return wrong != null ? wrong : designation(c, "RSWP270A101", 1, 2);
        });
    }

    private static JsonObject coded(JsonObject o, int resultCode) {
        o.addProperty("resultCode", resultCode);
        return o;
    }

    /** The card list (RSWP270A110, code 3). */
    static JsonObject cardList(Ctx c) {
        JsonArray cards = new JsonArray();
        for (Member.IcCard card : c.member().icCards) {
            cards.add(J.obj("historyName", card.name(), "idi", card.number()));
        }
        JsonObject o = c.page("RSWP270A110");
        // a warning (message id) makes the app keep its list and show the message: none when all went well
        o.add("rideIcHistoryInfo", J.obj("warningMessage", "", "rideIcHistoryList", cards));
        return coded(o, 3);
    }

    /** The five card slots of the request (cardNName, cardNNumber); the non-empty ones are the new list. */
    static JsonObject saveCards(Ctx c, java.util.function.UnaryOperator<String> field) {
        List<Member.IcCard> cards = new ArrayList<>();
        for (int i = 1; i <= MAX_CARDS; i++) {
            String number = field.apply("card" + i + "Number").replace(" ", "").toUpperCase();
            if (number.isEmpty()) {
                continue;
            }
            if (!number.matches("[0-9A-Z]{17}")) {
                return c.error(Messages.IC_CARD_WRONG, "ret");
            }
            String name = field.apply("card" + i + "Name");
            cards.add(new Member.IcCard(number, name.isEmpty() ? "IC" + i : name));
        }
        c.member().icCards.clear();
        c.member().icCards.addAll(cards);
        return null;
    }

    /** From the reservation: the guidance first when a child travels, else the designation. */
    static JsonObject start(Ctx c) {
        Reservation r = c.session.current;
        if (r == null || !r.active()) {
            return c.error(Messages.NOT_CHANGEABLE, "ret");
        }
        c.session.form.remove("icCardList");
        if (r.children > 0) {
            JsonObject o = c.page("RSWP270A103");
            o.add("rideICSpecifiedInfo", J.obj("statusFlg", 0, "enabledFlg", 1, "message", Messages.IC_GUIDE, "designationType", 0));
            return coded(o, 0);
        }
        return designation(c, "RSWP270A101", 1, 0);
    }

    /** The designation of the reservation's passengers (rideICSpecifiedInfo); status 0 input, 1 confirm, 2 done. */
    static JsonObject designation(Ctx c, String pageId, int resultCode, int status) {
        Reservation r = c.session.current;
        if (r == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        List<String> chosen = chosen(c, r);
        JsonArray tickets = new JsonArray();
        for (int i = 0; i < r.passengers(); i++) {
            JsonArray cards = new JsonArray();
            // no card (IC情報表示フラグ 0), chosen while no card is
            cards.add(J.obj("icCardDispFlg", 0, "icCardSelectedFlg", J.flag(chosen.get(i).isEmpty()),
                "historyName", "", "iDi", ""));
            boolean known = chosen.get(i).isEmpty();
            for (Member.IcCard card : c.member().icCards) {
                cards.add(J.obj("icCardDispFlg", 2, "icCardSelectedFlg", J.flag(card.number().equals(chosen.get(i))),
                    "historyName", card.name(), "iDi", card.number()));
                known |= card.number().equals(chosen.get(i));
            }
            // a card entered for this reservation only (IC情報表示フラグ 3, no label), chosen
            if (!known) {
                cards.add(J.obj("icCardDispFlg", 3, "icCardSelectedFlg", 1, "historyName", "", "iDi", chosen.get(i)));
            }
            tickets.add(J.obj(
                "kosatsuIssueFlg", "未使用",
                "seatCode", i < r.seats.size() ? r.seats.get(i) : "",
                "jointFlg", 0,
                "userType", i < r.adults ? 0 : 1,
                "operationType", status == 0 ? 0 : 1,
                "highlightFlg", 0,
                "rideICSpecifiedList", cards));
        }
        JsonObject o = c.page(pageId);
        o.add("rideICSpecifiedInfo", J.obj(
            "statusFlg", status,
            "enabledFlg", 1,
            "message", "",
            // the other way of a round trip, whose cards the completion offers to register alike
            "designationType", r.pairedNo.isEmpty() ? 0 : r.returnWay ? 1 : 2,
            "kosatsuInfoList", tickets));
        return coded(o, resultCode);
    }

    /** The cards chosen per passenger: the ones being designated, else the ones designated before. */
    private static List<String> chosen(Ctx c, Reservation r) {
        List<String> chosen = new ArrayList<>();
        String pending = c.session.form.get("icCardList");
        String[] picked = pending == null ? new String[0] : pending.split(",", -1);
        for (int i = 0; i < r.passengers(); i++) {
            chosen.add(i < picked.length ? picked[i] : i < r.icIds.size() ? r.icIds.get(i) : "");
        }
        return chosen;
    }

    /** The cards picked (icCardList: IDi per passenger): known cards, then the one-time code or the confirmation. */
    static JsonObject checkInput(Ctx c) {
        Reservation r = c.session.current;
        if (r == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        String[] picked = c.req.str("icCardList").split(",", -1);
        List<String> known = new ArrayList<>();
        for (Member.IcCard card : c.member().icCards) {
            known.add(card.number());
        }
        // a registered card, or one entered for this reservation only (an IDi of 17 letters and digits)
        for (String id : picked) {
            String number = id.replace(" ", "");
            if (!id.isEmpty() && !known.contains(number) && !number.matches("[0-9A-Z]{17}")) {
                return c.error(Messages.IC_CARD_WRONG, "ret");
            }
        }
        c.session.form.put("icCardList", c.req.str("icCardList").replace(" ", ""));
        if (!OneTime.passed(c, "designate")) {
            return coded(OneTime.ask(c, "RSWP270", "designate"), 0);
        }
        return designation(c, "RSWP270A102", 2, 1);
    }

    static JsonObject designate(Ctx c) {
        Reservation r = c.session.current;
        if (r == null || c.session.form.get("icCardList") == null) {
            return c.error(Messages.NOT_ALLOWED, "ret");
        }
        r.icIds = chosen(c, r);
        r.receive = 1;
        c.session.form.remove("icCardList");
        return designation(c, "RSWP270A104", 0, 2);
    }

    /** The same cards for the other way of a round trip. */
    static JsonObject pair(Ctx c) {
        Reservation r = c.session.current;
        if (r != null && !r.pairedNo.isEmpty()) {
            Reservation other = c.store.reservation(r.pairedNo);
            List<String> ids = chosen(c, r);
            other.icIds = new ArrayList<>(ids.subList(0, Math.min(ids.size(), other.passengers())));
            while (other.icIds.size() < other.passengers()) {
                other.icIds.add("");
            }
            // the other way's designation, with the same cards
            c.session.current = other;
        }
        return designation(c, "RSWP270A101", 1, 0);
    }
}
