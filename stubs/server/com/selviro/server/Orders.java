// Stand-in for the app's REST backend (not the real service): orders and their state machine,
// payments, the wallet and the bound withdrawal accounts.
package com.selviro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import static com.selviro.server.Server.page;

/**
 * Order status: 1 waiting for the guide, 3 accepted (deposit paid, traveller to pay), 2 paid,
 * 9 in progress, 8 finished, 5 cancelled, 7 rejected. The guide pays a deposit of total/5 on
 * accepting; the traveller then pays the total. Alipay/WeChat payments stay unpaid until a test
 * calls {@link #paid(String)}; wallet payments are made at once.
 */
public class Orders {
    private static long lastTradeNo;

    static void routes() {
        on("/order/v2/createOrder", r -> {
            Db.User g = db().user(r.l("guideId"));
            if (g == null || !g.isGuide() || g == r.me) return err("8002", "导游不存在");
            if (nz(r.s("startDate")).isEmpty() || nz(r.s("endDate")).isEmpty()) return err("8001", "缺少必填参数");
            if (r.s("startDate").compareTo(r.s("endDate")) > 0) return err("9100", "开始时间不能在结束时间之后");
            Db.Order o = create(r.me, g, r.s("startDate"), r.s("endDate"), r.d("total"),
                    r.json.has("service") ? r.json.getAsJsonObject("service") : new JsonObject());
            o.peoples = r.i("peoples", 1);
            o.usrName = nz(r.s("usrName"));
            o.usrMobile = nz(r.s("usrMobile"));
            return data(map("tradeNo", o.tradeNo));
        });
        on("/order/createOrder", r -> {
            Db.User g = db().user(r.l("guideId"));
            if (g == null || !g.isGuide() || g.guideV1 == null || g == r.me) return err("8002", "导游不存在");
            if (nz(r.s("startDate")).compareTo(nz(r.s("endDate"))) > 0) return err("9100", "开始时间不能在结束时间之后");
            Db.Order o = create(r.me, g, r.s("startDate"), r.s("endDate"), 0, new JsonObject());
            double price = (Double) g.guideV1.get("price");
            o.amount = price * days(o);
            JsonObject basic = new JsonObject();
            basic.addProperty("name", "基础服务");
            basic.addProperty("price", price);
            basic.addProperty("count", days(o));
            o.service.add("basic", basic);
            o.status = 3;
            return pay(o, r.me, "order", r.i("payChannel", 4));
        });
        on("/order/v2/findOrders", r -> {
            boolean guide = "true".equals(r.s("isGuide"));
            List<String> status = r.arr("status");
            String ev = nz(r.s("evaluated"));
            List<Object> out = new ArrayList<>();
            for (Db.Order o : db().orders.values()) {
                if ((guide ? o.seller : o.buyer) == r.me.id && (status.isEmpty() || status.contains(String.valueOf(o.status)))
                        && (ev.isEmpty() || o.status != 8 || Boolean.parseBoolean(ev) == o.evaluated)) {
                    out.add(0, view(o, r.me));
                }
            }
            return page(r, out);
        });
        on("/order/v2/findOrder", r -> {
            Db.Order o = mine(r);
            if (o == null) return err("8002", "记录没有找到");
            List<Object> channels = new ArrayList<>();
            for (int c : new int[]{1, 2, 4}) channels.add(map("channel", c, "logo", ""));
            return data(map("order", view(o, r.me), "payChannels", channels));
        });
        on("/order/status", r -> {
            Db.Order o = mine(r);
            if (o == null) return err("8002", "记录没有找到");
            return data(map("tradeNo", o.tradeNo, "usrId", o.buyer, "sellerUsrId", o.seller, "orderState", o.status));
        });
        on("/order/v2/reject", r -> step(r, true, 1, 7, "order_rejected", "导游拒绝了您的订单"));
        on("/order/v2/cancel", r -> {
            Db.Order o = mine(r);
            if (o == null) return err("8002", "记录没有找到");
            if (o.status != 1 && o.status != 2 && o.status != 3) return err("1004", "已超过预约时间不可取消");
            if (o.depositPaid) refund(o.seller, o.deposit);
            if (o.amountPaid) refund(o.buyer, o.amount);
            o.depositPaid = o.amountPaid = false;
            o.status = 5;
            o.pending = null;
            o.dateModified = now();
            boolean byGuide = o.seller == r.me.id;
            db().notify(byGuide ? o.buyer : o.seller, byGuide ? "order_cancel_to_usr" : "order_cancel_to_guide", "订单取消",
                    "订单 " + o.tradeNo + " 已取消", o.tradeNo);
            return ok();
        });
        on("/order/v2/accept", r -> {
            Db.Order o = mine(r);
            if (o == null || o.seller != r.me.id) return err("8002", "记录没有找到");
            if (o.status != 1) return err("1005", "订单状态错误");
            if (r.d("total") > 0) o.amount = r.d("total");
            o.deposit = Math.round(o.amount / 5 * 100) / 100.0;
            return pay(o, r.me, "deposit", r.i("payChannel", 4));
        });
        on("/order/v2/applyOrder", r -> {
            Db.Order o = mine(r);
            if (o == null || o.buyer != r.me.id) return err("8002", "记录没有找到");
            if (o.status != 3) return err("1005", "订单状态错误");
            return pay(o, r.me, "order", r.i("payChannel", 4));
        });
        on("/purse/pay", r -> {
            Db.Order o = db().orders.get(r.s("tradeNo"));
            if (o == null || o.pending == null || o.payChannel != 4 || payer(o) != r.me.id) return err("8002", "记录没有找到");
            if (r.me.payPwd == null) return err("0004", "用户未设置支付密码");
            if (!r.me.payPwd.equals(r.s("pwd"))) return err("0005", "支付密码错误");
            double amount = due(o);
            if (r.me.balance < amount) return err("0026", "余额不足");
            r.me.balance -= amount;
            db().checkout(r.me.id, "订单支付", 7, 4, amount);
            settle(o);
            return ok();
        });
        on("/order/v2/guide/requestStart", r -> step(r, true, 2, 2, "order_guide_req_start", "导游申请开始行程"));
        on("/order/v2/usr/agreeStart", r -> step(r, false, 2, 9, "order_usr_agree_start", "游客同意开始行程"));
        on("/order/v2/guide/requestFinish", r -> step(r, true, 9, 9, "order_guide_req_stop", "导游申请结束行程"));
        on("/order/v2/usr/confirm", r -> {
            Map<String, Object> m = step(r, false, 9, 8, "order_confirmed_to_guide", "游客确认行程结束");
            Db.Order o = db().orders.get(r.s("tradeNo"));
            if ("0000".equals(m.get("returnCode"))) {
                db().user(o.seller).balance += o.amount;
                db().checkout(o.seller, "订单收入", 8, 4, o.amount);
                if (o.depositPaid) refund(o.seller, o.deposit);
                o.depositPaid = false;
            }
            return m;
        });
        on("/order/report", r -> {
            Db.Order o = mine(r);
            if (o == null) return err("8002", "记录没有找到");
            if (nz(r.s("content")).isEmpty()) return err("8001", "缺少必填参数");
            if (o.buyer == r.me.id) o.reported = true;
            else o.guideReported = true;
            o.reports.add(map("usrId", r.me.id, "content", r.s("content")));
            return ok();
        });

        // ---------------------------------------------------------------- wallet
        on("/purse/getPurse", r -> data(map("balance", r.me.balance, "freeze", r.me.freeze, "createdBy", r.me.id)));
        on("/purse/resetPwd", r -> {
            if (!nz(r.s("pwd")).matches("\\d{6}")) return err("9994", "支付密码为6位数字");
            if (!r.s("pwd").equals(r.s("pwd2"))) return err("8003", "密码跟确认密码不相等");
            r.me.payPwd = r.s("pwd");
            return ok();
        });
        on("/purse/findCheckout", r -> {
            List<Object> out = new ArrayList<>();
            for (Db.Checkout c : db().checkouts) if (c.usrid == r.me.id) out.add(0, c);
            return page(r, out);
        });
        on("/purse/applyWithdraw", r -> {
            boolean ali = "ali".equals(r.s("type"));
            Map<String, Object> acc = null;
            for (Map<String, Object> a : ali ? r.me.alipays : r.me.banks) if (a.get("id").equals(r.l("bankId"))) acc = a;
            if (acc == null) return err("1006", "没有绑定银行卡/支付宝");
            double amount = r.d("amount");
            if (amount <= 0) return err("9994", "参数错误");
            if (r.me.balance < amount) return err("0026", "余额不足");
            r.me.balance -= amount;
            r.me.freeze += amount;
            db().checkout(r.me.id, "提现", 6, ali ? 1 : 3, amount);
            db().notify(r.me.id, "withdraw", "提现申请", "提现 " + amount + " 元申请已提交", null);
            return ok();
        });
        on("/auth/bindAliPay", r -> bind(r.me.alipays, map("aliPay", nz(r.s("aliPay")), "aliUsrName", nz(r.s("aliUsrName")),
                "aliIcon", "")));
        on("/auth/bindBank", r -> {
            if (nz(r.s("bankCard")).isEmpty()) return err("8001", "缺少必填参数");
            return bind(r.me.banks, map("bank", nz(r.s("bank")), "bankName", nz(r.s("bankName")), "bankCard", r.s("bankCard"),
                    "bankCardUsr", nz(r.s("bankCardUsr")), "bankCardMobile", nz(r.s("bankCardMobile")), "bankIcon", ""));
        });
        on("/auth/getUsrBank", r -> data(map("ali", r.me.alipays, "banks", r.me.banks)));
        on("/auth/unbindAliPay", r -> r.me.alipays.removeIf(a -> a.get("id").equals(r.l("id"))) ? ok() : err("8002", "记录没有找到"));
        on("/auth/unbindBank", r -> r.me.banks.removeIf(a -> a.get("id").equals(r.l("id"))) ? ok() : err("8002", "记录没有找到"));
    }

    /** Marks the pending Alipay/WeChat payment of this order as paid; only a test calls it. */
    public static boolean paid(String tradeNo) {
        synchronized (Server.class) {
            Db.Order o = db().orders.get(tradeNo);
            if (o == null || o.pending == null || o.payChannel == 4) return false;
            db().checkout(payer(o), "订单支付", 7, o.payChannel, due(o));
            settle(o);
            return true;
        }
    }

    private static Db.Order create(Db.User buyer, Db.User guide, String start, String end, double total, JsonObject service) {
        Db.Order o = new Db.Order();
        o.tradeNo = String.valueOf(lastTradeNo = Math.max(lastTradeNo + 1, System.currentTimeMillis()));
        o.buyer = buyer.id;
        o.seller = guide.id;
        o.startDate = start;
        o.endDate = end;
        o.amount = total;
        o.service = service;
        db().orders.put(o.tradeNo, o);
        db().notify(guide.id, "order_guide_new_order", "新订单", "您有一个新的订单 " + o.tradeNo, o.tradeNo);
        return o;
    }

    /** The order named by tradeNo if the caller is its buyer or seller. */
    private static Db.Order mine(Server.Req r) {
        Db.Order o = db().orders.get(r.s("tradeNo"));
        return o != null && (o.buyer == r.me.id || o.seller == r.me.id) ? o : null;
    }

    /** A plain transition from status `from` to `to` by the guide (seller) or the traveller, with a notice to the other. */
    private static Map<String, Object> step(Server.Req r, boolean byGuide, int from, int to, String channel, String text) {
        Db.Order o = mine(r);
        if (o == null || (byGuide ? o.seller : o.buyer) != r.me.id) return err("8002", "记录没有找到");
        // The traveller agrees to start (2 → 9) or confirms the end (9 → 8) only after the guide asked for it.
        if (o.status != from || !byGuide && o.subStatus != (from == 2 ? 1 : 2)) return err("1005", "订单状态错误");
        o.status = to;
        o.subStatus = from != to ? 0 : to == 2 ? 1 : 2;
        o.dateModified = now();
        db().notify(byGuide ? o.buyer : o.seller, channel, "订单通知", text + " " + o.tradeNo, o.tradeNo);
        return ok();
    }

    /** Asks for a payment ("deposit" by the guide, "order" by the traveller) and answers GetPayDTO. */
    private static Map<String, Object> pay(Db.Order o, Db.User payer, String what, int channel) {
        if (channel != 1 && channel != 2 && channel != 4) return err("9994", "参数错误");
        o.pending = what;
        o.payChannel = channel;
        String amount = String.valueOf(due(o));
        String subject = "deposit".equals(what) ? "订单保证金" : "导游服务订单";
        String nonce = Server.sha1(o.tradeNo + what).substring(0, 16);
        return data(map("tradeNo", o.tradeNo, "payUrl", "purse/pay", "payAmount", amount, "subject", subject,
                "content", service(o), "_input_charset", "utf-8", "body", subject, "notify_url", db().baseUrl + "/rs/pay/notify",
                "out_trade_no", o.tradeNo, "partner", "stub-partner", "payment_type", "1", "seller_id", "stub-seller",
                "service", "mobile.securitypay.pay", "total_fee", amount, "sign", Server.sha1(o.tradeNo + amount),
                "appid", "stub-appid", "partnerid", "stub-partnerid", "prepayid", "stub-" + nonce, "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    private static long payer(Db.Order o) {
        return "deposit".equals(o.pending) ? o.seller : o.buyer;
    }

    private static double due(Db.Order o) {
        return "deposit".equals(o.pending) ? o.deposit : o.amount;
    }

    /** The pending payment was made: the order moves on (deposit → 3, order → 2). */
    private static void settle(Db.Order o) {
        boolean deposit = "deposit".equals(o.pending);
        if (deposit) o.depositPaid = true;
        else o.amountPaid = true;
        o.status = deposit ? 3 : 2;
        o.pending = null;
        o.dateModified = now();
        db().notify(deposit ? o.buyer : o.seller, deposit ? "order_accepted" : "order_payed", "订单通知",
                (deposit ? "导游已接单，请付款 " : "游客已付款 ") + o.tradeNo, o.tradeNo);
    }

    private static void refund(long usrid, double amount) {
        db().user(usrid).balance += amount;
        db().checkout(usrid, "订单退款", 9, 4, amount);
    }

    private static Map<String, Object> bind(List<Map<String, Object>> accounts, Map<String, Object> acc) {
        long id = db().id();
        acc.put("id", id);
        accounts.clear();
        accounts.add(acc);
        Map<String, Object> m = ok();
        m.put("id", id);
        return m;
    }

    static int days(Db.Order o) {
        try {
            long ms = java.sql.Date.valueOf(o.endDate.substring(0, 10)).getTime() - java.sql.Date.valueOf(o.startDate.substring(0, 10)).getTime();
            return (int) (ms / 86400000L) + 1;
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** Service names of the order, as one line. */
    static String content(Db.Order o) {
        StringBuilder b = new StringBuilder();
        if (o.service.has("basic")) b.append(Db.str(o.service.getAsJsonObject("basic"), "name"));
        if (o.service.has("added")) {
            for (JsonElement e : o.service.getAsJsonArray("added")) b.append(",").append(Db.str(e.getAsJsonObject(), "name"));
        }
        return b.toString();
    }

    /** The order's service snapshot with basic and added present (the screens read both without null checks). */
    private static JsonObject service(Db.Order o) {
        JsonObject service = o.service.deepCopy();
        if (!service.has("basic")) service.add("basic", new JsonObject());
        if (!service.has("added")) service.add("added", new JsonArray());
        return service;
    }

    /** OrderTo / Order keys, with user = the other party and both spellings of the flags. */
    private static Map<String, Object> view(Db.Order o, Db.User viewer) {
        Db.User other = db().user(o.buyer == viewer.id ? o.seller : o.buyer);
        return map("tradeNo", o.tradeNo, "startDate", o.startDate, "endDate", o.endDate, "executeDate", o.startDate,
                "createDate", o.createDate, "dateModified", o.dateModified, "createdBy", o.buyer, "srvType", "",
                "addedValue", "", "price", o.amount, "amount", o.amount, "status", o.status, "subStatus", o.subStatus,
                "user", other.brief(), "orderContent", content(o), "peoples", o.peoples, "service", service(o),
                "usrName", o.usrName, "usrMobile", o.usrMobile,
                "evaluated", o.evaluated, "reported", o.reported, "guideReported", o.guideReported,
                "isEvaluated", o.evaluated, "isReported", o.reported, "isGuideReported", o.guideReported);
    }
}
