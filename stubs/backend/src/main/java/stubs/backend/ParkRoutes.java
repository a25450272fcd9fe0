// Stand-in backend for the parking-member app: finding a park (api/parkLot/park_list) and the parks open
// for booking (api/preordain/listCarPark), by name, branch and distance from the caller, over the home parks.
package stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ParkRoutes {

    static void register(Backend b) {
        b.on("GET", "api/parkLot/park_list", r -> find(b, r, false));
        b.on("GET", "api/preordain/listCarPark", r -> find(b, r, true));
    }

    /** Parks whose name or address holds the name asked for (all without one), nearest first when the caller's position is given. */
    private static List<Map<String, Object>> find(Backend b, Backend.Req r, boolean book) {
        if (book && r.pLong("branchId") == null) throw new Backend.ApiError("invalid_branch", "请选择区域");
        String name = r.p("name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : HomeRoutes.of(b).parks(r)) {
            if (book && ((com.google.gson.JsonElement) p.get("preordainLot")).getAsInt() <= 0) continue;
            if (name == null || p.get("carParkName").toString().contains(name) || p.get("address").toString().contains(name)) list.add(p);
        }
        if (r.p("latitude") != null && r.p("longitude") != null) list.sort(Comparator.comparingDouble(o -> (Double) o.get("distance")));
        return list;
    }
}
