// Stand-in for Q1's event-report server: POST /q1/event (action, userId) is counted per user and the
// answer echoes the event with that user's running count.
package standin.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Q1Backend {
    private static final Map<String, Integer> EVENTS = new ConcurrentHashMap<>();

    static void register(LoopbackServer s) {
        s.route("/q1/event", q -> {
            String action = q.get("action");
            if (action == null || action.isEmpty()) {
                return "{\"code\":1,\"msg\":\"missing action\"}";
            }
            String userId = q.getOrDefault("userId", "");
            int count = EVENTS.merge(userId, 1, Integer::sum);
            return "{\"code\":0,\"action\":\"" + esc(action) + "\",\"userId\":\"" + esc(userId)
                    + "\",\"count\":" + count + "}";
        });
    }

    private static String esc(String v) {
        return v.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
