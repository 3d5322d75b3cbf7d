// Stand-in for the app's server: the paths of the app's start and home (binding, notices, jokes, updates,
// app traffic, plan lists, WeChat orders, feedback list).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home paths of the server stand-in. Users are keyed by the request's imsi.
 */
public final class ShellRoutes {

    /** The newest version of the app the server offers, and its file. */
    public int latestVersionCode = 2;
    public final byte[] latestApk = "stand-in apk of the newest version".getBytes();

    /** Version of the current activities; a new activity changes it. */
    public String activityVersion = "A1";

    public final List<String> jokes = new ArrayList<String>();
    public String jokeVersion = "J1";

    /** Bound SIM cards. */
    public final List<String> bound = new ArrayList<String>();
    /** Uploaded traffic per user: package -> KB. */
    public final Map<String, Map<String, Long>> appTraffic = new HashMap<String, Map<String, Long>>();
    /** Feedback per user: [message, reply]. */
    public final Map<String, List<String[]>> feedback = new HashMap<String, List<String[]>>();

    private StubServer server;

    public ShellRoutes() {
        jokes.add("流量省着用，月底不发愁。");
        jokes.add("WIFI在手，流量我有。");
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public synchronized List<String[]> feedbackOf(String imsi) {
        List<String[]> list = feedback.get(imsi);
        if (list == null) {
            list = new ArrayList<String[]>();
            feedback.put(imsi, list);
        }
        return list;
    }

    void register(final StubServer server) {
        this.server = server;
        server.route("/fmData/bindingImsi", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi", "");
                if (imsi.isEmpty()) {
                    return CoreRoutes.code(2019);
                }
                synchronized (bound) {
                    if (!bound.contains(imsi)) {
                        bound.add(imsi);
                    }
                }
                return CoreRoutes.code(2000);
            }
        });
        server.route("/fmData/checkNewActivity", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                return CoreRoutes.code(2000).put("name", activityVersion);
            }
        });
        server.route("/fmData/jokes", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray list = new JSONArray();
                if (!jokeVersion.equals(request.optString("name"))) {
                    for (String joke : jokes) {
                        list.put(joke);
                    }
                }
                return CoreRoutes.code(2000).put("version", jokeVersion).put("jokes", list);
            }
        });
        server.route("/fmData/newAppFlow", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray products = request.optJSONArray("products");
                if (products == null) {
                    return CoreRoutes.code(2012);
                }
                String imsi = request.optString("imsi");
                synchronized (appTraffic) {
                    Map<String, Long> apps = appTraffic.get(imsi);
                    if (apps == null) {
                        apps = new HashMap<String, Long>();
                        appTraffic.put(imsi, apps);
                    }
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject group = products.getJSONObject(i);
                        JSONArray skus = group.optJSONArray("skus");
                        long kb = 0;
                        for (int j = 0; skus != null && j < skus.length(); j++) {
                            kb += skus.getJSONObject(j).optLong("count");
                        }
                        Long before = apps.get(group.optString("name"));
                        apps.put(group.optString("name"), (before == null ? 0 : before) + kb);
                    }
                    return CoreRoutes.code(2000).put("message", String.valueOf(apps.size()));
                }
            }
        });
        server.route("/fmData/selfUpdate", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                if (request.optInt("versionCode") >= latestVersionCode) {
                    return CoreRoutes.code(6000);
                }
                server.file("/files/app-" + latestVersionCode + ".apk", latestApk);
                return CoreRoutes.code(6001).put("url", server.url("/files/app-" + latestVersionCode + ".apk"))
                        .put("md5", md5(new String(latestApk))).put("size", latestApk.length)
                        .put("packageName", request.optString("channel")).put("versionCode", latestVersionCode)
                        .put("versionName", "1." + latestVersionCode).put("extra", "修复问题，提升校准的准确度");
            }
        });
        server.route("/fmData/feedbackList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                List<String[]> list = feedbackOf(request.optString("imsi"));
                JSONArray channels = new JSONArray();
                synchronized (list) {
                    for (String[] item : list) {
                        channels.put(new JSONObject().put("channelName", item[0]).put("channelId", item[1]));
                    }
                    return CoreRoutes.code(2000).put("title", "F" + list.size()).put("channels", channels);
                }
            }
        });
    }
}
