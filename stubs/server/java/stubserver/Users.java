// Part of the server stand-in: who is asking. A session token, handed out at login, stands for a
// user; a visitor is known by the device id (cuid) that every request carries. Users are made at
// their first login (by phone, or by a sign-in platform's openid) and keep their profile here.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Users {

    /** The code the app reads as "logged out": it logs out and opens the login page (LoginErrorHandler). */
    public static final int SESSION_LOST = 10007;

    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JSONObject> profiles = new LinkedHashMap<>();
    /** A user by phone number, or by "platform:openid". */
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, JSONArray> lists = new HashMap<>();
    private final Random random = new Random();
    private int lastUid = 10000;

    /** Starts a session for the user and returns its token. */
    public String login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, uid);
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    /** The signed-in user's id, or "" when the token names no session. */
    public String uid(StubServer.Request request) {
        String uid = sessions.get(request.get("token"));
        return uid != null && uid.equals(request.get("userid")) ? uid : "";
    }

    /** The signed-in user, or else the device: whose shelf, history and likes a call touches. */
    public String owner(StubServer.Request request) {
        String uid = uid(request);
        return uid.isEmpty() ? "device:" + request.get("cuid") : uid;
    }

    /** The signed-in user's id, or an ApiError SESSION_LOST for a visitor or an ended session. */
    public String require(StubServer.Request request) throws StubServer.ApiError {
        String uid = uid(request);
        if (uid.isEmpty()) {
            throw new StubServer.ApiError(SESSION_LOST, "登录已失效，请重新登录");
        }
        return uid;
    }

    /** Issues a code for the phone, as the SMS would carry it, and prints it in the server log. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub server] sms code for " + phone + ": " + code);
        return code;
    }

    /** The code last issued for the phone (what its owner reads in the SMS), or null. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** Checks the code issued for the phone and uses it up; a wrong or empty code is refused. */
    public void checkCode(String phone, String code) throws StubServer.ApiError {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            throw new StubServer.ApiError(10002, "验证码错误");
        }
        codes.remove(phone);
    }

    /** The user of an account key (a phone, or "platform:openid"), or "" when there is none. */
    public String find(String account) {
        String uid = accounts.get(account);
        return uid == null ? "" : uid;
    }

    /** The user of an account key, made with the given profile fields when there is none yet. */
    public String findOrCreate(String account, JSONObject fields) {
        String uid = find(account);
        if (uid.isEmpty()) {
            uid = String.valueOf(++lastUid);
            JSONObject profile = new JSONObject(true);
            profile.put("userid", uid);
            profile.put("nickname", "书友" + uid);
            profile.putAll(fields);
            profiles.put(uid, profile);
            accounts.put(account, uid);
        }
        return uid;
    }

    /** Adds another account key (a bound phone) to the user. */
    public void link(String account, String uid) {
        accounts.put(account, uid);
    }

    /** The user's stored profile (the fields of the app's UserInfo), or null for no such user. */
    public JSONObject profile(String uid) {
        return profiles.get(uid);
    }

    /** A list kept for the user under a name (records, messages ...), empty at first. */
    public JSONArray list(String uid, String name) {
        return lists.computeIfAbsent(uid + "/" + name, k -> new JSONArray());
    }

    /** Every user's id, in the order they were made. */
    public Set<String> all() {
        return profiles.keySet();
    }

    /** Forgets a closed account: its profile, sessions, account keys and lists. */
    public void remove(String uid) {
        profiles.remove(uid);
        sessions.values().removeIf(uid::equals);
        accounts.values().removeIf(uid::equals);
        lists.keySet().removeIf(key -> key.startsWith(uid + "/"));
    }

    /** Sets the password (as the app sends it) with which the phone logs in. */
    public void setPassword(String phone, String password) {
        passwords.put(phone, password);
    }

    /** The user whose phone and password these are, or "". */
    public String checkPassword(String phone, String password) {
        return !password.isEmpty() && password.equals(passwords.get(phone)) ? find(phone) : "";
    }
}
