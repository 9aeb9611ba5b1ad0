package jp.co.jalrelin.exreserve.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Push-notification history (RSWP120A105 with Y26_0; from the menu, RSWP120AIDA015): the notices
 * sent to the member, newest first. A notice is added for every reservation made or changed, and
 * the seeded reservations come with one each and a delay notice.
 */
final class Push {
    private Push() {
    }

    static void register(Router r) {
        r.member("RSWP120A101", "RSWP120AIDA015", Push::history);
    }

    static JsonObject history(Ctx c) {
        List<Member.Push> pushes = c.member().pushes;
        JsonArray list = new JsonArray();
        for (int i = pushes.size() - 1; i >= 0; i--) {
            Member.Push p = pushes.get(i);
            list.add(J.obj(
                "pushDate", p.date(),
                "pushTitle", p.title(),
                "reservedNum", p.reservedNo(),
                "firstDelayCancelFlg", p.delayFlg(),
                "firstDelayCancelTrainCode", p.trainCode(),
                "firstDelayCancelTrainNum", p.trainNum(),
                "secondDelayCancelTrainCode", "",
                "thirdDelayCancelTrainCode", ""));
        }
        JsonObject o = c.page("RSWP120A105");
        o.add("Y26_0", J.obj("pushHistCnt", pushes.size(), "pushHistList", list));
        return o;
    }
}
