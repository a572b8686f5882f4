// Stand-in for the app's server (taxi.example, server.example, orders.example): answers app.Api from server-data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's server (hosts taxi.example, server.example, orders.example): a small HTTP
 * server on a free loopback port that answers every call of app.Api from server-data.json and from
 * what the app sends — sign-in by phone (a sign-in stand-in: any phone is accepted), companies, car
 * types, coupons, drivers, computed price estimates, stored orders and receipts, balance/sign payment,
 * WeChat/Alipay prepay requests (that nothing ever pays), paged notices, account records and city
 * lines, adverts. start() points the JVM's HTTP proxy at it, so the hosts in the code stay as written.
 */
public class AppServer {
    private static HttpServer server;
    private static JsonObject data;
    private static Map<Long, JsonObject> members;
    private static Map<Long, JsonArray> coupons;
    private static List<JsonObject> groups, orders, receipts;
    private static long nextId;

    /** Starts the server once; (re)points the JVM's HTTP proxy at it. */
    public static synchronized void start() {
        if (server == null) {
            reset();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", AppServer::serve);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Forgets members, orders and receipts and reads the data file again; the data's member is signed in. */
    public static synchronized void reset() {
        try (Reader r = new InputStreamReader(AppServer.class.getResourceAsStream("server-data.json"), "UTF-8")) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        members = new LinkedHashMap<>();
        coupons = new HashMap<>();
        groups = new ArrayList<>();
        orders = new ArrayList<>();
        receipts = new ArrayList<>();
        nextId = data.getAsJsonObject("member").get("memberId").getAsLong();
        member(data.getAsJsonObject("member").get("phone").getAsString());
    }

    private static void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        Map<String, String> p = new HashMap<>();
        decode(uri.getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            body.write(b, 0, n);
        }
        decode(body.toString("UTF-8"), p);
        String answer;
        synchronized (AppServer.class) {
            try {
                answer = answer(uri.getPath(), p).toString();
            } catch (RuntimeException e) {
                answer = fail("参数错误").toString();
            }
        }
        byte[] out = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void decode(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static JsonObject answer(String path, Map<String, String> p) {
        switch (path) {
            case "/api/member/login": {
                String phone = p.get("phone");
                return phone == null || phone.trim().isEmpty() ? fail("请输入手机号") : ok(member(phone.trim()));
            }
            case "/api/member/queryMyEmploys":
                return members.containsKey(num(p, "memberId")) ? ok(ofDataMember("drivers", p)) : fail("会员不存在");
            case "/api/zhuanche/coupons":
                return members.containsKey(num(p, "memberId")) ? ok(coupons.get(num(p, "memberId"))) : fail("会员不存在");
            case "/api/zhuanche/carTypes": {
                JsonArray types = new JsonArray();
                JsonObject company = company(num(p, "companyId"));
                for (JsonElement t : data.getAsJsonArray("carTypes")) {
                    if (company != null && company.getAsJsonArray("carTypes").contains(t.getAsJsonObject().get("typeId"))) {
                        types.add(t);
                    }
                }
                return ok(types);
            }
            case "/api/zhuanche/companies":
                return companies(num(p, "passengerId"));
            case "/api/zhuanche/v4up/estimatedCost":
                return estimate(num(p, "priceId"), (int) dbl(p, "travelTime"), dbl(p, "mileage"));
            case "/api/zhuanche/v4up/create":
                return create(p);
            case "/api/zhuanche/myOrders":
                return ok(newestFirst(orders, "memberId", String.valueOf(num(p, "memberId"))));
            case "/api/zhuanche/v4up/wx/prepay":
            case "/api/zhuanche/v4up/alipay/prepay":
                return prepay(path.contains("/wx/"), num(p, "orderGroupId"));
            case "/api/zhuanche/v4up/balancesignPay":
                return balanceOrSign(num(p, "orderGroupId"), p.get("payType"));
            case "/api/activity/queryByService": {
                String type = p.get("serviceType");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("adverts")) {
                    if (type == null || type.isEmpty() || e.getAsJsonObject().get("serviceType").getAsString().equals(type)) {
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "/api/notice/page":
                return ok(page(ofDataMember("notices", p), p));
            case "/api/member/account":
                return ok(page(ofDataMember("accounts", p), p));
            case "/api/receipt/maxMoney":
                return ok(new JsonPrimitive(maxMoney(p.get("phone"))));
            case "/api/receipt/create": {
                double money = dbl(p, "money");
                if (money <= 0 || money > maxMoney(p.get("phone"))) {
                    return fail(money <= 0 ? "开票金额须大于0" : "开票金额超出可开发票金额");
                }
                JsonObject r = new JsonObject();
                r.addProperty("receiptId", nextId++);
                r.addProperty("phone", p.get("phone"));
                r.addProperty("money", money);
                r.addProperty("remark", p.get("remark"));
                r.addProperty("created", System.currentTimeMillis());
                receipts.add(r);
                return ok(r);
            }
            case "/api/receipt/list":
                return ok(newestFirst(receipts, "phone", p.get("phone")));
            case "/api/zhuanxian/lines": {
                String keyword = p.get("keyword");
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cityLines")) {
                    JsonObject l = e.getAsJsonObject();
                    if (l.get("companyId").getAsLong() != num(p, "companyId")) {
                        continue;
                    }
                    if (keyword == null || keyword.isEmpty() || l.get("startCity").getAsString().contains(keyword)
                            || l.get("endCity").getAsString().contains(keyword)) {
                        list.add(l);
                    }
                }
                return ok(page(list, p));
            }
            default:
                return fail("没有这个接口：" + path);
        }
    }

    private static JsonObject member(String phone) {
        for (JsonObject m : members.values()) {
            if (m.get("phone").getAsString().equals(phone)) {
                return m;
            }
        }
        JsonObject m = data.getAsJsonObject("member").deepCopy();
        JsonObject c = company(m.get("companyId").getAsLong());
        long id = nextId++;
        m.addProperty("memberId", id);
        m.addProperty("phone", phone);
        m.addProperty("memberName", "乘客" + phone.substring(Math.max(0, phone.length() - 4)));
        m.addProperty("memberCompanyName", c.get("companyName").getAsString());
        m.addProperty("companyName", c.get("companyName").getAsString());
        m.addProperty("city", c.get("city").getAsString());
        m.addProperty("prePay", c.get("prePay").getAsBoolean());
        m.addProperty("memberInBlackList", false);
        members.put(id, m);
        coupons.put(id, data.getAsJsonArray("coupons").deepCopy());
        return m;
    }

    private static JsonObject company(long id) {
        for (JsonElement e : data.getAsJsonArray("companies")) {
            if (e.getAsJsonObject().get("companyId").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member's company (the data's first for an unknown member) and all companies by province and city. */
    private static JsonObject companies(long memberId) {
        JsonObject m = members.get(memberId);
        JsonArray all = data.getAsJsonArray("companies");
        JsonObject c = m != null ? company(m.get("companyId").getAsLong()) : all.get(0).getAsJsonObject();
        JsonObject answer = ok(null);
        for (String k : new String[]{"companyName", "companyId", "city", "prov"}) {
            answer.add(k, c.get(k));
        }
        Map<String, Map<String, JsonArray>> provs = new LinkedHashMap<>();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            JsonObject cc = new JsonObject();
            cc.add("name", o.get("companyName"));
            cc.add("id", o.get("companyId"));
            provs.computeIfAbsent(o.get("prov").getAsString(), k -> new LinkedHashMap<>())
                    .computeIfAbsent(o.get("city").getAsString(), k -> new JsonArray()).add(cc);
        }
        JsonArray dataList = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> pe : provs.entrySet()) {
            JsonArray citys = new JsonArray();
            for (Map.Entry<String, JsonArray> ce : pe.getValue().entrySet()) {
                JsonObject city = new JsonObject();
                city.addProperty("name", ce.getKey());
                city.add("cityCompanys", ce.getValue());
                citys.add(city);
            }
            JsonObject prov = new JsonObject();
            prov.addProperty("name", pe.getKey());
            prov.add("citys", citys);
            dataList.add(prov);
        }
        answer.add("dataList", dataList);
        return answer;
    }

    /** money = start price + per-km price × mileage + per-minute price × travel time, from the price rule. */
    private static JsonObject estimate(long priceId, int travelTime, double mileage) {
        for (JsonElement e : data.getAsJsonArray("prices")) {
            JsonObject rule = e.getAsJsonObject();
            if (rule.get("priceId").getAsLong() == priceId) {
                double start = rule.get("startPrice").getAsDouble();
                double mileagePart = round(rule.get("mileagePrice").getAsDouble() * mileage);
                double timePart = round(rule.get("travelTimePrice").getAsDouble() * travelTime);
                JsonObject r = new JsonObject();
                r.addProperty("money", round(start + mileagePart + timePart));
                r.addProperty("startPrice", start);
                r.addProperty("mileagePrice", mileagePart);
                r.addProperty("travelTimePrice", timePart);
                r.addProperty("pay_detail", "起步价" + start + "元，里程费" + mileagePart + "元（" + mileage + "公里），时长费"
                        + timePart + "元（" + travelTime + "分钟）");
                r.add("newAreaId", rule.get("areaId"));
                r.addProperty("time", travelTime);
                r.addProperty("mileage", mileage);
                return ok(r);
            }
        }
        return fail("没有价格规则：" + priceId);
    }

    /** Stores an order group with one order per car. */
    private static JsonObject create(Map<String, String> p) {
        long memberId = num(p, "passengerId");
        JsonObject company = company(num(p, "companyId"));
        if (!members.containsKey(memberId) || company == null) {
            return fail(company == null ? "公司不存在" : "会员不存在");
        }
        JsonArray cars = JsonParser.parseString(p.get("cars")).getAsJsonArray();
        if (cars.size() == 0) {
            return fail("请选择车型");
        }
        long groupId = nextId++;
        double budget = 0;
        for (JsonElement e : cars) {
            JsonObject car = e.getAsJsonObject();
            double each = car.has("budgetPay") ? car.get("budgetPay").getAsDouble() : 0;
            double couponMoney = car.has("couponMoney") ? car.get("couponMoney").getAsDouble() : 0;
            budget += car.get("number").getAsInt() * each - couponMoney;
            if (couponMoney > 0 && car.has("couponIds") && !car.get("couponIds").isJsonNull()) {
                for (String id : car.get("couponIds").getAsString().split(",")) {
                    JsonArray held = coupons.get(memberId);
                    for (int i = held.size() - 1; i >= 0; i--) {
                        if (held.get(i).getAsJsonObject().get("couponId").getAsString().equals(id.trim())) {
                            held.remove(i);
                        }
                    }
                }
            }
            String typeName = "";
            for (JsonElement t : data.getAsJsonArray("carTypes")) {
                if (t.getAsJsonObject().get("typeId").getAsLong() == car.get("carTypeId").getAsLong()) {
                    typeName = t.getAsJsonObject().get("typeName").getAsString();
                }
            }
            for (int i = 0; i < car.get("number").getAsInt(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("orderId", nextId++);
                o.addProperty("orderGroupId", groupId);
                o.addProperty("memberId", memberId);
                for (String k : new String[]{"passengerPhone", "passengerName", "userPhone", "companyName", "startAddress",
                        "endAddress", "memo", "flightNo", "trainNo", "serviceTypeId"}) {
                    o.addProperty(k, p.get(k));
                }
                o.addProperty("companyId", num(p, "companyId"));
                o.addProperty("serverTime", num(p, "serverTime"));
                o.addProperty("mileage", dbl(p, "mileage"));
                o.addProperty("travelTime", (int) dbl(p, "travelTime"));
                o.add("carTypeId", car.get("carTypeId"));
                o.addProperty("carTypeName", typeName);
                o.addProperty("budgetPay", each);
                o.addProperty("status", "新单");
                o.addProperty("created", System.currentTimeMillis());
                orders.add(o);
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("orderGroupId", groupId);
        g.addProperty("memberId", memberId);
        g.add("prePay", company.get("prePay"));
        g.add("aliPay", company.get("aliPay"));
        g.add("weixinPay", company.get("weixinPay"));
        g.addProperty("budgetPay", round(Math.max(0, budget)));
        g.addProperty("groupType", "zhuanche");
        g.addProperty("paid", false);
        groups.add(g);
        return ok(g);
    }

    /** Why a group cannot be paid: missing, already paid, or an older unpaid prepay group of the same member. */
    private static String payError(JsonObject g) {
        if (g == null || g.get("paid").getAsBoolean()) {
            return g == null ? "订单不存在" : "订单已支付";
        }
        for (JsonObject o : groups) {
            if (o.get("memberId").equals(g.get("memberId")) && o.get("orderGroupId").getAsLong() < g.get("orderGroupId").getAsLong()
                    && o.get("prePay").getAsBoolean() && !o.get("paid").getAsBoolean()) {
                return "no_order_compete";
            }
        }
        return null;
    }

    private static JsonObject group(long id) {
        for (JsonObject g : groups) {
            if (g.get("orderGroupId").getAsLong() == id) {
                return g;
            }
        }
        return null;
    }

    /** A WeChat pay request or an Alipay order string for an unpaid group; the stand-in billing never pays it. */
    private static JsonObject prepay(boolean wx, long groupId) {
        JsonObject g = group(groupId);
        String error = payError(g);
        JsonObject pay = data.getAsJsonObject("pay");
        JsonObject r = ok(null);
        if ("no_order_compete".equals(error)) {
            return fail(error);
        }
        if (!wx) {
            return error != null ? fail(error) : with(r, "url", "partner=\"" + pay.get("alipayPartner").getAsString()
                    + "\"&out_trade_no=\"" + groupId + "\"&subject=\"专车订单\"&total_fee=\"" + g.get("budgetPay").getAsDouble() + "\"");
        }
        if (error != null) {
            r.addProperty("retcode", -1);
            r.addProperty("retmsg", error);
            return r;
        }
        Map<String, String> req = new TreeMap<>();
        req.put("appid", pay.get("wxAppId").getAsString());
        req.put("partnerid", pay.get("wxPartnerId").getAsString());
        req.put("prepayid", "wx" + groupId + Long.toHexString(System.nanoTime()));
        req.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("package", "Sign=WXPay");
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            r.addProperty(e.getKey(), e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + pay.get("wxKey").getAsString()).getBytes("UTF-8"));
            return with(r, "sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject balanceOrSign(long groupId, String payType) {
        JsonObject g = group(groupId);
        String error = payError(g);
        if (error != null) {
            return fail(error);
        }
        JsonObject m = members.get(g.get("memberId").getAsLong());
        double budget = g.get("budgetPay").getAsDouble();
        if ("balance".equals(payType)) {
            if (m.get("balance").getAsDouble() < budget) {
                return fail("余额不足");
            }
            m.addProperty("balance", round(m.get("balance").getAsDouble() - budget));
        } else if (!"sign".equals(payType)) {
            return fail("支付方式错误");
        }
        g.addProperty("paid", true);
        g.addProperty("payType", payType);
        return with(ok(null), "orderGroupId", String.valueOf(groupId));
    }

    /** What the member paid (the data's member: its spending account records; every member: its paid order groups) less its receipts. */
    private static double maxMoney(String phone) {
        double max = 0;
        if (data.getAsJsonObject("member").get("phone").getAsString().equals(phone)) {
            for (JsonElement e : data.getAsJsonArray("accounts")) {
                max -= Math.min(0, e.getAsJsonObject().get("money").getAsDouble());
            }
        }
        for (JsonObject g : groups) {
            if (g.get("paid").getAsBoolean() && members.get(g.get("memberId").getAsLong()).get("phone").getAsString().equals(phone)) {
                max += g.get("budgetPay").getAsDouble();
            }
        }
        for (JsonObject r : receipts) {
            if (r.get("phone").getAsString().equals(phone)) {
                max -= r.get("money").getAsDouble();
            }
        }
        return round(max);
    }

    /** The stored items whose key holds the value, newest first. */
    private static JsonArray newestFirst(List<JsonObject> items, String key, String value) {
        JsonArray list = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).get(key).getAsString().equals(value)) {
                list.add(items.get(i));
            }
        }
        return list;
    }

    /** The data file's notices, account records and favourite drivers belong to its member; other members have none yet. */
    private static JsonArray ofDataMember(String key, Map<String, String> p) {
        boolean own = num(p, "memberId") == data.getAsJsonObject("member").get("memberId").getAsLong();
        return own ? data.getAsJsonArray(key) : new JsonArray();
    }

    /** Items page × limit … page × limit + limit − 1 (pages start at 0). */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int limit = (int) dbl(p, "limit"), from = (int) dbl(p, "page") * limit;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + limit); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (value != null) {
            o.add("data", value);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return o;
    }

    private static double dbl(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static long num(Map<String, String> p, String key) {
        return (long) dbl(p, key);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
