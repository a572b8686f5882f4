package com.taltanix.daijia.consumer.jiujiuzhuanche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.consumer.jiujiuzhuanche.app.Api;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CarTypeBean;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.CreateResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.EstimatedCostResult;
import com.taltanix.daijia.consumer.jiujiuzhuanche.zcupbean.ZcCarType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Issue 3: the server stand-in computes a price and stores an order sent by the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class ServerOrderTest {
    private final Gson gson = new Gson();

    @Test
    public void serverPricesStoresAndListsOrder() throws Exception {
        TestSupport.resetServer();
        Body types = new Body();
        Api.getInstance().zcQueryCarTypes(1, types);
        CarTypeBean car = gson.fromJson(types.await(), CarResult.class).data.get(0);

        Reply price = new Reply();
        car.queryPrice(car.getpriceId("tangzu"), 15, 10.0, TestSupport.PHONE, "tangzu", price);
        EstimatedCostResult cost = gson.fromJson(price.await(), EstimatedCostResult.class);
        // 舒适型 in-city rule: start 12 + 2.5/km × 10 km + 0.5/min × 15 min
        assertEquals(44.5, cost.money, 1e-9);
        assertEquals(25.0, cost.mileagePrice, 1e-9);

        ZcCarType zc = new ZcCarType();
        zc.carTypeId = car.typeId;
        zc.number = 1;
        zc.areaId = cost.newAreaId;
        zc.budgetPay = cost.money;
        String cars = gson.toJson(Collections.singletonList(zc));
        Reply created = create(cars);
        CreateResult result = gson.fromJson(created.await(), CreateResult.class);
        assertTrue(result.prePay);
        assertEquals(44.5, result.budgetPay, 1e-9);

        Reply orders = new Reply();
        Api.getInstance().queryMyOrders(TestSupport.MEMBER_ID, orders);
        JsonArray list = gson.fromJson(orders.await(), JsonArray.class);
        assertEquals(1, list.size());
        long orderId = list.get(0).getAsJsonObject().get("orderId").getAsLong();
        Reply one = new Reply();
        Api.getInstance().findOne("http://orders.example/api/zhuanche/findOne?", orderId, one);
        assertEquals(result.orderGroupId, gson.fromJson(one.await(), JsonObject.class)
                .get("orderGroupId").getAsLong());

        // the first group is unpaid, so a second one cannot be paid
        CreateResult second = gson.fromJson(create(cars).await(), CreateResult.class);
        Body pay = new Body();
        Api.getInstance().zcBalanceOrSignPrepay("http://taxi.example/api/zhuanche/v4up/balancesignPay",
                second.orderGroupId, TestSupport.MEMBER_ID, "sign", "zhuanche", pay);
        TestSupport.waitFor(() -> pay.done);
        assertEquals("no_order_compete", pay.error);
    }

    private Reply create(String cars) {
        Reply r = new Reply();
        Api.getInstance().zcCreate(TestSupport.MEMBER_ID, TestSupport.PHONE, "乘客8000", TestSupport.PHONE, 1, "北京顺达出行",
                "APP预约", System.currentTimeMillis(), "北京站", 39.90, 116.42, "北京南站", 39.86, 116.38, 15, 10.0, true,
                "", null, null, "1", cars, "http://taxi.example", 0, r);
        return r;
    }

    /** An Api callback whose await() gives the success value (the data, or the whole body). */
    private abstract static class Waiter {
        volatile boolean done;
        String value, error;

        public void doError(String message) {
            error = message;
            done = true;
        }

        public void connErr() {
            doError("connErr");
        }

        void succeed(String value) {
            this.value = value;
            done = true;
        }

        String await() throws Exception {
            TestSupport.waitFor(() -> done);
            assertEquals(null, error);
            return value;
        }
    }

    private static class Reply extends Waiter implements Api.ApiCallbackJson1 {
        public void doSuccess(JsonElement data) {
            succeed(data.toString());
        }
    }

    private static class Body extends Waiter implements Api.ApiCallbackJSON2 {
        public void doSuccess(String body) {
            succeed(body);
        }
    }
}
