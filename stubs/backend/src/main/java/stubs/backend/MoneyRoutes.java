// Stand-in backend, wallet: the amounts on offer, the balance, topping it up (WeChat Pay and Alipay get a
// signed order and stay unpaid; a bank card is confirmed by an SMS code, see ParkingRoutes), paying a
// pending business from the topped-up balance, and the member's bills written by every top-up and payment.
package stubs.backend;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

class MoneyRoutes {

    /** Pending businesses by bizIds, which a top-up for them pays from the new balance (e.g. a prepaid stay the balance was short for). */
    static final java.util.Map<String, Runnable> BUSINESSES = new java.util.concurrent.ConcurrentHashMap<>();

    /** One line of api/bill/list: type 1 top-up, 2 payment (logAmount negative). */
    static class Bill {
        Date createTime = new Date();
        String logType;
        BigDecimal logAmount;
        transient int type;
    }

    static void register(Backend b, ParkingRoutes parking) {
        b.on("GET", "api/money/pay_amount_list", r -> Arrays.asList(50, 100, 200, 500).stream()
                .map(a -> java.util.Collections.singletonMap("amount", new BigDecimal(a))).collect(Collectors.toList()));
        b.on("GET", "api/money/getMyBalance", r -> r.me().balance);
        b.on("POST", "api/money/paymet_balance", r -> recharge(r, parking));
        b.on("POST", "api/bill/list", r -> {
            Long type = r.pLong("type");
            return Backend.page(r.me().bills.stream().filter(x -> type == null || x.type == type).collect(Collectors.toList()),
                    r.pLong("ltTime"), x -> x.createTime.getTime());
        });
    }

    private static Object recharge(Backend.Req r, ParkingRoutes parking) {
        Member me = r.me();
        String mark = r.p("paymentMark"), bizIds = r.p("bizId");
        BigDecimal amount = r.p("payAmount") == null ? null : new BigDecimal(r.p("payAmount"));
        if (amount == null || amount.signum() <= 0) throw new Backend.ApiError("invalid_amount", "请选择充值金额");
        Runnable paid = () -> {
            me.balance = me.balance.add(amount);
            bill(me, 1, "充值", amount);
            Runnable business = bizIds == null ? null : BUSINESSES.remove(bizIds);
            if (business != null) business.run();
            else if (bizIds != null) {
                me.balance = me.balance.subtract(amount);
                bill(me, 2, "支付", amount.negate());
            }
        };
        if ("quik_pay".equals(mark)) return parking.cardPayment(me, r.pLong("cardId"), paid);
        if ("alipay_app".equals(mark) || "wx_app".equals(mark)) return ParkingRoutes.signedOrder(mark, amount);
        throw new Backend.ApiError("payment_not_supported", "不支持的支付方式");
    }

    static void bill(Member me, int type, String logType, BigDecimal amount) {
        Bill bill = new Bill();
        bill.type = type;
        bill.logType = logType;
        bill.logAmount = amount;
        me.bills.add(bill);
    }
}
