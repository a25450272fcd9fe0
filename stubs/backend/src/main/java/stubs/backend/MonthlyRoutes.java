// Stand-in backend, monthly parking packages: the packages on sale in each branch and the parks they cover,
// the packages members buy for a plate with their validity (buying a package the plate already holds
// renews it: the validity is extended from its end, or from now once expired), paid from the balance
// (Alipay and WeChat Pay get a signed order and stay unpaid), and the package rules page.
// Seed: backend-monthly.json.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class MonthlyRoutes {

    /** A package on sale, as the app's ApiParkingPackageDetailBO reads it; packageTimeUnit 1 day, 2 month, 3 quarter, 4 year. */
    static class Package {
        Long id;
        transient long branchId;
        String name, explain;
        BigDecimal packageTime, price;
        Integer packageTimeUnit;
        List<Map<String, String>> parkingPackageParkList = new ArrayList<>();
    }

    /** A package a member bought for a plate, with its validity (the app's ApiParkingPackageBO). */
    static class Pass {
        Date startTime, endTime;
        Package parkingPackageBO;
        transient long uid;
        transient String numberPlate;
    }

    private final List<Package> packages = new ArrayList<>();
    private final List<Pass> passes = new ArrayList<>();
    private final String agreement;

    private MonthlyRoutes() {
        try (InputStream in = MonthlyRoutes.class.getResourceAsStream("/backend-monthly.json")) {
            JsonObject data = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement e : data.getAsJsonArray("packages")) {
                JsonObject o = e.getAsJsonObject();
                Package p = Backend.GSON.fromJson(o, Package.class);
                p.branchId = o.get("branchId").getAsLong();
                for (JsonElement park : o.getAsJsonArray("parks")) p.parkingPackageParkList.add(Collections.singletonMap("carParkName", park.getAsString()));
                packages.add(p);
            }
            agreement = data.get("agreement").getAsString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void register(Backend b) {
        MonthlyRoutes m = new MonthlyRoutes();
        b.on("POST", "api/parkingPackage/listCanBuyParkingPackage", m::canBuy);
        b.on("POST", "api/parkingPackage/listUserNumberPlateParkingPackageDetail", r -> {
            Member me = r.me();
            String plate = r.p("numberPlate");
            return Backend.page(m.passes.stream().filter(p -> p.uid == me.uid && p.numberPlate.equals(plate)).collect(Collectors.toList()),
                    r.pLong("ltTime"), p -> p.endTime.getTime());
        });
        b.on("POST", "api/parkingPackage/multiPaymentParkingPackage", m::pay);
        b.on("GET", "api/monthly/pay_agreement", r -> new Backend.Raw(200, "text/html; charset=utf-8", m.agreement.getBytes(StandardCharsets.UTF_8)));
    }

    /** The branch's packages, those covering a park whose name holds carParkName when it is given. */
    private Object canBuy(Backend.Req r) {
        r.me();
        Long branchId = r.pLong("branchId");
        String park = r.p("carParkName");
        return packages.stream()
                .filter(p -> branchId != null && p.branchId == branchId)
                .filter(p -> park == null || p.parkingPackageParkList.stream().anyMatch(x -> x.get("carParkName").contains(park)))
                .collect(Collectors.toList());
    }

    private Object pay(Backend.Req r) {
        Member me = r.me();
        String plate = r.p("numberPlate"), ids = r.p("packageIdList"), mark = r.p("paymentMark");
        if (plate == null) throw new Backend.ApiError("invalid_plate", "请选择车辆");
        if (ids == null) throw new Backend.ApiError("no_package", "请选择套餐");
        List<Package> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            list.add(packages.stream().filter(p -> String.valueOf(p.id).equals(id.trim())).findFirst()
                    .orElseThrow(() -> new Backend.ApiError("package_not_found", "套餐不存在")));
        }
        BigDecimal sum = list.stream().map(p -> p.price).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (!"balance".equals(mark)) return ParkingRoutes.signedOrder(mark, sum);
        if (me.balance.compareTo(sum) < 0) throw new Backend.ApiError("balance_not_enough", "余额不足");
        me.balance = me.balance.subtract(sum);
        for (Package p : list) {
            buy(me, plate, p);
            MoneyRoutes.bill(me, 2, "停车套餐(" + p.name + ")", p.price.negate());
        }
        return new LinkedHashMap<>();
    }

    /** A new pass starts now; one the plate already holds is extended from its end, or from now once expired. */
    private void buy(Member me, String plate, Package p) {
        Date now = new Date();
        Pass pass = passes.stream().filter(x -> x.uid == me.uid && x.numberPlate.equals(plate) && x.parkingPackageBO == p).findFirst().orElse(null);
        if (pass == null) {
            pass = new Pass();
            pass.uid = me.uid;
            pass.numberPlate = plate;
            pass.parkingPackageBO = p;
            passes.add(pass);
        }
        if (pass.endTime == null || pass.endTime.before(now)) pass.startTime = pass.endTime = now;
        Calendar c = Calendar.getInstance();
        c.setTime(pass.endTime);
        int n = p.packageTime.intValue();
        switch (p.packageTimeUnit) {
            case 1: c.add(Calendar.DAY_OF_MONTH, n); break;
            case 3: c.add(Calendar.MONTH, 3 * n); break;
            case 4: c.add(Calendar.YEAR, n); break;
            default: c.add(Calendar.MONTH, n);
        }
        pass.endTime = c.getTime();
    }
}
