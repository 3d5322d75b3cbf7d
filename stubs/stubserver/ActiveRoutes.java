// Stand-in for the app's server: the activities paths (activity list and status, exchange, videos, panic buy, slot machine, app-download gifts).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Activities paths of the server stand-in. Users are keyed by the request's imsi. Traffic is in KB;
 * 微币 are in fen (size fen per MB exchanged) and go into the account's balance (BankRoutes feeFen);
 * the slot machine's M币 are the traffic bank's, in points, 1024 points (KB) a M币. The download gifts
 * are counted by ScreenRoutes and go into the traffic bank.
 */
public final class ActiveRoutes {

    /** What the activities paths know of one user. */
    public static final class User {
        /** KB exchanged today and this month per activity; day is the day they are of (yyyy-MM-dd). */
        public final Map<Integer, Integer> exchangedKb = new HashMap<Integer, Integer>();
        public final Map<Integer, Integer> monthKb = new HashMap<Integer, Integer>();
        public String day = "";
        public boolean gifted;
        public final Set<String> requestIds = new HashSet<String>();
        /** Panic-buy rounds ordered (false) or paid (true). */
        public final Map<Integer, Boolean> panicOrders = new HashMap<Integer, Boolean>();
        /** The last spin: position, winnings. */
        public int lastPosition;
        public int lastWinnings;
    }

    /** One activity: code, status (0 on, 1 ended, 2 follow), type (1 exchange, 4 link, 11 slot machine, 12 panic buy). */
    static final int[][] ACTIVITIES = { { 101, 0, 1 }, { 102, 2, 0 }, { 103, 0, 11 }, { 104, 0, 12 }, { 105, 0, 4 },
            { 106, 1, 1 } };

    static final String[] DESCS = { "流量用不完？看视频把流量换成话费", "新活动即将上线，关注后开始时通知您", "水果机，押中就有M币",
            "流量加油包限时抢购", "精彩活动，点击查看", "上一期流量换话费" };

    /** 微币 (fen) per MB exchanged. */
    static final int RATE = 5;
    /** Daily exchange limit and the least one exchange, KB. */
    static final int DAILY_KB = 30 * 1024;
    public int minKb = 1024;
    /** Video files the server hands out and their size, KB (past the 2000 KB at which the app starts playing). */
    static final int VIDEOS = 3;
    static final int VIDEO_KB = 2100;
    /** Panic buy: stock, MB, given MB, price fen, length of a round. */
    public int panicStock = 20;
    static final int PANIC_MB = 500;
    static final int PANIC_GIVE_MB = 100;
    static final int PANIC_PRICE = 990;
    static final long ROUND_MILLIS = 3600 * 1000L;
    static final long DAY_MILLIS = 24 * 3600 * 1000L;
    /** Slot machine: the most units on one fruit, the gift on the first visit (points). */
    static final int MAX_BET = 10;
    static final int GIFT_POINTS = 10 * 1024;
    /** Fruit (1 bar .. 8 apple) and odds of each board position 1..24; 10 and 22 draw three more. */
    static final int[][] BOARD = { { 8, 5 }, { 7, 10 }, { 6, 10 }, { 5, 15 }, { 4, 20 }, { 3, 25 }, { 2, 40 },
            { 1, 50 }, { 8, 5 }, { 0, 0 }, { 7, 10 }, { 6, 10 }, { 5, 15 }, { 8, 2 }, { 4, 20 }, { 3, 25 },
            { 2, 40 }, { 8, 5 }, { 7, 10 }, { 6, 10 }, { 5, 15 }, { 0, 0 }, { 1, 50 }, { 8, 2 } };

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<Integer, Set<String>> followers = new HashMap<Integer, Set<String>>();
    private final long started = System.currentTimeMillis();
    private final Random random = new Random();
    private StubServer server;

    public synchronized User user(String imsi) {
        String key = imsi == null ? "" : imsi;
        User user = users.get(key);
        if (user == null) {
            user = new User();
            users.put(key, user);
        }
        // a new day starts the day's amounts again, a new month the month's
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!day.equals(user.day)) {
            if (!day.regionMatches(0, user.day, 0, 7)) {
                user.monthKb.clear();
            }
            user.day = day;
            user.exchangedKb.clear();
        }
        return user;
    }

    static int[] activity(int code) {
        for (int[] a : ACTIVITIES) {
            if (a[0] == code) {
                return a;
            }
        }
        return null;
    }

    synchronized int exchangedToday(int code) {
        int kb = 0;
        for (String key : users.keySet()) {
            Integer done = user(key).exchangedKb.get(code);
            kb += done == null ? 0 : done;
        }
        return kb;
    }

    synchronized int participants(int code) {
        int count = 0;
        for (String key : users.keySet()) {
            if (user(key).exchangedKb.containsKey(code)) {
                count++;
            }
        }
        return count;
    }

    synchronized Set<String> followers(int code) {
        Set<String> set = followers.get(code);
        if (set == null) {
            set = new HashSet<String>();
            followers.put(code, set);
        }
        return set;
    }

    /** A small picture: one solid colour. */
    static byte[] picture(int rgb) {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A video file's bytes: made here, no real film. */
    static byte[] video(int n) {
        byte[] bytes = new byte[VIDEO_KB * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * n);
        }
        return bytes;
    }

    void register(StubServer server) {
        this.server = server;
        for (int n = 1; n <= VIDEOS; n++) {
            server.file("/files/video/" + n + ".mp4", video(n));
            server.file("/files/preview/" + n + ".png", picture(0x3366cc * n));
        }
        server.file("/files/active/104.png", picture(0xff5a27));
        server.file("/files/active/105.png", picture(0x2894ad));
        server.route("/fmData/activityList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray tasks = new JSONArray();
                for (int i = 0; i < ACTIVITIES.length; i++) {
                    int[] a = ACTIVITIES[i];
                    JSONObject task = new JSONObject().put("code", a[0]).put("status", a[1]).put("type", a[2])
                            .put("desc", DESCS[i]).put("endTime", started + 7 * DAY_MILLIS).put("size", RATE)
                            .put("title", DESCS[i]).put("name", DESCS[i]);
                    if (a[2] == 12) {
                        task.put("count", a[0]).put("kind", 1).put("subject", server.url("/files/active/104.png"));
                    } else if (a[2] == 4) {
                        task.put("subject", server.url("/files/active/105.png")).put("body", server.url("/active/" + a[0]));
                    }
                    tasks.put(task);
                }
                return CoreRoutes.code(2000).put("tasks", tasks);
            }
        });
        server.route("/fmData/activityStatus", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int[] a = activity(request.optInt("activeId"));
                if (a == null || a[2] != 1) {
                    return CoreRoutes.code(8020);
                }
                if (a[1] == 1) {
                    return CoreRoutes.code(8019);
                }
                User user = user(request.optString("imsi"));
                JSONArray urls = new JSONArray();
                for (int n = 1; n <= VIDEOS; n++) {
                    urls.put(new JSONObject().put("url", server.url("/files/video/" + n + ".mp4")));
                }
                synchronized (ActiveRoutes.this) {
                    Integer done = user.exchangedKb.get(a[0]);
                    Integer month = user.monthKb.get(a[0]);
                    int left = DAILY_KB - (done == null ? 0 : done);
                    return CoreRoutes.code(2000).put("start", left).put("end", minKb).put("count", month == null ? 0 : month)
                            .put("title", urls.toString());
                }
            }
        });
        server.route("/fmData/updateActivityStatus", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int[] a = activity(request.optInt("activeId"));
                if (a == null) {
                    return CoreRoutes.code(8019);
                }
                String imsi = request.optString("imsi");
                int status = request.optInt("status");
                if (status == 1 || status == 2) {
                    synchronized (ActiveRoutes.this) {
                        if (status == 2) {
                            followers(a[0]).add(imsi);
                        } else {
                            followers(a[0]).remove(imsi);
                        }
                        return CoreRoutes.code(2000).put("message", String.valueOf(followers(a[0]).size()));
                    }
                }
                int quantity = request.optInt("quantity");
                if (status != 3 || quantity <= 0) {
                    return CoreRoutes.code(2012);
                }
                if (a[1] != 0 || a[2] != 1) {
                    return CoreRoutes.code(8015);
                }
                User user = user(imsi);
                synchronized (ActiveRoutes.this) {
                    if (!user.requestIds.add(request.optString("requestId"))) {
                        return CoreRoutes.code(8002);
                    }
                    Integer done = user.exchangedKb.get(a[0]);
                    int before = done == null ? 0 : done;
                    int counted = Math.min(quantity, DAILY_KB - before);
                    user.exchangedKb.put(a[0], before + counted);
                    Integer month = user.monthKb.get(a[0]);
                    user.monthKb.put(a[0], (month == null ? 0 : month) + counted);
                    int fen = counted * RATE / 1024;
                    BankRoutes.Account account = ActiveRoutes.this.server.bank.account(imsi);
                    synchronized (ActiveRoutes.this.server.bank) {
                        if (fen > 0) {
                            account.feeFen += fen;
                            BankRoutes.record(account.feeRecords, "流量兑换微币", fen, 1);
                        }
                        return CoreRoutes.code(counted < quantity ? 8017 : 2000).put("message", String.valueOf(account.feeFen));
                    }
                }
            }
        });
        server.route("/fmData/otherInfo", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int[] a = activity(request.optInt("activeId"));
                if (a == null) {
                    return CoreRoutes.code(8020);
                }
                if (a[1] == 2) {
                    return CoreRoutes.code(2000).put("min", followers(a[0]).size()).put("max", 0);
                }
                return CoreRoutes.code(2000).put("min", participants(a[0])).put("max", exchangedToday(a[0]));
            }
        });
        server.route("/fmData/exchangeAdvertisement", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                int type = request.optInt("type");
                int size = request.optInt("size");
                if ((type != 1 && type != 2) || size <= 0) {
                    return CoreRoutes.code(2012).put("items", new JSONArray());
                }
                JSONArray items = new JSONArray();
                // As many videos as it takes to spend the traffic (at most 100), the same files in turn.
                int count = Math.min(100, (size + VIDEO_KB - 1) / VIDEO_KB);
                for (int i = 0; i < count; i++) {
                    int n = 1 + i % VIDEOS;
                    items.put(new JSONObject().put("url", server.url("/files/video/" + n + ".mp4"))
                            .put("name", server.url("/files/preview/" + n + ".png")).put("md5", server.url("/ad/" + n))
                            .put("size", n));
                }
                return CoreRoutes.code(2000).put("items", items);
            }
        });
        server.route("/fmData/queryPanicBuy", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                return panic(request, false);
            }
        });
        server.route("/fmData/orderPanicBuy", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                return panic(request, true);
            }
        });
        server.route("/fmData/playTigerMachine", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                return spin(request);
            }
        });
        server.route("/fmData/uploadDownloadAppPresent", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String imsi = request.optString("imsi");
                String app = request.optString("groupId");
                int amount = request.optInt("amount");
                ScreenRoutes screens = ActiveRoutes.this.server.screens;
                synchronized (screens) {
                    int kb = 0;
                    // mode 1 tells of the install; the gift goes with mode 2, the installed app's start
                    if (request.optInt("mode") != 1) {
                        String[] listed = ScreenRoutes.app(app);
                        if (listed == null || amount <= 0) {
                            return CoreRoutes.code(8042);
                        }
                        if (amount != Integer.parseInt(listed[2])) {
                            return CoreRoutes.code(8041);
                        }
                        if (screens.giftedTo(imsi).contains(app)) {
                            return CoreRoutes.code(8044);
                        }
                        kb = screens.present(imsi, app);
                        if (kb == 0) {
                            return CoreRoutes.code(8045);
                        }
                        BankRoutes.Account account = ActiveRoutes.this.server.bank.account(imsi);
                        synchronized (ActiveRoutes.this.server.bank) {
                            account.bankKb += kb;
                            // and raises the month's deposit allowance as much, up to the most it may reach
                            account.inLimitKb = Math.min(BankRoutes.IN_MAX_KB, account.inLimitKb + kb);
                            BankRoutes.record(account.flowRecords, "下载应用赠送", kb, 1);
                        }
                    }
                    return CoreRoutes.code(2000).put("total", kb).put("remaining", ScreenRoutes.GIFT_LIMIT_KB)
                            .put("used", screens.giftedKb(imsi));
                }
            }
        });
    }

    /** The panic-buy round of now: it opens when the server starts and again each day, for an hour. */
    synchronized JSONObject panic(JSONObject request, boolean order) throws Exception {
        int[] a = activity(request.optInt("count"));
        if (a == null || a[2] != 12) {
            return CoreRoutes.code(8019);
        }
        long now = System.currentTimeMillis();
        long day = (now - started) / DAY_MILLIS;
        long start = started + day * DAY_MILLIS;
        long end = start + ROUND_MILLIS;
        User user = user(request.optString("imsi"));
        Boolean paid = user.panicOrders.get(a[0]);
        int encoding;
        long wait = start + DAY_MILLIS - now;
        if (now >= end) {
            encoding = 5;
        } else if (paid != null) {
            encoding = paid ? 6 : 3;
        } else if (panicStock <= 0) {
            encoding = 1;
        } else {
            encoding = 4;
        }
        int code = 2000;
        if (order) {
            if (encoding == 5) {
                code = 8019;
            } else if (paid != null) {
                code = 8071;
            } else if (panicStock <= 0) {
                code = 8070;
            } else {
                panicStock--;
                user.panicOrders.put(a[0], false);
                encoding = 3;
            }
        }
        return CoreRoutes.code(code).put("fileName", ticket(a[0])).put("height", PANIC_PRICE).put("width", PANIC_MB)
                .put("sampleCount", PANIC_GIVE_MB).put("startPosition", start).put("endPosition", end)
                .put("encoding", encoding).put("totalSize", panicStock)
                .put("blockSize", user.panicOrders.containsKey(a[0]) ? 0 : 1).put("checksum", wait);
    }

    /** The ticket of the panic round of now, which the app sends with the round's payment order. */
    String ticket(int code) {
        return "PB" + code + "-" + (System.currentTimeMillis() - started) / DAY_MILLIS;
    }

    /** The plan (id 0) of the panic round the user won and has not paid, when the request sends its ticket; else null. */
    synchronized int[] panicPlan(JSONObject request) {
        User user = user(request.optString("imsi"));
        for (int[] a : ACTIVITIES) {
            if (a[2] == 12 && ticket(a[0]).equals(request.optString("phone"))
                    && Boolean.FALSE.equals(user.panicOrders.get(a[0]))) {
                return new int[] { 0, -1, PANIC_MB, PANIC_PRICE, 2, 0 };
            }
        }
        return null;
    }

    /** Flag 1 answers the balance (a gift on the first visit); flag 2 takes the bets and draws the board. */
    synchronized JSONObject spin(JSONObject request) throws Exception {
        int[] a = activity(request.optInt("activeId"));
        if (a == null || a[2] != 11 || a[1] != 0) {
            return CoreRoutes.code(8019);
        }
        BankRoutes.Account account = server.bank.account(request.optString("imsi"));
        synchronized (server.bank) {
            return spin(request, account);
        }
    }

    /** A spin with the M币 of the user's bank account. */
    private JSONObject spin(JSONObject request, BankRoutes.Account account) throws Exception {
        User user = user(request.optString("imsi"));
        if (request.optInt("flag") == 1) {
            int gift = 0;
            if (!user.gifted) {
                user.gifted = true;
                gift = GIFT_POINTS;
                account.bankKb += gift;
            }
            return CoreRoutes.code(2000).put("type", 1).put("balance", account.bankKb).put("maxBet", MAX_BET)
                    .put("giftFlag", gift > 0 ? 1 : 0).put("winnings", gift);
        }
        int[] bets = new int[9];
        int units = 0;
        JSONArray list = request.optJSONArray("bets");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject bet = list.getJSONObject(i);
            int type = bet.optInt("type");
            int count = bet.optInt("count");
            if (type < 1 || type > 8 || count < 0 || count > MAX_BET) {
                return CoreRoutes.code(2012);
            }
            bets[type] += count;
            units += count;
        }
        if (units == 0) {
            return CoreRoutes.code(2012);
        }
        if (units * 1024 > account.bankKb) {
            return CoreRoutes.code(8062);
        }
        account.bankKb -= units * 1024;
        int position = 1 + random.nextInt(24);
        JSONArray extras = new JSONArray();
        int winnings = 0;
        if (BOARD[position - 1][0] == 0) {
            for (int i = 0; i < 3; i++) {
                int extra;
                do {
                    extra = 2 + random.nextInt(22);
                } while (BOARD[extra - 1][0] == 0);
                extras.put(new JSONObject().put("position", extra));
                winnings += bets[BOARD[extra - 1][0]] * BOARD[extra - 1][1] * 1024;
            }
        } else {
            winnings = bets[BOARD[position - 1][0]] * BOARD[position - 1][1] * 1024;
        }
        account.bankKb += winnings;
        user.lastPosition = position;
        user.lastWinnings = winnings;
        return CoreRoutes.code(2000).put("type", 2).put("balance", account.bankKb).put("maxBet", MAX_BET).put("winnings", winnings)
                .put("position", position).put("extraResults", extras);
    }
}
