// Stand-in backend, booking a space: the durations on offer at a bookable car park (a park of
// backend-data.json with bookable lots; ParkRoutes lists them) and the rule (backend-book.json), booking
// a lot for one of the member's cars paid from the balance, cancelling it, unlocking it on arrival, and
// the member's booking records.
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

class BookRoutes {

    /** One booking as the app's ApiBookRecordBO reads it: status 10 booked, 20 unlocked (finished), 30 cancelled. */
    static class Booking {
        Long id;
        String orderCode, carParkName, lotCode, numberPlate;
        Date createTime = new Date(), finishTime, cancelTime, unlockTime;
        Integer preordainMinute, status = 10;
        BigDecimal price;
        transient long uid, parkId;
    }

    /** The body of api/preordain/preordain. */
    static class Save {
        Long carParkId, preordainDurationId;
        String numberPlate, paymentMark;
    }

    private final CarRoutes cars;
    private final JsonObject data, book;
    private final List<Booking> bookings = new ArrayList<>();

    private BookRoutes(CarRoutes cars) {
        this.cars = cars;
        data = read("/backend-data.json");
        book = read("/backend-book.json");
    }

    private static JsonObject read(String name) {
        try (InputStream in = BookRoutes.class.getResourceAsStream(name)) {
            return Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void register(Backend b, CarRoutes cars) {
        BookRoutes k = new BookRoutes(cars);
        b.on("GET", "api/preordain/listPreordainDuration", r -> { k.park(r.pLong("parkId")); return k.durations(); });
        b.on("GET", "api/preordain/listNumberPlate", r -> cars.of(r.me()).stream().map(c -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", c.id);
            o.put("numberPlate", c.numberPlate);
            return o;
        }).collect(Collectors.toList()));
        b.on("GET", "api/preordain/preordainRule", r -> k.book.get("rule").getAsString());
        b.on("GET", "api/preordain/preordainSwitch", r -> k.bookable(r.pLong("branchId")).size() > 0);
        b.on("POST", "api/preordain/preordain", k::save);
        b.on("PUT", "api/preordain/cancelPreordain", r -> { Booking x = k.booked(r); x.status = 30; x.cancelTime = new Date(); return null; });
        b.on("PUT", "api/preordain/unlock", r -> { Booking x = k.booked(r); x.status = 20; x.unlockTime = new Date(); return null; });
        b.on("GET", "api/preordainLog/list", r -> Backend.page(k.mine(r.me()), r.pLong("ltTime"), x -> x.createTime.getTime()));
        b.on("GET", "api/preordainLog/detail", r -> k.mine(r.me()).stream().filter(x -> x.id.equals(r.pLong("id"))).findFirst()
                .orElseThrow(() -> new Backend.ApiError("order_not_found", "订单不存在")));
    }

    private List<Booking> mine(Member m) {
        return bookings.stream().filter(x -> x.uid == m.uid).collect(Collectors.toList());
    }

    /** The parks of the branch (all branches when null) with bookable lots. */
    private List<JsonObject> bookable(Long branchId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("parks")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("preordainLot").getAsInt() > 0 && (branchId == null || branchId == p.get("branchId").getAsLong())) list.add(p);
        }
        return list;
    }

    private JsonObject park(Long id) {
        return bookable(null).stream().filter(p -> id != null && id == p.get("id").getAsLong()).findFirst()
                .orElseThrow(() -> new Backend.ApiError("park_not_bookable", "该停车场暂不支持预订"));
    }

    private int left(JsonObject park) {
        long id = park.get("id").getAsLong();
        return park.get("preordainLot").getAsInt() - (int) bookings.stream().filter(x -> x.parkId == id && x.status == 10).count();
    }

    /** The durations on offer, each with the server's time so the app counts from it. */
    private List<Map<String, Object>> durations() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : book.getAsJsonArray("durations")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", d.get("id").getAsLong());
            o.put("minute", d.get("minute").getAsInt());
            o.put("price", d.get("price").getAsBigDecimal());
            o.put("nowDate", new Date());
            list.add(o);
        }
        return list;
    }

    /** Books a free lot of the park for one of the member's cars, which has no other booking, paid from the balance. */
    private Object save(Backend.Req r) {
        Member me = r.me();
        Save s = r.json(Save.class);
        JsonObject park = park(s.carParkId);
        if (s.numberPlate == null || cars.of(me).stream().noneMatch(c -> c.numberPlate.equals(s.numberPlate))) {
            throw new Backend.ApiError("car_not_found", "请选择车牌");
        }
        Map<String, Object> duration = durations().stream().filter(d -> d.get("id").equals(s.preordainDurationId)).findFirst()
                .orElseThrow(() -> new Backend.ApiError("duration_not_found", "请选择到达时间"));
        if (mine(me).stream().anyMatch(x -> x.status == 10 && x.numberPlate.equals(s.numberPlate))) {
            throw new Backend.ApiError("already_booked", "该车辆已有预订");
        }
        if (left(park) <= 0) throw new Backend.ApiError("no_lot", "该停车场已无可预订车位");
        if (!"balance".equals(s.paymentMark)) throw new Backend.ApiError("payment_not_supported", "不支持的支付方式");
        BigDecimal price = (BigDecimal) duration.get("price");
        if (me.balance.compareTo(price) < 0) throw new Backend.ApiError("balance_not_enough", "余额不足");
        me.balance = me.balance.subtract(price);
        MoneyRoutes.bill(me, 2, "预订车位", price.negate());
        Booking k = new Booking();
        k.id = (long) bookings.size() + 1;
        k.orderCode = String.format("Y%tY%<tm%<td%04d", k.createTime, k.id);
        k.uid = me.uid;
        k.parkId = s.carParkId;
        k.carParkName = park.get("carParkName").getAsString();
        k.lotCode = freeLot(park);
        k.numberPlate = s.numberPlate;
        k.preordainMinute = (Integer) duration.get("minute");
        k.finishTime = new Date(k.createTime.getTime() + k.preordainMinute * 60_000L);
        k.price = price;
        bookings.add(k);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("sn", String.valueOf(k.id));
        return o;
    }

    /** The first of the park's bookable lots ("Y01", "Y02", ...) not held by a booking. */
    private String freeLot(JsonObject park) {
        for (int i = 1; ; i++) {
            String lot = String.format("Y%02d", i);
            if (bookings.stream().noneMatch(x -> x.parkId == park.get("id").getAsLong() && x.status == 10 && x.lotCode.equals(lot))) return lot;
        }
    }

    /** The member's booking orderId, which must still be booked (not cancelled or unlocked). */
    private Booking booked(Backend.Req r) {
        Booking k = mine(r.me()).stream().filter(x -> x.id.equals(r.pLong("orderId"))).findFirst()
                .orElseThrow(() -> new Backend.ApiError("order_not_found", "订单不存在"));
        if (k.status != 10) throw new Backend.ApiError("not_booked", k.status == 30 ? "预订已取消" : "车位已解锁");
        return k;
    }
}
