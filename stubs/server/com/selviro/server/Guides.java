// Stand-in for the app's REST backend (not the real service): guide authentication, services,
// profiles, search and evaluations.
package com.selviro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selviro.server.Server.data;
import static com.selviro.server.Server.db;
import static com.selviro.server.Server.err;
import static com.selviro.server.Server.map;
import static com.selviro.server.Server.now;
import static com.selviro.server.Server.nz;
import static com.selviro.server.Server.ok;
import static com.selviro.server.Server.on;
import static com.selviro.server.Server.open;
import static com.selviro.server.Server.page;
import static com.selviro.server.Server.split;

class Guides {
    private static final Map<String, Object> NOT_GUIDE = err("1007", "您还没有实名认证，请您先进行导游认证");

    static void routes() {
        on("/guide/v2/guideRequest", r -> {
            if (r.me.isGuide()) return err("9993", "已认证");
            if (r.json == null || !r.json.has("idCard")) return err("8001", "缺少必填参数");
            r.me.guideRequest = r.json;
            r.me.guideStatus = 0;
            return ok();
        });
        on("/guide/v2/getGuideRequest", r -> data(r.me.guideStatus == null ? null : map("status", r.me.guideStatus)));
        on("/guide/v2/saveService", r -> {
            if (!r.me.isGuide()) return NOT_GUIDE;
            if (r.json == null || !r.json.has("basic")) return err("8001", "缺少必填参数");
            JsonObject s = new JsonObject();
            s.addProperty("usrId", String.valueOf(r.me.id));
            s.add("basic", r.json.get("basic"));
            s.add("added", r.json.has("added") ? r.json.get("added") : new JsonArray());
            r.me.service = s;
            return ok();
        });
        open("/guide/v2/viewService", r -> {
            Db.User g = db().user(r.l("usrId"));
            return data(g == null ? null : g.service);
        });
        on("/guide/v2/saveProfile", r -> {
            if (!r.me.isGuide()) return NOT_GUIDE;
            r.me.profile = nz(r.s("content"));
            return ok();
        });
        open("/guide/v2/viewProfile", r -> {
            Db.User g = db().user(r.l("usrId"));
            return data(map("usrId", r.l("usrId"), "content", g == null ? "" : g.profile));
        });
        open("/guide/v2/search", r -> {
            String q = nz(r.s("query"));
            boolean local = !"false".equals(r.s("isLocal"));
            List<Object> out = new ArrayList<>();
            for (Db.User g : db().users.values()) {
                if (g.isGuide() && (q.isEmpty() || (local ? g.city.contains(q) || g.nickName.contains(q) : g.country.contains(q)))) {
                    out.add(item(g, r.me));
                }
            }
            return page(r, out);
        });
        on("/guide/v2/myFollow", r -> {
            List<Object> out = new ArrayList<>();
            for (long id : r.me.follows) if (db().user(id).isGuide()) out.add(item(db().user(id), r.me));
            return page(r, out);
        });
        open("/guide/v2/hots", r -> {
            List<Db.User> guides = new ArrayList<>();
            for (Db.User g : db().users.values()) if (g.isGuide()) guides.add(g);
            guides.sort((a, b) -> Users.fans(b) - Users.fans(a));
            List<Object> out = new ArrayList<>();
            for (Db.User g : guides) out.add(item(g, r.me));
            return page(r, out);
        });
        open("/guide/v2/comments/search", r -> {
            String replied = nz(r.s("replied"));
            List<Object> out = new ArrayList<>();
            for (Db.Eval e : db().evals) {
                if (e.guideId == r.l("guideId") && (replied.isEmpty() || Boolean.parseBoolean(replied) == (e.reply != null))) {
                    out.add(0, eval(e));
                }
            }
            return page(r, out);
        });
        on("/guide/v2/comments/save", r -> {
            Db.Order o = db().orders.get(r.s("tradeNo"));
            if (o == null || o.buyer != r.me.id || o.seller != r.l("guideId")) return err("8002", "记录没有找到");
            if (o.status != 8) return err("1005", "订单状态错误");
            if (o.evaluated) return err("9993", "重复提交");
            double score = r.d("score");
            if (score < 0 || score > 5) return err("9994", "参数错误");
            Db.Eval e = new Db.Eval();
            e.id = db().id();
            e.guideId = o.seller;
            e.creator = r.me.id;
            e.tradeNo = o.tradeNo;
            e.score = score;
            e.contents = nz(r.s("contents"));
            db().evals.add(e);
            o.evaluated = true;
            return ok();
        });
        on("/guide/v2/comments/reply", r -> {
            for (Db.Eval e : db().evals) {
                if (e.id == r.l("commentId") && e.guideId == r.me.id) {
                    if (e.reply != null) return err("9993", "重复提交");
                    e.reply = nz(r.s("contents"));
                    e.replyDate = now();
                    return ok();
                }
            }
            return err("8002", "记录没有找到");
        });

        // ---------------------------------------------------------------- v1 guide service
        open("/guide/view", r -> {
            Db.User g = db().user(r.l("usrId"));
            if (g == null || g.guideV1 == null) return data(null);
            Map<String, Object> m = map("usrId", g.id, "name", g.nickName, "avator", g.avatar, "birthday", g.birthday,
                    "lastLoginDate", g.lastLogin, "lastLoginCity", g.city, "gender", g.gender, "viewedCnt", 0,
                    "commentedCnt", evals(g.id).size(), "orderCnt", orders(g.id).size());
            m.putAll(g.guideV1);
            return data(m);
        });
        on("/guide/saveUsrGuide", r -> {
            if (!r.me.isGuide()) return NOT_GUIDE;
            if (!nz(r.s("carName")).isEmpty() && split(r.s("carImgs")).size() != 3) return err("9994", "车辆图片需要3张");
            r.me.guideV1 = map("price", r.d("price"), "servType", nz(r.s("srvType")), "city", nz(r.s("city")),
                    "addedValue", nz(r.s("addedValue")), "superiority", nz(r.s("superiority")), "comments", nz(r.s("comments")),
                    "contact", nz(r.s("contact")), "carName", nz(r.s("carName")), "plateNumber", nz(r.s("plateNumber")),
                    "carAge", r.i("carAge", 0), "drivingYears", r.i("drivingYears", 0), "carImgs", nz(r.s("carImgs")),
                    "country", nz(r.s("country")), "province", nz(r.s("province")), "district", nz(r.s("district")));
            return ok();
        });
        open("/order/findEvals", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Eval e : evals(r.l("guideId"))) {
                Db.Order o = db().orders.get(e.tradeNo);
                Db.User u = db().user(e.creator);
                out.add(0, map("score", (int) e.score, "sellerUsrid", o.seller, "contents", e.contents, "tradeNo", o.tradeNo,
                        "orderContent", Orders.content(o), "orderType", Orders.days(o), "id", e.id, "dateCreated", e.createDate,
                        "beginDate", o.startDate, "endDate", o.endDate, "price", o.amount, "city", db().user(o.seller).city,
                        "addedValue", "", "createdBy", u.id, "user", u.brief(), "avator", u.avatar));
            }
            return data(map("list", out, "orderCount", String.valueOf(orders(r.l("guideId")).size()),
                    "evaluatCount", String.valueOf(out.size())));
        });
    }

    private static List<Db.Eval> evals(long guideId) {
        List<Db.Eval> out = new ArrayList<>();
        for (Db.Eval e : db().evals) if (e.guideId == guideId) out.add(e);
        return out;
    }

    private static List<Db.Order> orders(long guideId) {
        List<Db.Order> out = new ArrayList<>();
        for (Db.Order o : db().orders.values()) if (o.seller == guideId) out.add(o);
        return out;
    }

    /** Average evaluation score of a guide (0 when none). */
    static double score(long guideId) {
        double sum = 0;
        List<Db.Eval> all = evals(guideId);
        for (Db.Eval e : all) sum += e.score;
        return all.isEmpty() ? 0 : sum / all.size();
    }

    private static Map<String, Object> item(Db.User g, Db.User viewer) {
        return map("usrId", g.id, "nickName", g.nickName, "avator", g.avatar, "rank", g.rank, "flags", g.flags,
                "score", score(g.id), "desc", g.autograph, "followed", viewer != null && viewer.follows.contains(g.id),
                "addr", Users.addr(g));
    }

    private static Map<String, Object> eval(Db.Eval e) {
        Db.User g = db().user(e.guideId);
        Map<String, Object> m = map("id", e.id, "contents", e.contents, "score", e.score, "createDate", e.createDate,
                "replied", e.reply != null, "guide", g.brief(), "creator", db().user(e.creator).brief());
        List<Object> replies = new ArrayList<>();
        if (e.reply != null) {
            replies.add(map("id", e.id, "contents", e.reply, "score", e.score, "createDate", e.replyDate, "replied", true,
                    "guide", g.brief(), "creator", g.brief()));
        }
        m.put("replies", replies);
        return m;
    }
}
