// Stand-in backend, parking orders: the member's orders (in progress, overdue, complete; car park
// or roadside), their amounts, paying overdue ones (balance, e-coupon, or a bank card confirmed by an
// SMS code) and rating them. Seed: backend-parking.json (orders and the member's bank cards).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

class ParkingRoutes {

    /** 10 parking, 20 overdue, 30 finished, 40 appealed: the app's Constants.ORDER_STATUS. */
    static class Order {
        Long id;
        String orderCode, numberPlate, carParkName, lotCode = "", inImage, outImage;
        transient String mobile;
        Date comeTime, leaveTime;
        Integer orderStatus;
        BigDecimal totalPrice, shouldPayPrice, totalPayPrice, couponPrice = BigDecimal.ZERO, overPrice, systemReducePrice = BigDecimal.ZERO;
        Boolean evaluateIs = false;
        Integer evaluateLevel = 0;
        List<Map<String, Object>> listPayLog = new ArrayList<>();

        boolean roadside() { return !lotCode.isEmpty(); }
    }

    static class Card {
        Long id;
        String bankName, type, cardNo;
        transient String mobile;
    }

    /** A bank-card payment waiting for its SMS code; {@code paid} runs once the code confirms it. */
    static class Pending {
        Card card;
        Runnable paid;
    }

    private final Backend b;
    final List<Order> orders = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();
    private final Map<String, Pending> pending = new LinkedHashMap<>();

    private ParkingRoutes(Backend b) {
        this.b = b;
        try (InputStream in = ParkingRoutes.class.getResourceAsStream("/backend-parking.json")) {
            JsonObject data = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            long id = 1;
            for (JsonElement e : data.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                Order order = Backend.GSON.fromJson(o, Order.class);
                order.id = id++;
                order.mobile = o.get("mobile").getAsString();
                order.comeTime = new Date(System.currentTimeMillis() - o.get("hoursAgo").getAsLong() * 3600_000L);
                order.leaveTime = order.orderStatus == 10 ? null : new Date(order.comeTime.getTime() + o.get("minutes").getAsLong() * 60_000L);
                orders.add(order);
            }
            for (JsonElement e : data.getAsJsonArray("cards")) {
                Card card = Backend.GSON.fromJson(e, Card.class);
                card.mobile = e.getAsJsonObject().get("mobile").getAsString();
                cards.add(card);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static ParkingRoutes register(Backend b) {
        ParkingRoutes p = new ParkingRoutes(b);
        b.on("GET", "api/parkingRecord/record_list", p::list);
        b.on("GET", "api/parkingRecord/record_detail", r -> p.order(r.me(), r.p("orderCode")));
        b.on("GET", "api/parkingRecord/over_pay", p::overPay);
        b.on("GET", "api/parkingRecord/evaluate_order", p::evaluate);
        b.on("GET", "api/index/arrearsNotice", p::arrearsNotice);
        b.on("GET", "api/quikPayBank/list_card", r -> p.cards.stream().filter(c -> c.mobile.equals(r.me().mobile)).collect(Collectors.toList()));
        b.on("GET", "api/quikPayBank/send_verify_code", p::sendCode);
        b.on("GET", "api/quikPayBank/quik_pay", p::cardPay);
        return p;
    }

    /** status 2: overdue orders; status 1: finished ones; parkingType 1 car park, 2 roadside; paged by comeTime. */
    private Object list(Backend.Req r) {
        Member me = r.me();
        int status = r.pLong("status") == null ? 1 : r.pLong("status").intValue();
        Long type = r.pLong("parkingType"), ltTime = r.pLong("ltTime");
        return orders.stream()
                .filter(o -> o.mobile.equals(me.mobile))
                .filter(o -> status == 2 ? o.orderStatus == 20 : o.orderStatus >= 30)
                .filter(o -> type == null || o.roadside() == (type == 2))
                .filter(o -> ltTime == null || o.comeTime.getTime() < ltTime)
                .sorted((x, y) -> y.comeTime.compareTo(x.comeTime))
                .limit(10).collect(Collectors.toList());
    }

    /** The home prompt: a line when the member has overdue orders, else nothing. */
    private Object arrearsNotice(Backend.Req r) {
        long n = orders.stream().filter(o -> o.mobile.equals(r.me().mobile) && o.orderStatus == 20).count();
        return n == 0 ? "" : "您有" + n + "笔停车订单待缴费";
    }

    private Order order(Member me, String code) {
        return orders.stream().filter(o -> o.mobile.equals(me.mobile) && o.orderCode.equals(code)).findFirst()
                .orElseThrow(() -> new Backend.ApiError("order_not_found", "订单不存在"));
    }

    /** Pays the overdue amount of the given orders: from the balance or the e-coupon balance at once; Alipay and WeChat Pay get a signed order to pay there. */
    private Object overPay(Backend.Req r) {
        Member me = r.me();
        String codes = r.p("orderCodes"), mark = r.p("paymentMark");
        if (codes == null) throw new Backend.ApiError("no_order", "请选择订单");
        List<Order> list = new ArrayList<>();
        for (String code : codes.split(",")) {
            Order o = order(me, code);
            if (o.orderStatus != 20) throw new Backend.ApiError("not_overdue", "订单无需缴费");
            list.add(o);
        }
        BigDecimal sum = list.stream().map(o -> o.overPrice).reduce(BigDecimal.ZERO, BigDecimal::add);
        if ("balance".equals(mark) || "electronic_coupon".equals(mark)) {
            boolean coupon = "electronic_coupon".equals(mark);
            BigDecimal have = coupon ? me.electronicCouponBalance : me.balance;
            if (have.compareTo(sum) < 0) throw new Backend.ApiError("balance_not_enough", coupon ? "电子券余额不足" : "余额不足");
            if (coupon) CouponRoutes.record(me, 2, "停车缴费", sum.negate()); else me.balance = have.subtract(sum);
            for (Order o : list) paid(me, o, coupon ? "电子券" : "余额");
            return new LinkedHashMap<>();
        }
        if ("quik_pay".equals(mark)) return cardPayment(me, r.pLong("cardId"), () -> list.forEach(o -> paid(me, o, "银行卡")));
        return signedOrder(mark, sum);
    }

    /** Alipay and WeChat Pay get a signed order to pay there. */
    static Map<String, Object> signedOrder(String mark, BigDecimal sum) {
        Map<String, Object> result = new LinkedHashMap<>();
        String sn = UUID.randomUUID().toString().replace("-", "");
        if ("alipay_app".equals(mark)) {
            result.put("sn", sn);
            result.put("alipaPpaySignature", "app_id=stub&biz_content={\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + sum + "\"}&sign=stub");
        } else if ("wx_app".equals(mark)) {
            Map<String, Object> wx = new LinkedHashMap<>();
            wx.put("appId", "YOUR_WX_APP_ID");
            wx.put("partnerId", "stub-partner");
            wx.put("prepayId", "wx" + sn);
            wx.put("package", "Sign=WXPay");
            wx.put("nonceStr", sn.substring(0, 16));
            wx.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", "stub");
            result.put("sn", sn);
            result.put("weiXinPaymet", wx);
        } else {
            throw new Backend.ApiError("payment_not_supported", "不支持的支付方式");
        }
        return result;
    }

    /** Starts paying with one of the member's bank cards: the app then confirms it with the SMS code sent to the card's mobile. */
    Map<String, Object> cardPayment(Member me, Long cardId, Runnable paid) {
        Pending p = new Pending();
        p.paid = paid;
        p.card = cards.stream().filter(c -> c.mobile.equals(me.mobile) && c.id.equals(cardId)).findFirst()
                .orElseThrow(() -> new Backend.ApiError("card_not_found", "请选择银行卡"));
        String sn = UUID.randomUUID().toString().replace("-", "");
        pending.put(sn, p);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sn", sn);
        result.put("mobile", p.card.mobile);
        return result;
    }

    private static void paid(Member me, Order o, String method) {
        MoneyRoutes.bill(me, 2, "补缴欠费(" + method + ")", o.overPrice.negate());
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("payTime", new Date());
        log.put("description", "补缴欠费");
        log.put("payPrice", o.overPrice);
        log.put("paymentMarkStr", method);
        o.listPayLog.add(log);
        o.totalPayPrice = o.totalPayPrice.add(o.overPrice);
        o.overPrice = BigDecimal.ZERO;
        o.orderStatus = 30;
    }

    private Object evaluate(Backend.Req r) {
        Member me = r.me();
        Long id = r.pLong("id"), level = r.pLong("evaluateLevel");
        Order o = orders.stream().filter(x -> x.mobile.equals(me.mobile) && x.id.equals(id)).findFirst()
                .orElseThrow(() -> new Backend.ApiError("order_not_found", "订单不存在"));
        if (level == null || level < 1 || level > 5) throw new Backend.ApiError("invalid_level", "请选择评分");
        o.evaluateIs = true;
        o.evaluateLevel = level.intValue();
        return true;
    }

    private Object sendCode(Backend.Req r) {
        String mobile = r.p("phoneNumber");
        if (mobile == null) throw new Backend.ApiError("invalid_mobile", "请输入手机号");
        b.smsCodes.put(mobile, String.format("%06d", (int) (Math.random() * 1000000)));
        return true;
    }

    /** Confirms a pending bank-card payment with the SMS code sent to the card's mobile. */
    private Object cardPay(Backend.Req r) {
        r.me();
        Pending p = pending.get(r.p("sn"));
        if (p == null || !String.valueOf(p.card.id).equals(r.p("cardId"))) throw new Backend.ApiError("payment_not_found", "支付单不存在");
        String code = r.p("verifyCode");
        if (code == null || !code.equals(b.smsCodes.get(p.card.mobile))) throw new Backend.ApiError("invalid_code", "验证码错误");
        b.smsCodes.remove(p.card.mobile);
        pending.remove(r.p("sn"));
        p.paid.run();
        return true;
    }
}
