// Stand-in backend, coupons: each member's parking coupons with their state (available, used, or expired
// once past their validity), the electronic-coupon balance (exchanging a code, transferring to another
// member) and the log of each change to that balance. Operators issue exchange codes with
// stub/electronic/code?amount= (the reply is the code).
package stubs.backend;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class CouponRoutes {

    /** A parking coupon as the app's ApiCouponBO reads it: couponType 1 cash (amount in yuan), 2 discount (amount in tenths). */
    static class Coupon {
        long id;
        Date createTime = new Date(), expireDate;
        String name, scope;
        boolean isHoliday, isWeekend, isWorkingDay;
        int couponType;
        BigDecimal amount, discountLimit;
        Long exchangeIntegral;
        Integer dayLimit, exchangeTimes;
        transient boolean used;
    }

    /** One line of api/member/electronicCouponLog: type 1 in (code exchanged, transfer received), 2 out (payment, transfer sent). */
    static class Record {
        String title;
        long createTime = System.currentTimeMillis();
        int type;
        BigDecimal changeAmount;
    }

    private final Map<Long, List<Coupon>> coupons = new HashMap<>();   // member uid -> coupons
    private final Map<String, BigDecimal> codes = new HashMap<>();     // unused exchange code -> amount
    private long nextId = 1001, nextCode = 20260001;

    static CouponRoutes register(Backend b) {
        CouponRoutes c = new CouponRoutes();
        b.on("GET", "api/usercoupon/list", r -> {
            int state = r.p("type") == null ? 1 : Integer.parseInt(r.p("type"));
            return Backend.page(c.of(r.me()).stream().filter(x -> c.state(x) == state).collect(Collectors.toList()),
                    r.pLong("ltTime"), x -> x.createTime.getTime());
        });
        b.on("GET", "api/electronic/coupon/exchange", r -> {
            Member me = r.me();
            BigDecimal amount = r.p("code") == null ? null : c.codes.remove(r.p("code").trim().toUpperCase());
            if (amount == null) throw new Backend.ApiError("invalid_code", "兑换码无效或已使用");
            record(me, 1, "兑换码兑换", amount);
            return amount;
        });
        b.on("GET", "api/electronic/coupon/transfer", r -> transfer(b, r));
        b.on("GET", "api/member/electronicCouponLog", r -> {
            Long type = r.pLong("type");
            return Backend.page(r.me().electronicLog.stream().filter(x -> type == null || x.type == type).collect(Collectors.toList()),
                    r.pLong("ltTime"), x -> x.createTime);
        });
        b.on("GET", "stub/electronic/code", r -> {
            String code = "EC" + c.nextCode++;
            c.codes.put(code, new BigDecimal(r.p("amount")));
            return code;
        });
        return c;
    }

    List<Coupon> of(Member m) {
        return coupons.computeIfAbsent(m.uid, k -> new java.util.ArrayList<>());
    }

    /** 1 available, 2 used, 3 expired. */
    private int state(Coupon c) {
        return c.used ? 2 : c.expireDate.after(new Date()) ? 1 : 3;
    }

    /** Gives the member a coupon like the given one, valid for its dayLimit days from now. */
    Coupon give(Member m, Coupon like) {
        Coupon c = new Coupon();
        c.id = nextId++;
        c.name = like.name;
        c.scope = like.scope;
        c.isHoliday = like.isHoliday;
        c.isWeekend = like.isWeekend;
        c.isWorkingDay = like.isWorkingDay;
        c.couponType = like.couponType;
        c.amount = like.amount;
        c.discountLimit = like.discountLimit;
        c.expireDate = new Date(c.createTime.getTime() + like.dayLimit * 24L * 3600 * 1000);
        of(m).add(c);
        m.parkCouponNumber++;
        return c;
    }

    private static Object transfer(Backend b, Backend.Req r) {
        Member me = r.me(), to = b.members.get(r.p("mobile"));
        BigDecimal value = r.p("value") == null ? null : new BigDecimal(r.p("value"));
        if (value == null || value.signum() <= 0) throw new Backend.ApiError("invalid_amount", "请输入转账金额");
        if (to == null) throw new Backend.ApiError("member_not_found", "对方账号不存在");
        if (to == me) throw new Backend.ApiError("same_member", "不能转给自己");
        if (me.electronicCouponBalance.compareTo(value) < 0) throw new Backend.ApiError("balance_not_enough", "电子券余额不足");
        record(me, 2, "转给" + to.mobile, value.negate());
        record(to, 1, "收到" + me.mobile + "的转账", value);
        return null;
    }

    /** Changes the member's electronic-coupon balance by the amount and logs it. */
    static void record(Member m, int type, String title, BigDecimal amount) {
        m.electronicCouponBalance = m.electronicCouponBalance.add(amount);
        Record x = new Record();
        x.type = type;
        x.title = title;
        x.changeAmount = amount;
        m.electronicLog.add(x);
    }
}
