package stubs.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the parking-lock maker's lock server, which the lock SDK's wrapper
 * (com.ixrovel.tobsdk.DdtcToBScanOperModel) calls at the hosts of ServerAddress; the system property
 * lockserver.baseUrl points those hosts here. It issues operator tokens, gives the holder of a valid
 * token the prefix a lock's commands must carry (one per lock, kept for the server's life), and
 * keeps the results the SDK reports back. Replies are the server's own JSON: {"errNo":"200",...}.
 */
public final class LockRoutes {

    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> PREFIXES = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());

    private LockRoutes() {
    }

    static void register(Backend b) {
        b.on("GET", "ddtcSDK/getLockPrefix", r -> {
            Backend.Raw refused = refuse(r);
            if (refused != null) return refused;
            Map<String, String> o = reply("200", "");
            o.put("prefix", PREFIXES.computeIfAbsent(r.p("lockId"), id -> UUID.randomUUID().toString().substring(0, 8).toUpperCase()));
            return Backend.Raw.json(200, o);
        });
        b.on("GET", "ddtcSDK/reportOperResult", r -> {
            Backend.Raw refused = refuse(r);
            if (refused != null) return refused;
            REPORTS.add(new HashMap<>(r.q));
            return Backend.Raw.json(200, reply("200", ""));
        });
    }

    /** A new operator token, as the parking operator's backend gets one for its app. */
    public static String issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(token);
        return token;
    }

    /** Lets a token lapse, as the lock server's tokens do after a while. */
    public static void expire(String token) {
        TOKENS.remove(token);
    }

    /** The results reported for a lock, oldest first. */
    public static List<Map<String, String>> reports(String lockId) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (REPORTS) {
            for (Map<String, String> report : REPORTS) if (lockId.equals(report.get("lockId"))) out.add(report);
        }
        return out;
    }

    /** Lock ids are two characters and the lock's 12-digit hex MAC (the SDK's callers derive the MAC from them). */
    private static Backend.Raw refuse(Backend.Req r) {
        if (r.p("token") == null || !TOKENS.contains(r.p("token"))) return Backend.Raw.json(200, reply("502", "无效的token"));
        if (r.p("lockId") == null || !r.p("lockId").matches("..[0-9A-Fa-f]{12}")) return Backend.Raw.json(200, reply("404", "无效的锁号"));
        return null;
    }

    private static Map<String, String> reply(String errNo, String errMessage) {
        Map<String, String> o = new LinkedHashMap<>();
        o.put("errNo", errNo);
        o.put("errMessage", errMessage);
        return o;
    }
}
