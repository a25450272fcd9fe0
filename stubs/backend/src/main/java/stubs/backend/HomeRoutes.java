// Stand-in backend for the parking-member app: the home screen's endpoints (banners, adverts, notice,
// nearby parks, binding a member to a branch), served from the data file and member state.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeRoutes {
    private final JsonObject data;
    /** The branch each member is bound to (api/member/memberBindBranch). */
    private final Map<Member, Long> boundBranches = new IdentityHashMap<>();
    private static final Map<Backend, HomeRoutes> INSTANCES = new IdentityHashMap<>();
    /** The alert advert pops up over the home screen: on with -Dbackend.alertAdvert=true or the setter. */
    private static volatile boolean alertAdvertEnabled = Boolean.getBoolean("backend.alertAdvert");

    private HomeRoutes() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void register(Backend b) {
        HomeRoutes h = new HomeRoutes();
        INSTANCES.put(b, h);
        b.on("GET", "api/index/banner_list", r -> h.images("banners", r));
        b.on("GET", "api/index/advert", r -> h.images("homeAdverts", r));
        b.on("GET", "api/index/alertAdvert", h::alertAdvert);
        b.on("GET", "api/index/leave_message", h::notice);
        b.on("GET", "api/index/park_list", h::parks);
        b.on("POST", "api/member/memberBindBranch", r -> h.bind(r.me(), r.pLong("branchId")));
    }

    static HomeRoutes of(Backend b) { return INSTANCES.get(b); }

    public static void setAlertAdvertEnabled(boolean on) { alertAdvertEnabled = on; }

    /** The branch the member with this phone is bound to, or null. */
    public static synchronized Long boundBranch(Backend b, String mobile) {
        synchronized (b) {
            return INSTANCES.get(b).boundBranches.get(b.members.get(mobile));
        }
    }

    /** Banners or adverts of the branch: {imageUrl, linkUrl}. */
    private List<Map<String, Object>> images(String key, Backend.Req r) {
        Long branchId = r.pLong("branchId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject a = e.getAsJsonObject();
            if (branchId == null || branchId == a.get("branchId").getAsLong()) list.add(image(a, r));
        }
        return list;
    }

    private static Map<String, Object> image(JsonObject a, Backend.Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        if (a.has("id")) o.put("id", a.get("id").getAsString());
        o.put("imageUrl", r.url("stub/img/" + a.get("image").getAsString()));
        o.put("linkUrl", a.has("linkUrl") ? a.get("linkUrl").getAsString() : null);
        return o;
    }

    private Object alertAdvert(Backend.Req r) {
        JsonObject a = data.getAsJsonObject("alertAdvert");
        if (a == null || !alertAdvertEnabled) throw new Backend.ApiError("no_advert", "暂无广告");
        return image(a, r);
    }

    /** The newest notice; logged-in members only. */
    private Object notice(Backend.Req r) {
        r.me();
        JsonArray notices = data.getAsJsonArray("notices");
        if (notices.size() == 0) return null;
        JsonObject n = notices.get(notices.size() - 1).getAsJsonObject();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("bizType", n.get("bizType").getAsInt());
        o.put("content", n.get("content").getAsString());
        o.put("sendTime", new Date());
        return o;
    }

    /**
     * The branch's parks with their distance in metres from (latitude, longitude) when given; sortType 1
     * sorts them nearest first. lotStatus: 3 full, 2 under a fifth free, else 1.
     */
    List<Map<String, Object>> parks(Backend.Req r) {
        Long branchId = r.pLong("branchId");
        String lat = r.p("latitude"), lng = r.p("longitude");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("parks")) {
            JsonObject p = e.getAsJsonObject();
            if (branchId != null && branchId != p.get("branchId").getAsLong()) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : p.entrySet()) o.put(f.getKey(), f.getValue());
            int empty = p.get("emptyLot").getAsInt(), total = p.get("totalLot").getAsInt();
            o.put("lotStatus", empty == 0 ? 3 : empty * 5 < total ? 2 : 1);
            o.put("haveAutoPay", p.get("labels").toString().contains("手机支付"));
            if (lat != null && lng != null) {
                o.put("distance", distance(Double.parseDouble(lat), Double.parseDouble(lng),
                        p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
            }
            list.add(o);
        }
        if ("1".equals(r.p("sortType")) && lat != null && lng != null) {
            list.sort(Comparator.comparingDouble(o -> (Double) o.get("distance")));
        }
        return list;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    /** Binds the member to a branch that exists in the area tree. */
    private Object bind(Member m, Long branchId) {
        if (branchId == null || !hasBranch(data.getAsJsonArray("areas"), branchId)) {
            throw new Backend.ApiError("invalid_branch", "该区域暂未开通服务");
        }
        boundBranches.put(m, branchId);
        return null;
    }

    private static boolean hasBranch(JsonArray areas, long branchId) {
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("branchId") && a.get("branchId").getAsLong() == branchId) return true;
            if (a.has("children") && hasBranch(a.getAsJsonArray("children"), branchId)) return true;
        }
        return false;
    }
}
