// Part of the server stand-in: the paths of login, users, profile, messages, records, settings,
// share for rewards, the user's comments, feedback and closing the account.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
            return session(server, users.findOrCreate(r.get("phone"), fields));
        });
        server.route("/v2/user/phone_login", r -> {
            String uid = users.checkPassword(r.get("phone"), r.get("password"));
            if (uid.isEmpty()) {
                throw new StubServer.ApiError(10003, "手机号或密码错误");
            }
            return session(server, uid);
        });
        server.route("/v2/user/third_login", r -> {
            if (r.get("openid").isEmpty()) {
                throw new StubServer.ApiError(10001, "登录失败");
            }
            JSONObject fields = new JSONObject();
            fields.put("nickname", r.get("userName"));
            fields.put("headimgurl", r.get("iconURL"));
            fields.put("sex", r.getInt("sex", 0));
            return session(server, users.findOrCreate(r.get("platform") + ":" + r.get("openid"), fields));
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
            // the user's book comments and rewarded comments, the first few, the rest a link away
            JSONArray content = new JSONArray();
            for (String type : new String[]{"2", "3"}) {
                JSONObject texts = server.store.object("user/texts").getJSONObject("comment_block_" + type);
                JSONArray list = new JSONArray();
                for (JSONObject c : userComments(server, uid, type)) {
                    if (list.size() < 3) {
                        list.add(commentInfo(server, c));
                    }
                }
                JSONObject block = new JSONObject();
                block.put("type", Integer.parseInt(type));
                block.put("title", texts.getString("title"));
                block.put("empty_text", texts.getString("empty_text"));
                block.put("is_more", list.isEmpty() ? 0 : 1);
                block.put("schema", "landevan://all_comment_reward?type=" + type + "&title="
                        + encode(texts.getString("title")) + "&personal_id=" + uid);
                block.put("list", list);
                content.add(block);
            }
            page.put("content", content);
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

        // Share for rewards: the users this user invited, each with the book shared and the
        // coupons it earned, kept for the user by whatever registers an invitee ("invites",
        // newest first). The income page, the invite records and the ranking are read from them;
        // the area is the province of the user's profile.
        server.route("/share/income", r -> {
            String uid = users.require(r);
            JSONObject share = server.store.object("user/share");
            JSONObject answer = new JSONObject();
            answer.put("share_coupon", amount(income(users, uid, 0)));
            answer.put("today_share_coupon", amount(income(users, uid, DAY)));
            answer.put("week_share_coupon", amount(income(users, uid, 7 * DAY)));
            answer.put("today_rank", place(ranking(users, uid, true, DAY), uid));
            answer.put("week_rank", place(ranking(users, uid, true, 7 * DAY), uid));
            answer.put("area", area(users, uid));
            answer.put("unit", share.getString("unit"));
            answer.put("rule_schema", "landevan://h5?url=" + encode(server.url() + "/h5/share_rule"));
            int behind = 0;
            for (String other : users.all()) {
                behind += income(users, other, 0) < income(users, uid, 0) ? 1 : 0;
            }
            answer.put("percent", String.format(share.getString("percent"), 100 * behind / users.all().size()));
            long seen = invitesSeen(server).getOrDefault(uid, 0L);
            Map<String, JSONObject> books = new LinkedHashMap<>();
            for (Object o : users.list(uid, "invites")) {
                JSONObject invite = (JSONObject) o;
                if (invite.getLongValue("add_time") > seen) {
                    answer.put("new_invite_log", 1);
                }
                JSONObject book = server.books.get(invite.getString("novel_id"));
                JSONObject item = books.computeIfAbsent(book.getString("novel_id"), k -> {
                    JSONObject info = new JSONObject();
                    info.put("pic", book.getString("pic"));
                    info.put("novel_name", book.getString("novel_name"));
                    info.put("summary", book.getString("summary"));
                    JSONObject link = new JSONObject();
                    link.put("title", book.getString("novel_name"));
                    link.put("desc", book.getString("summary"));
                    link.put("pic", book.getString("pic"));
                    link.put("url", server.url() + server.store.object("book/detail").getString("share_url") + k);
                    info.put("share", link);
                    return info;
                });
                item.put("income", item.getDoubleValue("income") + invite.getDoubleValue("coupon"));
            }
            answer.put("share_novel_info", new ArrayList<>(books.values()));
            return answer;
        });
        server.route("/share/invite_list", r -> {
            String uid = users.require(r);
            if (!"next".equals(r.get("type"))) {
                invitesSeen(server).put(uid, System.currentTimeMillis() / 1000);
            }
            String unit = server.store.object("user/share").getString("unit");
            JSONArray all = new JSONArray();
            for (Object o : users.list(uid, "invites")) {
                JSONObject invite = (JSONObject) o;
                JSONObject item = new JSONObject();
                item.put("id", invite.getString("id"));
                item.put("user_name", invite.getString("user_name"));
                item.put("text_char", "《" + server.books.get(invite.getString("novel_id")).getString("novel_name") + "》");
                item.put("text_num", "+" + invite.getString("coupon") + unit);
                item.put("invite_time", time(invite.getLongValue("add_time")));
                all.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", page(all, r.get("type"), r.get("last_id")));
            return answer;
        });
        // Type 0 ranks every user with an income, type 1 those of the user's area.
        server.route("/share/rank", r -> {
            String uid = users.require(r);
            JSONObject answer = (JSONObject) server.store.object("user/share").getJSONObject("rank").clone();
            String unit = server.store.object("user/share").getString("unit");
            JSONArray top = new JSONArray();
            for (String other : ranking(users, uid, "1".equals(r.get("type")), 0)) {
                JSONObject profile = users.profile(other);
                JSONObject item = new JSONObject();
                item.put("headimgurl", profile.getString("headimgurl"));
                item.put("user_name", profile.getString("nickname"));
                item.put("rank", String.valueOf(top.size() + 1));
                item.put("income", amount(income(users, other, 0)) + unit);
                item.put("user_schema", "landevan://personal?personal_id=" + other);
                item.put("self", other.equals(uid) ? 1 : 0);
                top.add(item);
            }
            answer.put("top_list", top);
            return answer;
        });

        // My comments: the user's book comments (type 2) or rewarded ones (type 3), newest first,
        // older than last_add_time when it is not 0; and a comment's page with its replies. The
        // comments, replies and likes are those of the book pages (BookRoutes, FindRoutes).
        server.route("/usercenter/personal_all_comment_list", r -> {
            String uid = r.get("personal_id").isEmpty() ? users.require(r) : r.get("personal_id");
            long before = Long.parseLong(r.get("last_add_time").isEmpty() ? "0" : r.get("last_add_time"));
            JSONArray list = new JSONArray();
            for (JSONObject c : userComments(server, uid, r.get("type"))) {
                if ((before == 0 || c.getLongValue("add_time") < before) && list.size() < PAGE) {
                    list.add(commentInfo(server, c));
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            return answer;
        });
        server.route("/comment/reply_comment_list", r -> {
            JSONObject c = BookRoutes.find(server, r.get("comment_id"));
            JSONObject parent = (JSONObject) JSON.parse(c.toJSONString());
            parent.remove("replys");
            Set<String> liked = likes(server, c.getString("id"));
            parent.put("zan", liked.contains(users.owner(r)) ? 1 : 0);
            parent.put("zan_num", c.getIntValue("zan_num") + liked.size());
            parent.put("time_str", time(c.getLongValue("add_time")));
            parent.put("user_schema", "landevan://personal?personal_id=" + c.getString("userid"));
            JSONObject profile = users.profile(c.getString("userid"));
            parent.put("headimgurl", profile == null ? "" : profile.getString("headimgurl"));
            JSONArray replies = c.getJSONArray("replys") == null ? new JSONArray() : c.getJSONArray("replys");
            parent.put("reply_num", replies.size());
            JSONArray list = new JSONArray();
            boolean after = r.get("last_reply_id").isEmpty();
            for (Object o : replies) {
                JSONObject reply = (JSONObject) ((JSONObject) o).clone();
                if (after && list.size() < PAGE) {
                    reply.put("time_str", time(reply.getLongValue("add_time")));
                    reply.put("user_schema", "landevan://personal?personal_id=" + reply.getString("userid"));
                    list.add(reply);
                }
                after |= reply.getString("id").equals(r.get("last_reply_id"));
            }
            JSONObject book = server.books.get(c.getString("novel_id"));
            JSONObject novel = new JSONObject();
            novel.put("schema", book.getString("schema"));
            novel.put("pic", book.getString("pic"));
            novel.put("novel_name", book.getString("novel_name"));
            novel.put("author_name", book.getString("author_name"));
            novel.put("click_num", book.getLongValue("read_num"));
            JSONObject answer = new JSONObject();
            answer.put("parent_com", parent);
            answer.put("reply_list", list);
            answer.put("novel_info", novel);
            return answer;
        });

        // Feedback: what the user (or device) sent, text or a picture uploaded before, newest
        // first, a page before the id last_recommend_id for type "next".
        server.route("/User/Recommend", r -> {
            JSONArray talk = users.list(users.owner(r), "feedback");
            JSONObject item = new JSONObject();
            item.put("id", String.valueOf(talk.size() + 1));
            item.put("reply_uid", 0);
            item.put("content", r.get("content"));
            item.put("ctime", time(System.currentTimeMillis() / 1000));
            if (!r.get("pic").isEmpty()) {
                JSONObject pic = new JSONObject();
                pic.put("url", r.get("pic"));
                pic.put("w", r.get("w"));
                pic.put("h", r.get("h"));
                item.put("pic", pic);
            } else if (r.get("content").trim().isEmpty()) {
                throw new StubServer.ApiError(10008, "请输入内容");
            }
            talk.add(0, item);
            return item;
        });
        server.route("/User/Recommend_list", r -> {
            JSONObject answer = new JSONObject();
            answer.put("list", page(users.list(users.owner(r), "feedback"), r.get("type"), r.get("last_recommend_id")));
            return answer;
        });
        server.route("/upload/uploadFeedbackPic", r -> {
            JSONObject pic = new JSONObject();
            pic.put("url", keepUpload(server, r, "feedback"));
            try {
                java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(r.files.get("feedback")));
                pic.put("w", image == null ? "0" : String.valueOf(image.getWidth()));
                pic.put("h", image == null ? "0" : String.valueOf(image.getHeight()));
            } catch (java.io.IOException e) {
                throw new StubServer.ApiError(10006, "请选择图片");
            }
            return pic;
        });

        // Close account: the notice (status 1 asks for a code sent to the bound phone), then the
        // closing itself, which ends the user's sessions and forgets the user.
        server.route("/v2/user/logoff_info", r -> {
            String phone = users.profile(users.require(r)).getString("phone");
            JSONObject info = (JSONObject) server.store.object("user/logoff").clone();
            info.put("status", phone == null ? 0 : 1);
            info.put("phone", phone == null ? "" : phone);
            info.put("rule_url", "landevan://h5?url=" + encode(server.url() + "/h5/logoff_rule"));
            return info;
        });
        server.route("/v2/user/logoff", r -> {
            String uid = users.require(r);
            String phone = users.profile(uid).getString("phone");
            if (phone != null) {
                users.checkCode(phone, r.get("code"));
            }
            users.remove(uid);
            return null;
        });
    }

    private static final int PAGE = 10;
    private static final long DAY = 86400;

    /** The coupons the user's invites earned in the last period seconds (0: ever). */
    private static double income(Users users, String uid, long period) {
        long since = period == 0 ? 0 : System.currentTimeMillis() / 1000 - period;
        double sum = 0;
        for (Object o : users.list(uid, "invites")) {
            if (((JSONObject) o).getLongValue("add_time") >= since) {
                sum += ((JSONObject) o).getDoubleValue("coupon");
            }
        }
        return sum;
    }

    /** An amount as shown: 8 rather than 8.0. */
    private static String amount(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The users with an income in the period (of the user's area only, if asked), best first. */
    private static List<String> ranking(Users users, String uid, boolean area, long period) {
        List<String> out = new ArrayList<>();
        for (String other : users.all()) {
            if (income(users, other, period) > 0 && (!area || area(users, uid).equals(area(users, other)))) {
                out.add(other);
            }
        }
        out.sort(Comparator.comparingDouble((String other) -> -income(users, other, period)));
        return out;
    }

    /** The user's place in a ranking, "-" when not in it. */
    private static String place(List<String> ranking, String uid) {
        return ranking.contains(uid) ? String.valueOf(ranking.indexOf(uid) + 1) : "-";
    }

    private static String area(Users users, String uid) {
        String province = users.profile(uid).getString("province");
        return province == null || province.isEmpty() ? "全国" : province;
    }

    /** When each user last opened the invite records: later invites are new. */
    private static Map<String, Long> invitesSeen(StubServer server) {
        return server.store.state("user/invites_seen", HashMap::new);
    }

    /** The user's book comments ("2") or rewarded comments ("3"), newest first. */
    private static List<JSONObject> userComments(StubServer server, String uid, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : BookRoutes.comments(server)) {
            if (uid.equals(c.getString("userid")) && c.getIntValue("order_num") == 0
                    && "3".equals(type) == c.getIntValue("reward") > 0) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("add_time")));
        return out;
    }

    /** A comment as the user's lists show it, with its book and the link to its page. */
    private static JSONObject commentInfo(StubServer server, JSONObject c) throws StubServer.ApiError {
        JSONObject book = server.books.get(c.getString("novel_id"));
        JSONObject info = new JSONObject();
        info.put("id", c.getString("id"));
        info.put("content", c.getString("content"));
        info.put("add_time", c.getLongValue("add_time"));
        info.put("time_str", time(c.getLongValue("add_time")));
        info.put("reward", c.getIntValue("reward"));
        info.put("zan_num", c.getIntValue("zan_num") + likes(server, c.getString("id")).size());
        info.put("reply_num", c.getJSONArray("replys") == null ? 0 : c.getJSONArray("replys").size());
        info.put("novel_name", book.getString("novel_name"));
        info.put("pic", book.getString("pic"));
        info.put("novel_schema", book.getString("schema"));
        info.put("comment_schema", "landevan://comment?id=" + c.getString("id") + "&novel_show=1");
        return info;
    }

    /** Who liked a comment: /Comment/zan (FindRoutes) adds to it. */
    private static Set<String> likes(StubServer server, String id) {
        Map<String, Set<String>> likes = server.store.state("comment/likes", HashMap::new);
        return likes.getOrDefault(id, new HashSet<>());
    }

    /**
     * A reply posted on a comment's page (/Comment/add with parent_cid, BookRoutes), kept with the
     * comment's replies; to a reply (parent_reply_cid) it carries that reply's author.
     */
    static void reply(StubServer server, StubServer.Request r, JSONObject reply) throws StubServer.ApiError {
        JSONObject parent = BookRoutes.find(server, r.get("parent_cid"));
        if (parent.getJSONArray("replys") == null) {
            parent.put("replys", new JSONArray());
        }
        for (Object o : parent.getJSONArray("replys")) {
            if (((JSONObject) o).getString("id").equals(r.get("parent_reply_cid"))) {
                reply.put("reply_user_name", ((JSONObject) o).getString("user_name"));
            }
        }
        parent.getJSONArray("replys").add(reply);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A login's answer: a new session, and the read schedule, as for a user who has not seen it. */
    private static JSONObject session(StubServer server, String uid) {
        JSONObject session = new JSONObject();
        session.put("session", server.users.login(uid));
        session.put("uid", uid);
        session.put("read_schedule", server.store.object("user/texts").getJSONObject("read_schedule"));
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
