// Stand-in for the app's server: the rank-revise and screens paths (IMSI binding, feedback, the download-gift app list).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Users are keyed by the request's imsi. Feedback is answered by the support desk (reply); until then
 * a message's answer tells how many messages wait before it. Traffic is in KB.
 */
public final class ScreenRoutes {

    /** One feedback message and the desk's reply (null while waiting). */
    static final class Feedback {
        final String imsi;
        final String text;
        String reply;

        Feedback(String imsi, String text) {
            this.imsi = imsi;
            this.text = text;
        }
    }

    /** Apps whose download the server rewards: package, name, gift KB. */
    static final String[][] APPS = { { "com.example.reader", "阅读", "2048" }, { "com.example.weather", "天气", "1024" },
            { "com.example.music", "音乐", "3072" } };

    static final String APPS_VERSION = "1";

    /** Monthly gift ceiling per user, KB. */
    static final int GIFT_LIMIT_KB = 5120;

    private final List<String> bound = new ArrayList<String>();
    private final Map<String, String> channels = new HashMap<String, String>();
    private final List<Feedback> feedback = new ArrayList<Feedback>();
    private final Map<String, Set<String>> gifted = new HashMap<String, Set<String>>();

    /** The support desk answers the user's oldest waiting message; false if none waits. */
    public synchronized boolean reply(String imsi, String text) {
        for (Feedback item : feedback) {
            if (item.imsi.equals(imsi) && item.reply == null) {
                item.reply = text;
                return true;
            }
        }
        return false;
    }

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

    private Set<String> giftedTo(String imsi) {
        Set<String> done = gifted.get(imsi);
        if (done == null) {
            done = new HashSet<String>();
            gifted.put(imsi, done);
        }
        return done;
    }

    private int giftedKb(String imsi) {
        int kb = 0;
        for (String name : giftedTo(imsi)) {
            kb += Integer.parseInt(app(name)[2]);
        }
        return kb;
    }

    private static String[] app(String packageName) {
        for (String[] app : APPS) {
            if (app[0].equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    /** The version of a user's feedback list: changes with each reply. */
    private String version(String imsi) {
        int replies = 0;
        for (Feedback item : feedback) {
            if (item.imsi.equals(imsi) && item.reply != null) {
                replies++;
            }
        }
        return String.valueOf(replies);
    }

    void register(StubServer server) {
        server.route("/fmData/bindingImsi", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi", "");
                if (imsi.isEmpty()) {
                    return CoreRoutes.code(2012);
                }
                synchronized (ScreenRoutes.this) {
                    if (!bound.contains(imsi)) {
                        bound.add(imsi);
                    }
                    channels.put(imsi, request.optString("channelCode", ""));
                    return CoreRoutes.code(2000).put("message", String.valueOf(bound.indexOf(imsi) + 1));
                }
            }
        });
        server.route("/fmData/saveFeedback", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String text = request.optString("text", "").trim();
                if (text.isEmpty()) {
                    return CoreRoutes.code(2012);
                }
                synchronized (ScreenRoutes.this) {
                    feedback.add(new Feedback(request.optString("imsi", ""), text));
                    return CoreRoutes.code(2000).put("message", String.valueOf(feedback.size()));
                }
            }
        });
        server.route("/fmData/feedbackList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi", "");
                JSONArray items = new JSONArray();
                synchronized (ScreenRoutes.this) {
                    int waiting = 0;
                    for (Feedback item : feedback) {
                        if (item.imsi.equals(imsi)) {
                            String answer = item.reply != null ? item.reply : "已收到，前面还有" + waiting + "条吐槽在处理";
                            items.put(new JSONObject().put("channelName", item.text).put("channelId", answer));
                        }
                        if (item.reply == null) {
                            waiting++;
                        }
                    }
                    return CoreRoutes.code(2000).put("title", version(imsi)).put("channels", items);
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
                                .put("giftTraffic", Integer.parseInt(app[2])).put("visible", 1)
                                .put("status", done.contains(app[0]) ? 1 : 0).put("userId", imsi));
                    }
                    return answer.put("keyword", version).put("results", results);
                }
            }
        });
    }
}
