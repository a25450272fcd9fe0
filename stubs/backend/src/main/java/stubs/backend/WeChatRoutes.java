// Stand-in for WeChat's OAuth server (sns/oauth2/access_token, sns/userinfo), served by the stand-in backend,
// plus stub/wx/authorize, where the WeChat app stand-in gets the code it answers a login request with.
package stubs.backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class WeChatRoutes {

    /** One WeChat user, known by the name the WeChat app stand-in is signed in with. */
    static class User {
        final String openid, unionid, nickname;
        User(String name) {
            openid = "o" + Integer.toHexString(name.hashCode()) + "wx";
            unionid = "u" + Integer.toHexString(name.hashCode()) + "wx";
            nickname = name;
        }
    }

    private final Map<String, User> users = new HashMap<>();   // by name
    private final Map<String, User> codes = new HashMap<>();   // authorization code -> user, used once
    private final Map<String, User> tokens = new HashMap<>();  // access token -> user

    static WeChatRoutes register(Backend b) {
        WeChatRoutes w = new WeChatRoutes();
        b.on("GET", "stub/wx/authorize", w::authorize);
        b.on("GET", "sns/oauth2/access_token", w::accessToken);
        b.on("GET", "sns/userinfo", w::userInfo);
        return w;
    }

    /** True when the access token was issued for that openid (the backend's check of a third-party login). */
    boolean valid(String accessToken, String openid) {
        User u = accessToken == null ? null : tokens.get(accessToken);
        return u != null && u.openid.equals(openid);
    }

    String nickname(String openid) {
        for (User u : users.values()) if (u.openid.equals(openid)) return u.nickname;
        return null;
    }

    private Object authorize(Backend.Req r) {
        if (r.p("appid") == null) return Backend.Raw.text(400, "appid missing");
        User u = users.computeIfAbsent(r.p("user") != null ? r.p("user") : "微信用户", User::new);
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, u);
        return Backend.Raw.text(200, code);
    }

    private Object accessToken(Backend.Req r) {
        User u = r.p("code") == null ? null : codes.remove(r.p("code"));
        if (u == null || !"authorization_code".equals(r.p("grant_type"))) return error(40029, "invalid code");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("access_token", token);
        o.put("expires_in", 7200);
        o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        o.put("openid", u.openid);
        o.put("scope", "snsapi_userinfo");
        o.put("unionid", u.unionid);
        return Backend.Raw.json(200, o);
    }

    private Object userInfo(Backend.Req r) {
        if (!valid(r.p("access_token"), r.p("openid"))) return error(40001, "invalid credential, access_token is invalid");
        User u = tokens.get(r.p("access_token"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("openid", u.openid);
        o.put("nickname", u.nickname);
        o.put("sex", 0);
        o.put("language", "zh_CN");
        o.put("city", "");
        o.put("province", "");
        o.put("country", "CN");
        o.put("headimgurl", "");
        o.put("privilege", new String[0]);
        o.put("unionid", u.unionid);
        return Backend.Raw.json(200, o);
    }

    /** WeChat reports errors as HTTP 200 with errcode / errmsg. */
    private static Backend.Raw error(int code, String message) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("errcode", code);
        o.put("errmsg", message);
        return Backend.Raw.json(200, o);
    }
}
