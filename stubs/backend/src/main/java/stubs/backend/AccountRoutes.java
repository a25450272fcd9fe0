// Stand-in backend for the parking-member app: account endpoints (WeChat login and binding, bind phone, passwords, change phone).
package stubs.backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class AccountRoutes {
    private final Backend b;
    private final WeChatRoutes wechat;

    private AccountRoutes(Backend b, WeChatRoutes wechat) { this.b = b; this.wechat = wechat; }

    static void register(Backend b, WeChatRoutes wechat) {
        AccountRoutes a = new AccountRoutes(b, wechat);
        b.on("POST", "api/member/third_party_login", a::thirdPartyLogin);
        b.on("POST", "api/member/bound_third_party", a::bindThirdParty);
        b.on("POST", "api/member/unbundled_third_party", r -> { r.me().wxOpenid = null; return null; });
        b.on("POST", "api/member/bound_mobile", a::bindMobile);
        b.on("POST", "api/member/update_password_by_mobile", a::resetPassword);
        b.on("POST", "api/member/update_password_by_password", r -> { r.me().password = password(r); return null; });
        b.on("POST", "api/member/update_mobile", a::changeMobile);
    }

    /** The member that WeChat account is bound to, or null. */
    private Member byOpenid(String openid) {
        for (Member m : b.members.values()) if (openid.equals(m.wxOpenid)) return m;
        for (Member m : b.tokens.values()) if (openid.equals(m.wxOpenid)) return m;   // WeChat-only members have no phone
        for (Member m : b.tickets.values()) if (openid.equals(m.wxOpenid)) return m;
        return null;
    }

    private String checkWeChat(Backend.Req r) {
        String openid = r.p("openId");
        if (!"weixin".equals(r.p("third_party_type"))) throw new Backend.ApiError("invalid_type", "不支持的登录方式");
        if (!wechat.valid(r.p("accessToken"), openid)) throw new Backend.ApiError("invalid_third_party", "微信授权已失效，请重新登录");
        return openid;
    }

    /** A one-time password for the token endpoint: username = user, password = the returned ticket. */
    private String ticket(String user, Member m) {
        String t = UUID.randomUUID().toString();
        b.tickets.put(user + "\n" + t, m);
        return t;
    }

    /** Signs a WeChat user in, creating a member without a phone the first time. */
    private Object thirdPartyLogin(Backend.Req r) {
        String openid = checkWeChat(r);
        Member m = byOpenid(openid);
        if (m == null) {
            m = new Member();
            m.wxOpenid = openid;
            m.nickname = wechat.nickname(openid);
            b.addMember(m);
        }
        return ticket(openid, m);
    }

    private Object bindThirdParty(Backend.Req r) {
        Member me = r.me();
        String openid = checkWeChat(r);
        Member other = byOpenid(openid);
        if (other != null && other != me) throw new Backend.ApiError("weixin_bound", "该微信已绑定其他账号");
        me.wxOpenid = openid;
        return null;
    }

    private void checkCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(b.smsCodes.get(mobile))) throw new Backend.ApiError("invalid_verifycode", "验证码错误");
        b.smsCodes.remove(mobile);
    }

    private static String password(Backend.Req r) {
        String p = r.p("password");
        if (p == null || p.length() < 6) throw new Backend.ApiError("invalid_password", "密码至少6位");
        return p;
    }

    /** A WeChat-only member binds a phone; if the phone has an account, the WeChat login moves to it. */
    private Object bindMobile(Backend.Req r) {
        Member me = r.me();
        String mobile = r.p("mobile");
        checkCode(mobile, r.p("verifycode"));
        Member existing = b.members.get(mobile);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("isExistModile", existing != null && existing != me);
        if (existing != null && existing != me) {
            existing.wxOpenid = me.wxOpenid;
            me.wxOpenid = null;
            b.tokens.values().removeIf(m -> m == me);
            o.put("loginName", mobile);
            o.put("token", ticket(mobile, existing));
        } else {
            b.members.remove(me.mobile);
            me.mobile = mobile;
            b.members.put(mobile, me);
        }
        return o;
    }

    private Object resetPassword(Backend.Req r) {
        String mobile = r.p("mobile");
        checkCode(mobile, r.p("verifycode"));
        Member m = b.members.get(mobile);
        if (m == null) throw new Backend.ApiError("no_member", "该手机号未注册");
        m.password = password(r);
        return null;
    }

    private Object changeMobile(Backend.Req r) {
        Member me = r.me();
        String mobile = r.p("mobile");
        checkCode(mobile, r.p("verifycode"));
        if (b.members.containsKey(mobile)) throw new Backend.ApiError("mobile_used", "该手机号已被使用");
        b.members.remove(me.mobile);
        me.mobile = mobile;
        b.members.put(mobile, me);
        return null;
    }
}
