// Part of the server stand-in: the paths of book detail, catalogue, comments, rewards, downloads.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BookRoutes {

    /** Comments a list page holds. */
    static final int PAGE = 10;

    static void install(StubServer server) {
        // A book with what its detail page shows: newest chapter, hot comments, reward ranking,
        // recommendation cards (data/book/detail.json), share, ad.
        server.route("/Book/detail_v2", r -> detail(server, r));
        // A book's chapters, "rn" at a time, after "last_order_num" for type "next".
        server.route("/Paragraphs/lists", r -> {
            JSONArray out = new JSONArray();
            int after = "next".equals(r.get("type")) ? r.getInt("last_order_num", 0) : 0;
            for (Object o : server.books.chapters(r.get("novel_id"))) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("order_num") > after && out.size() < r.getInt("rn", 1000)) {
                    out.add(chapterInfo(server, r, r.get("novel_id"), c));
                }
            }
            return out;
        });

        server.route("/bookmark/lists", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject mark : bookmarks(server, r)) {
                if (mark.getString("novel_id").equals(r.get("novel_id"))) {
                    out.add(mark);
                }
            }
            JSONObject page = new JSONObject();
            page.put("list", out);
            return page;
        });
        server.route("/bookmark/add", r -> {
            JSONObject mark = new JSONObject();
            mark.put("id", nextId(server));
            mark.put("novel_id", r.get("novel_id"));
            mark.put("order_num", r.getInt("order_num", 0));
            mark.put("schedule", Float.parseFloat(r.get("schedule").isEmpty() ? "0" : r.get("schedule")));
            mark.put("snap", r.get("snap"));
            bookmarks(server, r).add(mark);
            return mark;
        });
        server.route("/bookmark/delete", r -> {
            if (!bookmarks(server, r).removeIf(m -> m.getString("id").equals(r.get("id")))) {
                throw new StubServer.ApiError(20006, "书签不存在");
            }
            return null;
        });

        server.route("/Comment/hot_list_v2", r -> page(server, r, bookComments(server, r.get("novel_id"), true)));
        server.route("/Comment/new_list_v2", r -> page(server, r, bookComments(server, r.get("novel_id"), false)));
        // A book comment (star_num), a word to the author after a reward (consumption_id), or a
        // chapter's talk (order_num), possibly a reply (reply_comment_id); signed-in users only.
        server.route("/Comment/add", r -> {
            String uid = server.users.uid(r);
            if (uid.isEmpty()) {
                throw new StubServer.ApiError(10001, "请先登录");
            }
            if (r.get("content").trim().isEmpty()) {
                throw new StubServer.ApiError(20008, "评论内容不能为空");
            }
            server.books.get(r.get("novel_id"));
            JSONObject comment = new JSONObject();
            comment.put("id", nextId(server));
            comment.put("novel_id", r.get("novel_id"));
            comment.put("order_num", r.getInt("order_num", 0));
            comment.put("userid", uid);
            comment.put("user_name", name(server, uid));
            comment.put("score", Float.parseFloat(r.get("star_num").isEmpty() ? "0" : r.get("star_num")));
            comment.put("content", r.get("content"));
            comment.put("add_time", System.currentTimeMillis() / 1000);
            comment.put("zan_num", 0);
            for (JSONObject reward : rewards(server)) {
                if (r.get("consumption_id").equals(reward.getString("consumption_id"))) {
                    comment.put("reward", reward.getIntValue("gold_reward"));
                }
            }
            if (!r.get("reply_comment_id").isEmpty()) {
                comment.put("reply_user_name", find(server, r.get("reply_comment_id")).getString("user_name"));
            }
            if (!r.get("parent_cid").isEmpty()) {
                // a reply on the comment's own page (UserRoutes)
                UserRoutes.reply(server, r, comment);
            } else {
                comments(server).add(comment);
            }
            JSONObject result = new JSONObject();
            result.put("message", "发表成功");
            return result;
        });
        // A chapter's talk, newest first, older than last_add_time when it is not 0.
        server.route("/Comment/paragraph_talk_list", r -> {
            List<JSONObject> talk = chapterTalk(server, r.get("novel_id"), r.getInt("order_num", 0));
            long before = Long.parseLong(r.get("last_add_time").isEmpty() ? "0" : r.get("last_add_time"));
            JSONArray list = new JSONArray();
            for (JSONObject c : talk) {
                if ((before == 0 || c.getLongValue("add_time") < before) && list.size() < PAGE) {
                    list.add(shown(server, r, c));
                }
            }
            JSONObject book = server.books.get(r.get("novel_id"));
            JSONObject info = new JSONObject();
            info.put("novel_id", book.get("novel_id"));
            info.put("novel_name", book.get("novel_name"));
            info.put("author_name", book.get("author_name"));
            info.put("pic", book.get("pic"));
            info.put("click_num", book.get("read_num"));
            JSONObject out = new JSONObject();
            out.put("list", list);
            out.put("total_num", talk.size());
            out.put("novel_info", info);
            return out;
        });
        // The talk shown at a chapter's end in the reader.
        server.route("/Comment/paragraph_talk", r -> {
            List<JSONObject> talk = chapterTalk(server, r.get("novel_id"), r.getInt("order_num", 0));
            JSONArray list = new JSONArray();
            for (JSONObject c : talk.subList(0, Math.min(3, talk.size()))) {
                list.add(shown(server, r, c));
            }
            JSONObject pTalk = new JSONObject();
            pTalk.put("total_num", talk.size());
            pTalk.put("list", list);
            JSONObject out = new JSONObject();
            out.put("p_talk", pTalk);
            out.put("rec", new JSONArray());
            return out;
        });

        // A reward to the author, paid from the balance; refused when the balance is short.
        server.route("/reward/add", r -> {
            String uid = server.users.uid(r);
            if (uid.isEmpty()) {
                throw new StubServer.ApiError(10001, "请先登录");
            }
            JSONObject book = server.books.get(r.get("novel_id"));
            int amount = r.getInt("amount", 0);
            pay(server, uid, amount);
            JSONObject reward = new JSONObject();
            reward.put("novel_id", r.get("novel_id"));
            reward.put("userid", uid);
            reward.put("user_name", name(server, uid));
            reward.put("gold_reward", amount);
            reward.put("consumption_id", nextId(server));
            rewards(server).add(reward);
            JSONObject out = new JSONObject();
            out.put("consumption_id", reward.getString("consumption_id"));
            out.put("share", share(server, book));
            return out;
        });

        // The download dialog: settings, price of "num" chapters from order_num, their purchase,
        // and each chapter's text (paid chapters only once bought).
        server.route("/download/config", r -> {
            JSONObject data = server.store.object("book/download");
            int count = range(server, r, Integer.MAX_VALUE).size();
            JSONArray types = new JSONArray();
            for (Object n : data.getJSONArray("download_type_list")) {
                if ((Integer) n <= count) {
                    types.add(n);
                }
            }
            JSONObject out = new JSONObject();
            out.put("download_paragraph_cnt", count);
            out.put("download_default_num", Math.min(count, data.getIntValue("download_default_num")));
            out.put("download_type_list", types);
            out.put("user_level", "0");
            out.put("remaining_sum_text", "余额：" + balance(server, server.users.owner(r)) + "书豆");
            out.put("regulation_text", data.getString("regulation_text"));
            out.put("pay_schema", data.getString("pay_schema"));
            return out;
        });
        server.route("/download/price", r -> {
            List<JSONObject> chapters = range(server, r, r.getInt("num", 0));
            List<JSONObject> toBuy = unbought(server, r, chapters);
            int cost = cost(toBuy);
            int balance = balance(server, server.users.owner(r));
            JSONObject out = new JSONObject();
            out.put("show_pay", cost > balance ? 1 : 0);
            out.put("download_paragraph_cnt", chapters.size());
            out.put("download_paragraph_pay_cnt", toBuy.size());
            out.put("user_level", "0");
            out.put("discount_cnt_cost", cost + "书豆");
            out.put("origin_cnt_cost", cost + "书豆");
            out.put("download_paragraph_text", "共" + chapters.size() + "章，需购买" + toBuy.size() + "章");
            out.put("remaining_sum_text", "余额：" + balance + "书豆");
            out.put("schema", server.store.object("book/download").getString("pay_schema"));
            return out;
        });
        server.route("/download/purchase", r -> {
            String owner = server.users.owner(r);
            List<JSONObject> chapters = range(server, r, r.getInt("num", 0));
            List<JSONObject> toBuy = unbought(server, r, chapters);
            int cost = cost(toBuy);
            JSONObject out = new JSONObject();
            if (cost > balance(server, owner)) {
                out.put("show_pay", 1);
            } else {
                pay(server, owner, cost);
                JSONArray list = new JSONArray();
                for (JSONObject c : chapters) {
                    bought(server).add(server.users.uid(r) + "/" + r.get("novel_id") + "/" + c.getIntValue("order_num"));
                    list.add(c.getIntValue("order_num"));
                }
                out.put("show_pay", 0);
                out.put("purchase_num", toBuy.size());
                out.put("list", list);
            }
            out.put("pay_schema", server.store.object("book/download").getString("pay_schema"));
            out.put("remaining_sum_text", "余额：" + balance(server, owner) + "书豆");
            return out;
        });
        server.route("/download/dodownload", r -> {
            JSONObject c = server.books.chapter(r.get("novel_id"), r.getInt("order_num", 0));
            if (!unbought(server, r, java.util.Collections.singletonList(c)).isEmpty()) {
                throw new StubServer.ApiError(20009, "章节未购买");
            }
            JSONObject out = chapterInfo(server, r, r.get("novel_id"), c);
            out.put("content", c.get("content"));
            out.put("can_cache", 1);
            out.put("beforeOrderNum", c.getIntValue("order_num") > 1 ? c.getIntValue("order_num") - 1 : -2);
            out.put("nextOrderNum", c.getIntValue("order_num") < server.books.chapters(r.get("novel_id")).size()
                    ? c.getIntValue("order_num") + 1 : -2);
            return out;
        });
    }

    private static JSONObject detail(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        String id = r.get("novel_id");
        JSONObject book = server.books.get(id);
        JSONObject data = server.store.object("book/detail");
        JSONArray chapters = server.books.chapters(id);
        boolean comic = book.getIntValue("novel_type") == 2;
        book.put("link", (comic ? "landevan://read_comic?id=" : "landevan://read_chapter?id=") + id);
        book.put("paragraph_num", chapters.size());
        book.put("newest_paragraph", chapterInfo(server, r, id, chapters.getJSONObject(chapters.size() - 1)));
        Map<String, List<String>> shelves = server.store.state("shelf/books", HashMap::new);
        book.put("in_bookshelf", shelves.getOrDefault(server.users.owner(r), new ArrayList<>()).contains(id) ? 1 : 0);
        Map<String, Map<String, Integer>> read = server.store.state("shelf/history", HashMap::new);
        book.put("last_read_order_num", read.getOrDefault(server.users.owner(r), new HashMap<>()).getOrDefault(id, -1));
        book.put("copyright", data.getString("copyright"));
        book.put("freeadv_code", data.getString("freeadv_code"));
        JSONObject ad = (JSONObject) data.getJSONObject("advertisement").clone();
        JSONArray ads = new JSONArray();
        for (Object o : ad.getJSONArray("list")) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            item.put("pic", server.url() + item.getString("pic"));
            ads.add(item);
        }
        ad.put("list", ads);
        book.put("advertisement", ad);
        book.put("share", share(server, book));

        List<JSONObject> hot = bookComments(server, id, true);
        JSONArray hotComments = new JSONArray();
        for (JSONObject c : hot.subList(0, Math.min(3, hot.size()))) {
            hotComments.add(shown(server, r, c));
        }
        book.put("hot_comments", hotComments);
        book.put("comment_num", hot.size());

        Map<String, JSONObject> byUser = new HashMap<>();
        for (JSONObject reward : rewards(server)) {
            if (reward.getString("novel_id").equals(id)) {
                JSONObject user = byUser.computeIfAbsent(reward.getString("userid"), k -> {
                    JSONObject u = new JSONObject();
                    u.put("user_name", reward.getString("user_name"));
                    u.put("gold_reward", 0);
                    return u;
                });
                user.put("gold_reward", user.getIntValue("gold_reward") + reward.getIntValue("gold_reward"));
            }
        }
        List<JSONObject> ranking = new ArrayList<>(byUser.values());
        ranking.sort(Comparator.comparingInt((JSONObject u) -> -u.getIntValue("gold_reward")));
        JSONObject rewardRanking = new JSONObject();
        rewardRanking.put("list", ranking.subList(0, Math.min(3, ranking.size())));
        book.put("reward_ranking", rewardRanking);

        JSONArray rec = new JSONArray();
        for (Object o : data.getJSONArray("rec")) {
            JSONObject card = (JSONObject) ((JSONObject) o).clone();
            JSONArray items = new JSONArray();
            for (Object other : (JSONArray) card.remove("books")) {
                JSONObject b = server.books.get((String) other);
                JSONObject item = new JSONObject();
                item.put("name", b.get("novel_name"));
                item.put("cover", b.get("pic"));
                item.put("pic", b.get("pic"));
                item.put("author", b.get("author_name"));
                item.put("tag_name", b.get("tag_name"));
                item.put("link", b.get("schema"));
                item.put("reason", b.get("tag_name"));
                item.put("desc", b.get("tag_name"));
                item.put("description", b.get("summary"));
                item.put("book_num", card.remove("book_num"));
                item.put("visit_num", card.remove("visit_num"));
                items.add(item);
            }
            card.put("items", items);
            rec.add(card);
        }
        book.put("rec", rec);
        return book;
    }

    /** A chapter as lists show it: order, title, update time, and whether it is still to buy. */
    private static JSONObject chapterInfo(StubServer server, StubServer.Request r, String id, JSONObject c) {
        JSONObject out = new JSONObject();
        out.put("order_num", c.getIntValue("order_num"));
        out.put("title", c.getString("title"));
        out.put("update_time", server.store.object("book/detail").getLongValue("updated") + c.getIntValue("order_num") * 86400L);
        boolean locked = c.getIntValue("is_pay") == 1 && !bought(server).contains(server.users.uid(r) + "/" + id + "/" + c.getIntValue("order_num"));
        out.put("pay_status_text", locked ? "<font color=\"#ef3a3a\">" + c.getString("price") + "书豆</font>" : "");
        return out;
    }

    private static JSONObject share(StubServer server, JSONObject book) {
        JSONObject share = new JSONObject();
        share.put("title", book.get("novel_name"));
        share.put("desc", book.get("summary"));
        share.put("pic", book.get("pic"));
        share.put("url", server.url() + server.store.object("book/detail").getString("share_url") + book.getString("novel_id"));
        return share;
    }

    /** The chapters from order_num (at least the first) on, at most num of them. */
    private static List<JSONObject> range(StubServer server, StubServer.Request r, int num) throws StubServer.ApiError {
        int from = Math.max(1, r.getInt("order_num", 1));
        List<JSONObject> out = new ArrayList<>();
        for (Object o : server.books.chapters(r.get("novel_id"))) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("order_num") >= from && out.size() < num) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<JSONObject> unbought(StubServer server, StubServer.Request r, List<JSONObject> chapters) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : chapters) {
            if (c.getIntValue("is_pay") == 1 && !bought(server).contains(server.users.uid(r) + "/" + r.get("novel_id") + "/" + c.getIntValue("order_num"))) {
                out.add(c);
            }
        }
        return out;
    }

    private static int cost(List<JSONObject> chapters) {
        int cost = 0;
        for (JSONObject c : chapters) {
            cost += Integer.parseInt(c.getString("price"));
        }
        return cost;
    }

    /** The balance in 书豆 of a user or device: zero unless a test put one into "pay/balance". */
    static int balance(StubServer server, String owner) {
        Map<String, Integer> balances = server.store.state("pay/balance", HashMap::new);
        return balances.getOrDefault(owner, 0);
    }

    private static void pay(StubServer server, String owner, int amount) throws StubServer.ApiError {
        if (amount > balance(server, owner)) {
            throw new StubServer.ApiError(30001, "书豆余额不足");
        }
        Map<String, Integer> balances = server.store.state("pay/balance", HashMap::new);
        balances.put(owner, balance(server, owner) - amount);
    }

    /** The user's nickname, as their profile has it. */
    private static String name(StubServer server, String uid) {
        JSONObject profile = server.users.profile(uid);
        return profile != null && profile.getString("nickname") != null ? profile.getString("nickname") : "书友" + uid;
    }

    /** "uid/novel_id/order_num" of the paid chapters bought, here or in the reader. */
    private static Set<String> bought(StubServer server) {
        return server.store.state("reader.bought", HashSet::new);
    }

    private static List<JSONObject> bookmarks(StubServer server, StubServer.Request r) {
        Map<String, List<JSONObject>> marks = server.store.state("book/bookmarks", HashMap::new);
        return marks.computeIfAbsent(server.users.owner(r), k -> new ArrayList<>());
    }

    /** Every comment, seeded from data/book/comments.json; posts are added here. */
    static List<JSONObject> comments(StubServer server) {
        return server.store.state("book/comments", () -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : server.store.array("book/comments")) {
                list.add((JSONObject) JSON.parse(JSON.toJSONString(o)));
            }
            return list;
        });
    }

    private static List<JSONObject> rewards(StubServer server) {
        return server.store.state("book/rewards", () -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : server.store.array("book/rewards")) {
                list.add((JSONObject) JSON.parse(JSON.toJSONString(o)));
            }
            return list;
        });
    }

    /** Who liked each comment; /Comment/zan (FindRoutes) adds to it. */
    private static Map<String, Set<String>> likes(StubServer server) {
        return server.store.state("comment/likes", HashMap::new);
    }

    static JSONObject find(StubServer server, String id) throws StubServer.ApiError {
        for (JSONObject c : comments(server)) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        throw new StubServer.ApiError(20005, "评论不存在");
    }

    /** A book's comments (not chapter talk), most liked or newest first. */
    private static List<JSONObject> bookComments(StubServer server, String id, boolean hot) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments(server)) {
            if (c.getString("novel_id").equals(id) && c.getIntValue("order_num") == 0) {
                out.add(c);
            }
        }
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject c) -> -c.getLongValue("add_time"));
        Map<String, Set<String>> likes = likes(server);
        out.sort(hot ? Comparator.comparingInt((JSONObject c) -> -c.getIntValue("zan_num")
                - likes.getOrDefault(c.getString("id"), new HashSet<>()).size()).thenComparing(newest) : newest);
        return out;
    }

    private static List<JSONObject> chapterTalk(StubServer server, String id, int order) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : comments(server)) {
            if (c.getString("novel_id").equals(id) && c.getIntValue("order_num") == order && order > 0) {
                out.add(c);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("add_time")));
        return out;
    }

    /** A page of comments: the first, or the one after last_comment_id for type "next". */
    private static JSONArray page(StubServer server, StubServer.Request r, List<JSONObject> all) {
        int from = 0;
        if ("next".equals(r.get("type"))) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getString("id").equals(r.get("last_comment_id"))) {
                    from = i + 1;
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            out.add(shown(server, r, c));
        }
        return out;
    }

    /** A comment as the asker sees it: whether they liked it, its time as text, its replies. */
    private static JSONObject shown(StubServer server, StubServer.Request r, JSONObject c) {
        JSONObject out = (JSONObject) JSON.parse(c.toJSONString());
        Set<String> liked = likes(server).getOrDefault(c.getString("id"), new HashSet<>());
        out.put("zan", liked.contains(server.users.owner(r)) ? 1 : 0);
        out.put("zan_num", c.getIntValue("zan_num") + liked.size());
        out.put("time_str", time(c.getLongValue("add_time")));
        out.put("last_reply_time", String.valueOf(c.getLongValue("add_time")));
        JSONArray replies = out.getJSONArray("replys");
        if (replies != null) {
            for (Object o : replies) {
                ((JSONObject) o).put("time_str", time(((JSONObject) o).getLongValue("add_time")));
            }
            out.put("reply_num", replies.size());
        }
        return out;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String nextId(StubServer server) {
        int[] ids = server.store.state("book/ids", () -> new int[]{100});
        return String.valueOf(++ids[0]);
    }
}
