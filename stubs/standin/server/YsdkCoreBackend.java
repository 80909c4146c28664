// Stand-in for the YSDK back end's core paths: the cloud settings it hands out (data a test or the
// example sets; none by default) and the stats sink that keeps every event it is sent.
package standin.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class YsdkCoreBackend {
    /** Cloud settings as a JSON object text, e.g. {"ad_image":"...","icon_page":"...","bbs":"..."}. */
    public static volatile String cloudSettings = "{}";
    /** Every stats event received, as its decoded parameters. */
    public static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();

    static void register(LoopbackServer s) {
        s.route("/cloud/settings", q -> q.getOrDefault("appid", "").isEmpty()
                ? "{\"ret\":1,\"msg\":\"missing appid\"}"
                : "{\"ret\":0,\"settings\":" + cloudSettings + "}");
        s.route("/stat/report", q -> {
            if (q.getOrDefault("event", "").isEmpty()) {
                return "{\"ret\":1,\"msg\":\"missing event\"}";
            }
            EVENTS.add(q);
            return "{\"ret\":0,\"count\":" + EVENTS.size() + "}";
        });
    }
}
