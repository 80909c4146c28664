// Stand-in for the YSDK back end's login paths: QQ token check, QQ user info, WeChat code exchange
// and token check, cloud free login. QQ tokens come from the sign-in stand-in as
// "<n>x<md5(openid|kind|n)>" and are checked by recomputing; WeChat tokens are issued and kept here.
package standin.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class YsdkUserBackend {
    /** Profiles by openid: made when an openid is first seen; a test may remove one. */
    public static final Map<String, String> PROFILES = new ConcurrentHashMap<>();
    /**
     * Login rules the server is given, by openid: a JSON object with judgeLoginData and/or
     * visitorLoginData, added to a login answer when the client asks (client_hope_switch=1).
     */
    public static final Map<String, String> LOGIN_RULES = new ConcurrentHashMap<>();

    private static final Set<String> SEEN = ConcurrentHashMap.newKeySet();
    private static final Set<String> USED_CODES = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> WX_ISSUED = new ConcurrentHashMap<>();
    /** openid → {atk, atk expiry, rtk, rtk expiry} last issued. */
    private static final Map<String, String[]> WX_TOKENS = new ConcurrentHashMap<>();

    private static final String REJECT = "{\"ret\":1,\"flag\":100101,\"msg\":\"token not issued\"}";

    static void register(LoopbackServer s) {
        s.route("/auth/qq_verify_login", q -> {
            String openId = q.getOrDefault("openid", "");
            if (!qqTokenValid(openId, q.get("atk"), "at")) {
                return REJECT;
            }
            return "{\"ret\":0,\"flag\":0,\"msg\":\"ok\"" + first(openId) + rules(openId, q) + "}";
        });
        s.route("/relation/qq_person_info", q -> {
            String openId = q.getOrDefault("openid", "");
            if (!qqTokenValid(openId, q.get("atk"), "at")) {
                return REJECT;
            }
            String nick = PROFILES.get(openId);
            return "{\"ret\":0,\"flag\":0,\"msg\":\"ok\"" + (nick == null ? ""
                    : ",\"info\":{\"openId\":\"" + openId + "\",\"nickName\":\"" + nick + "\"}") + "}";
        });
        s.route("/auth/wx_verify_code", q -> {
            String code = q.getOrDefault("code", "");
            Matcher m = Pattern.compile("([0-9a-f]{32})-\\d+").matcher(code);
            if (!m.matches() || !USED_CODES.add(code)) {
                return REJECT;
            }
            String openId = "o" + m.group(1).substring(0, 27);
            return wxAnswer(openId, issueWx(openId), q);
        });
        s.route("/auth/wx_verify_login", q -> {
            String openId = q.getOrDefault("openid", "");
            String[] t = WX_TOKENS.get(openId);
            long now = System.currentTimeMillis() / 1000;
            if (t == null) {
                return REJECT;
            }
            if ("1".equals(q.get("isCheckATK")) && t[0].equals(q.get("atk")) && Long.parseLong(t[1]) > now) {
                return wxAnswer(openId, t, q);
            }
            if ("0".equals(q.get("isCheckATK")) && t[2].equals(q.get("rtk")) && Long.parseLong(t[3]) > now) {
                return wxAnswer(openId, issueWx(openId), q);
            }
            return REJECT;
        });
        s.route("/auth/cloud_free_login", q -> {
            String info = q.getOrDefault("loginInfo", "");
            String token = jsonValue(info, "cloudToken");
            String openId = jsonValue(info, "cloudUserID");
            if (!token.startsWith("cloudgame_") || openId.isEmpty()) {
                return REJECT;
            }
            return "{\"ret\":0,\"flag\":0,\"msg\":\"ok\",\"openid\":\"" + openId + "\",\"access_token\":\"" + token
                    + "\",\"platform\":" + ("2".equals(jsonValue(info, "loginPlatform")) ? 2 : 1) + first(openId) + "}";
        });
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean qqTokenValid(String openId, String token, String kind) {
        int x = token == null ? -1 : token.indexOf('x');
        return x > 0 && !openId.isEmpty() && token.equals(token.substring(0, x) + "x"
                + md5(openId + "|" + kind + "|" + token.substring(0, x)));
    }

    /** ",first" = 1 the first time the openid is seen (its profile is made then). */
    private static String first(String openId) {
        boolean isNew = SEEN.add(openId);
        if (isNew) {
            PROFILES.put(openId, "玩家" + openId.substring(0, Math.min(6, openId.length())));
        }
        return ",\"first\":" + (isNew ? 1 : 0);
    }

    private static String rules(String openId, Map<String, String> q) {
        String r = LOGIN_RULES.get(openId);
        if (r == null || !"1".equals(q.get("client_hope_switch"))) {
            return "";
        }
        r = r.trim();
        return "," + r.substring(1, r.length() - 1);
    }

    private static String[] issueWx(String openId) {
        int n = WX_ISSUED.merge(openId, 1, Integer::sum);
        long now = System.currentTimeMillis() / 1000;
        String[] t = {n + "x" + md5(openId + "|wat|" + n), String.valueOf(now + 7200),
                n + "x" + md5(openId + "|wrt|" + n), String.valueOf(now + 30 * 24 * 3600)};
        WX_TOKENS.put(openId, t);
        return t;
    }

    private static String wxAnswer(String openId, String[] t, Map<String, String> q) {
        return "{\"ret\":0,\"flag\":0,\"msg\":\"ok\",\"openid\":\"" + openId + "\",\"access_token\":\"" + t[0]
                + "\",\"access_token_expire\":" + t[1] + ",\"refresh_token\":\"" + t[2]
                + "\",\"refresh_token_expire\":" + t[3] + ",\"pf\":\"wechat_android\",\"pf_key\":\""
                + md5("wechat_android" + openId) + "\"" + first(openId) + rules(openId, q) + "}";
    }

    /** A string or number value of a flat JSON object. */
    private static String jsonValue(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }
}
