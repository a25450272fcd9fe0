// Stand-in backend for the parking-member app: the member's profile (nickname, sex, birthday, avatar),
// the about-us customer-service phone, real-name verification, and image upload; uploaded images are kept in memory and served back by URL.
package stubs.backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class ProfileRoutes {

    private final Map<String, byte[]> images = new HashMap<>();
    /** Real-name submissions by member uid. */
    private final Map<Long, JsonObject> realNames = new HashMap<>();
    private int nextImage = 1;
    private final String servicePhone;

    private ProfileRoutes() {
        try (InputStreamReader in = new InputStreamReader(ProfileRoutes.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            servicePhone = Backend.GSON.fromJson(in, JsonObject.class).get("servicePhone").getAsString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(Backend b) {
        ProfileRoutes p = new ProfileRoutes();
        b.on("GET", "api/memberSetting/selectAbout", r -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("phone", p.servicePhone);
            return o;
        });
        b.on("POST", "api/member/updateInfo", p::updateInfo);
        b.on("GET", "api/member/modify_user_head", p::modifyHead);
        b.on("POST", "api/upload/image", p::upload);
        b.on("GET", "api/realNameAuthentication/real_name_detail", p::realNameDetail);
        b.on("POST", "api/realNameAuthentication/real_name_authentication", p::realNameSave);
        // The review is done by staff: a run decides it with /stub/realname/review?mobile=&pass=&remark=.
        b.on("GET", "stub/realname/review", r -> p.review(b.members.get(r.p("mobile")), "true".equals(r.p("pass")), r.p("remark")));
        b.on("GET", "stub/upload", r -> {
            byte[] img = p.images.get(r.p("id"));
            return img == null ? Backend.Raw.text(404, "no such image") : new Backend.Raw(200, "image/png", img);
        });
    }

    /** Sets the fields the body carries; absent (null) fields stay as they are. */
    private Object updateInfo(Backend.Req r) {
        Member m = r.me();
        JsonObject o = r.json(JsonObject.class);
        if (o.has("nickname") && !o.get("nickname").isJsonNull()) {
            String name = o.get("nickname").getAsString().trim();
            if (name.isEmpty()) throw new Backend.ApiError("invalid_nickname", "昵称不能为空");
            m.nickname = name;
        }
        if (o.has("sex") && !o.get("sex").isJsonNull()) {
            int sex = o.get("sex").getAsInt();
            if (sex != 1 && sex != 2) throw new Backend.ApiError("invalid_sex", "性别不正确");
            m.sex = sex;
        }
        if (o.has("birthdate") && !o.get("birthdate").isJsonNull()) {
            m.birthdate = o.get("birthdate").getAsLong();
        }
        return true;
    }

    private Object modifyHead(Backend.Req r) {
        Member m = r.me();
        String url = r.p("headImgUrl");
        if (url == null) throw new Backend.ApiError("invalid_head", "请上传头像");
        m.headImgPath = url;
        return true;
    }

    /** The member's last submission with its state; a member who sent none gets only the state. */
    private Object realNameDetail(Backend.Req r) {
        Member m = r.me();
        JsonObject o = realNames.containsKey(m.uid) ? realNames.get(m.uid).deepCopy() : new JsonObject();
        o.addProperty("authenticationType", m.authenticationType);
        if (m.authenticationType == 2) o.addProperty("examineState", 1);
        return o;
    }

    /** A submission waits for review (authenticationType 2, examineState 1); a verified member cannot send another. */
    private Object realNameSave(Backend.Req r) {
        Member m = r.me();
        if (m.authenticationType == 4) throw new Backend.ApiError("already_verified", "已认证");
        JsonObject o = r.json(JsonObject.class);
        for (String f : new String[]{"name", "identityCarkNumber", "identityCardFrontImg", "identityCardBackImg"}) {
            if (!o.has(f) || o.get(f).isJsonNull() || o.get(f).getAsString().trim().isEmpty()) {
                throw new Backend.ApiError("invalid_" + f, "认证信息不完整");
            }
        }
        realNames.put(m.uid, o);
        m.authenticationType = 2;
        return true;
    }

    /** Passes (4) or fails (3, with the remark) the member's pending submission. */
    private Object review(Member m, boolean pass, String remark) {
        if (m == null || m.authenticationType != 2) throw new Backend.ApiError("nothing_to_review", "没有待审核的认证");
        m.authenticationType = pass ? 4 : 3;
        realNames.get(m.uid).addProperty("remark", remark);
        return true;
    }

    /** Multipart upload: the file of the part named docFile is stored; the reply is its URL (ApiImageBO). */
    private Object upload(Backend.Req r) {
        r.me();
        byte[] file = part(r, "docFile");
        if (file == null || file.length == 0) throw new Backend.ApiError("no_file", "请选择图片");
        String id = String.valueOf(nextImage++);
        images.put(id, file);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("url", r.url("stub/upload?id=" + id));
        return o;
    }

    /** The content of the multipart part with that name, or null. */
    private static byte[] part(Backend.Req r, String name) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        byte[] body = r.raw;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) return Arrays.copyOfRange(body, headEnd + 4, next - 2);
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
