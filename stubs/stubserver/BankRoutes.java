// Stand-in for the app's server: the bank-account paths (traffic bank, account, records, announcement, phone binding) and the file a deposit downloads.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bank-account paths of the server stand-in. Each user (keyed by the request's imsi) has a bank
 * balance in KB, a fee balance in fen, a bound phone and the records of what was done. Deposits,
 * withdrawals and gifts change the balances within the monthly and daily limits.
 */
public final class BankRoutes {

    /** What the server knows of one user's bank and account. */
    public static final class Account {
        public int id;
        /** Traffic kept in the bank, KB. */
        public int bankKb;
        /** Fee balance, fen. */
        public int feeFen;
        /** Phone number bound through the code check, null before. */
        public String phone;
        public boolean giftClaimed;
        /** The bank is not open for this user. */
        public boolean closed;
        /** What may be deposited this month, KB. */
        public int inLimitKb = IN_MONTH_KB;
        public int monthInKb;
        int monthOutKb;
        int dayOutKb;
        int monthGiveKb;
        int dayGiveKb;
        String month = "";
        String day = "";
        /** KB credited for each deposit id, so a deposit sent again counts once. */
        final Map<String, Integer> deposits = new HashMap<String, Integer>();
        /** Ids of withdrawals and gifts already done. */
        final Set<String> operations = new HashSet<String>();
        public final List<JSONObject> flowRecords = new ArrayList<JSONObject>();
        public final List<JSONObject> feeRecords = new ArrayList<JSONObject>();
    }

    static final int GIFT_KB = 10 * 1024;
    static final int IN_MONTH_KB = 200 * 1024;
    static final int IN_MAX_KB = 500 * 1024;
    static final int OUT_MONTH_KB = 100 * 1024;
    static final int OUT_DAY_KB = 30 * 1024;
    static final String OUT_AMOUNTS = "10,30";
    static final int GIVE_MONTH_KB = 50 * 1024;
    static final int GIVE_DAY_KB = 20 * 1024;
    static final String GIVE_AMOUNTS = "10,20";
    /** Size of the file a deposit downloads. */
    static final int FILE_BYTES = 1024 * 1024;
    static final String DEPOSIT_FILE = "/files/bank/deposit.bin";

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final CoreRoutes core;
    private StubServer server;

    /** The bank's announcement: its version and contents. */
    public String announcementVersion = "1";
    public final List<String> announcements = new ArrayList<String>();
    /** The strategy texts, oldest first. */
    public final List<String> strategies = new ArrayList<String>();

    BankRoutes(CoreRoutes core) {
        this.core = core;
        announcements.add("流量银行上线啦：用不完的流量存进银行，下个月还能取出来用。");
        strategies.add("攻略一：月底用不完的流量存入银行，需要时再提取到手机。");
        strategies.add("攻略二：存入流量后，还可以转赠给好友；每月、每日的提取和转赠各有上限。");
    }

    public synchronized Account account(String imsi) {
        String key = imsi == null ? "" : imsi;
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.id = accounts.size() + 1;
            accounts.put(key, account);
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!day.substring(0, 7).equals(account.month)) {
            account.month = day.substring(0, 7);
            account.monthInKb = 0;
            account.monthOutKb = 0;
            account.monthGiveKb = 0;
            account.inLimitKb = IN_MONTH_KB;
        }
        if (!day.equals(account.day)) {
            account.day = day;
            account.dayOutKb = 0;
            account.dayGiveKb = 0;
        }
        return account;
    }

    synchronized Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    static void record(List<JSONObject> records, String name, int amount, int status) throws Exception {
        synchronized (records) {
            records.add(0, new JSONObject().put("name", name).put("seqNo", amount).put("status", status)
                    .put("timestamp", System.currentTimeMillis()));
        }
    }

    static byte[] content(int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) (i * 31 + 7);
        }
        return bytes;
    }

    /** Refusal of a withdrawal or gift of size KB, or 0 when it may go ahead. */
    static int refusal(Account account, int size, int monthUsed, int monthKb, int dayUsed, int dayKb) {
        if (size <= 0) {
            return 2012;
        }
        if (size > account.bankKb) {
            return 8014;
        }
        if (monthUsed + size > monthKb) {
            return 8011;
        }
        if (dayUsed + size > dayKb) {
            return 8019;
        }
        return 0;
    }

    /** Refusal of a gift to phone, or 0. */
    int giftRefusal(Account account, String phone) {
        if (account.phone == null) {
            return 8018;
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return 8029;
        }
        if (phone.equals(account.phone)) {
            return 8026;
        }
        return byPhone(phone) == null ? 8027 : 0;
    }

    static JSONObject limits(Account account, int monthKb, int monthUsed, int dayKb, int dayUsed, String amounts)
            throws Exception {
        return CoreRoutes.code(2000).put("page", monthKb).put("depth", monthUsed).put("width", dayKb)
                .put("height", dayUsed).put("index", account.bankKb).put("label", amounts);
    }

    void register(StubServer stubServer) {
        server = stubServer;
        server.file(DEPOSIT_FILE, content(FILE_BYTES));
        server.route("/fmData/accountInfo", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                Account account = account(request.optString("imsi"));
                int flag = request.optInt("flag");
                if (flag != 1 && flag != 2) {
                    return CoreRoutes.code(2012);
                }
                synchronized (BankRoutes.this) {
                    // the bank's flow: the bank home reads it as balance, the account screen as rechargeThreshold
                    JSONObject answer = CoreRoutes.code(2000).put("balance", account.bankKb)
                            .put("rechargeThreshold", account.bankKb).put("balanceFen", account.feeFen)
                            .put("status", account.flowRecords.isEmpty() ? 1 : 0)
                            .put("duration", account.id).put("closedFlag", account.closed ? 1 : 0);
                    if (flag == 1 && !account.giftClaimed) {
                        answer.put("giftFlag", 1).put("giftTip1", "新用户礼包：" + GIFT_KB / 1024 + "M流量")
                                .put("giftTip2", "领取后直接存入您的流量银行")
                                .put("shareUrl", server.url("/share/" + account.id));
                    }
                    return answer;
                }
            }
        });
        server.route("/fmData/accountInfoQuery", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                Account account = account(request.optString("imsi"));
                synchronized (BankRoutes.this) {
                    return CoreRoutes.code(2000).put("limit", account.feeFen).put("start", account.bankKb);
                }
            }
        });
        server.route("/fmData/accountRecordsList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                Account account = account(request.optString("imsi"));
                int mode = request.optInt("mode");
                if (mode != 1 && mode != 2) {
                    return CoreRoutes.code(2012);
                }
                List<JSONObject> records = mode == 1 ? account.flowRecords : account.feeRecords;
                JSONObject answer = CoreRoutes.code(2000);
                synchronized (records) {
                    // like the app's own requests, an empty list is left out
                    if (!records.isEmpty()) {
                        answer.put("entries", new JSONArray(records));
                    }
                }
                return answer;
            }
        });
        server.route("/fmData/bankOperationStatus", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                Account account = account(request.optString("imsi"));
                int type = request.optInt("type");
                synchronized (BankRoutes.this) {
                    if (type == 3) {
                        JSONArray urls = new JSONArray().put(new JSONObject().put("url", server.url(DEPOSIT_FILE)));
                        return CoreRoutes.code(2000).put("page", account.inLimitKb).put("depth", account.monthInKb)
                                .put("limit", IN_MAX_KB).put("index", account.bankKb).put("heading", urls.toString());
                    }
                    if (type == 6) {
                        if (account.phone == null) {
                            return CoreRoutes.code(8018);
                        }
                        return limits(account, OUT_MONTH_KB, account.monthOutKb, OUT_DAY_KB, account.dayOutKb, OUT_AMOUNTS)
                                .put("summary", "提取的流量将充入手机号" + account.phone + "，当月有效");
                    }
                    if (type == 7) {
                        String phone = request.optString("phone", null);
                        int refusal = phone == null ? (account.phone == null ? 8018 : 0) : giftRefusal(account, phone);
                        if (refusal != 0) {
                            return CoreRoutes.code(refusal);
                        }
                        JSONObject answer = limits(account, GIVE_MONTH_KB, account.monthGiveKb, GIVE_DAY_KB,
                                account.dayGiveKb, GIVE_AMOUNTS);
                        return phone == null ? answer : answer.put("summary", "将转赠给" + phone);
                    }
                    return CoreRoutes.code(2012);
                }
            }
        });
        server.route("/fmData/executeBankOperation", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                Account account = account(request.optString("imsi"));
                int type = request.optInt("type");
                int size = request.optInt("size");
                String id = request.optString("extra", "");
                synchronized (BankRoutes.this) {
                    if (type == 0) {
                        if (account.giftClaimed) {
                            return CoreRoutes.code(8016);
                        }
                        account.giftClaimed = true;
                        account.bankKb += GIFT_KB;
                        record(account.flowRecords, "领取新用户礼包", GIFT_KB, 1);
                        return CoreRoutes.code(2000);
                    }
                    if (id.isEmpty()) {
                        return CoreRoutes.code(2012);
                    }
                    if (type == 3) {
                        Integer credited = account.deposits.get(id);
                        int add = size - (credited == null ? 0 : credited);
                        if (add <= 0) {
                            return CoreRoutes.code(8024);
                        }
                        int room = account.inLimitKb - account.monthInKb;
                        if (room <= 0) {
                            return CoreRoutes.code(8011);
                        }
                        add = Math.min(add, room);
                        account.deposits.put(id, (credited == null ? 0 : credited) + add);
                        account.bankKb += add;
                        account.monthInKb += add;
                        record(account.flowRecords, "存入流量", add, 1);
                        return CoreRoutes.code(2000);
                    }
                    if (account.operations.contains(id)) {
                        return CoreRoutes.code(8024);
                    }
                    if (type == 6) {
                        if (account.phone == null) {
                            return CoreRoutes.code(8018);
                        }
                        int refusal = refusal(account, size, account.monthOutKb, OUT_MONTH_KB, account.dayOutKb, OUT_DAY_KB);
                        if (refusal != 0) {
                            return CoreRoutes.code(refusal);
                        }
                        account.operations.add(id);
                        account.bankKb -= size;
                        account.monthOutKb += size;
                        account.dayOutKb += size;
                        CoreRoutes.User user = core.user(request.optString("imsi"));
                        synchronized (user) {
                            user.boughtKb += size;
                        }
                        record(account.flowRecords, "提取流量到" + account.phone, size, 2);
                        return CoreRoutes.code(2000);
                    }
                    if (type == 7) {
                        String phone = request.optString("phone", null);
                        int refusal = giftRefusal(account, phone);
                        if (refusal == 0) {
                            refusal = refusal(account, size, account.monthGiveKb, GIVE_MONTH_KB, account.dayGiveKb, GIVE_DAY_KB);
                        }
                        if (refusal != 0) {
                            return CoreRoutes.code(refusal);
                        }
                        Account to = byPhone(phone);
                        account.operations.add(id);
                        account.bankKb -= size;
                        account.monthGiveKb += size;
                        account.dayGiveKb += size;
                        to.bankKb += size;
                        record(account.flowRecords, "转赠给" + phone, size, 2);
                        record(to.flowRecords, "获赠自" + account.phone, size, 1);
                        return CoreRoutes.code(2000);
                    }
                    return CoreRoutes.code(2012);
                }
            }
        });
        server.route("/fmData/cash", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                Account account = account(request.optString("imsi"));
                int value = request.optInt("value");
                synchronized (BankRoutes.this) {
                    if (account.phone == null) {
                        return CoreRoutes.code(8018);
                    }
                    if (value <= 0) {
                        return CoreRoutes.code(2012);
                    }
                    if (value > account.feeFen) {
                        return CoreRoutes.code(8014);
                    }
                    account.feeFen -= value;
                    record(account.feeRecords, "充值话费到" + account.phone, value, 2);
                    return CoreRoutes.code(2000);
                }
            }
        });
        server.route("/fmData/bankStrategy", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray albums = new JSONArray();
                synchronized (strategies) {
                    for (String text : strategies) {
                        albums.put(new JSONObject().put("path", text));
                    }
                }
                return CoreRoutes.code(2000).put("albums", albums);
            }
        });
        server.route("/fmData/messageList", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray tags = new JSONArray();
                synchronized (announcements) {
                    for (String text : announcements) {
                        tags.put(new JSONObject().put("tag", text));
                    }
                }
                return CoreRoutes.code(2000).put("term", announcementVersion).put("tags", tags);
            }
        });
        server.route("/fmData/uploadPhoneNum", new StubServer.Route() {
            public JSONObject answer(JSONObject request) throws Exception {
                String phone = request.optString("phoneNum", "");
                if (!phone.matches("1\\d{10}")) {
                    return CoreRoutes.code(2012);
                }
                CoreRoutes.User user = core.user(request.optString("imsi"));
                String code;
                synchronized (user) {
                    code = user.codes.get(phone);
                }
                if (code == null || !code.equals(request.optString("code"))) {
                    return CoreRoutes.code(2016);
                }
                Account account = account(request.optString("imsi"));
                synchronized (BankRoutes.this) {
                    account.phone = phone;
                }
                synchronized (user) {
                    user.codes.remove(phone);
                }
                return CoreRoutes.code(2000);
            }
        });
    }
}
