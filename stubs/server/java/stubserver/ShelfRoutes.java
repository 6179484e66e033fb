// Part of the server stand-in: the paths of bookshelf, reading history, sign-in.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShelfRoutes {

    static void install(StubServer server) {
        // The shelf (BookshelfResponse): the owner's books, newest first, each with the chapter
        // last read, and the broadcast line of data/shelf/broadcast.json.
        server.route("/Bookshelf/lists", r -> {
            JSONArray list = new JSONArray();
            for (String id : shelf(server, r)) {
                JSONObject book = server.books.get(id);
                JSONObject item = new JSONObject();
                item.put("novel_id", Long.parseLong(id));
                item.put("novel_name", book.getString("novel_name"));
                item.put("pic", book.getString("pic"));
                Integer order = history(server, r).get(id);
                if (order != null) {
                    item.put("last_read_order_num", order);
                    item.put("last_read_paragraph_title", server.books.chapter(id, order).getString("title"));
                }
                item.put("link", link(book, order));
                list.add(item);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            answer.put("broadcast_info", server.store.object("shelf/broadcast"));
            return answer;
        });
        // 20004: already on the shelf, which the app takes as done.
        server.route("/Bookshelf/add", r -> {
            String id = r.get("novel_id");
            server.books.get(id);
            List<String> shelf = shelf(server, r);
            if (shelf.contains(id)) {
                throw new StubServer.ApiError(20004, "已在书架");
            }
            shelf.add(0, id);
            return null;
        });
        server.route("/Bookshelf/delete", r -> {
            shelf(server, r).removeAll(Arrays.asList(r.get("novel_ids").split(",")));
            return null;
        });
        // The books read (ReadHistoryItem), the last read first.
        server.route("/Bookshelf/read_history", r -> {
            JSONArray list = new JSONArray();
            List<Map.Entry<String, Integer>> read = new ArrayList<>(history(server, r).entrySet());
            for (int i = read.size() - 1; i >= 0; i--) {
                String id = read.get(i).getKey();
                int order = read.get(i).getValue();
                JSONObject book = server.books.get(id);
                JSONObject item = new JSONObject();
                item.put("id", list.size() + 1);
                item.put("novel_id", Long.parseLong(id));
                item.put("novel_name", book.getString("novel_name"));
                item.put("pic", book.getString("pic"));
                item.put("tag_name", book.getString("tag_name"));
                item.put("order_num", order);
                item.put("paragraph_id", order);
                item.put("title", server.books.chapter(id, order).getString("title"));
                item.put("is_done", book.getString("is_done"));
                item.put("link", link(book, order));
                list.add(item);
            }
            return list;
        });
        // The daily sign-in (SignInInfo): its state, and signing in, once a day; what a sign-in
        // gives and its share come from data/shelf/sign.json.
        server.route("/Bookshelf/sign_info", r -> signInfo(server, sign(server, r)));
        server.route("/Bookshelf/sign_in", r -> {
            JSONObject sign = sign(server, r);
            LocalDate today = LocalDate.now();
            if (today.toString().equals(sign.getString("day"))) {
                throw new StubServer.ApiError(20005, "今天已经签到过了");
            }
            boolean running = today.minusDays(1).toString().equals(sign.getString("day"));
            sign.put("sum_sign", running ? sign.getIntValue("sum_sign") + 1 : 1);
            sign.put("egold", sign.getIntValue("egold") + server.store.object("shelf/sign").getIntValue("sign_egold"));
            sign.put("day", today.toString());
            return signInfo(server, sign);
        });
    }

    /**
     * The owner read the chapter (novel_id, order_num of the call): for the reader's paths, so
     * that the shelf and the history show where the owner stopped.
     */
    static void read(StubServer server, StubServer.Request r) {
        Map<String, Integer> read = history(server, r);
        read.remove(r.get("novel_id"));
        read.put(r.get("novel_id"), r.getInt("order_num", 1));
    }

    /** A book read opens in its reader at the chapter last read; else its detail. */
    private static String link(JSONObject book, Integer order) {
        if (order == null) {
            return book.getString("schema");
        }
        String action = book.getIntValue("novel_type") == 2 ? "read_comic" : "read_chapter";
        return "landevan://" + action + "?id=" + book.getString("novel_id") + "&order_num=" + order;
    }

    private static List<String> shelf(StubServer server, StubServer.Request r) {
        Map<String, List<String>> shelves = server.store.state("shelf/books", HashMap::new);
        return shelves.computeIfAbsent(server.users.owner(r), k -> new ArrayList<>());
    }

    /** Book id to the chapter last read, in the order read (the last read last). */
    private static Map<String, Integer> history(StubServer server, StubServer.Request r) {
        Map<String, Map<String, Integer>> history = server.store.state("shelf/history", HashMap::new);
        return history.computeIfAbsent(server.users.owner(r), k -> new LinkedHashMap<>());
    }

    private static JSONObject sign(StubServer server, StubServer.Request r) {
        Map<String, JSONObject> signs = server.store.state("shelf/signs", HashMap::new);
        return signs.computeIfAbsent(server.users.owner(r), k -> new JSONObject());
    }

    private static JSONObject signInfo(StubServer server, JSONObject sign) {
        JSONObject info = (JSONObject) server.store.object("shelf/sign").clone();
        info.put("is_sign", LocalDate.now().toString().equals(sign.getString("day")));
        info.put("sum_sign", sign.getIntValue("sum_sign"));
        info.put("egold", sign.getIntValue("egold"));
        JSONObject share = (JSONObject) info.getJSONObject("share").clone();
        share.put("pic", server.url() + share.getString("pic"));
        share.put("url", server.url() + share.getString("url"));
        info.put("share", share);
        return info;
    }
}
