// Stand-in for the YSDK back end's anti-addiction paths (game timing, execute reports, real-name
// state) and its recharge path; recharge asks standin.server.Billing, which answers unpaid.
package standin.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YsdkAntiBackend {
    /** Seconds an openid may play before timing answers carry a stop instruction. */
    public static volatile int limitSeconds = 5400;

    /** Real-name state the server is given, by openid (1 certified); absent means 0. */
    public static final Map<String, Integer> REAL_NAME = new ConcurrentHashMap<>();
    /** Every timing fact (11 start, 12 heartbeat, 13 end) received, as its decoded parameters. */
    public static final List<Map<String, String>> TIMING = new CopyOnWriteArrayList<>();
    /** Every execute report received, as its decoded parameters. */
    public static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

    private static final Map<String, Integer> total = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sessionBase = new ConcurrentHashMap<>();

    static void register(LoopbackServer s) {
        s.route("/anti_addiction/judge_timing", q -> {
            String openId = q.getOrDefault("openid", "");
            if (openId.isEmpty()) {
                return "{\"ret\":1,\"msg\":\"openid missing\"}";
            }
            // 11 starts a session; heartbeat (12) and end (13) carry the seconds since that start.
            int seconds;
            if ("11".equals(q.get("factType"))) {
                seconds = total.getOrDefault(openId, 0);
                sessionBase.put(openId, seconds);
            } else {
                seconds = sessionBase.getOrDefault(openId, 0) + num(q.get("duration"));
            }
            total.put(openId, seconds);
            TIMING.add(q);
            String traceId = "t-" + openId + "-" + seconds;
            String instructions = "";
            if (seconds >= limitSeconds) {
                instructions = "{\"type\":2,\"title\":\"健康游戏提示\",\"content\":\"累计游戏时长已达 "
                        + seconds / 60 + " 分钟，请下线休息\",\"url\":\"\",\"ruleFamily\":\"time_limit\","
                        + "\"ruleName\":\"time_limit_" + limitSeconds + "\"}";
            }
            return "{\"ret\":0,\"duration\":" + seconds + ",\"traceId\":\"" + traceId
                    + "\",\"instructions\":[" + instructions + "]}";
        });
        s.route("/anti_addiction/report_execute", q -> {
            REPORTS.add(q);
            return "{\"ret\":0,\"count\":" + REPORTS.size() + "}";
        });
        s.route("/anti_addiction/query_certification", q ->
                "{\"ret\":0,\"realNameState\":" + REAL_NAME.getOrDefault(q.getOrDefault("openid", ""), 0) + "}");
        s.route("/pay/recharge", q -> {
            String openId = q.getOrDefault("openid", "");
            if (openId.isEmpty() || q.getOrDefault("openkey", "").isEmpty()) {
                return "{\"ret\":1,\"flag\":1018,\"msg\":\"login required\"}";
            }
            String orderId = q.getOrDefault("billno", "");
            int amount = num(q.get("amt"));
            boolean paid = Billing.answer.paid(orderId, openId, amount);
            return "{\"ret\":0,\"flag\":0,\"paid\":" + (paid ? 1 : 0) + ",\"amt\":" + amount
                    + ",\"msg\":\"" + (paid ? "paid" : "not paid") + "\"}";
        });
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
