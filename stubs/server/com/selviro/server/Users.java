// Stand-in for the app's REST backend (not the real service): accounts, login, profiles, follows.
package com.selviro.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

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

class Users {
    private static final Random RANDOM = new Random();

    static void routes() {
        open("/login/regMobileVcode", r -> {
            if (db().userByMobile(r.s("mobile")) != null) return err("0015", "该手机号已注册");
            return sendCode(r.s("mobile"));
        });
        open("/login/resetPwdMobileVcode", r -> {
            if (db().userByMobile(r.s("mobile")) == null) return err("0013", "该手机号未注册");
            return sendCode(r.s("mobile"));
        });
        open("/login/register", r -> {
            String mobile = r.s("loginName");
            if (mobile == null || mobile.isEmpty() || r.s("password") == null || r.s("password").isEmpty()) return err("8001", "缺少必填参数");
            if (db().userByMobile(mobile) != null) return err("0015", "该手机号已注册");
            if (!checkCode(mobile, r.s("vcode"))) return err("0001", "验证码错误");
            Db.User u = new Db.User();
            u.id = db().id();
            u.mobile = mobile;
            u.password = r.s("password");
            u.chatpwd = UUID.randomUUID().toString().substring(0, 8);
            db().users.put(u.id, u);
            return login(u, false);
        });
        open("/login/login", r -> {
            Db.User u = db().userByMobile(r.s("loginName"));
            if (u == null) return err("0014", "用户不存在");
            if (!u.password.equals(r.s("password"))) return err("0003", "密码错误");
            return login(u, true);
        });
        open("/login/socialLogin", r -> {
            if (r.s("socialId") == null || r.s("socialId").isEmpty()) return err("8001", "缺少必填参数");
            for (Db.User u : db().users.values()) {
                if (r.s("socialId").equals(u.socialId) && r.s("accountType").equals(u.socialType)) return login(u, true);
            }
            Db.User u = new Db.User();
            u.id = db().id();
            u.socialType = r.s("accountType");
            u.socialId = r.s("socialId");
            u.nickName = nz(r.s("proName"));
            u.chatpwd = UUID.randomUUID().toString().substring(0, 8);
            db().users.put(u.id, u);
            return login(u, false);
        });
        open("/login/forgotPwd", r -> {
            Db.User u = db().userByMobile(r.s("loginName"));
            if (u == null) return err("0013", "该手机号未注册");
            if (!checkCode(u.mobile, r.s("vcode"))) return err("0001", "验证码错误");
            u.password = r.s("password");
            return ok();
        });
        on("/login/updatePwd", r -> {
            if (!r.me.password.equals(r.s("password"))) return err("0003", "密码错误");
            r.me.password = r.s("newPwd");
            db().tokens.values().removeIf(id -> id == r.me.id);
            return ok();
        });
        on("/login/logout", r -> {
            db().tokens.remove(r.token);
            return ok();
        });

        Server.Handler info = r -> {
            String id = r.s("usrId");
            if ((id == null || id.isEmpty()) && r.me == null) return err("0018", "请先登录");
            Db.User u = id == null || id.isEmpty() ? r.me : db().user(Long.parseLong(id));
            if (u == null) return err("0014", "用户不存在");
            return data(info(u, r.me));
        };
        open("/usr/usrInfo", info);
        open("/dummy/usrInfo", info);
        on("/usr/updateUsrInfo", r -> {
            Db.User u = r.me;
            u.nickName = keep(r.s("nickName"), u.nickName);
            u.avatar = keep(r.s("avatar"), u.avatar);
            String g = r.s("gender");
            if ("BOY".equals(g) || "GIRL".equals(g)) u.gender = g;
            u.birthday = keep(r.s("birthday"), u.birthday);
            u.city = keep(r.s("city"), u.city);
            u.job = keep(r.s("job"), u.job);
            u.flags = keep(r.s("flags"), u.flags);
            u.travelAddrs = keep(r.s("travelAddrs"), u.travelAddrs);
            u.hobby = keep(r.s("hobby"), u.hobby);
            u.autograph = keep(r.s("autograph"), u.autograph);
            u.photos = keep(r.s("photos"), u.photos);
            u.degree = keepFilled(r.s("degree"), u.degree);
            if (r.s("isMarried") != null && !r.s("isMarried").isEmpty()) u.isMarried = Boolean.parseBoolean(r.s("isMarried"));
            u.lang = keepFilled(r.s("lang"), u.lang);
            u.rank = keepFilled(r.s("rank"), u.rank);
            u.country = keepFilled(r.s("country"), u.country);
            u.province = keepFilled(r.s("province"), u.province);
            u.district = keepFilled(r.s("district"), u.district);
            u.addrDetail = keepFilled(r.s("addrDetail"), u.addrDetail);
            return ok();
        });
        on("/usr/follow", r -> {
            Db.User u = db().user(r.l("usrId"));
            if (u == null || u == r.me) return err("8002", "用户不存在");
            if (!r.me.follows.add(u.id)) return err("9993", "已关注");
            db().notify(u.id, "user", "新粉丝", r.me.nickName + " 关注了你", null);
            return ok();
        });
        on("/usr/unFollow", r -> r.me.follows.remove(r.l("usrId")) ? ok() : err("8002", "未关注"));
        on("/usr/findFollow", r -> follows(r, false));
        on("/usr/findFans", r -> follows(r, true));
        on("/usr/searchUsers", r -> {
            String q = nz(r.s("query"));
            boolean guides = "true".equals(r.s("isGuide"));
            List<Object> out = new ArrayList<>();
            for (Db.User u : db().users.values()) {
                if (guides && !u.isGuide() || q.isEmpty()) continue;
                if (String.valueOf(u.id).equals(q) || nz(u.mobile).contains(q) || u.nickName.contains(q)) {
                    out.add(map("id", u.id, "avatar", u.avatar, "nickName", u.nickName, "usrName", nz(u.mobile), "guideUsrName", u.nickName));
                }
            }
            return page(r, out);
        });
        on("/usr/getUsrSimple", r -> simple(r, r.s("usrIds")));
        on("/user/getUsrSimple", r -> simple(r, r.s("usrids")));
        on("/usr/updateFriendRemarks", r -> {
            r.me.remarks.put(r.l("usrId"), r.s("friendRemarks"));
            return ok();
        });
    }

    /** The caller's remark for a user stands in for the nickname. */
    private static Map<String, Object> simple(Server.Req r, String ids) {
        List<Object> out = new ArrayList<>();
        for (String id : split(ids)) {
            Db.User u = db().user(Long.parseLong(id));
            if (u != null) out.add(map("id", u.id, "nickName", r.me.remarks.getOrDefault(u.id, u.nickName), "avatar", u.avatar));
        }
        return list(out);
    }

    private static Map<String, Object> follows(Server.Req r, boolean fans) {
        Db.User u = db().user(r.l("usrId"));
        if (u == null) return err("0014", "用户不存在");
        List<Object> out = new ArrayList<>();
        for (Db.User o : db().users.values()) {
            if (fans ? o.follows.contains(u.id) : u.follows.contains(o.id)) out.add(focusItem(o, r.me));
        }
        return page(r, out);
    }

    private static Map<String, Object> sendCode(String mobile) {
        if (mobile == null || mobile.isEmpty()) return err("8001", "缺少必填参数");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db().codes.put(mobile, code);
        System.out.println("[server] verification code for " + mobile + ": " + code);
        return ok();
    }

    private static boolean checkCode(String mobile, String code) {
        return code != null && code.equals(db().codes.get(mobile));
    }

    private static Map<String, Object> login(Db.User u, boolean exist) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db().tokens.put(token, u.id);
        u.lastLogin = now();
        return data(map("token", token, "usrid", u.id, "chatpwd", u.chatpwd, "exist", exist));
    }

    /** A missing value or the text "null" leaves the field unchanged. */
    private static String keep(String v, String old) {
        return v == null ? old : v;
    }

    /** As keep, and an empty value too. */
    private static String keepFilled(String v, String old) {
        return v == null || v.isEmpty() ? old : v;
    }

    static int fans(Db.User u) {
        int n = 0;
        for (Db.User o : db().users.values()) if (o.follows.contains(u.id)) n++;
        return n;
    }

    /** The /usr/usrInfo object of u as seen by viewer (null = guest). */
    static Map<String, Object> info(Db.User u, Db.User viewer) {
        List<Object> photos = new ArrayList<>();
        for (String p : split(u.photos)) photos.add(map("resUrl", p));
        return map("id", u.id, "usrName", nz(u.mobile), "mobile", nz(u.mobile), "nickName", u.nickName, "gender", u.gender,
                "birthday", u.birthday, "avatar", u.avatar, "autograph", u.autograph, "hobby", u.hobby,
                "usrRole", u.isGuide() ? "GUIDE" : "USER", "guide", u.isGuide() ? 1 : 0, "job", u.job, "fans", fans(u),
                "follow", u.follows.size(), "level", 1, "levelImg", "", "enablePush", u.enablePush, "city", u.city,
                "photos", photos, "chat", true, "followed", viewer != null && viewer.follows.contains(u.id),
                "blackList", false, "lastLogin", u.lastLogin, "lastCity", u.city, "lastGeo", "", "tbuserid", "",
                "geoFlag", false, "tourFlag", false, "guiFlag", false, "travelAddrs", u.travelAddrs, "flags", u.flags,
                "degree", u.degree, "isMarried", u.isMarried, "lang", u.lang, "rank", u.rank, "guideUsrName", u.nickName,
                "addr", addr(u), "score", Guides.score(u.id));
    }

    static Map<String, Object> addr(Db.User u) {
        return map("country", u.country, "province", u.province, "city", u.city, "district", u.district, "detail", u.addrDetail);
    }

    private static Map<String, Object> focusItem(Db.User o, Db.User viewer) {
        boolean followed = viewer != null && viewer.follows.contains(o.id);
        return map("id", o.id, "usrid", o.id, "nickName", o.nickName, "avatar", o.avatar, "autograph", o.autograph,
                "level", "1", "levelImg", "", "mobile", nz(o.mobile), "job", o.job, "city", o.city,
                "mutual", followed && viewer != null && o.follows.contains(viewer.id), "followed", followed);
    }
}
