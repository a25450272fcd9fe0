// Stand-in backend, invoices: the member's paid orders not yet invoiced (finished parking orders of
// ParkingRoutes, type 1, and unlocked bookings of BookRoutes, type 2), requesting one invoice for up to thirty of them (the orders then leave the list),
// the invoice history, an invoice's detail and the orders behind it. stub/parking/finished stands in
// for a car park closing a paid order for the logged-in member.
package stubs.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class InvoiceRoutes {

    /** invoiceType is the state: "1" being issued, "2" issued. */
    static class Invoice {
        Long id;
        Date createTime = new Date(), finishTime;
        Integer titleType;
        String invoiceType = "1", titleName, taxNum, email, remark;
        BigDecimal money;
        List<String> invoiceUrl = new ArrayList<>();
        List<Map<String, Object>> invoiceOrderListDetail = new ArrayList<>();
        List<Integer> invoiceTypes = new ArrayList<>();
        transient String mobile;
        transient List<Map<String, Object>> orders = new ArrayList<>();
    }

    /** The body of api/invoice/save. */
    static class Save {
        String orderIds, titleName, taxNum, email, remark;
        Integer titleType;
    }

    private final ParkingRoutes parking;
    private final BookRoutes book;
    private final List<Invoice> invoices = new ArrayList<>();
    /** Keyed "<id>-<type>", as the app names an order. */
    private final Map<String, Invoice> invoiced = new LinkedHashMap<>();

    private InvoiceRoutes(ParkingRoutes parking, BookRoutes book) {
        this.parking = parking;
        this.book = book;
    }

    static void register(Backend b, ParkingRoutes parking, BookRoutes book) {
        InvoiceRoutes i = new InvoiceRoutes(parking, book);
        b.on("GET", "api/invoice/order_list_with_type", i::orders);
        b.on("POST", "api/invoice/save", i::save);
        b.on("GET", "api/invoice/list", r -> Backend.page(i.mine(r.me()), r.pLong("ltTime"), v -> v.createTime.getTime()));
        b.on("GET", "api/invoice/detail", r -> i.invoice(r.me(), r.pLong("id")));
        b.on("GET", "api/invoice/list_invoice_order_with_type", i::invoiceOrders);
        b.on("POST", "stub/parking/finished", i::finished);
    }

    /** Type 0 or none: all; 1 parking, 2 booking. Monthly cards (3) are not sold as orders here, so that list is empty. */
    private Object orders(Backend.Req r) {
        List<Map<String, Object>> list = paid(r.me(), r.pLong("type"));
        list.removeIf(o -> invoiced.containsKey(key(o)));
        return Backend.page(list, r.pLong("ltTime"), o -> ((Date) o.get("time")).getTime());
    }

    /** The member's paid orders of the type (all when 0 or none), invoiced or not. */
    private List<Map<String, Object>> paid(Member me, Long type) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == null || type == 0 || type == 1) {
            parking.orders.stream().filter(o -> o.mobile.equals(me.mobile) && o.orderStatus == 30).map(InvoiceRoutes::row).forEach(list::add);
        }
        if (type == null || type == 0 || type == 2) {
            book.mine(me).stream().filter(k -> k.status == 20 && k.price.signum() > 0).map(InvoiceRoutes::row).forEach(list::add);
        }
        return list;
    }

    private static String key(Map<String, Object> o) {
        return o.get("id") + "-" + o.get("type");
    }

    private static Map<String, Object> row(BookRoutes.Booking k) {
        return row(k.id, 2, k.orderCode, k.numberPlate, k.carParkName, k.lotCode, k.price, k.unlockTime);
    }

    private static Map<String, Object> row(ParkingRoutes.Order o) {
        return row(o.id, 1, o.orderCode, o.numberPlate, o.carParkName, o.lotCode, o.totalPayPrice, o.leaveTime);
    }

    /** An order as the app's ApiInvoiceOrderBO reads it. */
    private static Map<String, Object> row(Long id, int type, String orderCode, String numberPlate, String carParkName,
                                           String lotCode, BigDecimal price, Date time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("type", type);
        m.put("orderCode", orderCode);
        m.put("numberPlate", numberPlate);
        m.put("carParkName", carParkName);
        m.put("lotCode", lotCode);
        m.put("price", price);
        m.put("time", time);
        return m;
    }

    private Object save(Backend.Req r) {
        Member me = r.me();
        Save s = r.json(Save.class);
        if (s == null || s.orderIds == null || s.orderIds.isEmpty()) throw new Backend.ApiError("no_order", "请选择订单");
        if (s.titleName == null || s.titleName.trim().isEmpty()) throw new Backend.ApiError("no_title", "请填写发票抬头");
        if (s.titleType == null || s.titleType != 1 && s.titleType != 2) throw new Backend.ApiError("invalid_title_type", "请选择抬头类型");
        if (s.titleType == 2 && (s.taxNum == null || s.taxNum.trim().isEmpty())) throw new Backend.ApiError("no_tax_num", "请填写税号");
        if (s.email == null || !s.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.ApiError("invalid_email", "请填写正确的邮箱");
        String[] ids = s.orderIds.split(",");
        if (ids.length > 30) throw new Backend.ApiError("too_many_orders", "每次最多30个订单");
        Invoice v = new Invoice();
        List<Map<String, Object>> paid = paid(me, null);
        for (String id : ids) {
            Map<String, Object> o = paid.stream().filter(x -> key(x).equals(id.trim())).findFirst().orElse(null);
            if (o == null) throw new Backend.ApiError("order_not_found", "订单不存在");
            if (invoiced.containsKey(key(o)) || v.orders.contains(o)) throw new Backend.ApiError("order_invoiced", "订单已开票");
            v.orders.add(o);
        }
        v.id = (long) invoices.size() + 1;
        v.mobile = me.mobile;
        v.titleType = s.titleType;
        v.titleName = s.titleName.trim();
        v.taxNum = s.titleType == 2 ? s.taxNum.trim() : null;
        v.email = s.email;
        v.remark = s.remark;
        v.money = v.orders.stream().map(o -> (BigDecimal) o.get("price")).reduce(BigDecimal.ZERO, BigDecimal::add);
        v.orders.stream().map(o -> (Integer) o.get("type")).distinct().sorted().forEach(type -> {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("type", type);
            detail.put("quantity", v.orders.stream().filter(o -> type.equals(o.get("type"))).count());
            v.invoiceOrderListDetail.add(detail);
            v.invoiceTypes.add(type);
        });
        invoices.add(v);
        for (Map<String, Object> o : v.orders) invoiced.put(key(o), v);
        return true;
    }

    private List<Invoice> mine(Member me) {
        return invoices.stream().filter(v -> v.mobile.equals(me.mobile)).collect(Collectors.toList());
    }

    private Invoice invoice(Member me, Long id) {
        return mine(me).stream().filter(v -> v.id.equals(id)).findFirst()
                .orElseThrow(() -> new Backend.ApiError("invoice_not_found", "发票不存在"));
    }

    /** The bare {items, errorDescription} reply, not the envelope. */
    private Object invoiceOrders(Backend.Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        try {
            Long type = r.pLong("type");
            o.put("items", invoice(r.me(), r.pLong("id")).orders.stream()
                    .filter(x -> type == null || type.intValue() == (Integer) x.get("type")).collect(Collectors.toList()));
        } catch (Backend.ApiError e) {
            o.put("items", new ArrayList<>());
            o.put("errorDescription", e.getMessage());
        }
        return Backend.Raw.json(200, o);
    }

    /** Closes a paid car-park order for the logged-in member: price, plate. Returns its id. */
    private Object finished(Backend.Req r) {
        Member me = r.me();
        ParkingRoutes.Order o = new ParkingRoutes.Order();
        synchronized (parking.orders) {
            o.id = parking.orders.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
            o.mobile = me.mobile;
            o.orderCode = "P" + System.currentTimeMillis() + o.id;
            o.numberPlate = r.p("numberPlate") == null ? "粤B12345" : r.p("numberPlate");
            o.carParkName = "停车场";
            o.leaveTime = new Date(System.currentTimeMillis() - 60_000L * parking.orders.size());
            o.comeTime = new Date(o.leaveTime.getTime() - 3600_000L);
            o.orderStatus = 30;
            o.totalPrice = o.shouldPayPrice = o.totalPayPrice = new BigDecimal(r.p("price"));
            o.overPrice = BigDecimal.ZERO;
            parking.orders.add(o);
        }
        return o.id;
    }
}
