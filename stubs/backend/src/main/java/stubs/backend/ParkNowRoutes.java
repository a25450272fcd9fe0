// Stand-in backend, parking in a roadside lot now (api/parking/*): the lots (code, device type, the
// Bluetooth lock's id, cost rule), the company's time scale, prices, parking post-pay or prepaid from the
// balance, extending a prepaid stay, the operator's token for the lock server (issued by LockRoutes) and
// the lock states the app pushes. Seed: backend-lots.json.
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
import java.util.stream.Collectors;

class ParkNowRoutes {

    /** One roadside lot; deviceType 4 has a Bluetooth lock whose id is deviceCode. Price: unitPrice per started unitMinutes. */
    static class Lot {
        String lotCode, roadName, deviceCode;
        int deviceType, unitMinutes;
        BigDecimal unitPrice;
        /** The lock's arm is down, as the app last pushed it. */
        transient boolean lockDown;
        transient Stay stay;

        BigDecimal price(int minutes) {
            return unitPrice.multiply(BigDecimal.valueOf((minutes + unitMinutes - 1) / unitMinutes));
        }
    }

    /** A car parked in a lot: its order, and the minutes paid ahead (0 when post-pay). */
    static class Stay {
        ParkingRoutes.Order order;
        int prepaidMinutes;
    }

    private final CarRoutes cars;
    private final ParkingRoutes parking;
    private final JsonObject setting;
    final Map<String, Lot> lots = new LinkedHashMap<>();
    /** The operator's current token at the lock server. */
    private String ddtcToken;
    private int businesses;

    private ParkNowRoutes(CarRoutes cars, ParkingRoutes parking) {
        this.cars = cars;
        this.parking = parking;
        try (InputStream in = ParkNowRoutes.class.getResourceAsStream("/backend-lots.json")) {
            JsonObject data = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            setting = data.getAsJsonObject("setting");
            for (JsonElement e : data.getAsJsonArray("lots")) {
                Lot lot = Backend.GSON.fromJson(e, Lot.class);
                lots.put(lot.lotCode, lot);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static ParkNowRoutes register(Backend b, CarRoutes cars, ParkingRoutes parking) {
        ParkNowRoutes p = new ParkNowRoutes(cars, parking);
        b.on("GET", "api/parking/listNumberPlate", p::plates);
        b.on("GET", "api/parking/timeScale", r -> p.setting);
        b.on("POST", "api/parking/fingdAmount", p::amount);
        b.on("GET", "api/parking/getLotDeviceInfo", r -> {
            Lot lot = p.lot(r);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("deviceType", lot.deviceType);
            o.put("deviceCode", lot.deviceCode);
            return o;
        });
        b.on("POST", "api/parking/checkLot", r -> {
            r.me();
            if (p.lot(r).stay != null) throw new Backend.ApiError("lot_occupied", "该泊位已被占用");
            return true;
        });
        b.on("POST", "api/parking/payment", p::park);
        b.on("POST", "api/parking/renewPayment", p::renew);
        b.on("GET", "api/parking/getDdtcToken", r -> {
            r.me();
            if (p.ddtcToken == null) p.ddtcToken = LockRoutes.issueToken();
            return p.ddtcToken;
        });
        b.on("GET", "api/parking/refreshDdtcToken", r -> {
            r.me();
            return p.ddtcToken = LockRoutes.issueToken();
        });
        b.on("POST", "api/parking/pushLockStatus", p::lockStatus);
        return p;
    }

    /** The member's cars; status 3 while parked, else 1. */
    private Object plates(Backend.Req r) {
        Member me = r.me();
        List<Map<String, Object>> out = new ArrayList<>();
        for (CarRoutes.Car car : cars.of(me)) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", car.id);
            o.put("numberPlate", car.numberPlate);
            o.put("status", stayOf(me, car.numberPlate) != null ? 3 : 1);
            out.add(o);
        }
        return out;
    }

    private Lot lot(Backend.Req r) {
        Lot lot = r.p("lotCode") == null ? null : lots.get(r.p("lotCode").trim());
        if (lot == null) throw new Backend.ApiError("lot_not_found", "泊位号不存在");
        return lot;
    }

    Stay stayOf(Member me, String plate) {
        for (Lot lot : lots.values())
            if (lot.stay != null && lot.stay.order.mobile.equals(me.mobile) && lot.stay.order.numberPlate.equals(plate)) return lot.stay;
        return null;
    }

    /** The roadside stay in progress with this order code, or null. */
    Stay stay(String orderCode) {
        for (Lot lot : lots.values()) if (lot.stay != null && lot.stay.order.orderCode.equals(orderCode)) return lot.stay;
        return null;
    }

    /** What the stay has cost so far: prepaid, what was paid; post-pay, the lot's price of the minutes begun since it started. */
    BigDecimal total(Stay stay) {
        int minutes = (int) ((System.currentTimeMillis() - stay.order.comeTime.getTime()) / 60_000) + 1;
        return stay.prepaidMinutes > 0 ? stay.order.totalPayPrice : lots.get(stay.order.lotCode).price(minutes);
    }

    private int minutes(Backend.Req r) {
        Long minute = r.pLong("minute");
        if (minute == null || minute <= 0) throw new Backend.ApiError("invalid_minute", "请选择停车时间");
        return minute.intValue();
    }

    /** The price of a stay of the given minutes; for the plate's prepaid stay in this lot, what lengthening it to that total costs. */
    private Object amount(Backend.Req r) {
        Member me = r.me();
        Lot lot = lot(r);
        int minutes = minutes(r);
        Stay stay = lot.stay != null && lot.stay == stayOf(me, r.p("numberPlate")) ? lot.stay : null;
        BigDecimal amount = stay == null ? lot.price(minutes) : lot.price(minutes).subtract(lot.price(stay.prepaidMinutes)).max(BigDecimal.ZERO);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("amount", amount);
        return o;
    }

    /** payType 1 prepays the given minutes from the balance, 2 parks post-pay. resultType 1 parked, 2 the balance is short by price. */
    private Object park(Backend.Req r) {
        Member me = r.me();
        Lot lot = lot(r);
        String plate = r.p("numberPlate");
        if (plate == null || cars.of(me).stream().noneMatch(c -> c.numberPlate.equals(plate))) throw new Backend.ApiError("car_not_found", "请选择车辆");
        if (lot.stay != null) throw new Backend.ApiError("lot_occupied", "该泊位已被占用");
        if (stayOf(me, plate) != null) throw new Backend.ApiError("car_parked", "该车辆正在停车中");
        boolean prepay = Long.valueOf(1).equals(r.pLong("payType"));
        int minutes = prepay ? minutes(r) : 0;
        BigDecimal cost = lot.price(minutes);
        if (prepay && me.balance.compareTo(cost) < 0)
            return shortBy(me, cost, () -> { if (lot.stay == null && stayOf(me, plate) == null && me.balance.compareTo(cost) >= 0) start(me, lot, plate, minutes, cost); });
        return start(me, lot, plate, minutes, cost);
    }

    private Object start(Member me, Lot lot, String plate, int minutes, BigDecimal cost) {
        ParkingRoutes.Order order = new ParkingRoutes.Order();
        order.id = (long) parking.orders.size() + 1;
        order.orderCode = "R" + new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", order.id);
        order.mobile = me.mobile;
        order.numberPlate = plate;
        order.carParkName = lot.roadName;
        order.lotCode = lot.lotCode;
        order.comeTime = new Date();
        order.orderStatus = 10;
        order.totalPrice = cost;
        order.shouldPayPrice = cost;
        order.totalPayPrice = BigDecimal.ZERO;
        order.overPrice = BigDecimal.ZERO;
        parking.orders.add(order);
        Stay stay = new Stay();
        stay.order = order;
        lot.stay = stay;
        if (minutes > 0) pay(me, stay, cost, minutes, "预付停车费");
        return result(1, order.id, BigDecimal.ZERO);
    }

    /** Lengthens the plate's prepaid stay in the lot to minute minutes in all, paying the difference from the balance. */
    private Object renew(Backend.Req r) {
        Member me = r.me();
        Lot lot = lot(r);
        Stay stay = stayOf(me, r.p("numberPlate"));
        if (stay == null || stay != lot.stay) throw new Backend.ApiError("no_stay", "该车辆未在此泊位停车");
        if (stay.prepaidMinutes == 0) throw new Backend.ApiError("post_pay", "后付费停车无需续费");
        int minutes = minutes(r);
        if (minutes <= stay.prepaidMinutes) throw new Backend.ApiError("invalid_minute", "续费时长须大于已付时长");
        BigDecimal cost = lot.price(minutes).subtract(lot.price(stay.prepaidMinutes));
        if (me.balance.compareTo(cost) < 0)
            return shortBy(me, cost, () -> { if (lot.stay == stay && stay.prepaidMinutes < minutes && me.balance.compareTo(cost) >= 0) pay(me, stay, cost, minutes, "续费停车费"); });
        pay(me, stay, cost, minutes, "续费停车费");
        return result(1, stay.order.id, BigDecimal.ZERO);
    }

    private static void pay(Member me, Stay stay, BigDecimal cost, int minutes, String what) {
        me.balance = me.balance.subtract(cost);
        MoneyRoutes.bill(me, 2, what, cost.negate());
        stay.prepaidMinutes = minutes;
        stay.order.totalPayPrice = stay.order.totalPayPrice.add(cost);
        stay.order.totalPrice = stay.order.totalPayPrice;
        stay.order.shouldPayPrice = stay.order.totalPayPrice;
    }

    /** The balance is short of cost: a top-up for the returned bizIds then pays the business from the balance. */
    private Object shortBy(Member me, BigDecimal cost, Runnable business) {
        String bizIds = "S" + (++businesses);
        MoneyRoutes.BUSINESSES.put(bizIds, business);
        Map<String, Object> o = result(2, null, cost.subtract(me.balance));
        o.put("bizIds", bizIds);
        return o;
    }

    private static Map<String, Object> result(int resultType, Long orderId, BigDecimal price) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("resultType", resultType);
        o.put("bizType", 1);
        o.put("orderId", orderId);
        o.put("price", price);
        return o;
    }

    /** The app's report of a lock it drove: status 0 lowered. */
    private Object lockStatus(Backend.Req r) {
        r.me();
        JsonObject vo = r.json(JsonObject.class);
        String id = vo.has("deviceId") ? vo.get("deviceId").getAsString() : null;
        List<Lot> found = lots.values().stream().filter(l -> l.deviceCode != null && l.deviceCode.equals(id)).collect(Collectors.toList());
        if (found.isEmpty()) throw new Backend.ApiError("lock_not_found", "车位锁不存在");
        found.get(0).lockDown = vo.has("status") && vo.get("status").getAsInt() == 0;
        return "ok";
    }
}
