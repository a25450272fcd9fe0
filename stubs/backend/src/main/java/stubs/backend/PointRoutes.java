// Stand-in backend, points: each member's points and level (ranked by the points ever earned), the point
// tasks (profile complete: nickname, sex and birthday set; real name verified), each paying its points once
// when the member is seen to have done it, the log of every change (daily sign-ins, in Backend, tasks and
// exchanges), and the points shop, whose exchanges give the member a coupon (CouponRoutes).
// Seed: backend-points.json (the shop's coupons, the ranks and the tasks).
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class PointRoutes {

    /** One line of the points log as the app's ApiScoreBO reads it; couponName is set on exchanges. */
    static class Log {
        String couponName, logInfo;
        Date createTime = new Date();
        Long logIntegral;
    }

    static class Rank { String name; long from; }

    static class Task { String taskType, taskName; int points; }

    private List<CouponRoutes.Coupon> shop;
    private List<Rank> ranks;
    private List<Task> tasks;
    private final Map<Long, Set<String>> paid = new HashMap<>();   // member uid -> task types paid

    static void register(Backend b, CouponRoutes coupons) {
        PointRoutes p = new PointRoutes();
        try (InputStream in = PointRoutes.class.getResourceAsStream("/backend-points.json")) {
            JsonObject data = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            p.shop = Backend.GSON.fromJson(data.get("shop"), new TypeToken<List<CouponRoutes.Coupon>>() {}.getType());
            p.ranks = Backend.GSON.fromJson(data.get("ranks"), new TypeToken<List<Rank>>() {}.getType());
            p.tasks = Backend.GSON.fromJson(data.get("tasks"), new TypeToken<List<Task>>() {}.getType());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        for (int i = 0; i < p.shop.size(); i++) p.shop.get(i).createTime = new Date(System.currentTimeMillis() - i * 1000L);
        b.on("GET", "api/points/getIntegralDetail", r -> p.detail(p.settle(r.me())));
        b.on("GET", "api/points/getPointsTaskList", r -> p.tasks(p.settle(r.me())));
        b.on("GET", "api/points/listLog", r -> Backend.page(r.me().pointsLog.stream().filter(x -> x.logIntegral > 0)
                .collect(Collectors.toList()), r.pLong("ltTime"), x -> x.createTime.getTime()));
        b.on("GET", "api/points/listIntegral", r -> Backend.page(r.me().pointsLog.stream().filter(x -> x.couponName != null)
                .collect(Collectors.toList()), r.pLong("ltTime"), x -> x.createTime.getTime()));
        b.on("GET", "api/points/listPointsExchangeCoupon", r -> Backend.page(p.shop, r.pLong("ltTime"), x -> x.createTime.getTime()));
        b.on("GET", "api/points/exchange", r -> {
            Member me = r.me();
            CouponRoutes.Coupon c = p.shop.stream().filter(x -> Long.valueOf(x.id).equals(r.pLong("id"))).findFirst()
                    .orElseThrow(() -> new Backend.ApiError("coupon_not_found", "优惠券不存在"));
            if (me.integral < c.exchangeIntegral) throw new Backend.ApiError("points_not_enough", "积分不足");
            change(me, -c.exchangeIntegral, "兑换" + c.name, c.name);
            c.exchangeTimes++;
            coupons.give(me, c);
            return me.integral;
        });
    }

    /** Changes the member's points and logs it. */
    static void change(Member m, long points, String info, String couponName) {
        m.integral += points;
        Log x = new Log();
        x.logIntegral = points;
        x.logInfo = info;
        x.couponName = couponName;
        m.pointsLog.add(x);
    }

    private boolean done(Member m, Task t) {
        switch (t.taskType) {
            case "5": return m.nickname != null && m.sex != null && m.birthdate != null;
            case "3": return m.authenticationType == 4;
            default: return false;
        }
    }

    /** Pays the points of each task the member has newly done. */
    private Member settle(Member m) {
        Set<String> types = paid.computeIfAbsent(m.uid, k -> new HashSet<>());
        for (Task t : tasks) if (done(m, t) && types.add(t.taskType)) change(m, t.points, t.taskName, null);
        return m;
    }

    private List<Map<String, Object>> tasks(Member m) {
        return tasks.stream().map(t -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("taskType", t.taskType);
            o.put("taskName", t.taskName);
            o.put("points", t.points);
            o.put("isComplete", paid.get(m.uid).contains(t.taskType));
            return o;
        }).collect(Collectors.toList());
    }

    /** The level follows the points ever earned: the current points plus those spent. */
    private Map<String, Object> detail(Member m) {
        long history = m.integral - m.pointsLog.stream().filter(x -> x.logIntegral < 0).mapToLong(x -> x.logIntegral).sum();
        Rank rank = ranks.get(0), next = null;
        for (Rank k : ranks) if (history >= k.from) rank = k; else if (next == null) next = k;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("historyIntegral", history);
        o.put("integral", m.integral);
        o.put("rankName", rank.name);
        o.put("nextRankName", next != null ? next.name : rank.name);
        o.put("nextRankIntegral", next != null ? next.from : rank.from);
        return o;
    }
}
