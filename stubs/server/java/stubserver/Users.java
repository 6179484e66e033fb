// Part of the server stand-in: who is asking. A session token, handed out at login, stands for a
// user; a visitor is known by the device id (cuid) that every request carries.
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Users {

    private final Map<String, String> sessions = new HashMap<>();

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
}
