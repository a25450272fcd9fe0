// Stand-in backend, the home tab's cards (api/index/cardStatus): one card per car of the member, with its
// roadside stay in progress (carStatus 4) and its booking, as the app's ApiCardBO reads them.
package stubs.backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CardRoutes {

    static void register(Backend b, CarRoutes cars, ParkNowRoutes parkNow, BookRoutes book) {
        b.on("GET", "api/index/cardStatus", r -> {
            Member me = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (CarRoutes.Car car : cars.of(me)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("carId", car.id);
                o.put("numberPlate", car.numberPlate);
                o.put("authStatus", car.authStatus);
                o.put("carType", 1);
                o.put("currentTime", new Date());
                ParkNowRoutes.Stay stay = parkNow.stayOf(me, car.numberPlate);
                o.put("carStatus", stay == null ? 1 : 4);
                if (stay != null) {
                    ParkingRoutes.Order order = stay.order;
                    BigDecimal total = parkNow.total(stay);
                    o.put("orderCode", order.orderCode);
                    o.put("carParkName", order.carParkName);
                    o.put("lotCode", order.lotCode);
                    o.put("time", order.comeTime);
                    o.put("totalPrice", total);
                    o.put("alreadyPayPrice", order.totalPayPrice);
                    o.put("price", total.subtract(order.totalPayPrice));
                }
                book.mine(me).stream().filter(k -> k.status == 10 && k.numberPlate.equals(car.numberPlate)).findFirst().ifPresent(k -> {
                    Map<String, Object> p = new LinkedHashMap<>();
                    p.put("carParkName", k.carParkName);
                    p.put("lotCode", k.lotCode);
                    p.put("orderId", k.id);
                    p.put("price", k.price);
                    p.put("time", k.finishTime);
                    p.put("currentTime", new Date());
                    p.put("isCanCancle", true);
                    o.put("preordainCard", p);
                });
                out.add(o);
            }
            return out;
        });
    }
}
