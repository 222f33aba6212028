// Stand-in for the app's REST backend (not the real service): essays (朋友圈), stories (游记) and
// journeys/tours (行程, 随行圈).
package com.selviro.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.selviro.server.Server.data;
import static com.selviro.server.Server.db;
import static com.selviro.server.Server.err;
import static com.selviro.server.Server.list;
import static com.selviro.server.Server.map;
import static com.selviro.server.Server.now;
import static com.selviro.server.Server.nz;
import static com.selviro.server.Server.ok;
import static com.selviro.server.Server.on;
import static com.selviro.server.Server.open;
import static com.selviro.server.Server.page;
import static com.selviro.server.Server.split;

class Posts {

    static void routes() {
        // ---------------------------------------------------------------- essays
        on("/essay/findEssay", r -> {
            String usrId = r.s("usrId");
            List<Object> out = new ArrayList<>();
            for (Db.Essay e : db().essays) {
                boolean show = usrId == null || usrId.isEmpty()
                        ? e.usrid == r.me.id || r.me.follows.contains(e.usrid) : e.usrid == Long.parseLong(usrId);
                if (show) out.add(0, essay(e, r.me));
            }
            return page(r, out);
        });
        on("/essay/saveEssay", r -> {
            if (nz(r.s("contents")).isEmpty() && nz(r.s("imgUrls")).isEmpty()) return err("8001", "缺少必填参数");
            Db.Essay e = new Db.Essay();
            e.id = db().id();
            e.usrid = r.me.id;
            e.contents = nz(r.s("contents"));
            e.imgUrls = nz(r.s("imgUrls"));
            e.addr = nz(r.s("addr"));
            e.geo = nz(r.s("geo"));
            db().essays.add(e);
            return ok();
        });
        on("/essay/delEssay", r -> {
            Db.Essay e = essay(r.l("essayId"));
            if (e == null || e.usrid != r.me.id) return err("8002", "记录没有找到");
            db().essays.remove(e);
            return ok();
        });
        on("/essay/likedEssay", r -> {
            Db.Essay e = essay(r.l("essayId"));
            if (e == null) return err("8002", "记录没有找到");
            if (!e.likes.add(r.me.id)) return err("9993", "已点赞");
            return list(likers(e));
        });
        on("/essay/unLikedEssay", r -> {
            Db.Essay e = essay(r.l("essayId"));
            if (e == null || !e.likes.remove(r.me.id)) return err("8002", "记录没有找到");
            return list(likers(e));
        });
        on("/essay/saveComment", r -> {
            Db.Essay e = essay(r.l("essayId"));
            if (e == null) return err("8002", "记录没有找到");
            if (nz(r.s("contents")).isEmpty()) return err("8001", "缺少必填参数");
            Map<String, Object> c = map("id", db().id(), "essayId", e.id, "contents", r.s("contents"), "dateCreated", now(),
                    "createdBy", r.me.id, "commentId", 0, "topNickName", "", "topUsrid", "", "topFriendMarks", "",
                    "usrid", r.me.id, "nickName", r.me.nickName, "friendRemarks", "");
            String to = r.s("toUsrId");
            if (to != null && !to.isEmpty()) {
                Db.User t = db().user(Long.parseLong(to));
                if (t == null) return err("0014", "用户不存在");
                long replied = 1;
                for (Map<String, Object> o : e.comments) if (o.get("usrid").equals(t.id)) replied = (Long) o.get("id");
                c.put("commentId", replied);
                c.put("topUsrid", String.valueOf(t.id));
                c.put("topNickName", t.nickName);
            }
            e.comments.add(c);
            if (e.usrid != r.me.id) db().notify(e.usrid, "essay", "新评论", r.me.nickName + ": " + r.s("contents"), null);
            return data(c);
        });
        on("/essay/delComment", r -> {
            Db.Essay e = essay(r.l("essayId"));
            if (e != null) {
                for (Map<String, Object> c : e.comments) {
                    if (c.get("id").equals(r.l("commentId")) && (c.get("usrid").equals(r.me.id) || e.usrid == r.me.id)) {
                        e.comments.remove(c);
                        return ok();
                    }
                }
            }
            return err("8002", "记录没有找到");
        });
        open("/essay/findEssayImgs", r -> {
            List<String> out = new ArrayList<>();
            for (Db.Essay e : db().essays) if (e.usrid == r.l("usrId")) out.addAll(0, split(e.imgUrls));
            return data(out);
        });

        // ---------------------------------------------------------------- stories
        open("/story/findStory", r -> {
            String city = nz(r.s("search"));
            List<Object> out = new ArrayList<>();
            for (Db.Story s : db().stories) {
                if ((r.l("userid") == 0 || s.createdBy == r.l("userid")) && (city.isEmpty() || s.travelCity.contains(city))) {
                    out.add(0, story(s, r.me, false));
                }
            }
            return page(r, out);
        });
        open("/story/hots", r -> {
            List<Db.Story> hots = new ArrayList<>(db().stories);
            hots.sort((a, b) -> b.likes.size() - a.likes.size());
            List<Object> out = new ArrayList<>();
            for (Db.Story s : hots) out.add(story(s, r.me, false));
            return page(r, out);
        });
        open("/story/findStoryDetail", r -> {
            Db.Story s = story(r.l("id"));
            if (s == null) return err("8002", "记录没有找到");
            Map<String, Object> m = story(s, r.me, true);
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : s.comments) comments.add(c);
            List<Object> others = new ArrayList<>();
            for (Db.Story o : db().stories) if (o.createdBy == s.createdBy && o != s) others.add(0, story(o, r.me, false));
            Db.User g = db().user(s.guideId);
            m.put("storyCommentDTO", comments);
            m.put("otherStory", others);
            m.put("guideInfo", g == null ? null : map("id", g.id, "avatar", g.avatar, "nickName", g.nickName));
            return data(m);
        });
        on("/story/likeStory", r -> {
            Db.Story s = story(r.l("id"));
            return s != null && s.likes.add(r.me.id) ? ok() : err("9993", "已点赞");
        });
        on("/story/unLike", r -> {
            Db.Story s = story(r.l("id"));
            return s != null && s.likes.remove(r.me.id) ? ok() : err("8002", "记录没有找到");
        });
        on("/story/commentStory", r -> {
            Db.Story s = story(r.l("id"));
            if (s == null) return err("8002", "记录没有找到");
            if (nz(r.s("content")).isEmpty()) return err("8001", "缺少必填参数");
            s.comments.add(map("storyId", s.id, "content", r.s("content"), "dateCreated", now(), "createdBy", r.me.id,
                    "user", r.me.brief()));
            return ok();
        });
        on("/story/saveStory", r -> {
            if (nz(r.s("title")).isEmpty() || nz(r.s("content")).isEmpty()) return err("8001", "缺少必填参数");
            Db.Story s = new Db.Story();
            s.id = db().id();
            s.createdBy = r.me.id;
            s.title = r.s("title");
            s.content = r.s("content");
            s.images = String.join(",", r.arr("images"));
            s.travelCity = nz(r.s("travelCity"));
            s.guideId = r.l("guideId");
            db().stories.add(s);
            return ok();
        });

        // ---------------------------------------------------------------- journey v1
        open("/journey/getUsrJourney", r -> {
            Db.User u = db().user(r.l("usrId"));
            return data(u == null ? null : u.journey);
        });
        on("/journey/saveUsrJourney", r -> {
            Map<String, Object> j = r.me.journey;
            if (j == null) j = map("id", db().id(), "dateCreated", now(), "createdBy", r.me.id, "viewedCnt", 0, "collectedCnt", 0);
            String peoples = nz(r.s("peoples"));
            j.putAll(map("dateModified", now(), "modifiedBy", r.me.id, "refreshDate", now(),
                    "beginDate", nz(r.s("beginDate")), "beginCity", nz(r.s("beginLocation")),
                    "endDate", nz(r.s("endDate")), "endCity", nz(r.s("endLocation")), "notes", nz(r.s("notes")),
                    "aveCost", r.i("aveCost", 0), "costType", nz(r.s("costType")),
                    "peoples", peoples.matches("\\d+") ? Integer.parseInt(peoples) : 0,
                    "invitees", nz(r.s("invitees")), "comments", nz(r.s("comments")), "distance", ""));
            r.me.journey = j;
            return ok();
        });

        // ---------------------------------------------------------------- tours (journey v2)
        on("/journey/v2/save", r -> {
            if (nz(r.s("title")).isEmpty()) return err("8001", "缺少必填参数");
            if (nz(r.s("beginDate")).compareTo(nz(r.s("endDate"))) > 0) return err("9100", "开始时间不能在结束时间之后");
            Db.Tour t = tour(r.l("id"));
            if (t == null) {
                t = new Db.Tour();
                t.id = db().id();
                t.createdBy = r.me.id;
                db().tours.add(t);
            } else if (t.createdBy != r.me.id) {
                return err("8002", "记录没有找到");
            }
            t.title = r.s("title");
            t.comments = nz(r.s("comments"));
            t.coverImg = nz(r.s("coverImg"));
            t.beginDate = nz(r.s("beginDate"));
            t.endDate = nz(r.s("endDate"));
            t.beginCity = r.city("beginAddr");
            t.endCity = r.city("endAddr");
            t.imgs = String.join(",", r.arr("imgs"));
            t.dateModified = now();
            return ok();
        });
        open("/journey/v2/search", r -> {
            String b = r.city("beginAddr"), e = r.city("endAddr");
            List<Object> out = new ArrayList<>();
            for (Db.Tour t : db().tours) {
                if ((b.isEmpty() || t.beginCity.contains(b)) && (e.isEmpty() || t.endCity.contains(e))) out.add(0, tourItem(t));
            }
            return page(r, out);
        });
        open("/journey/v2/findHots", r -> {
            List<Db.Tour> hots = new ArrayList<>(db().tours);
            hots.sort((a, b) -> b.focus.size() - a.focus.size());
            List<Object> out = new ArrayList<>();
            for (Db.Tour t : hots) out.add(tourItem(t));
            return page(r, out);
        });
        open("/journey/v2/histories", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Tour t : db().tours) if (t.createdBy == r.l("usrId")) out.add(0, tourItem(t));
            return page(r, out);
        });
        on("/journey/v2/myFocus", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Tour t : db().tours) if (t.focus.contains(r.me.id)) out.add(0, tourItem(t));
            return page(r, out);
        });
        open("/journey/v2/detail", r -> {
            Db.Tour t = tour(r.l("id"));
            if (r.l("id") == 0 && r.me != null) { // id 0: the member's latest journey, a tour or the saveUsrJourney plan
                for (Db.Tour m : db().tours) if (m.createdBy == r.me.id && (t == null || m.dateModified.compareTo(t.dateModified) >= 0)) t = m;
                Map<String, Object> j = r.me.journey;
                if (j != null && (t == null || String.valueOf(j.get("dateModified")).compareTo(t.dateModified) >= 0)) return data(j);
            }
            if (t == null) return err("8002", "记录没有找到");
            return data(map("id", t.id, "dateCreated", t.dateCreated, "createdBy", t.createdBy, "dateModified", t.dateModified,
                    "modifiedBy", t.createdBy, "beginDate", t.beginDate, "beginCity", t.beginCity, "endDate", t.endDate,
                    "endCity", t.endCity, "notes", t.title, "comments", t.comments, "commentedCnt", t.reports.size(),
                    "focusedCount", t.focus.size(), "imgs", t.imgs, "coverImg", t.coverImg,
                    "focused", r.me != null && t.focus.contains(r.me.id)));
        });
        on("/journey/v2/focus", r -> {
            Db.Tour t = tour(r.l("id"));
            return t != null && t.focus.add(r.me.id) ? ok() : err("9993", "已关注");
        });
        on("/journey/v2/unFocus", r -> {
            Db.Tour t = tour(r.l("id"));
            return t != null && t.focus.remove(r.me.id) ? ok() : err("8002", "未关注");
        });
        open("/journey/v2/findReports", r -> {
            Db.Tour t = tour(r.l("id"));
            if (t == null) return err("8002", "记录没有找到");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : t.reports) out.add(0, m);
            return page(r, out);
        });
        on("/journey/v2/report", r -> {
            Db.Tour t = tour(r.l("id"));
            if (t == null) return err("8002", "记录没有找到");
            if (nz(r.s("notes")).isEmpty()) return err("8001", "缺少必填参数");
            t.reports.add(map("createdBy", map("usrId", r.me.id, "name", r.me.nickName, "avator", r.me.avatar),
                    "dateCreated", now(), "notes", r.s("notes")));
            return ok();
        });
    }

    private static Db.Essay essay(long id) {
        for (Db.Essay e : db().essays) if (e.id == id) return e;
        return null;
    }

    private static Db.Story story(long id) {
        for (Db.Story s : db().stories) if (s.id == id) return s;
        return null;
    }

    private static Db.Tour tour(long id) {
        for (Db.Tour t : db().tours) if (t.id == id) return t;
        return null;
    }

    private static List<Object> likers(Db.Essay e) {
        List<Object> out = new ArrayList<>();
        for (long id : e.likes) {
            Db.User u = db().user(id);
            out.add(map("usrid", u.id, "nickName", u.nickName, "avatar", u.avatar));
        }
        return out;
    }

    private static Map<String, Object> essay(Db.Essay e, Db.User viewer) {
        Db.User u = db().user(e.usrid);
        return map("id", e.id, "usrid", u.id, "avatar", u.avatar, "nickName", u.nickName, "friendRemarks", "",
                "contents", e.contents, "dateCreated", e.dateCreated, "addr", e.addr, "imgUrls", e.imgUrls,
                "comment", e.comments.size(), "liked", e.likes.size(), "checkLiked", e.likes.contains(viewer.id),
                "usrAccount", likers(e), "commentList", new ArrayList<>(e.comments));
    }

    /** StoryTo (list) or StoryDetailTo (detail: guide as a number, draft flag) keys. */
    private static Map<String, Object> story(Db.Story s, Db.User viewer, boolean detail) {
        Db.User u = db().user(s.createdBy);
        return map("id", s.id, "title", s.title, "content", s.content, "travelDate", s.dateCreated,
                "travelCity", s.travelCity, "guide", detail ? (Object) s.guideId : String.valueOf(s.guideId),
                "images", s.images, detail ? "draft" : "isDraft", detail ? (Object) false : "false",
                "commentCount", s.comments.size(), "likeCount", s.likes.size(),
                "liked", viewer != null && s.likes.contains(viewer.id), "dateCreated", s.dateCreated,
                "dateModified", s.dateCreated, "createdBy", s.createdBy, "creator", u.brief());
    }

    private static Map<String, Object> tourItem(Db.Tour t) {
        Db.User u = db().user(t.createdBy);
        return map("id", t.id, "title", t.title, "comments", t.comments, "coverImg", t.coverImg, "beginDate", t.beginDate,
                "endDate", t.endDate, "beginAddr", map("city", t.beginCity), "endAddr", map("city", t.endCity),
                "createdBy", map("usrId", u.id, "name", u.nickName, "avator", u.avatar, "birthday", u.birthday,
                        "gender", u.gender, "lastDate", u.lastLogin, "lastAddr", map("city", u.city)),
                "focusedCount", t.focus.size(), "commentedNum", t.reports.size(), "collectedNum", t.focus.size());
    }
}
