// Part of the server stand-in: the paths of login, users, profile, messages, records, settings (issue 8).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class UserRoutes {

    static void install(StubServer server) {
        Users users = server.users;

        // Login: a code for the phone (printed in the server log), then the phone with the code,
        // or with the password set when binding the phone; third-party sign-in by the platform's
        // openid. Each answers a new session.
        server.route("/Sms/send_sms", r -> {
            if (r.get("phone").isEmpty()) {
                throw new StubServer.ApiError(10001, "请输入手机号");
            }
            users.sendCode(r.get("phone"));
            return null;
        });
        server.route("/v2/user/do_quick_login", r -> {
            users.checkCode(r.get("phone"), r.get("code"));
            JSONObject fields = new JSONObject();
            fields.put("phone", r.get("phone"));
            fields.put("sex", r.getInt("sex", 0));
            return session(users, users.findOrCreate(r.get("phone"), fields));
        });
        server.route("/v2/user/phone_login", r -> {
            String uid = users.checkPassword(r.get("phone"), r.get("password"));
            if (uid.isEmpty()) {
                throw new StubServer.ApiError(10003, "手机号或密码错误");
            }
            return session(users, uid);
        });
        server.route("/v2/user/third_login", r -> {
            if (r.get("openid").isEmpty()) {
                throw new StubServer.ApiError(10001, "登录失败");
            }
            JSONObject fields = new JSONObject();
            fields.put("nickname", r.get("userName"));
            fields.put("headimgurl", r.get("iconURL"));
            fields.put("sex", r.getInt("sex", 0));
            return session(users, users.findOrCreate(r.get("platform") + ":" + r.get("openid"), fields));
        });

        // The signed-in user, and the edits of the profile.
        server.route("/v2/user/userinfo", r -> {
            String uid = users.require(r);
            JSONObject info = info(users, uid);
            Map<String, Integer> balances = server.store.state("pay/balance", HashMap::new);
            info.put("egold", balances.getOrDefault(uid, 0));
            return info;
        });
        server.route("/v2/user/change_sex", r -> {
            users.profile(users.require(r)).put("sex", r.getInt("sex", 0));
            return null;
        });
        server.route("/v2/user/bind_phone_info", r -> text(server, "bind_phone_info"));
        server.route("/v2/user/bind_phone", r -> {
            String uid = users.require(r);
            String phone = r.get("phone");
            users.checkCode(phone, r.get("code"));
            String owner = users.find(phone);
            if (!owner.isEmpty() && !owner.equals(uid)) {
                throw new StubServer.ApiError(10004, "该手机号已绑定其他账号");
            }
            users.profile(uid).put("phone", phone);
            users.link(phone, uid);
            users.setPassword(phone, r.get("password"));
            return text(server, "bind_phone_done");
        });
        server.route("/usercenter/personal_page", r -> {
            String uid = r.get("personal_id").isEmpty() ? users.require(r) : r.get("personal_id");
            if (users.profile(uid) == null) {
                throw new StubServer.ApiError(10005, "用户不存在");
            }
            JSONObject user = info(users, uid);
            user.put("user_type", user.getIntValue("is_author") == 1 ? 1 : 0);
            JSONObject page = new JSONObject();
            page.put("user", user);
            page.put("content", new JSONArray());
            return page;
        });
        server.route("/usercenter/uploadheadimg", r -> {
            String uid = users.require(r);
            users.profile(uid).put("headimgurl", keepUpload(server, r, "headimg"));
            return null;
        });
        server.route("/upload/uploadimg", r -> {
            users.require(r);
            JSONObject img = new JSONObject();
            img.put("url", keepUpload(server, r, "headimg"));
            return img;
        });
        server.route("/usercenter/dosetinfo", r -> {
            JSONObject profile = users.profile(users.require(r));
            profile.put("headimgurl", r.get("headimgurl"));
            profile.put("nickname", r.get("user_name"));
            profile.put("sex", r.getInt("sex", 0));
            profile.put("birthday", Long.parseLong(r.get("birthday").isEmpty() ? "0" : r.get("birthday")));
            profile.put("province", r.get("province"));
            profile.put("city", r.get("city"));
            profile.put("author_introduce", r.get("author_introduce"));
            return null;
        });

        // Push settings: the books whose update reminder the user (or device) turned on, here or
        // in the reader (status 0 on, 1 off, as the app reads it), and the sign-in reminder.
        server.route("/remind/paragraph_update", r -> {
            JSONObject book = server.books.get(r.get("novel_id"));
            Map<String, JSONObject> reminders = reminders(server, users.owner(r));
            JSONObject reminder = reminders.computeIfAbsent(book.getString("novel_id"), k -> {
                JSONObject item = new JSONObject(true);
                item.put("id", String.valueOf(reminders.size() + 1));
                item.put("novel_id", book.getString("novel_id"));
                item.put("update_time", System.currentTimeMillis() / 1000);
                return item;
            });
            reminder.put("status", "1".equals(r.get("type")) ? 0 : 1);
            return null;
        });
        server.route("/remind/booklist", r -> {
            String owner = users.owner(r);
            JSONArray all = new JSONArray();
            for (JSONObject reminder : reminders(server, owner).values()) {
                JSONObject book = server.books.get(reminder.getString("novel_id"));
                JSONObject item = (JSONObject) reminder.clone();
                item.put("novel_name", book.getString("novel_name"));
                item.put("pic", book.getString("pic"));
                all.add(item);
            }
            JSONObject sign = new JSONObject();
            sign.put("sign_remind_status", signReminders(server).getOrDefault(owner, 0));
            sign.put("text", server.store.object("user/texts").getString("sign_remind_text"));
            JSONObject answer = new JSONObject();
            answer.put("sign_remind_info", sign);
            answer.put("list", page(all, r.get("type"), r.get("last_id")));
            return answer;
        });
        server.route("/remind/set_sign_remind", r -> {
            signReminders(server).put(users.owner(r), r.getInt("open_remind", 0));
            return null;
        });

        // Messages: the system's to everybody (data/user/messages.json); the interactions kept
        // for the signed-in user.
        server.route("/message/system_list", r -> {
            JSONObject answer = new JSONObject();
            answer.put("list", page(server.store.array("user/messages"), r.get("type"), r.get("last_id")));
            return answer;
        });
        server.route("/message/act_list", r -> {
            String uid = users.uid(r);
            JSONObject answer = new JSONObject();
            if (uid.isEmpty()) {
                answer.put("unlogin_text", server.store.object("user/texts").getString("act_unlogin_text"));
            } else {
                answer.put("list", page(users.list(uid, "messages"), r.get("type"), r.get("last_id")));
            }
            return answer;
        });

        // Records: recharges ("charge"), gifts ("award") and purchases ("purchase", each with the
        // "kind" the filter picks), kept for the user by whatever paid or gave (newest first).
        server.route("/v2/User/financialrecord", r -> {
            JSONObject answer = new JSONObject();
            answer.put("list", page(users.list(users.require(r), "charge"), r.get("type"), r.get("last_id")));
            return answer;
        });
        server.route("/v2/User/getawardrecord", r -> {
            JSONArray all = users.list(users.require(r), "award");
            int from = (r.getInt("page", 1) - 1) * PAGE;
            return new JSONArray(new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
        });
        server.route("/Usercenter/consumptionrecord", r -> {
            String filter = r.get("filter_key");
            JSONArray all = new JSONArray();
            for (Object o : users.list(users.require(r), "purchase")) {
                if (filter.isEmpty() || filter.equals(((JSONObject) o).getString("kind"))) {
                    all.add(o);
                }
            }
            JSONArray filters = server.store.array("user/purchase_filters");
            JSONObject filterList = new JSONObject();
            filterList.put("list", filters);
            for (Object o : filters) {
                if (filter.equals(((JSONObject) o).getString("value"))) {
                    filterList.put("select", o);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", page(all, r.get("type"), r.get("last_id")));
            answer.put("filter_list", filterList);
            return answer;
        });
        server.route("/Usercenter/payinfo", r -> server.store.object("user/payinfo"));
    }

    private static final int PAGE = 10;

    private static JSONObject session(Users users, String uid) {
        JSONObject session = new JSONObject();
        session.put("session", users.login(uid));
        session.put("uid", uid);
        return session;
    }

    /** The profile as the app reads it (UserInfo); bind_phone 1 asks the user to bind a phone. */
    private static JSONObject info(Users users, String uid) {
        JSONObject info = (JSONObject) users.profile(uid).clone();
        info.put("bind_phone", info.getString("phone") == null ? 1 : 0);
        return info;
    }

    private static JSONObject text(StubServer server, String name) {
        JSONObject text = new JSONObject();
        text.put("text", server.store.object("user/texts").getString(name));
        return text;
    }

    /** Keeps an uploaded picture and answers the address it is known by. */
    private static String keepUpload(StubServer server, StubServer.Request r, String field) throws StubServer.ApiError {
        byte[] file = r.files.get(field);
        if (file == null) {
            throw new StubServer.ApiError(10006, "请选择图片");
        }
        Map<String, byte[]> uploads = server.store.state("user/uploads", HashMap::new);
        String url = server.url() + "/img/upload/" + (uploads.size() + 1) + "_" + r.get(field);
        uploads.put(url, file);
        return url;
    }

    /** The update reminders of a user or device, by book id, in the order they were set. */
    static Map<String, JSONObject> reminders(StubServer server, String owner) {
        Map<String, Map<String, JSONObject>> all = server.store.state("user/reminders", HashMap::new);
        return all.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    private static Map<String, Integer> signReminders(StubServer server) {
        return server.store.state("user/sign_reminders", HashMap::new);
    }

    /** A page of a list: the first ("new"), or the one after the item whose id is lastId ("next"). */
    private static JSONArray page(JSONArray all, String type, String lastId) {
        int from = 0;
        if ("next".equals(type)) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                JSONObject item = (JSONObject) all.get(i);
                if (lastId.equals(item.getString("id")) || lastId.equals(item.getString("message_id"))) {
                    from = i + 1;
                }
            }
        }
        return new JSONArray(new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size()))));
    }
}
