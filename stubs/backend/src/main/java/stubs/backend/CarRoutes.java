// Stand-in backend for the parking-member app: each member's cars (plates, default car, driving-licence verification).
package stubs.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CarRoutes {
    /** One car, as the app's ApiCarManageBO reads it (labelIs: the detail's 新能源 label). authStatus: 1 not verified, 2 verified, 3 under review, 4 refused. */
    static class Car {
        long id;
        String numberPlate, driveImage, driveBackImage, authRemark;
        boolean newEnergyCarIs, defaultIs, labelIs;
        int authStatus = 1;
    }

    /** Plate prefix of each city the areas list names. */
    private static final Map<String, String> PREFIXES = new HashMap<>();
    static {
        PREFIXES.put("杭州市", "浙A");
        PREFIXES.put("宁波市", "浙B");
        PREFIXES.put("绍兴市", "浙D");
    }

    private final Map<Long, List<Car>> cars = new HashMap<>();   // member uid -> cars, in the order added
    private long nextId = 1;

    static CarRoutes register(Backend b) {
        CarRoutes c = new CarRoutes();
        b.on("GET", "api/carManage/get_car_prefix", r -> {
            String prefix = PREFIXES.get(r.p("cityName"));
            if (prefix == null) throw new Backend.ApiError("unknown_city", "暂不支持该城市");
            return prefix;
        });
        b.on("POST", "api/carManage/save", c::save);
        b.on("GET", "api/carManage/list", r -> c.of(r.me()));
        b.on("GET", "api/carManage/select", r -> c.car(r));
        b.on("DELETE", "api/carManage/untie", r -> c.of(r.me()).remove(c.car(r)));
        b.on("POST", "api/carManage/default", r -> {
            Car car = c.car(r);
            for (Car other : c.of(r.me())) other.defaultIs = other == car;
            return null;
        });
        b.on("POST", "api/carManage/authCar", c::auth);
        // The back office's check of a submitted licence: pass=true verifies the car, else it is refused with remark.
        b.on("POST", "stub/car/check", c::check);
        return c;
    }

    List<Car> of(Member m) {
        return cars.computeIfAbsent(m.uid, k -> new ArrayList<>());
    }

    private Car car(Backend.Req r) {
        Long id = r.pLong("carId");
        for (Car car : of(r.me())) if (id != null && car.id == id) return car;
        throw new Backend.ApiError("car_not_found", "车辆不存在");
    }

    private Car byPlate(List<Car> list, String plate) {
        for (Car car : list) if (car.numberPlate.equals(plate)) return car;
        return null;
    }

    private Object save(Backend.Req r) {
        List<Car> list = of(r.me());
        String plate = r.p("numberPlate");
        boolean newEnergy = Boolean.parseBoolean(r.p("newEnergyCarIs"));
        if (plate == null || plate.length() != (newEnergy ? 8 : 7)) throw new Backend.ApiError("invalid_plate", "车牌号格式不正确");
        if (byPlate(list, plate) != null) throw new Backend.ApiError("car_exists", "该车辆已添加");
        Car car = new Car();
        car.id = nextId++;
        car.numberPlate = plate;
        car.newEnergyCarIs = newEnergy;
        car.labelIs = newEnergy;
        // The first car is the default one.
        car.defaultIs = list.isEmpty() || Boolean.parseBoolean(r.p("defaultIs"));
        if (car.defaultIs) for (Car other : list) other.defaultIs = false;
        list.add(car);
        return null;
    }

    private Object auth(Backend.Req r) {
        Car car = byPlate(of(r.me()), String.valueOf(r.p("numberPlate")));
        if (car == null) throw new Backend.ApiError("car_not_found", "车辆不存在");
        if (r.p("driveImage") == null || r.p("driveBackImage") == null) throw new Backend.ApiError("missing_image", "请上传行驶证正反面照片");
        if (car.authStatus == 2 || car.authStatus == 3) throw new Backend.ApiError("auth_exists", "该车辆已提交认证");
        car.driveImage = r.p("driveImage");
        car.driveBackImage = r.p("driveBackImage");
        car.authRemark = null;
        car.authStatus = 3;
        return null;
    }

    private Object check(Backend.Req r) {
        Car car = byPlate(of(r.me()), String.valueOf(r.p("numberPlate")));
        if (car == null || car.authStatus != 3) throw new Backend.ApiError("not_under_review", "该车辆不在审核中");
        boolean pass = Boolean.parseBoolean(r.p("pass"));
        car.authStatus = pass ? 2 : 4;
        car.authRemark = pass ? null : r.p("remark");
        return null;
    }
}
