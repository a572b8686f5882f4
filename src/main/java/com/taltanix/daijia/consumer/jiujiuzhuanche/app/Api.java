/*
 * Wraps the app's HTTP calls: each public method builds a URL or form body from named parameters
 * and hands it to request, which runs send on a pool of four threads. deliver then parses the
 * reply as a JSON object and, on the main thread through a Handler, calls doSuccess, doError or
 * connErr on the callback. Which interface the callback implements decides what doSuccess
 * receives: ApiCallbackJson1 gets only the data element, ApiCallbackJSON2 the full reply text.
 */
package com.taltanix.daijia.consumer.jiujiuzhuanche.app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络接口：每个请求在后台线程执行，回调在主线程。
 * 服务器的回答是 {"success":true,"data":...} 或 {"success":false,"message":"..."}。
 */
public class Api {
    public static final String HOST = "http://taxi.example";

    private static Api instance;
    /**
     * At most four requests run at once and more wait in the pool's queue, so replies can arrive
     * in a different order than the calls were made.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper so every callback runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on first use; synchronized so two threads cannot build two instances.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /**
     * 成功时拿到回答里的 data
     */
    public interface ApiCallbackJson1 {
        /**
         * Receives JsonNull rather than null when the reply has no data field.
         */
        void doSuccess(JsonElement data);

        void doError(String message);

        /**
         * Called when the request could not be sent or no response body could be read.
         */
        void connErr();
    }

    /**
     * 成功时拿到整个回答的文本
     */
    public interface ApiCallbackJSON2 {
        /**
         * Receives the whole reply, including the success field, as raw text.
         */
        void doSuccess(String data);

        void doError(String message);

        void connErr();
    }

    //订单详情，url 以 "?" 结尾
    public void findOne(String url, long orderId, ApiCallbackJson1 callback) {
        get(url + "orderId=" + orderId, callback);
    }

    //收藏的司机
    public void queryMyEmploys(long memberId, String serviceType, int status, double lat, double lng, ApiCallbackJson1 callback) {
        get(HOST + "/api/member/queryMyEmploys" + query(params("memberId", memberId, "serviceType", serviceType,
                "status", status, "lat", lat, "lng", lng)), callback);
    }

    //会员的优惠券
    public void queryAllCoupons(String url, long memberId, ApiCallbackJson1 callback) {
        get(url + "/coupons" + query(params("memberId", memberId)), callback);
    }

    //公司的车型
    public void zcQueryCarTypes(long companyId, ApiCallbackJSON2 callback) {
        get(HOST + "/api/zhuanche/carTypes" + query(params("companyId", companyId)), callback);
    }

    //省、市、公司
    public void getProvCityCompany(long passengerId, ApiCallbackJSON2 callback) {
        get(HOST + "/api/zhuanche/companies" + query(params("passengerId", passengerId)), callback);
    }

    //预估价格
    public void zcQueryPrice(long priceId, int travelTime, double mileage, String phone, String serviceType, ApiCallbackJson1 callback) {
        get(HOST + "/api/zhuanche/v4up/estimatedCost" + query(params("priceId", priceId, "travelTime", travelTime,
                "mileage", mileage, "phone", phone, "serviceType", serviceType)), callback);
    }

    //下单
    public void zcCreate(long passengerId, String passengerPhone, String passengerName, String userPhone, long companyId,
                         String companyName, String channelName, long serverTime, String startAddress, double startLat,
                         double startLng, String endAddress, double endLat, double endLng, int travelTime, double mileage,
                         boolean prePay, String memo, String flightNo, String trainNo, String serviceTypeId, String cars,
                         String serverUrl, double couponMoney, ApiCallbackJson1 callback) {
        // Every argument becomes a form field of the same name except serverUrl, which picks the
        // host; null strings such as memo or flightNo are left out of the body by params.
        post(serverUrl + "/api/zhuanche/v4up/create", params("passengerId", passengerId, "passengerPhone", passengerPhone,
                "passengerName", passengerName, "userPhone", userPhone, "companyId", companyId, "companyName", companyName,
                "channelName", channelName, "serverTime", serverTime, "startAddress", startAddress, "startLat", startLat,
                "startLng", startLng, "endAddress", endAddress, "endLat", endLat, "endLng", endLng, "travelTime", travelTime,
                "mileage", mileage, "prePay", prePay, "memo", memo, "flightNo", flightNo, "trainNo", trainNo,
                "serviceTypeId", serviceTypeId, "cars", cars, "couponMoney", couponMoney), callback);
    }

    //微信或支付宝预支付
    public void zcPrepay(String url, long orderGroupId, double amount, String groupType, ApiCallbackJSON2 callback) {
        // The whole endpoint URL comes from the caller; only the three form fields are built here.
        post(url, params("orderGroupId", orderGroupId, "amount", amount, "groupType", groupType), callback);
    }

    //余额或签单支付
    public void zcBalanceOrSignPrepay(String url, long orderGroupId, long passengerId, String payType, String groupType, ApiCallbackJSON2 callback) {
        post(url, params("orderGroupId", orderGroupId, "passengerId", passengerId, "payType", payType,
                "groupType", groupType), callback);
    }

    //登录
    public void login(String phone, ApiCallbackJson1 callback) {
        // Sent as a POST form, so the phone number travels in the body rather than in the URL.
        post(HOST + "/api/member/login", params("phone", phone), callback);
    }

    //会员的订单
    public void queryMyOrders(long memberId, ApiCallbackJson1 callback) {
        get(HOST + "/api/zhuanche/myOrders" + query(params("memberId", memberId)), callback);
    }

    //广告，serviceType 为空时为所有服务类型的
    public void queryActivityByService(String city, String serviceType, double lat, double lng, ApiCallbackJson1 callback) {
        get(HOST + "/api/activity/queryByService" + query(params("city", city, "serviceType", serviceType,
                "lat", lat, "lng", lng)), callback);
    }

    //消息通知，分页
    public void pageNotice(long memberId, int page, int limit, ApiCallbackJson1 callback) {
        get(HOST + "/api/notice/page" + query(params("memberId", memberId, "page", page, "limit", limit)), callback);
    }

    //账户记录，分页
    public void queryMemberAccount(long memberId, String page, int limit, ApiCallbackJson1 callback) {
        get(HOST + "/api/member/account" + query(params("memberId", memberId, "page", page, "limit", limit)), callback);
    }

    //可开发票金额
    public void queryMemberAlreadyMoney(String phone, ApiCallbackJson1 callback) {
        get(HOST + "/api/receipt/maxMoney" + query(params("phone", phone)), callback);
    }

    //申请发票
    public void createReceipt(String phone, String money, String remark, ApiCallbackJson1 callback) {
        // money and remark are sent as the caller's strings without conversion.
        post(HOST + "/api/receipt/create", params("phone", phone, "money", money, "remark", remark), callback);
    }

    //开票记录，最新的在前
    public void queryReceipts(String phone, ApiCallbackJson1 callback) {
        get(HOST + "/api/receipt/list" + query(params("phone", phone)), callback);
    }

    //城际专线，分页，keyword 为空时不过滤
    public void queryCityLines(long companyId, String keyword, int page, int limit, ApiCallbackJson1 callback) {
        get(HOST + "/api/zhuanxian/lines" + query(params("companyId", companyId, "keyword", keyword, "page", page,
                "limit", limit)), callback);
    }

    /**
     * Expects alternating key and value arguments, with String keys. Pairs whose value is null are
     * skipped, so optional arguments vanish from the request, and LinkedHashMap keeps the
     * remaining pairs in call order. Example: params("a", 1, "b", null) gives {a=1}.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private static String encode(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Only values are URL-encoded as UTF-8; keys are written as given. Numbers and
                // booleans go through String.valueOf, e.g. lat 30.5 becomes "30.5" and prePay true
                // becomes "true".
                builder.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    private static String query(Map<String, Object> params) {
        // An empty map yields just "?".
        return "?" + encode(params);
    }

    private void get(String url, Object callback) {
        // A null body makes send issue a GET.
        request(url, null, callback);
    }

    private void post(String url, Map<String, Object> params, Object callback) {
        request(url, encode(params), callback);
    }

    /**
     * callback is typed Object and later told apart with instanceof; anything that is not
     * ApiCallbackJson1 is cast to ApiCallbackJSON2.
     */
    private void request(final String url, final String body, final Object callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = send(url, body);
                } catch (IOException e) {
                    // This post is the Runnable overload, which queues work on the main thread,
                    // not the form POST.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback instanceof ApiCallbackJson1) {
                                ((ApiCallbackJson1) callback).connErr();
                            } else {
                                ((ApiCallbackJSON2) callback).connErr();
                            }
                        }
                    });
                    // Returning here means deliver is never called after a connection error.
                    return;
                }
                // Parsing happens on the worker thread; only the callback dispatch is posted to
                // the main thread.
                deliver(text, callback);
            }
        });
    }

    private void deliver(final String text, final Object callback) {
        JsonObject json;
        try {
            // Anything that is not a JSON object, such as an HTML error page or an array, makes
            // json null, which is reported as an error below.
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            json = null;
        }
        final JsonObject answer = json;
        post(new Runnable() {
            @Override
            public void run() {
                // A reply counts as a success only if it is an object with success true; a missing
                // success field is an error too.
                if (answer == null || !answer.has("success") || !answer.get("success").getAsBoolean()) {
                    // The server's message is preferred; without one the raw reply text is used,
                    // so an unparseable body reaches doError verbatim.
                    String message = answer != null && answer.has("message") ? answer.get("message").getAsString() : text;
                    if (callback instanceof ApiCallbackJson1) {
                        ((ApiCallbackJson1) callback).doError(message);
                    } else {
                        ((ApiCallbackJSON2) callback).doError(message);
                    }
                } else if (callback instanceof ApiCallbackJson1) {
                    JsonElement data = answer.get("data");
                    ((ApiCallbackJson1) callback).doSuccess(data == null ? JsonNull.INSTANCE : data);
                } else {
                    ((ApiCallbackJSON2) callback).doSuccess(text);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds to connect and twenty to read; a timeout throws an IOException that ends in
        // connErr.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        // Only a request with a body is sent as POST with a form-encoded UTF-8 payload; otherwise
        // the default GET is used.
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        // Status 400 and above is read from the error stream, so a JSON error reply still reaches
        // deliver and its message can be shown.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        // With no error body there is nothing to parse, so the status is turned into an
        // IOException and reported through connErr.
        if (in == null) {
            throw new IOException("HTTP " + code);
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buffer.write(b, 0, n);
        }
        in.close();
        conn.disconnect();
        // The whole body is buffered and decoded as UTF-8 regardless of any charset the server
        // declares.
        return buffer.toString("UTF-8");
    }
}
