// Stand-in for the agent's back end (account check, order confirmation, QQ VIP link), on the loopback
// server (see LoopbackServer). Answers are computed from the request; confirmation asks Billing.
package standin.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AgentBackend {
    /** Order ids already confirmed as paid. */
    private static final Set<String> confirmed = ConcurrentHashMap.newKeySet();

    static void register(LoopbackServer s) {
        // The real server would verify the token with Tencent; the stand-in trusts it.
        s.route("/agent/account", q -> {
            String user = q.getOrDefault("username", ""), token = q.getOrDefault("sessionid", "");
            if (user.isEmpty() || token.isEmpty()) {
                return "{\"status\":\"1\",\"msg\":\"invalid\"}";
            }
            return "{\"status\":\"0\",\"accountid\":\"" + hex(user).substring(0, 12)
                    + "\",\"sessionid\":\"" + hex(user + ":" + token).substring(0, 24) + "\"}";
        });
        s.route("/agent/confirm", q -> {
            String order = q.getOrDefault("qq_orderid", ""), openId = q.getOrDefault("qq_openid", "");
            int amt;
            boolean agrees;
            try {
                amt = Integer.parseInt(q.getOrDefault("qq_amt", ""));
                String account = q.getOrDefault("account", "");
                agrees = (int) (Float.parseFloat(account) * 10) == amt
                        || (!account.contains(".") && amt / 10 == Integer.parseInt(account));
            } catch (NumberFormatException e) {
                return "{\"status\":\"1\",\"msg\":\"bad amount\"}";
            }
            if (order.isEmpty() || openId.isEmpty() || q.getOrDefault("qq_openkey", "").isEmpty()
                    || amt <= 0 || !agrees) {
                return "{\"status\":\"1\",\"msg\":\"invalid\"}";
            }
            if (confirmed.contains(order)) {
                return "{\"status\":\"0\",\"dup\":true}";
            }
            if (!Billing.answer.paid(order, openId, amt)) {
                return "{\"status\":\"1\",\"msg\":\"unpaid\"}";
            }
            confirmed.add(order);
            return "{\"status\":\"0\",\"orderid\":\"" + order + "\",\"merchantsOrder\":\""
                    + q.getOrDefault("merchantsOrder", "").replaceAll("[\"\\\\]", "") + "\",\"amt\":" + amt + "}";
        });
        s.route("/agent/qqvip", q -> {
            String[] e = (q.getOrDefault("extend", "") + "|||").split("\\|", -1);
            if (e[0].isEmpty() || e[2].isEmpty()) {
                return "{\"status\":\"1\",\"msg\":\"not logged in\"}";
            }
            return "{\"status\":\"0\",\"url\":\"http://127.0.0.1:" + LoopbackServer.PORT + "/agent/qqvip/page?openid="
                    + enc(e[0]) + "&uid=" + enc(e[2]) + "&serverid=" + enc(e[3]) + "\"}";
        });
        s.route("/agent/qqvip/page", q -> "<html><body>QQ VIP: " + q.getOrDefault("uid", "").replaceAll("[<&]", "")
                + "</body></html>");
    }

    private static String enc(String v) {
        return URLEncoder.encode(v, StandardCharsets.UTF_8);
    }

    private static String hex(String v) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.UTF_8))) {
                h.append(String.format("%02x", x));
            }
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
