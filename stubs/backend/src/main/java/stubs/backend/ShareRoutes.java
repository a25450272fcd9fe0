// Stand-in backend for the parking-member app: the share config (seed backend-share.json), the invitation page it
// links to and the guide pages (api/guide_detail_app, the user agreement, the share rules). Also WeChat's side of sharing: the WeChat
// app stand-in posts each web page a user shares to stub/wx/share, and stub/wx/shared?user= lists them.
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShareRoutes {

    private final JsonObject data;
    private final List<Map<String, Object>> shared = new ArrayList<>();

    private ShareRoutes() {
        try (InputStreamReader in = new InputStreamReader(ShareRoutes.class.getResourceAsStream("/backend-share.json"), StandardCharsets.UTF_8)) {
            data = Backend.GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(Backend b) {
        ShareRoutes s = new ShareRoutes();
        b.on("GET", "api/member/get_share_config", r -> {
            r.me();
            Map<String, Object> o = Backend.GSON.fromJson(s.data.get("shareConfig"), Map.class);
            o.put("shareUrl", r.url("share/invite"));
            return o;
        });
        b.on("GET", "share/invite", r -> {
            JsonObject c = s.data.getAsJsonObject("shareConfig");
            return html(c.get("shareTitle").getAsString(), "<p>" + c.get("shareContent").getAsString() + "</p><p>邀请码：" + r.p("inviteCode") + "</p>");
        });
        b.on("GET", "api/guide_detail_app", r -> {
            JsonObject g = r.p("id") == null ? null : s.data.getAsJsonObject("guides").getAsJsonObject(r.p("id"));
            return g == null ? Backend.Raw.text(404, "no such guide") : html(g.get("title").getAsString(), g.get("content").getAsString());
        });
        b.on("POST", "stub/wx/share", r -> {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : new String[]{"user", "scene", "title", "description", "url"}) o.put(k, r.p(k));
            synchronized (s.shared) { s.shared.add(o); }
            return Backend.Raw.text(200, "ok");
        });
        b.on("GET", "stub/wx/shared", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s.shared) { for (Map<String, Object> o : s.shared) if (java.util.Objects.equals(o.get("user"), r.p("user"))) list.add(o); }
            return Backend.Raw.json(200, list);
        });
    }

    private static Backend.Raw html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Backend.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
