// Part of the server stand-in: the paths of audiobooks and search.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

class AudioRoutes {

    /** Books a search page holds. */
    static final int SEARCH_PAGE = 10;

    static void install(StubServer server) {
        // An audio book (AudioBookDetail): a catalogue book that data/audio/books.json gives a
        // narrator, with its chapters and the other audio books as recommendations.
        server.route("/audiobook/detail", r -> {
            String id = r.get("novel_id");
            JSONObject book = server.books.get(id);
            JSONObject audio = audio(server, id);
            JSONObject out = new JSONObject();
            out.put("novel_id", id);
            out.put("novel_name", book.getString("novel_name"));
            out.put("author_name", book.getString("author_name"));
            out.put("anchor_name", audio.getString("anchor_name"));
            out.put("summary", book.getString("summary"));
            out.put("pic", book.getString("pic"));
            // the owner's shelf (ShelfRoutes)
            Map<String, List<String>> shelves = server.store.state("shelf/books", HashMap::new);
            List<String> shelf = shelves.get(server.users.owner(r));
            out.put("in_bookshelf", shelf != null && shelf.contains(id) ? 1 : 0);
            JSONObject share = new JSONObject();
            share.put("title", book.getString("novel_name"));
            share.put("desc", book.getString("summary"));
            share.put("pic", book.getString("pic"));
            share.put("url", server.url() + "/h5/book?id=" + id);
            out.put("share", share);
            JSONArray items = new JSONArray();
            for (String other : new TreeSet<>(books(server).keySet())) {
                if (!other.equals(id)) {
                    JSONObject b = server.books.get(other);
                    JSONObject item = new JSONObject();
                    item.put("name", b.getString("novel_name"));
                    item.put("cover", b.getString("pic"));
                    item.put("link", b.getString("schema"));
                    items.add(item);
                }
            }
            JSONObject group = new JSONObject();
            group.put("reason", server.store.object("audio/books").getString("reason"));
            group.put("list", items);
            JSONArray rec = new JSONArray();
            rec.add(group);
            out.put("rec", rec);
            JSONArray chapters = new JSONArray();
            for (Object o : server.books.chapters(id)) {
                chapters.add(chapter(server, r, id, (JSONObject) o, false));
            }
            out.put("paragraphs", chapters);
            return out;
        });
        // A chapter to play (AudioChapter). A paid chapter not bought stays locked: for a visitor
        // as needing login, for a user short of egold as needing a charge; else it is bought at
        // once when asked with buy=1 or when the user chose not to be asked (consumption_remind
        // 0), and otherwise it needs paying.
        server.route("/audiobook/play", r -> {
            String id = r.get("novel_id");
            audio(server, id);
            int order = r.getInt("paragraph_id", 0) - Integer.parseInt(id) * 100;
            return chapter(server, r, id, server.books.chapter(id, order), true);
        });
        // Search (SearchResult): the catalogue books whose name, author or tag holds the words,
        // a page at a time after the book last_id for type "next".
        server.route("/book/search", r -> {
            String words = r.get("words");
            JSONArray found = new JSONArray();
            for (JSONObject book : server.books.all()) {
                if (!words.isEmpty() && (book.getString("novel_name").contains(words)
                        || book.getString("author_name").contains(words) || book.getString("tag_name").contains(words))) {
                    found.add(book);
                }
            }
            int from = 0;
            if ("next".equals(r.get("type"))) {
                for (int i = 0; i < found.size(); i++) {
                    if (found.getJSONObject(i).getString("novel_id").equals(r.get("last_id"))) {
                        from = i + 1;
                    }
                }
            }
            JSONObject out = new JSONObject();
            out.put("words", words);
            out.put("cnt", String.valueOf(found.size()));
            out.put("list", new JSONArray(found.subList(from, Math.min(found.size(), from + SEARCH_PAGE))));
            return out;
        });
    }

    private static JSONObject books(StubServer server) {
        return server.store.object("audio/books").getJSONObject("books");
    }

    /** The book's audio information, or an ApiError 20001 for a book without audio. */
    private static JSONObject audio(StubServer server, String id) throws StubServer.ApiError {
        JSONObject audio = books(server).getJSONObject(id);
        if (audio == null) {
            throw new StubServer.ApiError(20001, "no such audio book");
        }
        return audio;
    }

    /** The chapters each user bought, as "uid/novel_id/order_num". */
    private static Set<String> bought(StubServer server) {
        return server.store.state("audio.bought", HashSet::new);
    }

    /**
     * A chapter (AudioChapter) with the reader's pay state; its id is the book's id times 100 plus
     * its order. play: the chapter is to be played, so a paid one may be bought now.
     */
    private static JSONObject chapter(StubServer server, StubServer.Request r, String id, JSONObject raw, boolean play) {
        int order = raw.getIntValue("order_num");
        int base = Integer.parseInt(id) * 100;
        String uid = server.users.uid(r);
        int price = raw.getIntValue("price");
        // the balance is the one every area pays from; the auto-subscribe setting is the reader's
        Map<String, Integer> balance = server.store.state("pay/balance", HashMap::new);
        Map<String, Integer> remind = server.store.state("reader.remind", HashMap::new);
        String key = uid + "/" + id;
        int egold = balance.getOrDefault(uid, 0);
        boolean locked = raw.getIntValue("is_pay") == 1 && !bought(server).contains(key + "/" + order);
        JSONObject out = new JSONObject();
        if (play && locked) {
            if (r.get("buy").equals("1")) {
                remind.put(key, r.getInt("consumption_remind", 1));
            }
            if (uid.isEmpty() || egold < price) {
                out.put("insufficient_balance", 1);
            } else if (r.get("buy").equals("1") || remind.getOrDefault(key, 1) == 0) {
                egold -= price;
                balance.put(uid, egold);
                bought(server).add(key + "/" + order);
                locked = false;
            } else {
                out.put("need_pay", 1);
            }
        }
        out.put("paragraph_id", base + order);
        out.put("order_num", order);
        out.put("title", raw.getString("title"));
        out.put("status", locked ? 0 : 1);
        if (play) {
            out.put("price", String.valueOf(price));
            out.put("balance", String.valueOf(egold));
            out.put("is_login", uid.isEmpty() ? 0 : 1);
            out.put("consumption_remind", remind.getOrDefault(key, 1));
            out.put("audio_url", locked ? "" : server.url() + "/audio/" + id + "/" + order + ".mp3");
            out.put("prev_paragraph_id", has(server, id, order - 1) ? base + order - 1 : 0);
            out.put("next_paragraph_id", has(server, id, order + 1) ? base + order + 1 : 0);
        } else {
            out.put("price", raw.getIntValue("is_pay") == 1 ? (locked ? price + "书豆" : "已购") : "免费");
        }
        return out;
    }

    private static boolean has(StubServer server, String id, int order) {
        try {
            server.books.chapter(id, order);
            return true;
        } catch (StubServer.ApiError e) {
            return false;
        }
    }
}
