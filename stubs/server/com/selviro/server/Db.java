// Stand-in for the app's REST backend (not the real service): the in-memory state of the server.
package com.selviro.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.selviro.server.Server.map;
import static com.selviro.server.Server.now;
import static com.selviro.server.Server.nz;

/** All state of one running server. Public so tests can read it and set up what no endpoint can (balance, guide approval). */
public class Db {
    /** Places for /comm/searchCity: country, province, city, district, "lng,lat". */
    static final String[][] PLACES = {
            {"中国", "江苏省", "苏州市", "姑苏区", "120.585,31.299"},
            {"中国", "江苏省", "南京市", "玄武区", "118.797,32.059"},
            {"中国", "上海市", "上海市", "黄浦区", "121.473,31.230"},
            {"中国", "北京市", "北京市", "东城区", "116.407,39.904"},
            {"中国", "浙江省", "杭州市", "西湖区", "120.155,30.274"},
            {"中国", "广东省", "广州市", "天河区", "113.264,23.129"},
            {"中国", "四川省", "成都市", "锦江区", "104.066,30.573"},
            {"中国", "云南省", "丽江市", "古城区", "100.227,26.855"},
            {"日本", "东京都", "东京", null, "139.692,35.690"},
            {"泰国", "曼谷", "曼谷", null, "100.502,13.756"},
    };

    String baseUrl;
    private long nextId = 1;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Set<String> uploadTokens = new LinkedHashSet<>();
    /** Uploaded files by key (served at baseUrl + "/" + key). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Banner objects ({imgUrl, title, targetUrl, ...}); empty unless a test adds some. */
    public final List<Object> banners = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Story> stories = new ArrayList<>();
    public final List<Essay> essays = new ArrayList<>();
    public final List<Tour> tours = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Eval> evals = new ArrayList<>();
    public final List<Checkout> checkouts = new ArrayList<>();
    /** The newest app version that /comm/config publishes; at start the manifest's own (versionCode 1). */
    public int verNo = 1;
    public String verName = "1.0", verContent = "", verUrl = "";

    long id() {
        return nextId++;
    }

    public User user(long id) {
        return users.get(id);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    /** The admin step of guide authentication: the pending application becomes approved (status 1). */
    public void approveGuide(long usrId) {
        User u = user(usrId);
        u.guideStatus = 1;
        JsonObject q = u.guideRequest;
        if (q != null && q.has("liveAddr") && q.get("liveAddr").isJsonObject()) {
            JsonObject a = q.getAsJsonObject("liveAddr");
            u.country = u.country.isEmpty() ? str(a, "country") : u.country;
            u.province = u.province.isEmpty() ? str(a, "province") : u.province;
            u.city = u.city.isEmpty() ? str(a, "city") : u.city;
            u.district = u.district.isEmpty() ? str(a, "district") : u.district;
            u.addrDetail = u.addrDetail.isEmpty() ? str(a, "detail") : u.addrDetail;
        }
        if (q != null && u.rank.isEmpty()) u.rank = str(q, "rank");
        notify(usrId, "AUTH", "导游认证", "您的导游认证已通过", null);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    Map<String, Object> config() {
        return map("appId", "com.example.app", "verNo", verNo, "verName", verName, "verContent", verContent, "verUrl", verUrl,
                "curVer", true, "forceVer", false, "iosCurNo", "", "apiUrl", baseUrl + "/rs",
                "imgHost", baseUrl + "/", "imgUploadHost", baseUrl);
    }

    void notify(long usrid, String channel, String subject, String content, String tradeNo) {
        Notice n = new Notice();
        n.id = id();
        n.usrid = usrid;
        n.msgChannel = channel;
        n.sendSubject = subject;
        n.sendContent = content;
        n.tradeNo = tradeNo;
        n.msgClassify = channel;
        n.data = map("channel", channel, "classify", channel);
        notices.add(n);
    }

    void checkout(long usrid, String name, int tradeType, int payType, double amount) {
        Checkout c = new Checkout();
        c.id = id();
        c.usrid = usrid;
        c.name = name;
        c.imgUrl = user(usrid).avatar;
        c.tradeType = tradeType;
        c.payType = payType;
        c.tradeAmount = amount;
        checkouts.add(c);
    }

    public static class User {
        public long id;
        public String mobile, password, chatpwd, socialType, socialId, deviceId, payPwd;
        public String nickName = "", avatar = "", gender = "BOY", birthday, city = "", job = "", flags = "",
                travelAddrs = "", hobby = "", autograph = "", degree = "", photos = "", lang = "", rank = "",
                country = "", province = "", district = "", addrDetail = "", lastLogin = "";
        public boolean isMarried, enablePush = true;
        public double balance, freeze;
        public final Set<Long> follows = new LinkedHashSet<>();
        /** Remarks (备注) this user gave other users, by their id. */
        public final Map<Long, String> remarks = new HashMap<>();
        /** Guide authentication: null = never applied, 0 = pending, 1 = approved. */
        public Integer guideStatus;
        public JsonObject guideRequest, service;
        public String profile = "";
        public Map<String, Object> guideV1, journey;
        public final List<Map<String, Object>> alipays = new ArrayList<>(), banks = new ArrayList<>();

        public boolean isGuide() {
            return guideStatus != null && guideStatus == 1;
        }

        /** UserTo / GuideInfo / StoryCommenter shape. */
        Map<String, Object> brief() {
            return map("usrId", id, "name", nickName, "avator", avatar, "mobile", nz(mobile));
        }
    }

    public static class Notice {
        public long id, usrid;
        public String sendSubject, sendContent, msgChannel, msgFrom = "system", msgClassify, msgId = "",
                dateCreated = now(), tradeNo;
        public Integer version = 0;
        public Map<String, Object> data;
    }

    public static class Story {
        public long id, createdBy, guideId;
        public String title, content, images, travelCity, dateCreated = now();
        public final Set<Long> likes = new LinkedHashSet<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();
    }

    public static class Essay {
        public long id, usrid;
        public String contents, imgUrls, addr, geo, dateCreated = now();
        public final Set<Long> likes = new LinkedHashSet<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();
    }

    public static class Tour {
        public long id, createdBy;
        public String title, comments, coverImg, beginDate, endDate, beginCity, endCity, imgs,
                dateCreated = now(), dateModified = now();
        public final Set<Long> focus = new LinkedHashSet<>();
        public final List<Map<String, Object>> reports = new ArrayList<>();
    }

    public static class Order {
        public String tradeNo, startDate, endDate, usrName, usrMobile, createDate = now(), dateModified = now();
        public long buyer, seller;
        public int peoples, status = 1, subStatus;
        public double amount, deposit;
        public JsonObject service;
        public boolean evaluated, reported, guideReported, depositPaid, amountPaid;
        /** Complaints made with /order/report: usrId and content. */
        public final List<Map<String, Object>> reports = new ArrayList<>();
        /** The payment asked for and not yet made: "deposit" (guide) or "order" (traveller), with its channel. */
        public String pending;
        public int payChannel;
    }

    public static class Eval {
        public long id, guideId, creator;
        public String tradeNo, contents, createDate = now(), reply, replyDate;
        public double score;
    }

    public static class Checkout {
        public long id, usrid;
        public String imgUrl, name, dateCreated = now();
        public int tradeType, payType;
        public double tradeAmount;
    }
}
