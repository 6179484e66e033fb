// Part of the server stand-in: the paths of reader chapters, paid chapters, comics.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ReaderRoutes {

    static void install(StubServer server) {
        server.route("/book/read", r -> {
            JSONObject chapter = chapter(server, r, false);
            if (chapter.getIntValue("show_pay") == 1 || chapter.getIntValue("show_consumption_remind") == 1) {
                // a paid chapter not bought shows its first paragraph above the prompt
                chapter.put("content", chapter.getJSONArray("content").subList(0, 1));
            }
            return chapter;
        });
        server.route("/comicbook/read", r -> {
            JSONObject chapter = chapter(server, r, true);
            if (chapter.getIntValue("show_pay") == 1 || chapter.getIntValue("show_consumption_remind") == 1) {
                chapter.put("content", new JSONArray());
            }
            return chapter;
        });
        // the chapter's neighbours and the reader's subscription setting
        server.route("/book/actual_read", r -> {
            String id = r.get("novel_id");
            int order = r.getInt("order_num", 0);
            server.books.chapter(id, order); // no such chapter: an error
            ShelfRoutes.read(server, r);  // the reading history
            JSONObject out = new JSONObject();
            out.put("before_order_num", neighbour(server, id, order - 1));
            out.put("next_order_num", neighbour(server, id, order + 1));
            out.put("consumption_remind", remind(server).getOrDefault(server.users.owner(r) + "/" + id, 1));
            out.put("server_time", System.currentTimeMillis());
            return out;
        });
        server.route("/book/consumption_remind", r -> {
            remind(server).put(server.users.owner(r) + "/" + r.get("novel_id"), r.getInt("consumption_remind", 1));
            return null;
        });
        // the whole book, for its whole_book_price
        server.route("/book/buy_book", r -> buyBook(server, r));
        server.route("/book/egold_buy_book", r -> buyBook(server, r));
    }

    /** The egold of each signed-in user (as the user area tells it): none unless a test puts some in. */
    static Map<String, Integer> balance(StubServer server) {
        return server.store.state("pay/balance", HashMap::new);
    }

    private static Set<String> bought(StubServer server) {
        return server.store.state("reader/bought", HashSet::new);
    }

    private static Map<String, Integer> remind(StubServer server) {
        return server.store.state("reader/remind", HashMap::new);
    }

    private static int neighbour(StubServer server, String id, int order) throws StubServer.ApiError {
        for (Object o : server.books.chapters(id)) {
            if (((JSONObject) o).getIntValue("order_num") == order) {
                return order;
            }
        }
        return -1;
    }

    /**
     * A chapter as the reader reads it. A paid chapter is shown to a visitor as needing login, to a
     * user short of egold as needing a charge, and otherwise is bought: at once when the user chose
     * not to be asked (consumption_remind 0) or asks with buy=1, else after asking.
     */
    private static JSONObject chapter(StubServer server, StubServer.Request r, boolean comic) throws StubServer.ApiError {
        String id = r.get("novel_id");
        JSONArray chapters = server.books.chapters(id);
        int order = r.getInt("order_num", 0);
        if (order <= 0) {
            order = ((JSONObject) chapters.get(0)).getIntValue("order_num");
        }
        JSONObject raw = server.books.chapter(id, order);
        String uid = server.users.uid(r);
        int price = raw.getIntValue("price");
        int egold = balance(server).getOrDefault(uid, 0);
        String key = server.users.owner(r) + "/" + id;
        if (r.get("buy").equals("1")) {
            remind(server).put(key, r.getInt("consumption_remind", 1));
        }
        boolean paid = raw.getIntValue("is_pay") == 1 && !bought(server).contains(key + "/" + order);
        boolean ask = false;
        if (paid && !uid.isEmpty() && egold >= price) {
            if (r.get("buy").equals("1") || remind(server).getOrDefault(key, 1) == 0) {
                egold -= price;
                balance(server).put(uid, egold);
                bought(server).add(key + "/" + order);
                paid = false;
            } else {
                ask = true;
            }
        }
        JSONObject out = new JSONObject();
        out.put("order_num", order);
        out.put("title", raw.getString("title"));
        out.put("content", comic ? pages(server, id, order) : new JSONArray(raw.getJSONArray("content")));
        out.put("before_order_num", neighbour(server, id, order - 1));
        out.put("next_order_num", neighbour(server, id, order + 1));
        out.put("has_login", uid.isEmpty() ? 0 : 1);
        out.put("nickname", uid);
        out.put("egold", egold);
        out.put("paragraph_cost", price);
        out.put("paragraph_egold", price);
        out.put("is_enough", egold >= price ? 1 : 0);
        out.put("is_show_remind", raw.getIntValue("is_pay"));
        out.put("consumption_remind", remind(server).getOrDefault(key, 1));
        out.put("show_pay", paid && !ask ? 1 : 0);
        out.put("show_consumption_remind", ask ? 1 : 0);
        out.put("can_cache", paid ? 0 : 1);
        return out;
    }

    /** A comic chapter's pictures (data/reader/comic_pages.json), as addresses of this server. */
    private static JSONArray pages(StubServer server, String id, int order) {
        JSONArray pictures = server.store.object("reader/comic_pages").getJSONArray(id);
        JSONArray out = new JSONArray();
        for (int i = 0; i < 3; i++) {
            out.add(server.url() + pictures.getString((order + i) % pictures.size()));
        }
        return out;
    }

    private static Object buyBook(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        String uid = server.users.uid(r);
        if (uid.isEmpty()) {
            throw new StubServer.ApiError(10001, "请先登录");
        }
        String id = r.get("novel_id");
        int price = server.books.get(id).getIntValue("whole_book_price");
        int egold = balance(server).getOrDefault(uid, 0);
        if (egold < price) {
            throw new StubServer.ApiError(20005, "余额不足");
        }
        balance(server).put(uid, egold - price);
        for (Object o : server.books.chapters(id)) {
            bought(server).add(uid + "/" + id + "/" + ((JSONObject) o).getIntValue("order_num"));
        }
        return null;
    }
}
