// Stand-in for the app's server: the shop paths (plans per operator and area, plan detail, recharge orders, order list, unsubscribe).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop paths of the server stand-in. Plans come from CoreRoutes.PLANS; orders are kept in the user's order list of
 * CoreRoutes (operator orders from buyTraffic, recharge orders from order and weChatBuy), and all stay unpaid: the
 * operator and payment services here never pay.
 */
public final class ShopRoutes {

    /** Province codes of the app's area table, in order; a number's province is picked by its H code. */
    static final int[] PROVINCES = { 11, 12, 31, 50, 13, 14, 15, 21, 22, 23, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44,
            45, 46, 51, 52, 53, 54, 61, 62, 63, 64, 65 };

    /** Number prefixes of each operator (0 移动, 1 联通, 2 电信). */
    static final String[] PREFIXES = { "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 198",
            "130 131 132 145 155 156 166 171 175 176 185 186", "133 149 153 173 177 180 181 189 191 199" };

    private final CoreRoutes core;

    ShopRoutes(CoreRoutes core) {
        this.core = core;
    }

    /** The operator of a mobile number, -1 when no operator has its prefix. */
    static int operatorOf(String phone) {
        for (int i = 0; i < PREFIXES.length; i++) {
            if (PREFIXES[i].contains(phone.substring(0, 3))) {
                return i;
            }
        }
        return -1;
    }

    static int provinceOf(String phone) {
        return PROVINCES[Integer.parseInt(phone.substring(3, 7)) % PROVINCES.length];
    }

    /** Refusal of a recharge number: 8018 empty, 8029 not a mobile number, 8027 no operator for it; 0 when good. */
    static int refusal(String phone) {
        if (phone.isEmpty()) {
            return 8018;
        }
        if (!phone.matches("1\\d{10}")) {
            return 8029;
        }
        return operatorOf(phone) < 0 ? 8027 : 0;
    }

    static boolean sells(int[] p, int operation, int province) {
        return (operation < 0 || p[1] == operation) && (p[5] == 0 || p[5] == province);
    }

    /** A plan with the number of orders placed for it; bonus (KB) is a tenth of its traffic. */
    JSONObject plan(int[] p, boolean bonus) throws Exception {
        JSONObject plan = CoreRoutes.plan(p).put("status", core.ordersOf(p[0]));
        return bonus ? plan.put("timeout", p[2] / 10 * 1024) : plan;
    }

    static String version(JSONArray items) {
        return "v" + Integer.toHexString(items.toString().hashCode());
    }

    /** The list under its version; the items are left out when the app already holds that version. */
    static JSONObject list(JSONArray items, String held, String versionKey, String itemsKey) throws Exception {
        String version = version(items);
        JSONObject answer = CoreRoutes.code(2000).put(versionKey, version);
        return version.equals(held) ? answer : answer.put(itemsKey, items);
    }

    /**
     * The plans sold to the operator and province the request names, else to those the server knows of the SIM (the
     * area it was set with, else the operator of its IMSI).
     */
    JSONArray plansFor(JSONObject request, boolean bonus) throws Exception {
        CoreRoutes.User user = core.user(request.optString("imsi"));
        int operation = request.optInt("operation", -1) < 0 ? core.operatorOf(request.optString("imsi"))
                : request.optInt("operation");
        int province = request.optInt("province") > 0 ? request.optInt("province") : user.province;
        JSONArray items = new JSONArray();
        for (int[] p : CoreRoutes.PLANS) {
            if (sells(p, operation, province)) {
                items.put(plan(p, bonus));
            }
        }
        return items;
    }

    static String introduction(int[] p) {
        return "<b>" + p[2] + "M流量</b><br>资费：" + (p[3] / 100.0) + "元<br>运营商：" + "移动联通电信".substring(p[1] * 2,
                p[1] * 2 + 2) + "<br>" + (p[5] == 0 ? "全国可用" : "省内可用");
    }

    List<JSONObject> orders(CoreRoutes.User user) {
        synchronized (user.orders) {
            return new ArrayList<JSONObject>(user.orders);
        }
    }

    /**
     * A recharge order for the request's plan and number, kept unpaid with the way of payment (4 alipay, 5 WeChat);
     * null with the refusal code in refused[0].
     */
    JSONObject recharge(JSONObject request, int pay, int[] refused) throws Exception {
        String phone = request.optString("phone", "");
        int[] p = CoreRoutes.planById(request.optInt("productId"));
        refused[0] = refusal(phone);
        if (refused[0] == 0 && p == null) {
            refused[0] = 2020;
        } else if (refused[0] == 0 && !sells(p, operatorOf(phone), provinceOf(phone))) {
            refused[0] = 8027;
        } else if (refused[0] == 0 && request.optInt("count") != p[3]) {
            refused[0] = 2012;
        }
        if (refused[0] != 0) {
            return null;
        }
        return core.newOrder(request.optString("imsi"), p).put("pay", pay).put("phone", phone);
    }

    void register(StubServer server) {
        // the shop's plan list and its newer form answer alike
        StubServer.Route plans = new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray items = plansFor(request, false);
                return list(items, request.optString("shopType"), "keyword", "items");
            }
        };
        server.route("/fmData/fmBzList", plans);
        server.route("/fmData/bzNewList", plans);
        server.route("/fmData/rechargeBzList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray items = plansFor(request, true);
                return list(items, request.optString("version"), "name", "items");
            }
        });
        server.route("/fmData/getBzDetail", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String id = request.optString("shopType", "");
                int[] p = id.matches("P\\d+") ? CoreRoutes.planById(Integer.parseInt(id.substring(1))) : null;
                if (p == null) {
                    return CoreRoutes.code(2020);
                }
                JSONObject plan = plan(p, false);
                return CoreRoutes.code(2000).put("code2", plan.getString("name")).put("message2", introduction(p))
                        .put("createTime", plan.getString("extra1"));
            }
        });
        server.route("/fmData/queryRechargeInfo", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String phone = request.optString("phone", "");
                int refused = refusal(phone);
                if (refused != 0) {
                    return CoreRoutes.code(refused);
                }
                int operation = operatorOf(phone);
                int province = provinceOf(phone);
                JSONArray items = new JSONArray();
                for (int[] p : CoreRoutes.PLANS) {
                    if (sells(p, operation, province)) {
                        items.put(plan(p, true).put("mode", 4));
                    }
                }
                return CoreRoutes.code(2000).put("items", items).put("total", province).put("category", operation);
            }
        });
        server.route("/fmData/order", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int[] refused = new int[1];
                JSONObject order = recharge(request, 4, refused);
                if (order == null) {
                    return CoreRoutes.code(refused[0]);
                }
                String orderId = order.getString("orderId");
                return CoreRoutes.code(2000).put("total", order.getInt("price")).put("title", orderId)
                        .put("subtitle", plan(CoreRoutes.planById(order.getInt("productId")), false).getString("name"))
                        .put("notifyUrl", "/fmData/payNotify?orderId=" + orderId);
            }
        });
        server.route("/fmData/weChatBuy", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int[] refused = new int[1];
                // product 0: the panic round the user won, which sends the round's ticket for a number
                int[] panic = request.optInt("productId") == 0 ? server.active.panicPlan(request) : null;
                JSONObject order = panic != null ? core.newOrder(request.optString("imsi"), panic).put("pay", 5)
                        : recharge(request, 5, refused);
                if (order == null) {
                    return CoreRoutes.code(refused[0]);
                }
                String nonce = Long.toHexString(System.nanoTime());
                String time = String.valueOf(order.getLong("time") / 1000);
                String prepayId = "wx" + order.getString("orderId");
                return CoreRoutes.code(2000).put("author", prepayId).put("title", nonce).put("url", time)
                        .put("coverUrl", "Sign=WXPay").put("summary", ShellRoutes.md5(prepayId + nonce + time));
            }
        });
        server.route("/fmData/orderedBzList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi", "");
                if (imsi.isEmpty()) {
                    return CoreRoutes.code(2012);
                }
                JSONArray items = new JSONArray();
                for (JSONObject order : orders(core.user(imsi))) {
                    // an order is done once paid; until then it is in hand
                    int flag = order.optBoolean("paid") ? 1 : 0;
                    items.put(new JSONObject().put("title", order.getString("name"))
                            .put("position", order.getInt("kb")).put("timestamp", order.optLong("time")).put("flag", flag));
                }
                return list(items, request.optString("version"), "name", "items");
            }
        });
        server.route("/fmData/fetchUnsubscribeList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray list = new JSONArray();
                List<Integer> seen = new ArrayList<Integer>();
                for (JSONObject order : orders(core.user(request.optString("imsi")))) {
                    int[] p = CoreRoutes.planById(order.optInt("productId"));
                    // operator orders are the subscriptions; each plan is listed once
                    if (order.has("pay") || seen.contains(p[0])) {
                        continue;
                    }
                    seen.add(p[0]);
                    JSONObject plan = plan(p, false);
                    list.put(new JSONObject().put("type", 1).put("planId", plan.getString("phone"))
                            .put("name", plan.getString("name")).put("title", plan.getString("title"))
                            .put("pageSize", plan.getInt("pageSize")).put("pageIndex", p[3])
                            .put("status", plan.getInt("status")).put("code", plan.getString("code"))
                            .put("extra1", plan.getString("extra1")).put("introduction", introduction(p))
                            .put("smsNumber", CoreRoutes.OPERATOR_NUMBER[p[1]]).put("smsBody", "TD" + plan.getString("phone")));
                }
                return CoreRoutes.code(2000).put("name", version(list)).put("list", list);
            }
        });
    }
}
