// Part of the server stand-in: the paths of recommend tab and read-through.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RecommendRoutes {

    static void install(StubServer server) {
        // Book cards (BottomRecommendation, a book's "rec") for the page asking: the recommend tab
        // ("recommend"), search ("book_search"), the reader ("book_tbc", and "book_finish" or ""
        // at a book's end); the cards of data/recommend/book.json, without the book the page is
        // about (novel_id).
        server.route("/recommend/book", r -> {
            JSONArray cards = new JSONArray();
            JSONArray pageCards = server.store.object("recommend/book").getJSONArray(r.get("page"));
            for (Object o : pageCards == null ? new JSONArray() : pageCards) {
                JSONObject card = (JSONObject) o;
                JSONArray items = new JSONArray();
                for (Object id : card.getJSONArray("books")) {
                    if (!id.equals(r.get("novel_id"))) {
                        JSONObject book = server.books.get((String) id);
                        JSONObject item = new JSONObject();
                        item.put("name", book.getString("novel_name"));
                        item.put("cover", book.getString("pic"));
                        item.put("author", book.getString("author_name"));
                        item.put("tag_name", book.getString("tag_name"));
                        item.put("abs", book.getString("summary"));
                        item.put("is_done", book.getIntValue("is_done"));
                        item.put("link", book.getString("schema"));
                        items.add(item);
                    }
                }
                JSONObject out = new JSONObject();
                out.put("title", card.getString("title"));
                out.put("template", card.getIntValue("template"));
                out.put("items", items);
                cards.add(out);
            }
            JSONObject answer = new JSONObject();
            answer.put("rec", cards);
            return answer;
        });
        // After a book's last chapter (ReadThroughData): the book's state, what was read, its
        // share, and the channels of data/recommend/read_through.json without the book itself;
        // a recommended book opens in the reader with its introduction (read_book).
        server.route("/Recommend/readThrough", r -> {
            String id = r.get("novel_id");
            JSONObject book = server.books.get(id);
            JSONObject data = server.store.object("recommend/read_through");
            JSONObject answer = new JSONObject();
            answer.put("is_done", book.getIntValue("is_done"));
            answer.put("user_read_str", String.format(data.getString("user_read_str"), book.getString("novel_name"), server.books.chapters(id).size()));
            JSONObject share = new JSONObject();
            share.put("title", String.format(data.getJSONObject("share").getString("title"), book.getString("novel_name")));
            share.put("desc", data.getJSONObject("share").getString("desc"));
            share.put("url", server.url() + data.getJSONObject("share").getString("url") + "?id=" + id);
            share.put("pic", book.getString("pic"));
            answer.put("share", share);
            JSONArray channels = new JSONArray();
            for (Object o : data.getJSONArray("recommend")) {
                JSONObject channel = (JSONObject) ((JSONObject) o).clone();
                JSONArray novels = new JSONArray();
                for (Object other : channel.getJSONArray("books")) {
                    if (!other.equals(id)) {
                        JSONObject b = server.books.get((String) other);
                        JSONObject novel = new JSONObject();
                        novel.put("novel_id", b.getString("novel_id"));
                        novel.put("novel_name", b.getString("novel_name"));
                        novel.put("author_name", b.getString("author_name"));
                        novel.put("pic", b.getString("pic"));
                        novel.put("tag_name", b.getString("tag_name"));
                        novel.put("summary", b.getString("summary"));
                        novel.put("schema", "landevan://read_book?id=" + other + "&recommend=1");
                        novels.add(novel);
                    }
                }
                channel.remove("books");
                channel.put("list", novels);
                channels.add(channel);
            }
            answer.put("recommend", channels);
            return answer;
        });
    }
}
