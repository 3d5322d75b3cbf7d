// Stand-in for the app's server: the core paths (session, codes, calibration, pushes, reports, purchase).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Core paths of the server stand-in. Users are keyed by the request's imsi. Traffic is in KB.
 */
public final class CoreRoutes {

    /** What the server knows of one user (one SIM card). */
    public static final class User {
        public int operation = -1;
        public int province;
        public int city;
        /** Traffic used this month, as the operator counts it. */
        public long usedKb;
        /** Traffic bought through the server this month. */
        public long boughtKb;
        public String session;
        public final Map<String, String> codes = new HashMap<String, String>();
        public final List<JSONObject> buried = new ArrayList<JSONObject>();
        public final List<JSONObject> orders = new ArrayList<JSONObject>();
    }

    /** Monthly package of each operator (0 移动, 1 联通, 2 电信), KB. */
    static final long[] BASE_KB = { 300 * 1024, 500 * 1024, 200 * 1024 };

    static final String[] OPERATOR_NUMBER = { "10086", "10010", "10001" };

    /** Network codes in the IMSIs of each operator. */
    static final String[] NETWORKS = { "00 02 07 08", "01 06 09", "03 05 11" };

    /** Template of each operator's usage reply; values in MB. */
    static final String[] SMS_TEMPLATE = { "本月套餐流量{totalFlow}MB，已使用{usedFlow}MB，剩余{remainFlow}MB",
            "您的流量共{totalFlow}MB，已用{usedFlow}MB，剩余{remainFlow}MB", "国内流量{totalFlow}MB，已使用{usedFlow}MB，剩余{remainFlow}MB" };

    private final Map<String, User> users = new HashMap<String, User>();

    private int nextOrder = 1;
    private StubServer server;

    public synchronized User user(String imsi) {
        String key = imsi == null ? "" : imsi;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            users.put(key, user);
        }
        return user;
    }

    /** The SIM's operator as the server knows it: the one its area was set with, else its IMSI's; -1 when neither tells. */
    int operatorOf(String imsi) {
        if (user(imsi).operation >= 0) {
            return user(imsi).operation;
        }
        for (int i = 0; imsi != null && imsi.startsWith("460") && imsi.length() > 5 && i < NETWORKS.length; i++) {
            if (NETWORKS[i].contains(imsi.substring(3, 5))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The plans the server sells: id, operator, MB, price in fen, type (1 套餐, 2 加油包) and the province it is
     * sold in (0: the whole country).
     */
    static final int[][] PLANS = { { 1, 0, 100, 1000, 1, 0 }, { 2, 0, 500, 3000, 2, 0 }, { 3, 1, 200, 1500, 1, 0 },
            { 4, 1, 1024, 5000, 2, 0 }, { 5, 2, 300, 2000, 1, 0 }, { 6, 2, 1024, 6000, 2, 0 }, { 7, 0, 1024, 2000, 2, 44 },
            { 8, 1, 500, 1000, 2, 11 }, { 9, 2, 200, 500, 2, 31 } };

    /**
     * A plan as the app reads it: phone is its key, pageSize the traffic in KB, pageIndex and count the price in fen,
     * code when it takes effect, extra1 "1" for a discount, extra2 its badge ("1" 加油包, "3" 套餐), flag 1 for one
     * province only.
     */
    static JSONObject plan(int[] p) throws Exception {
        JSONObject plan = new JSONObject();
        plan.put("retry", p[0]);
        plan.put("phone", "P" + p[0]);
        plan.put("code", p[4] == 1 ? "次月生效" : "立即生效");
        plan.put("name", p[2] + (p[4] == 1 ? "M套餐" : "M流量包"));
        plan.put("title", p[2] + "M流量，" + (p[5] == 0 ? "全国可用" : "省内可用") + "，当月有效");
        plan.put("pageSize", p[2] * 1024);
        plan.put("pageIndex", p[3]);
        plan.put("count", p[3]);
        plan.put("extra1", p[3] < p[2] * 5 ? "1" : "0");
        plan.put("extra2", p[4] == 1 ? "3" : "1");
        plan.put("flag", p[5] == 0 ? 0 : 1);
        plan.put("type", p[4]);
        plan.put("mode", 2);
        return plan;
    }

    /** How many orders all users have placed for a plan. */
    synchronized int ordersOf(int productId) {
        int count = 0;
        for (User user : users.values()) {
            synchronized (user.orders) {
                for (JSONObject order : user.orders) {
                    if (order.optInt("productId") == productId) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    static int[] planById(int id) {
        for (int[] p : PLANS) {
            if (p[0] == id) {
                return p;
            }
        }
        return null;
    }

    /** A new unpaid order of plan p for the user, with the plan's name and traffic (KB). */
    public JSONObject newOrder(String imsi, int[] p) throws Exception {
        JSONObject order;
        synchronized (this) {
            order = new JSONObject().put("orderId", "FM" + (nextOrder++)).put("productId", p[0]).put("price", p[3])
                    .put("name", plan(p).getString("name")).put("kb", p[2] * 1024).put("paid", false)
                    .put("time", System.currentTimeMillis());
        }
        User user = user(imsi);
        synchronized (user.orders) {
            user.orders.add(order);
        }
        return order;
    }

    static JSONObject code(int code) throws Exception {
        return new JSONObject().put("code", code);
    }

    void register(StubServer server) {
        this.server = server;
        server.route("/fmData/sessionId", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String device = request.optString("sessionKey", "") + request.optString("imsi", "");
                if (device.isEmpty()) {
                    return code(2012);
                }
                User user = user(request.optString("imsi"));
                user.session = Integer.toHexString(device.hashCode()) + Long.toHexString(System.nanoTime());
                return code(2000).put("message", user.session);
            }
        });
        server.route("/fmData/code", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String phone = request.optString("phoneNum", "");
                if (!phone.matches("1\\d{10}")) {
                    return code(2012);
                }
                String code = String.format("%06d", Math.abs((phone + System.nanoTime()).hashCode()) % 1000000);
                user(request.optString("imsi")).codes.put(phone, code);
                // the code goes to the phone by SMS: kept here and logged as the SMS sent, not answered
                System.out.println("SMS to " + phone + ": 验证码" + code);
                return code(2000);
            }
        });
        server.route("/fmData/queryMode", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int operation = request.optInt("operation", -1);
                if (request.optInt("province") <= 0 || operation < 0 || operation > 2) {
                    return code(5017);
                }
                User user = user(request.optString("imsi"));
                user.operation = operation;
                user.province = request.optInt("province");
                user.city = request.optInt("city");
                return code(2000).put("code3", operation == 2 ? 1 : 2).put("title", "CXLL")
                        .put("description", OPERATOR_NUMBER[operation]).put("cover", "23:00").put("url", "07:00")
                        .put("sections", new JSONArray());
            }
        });
        server.route("/fmData/queryFlow", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int operation = request.optInt("operation", -1);
                if (request.optInt("province") <= 0 || operation < 0 || operation > 2) {
                    return code(2012);
                }
                User user = user(request.optString("imsi"));
                long total = BASE_KB[operation] + user.boughtKb;
                long remain = Math.max(0, total - user.usedKb);
                return code(2000).put("startY", total).put("startX", remain).put("endX", 0).put("endY", 0)
                        .put("number", SMS_TEMPLATE[operation]).put("enabled", 1);
            }
        });
        server.route("/fmData/pushBzList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                long total = request.optLong("total");
                long used = request.optLong("used");
                String title;
                long wantKb;
                if (total <= 0) {
                    title = "还未设置套餐，设置后精灵帮您看好流量";
                    wantKb = 0;
                } else if (used * 100 < total * 80) {
                    title = "流量充足，放心使用";
                    wantKb = 0;
                } else {
                    title = used >= total ? "流量已超出套餐，加个流量包吧" : "流量快用完了，加个流量包吧";
                    wantKb = used - total + total / 5;
                }
                User user = user(request.optString("imsi"));
                int operation = user.operation;
                JSONArray items = new JSONArray();
                for (int[] p : PLANS) {
                    if ((operation < 0 || p[1] == operation) && (p[5] == 0 || p[5] == user.province)
                            && p[2] * 1024L >= wantKb) {
                        items.put(plan(p).put("extra2", "push"));
                    }
                }
                return code(2000).put("title", title).put("items", items);
            }
        });
        server.route("/fmData/activeFm", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                boolean channel = !request.optString("data", "").isEmpty();
                JSONObject config = new JSONObject().put("at", channel ? 1 : 0).put("ws", 1).put("dd", 3)
                        .put("THRESHOLD_LOCK_SCREEN_FLOW", 100).put("PERIOD_LOCK_SCREEN_FLOW", 3000)
                        .put("FLOW_TAB_FRAME", new JSONArray().put(new JSONObject().put("n", "下载应用").put("t", 1))
                                .put(new JSONObject().put("n", "购买流量").put("t", 2)).toString());
                return code(2000).put("name", config.toString()).put("sort", channel ? 1 : 0).put("direction", 1)
                        .put("version", 3);
            }
        });
        server.route("/fmData/buried", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray list = request.optJSONArray("buriedList");
                if (list == null) {
                    return code(2012);
                }
                User user = user(request.optString("imsi"));
                synchronized (user.buried) {
                    for (int i = 0; i < list.length(); i++) {
                        user.buried.add(new JSONObject(list.getJSONObject(i).getString("json")));
                    }
                    return code(2000).put("message", String.valueOf(user.buried.size()));
                }
            }
        });
        server.route("/fmData/buyTraffic", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi");
                // product 0: the panic round the user won, paid through alipay
                boolean panic = request.optInt("productId") == 0;
                int[] p = panic ? server.active.panicPlan(request) : planById(request.optInt("productId"));
                if (p == null) {
                    return code(2020);
                }
                if (!panic && !ShopRoutes.sells(p, operatorOf(imsi), user(imsi).province)) {
                    return code(8027).put("message", "该产品与您的运营商或地区不符");
                }
                // the order stays unpaid: nothing here pays it
                JSONObject order = newOrder(imsi, p);
                if (panic) {
                    order.put("pay", 4);
                }
                return code(2000).put("total", p[3]).put("title", order.getString("orderId"))
                        .put("subtitle", order.getString("name"));
            }
        });
    }
}
