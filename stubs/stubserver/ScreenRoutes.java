// Stand-in for the app's server: the rank-revise and screens paths (saving feedback, the download-gift app list).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users are keyed by the request's imsi. Feedback is kept with the shell's feedback list
 * (ShellRoutes.feedbackOf). Traffic is in KB.
 */
public final class ScreenRoutes {

    /** Apps whose download the server rewards: package, name, gift KB. */
    static final String[][] APPS = { { "com.example.reader", "阅读", "2048" }, { "com.example.weather", "天气", "1024" },
            { "com.example.music", "音乐", "3072" } };

    static final String APPS_VERSION = "1";

    /** Monthly gift ceiling per user, KB. */
    static final int GIFT_LIMIT_KB = 5120;

    private final Map<String, Set<String>> gifted = new HashMap<String, Set<String>>();

    /** Rewards the download of one listed app once per user within the monthly ceiling; the KB given. */
    public synchronized int present(String imsi, String packageName) {
        Set<String> done = giftedTo(imsi);
        String[] app = app(packageName);
        if (app == null || done.contains(packageName) || giftedKb(imsi) + Integer.parseInt(app[2]) > GIFT_LIMIT_KB) {
            return 0;
        }
        done.add(packageName);
        return Integer.parseInt(app[2]);
    }

    Set<String> giftedTo(String imsi) {
        Set<String> done = gifted.get(imsi);
        if (done == null) {
            done = new HashSet<String>();
            gifted.put(imsi, done);
        }
        return done;
    }

    int giftedKb(String imsi) {
        int kb = 0;
        for (String name : giftedTo(imsi)) {
            kb += Integer.parseInt(app(name)[2]);
        }
        return kb;
    }

    static String[] app(String packageName) {
        for (String[] app : APPS) {
            if (app[0].equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    void register(final StubServer server) {
        for (String[] app : APPS) {
            server.file("/apk/" + app[0] + ".apk", ("stand-in apk of " + app[0]).getBytes());
        }
        server.route("/fmData/saveFeedback", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String text = request.optString("text", "").trim();
                if (text.isEmpty()) {
                    return CoreRoutes.code(2012);
                }
                List<String[]> list = server.shell.feedbackOf(request.optString("imsi", ""));
                synchronized (list) {
                    list.add(new String[] { text, "收到你的第" + (list.size() + 1) + "条吐槽，我们会尽快处理" });
                    return CoreRoutes.code(2000).put("message", String.valueOf(list.size()));
                }
            }
        });
        server.route("/fmData/search", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi", "");
                synchronized (ScreenRoutes.this) {
                    Set<String> done = giftedTo(imsi);
                    String version = APPS_VERSION + "-" + done.size();
                    JSONObject answer = CoreRoutes.code(2000).put("pageSize", GIFT_LIMIT_KB).put("page", giftedKb(imsi))
                            .put("sort", done.size() == APPS.length ? 1 : 0);
                    if (version.equals(request.optString("version"))) {
                        return answer;
                    }
                    JSONArray results = new JSONArray();
                    for (String[] app : APPS) {
                        results.put(new JSONObject().put("packageName", app[0]).put("appName", app[1])
                                .put("description", "下载安装送" + Integer.parseInt(app[2]) / 1024 + "M流量")
                                .put("url", server.url("/apk/" + app[0] + ".apk"))
                                .put("giftTraffic", Integer.parseInt(app[2])).put("visible", 1)
                                .put("status", done.contains(app[0]) ? 1 : 0).put("userId", imsi)
                                .put("groupId", app[0]));
                    }
                    return answer.put("keyword", version).put("results", results);
                }
            }
        });
    }
}
