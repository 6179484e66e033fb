// Part of the server stand-in: the paths of discovery tab and its screens: the find cards,
// the book library's filters and lists, categories, rankings, the comment square with its likes,
// reply reminders, and red packets with the list of those received.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FindRoutes {

    /** Books on one page of the library (pn counts from 1). */
    static final int LIBRARY_PAGE = 4;
    /** Comments on one page of the comment square. */
    static final int SQUARE_PAGE = 5;

    static void install(StubServer server) {
        // The discovery page's cards; the comment card shows the square's newest comments, the
        // comic card the catalogue's comics.
        server.route("/v2/config/find", r -> {
            JSONArray cards = (JSONArray) withHost(server, server.store.array("find/cards"));
            for (Object o : cards) {
                JSONObject card = (JSONObject) o;
                if ("horizontal_comment_square".equals(card.getString("type"))) {
                    JSONArray comments = new JSONArray();
                    for (JSONObject c : squareComments(server, r)) {
                        if (comments.size() < 3) {
                            JSONObject item = pick(c, "id", "userid", "headimgurl", "user_name", "content", "score",
                                    "user_level", "zan_num", "novel_id", "novel_name", "reply_num");
                            item.put("schema", c.getString("comment_schema"));
                            comments.add(item);
                        }
                    }
                    card.put("comment_list", comments);
                } else if ("horizontal_find_comicbook".equals(card.getString("type"))) {
                    JSONArray novels = new JSONArray();
                    for (JSONObject book : server.books.all()) {
                        if (book.getIntValue("novel_type") == 2) {
                            JSONObject novel = pick(book, "novel_id", "novel_name", "pic", "schema", "is_done");
                            novel.put("is_done_desc", book.getIntValue("is_done") == 1 ? "已完结" : "连载中");
                            novels.add(novel);
                        }
                    }
                    card.put("novel_list", novels);
                }
            }
            return cards;
        });

        // The library: filter groups, then books by channel, tag, progress and sort, a page at a time.
        server.route("/classification/filter", r -> server.store.array("find/filters"));
        server.route("/classification/lists", r -> {
            List<JSONObject> books = new ArrayList<>();
            Set<String> channelTags = channelTags(server, r.get("s_channel"));
            String tag = r.get("tag");
            String progress = r.get("progress");
            for (JSONObject book : server.books.all()) {
                if ((channelTags == null || channelTags.contains(book.getString("tag_name")))
                        && (tag.isEmpty() || "0".equals(tag) || tag.equals(book.getString("tag_name")))
                        && (!"1".equals(progress) || book.getIntValue("is_done") == 1)
                        && (!"2".equals(progress) || book.getIntValue("is_done") == 0)) {
                    books.add(book);
                }
            }
            String sort = r.get("sort").isEmpty() ? "1" : r.get("sort");
            String field = "2".equals(sort) ? "score" : "3".equals(sort) ? "words_num" : "read_num";
            String unit = "2".equals(sort) ? "分" : "3".equals(sort) ? "字" : "人在读";
            books.sort(Comparator.comparingDouble((JSONObject b) -> b.getDoubleValue(field)).reversed());
            int from = (r.getInt("pn", 1) - 1) * LIBRARY_PAGE;
            JSONArray page = new JSONArray();
            for (int i = Math.max(from, 0); i < books.size() && i < from + LIBRARY_PAGE; i++) {
                JSONObject book = books.get(i);
                book.put("column_third_text", book.getString(field) + unit);
                page.add(book);
            }
            JSONObject data = new JSONObject();
            data.put("sort_type", Integer.parseInt(sort));
            data.put("list", page);
            return data;
        });

        // Categories: groups of tabs; a tab's filter names a channel's sub-categories or a ranking.
        server.route("/v2/classification/init", r -> server.store.array("find/categories"));
        server.route("/v2/Classification/lists", r -> {
            String[] filter = r.get("filter").split(":");
            JSONArray list = new JSONArray();
            if ("channel".equals(filter[0])) {
                for (String tag : channelTags(server, filter[1])) {
                    JSONObject sub = new JSONObject();
                    sub.put("name", tag);
                    for (JSONObject book : server.books.all()) {
                        if (tag.equals(book.getString("tag_name")) && !sub.containsKey("icon")) {
                            sub.put("icon", book.getString("pic"));
                        }
                    }
                    sub.put("schema", "landevan://shuku_index?s_channel=" + filter[1] + "&tag=" + tag);
                    list.add(sub);
                }
            } else if ("top".equals(filter[0])) {
                for (JSONObject book : boardBooks(server, filter[1], filter[2])) {
                    book.put("pv", book.getString("read_num") + "人在读");
                    list.add(book);
                }
            }
            return list;
        });

        // Rankings: every board with its first three books, and a board's week (1) or month (2) list.
        server.route("/top", r -> {
            JSONArray boards = new JSONArray();
            for (Object o : server.store.object("find/top").getJSONArray("boards")) {
                JSONObject board = (JSONObject) withHost(server, o);
                List<JSONObject> books = boardBooks(server, board.getString("name"), "1");
                board.remove("week");
                board.remove("month");
                board.put("novels", books.subList(0, Math.min(3, books.size())));
                boards.add(board);
            }
            return boards;
        });
        server.route("/top/lists", r -> {
            String type = "2".equals(r.get("type")) ? "2" : "1";
            JSONObject data = new JSONObject();
            data.putAll(server.store.object("find/top").getJSONObject("periods").getJSONObject(type));
            List<JSONObject> books = boardBooks(server, r.get("name"), type);
            for (JSONObject book : books) {
                JSONArray chapters = server.books.chapters(book.getString("novel_id"));
                JSONObject newest = new JSONObject();
                newest.put("title", chapters.getJSONObject(chapters.size() - 1).getString("title"));
                book.put("newest_paragraph", newest);
            }
            data.put("list", books);
            return data;
        });

        // The comment square, newest first, a page after the add_time of the last one shown; the
        // comments carry this user's likes.
        server.route("/Comment/comment_square", r -> {
            JSONObject data = (JSONObject) withHost(server, server.store.object("find/comment_square"));
            data.put("list", page(squareComments(server, r), r.get("last_add_time"), SQUARE_PAGE));
            return data;
        });
        // A like counts once for each user (or device).
        server.route("/Comment/zan", r -> {
            if (!likes(server, r.get("comment_id")).add(server.users.owner(r))) {
                throw new StubServer.ApiError(1, "已经赞过了");
            }
            return null;
        });

        // Replies to comments, newest first, a page after the add_time of the last one shown.
        server.route("/Comment/reply_comment_remind_list", r -> {
            List<JSONObject> replies = new ArrayList<>();
            for (Object o : server.store.array("find/replies")) {
                JSONObject reply = (JSONObject) ((JSONObject) o).clone();
                reply.put("novel_pic", server.books.get(reply.getString("novel_id")).getString("pic"));
                replies.add(reply);
            }
            JSONObject data = new JSONObject();
            data.put("list", page(replies, r.get("last_add_time"), 10));
            return data;
        });

        // Red packets: the id and token must match; each user (or device) receives one once, and
        // what was received shows in the income list, newest first.
        server.route("/redpacket/getpacket", r -> {
            JSONObject packet = server.store.object("find/redpackets").getJSONObject(r.get("redpacket_id"));
            if (packet == null || !packet.getString("token").equals(r.get("redpacket_token"))) {
                throw new StubServer.ApiError(1, "红包不存在");
            }
            List<JSONObject> received = received(server, r);
            for (JSONObject item : received) {
                if (r.get("redpacket_id").equals(item.getString("redpacket_id"))) {
                    throw new StubServer.ApiError(2, "这个红包已经领过了");
                }
            }
            JSONObject book = server.books.get(packet.getString("novel_id"));
            JSONObject info = packet.getJSONObject("packet_info");
            long now = System.currentTimeMillis() / 1000;
            long time = received.isEmpty() ? now : Math.max(now, received.get(0).getLongValue("add_time") + 1);
            JSONObject item = new JSONObject();
            item.put("redpacket_id", r.get("redpacket_id"));
            item.put("novel_name", book.getString("novel_name"));
            item.put("pic", book.getString("pic"));
            item.put("add_time", time);
            item.put("text_num", "+" + info.getString("num") + info.getString("unit"));
            item.put("text_char", info.getString("info"));
            item.put("text_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000)));
            received.add(0, item);
            JSONObject data = (JSONObject) withHost(server, packet);
            data.remove("token");
            data.remove("novel_id");
            JSONObject novel = new JSONObject();
            novel.put("novel_name", book.getString("novel_name"));
            novel.put("pic", book.getString("pic"));
            data.put("novel_info", novel);
            return data;
        });
        server.route("/redpacket/mypacket", r -> {
            JSONObject data = new JSONObject();
            JSONArray list = page(received(server, r), "next".equals(r.get("type")) ? r.get("last_time") : "", 10);
            for (int i = 0; i < list.size(); i++) {
                JSONObject item = (JSONObject) list.getJSONObject(i).clone();
                item.remove("redpacket_id");
                list.set(i, item);
            }
            data.put("list", list);
            return data;
        });
    }

    /** A copy of the data with every "/img/..." path made a full address on this server. */
    static Object withHost(StubServer server, Object data) {
        Object copy = JSON.parse(JSON.toJSONString(data));
        fillHost(server, copy);
        return copy;
    }

    private static void fillHost(StubServer server, Object node) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                if (e.getValue() instanceof String && ((String) e.getValue()).startsWith("/img/")) {
                    e.setValue(server.url() + e.getValue());
                } else {
                    fillHost(server, e.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                fillHost(server, o);
            }
        }
    }

    /** A new object with the named fields of the one given. */
    private static JSONObject pick(JSONObject from, String... names) {
        JSONObject to = new JSONObject();
        for (String name : names) {
            to.put(name, from.get(name));
        }
        return to;
    }

    /** The tags of a channel in the library's filters, or null for all books (channel "0" or none). */
    private static Set<String> channelTags(StubServer server, String channel) {
        for (Object o : server.store.array("find/filters").getJSONObject(0).getJSONArray("values")) {
            JSONObject choice = (JSONObject) o;
            if (!"0".equals(channel) && choice.getString("id").equals(channel)) {
                Set<String> tags = new LinkedHashSet<>();
                for (Object t : choice.getJSONObject("tag_info").getJSONArray("values")) {
                    if (!"0".equals(((JSONObject) t).getString("id"))) {
                        tags.add(((JSONObject) t).getString("id"));
                    }
                }
                return tags;
            }
        }
        return null;
    }

    /** A board's books for the week (type 1) or the month (2), in rank order. */
    private static List<JSONObject> boardBooks(StubServer server, String name, String type) throws StubServer.ApiError {
        for (Object o : server.store.object("find/top").getJSONArray("boards")) {
            JSONObject board = (JSONObject) o;
            if (board.getString("name").equals(name)) {
                List<JSONObject> books = new ArrayList<>();
                for (Object id : board.getJSONArray("2".equals(type) ? "month" : "week")) {
                    books.add(server.books.get((String) id));
                }
                return books;
            }
        }
        throw new StubServer.ApiError(1, "no such board");
    }

    /** The square's comments with their books and this user's likes, newest first. */
    private static List<JSONObject> squareComments(StubServer server, StubServer.Request r) throws StubServer.ApiError {
        List<JSONObject> comments = new ArrayList<>();
        JSONObject square = (JSONObject) withHost(server, server.store.object("find/comment_square"));
        for (Object o : square.getJSONArray("list")) {
            JSONObject comment = (JSONObject) o;
            JSONObject book = server.books.get(comment.getString("novel_id"));
            comment.put("novel_name", book.getString("novel_name"));
            comment.put("author", book.getString("author_name"));
            comment.put("pic", book.getString("pic"));
            comment.put("novel_schema", book.getString("schema"));
            comment.put("mashow_read_num", book.getLongValue("read_num"));
            Set<String> likes = likes(server, comment.getString("id"));
            comment.put("zan", likes.contains(server.users.owner(r)) ? 1 : 0);
            comment.put("zan_num", comment.getIntValue("zan_num") + likes.size());
            comments.add(comment);
        }
        return comments;
    }

    private static Set<String> likes(StubServer server, String commentId) {
        Map<String, Set<String>> likes = server.store.state("comment/likes", HashMap::new);
        return likes.computeIfAbsent(commentId, k -> new HashSet<>());
    }

    /** The red packets this user (or device) received, newest first. */
    private static List<JSONObject> received(StubServer server, StubServer.Request r) {
        Map<String, List<JSONObject>> received = server.store.state("find/received", HashMap::new);
        return received.computeIfAbsent(server.users.owner(r), k -> new ArrayList<>());
    }

    /** Up to size items (newest first) added before the time given, or the first ones for none or "0". */
    private static JSONArray page(List<JSONObject> items, String before, int size) {
        long last = before.isEmpty() || "0".equals(before) ? Long.MAX_VALUE : Long.parseLong(before);
        JSONArray page = new JSONArray();
        for (JSONObject item : items) {
            if (item.getLongValue("add_time") < last && page.size() < size) {
                page.add(item);
            }
        }
        return page;
    }
}
