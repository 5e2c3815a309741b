/*
 * Stand-in for the game's server (a game's server is not rebuilt): a plain HTTP server on
 * 127.0.0.1 that answers the form posts of the app at /rolldice/index.php, with its state in
 * memory and every answer computed from the requests it got. Field "id" picks the action.
 * Run alone: java -cp <classes and org.json> gameserver.GameServer PORT
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    public static final String PATH = "/rolldice/index.php";
    static final int SIGNUP_BONUS = 10;
    static final int REFERRAL_POINTS = 5;
    static final int PAGE_SIZE = 10;
    static final String[] REDEEM_AMOUNTS = {"10", "20", "50", "100"};
    /** Loss and win points of game types 2 to 6 (dice) and 7 (captcha). */
    static final String[][] POINTS = {{"0.10", "0.50"}, {"0.15", "0.75"}, {"0.20", "1.00"},
            {"0.25", "1.25"}, {"0.30", "1.50"}, {"0.05", "0.25"}};

    private final HttpServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, JSONObject> usersByMobile = new LinkedHashMap<>();
    private final Map<String, JSONObject> usersById = new HashMap<>();
    /** userid -> game type -> {lose, earn} sums. */
    private final Map<String, Map<Integer, double[]>> earnings = new HashMap<>();
    private final List<JSONObject> redeems = new ArrayList<>();
    public final List<String> notices = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<JSONObject> earnPosts = new ArrayList<>();
    public volatile int minimumAppVersion = 15;
    public volatile int adClickCount = 5;
    public volatile int waitingTime = 10;

    public GameServer(int port) throws IOException {
        notices.add("Welcome to Roll Dice! Play daily and earn cash.");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer;
                try {
                    answer = answer(parseForm(exchange.getRequestBody())).toString();
                } catch (JSONException | RuntimeException e) {
                    answer = "{\"success\":0,\"message\":\"Bad request\"}";
                }
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        GameServer gameServer = new GameServer(Integer.parseInt(args[0]));
        System.out.println("Game server at " + gameServer.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        String id = String.valueOf(form.get("id"));
        switch (id) {
            case "dice_interval_with_version":
                return diceInterval(Integer.parseInt(form.get("dice_type")), Integer.parseInt(form.get("app_version")));
            case "earn_points":
                return earnPoints(new JSONArray(form.get("earn_data")));
            case "feedback":
                return feedback(new JSONArray(form.get("feedback_data")).getJSONObject(0));
            case "show_notice":
                return showNotice();
            case "registration":
                return registration(new JSONArray(form.get("user_data")).getJSONObject(0));
            case "login":
                return login(form.get("mobile"), form.get("password"));
            case "wallet_details":
                return walletDetails(form.get("userid"));
            case "redeem_points":
                return redeemPoints(new JSONArray(form.get("wallet_data")).getJSONObject(0));
            case "redeem_history":
                return redeemHistory(form.get("userid"));
            case "network":
                return network(form.get("userid"));
            case "recent_payments":
                return payments(0, PAGE_SIZE);
            case "all_payments":
                return payments(Integer.parseInt(form.get("page")) * PAGE_SIZE, PAGE_SIZE);
            default:
                return failure("Unknown request " + id);
        }
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", 1);
    }

    private static boolean blank(JSONObject object, String... keys) {
        for (String key : keys) {
            if (object.optString(key).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private JSONObject diceInterval(int diceType, int appVersion) throws JSONException {
        if (appVersion < minimumAppVersion || diceType < 2 || diceType > 7) {
            return failure("Please update the app.");
        }
        // a roll of n dice totals n to 6n: the low range ends and the high range starts at 3.5n
        int middle = diceType * 7 / 2;
        String[] points = POINTS[diceType - 2];
        return ok().put("check_ads_click", String.valueOf(adClickCount))
                .put("waiting_time", String.valueOf(waitingTime))
                .put("minimum_range", new JSONArray().put(range(diceType, middle)))
                .put("maxumum_range", new JSONArray().put(range(middle + 1, 6 * diceType)))
                .put("game_points", new JSONArray().put(new JSONObject().put("loss_point", points[0]).put("win_point", points[1])));
    }

    private static JSONObject range(int min, int max) throws JSONException {
        return new JSONObject().put("min", String.valueOf(min)).put("max", String.valueOf(max));
    }

    private JSONObject earnPoints(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject earn = data.getJSONObject(i);
            int type = Integer.parseInt(earn.getString("type"));
            double value = Double.parseDouble(earn.getString("value"));
            if (!usersById.containsKey(earn.getString("userid")) || type < 2 || type > 7) {
                return failure("Unknown user or game");
            }
            Map<Integer, double[]> byType = earnings.get(earn.getString("userid"));
            if (byType == null) {
                byType = new HashMap<>();
                earnings.put(earn.getString("userid"), byType);
            }
            double[] sums = byType.get(type);
            if (sums == null) {
                sums = new double[2];
                byType.put(type, sums);
            }
            // the win point of the game counts as earned, anything else as the lose points
            sums[value == Double.parseDouble(POINTS[type - 2][1]) ? 1 : 0] += value;
            earnPosts.add(earn);
        }
        return ok();
    }

    private JSONObject feedback(JSONObject feedback) throws JSONException {
        if (blank(feedback, "mobile", "email", "feedback")) {
            return failure("All fields are required.");
        }
        feedbacks.add(feedback);
        return ok();
    }

    private JSONObject showNotice() throws JSONException {
        if (notices.isEmpty()) {
            return failure("No notice");
        }
        JSONArray list = new JSONArray();
        for (String notice : notices) {
            list.put(new JSONObject().put("message", notice));
        }
        return ok().put("notice", list);
    }

    private JSONObject registration(JSONObject user) throws JSONException {
        if (blank(user, "name", "email", "mobile", "password")) {
            return failure("All fields are required.");
        }
        if (usersByMobile.containsKey(user.getString("mobile"))) {
            return new JSONObject().put("success", 2).put("message", "This mobile number is already registered.");
        }
        String userId = String.valueOf(nextId.getAndIncrement());
        user.put("userid", userId).put("refer_code", "RD" + (1000 + Integer.parseInt(userId)))
                .put("bonus_status", 1).put("referral_status", 1);
        String usedCode = user.optString("referral_code");
        for (JSONObject other : usersById.values()) {
            if (other.getString("refer_code").equals(usedCode)) {
                user.put("referred_by", other.getString("userid"));
            }
        }
        usersByMobile.put(user.getString("mobile"), user);
        usersById.put(userId, user);
        return ok().put("message", "Registered");
    }

    private JSONObject login(String mobile, String password) throws JSONException {
        JSONObject user = usersByMobile.get(mobile);
        if (user == null || !user.getString("password").equals(password)) {
            return failure("Invalid mobile number or password.");
        }
        return ok().put("userid", user.getString("userid")).put("mobile", mobile)
                .put("name", user.getString("name")).put("refer_code", user.getString("refer_code"));
    }

    private List<JSONObject> referralsOf(String userId) throws JSONException {
        List<JSONObject> referrals = new ArrayList<>();
        for (JSONObject user : usersById.values()) {
            if (userId.equals(user.optString("referred_by"))) {
                referrals.add(user);
            }
        }
        return referrals;
    }

    private JSONObject walletDetails(String userId) throws JSONException {
        JSONObject user = usersById.get(userId);
        if (user == null) {
            return failure("Unknown user");
        }
        JSONArray referrals = new JSONArray();
        for (JSONObject referral : referralsOf(userId)) {
            referrals.put(new JSONObject().put("name", referral.getString("name"))
                    .put("status", String.valueOf(referral.getInt("referral_status")))
                    .put("points", REFERRAL_POINTS).put("userid", referral.getString("userid")));
        }
        JSONArray earnData = new JSONArray();
        Map<Integer, double[]> byType = earnings.containsKey(userId) ? earnings.get(userId) : new HashMap<Integer, double[]>();
        for (Map.Entry<Integer, double[]> entry : byType.entrySet()) {
            earnData.put(new JSONObject().put("type", String.valueOf(entry.getKey()))
                    .put("lose", String.format(Locale.US, "%.2f", entry.getValue()[0]))
                    .put("earn", String.format(Locale.US, "%.2f", entry.getValue()[1])));
        }
        JSONArray amounts = new JSONArray();
        for (String amount : REDEEM_AMOUNTS) {
            amounts.put(new JSONObject().put("redeemlist", amount));
        }
        return ok().put("signupbonus", new JSONArray().put(new JSONObject().put("status", user.getInt("bonus_status"))
                        .put("points", SIGNUP_BONUS).put("refferal", user.optString("referral_code"))))
                .put("referdata", new JSONArray().put(new JSONObject().put("referaldata_status", referrals.length() > 0 ? 1 : 0)
                        .put("data", referrals)))
                .put("earnpoints", new JSONArray().put(new JSONObject().put("earn_status", earnData.length() > 0 ? 1 : 0)
                        .put("earndata", earnData)))
                .put("redeem_list", new JSONObject().put("redeemlist", amounts));
    }

    private JSONObject redeemPoints(JSONObject request) throws JSONException {
        JSONObject user = usersById.get(request.getString("userid"));
        if (user == null) {
            return failure("Unknown user");
        }
        if (blank(request, "mobile")) {
            return failure("Mobile is blank!");
        }
        JSONObject referral = usersById.get(request.optString("referal_userid"));
        if (referral == null || !user.getString("userid").equals(referral.optString("referred_by"))
                || referral.getInt("referral_status") != 1) {
            return failure("Refer at least one friend who joins with your code to redeem.");
        }
        referral.put("referral_status", 2);
        user.put("bonus_status", 2);
        int amount = Integer.parseInt(request.getString("request_amount"));
        redeems.add(new JSONObject().put("userid", user.getString("userid")).put("name", user.getString("name"))
                .put("wallet_type", request.getString("wallat_type")).put("payment_status", "0")
                .put("mobile", request.getString("mobile"))
                .put("txn_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()))
                .put("txn_id", "TXN" + (100000 + redeems.size()))
                .put("paid_amount", String.format(Locale.US, "%.2f", amount * 0.82))
                .put("gst_amount", String.format(Locale.US, "%.2f", amount * 0.18))
                .put("amount", String.valueOf(amount)));
        return ok();
    }

    /** Sets the payment status of a redeem request (0 pending, 1 paid, 2 rejected, 3 KYC, 4 rating). */
    public synchronized void setPaymentStatus(String txnId, String status) throws JSONException {
        for (JSONObject redeem : redeems) {
            if (redeem.getString("txn_id").equals(txnId)) {
                redeem.put("payment_status", status);
            }
        }
    }

    private JSONObject redeemHistory(String userId) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject redeem : redeems) {
            if (redeem.getString("userid").equals(userId)) {
                data.put(redeem);
            }
        }
        return data.length() > 0 ? ok().put("data", data) : failure("No redeem request yet");
    }

    private JSONObject network(String userId) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject referral : referralsOf(userId)) {
            data.put(new JSONObject().put("name", referral.getString("name")).put("amount", String.valueOf(REFERRAL_POINTS))
                    .put("status", String.valueOf(referral.getInt("referral_status"))));
        }
        return ok().put("data", data);
    }

    /** Redeem requests (name and amount), newest first. */
    private JSONObject payments(int from, int count) throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = redeems.size() - 1 - from; i >= 0 && data.length() < count; i--) {
            data.put(new JSONObject().put("name", redeems.get(i).getString("name")).put("amount", redeems.get(i).getString("amount")));
        }
        return data.length() > 0 ? ok().put("data", data) : failure("No more payments");
    }
}
