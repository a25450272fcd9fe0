// Stand-in backend, scan to pay: the car parks' QR codes (parkingCode) and the stays in progress in them,
// priced by the started hour; the member's cars with their stay; the member's parking coupons (CouponRoutes'; a
// seeded coupon joins them when its member first comes here) an order can or cannot use and what each takes off; paying the stay (with a coupon) from the balance or e-coupon
// balance, by bank card confirmed by its SMS code, or by Alipay / WeChat Pay, which stay unpaid. A paid
// stay ends as the payer's finished order. A roadside stay in progress (ParkNowRoutes) is found by plate and road name,
// priced as ParkNowRoutes prices it, and paid the same way. Seed: backend-scan.json.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class ScanRoutes {

    static class Park {
        String parkingCode, carParkName, chargeRule;
        BigDecimal hourPrice;
    }

    /** A seeded parking coupon (couponType 1 cash in yuan, 2 discount in tenths: 80 is 8折, at most discountLimit off) for the member with this mobile. */
    static class Seed extends CouponRoutes.Coupon {
        String mobile;
    }

    private final ParkingRoutes parking;
    private final CarRoutes cars;
    private final ParkNowRoutes parkNow;
    private final List<Park> parks = new ArrayList<>();
    private final CouponRoutes coupons;
    private final List<Seed> seeds = new ArrayList<>();
    private final Map<ParkingRoutes.Order, Park> stays = new HashMap<>();

    private ScanRoutes(ParkingRoutes parking, CarRoutes cars, CouponRoutes coupons, ParkNowRoutes parkNow) {
        this.parking = parking;
        this.cars = cars;
        this.parkNow = parkNow;
        this.coupons = coupons;
        try (InputStream in = ScanRoutes.class.getResourceAsStream("/backend-scan.json")) {
            JsonObject data = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : data.getAsJsonArray("parks")) parks.add(Backend.GSON.fromJson(e, Park.class));
            long id = 1000;
            for (JsonElement e : data.getAsJsonArray("stays")) {
                JsonObject s = e.getAsJsonObject();
                ParkingRoutes.Order o = new ParkingRoutes.Order();
                o.id = id++;
                o.orderCode = "S" + o.id;
                o.mobile = s.get("mobile").getAsString();
                o.numberPlate = s.get("numberPlate").getAsString();
                o.orderStatus = 10;
                o.comeTime = new Date(System.currentTimeMillis() - s.get("minutesAgo").getAsLong() * 60_000L);
                Park park = park(s.get("parkingCode").getAsString());
                o.carParkName = park.carParkName;
                stays.put(o, park);
                parking.orders.add(o);
            }
            for (JsonElement e : data.getAsJsonArray("coupons")) seeds.add(Backend.GSON.fromJson(e, Seed.class));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void register(Backend b, ParkingRoutes parking, CarRoutes cars, CouponRoutes coupons, ParkNowRoutes parkNow) {
        ScanRoutes s = new ScanRoutes(parking, cars, coupons, parkNow);
        b.on("GET", "api/scan/listCar", s::listCar);
        b.on("GET", "api/scan/get_parking_order", s::stayOrder);
        b.on("GET", "api/parking/listCoupon", r -> {
            s.stay(r.p("orderCode"));
            boolean usable = !"2".equals(r.p("type"));
            return s.coupons(r.me()).stream().filter(c -> !c.used && s.usable(c) == usable).collect(Collectors.toList());
        });
        b.on("POST", "api/parking/findCoupon", s::bestCoupon);
        b.on("POST", "api/parking/findCouponAmount", r -> {
            ParkingRoutes.Order o = s.stay(r.p("orderCode"));
            return s.deduction(s.coupon(r.me(), r.pLong("userCouponId")), s.price(o));
        });
        b.on("POST", "api/parking/parkingOrderPay", s::pay);
    }

    /** By its QR code, or by its name (the home screen's roadside card asks with the name). */
    private Park park(String code) {
        return parks.stream().filter(p -> p.parkingCode.equals(code) || p.carParkName.equals(code)).findFirst().orElse(null);
    }

    private ParkingRoutes.Order stay(String orderCode) {
        ParkNowRoutes.Stay roadside = parkNow.stay(orderCode);
        if (roadside != null) return roadside.order;
        return stays.keySet().stream().filter(o -> o.orderCode.equals(orderCode) && o.orderStatus == 10).findFirst()
                .orElseThrow(() -> new Backend.ApiError("order_not_found", "订单不存在或已支付"));
    }

    private ParkingRoutes.Order stayOf(String plate, Park park) {
        return stays.keySet().stream().filter(o -> o.orderStatus == 10 && o.numberPlate.equals(plate) && (park == null || stays.get(o) == park))
                .findFirst().orElse(null);
    }

    /** Every started hour costs the park's hourPrice; a roadside stay, what it has cost so far less what was paid. */
    private BigDecimal price(ParkingRoutes.Order o) {
        if (o.roadside()) return parkNow.total(parkNow.stay(o.orderCode)).subtract(o.totalPayPrice);
        long minutes = (System.currentTimeMillis() - o.comeTime.getTime()) / 60_000L;
        return stays.get(o).hourPrice.multiply(BigDecimal.valueOf(Math.max(1, (minutes + 59) / 60)));
    }

    private Object listCar(Backend.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CarRoutes.Car car : cars.of(r.me())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", car.id);
            m.put("numberPlate", car.numberPlate);
            ParkingRoutes.Order o = stayOf(car.numberPlate, null);
            if (o != null) {
                m.put("comeTime", String.valueOf(o.comeTime.getTime()));
                m.put("currentTime", String.valueOf(System.currentTimeMillis()));
                m.put("price", price(o));
            }
            list.add(m);
        }
        return list;
    }

    /** The stay of the plate in the car park whose QR code was scanned (or in any park without a code), else its roadside stay (on the road named). */
    private Object stayOrder(Backend.Req r) {
        Member me = r.me();
        String code = r.p("parkingCode");
        Park park = code == null ? null : park(code);
        ParkingRoutes.Order o = code != null && park == null ? null : stayOf(r.p("numberPlate"), park);
        ParkNowRoutes.Stay roadside = parkNow.stayOf(me, r.p("numberPlate"));
        if (o == null && roadside != null && (code == null || roadside.order.carParkName.equals(code))) o = roadside.order;
        if (o == null) throw new Backend.ApiError("order_not_found", "未找到该车辆的停车订单");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("orderCode", o.orderCode);
        m.put("numberPlate", o.numberPlate);
        m.put("carParkName", o.carParkName);
        m.put("chargeRule", o.roadside() ? null : stays.get(o).chargeRule);
        m.put("comeTime", o.comeTime);
        m.put("currentTime", new Date());
        m.put("orderStatus", o.orderStatus);
        m.put("carType", 1);
        m.put("price", price(o));
        m.put("isUseCoupon", true);
        return m;
    }

    /** Unexpired and valid today: on Saturday and Sunday if isWeekend, else if isWorkingDay (there is no holiday calendar). */
    private boolean usable(CouponRoutes.Coupon c) {
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        boolean weekend = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        return c.expireDate.after(new Date()) && (weekend ? c.isWeekend : c.isWorkingDay);
    }

    /** The member's coupons (those of CouponRoutes), after handing over the seeded ones meant for the member. */
    private List<CouponRoutes.Coupon> coupons(Member me) {
        synchronized (seeds) {
            List<Seed> mine = seeds.stream().filter(c -> c.mobile.equals(me.mobile)).collect(Collectors.toList());
            seeds.removeAll(mine);
            mine.forEach(c -> coupons.give(me, c));
        }
        return coupons.of(me);
    }

    private CouponRoutes.Coupon coupon(Member me, Long id) {
        return coupons(me).stream().filter(c -> !c.used && c.id == id && usable(c)).findFirst()
                .orElseThrow(() -> new Backend.ApiError("coupon_not_usable", "该优惠券不可用"));
    }

    /** What the coupon takes off the price: a cash coupon its amount, a discount coupon the discount up to its limit. */
    private BigDecimal deduction(CouponRoutes.Coupon c, BigDecimal price) {
        BigDecimal off = c.couponType == 1 ? c.amount
                : price.multiply(BigDecimal.valueOf(100).subtract(c.amount)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        if (c.discountLimit != null) off = off.min(c.discountLimit);
        return off.min(price);
    }

    /** The coupon that takes the most off the order, or none. */
    private Object bestCoupon(Backend.Req r) {
        ParkingRoutes.Order o = stay(r.p("orderCode"));
        BigDecimal price = price(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", price);
        m.put("couponAmount", BigDecimal.ZERO);
        coupons(r.me()).stream().filter(c -> !c.used && usable(c))
                .max((x, y) -> deduction(x, price).compareTo(deduction(y, price))).ifPresent(c -> {
                    BigDecimal off = deduction(c, price);
                    m.put("amount", price.subtract(off));
                    m.put("couponAmount", off);
                    m.put("userCouponId", c.id);
                });
        return m;
    }

    private Object pay(Backend.Req r) {
        Member me = r.me();
        ParkingRoutes.Order o = stay(r.p("orderCode"));
        String mark = r.p("paymentMark");
        BigDecimal price = price(o);
        CouponRoutes.Coupon coupon = r.pLong("userCouponId") == null ? null : coupon(me, r.pLong("userCouponId"));
        BigDecimal off = coupon == null ? BigDecimal.ZERO : deduction(coupon, price), sum = price.subtract(off);
        Runnable paid = () -> {
            if (coupon != null) coupon.used = true;
            // a roadside stay leaves its lot; what was prepaid counts in its totals
            BigDecimal before = o.roadside() ? o.totalPayPrice : BigDecimal.ZERO;
            if (o.roadside()) parkNow.lots.get(o.lotCode).stay = null;
            o.mobile = me.mobile;
            o.leaveTime = new Date();
            o.totalPrice = before.add(price);
            o.couponPrice = off;
            o.shouldPayPrice = before.add(sum);
            o.totalPayPrice = before.add(sum);
            o.overPrice = BigDecimal.ZERO;
            o.orderStatus = 30;
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("payTime", o.leaveTime);
            log.put("description", "停车缴费");
            log.put("payPrice", sum);
            log.put("paymentMarkStr", mark);
            o.listPayLog.add(log);
            MoneyRoutes.bill(me, 2, "停车缴费", sum.negate());
        };
        if ("balance".equals(mark) || "electronic_coupon".equals(mark)) {
            boolean eCoupon = "electronic_coupon".equals(mark);
            BigDecimal have = eCoupon ? me.electronicCouponBalance : me.balance;
            if (have.compareTo(sum) < 0) throw new Backend.ApiError("balance_not_enough", eCoupon ? "电子券余额不足" : "余额不足");
            if (eCoupon) me.electronicCouponBalance = have.subtract(sum); else me.balance = have.subtract(sum);
            paid.run();
            return new LinkedHashMap<>();
        }
        if ("quik_pay".equals(mark)) return parking.cardPayment(me, r.pLong("cardId"), paid);
        return ParkingRoutes.signedOrder(mark, sum);
    }
}
