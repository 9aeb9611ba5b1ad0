package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonObject;

/** What a handler works with: the request, the store and the request's session (null when none). */
final class Ctx {
    final Req req;
    final Store store;
    Session session;

    Ctx(Req req, Store store, Session session) {
        this.req = req;
        this.store = store;
        this.session = session;
    }

    Member member() {
        return session == null ? null : session.member;
    }

    /** The session of the request, opened (with no member) when there is none: sign-up, reminders. */
    Session anonymous() {
        if (session == null) {
            session = store.openSession(null);
        }
        return session;
    }

    JsonObject page(String pageId) {
        return Pages.page(pageId);
    }

    JsonObject error(String messageId, String button) {
        return Pages.error(req, messageId, button);
    }
}
