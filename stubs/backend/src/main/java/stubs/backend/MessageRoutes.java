// Stand-in backend for the parking-member app: the member's message centre (notices and activity / image-text
// messages, paged by send time, with the image-text detail page) and feedback / order appeals with staff replies.
// Messages and replies come from the operators: a run sends them through the stub/ endpoints below.
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class MessageRoutes {

    /** Notices, activity messages and feedback by member uid; each item is a JSON map with its send / create time. */
    private final Map<Long, List<Map<String, Object>>> notices = new HashMap<>(), news = new HashMap<>(), feedback = new HashMap<>();
    private long lastTime, nextId = 1;

    static void register(Backend b) {
        MessageRoutes m = new MessageRoutes();
        b.on("POST", "api/memberMessage/list", r -> Backend.page(m.of(m.notices, r.me()), r.pLong("ltTime"), t -> (Long) t.get("sendTime")));
        b.on("POST", "api/memberMessage/listNews", r -> {
            Integer type = r.p("type") == null ? null : Integer.valueOf(r.p("type"));
            List<Map<String, Object>> list = m.of(m.news, r.me()).stream()
                    .filter(n -> type == null || type.equals(n.get("type"))).collect(Collectors.toList());
            return Backend.page(list, r.pLong("ltTime"), t -> (Long) t.get("sendTime"));
        });
        b.on("POST", "api/memberSetting/saveFeedback", m::saveFeedback);
        b.on("GET", "api/memberSetting/listFeedback", r -> {
            Integer type = r.p("type") == null ? null : Integer.valueOf(r.p("type"));
            List<Map<String, Object>> list = m.of(m.feedback, r.me()).stream()
                    .filter(f -> type == null || type.equals(f.get("type"))).collect(Collectors.toList());
            return Backend.page(list, r.pLong("ltTime"), t -> (Long) t.get("createTime"));
        });
        // Operators: /stub/message/notice?mobile=&bizType=&content=
        b.on("GET", "stub/message/notice", r -> {
            Map<String, Object> n = m.item("sendTime");
            n.put("bizType", Integer.valueOf(r.p("bizType")));
            n.put("content", r.p("content"));
            m.of(m.notices, b.members.get(r.p("mobile"))).add(n);
            return n.get("id");
        });
        // Operators: /stub/message/news?mobile=&type=&title=&content=[&imageText=true]; an image-text one gets its page.
        b.on("GET", "stub/message/news", r -> {
            Map<String, Object> n = m.item("sendTime");
            n.put("type", Integer.valueOf(r.p("type")));
            n.put("title", r.p("title"));
            n.put("content", r.p("content"));
            boolean imageText = "true".equals(r.p("imageText"));
            n.put("isIsImageText", imageText);
            if (imageText) {
                n.put("imageTextId", n.get("id"));
                String html = "<html><body><h3>" + r.p("title") + "</h3><p>" + r.p("content") + "</p></body></html>";
                b.on("GET", "api/memberMessage/sys_view/" + n.get("id"), x -> new Backend.Raw(200, "text/html; charset=utf-8", html.getBytes("UTF-8")));
            }
            m.of(m.news, b.members.get(r.p("mobile"))).add(n);
            return n.get("id");
        });
        // Operators: /stub/feedback/reply?id=&reply=
        b.on("GET", "stub/feedback/reply", r -> {
            for (List<Map<String, Object>> list : m.feedback.values())
                for (Map<String, Object> f : list) if (String.valueOf(f.get("id")).equals(r.p("id"))) { f.put("reply", r.p("reply")); return true; }
            throw new Backend.ApiError("no_feedback", "反馈不存在");
        });
    }

    private synchronized List<Map<String, Object>> of(Map<Long, List<Map<String, Object>>> all, Member member) {
        if (member == null) throw new Backend.ApiError("no_member", "会员不存在");
        return all.computeIfAbsent(member.uid, k -> new ArrayList<>());
    }

    /** A new item with its id and a time after every earlier one, so time cursors never skip an item. */
    private synchronized Map<String, Object> item(String timeKey) {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", nextId++);
        o.put(timeKey, lastTime);
        return o;
    }

    /** type 1 feedback, 2 order appeal (needs the order); content is required. */
    private Object saveFeedback(Backend.Req r) {
        JsonObject o = r.json(JsonObject.class);
        String content = o.has("content") && !o.get("content").isJsonNull() ? o.get("content").getAsString().trim() : "";
        if (content.isEmpty()) throw new Backend.ApiError("invalid_content", "请填写反馈内容");
        int type = o.has("type") ? o.get("type").getAsInt() : 1;
        String orderCode = o.has("orderCode") && !o.get("orderCode").isJsonNull() ? o.get("orderCode").getAsString() : null;
        if (type == 2 && orderCode == null) throw new Backend.ApiError("invalid_order", "请选择申诉订单");
        List<String> pictures = new ArrayList<>();
        if (o.has("pictureList")) o.getAsJsonArray("pictureList").forEach(e -> pictures.add(e.getAsString()));
        Map<String, Object> f = item("createTime");
        f.put("type", type);
        f.put("sourceType", o.has("sourceType") ? o.get("sourceType").getAsInt() : 0);
        f.put("orderCode", orderCode);
        f.put("content", content);
        f.put("pictureList", pictures);
        of(feedback, r.me()).add(f);
        return true;
    }
}
